/*
 * Connects AnalyticsTrendingUserView's four view fields to children found by id in the source
 * view, and clears them again on unbind.
 */
package com.daltavex.video_public.ui.customviews;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.daltavex.video_public.R;
import com.daltavex.video_public.ui.shapeimage.RoundedImageView;
import butterknife.internal.Utils;

public class AnalyticsTrendingUserView_ViewBinding implements Unbinder {
    private AnalyticsTrendingUserView target;

    public AnalyticsTrendingUserView_ViewBinding(AnalyticsTrendingUserView target, View source) {
        this.target = target;

        // Each lookup checks both that the id exists and that the view has the given type. A
        // missing id or a view of another class raises an exception whose message names the field
        // given here.
        target.avatarIv = Utils.findRequiredViewAsType(source, R.id.user_pic, "field 'avatarIv'", RoundedImageView.class);
        target.usernameTv = Utils.findRequiredViewAsType(source, R.id.username, "field 'usernameTv'", TextView.class);
        target.verifiedIv = Utils.findRequiredViewAsType(source, R.id.verified_badge, "field 'verifiedIv'", ImageView.class);
        target.followerTv = Utils.findRequiredViewAsType(source, R.id.follower_count, "field 'followerTv'", TextView.class);
    }

    @Override
    public void unbind() {
        AnalyticsTrendingUserView target = this.target;
        // Guards against a second unbind: the first call nulls target, so any later call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.avatarIv = null;
        target.usernameTv = null;
        target.verifiedIv = null;
        target.followerTv = null;
    }
}
