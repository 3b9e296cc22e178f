/*
 * Wires every view field of AnalyticsViewHolder to a child of the source view by id and expected
 * class, and nulls them all on unbind. Each lookup is required, so the layout used with the holder
 * must contain every listed id with a compatible view type, whether or not the holder's
 * constructor reads that field. Lookups run in the order listed, so the first missing id is the
 * one reported.
 */
package com.daltavex.video_public.ui.customviews;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.daltavex.video_public.R;
import butterknife.internal.Utils;

public class AnalyticsViewHolder_ViewBinding implements Unbinder {
    /**
     * Holds the holder between construction and unbind; a null value marks the bindings as
     * cleared.
     */
    private AnalyticsViewHolder target;

    /**
     * ButterKnife.bind(this, itemView) in the holder constructs this class with the holder as
     * target and its itemView as source. All fields are therefore set before the holder's
     * constructor reads any of them.
     */
    public AnalyticsViewHolder_ViewBinding(AnalyticsViewHolder target, View source) {
        this.target = target;

        // The outer container is required too; a layout without main_container fails here before
        // any section is bound.
        target.mainContainer = Utils.findRequiredViewAsType(source, R.id.main_container, "field 'mainContainer'", LinearLayout.class);
        // These four views are what the last-30-days block makes visible and fills with text.
        target.dateRangeText = Utils.findRequiredViewAsType(source, R.id.date_range_text, "field 'dateRangeText'", TextView.class);
        target.followersIncreaseCard = Utils.findRequiredViewAsType(source, R.id.followers_increase_card, "field 'followersIncreaseCard'", LinearLayout.class);
        target.followersIncreaseText = Utils.findRequiredViewAsType(source, R.id.followers_increase_text, "field 'followersIncreaseText'", TextView.class);
        target.viewsLikesContainer = Utils.findRequiredViewAsType(source, R.id.views_likes_container, "field 'viewsLikesContainer'", LinearLayout.class);
        // Total views card group; only viewsValue receives text from the holder.
        target.totalViewsCard = Utils.findRequiredViewAsType(source, R.id.total_views_card, "field 'totalViewsCard'", FrameLayout.class);
        target.totalViewsContent = Utils.findRequiredViewAsType(source, R.id.total_views_content, "field 'totalViewsContent'", LinearLayout.class);
        target.viewsIcon = Utils.findRequiredViewAsType(source, R.id.views_icon, "field 'viewsIcon'", ImageView.class);
        target.viewsLabel = Utils.findRequiredViewAsType(source, R.id.views_label, "field 'viewsLabel'", TextView.class);
        target.viewsValue = Utils.findRequiredViewAsType(source, R.id.views_value, "field 'viewsValue'", TextView.class);
        // Likes and comments card, bound the same way; likesValue carries the model's combined
        // likes-and-comments string.
        target.likesCommentsCard = Utils.findRequiredViewAsType(source, R.id.likes_comments_card, "field 'likesCommentsCard'", FrameLayout.class);
        target.likesCommentsContent = Utils.findRequiredViewAsType(source, R.id.likes_comments_content, "field 'likesCommentsContent'", LinearLayout.class);
        target.likesIcon = Utils.findRequiredViewAsType(source, R.id.likes_icon, "field 'likesIcon'", ImageView.class);
        target.likesLabel = Utils.findRequiredViewAsType(source, R.id.likes_label, "field 'likesLabel'", TextView.class);
        target.likesValue = Utils.findRequiredViewAsType(source, R.id.likes_value, "field 'likesValue'", TextView.class);
        // The band views are expected as a FrameLayout card, LinearLayout content and section,
        // ImageView image and icon, and TextView title and views. A view of another class fails
        // the lookup even when the id matches.
        target.astonBandCard = Utils.findRequiredViewAsType(source, R.id.aston_band_card, "field 'astonBandCard'", FrameLayout.class);
        target.astonBandContent = Utils.findRequiredViewAsType(source, R.id.aston_band_content, "field 'astonBandContent'", LinearLayout.class);
        target.astonBandTitle = Utils.findRequiredViewAsType(source, R.id.aston_band_title, "field 'astonBandTitle'", TextView.class);
        // astonBandImage is where the holder's Glide load lands, with a center crop applied.
        target.astonBandImage = Utils.findRequiredViewAsType(source, R.id.aston_band_image, "field 'astonBandImage'", ImageView.class);
        target.astonBandViewsSection = Utils.findRequiredViewAsType(source, R.id.aston_band_views_section, "field 'astonBandViewsSection'", LinearLayout.class);
        target.astonBandEyeIcon = Utils.findRequiredViewAsType(source, R.id.aston_band_eye_icon, "field 'astonBandEyeIcon'", ImageView.class);
        target.astonBandViews = Utils.findRequiredViewAsType(source, R.id.aston_band_views, "field 'astonBandViews'", TextView.class);
        // Best-video card group of eighteen fields. The holder shows the card and fills the
        // thumbnail, description, location-date text and the three value views.
        target.bestVideoCard = Utils.findRequiredViewAsType(source, R.id.best_video_card, "field 'bestVideoCard'", FrameLayout.class);
        target.bestVideoContent = Utils.findRequiredViewAsType(source, R.id.best_video_content, "field 'bestVideoContent'", LinearLayout.class);
        target.bestVideoTitle = Utils.findRequiredViewAsType(source, R.id.best_video_title, "field 'bestVideoTitle'", TextView.class);
        target.bestVideoPreviewSection = Utils.findRequiredViewAsType(source, R.id.best_video_preview_section, "field 'bestVideoPreviewSection'", LinearLayout.class);
        // bestVideoThumbnail receives the holder's second Glide load.
        target.bestVideoThumbnail = Utils.findRequiredViewAsType(source, R.id.best_video_thumbnail, "field 'bestVideoThumbnail'", ImageView.class);
        target.bestVideoTexts = Utils.findRequiredViewAsType(source, R.id.best_video_texts, "field 'bestVideoTexts'", LinearLayout.class);
        target.bestVideoDescription = Utils.findRequiredViewAsType(source, R.id.best_video_description, "field 'bestVideoDescription'", TextView.class);
        target.bestVideoLocationDate = Utils.findRequiredViewAsType(source, R.id.best_video_location_date, "field 'bestVideoLocationDate'", TextView.class);
        target.bestVideoStats = Utils.findRequiredViewAsType(source, R.id.best_video_stats, "field 'bestVideoStats'", LinearLayout.class);
        target.bestVideoViewsRow = Utils.findRequiredViewAsType(source, R.id.best_video_views_row, "field 'bestVideoViewsRow'", LinearLayout.class);
        target.bestVideoViewsLabel = Utils.findRequiredViewAsType(source, R.id.best_video_views_label, "field 'bestVideoViewsLabel'", TextView.class);
        target.bestVideoViewsValue = Utils.findRequiredViewAsType(source, R.id.best_video_views_value, "field 'bestVideoViewsValue'", TextView.class);
        target.bestVideoLikesRow = Utils.findRequiredViewAsType(source, R.id.best_video_likes_row, "field 'bestVideoLikesRow'", LinearLayout.class);
        target.bestVideoLikesLabel = Utils.findRequiredViewAsType(source, R.id.best_video_likes_label, "field 'bestVideoLikesLabel'", TextView.class);
        target.bestVideoLikesValue = Utils.findRequiredViewAsType(source, R.id.best_video_likes_value, "field 'bestVideoLikesValue'", TextView.class);
        target.bestVideoCommentsRow = Utils.findRequiredViewAsType(source, R.id.best_video_comments_row, "field 'bestVideoCommentsRow'", LinearLayout.class);
        target.bestVideoCommentsLabel = Utils.findRequiredViewAsType(source, R.id.best_video_comments_label, "field 'bestVideoCommentsLabel'", TextView.class);
        target.bestVideoCommentsValue = Utils.findRequiredViewAsType(source, R.id.best_video_comments_value, "field 'bestVideoCommentsValue'", TextView.class);
        // Total-uploaded views. The holder swaps the card background and the icon image by marker
        // color, so the icon must stay an ImageView.
        target.totalUploadedCard = Utils.findRequiredViewAsType(source, R.id.total_uploaded_card, "field 'totalUploadedCard'", FrameLayout.class);
        target.totalUploadedContent = Utils.findRequiredViewAsType(source, R.id.total_uploaded_content, "field 'totalUploadedContent'", LinearLayout.class);
        target.totalUploadedTitle = Utils.findRequiredViewAsType(source, R.id.total_uploaded_title, "field 'totalUploadedTitle'", TextView.class);
        target.totalUploadedIcon = Utils.findRequiredViewAsType(source, R.id.total_uploaded_icon, "field 'totalUploadedIcon'", ImageView.class);
        target.totalUploadedHint = Utils.findRequiredViewAsType(source, R.id.total_uploaded_hint, "field 'totalUploadedHint'", TextView.class);
        // Increase-reach views. The button container is looked up after the content and text views
        // although the holder declares it first; order only affects which missing id is reported
        // first.
        target.increaseReachCard = Utils.findRequiredViewAsType(source, R.id.increase_reach_card, "field 'increaseReachCard'", FrameLayout.class);
        target.increaseReachContent = Utils.findRequiredViewAsType(source, R.id.increase_reach_content, "field 'increaseReachContent'", LinearLayout.class);
        target.increaseReachTitle = Utils.findRequiredViewAsType(source, R.id.increase_reach_title, "field 'increaseReachTitle'", TextView.class);
        target.increaseReachDescription = Utils.findRequiredViewAsType(source, R.id.increase_reach_description, "field 'increaseReachDescription'", TextView.class);
        // The container, not the inner button view, carries the click listener set in the holder,
        // so a tap anywhere in it opens the feed card.
        target.increaseReachButtonContainer = Utils.findRequiredViewAsType(source, R.id.increase_reach_button_container, "field 'increaseReachButtonContainer'", LinearLayout.class);
        target.increaseReachButton = Utils.findRequiredViewAsType(source, R.id.increase_reach_button, "field 'increaseReachButton'", TextView.class);
        // Trending section; trendingContentUserList is looked up as the LinearLayout the holder
        // appends user rows to.
        target.trendingViewContainer = Utils.findRequiredViewAsType(source, R.id.trending_view_container, "field 'trendingViewContainer'", FrameLayout.class);
        target.trendingContentLayout = Utils.findRequiredViewAsType(source, R.id.trending_content_layout, "field 'trendingContentLayout'", LinearLayout.class);
        target.trendingTitle = Utils.findRequiredViewAsType(source, R.id.trending_title, "field 'trendingTitle'", TextView.class);
        // Last lookup; if every id before it resolved, all the holder's bound fields are non-null
        // once this returns.
        target.trendingContentUserList = Utils.findRequiredViewAsType(source, R.id.trending_content_user_list, "field 'trendingContentUserList'", LinearLayout.class);
    }

