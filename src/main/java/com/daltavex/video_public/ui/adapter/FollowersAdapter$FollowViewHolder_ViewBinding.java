/*
 * Connects a FollowersAdapter.FollowViewHolder to its row layout. The constructor finds five
 * required child views and stores them in the holder's fields. It then attaches debounced click
 * listeners: taps on the follow view go to onFollowClicked, and taps on the profile image or the
 * user details area go to onUserClicked. It keeps references to the three clickable views so that
 * unbind can detach their listeners and null the holder's fields, and unbind may run only once per
 * binding.
 */
package com.daltavex.video_public.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daltavex.video_public.R;

public class FollowersAdapter$FollowViewHolder_ViewBinding implements Unbinder {
    /**
     * Holder being bound; unbind sets this to null, which is how a second unbind call is detected.
     */
    private FollowersAdapter.FollowViewHolder target;

    /**
     * This and the next two fields hold the views that got click listeners, kept only so unbind
     * can detach them.
     */
    private View profileImageView;

    private View userDetailsView;

    private View followUserView;

    public FollowersAdapter$FollowViewHolder_ViewBinding(final FollowersAdapter.FollowViewHolder target,
                                                         View source) {
        this.target = target;

        View view;
        target.userImage = Utils.findRequiredViewAsType(source, R.id.user_image, "field 'userImage'", ImageView.class);
        target.displayName = Utils.findRequiredViewAsType(source, R.id.display_name, "field 'displayName'", TextView.class);
        target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
        target.userDistance = Utils.findRequiredViewAsType(source, R.id.user_distance, "field 'userDistance'", TextView.class);
        // The follow view is fetched once as a plain View so the same instance can be cast into
        // followUserBt and also receive the click listener; the description string names both uses
        // in the error raised when the id is missing from source.
        view = Utils.findRequiredView(source, R.id.follow_user, "field 'followUserBt' and method 'onFollowClicked'");
        target.followUserBt = Utils.castView(view, R.id.follow_user, "field 'followUserBt'", TextView.class);
        followUserView = view;
        // A debouncing listener drops a click that arrives right after another one, so a fast
        // double tap flips the follow state once rather than twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onFollowClicked();
            }
        });
        // Both the profile image and the details area route to the same onUserClicked handler, so
        // either tap opens the same profile.
        view = Utils.findRequiredView(source, R.id.profile_image_view, "method 'onUserClicked'");
        profileImageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onUserClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.user_details, "method 'onUserClicked'");
        userDetailsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onUserClicked();
            }
        });
    }

    @Override
    public void unbind() {
        FollowersAdapter.FollowViewHolder target = this.target;
        // A second unbind finds target already null and throws instead of touching cleared fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.userImage = null;
        target.displayName = null;
        target.userName = null;
        target.userDistance = null;
        target.followUserBt = null;

        // Each listener is removed before its reference is dropped, so the views stop referring to
        // the holder through the anonymous listener classes.
        followUserView.setOnClickListener(null);
        followUserView = null;
        profileImageView.setOnClickListener(null);
        profileImageView = null;
        userDetailsView.setOnClickListener(null);
        userDetailsView = null;
    }
}
