/*
 * Binds MessageActivity's annotated fields and click handlers in the ButterKnife style. The
 * constructor looks up each view by id in the source view, assigns it to the activity's
 * package-private fields and routes clicks on the search bar and back button to the activity's
 * handlers. unbind reverses all of this once. It nulls the fields and detaches both listeners,
 * using the view references kept here.
 */
package com.daltavex.video_public.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.daltavex.video_public.R;
import com.daltavex.video_public.helpers.SearchEditText;
import com.daltavex.video_public.ui.customviews.AppRecyclerView;
import com.daltavex.video_public.ui.customviews.MessageSearchView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MessageActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind. A second unbind call therefore fails.
     */
    private MessageActivity target;

    private View searchBarClickView;
    private View backButtonView;

    public MessageActivity_ViewBinding(final MessageActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with the quoted description when the id is missing or the
        // view has another type.
        target.header = Utils.findRequiredViewAsType(source, R.id.message_header, "field 'header'", TextView.class);
        target.messageSearchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'messageSearchView'", MessageSearchView.class);
        // search_bar is both a bound field and a click target, so it is looked up once and then
        // cast.
        View view = Utils.findRequiredView(source, R.id.search_bar, "field 'searchBarView' and method 'onSearchBarClicked'");
        target.searchBarView = Utils.castView(view, R.id.search_bar, "field 'searchBarView'", LinearLayout.class);
        // Kept only so that unbind can detach the listener.
        searchBarClickView = view;
        // DebouncingOnClickListener drops a repeated tap that arrives before the previous one is
        // handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onSearchBarClicked();
            }
        });
        target.searchET = Utils.findRequiredViewAsType(source, R.id.search_et, "field 'searchET'", SearchEditText.class);
        target.inboxContainer = Utils.findRequiredViewAsType(source, R.id.inbox_container, "field 'inboxContainer'", FrameLayout.class);
        target.popularUsersRecyclerview = Utils.findRequiredViewAsType(source, R.id.popular_users_recyclerview, "field 'popularUsersRecyclerview'", AppRecyclerView.class);

        // back_button is bound only for its click handler, not as a field.
        view = Utils.findRequiredView(source, R.id.back_button, "method 'onBackButtonClicked'");
        backButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onBackButtonClicked();
            }
        });
    }

    @Override
    public void unbind() {
        MessageActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields, so the bindings count as released even if a later step
        // throws.
        this.target = null;

        target.header = null;
        target.messageSearchView = null;
        target.searchBarView = null;
        target.searchET = null;
        target.inboxContainer = null;
        target.popularUsersRecyclerview = null;

        searchBarClickView.setOnClickListener(null);
        searchBarClickView = null;
        backButtonView.setOnClickListener(null);
        backButtonView = null;
    }
}
