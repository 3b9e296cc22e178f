/*
 * Builds a profile's analytics dashboard card in one pass, inside the constructor. It binds the
 * layout's views and reads the analytics model from the presenter's user profile. Then, section by
 * section, it makes a card visible and fills its text and images only when that section's model is
 * non-null and reports isShow. Trending users become row views appended to a list, and the
 * increase-reach card gets a click handler that asks HomeActivity to open a feed card. Nothing in
 * the class refills the views later, so the screen reflects the data present at construction.
 */
package com.daltavex.video_public.ui.customviews;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Priority;
import com.daltavex.video_public.R;
import com.daltavex.video_public.networks.models.UserAnalytics;
import com.daltavex.video_public.ui.activity.Home.HomeActivity;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import app.media.ProfileCardState;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.MultiTransformation;

public class AnalyticsViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.main_container)
    LinearLayout mainContainer;

    /**
     * Shared by both image loads. DiskCacheStrategy.ALL keeps original and transformed images in
     * the disk cache, and HIGH priority moves these loads ahead of normal-priority requests.
     */
    RequestOptions requestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).priority(Priority.HIGH);
    /**
     * Read in the constructor to reach the user profile's analytics data.
     */
    private final ProfileCardState presenter;
    private final UserAnalytics analyticsData;
    private final UserAnalytics.WeeklyData weeklyData;

    // Followers increase
    @BindView(R.id.followers_increase_card) LinearLayout followersIncreaseCard;
    @BindView(R.id.followers_increase_text) TextView followersIncreaseText;
    @BindView(R.id.views_likes_container) LinearLayout viewsLikesContainer;
    
    // Total views card
    @BindView(R.id.total_views_card) FrameLayout totalViewsCard;
    @BindView(R.id.total_views_content) LinearLayout totalViewsContent;
    @BindView(R.id.views_icon) ImageView viewsIcon;
    @BindView(R.id.views_label) TextView viewsLabel;
    @BindView(R.id.views_value) TextView viewsValue;
    
    // Likes & Comments card
    @BindView(R.id.likes_comments_card) FrameLayout likesCommentsCard;
    @BindView(R.id.likes_comments_content) LinearLayout likesCommentsContent;
    @BindView(R.id.likes_icon) ImageView likesIcon;
    @BindView(R.id.likes_label) TextView likesLabel;
    @BindView(R.id.likes_value) TextView likesValue;
    
    // Date range text
    @BindView(R.id.date_range_text) TextView dateRangeText;
    
    // Performing Aston Band card
    @BindView(R.id.aston_band_card) FrameLayout astonBandCard;
    @BindView(R.id.aston_band_content) LinearLayout astonBandContent;
    @BindView(R.id.aston_band_title) TextView astonBandTitle;
    @BindView(R.id.aston_band_image) ImageView astonBandImage;
    @BindView(R.id.aston_band_views_section) LinearLayout astonBandViewsSection;
    @BindView(R.id.aston_band_eye_icon) ImageView astonBandEyeIcon;
    @BindView(R.id.aston_band_views) TextView astonBandViews;
    
    // Best Performing Video card
    @BindView(R.id.best_video_card) FrameLayout bestVideoCard;
    @BindView(R.id.best_video_content) LinearLayout bestVideoContent;
    @BindView(R.id.best_video_title) TextView bestVideoTitle;
    @BindView(R.id.best_video_preview_section) LinearLayout bestVideoPreviewSection;
    @BindView(R.id.best_video_thumbnail) ImageView bestVideoThumbnail;
    @BindView(R.id.best_video_texts) LinearLayout bestVideoTexts;
    @BindView(R.id.best_video_description) TextView bestVideoDescription;
    @BindView(R.id.best_video_location_date) TextView bestVideoLocationDate;
    @BindView(R.id.best_video_stats) LinearLayout bestVideoStats;
    @BindView(R.id.best_video_views_row) LinearLayout bestVideoViewsRow;
    @BindView(R.id.best_video_views_label) TextView bestVideoViewsLabel;
    @BindView(R.id.best_video_views_value) TextView bestVideoViewsValue;
    @BindView(R.id.best_video_likes_row) LinearLayout bestVideoLikesRow;
    @BindView(R.id.best_video_likes_label) TextView bestVideoLikesLabel;
    @BindView(R.id.best_video_likes_value) TextView bestVideoLikesValue;
    @BindView(R.id.best_video_comments_row) LinearLayout bestVideoCommentsRow;
    @BindView(R.id.best_video_comments_label) TextView bestVideoCommentsLabel;
    @BindView(R.id.best_video_comments_value) TextView bestVideoCommentsValue;
    
    // Total Videos Uploaded card
    @BindView(R.id.total_uploaded_card) FrameLayout totalUploadedCard;
    @BindView(R.id.total_uploaded_content) LinearLayout totalUploadedContent;
    @BindView(R.id.total_uploaded_title) TextView totalUploadedTitle;
    @BindView(R.id.total_uploaded_icon) ImageView totalUploadedIcon;
    @BindView(R.id.total_uploaded_hint) TextView totalUploadedHint;
    
    // Increase Reach card (IPX Upsell data model)
    @BindView(R.id.increase_reach_card) FrameLayout increaseReachCard;
    @BindView(R.id.increase_reach_button_container) LinearLayout increaseReachButtonContainer;
    @BindView(R.id.increase_reach_button) TextView increaseReachButton;
    @BindView(R.id.increase_reach_content) LinearLayout increaseReachContent;
    @BindView(R.id.increase_reach_title) TextView increaseReachTitle;
    @BindView(R.id.increase_reach_description) TextView increaseReachDescription;
    
    // Trending View Container (Trending Influencers data model)
    @BindView(R.id.trending_view_container) FrameLayout trendingViewContainer;
    @BindView(R.id.trending_content_layout) LinearLayout trendingContentLayout;
    @BindView(R.id.trending_title) TextView trendingTitle;
    @BindView(R.id.trending_content_user_list) LinearLayout trendingContentUserList;
    
    // Data models for the UI
    private final UserAnalytics.Last30DaysData last30DaysData;
    private final UserAnalytics.AstonBandPerformance astonBandPerformance;
    private final UserAnalytics.BestVideo bestVideo;
    private final UserAnalytics.TotalVideos totalVideos;
    private final UserAnalytics.IpxUpsell ipxUpsell;
    private final UserAnalytics.ViewsGraph viewsGraph;
    private final UserAnalytics.TrendingInfluencers trendingInfluencers;

    public AnalyticsViewHolder(View itemView, ProfileCardState presenter) {
        super(itemView);
        // Must run before any bound field is touched; until then every @BindView field is null.
        ButterKnife.bind(this, itemView);

        this.presenter = presenter;
        // The analytics data itself is used without a null check, so the presenter's profile must
        // already carry it when the holder is created.
        analyticsData = presenter.getUserProfile().getAnalyticsData();
        weeklyData = analyticsData.getWeeklyData();
        last30DaysData = analyticsData.getLast30DaysData();
        astonBandPerformance = analyticsData.getAstonBandPerformance();
        bestVideo = analyticsData.getBestVideo();
        totalVideos = analyticsData.getTotalVideos();
        ipxUpsell = analyticsData.getIpxUpsell();
        viewsGraph = analyticsData.getViewsGraph();
        trendingInfluencers = analyticsData.getTrendingInfluencers();

        // Setup last 30 days data
        if (last30DaysData != null && last30DaysData.isShow()) {
            followersIncreaseCard.setVisibility(View.VISIBLE);
            dateRangeText.setVisibility(View.VISIBLE);
            viewsLikesContainer.setVisibility(View.VISIBLE);
            
            // Strings go in exactly as the model supplies them; no formatting or counting happens
            // here.
            dateRangeText.setText(last30DaysData.getDurationString());
            followersIncreaseText.setText(last30DaysData.getHighlightText());
            viewsValue.setText(last30DaysData.getTotalViews());
            likesValue.setText(last30DaysData.getLikesAndComments());
        }
        
        // Setup Aston Band performance data
        if (astonBandPerformance != null && astonBandPerformance.isShow()) {
            astonBandCard.setVisibility(View.VISIBLE);
            
            // The two apply calls merge. The shared caching and priority options stay in force,
            // and the second adds a center crop so the image fills astonBandImage.
            Glide.with(itemView.getContext())
                    .load(astonBandPerformance.getImageLink())
                    .apply(requestOptions)
                    .apply(new RequestOptions().transform(new MultiTransformation<>(new CenterCrop())))
                    .into(astonBandImage);
            
            // Appends a fixed suffix, so a views value of "1.2K" is shown as "1.2K Views".
            astonBandViews.setText(String.format("%s Views", astonBandPerformance.getViews()));
        }
        
        // Setup Best Video data
        if (bestVideo != null && bestVideo.isShow()) {
            bestVideoCard.setVisibility(View.VISIBLE);
            
            // Same load pattern as the band image: shared options plus a center crop, loaded into
            // the thumbnail.
            Glide.with(itemView.getContext())
                    .load(bestVideo.getImageLink())
                    .apply(requestOptions)
                    .apply(new RequestOptions().transform(new MultiTransformation<>(new CenterCrop())))
                    .into(bestVideoThumbnail);
            
            // Title, subtext and the three counts are set directly from the model; the label views
            // in this card are not touched here.
            bestVideoDescription.setText(bestVideo.getTitle());
            bestVideoLocationDate.setText(bestVideo.getSubText());
            bestVideoViewsValue.setText(bestVideo.getViews());
            bestVideoLikesValue.setText(bestVideo.getLikes());
            bestVideoCommentsValue.setText(bestVideo.getComments());
        }

        if(totalVideos != null && totalVideos.isShow()){
            totalUploadedCard.setVisibility(View.VISIBLE);

            // A highlight text of "12" yields "Total Videos Uploaded: 12".
            totalUploadedTitle.setText(String.format("Total Videos Uploaded: %s", totalVideos.getHighlightText()));

            totalUploadedHint.setText(totalVideos.getSubText());

            // The literal comes first, so a null marker compares as false instead of throwing.
            // Matching ignores case, so "yellow" selects the yellow background and info icon. Any
            // other marker keeps the card's existing background and icon.
            if("YELLOW".equalsIgnoreCase(totalVideos.getMarker())){
                totalUploadedCard.setBackgroundResource(R.drawable.bg_yellow_analytics_total_video);
                totalUploadedIcon.setImageResource(R.drawable.ic_info_yellow);

            } else if ("RED".equalsIgnoreCase(totalVideos.getMarker())) {
                totalUploadedCard.setBackgroundResource(R.drawable.bg_red_analytics_decrease);
                totalUploadedIcon.setImageResource(R.drawable.ic_info_red);

            } else if ("GREEN".equalsIgnoreCase(totalVideos.getMarker())) {
                totalUploadedCard.setBackgroundResource(R.drawable.bg_green_analytics_increase);
                totalUploadedIcon.setImageResource(R.drawable.ic_info_green);
            }
        }

        // if ipxupsell is show is true then make increase reach card visible
        if (ipxUpsell != null && ipxUpsell.isShow()) {
            increaseReachCard.setVisibility(View.VISIBLE);
            // The listener is attached only when the upsell section shows; the lambda passes
            // itemView so the click can reach the hosting context.
            increaseReachButtonContainer.setOnClickListener(v -> onIncreaseReachClick(itemView, v));
        }

        // Setup Trending Influencers
        if (trendingInfluencers != null && trendingInfluencers.isShow()) {
            trendingViewContainer.setVisibility(View.VISIBLE);

            // getUserInfoMeta() is read on every pass and must not be null; an empty list adds no
            // rows. Rows are appended in list order after any children the list already has.
            for (int i = 0; i < trendingInfluencers.getUserInfoMeta().size(); i++) {
                UserAnalytics.TrendingUser user = trendingInfluencers.getUserInfoMeta().get(i);
                // Each row gets its own AnalyticsTrendingUserView, built on the item's context and
                // filled by bindUser before it is added.
                AnalyticsTrendingUserView userView = new AnalyticsTrendingUserView(itemView.getContext());
                userView.bindUser(user);
                trendingContentUserList.addView(userView);
            }
        }
    }

    public void onError(String message) {
    }

    /**
     * Assumes the item view's context is a HomeActivity; any other context makes the cast throw
     * ClassCastException. ipxUpsell is the model captured at construction, so its header id is the
     * one opened.
     */
    private void onIncreaseReachClick(View itemView, View v){
        Context context = itemView.getContext();

        ((HomeActivity) context).openFeedCard(ipxUpsell.getIpxHeaderId());
    }
}
