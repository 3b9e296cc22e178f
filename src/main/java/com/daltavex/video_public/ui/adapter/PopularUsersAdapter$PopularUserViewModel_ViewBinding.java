/*
 * Connects a PopularUsersAdapter.PopularUserViewModel to the views of one list row and releases
 * them afterwards. The constructor looks up the icon, the followed-by text, the display name and
 * the follow button under the given source view and stores them in the holder's fields. It also
 * routes clicks on the follow button to onFollowUser. unbind reverses all of this and may run only
 * once.
 */
package com.daltavex.video_public.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.daltavex.video_public.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PopularUsersAdapter$PopularUserViewModel_ViewBinding implements Unbinder {
    /**
     * Holder being bound; it is set to null by unbind, which is how a second unbind is detected.
     */
    private PopularUsersAdapter.PopularUserViewModel target;

    /**
     * Button view kept here so unbind can remove its click listener.
     */
    private View followUserView;

    public PopularUsersAdapter$PopularUserViewModel_ViewBinding(final PopularUsersAdapter.PopularUserViewModel target, View source) {
        this.target = target;

        // A required view that is missing or has the wrong type fails here, so the layout must
        // contain all four ids.
        target.userIcon = Utils.findRequiredViewAsType(source, R.id.user_icon, "field 'userIcon'", ImageView.class);
        target.followedByTextTv = Utils.findRequiredViewAsType(source, R.id.followed_by_text, "field 'followedByTextTv'", TextView.class);
        target.displayNameTv = Utils.findRequiredViewAsType(source, R.id.display_name, "field 'displayNameTv'", TextView.class);
        View view = Utils.findRequiredView(source, R.id.follow_user, "field 'followUserBt' and method 'onFollowUser'");
        target.followUserBt = Utils.castView(view, R.id.follow_user, "field 'followUserBt'", TextView.class);
        followUserView = view;
        // A debouncing listener is used, so rapid repeated taps do not toggle the follow state
        // several times in a row.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onFollowUser();
            }
        });
    }

    @Override
    public void unbind() {
        PopularUsersAdapter.PopularUserViewModel target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.userIcon = null;
        target.followedByTextTv = null;
        target.displayNameTv = null;
        target.followUserBt = null;

        // Clearing the listener drops the anonymous class's reference to the holder.
        followUserView.setOnClickListener(null);
        followUserView = null;
    }
}
