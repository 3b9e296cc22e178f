/*
 * Binds SupportInboxActivity's header text, recycler view and back button from a source view. The
 * back button's clicks are forwarded to onBackClicked through a debouncing listener. unbind clears
 * the references and the listener, and may be called only once.
 */
package com.daltavex.video_public.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.daltavex.video_public.R;
import com.daltavex.video_public.ui.customviews.AppRecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SupportInboxActivity_ViewBinding implements Unbinder {
    private SupportInboxActivity target;

    /**
     * Kept so that unbind can detach the click listener.
     */
    private View backButtonView;

    public SupportInboxActivity_ViewBinding(SupportInboxActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing or has the wrong type; the quoted
        // field name appears in that error.
        target.headerTv = Utils.findRequiredViewAsType(source, R.id.header_tv, "field 'headerTv'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", AppRecyclerView.class);
        view = Utils.findRequiredView(source, R.id.back_bt, "method 'onBackClicked'");
        backButtonView = view;
        // The debouncing listener drops rapid repeat clicks so that onBackClicked is not called
        // twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onBackClicked();
            }
        });
    }

    @Override
    public void unbind() {
        SupportInboxActivity t = this.target;
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            t.headerTv = null;
            t.recyclerView = null;
            backButtonView.setOnClickListener(null);
            backButtonView = null;
        }
    }
}