    /**
     * Releases the holder's view references so they no longer point into the item view; the holder
     * keeps its models and presenter.
     */
    @Override
    public void unbind() {
        AnalyticsViewHolder target = this.target;
        // Unbinding twice is an error: the first call clears target, so the second throws
        // IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls every field assigned in the constructor, one for one. A field added to the
        // constructor needs a matching line here, or that view stays referenced after unbind.
        target.mainContainer = null;
        target.dateRangeText = null;
        target.followersIncreaseCard = null;
        target.followersIncreaseText = null;
        target.viewsLikesContainer = null;
        target.totalViewsCard = null;
        target.totalViewsContent = null;
        target.viewsIcon = null;
        target.viewsLabel = null;
        target.viewsValue = null;
        target.likesCommentsCard = null;
        target.likesCommentsContent = null;
        target.likesIcon = null;
        target.likesLabel = null;
        target.likesValue = null;
        // After this point, reading any of these fields from the holder yields null.
        target.astonBandCard = null;
        target.astonBandContent = null;
        target.astonBandTitle = null;
        target.astonBandImage = null;
        target.astonBandViewsSection = null;
        target.astonBandEyeIcon = null;
        target.astonBandViews = null;
        target.bestVideoCard = null;
        target.bestVideoContent = null;
        target.bestVideoTitle = null;
        target.bestVideoPreviewSection = null;
        target.bestVideoThumbnail = null;
        target.bestVideoTexts = null;
        target.bestVideoDescription = null;
        target.bestVideoLocationDate = null;
        target.bestVideoStats = null;
        target.bestVideoViewsRow = null;
        target.bestVideoViewsLabel = null;
        target.bestVideoViewsValue = null;
        target.bestVideoLikesRow = null;
        target.bestVideoLikesLabel = null;
        target.bestVideoLikesValue = null;
        target.bestVideoCommentsRow = null;
        target.bestVideoCommentsLabel = null;
        target.bestVideoCommentsValue = null;
        target.totalUploadedCard = null;
        target.totalUploadedContent = null;
        target.totalUploadedTitle = null;
        target.totalUploadedIcon = null;
        target.totalUploadedHint = null;
        target.increaseReachCard = null;
        target.increaseReachContent = null;
        target.increaseReachTitle = null;
        target.increaseReachDescription = null;
        target.increaseReachButtonContainer = null;
        target.increaseReachButton = null;
        target.trendingViewContainer = null;
        target.trendingContentLayout = null;
        target.trendingTitle = null;
        target.trendingContentUserList = null;
    }
}
