/*
 * Renders one trending-user row. The constructor inflates the row layout into the view itself and
 * binds its child views. bindUser then pushes a TrendingUser's name, view count, avatar and
 * verified flag into those views. Construct the view first, then call bindUser; the individual
 * setters can overwrite a single field afterwards.
 */
package com.daltavex.video_public.ui.customviews;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daltavex.video_public.R;
import com.daltavex.video_public.networks.models.UserAnalytics;
import com.daltavex.video_public.ui.shapeimage.RoundedImageView;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.MultiTransformation;

public class AnalyticsTrendingUserView extends ConstraintLayout {

    @BindView(R.id.user_pic)
    RoundedImageView avatarIv;
    @BindView(R.id.username)
    TextView usernameTv;
    @BindView(R.id.follower_count)
    TextView followerTv;
    @BindView(R.id.verified_badge)
    ImageView verifiedIv;

    private UserAnalytics.TrendingUser userInfo;
    /**
     * Held so bindUser can start Glide loads; it is only assigned in initView, which the shown
     * constructor calls.
     */
    private Context context;

    public AnalyticsTrendingUserView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        // Attaching to this view makes the inflated children its own descendants, which
        // ButterKnife.bind needs in order to find them by id on the next line.
        LayoutInflater.from(context).inflate(R.layout.view_user_trending, this, true);
        ButterKnife.bind(this);
        this.context = context;
    }

    public void bindUser(UserAnalytics.TrendingUser userInfo) {
        this.userInfo = userInfo;
        setUsername(userInfo.getName());
        // The user's views value, not a follower number, fills the follower-count text.
        setFollowerCount(userInfo.getViews());
        // Loads the image link cropped to a circle and shows ic_user until the image arrives; the
        // request follows the stored context's lifecycle.
        Glide.with(context)
                .load(userInfo.getImageLink())
                .apply(new RequestOptions().transform(new MultiTransformation<>(new CircleCrop())))
                .placeholder(R.drawable.ic_user)
                .into(avatarIv);
        setVerified(userInfo.isUserVerified);
    }


    public void setAvatar(String url) {
    }

    public void setAvatar(Drawable drawable) {
        avatarIv.setImageDrawable(drawable);
    }

    public void setFollowerCount(String followerCountText) {
        followerTv.setText(followerCountText);
    }

    public void setUsername(String username) {
        usernameTv.setText(username);
    }

    public void setVerified(boolean verifiedStatus) {
        // GONE rather than INVISIBLE, so an unverified user's badge takes no space in the row.
        verifiedIv.setVisibility(verifiedStatus ? View.VISIBLE : View.GONE);
    }

}
