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

import h3.a;

import app.media.ProfileCardState;

import o3.i_2;

/**
 * This is the analytics section of a profile. All data is read and bound once, in the constructor.
 * Later changes to the analytics data are not shown unless a new holder is created.
 */
public class AnalyticsViewHolder extends RecyclerView.ViewHolder {

    @BindView
    LinearLayout mainContainer;

    /**
     * Both thumbnail loads below share this, and each holder builds its own.
     */
    w3.f requestOptions = new w3.f().l(a.a).g0(Priority.HIGH);
    private final ProfileCardState presenter;
    private final UserAnalytics analyticsData;
    private final UserAnalytics.WeeklyData weeklyData;

    // Followers increase
    @BindView LinearLayout followersIncreaseCard;
    @BindView TextView followersIncreaseText;
    @BindView LinearLayout viewsLikesContainer;
    
    // Total views card
    @BindView FrameLayout totalViewsCard;
    @BindView LinearLayout totalViewsContent;
    @BindView ImageView viewsIcon;
    @BindView TextView viewsLabel;
    @BindView TextView viewsValue;
    
    // Likes & Comments card
    @BindView FrameLayout likesCommentsCard;
    @BindView LinearLayout likesCommentsContent;
    @BindView ImageView likesIcon;
    @BindView TextView likesLabel;
    @BindView TextView likesValue;
    
    // Date range text
    @BindView TextView dateRangeText;
    
    // Performing Aston Band card
    @BindView FrameLayout astonBandCard;
    @BindView LinearLayout astonBandContent;
    @BindView TextView astonBandTitle;
    @BindView ImageView astonBandImage;
    @BindView LinearLayout astonBandViewsSection;
    @BindView ImageView astonBandEyeIcon;
    @BindView TextView astonBandViews;
    
    // Best Performing Video card
    @BindView FrameLayout bestVideoCard;
    @BindView LinearLayout bestVideoContent;
    @BindView TextView bestVideoTitle;
    @BindView LinearLayout bestVideoPreviewSection;
    @BindView ImageView bestVideoThumbnail;
    @BindView LinearLayout bestVideoTexts;
    @BindView TextView bestVideoDescription;
    @BindView TextView bestVideoLocationDate;
    @BindView LinearLayout bestVideoStats;
    @BindView LinearLayout bestVideoViewsRow;
    @BindView TextView bestVideoViewsLabel;
    @BindView TextView bestVideoViewsValue;
    @BindView LinearLayout bestVideoLikesRow;
    @BindView TextView bestVideoLikesLabel;
    @BindView TextView bestVideoLikesValue;
    @BindView LinearLayout bestVideoCommentsRow;
    @BindView TextView bestVideoCommentsLabel;
    @BindView TextView bestVideoCommentsValue;
    
    // Total Videos Uploaded card
    @BindView FrameLayout totalUploadedCard;
    @BindView LinearLayout totalUploadedContent;
    @BindView TextView totalUploadedTitle;
    @BindView ImageView totalUploadedIcon;
    @BindView TextView totalUploadedHint;
    
    // Increase Reach card (IPX Upsell data model)
    @BindView FrameLayout increaseReachCard;
    @BindView LinearLayout increaseReachButtonContainer;
    @BindView TextView increaseReachButton;
    @BindView LinearLayout increaseReachContent;
    @BindView TextView increaseReachTitle;
    @BindView TextView increaseReachDescription;
    
    // Trending View Container (Trending Influencers data model)
    @BindView FrameLayout trendingViewContainer;
    @BindView LinearLayout trendingContentLayout;
    @BindView TextView trendingTitle;
    @BindView LinearLayout trendingContentUserList;
    
    // Data models for the UI
    private final UserAnalytics.Last30DaysData last30DaysData;
    private final UserAnalytics.AstonBandPerformance astonBandPerformance;
    private final UserAnalytics.BestVideo bestVideo;
    private final UserAnalytics.TotalVideos totalVideos;
    private final UserAnalytics.IpxUpsell ipxUpsell;
    private final UserAnalytics.ViewsGraph viewsGraph;
    private final UserAnalytics.TrendingInfluencers trendingInfluencers;

    /**
     * presenter.getUserProfile().getAnalyticsData() must not return null. Each section model may
     * be null, and that section is then skipped.
     */
    public AnalyticsViewHolder(View itemView, ProfileCardState presenter) {
        super(itemView);
        ButterKnife.bind(this, itemView);

        this.presenter = presenter;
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
            // The date range, follower card and views/likes row always appear together as one
            // block.
            dateRangeText.setVisibility(View.VISIBLE);
            viewsLikesContainer.setVisibility(View.VISIBLE);
            
            dateRangeText.setText(last30DaysData.getDurationString());
            followersIncreaseText.setText(last30DaysData.getHighlightText());
            viewsValue.setText(last30DaysData.getTotalViews());
            likesValue.setText(last30DaysData.getLikesAndComments());
        }
        
        // Setup Aston Band performance data
        if (astonBandPerformance != null && astonBandPerformance.isShow()) {
            astonBandCard.setVisibility(View.VISIBLE);
            
            h4.a.c(itemView.getContext())
                    .z(astonBandPerformance.getImageLink())
                    .b(requestOptions)
                    .b(new w3.f().s0(new f3.c<>(new i_2())))
                    .I0(astonBandImage);
            
            // For example, views "12K" gives "12K Views", and a null value gives "null Views".
            astonBandViews.setText(String.format("%s Views", astonBandPerformance.getViews()));
        }
        
        // Setup Best Video data
        if (bestVideo != null && bestVideo.isShow()) {
            bestVideoCard.setVisibility(View.VISIBLE);
            
            h4.a.c(itemView.getContext())
                    .z(bestVideo.getImageLink())
                    .b(requestOptions)
                    .b(new w3.f().s0(new f3.c<>(new i_2())))
                    .I0(bestVideoThumbnail);
            
            bestVideoDescription.setText(bestVideo.getTitle());
            bestVideoLocationDate.setText(bestVideo.getSubText());
            bestVideoViewsValue.setText(bestVideo.getViews());
            bestVideoLikesValue.setText(bestVideo.getLikes());
            bestVideoCommentsValue.setText(bestVideo.getComments());
        }

        if(totalVideos != null && totalVideos.isShow()){
            totalUploadedCard.setVisibility(View.VISIBLE);

            // For example, highlight text "45" gives "Total Videos Uploaded: 45".
            totalUploadedTitle.setText(String.format("Total Videos Uploaded: %s", totalVideos.getHighlightText()));

            totalUploadedHint.setText(totalVideos.getSubText());

            // The marker match ignores case, and a null marker matches nothing. Any other value
            // keeps the layout's default background and icon.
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
            // Only the container takes taps, not the inner button text. The handler reads
            // ipxUpsell at tap time.
            increaseReachButtonContainer.setOnClickListener(v -> onIncreaseReachClick(itemView, v));
        }

        // Setup Trending Influencers
        if (trendingInfluencers != null && trendingInfluencers.isShow()) {
            trendingViewContainer.setVisibility(View.VISIBLE);

            // Adds one row per user, in list order. An empty list shows the container with no
            // rows. Rows are appended, which is fine only because each holder fills its list once.
            for (int i = 0; i < trendingInfluencers.getUserInfoMeta().size(); i++) {
                UserAnalytics.TrendingUser user = trendingInfluencers.getUserInfoMeta().get(i);
                AnalyticsTrendingUserView userView = new AnalyticsTrendingUserView(itemView.getContext());
                userView.bindUser(user);
                trendingContentUserList.addView(userView);
            }
        }
    }

    public void onError(String message) {
    }

    /**
     * itemView's context must be a HomeActivity, or the cast throws ClassCastException.
     */
    private void onIncreaseReachClick(View itemView, View v){
        Context context = itemView.getContext();

        ((HomeActivity) context).openFeedCard(ipxUpsell.getIpxHeaderId());
    }
}
