/*
 * Previews an ad before it is booked or paid for, built entirely from intent extras, with one of
 * five layouts picked by the ad type string: ASTON, PROMO, FULL_PAGE, FULL_PAGE_VIDEO and
 * CLASSIFIED. populateAdData runs once from onCreate, right after view binding, and sets the
 * visibility of the bound views for that type. The two video types hand a looping video to a
 * VideoPlayer view, and that view reports back through the PlayerControls and CardPlayerCallback
 * methods here, many of which are left empty. Every playback callback reaches the play/pause
 * button and progress bar through two getters, which pick the full-page or in-feed pair by ad
 * type. The next button's label and action both follow the NEXT_BTN_TYPE extra. The booking it
 * acts on arrives as a sticky EventBus event, which is received only between onResume and onPause.
 */
package com.daltavex.video_public.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import app.adapter.CardGridAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daltavex.video_public.R;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AnalyticsLogger;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.helpers.BottomBarCtaDrawable;
import com.daltavex.video_public.helpers.Constants;
import com.daltavex.video_public.helpers.FocusAnimation;
import com.daltavex.video_public.helpers.FocusHelper;
import com.daltavex.video_public.models.GenericCard;
import com.daltavex.video_public.models.CardWrapper;
import com.daltavex.video_public.models.cards.Card;
import com.daltavex.video_public.networks.models.networks.BookingsModel;
import com.daltavex.video_public.networks.models.ClassifiedAd;
import com.daltavex.video_public.ui.videoplayer.VideoPlayer;
import com.daltavex.video_public.ui.videoplayer.YoutubeNativeVideoView;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.cards.callbacks.CardPlayerCallback;
import app.cards.callbacks.PlayerControls;

import com.google.android.exoplayer2.trackselection.TrackSelector;

import app.media.AppLogger;
import app.media.BookingsHolder;
import app.media.FeedDimensions;

import com.bumptech.glide.Glide;

import app.texture.TextureMeasurer;

import app.video.player.VideoPlayerData;

import com.google.android.exoplayer2.LoadControl;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements both player callback interfaces so the VideoPlayer views can call back into this
 * screen. The callbacks that do work move the progress bar, swap the play/pause icon, track
 * whether controls were shown, or block seeking while paused.
 */
public class PreviewAdActivity extends AppCompatActivity implements PlayerControls, CardPlayerCallback {

    @BindView(R.id.card_container)
    LinearLayout cardContainer;

    @BindView(R.id.full_page_wrapper)
    RelativeLayout fullPageWrapper;

    @BindView(R.id.next)
    TextView next;

    @BindView(R.id.aston_ad_bottom)
    BottomBarCtaDrawable astonAdBottom;

    @BindView(R.id.bottom_navigation)
    RelativeLayout bottomNavigation;

    @BindView(R.id.first_shimmer_card)
    LinearLayout firstShimmerCard;

    @BindView(R.id.second_shimmer_card)
    LinearLayout secondShimmerCard;

    @BindView(R.id.parent_shimmer_loader)
    ShimmerFrameLayout parentShimmerLayout;

    @BindView(R.id.full_next)
    TextView fullNext;

    @BindView(R.id.safe_area_wrap)
    LinearLayout safeAreaWrap;

    @BindView(R.id.safe_area_alignment_wrap)
    ConstraintLayout safeAreaAlignmentWrap;

    @BindView(R.id.safe_area_wrap_title)
    TextView safeAreaWrapTitle;

    @BindView(R.id.safe_area_view_title)
    TextView safeAreaViewTitle;

    @BindView(R.id.safe_area_view_subtitle)
    TextView safeAreaViewSubtitle;

    @BindView(R.id.safe_area_view_ad)
    TextView safeAreaViewAd;

    @BindView(R.id.safe_area_info_pugmark)
    ConstraintLayout safeAreaInfoPugmark;

    @BindView(R.id.safe_area_view_image_text)
    TextView safeAreaViewImageText;

    /**
     * The full_* player views, progress bar and button are used only for FULL_PAGE_VIDEO; the
     * unprefixed ones serve PROMO.
     */
    @BindView(R.id.full_video_player_view_wrapper)
    FrameLayout fullVideoPlayerViewWrapper;

    @BindView(R.id.video_player_view_wrapper)
    FrameLayout videoPlayerViewWrapper;

    @BindView(R.id.video_player_view)
    VideoPlayer videoPlayerView;

    @BindView(R.id.full_video_player_view)
    VideoPlayer fullVideoPlayerView;

    @BindView(R.id.full_progress_bar)
    ProgressBar fullProgressBar;

    @BindView(R.id.progress_bar)
    ProgressBar progressBar;

    @BindView(R.id.preview_eye)
    ImageView previewEye;

    @BindView(R.id.full_play_pause_button)
    ImageView fullPlayPauseBt;

    @BindView(R.id.play_pause_button)
    ImageView playPauseBt;

    @BindView(R.id.video_shimmer)
    View videoShimmer;

    @BindView(R.id.header)
    TextView header;

    @BindView(R.id.full_header)
    TextView fullHeader;

    @BindView(R.id.full_page_image)
    ImageView fullPageImage;

    @BindView(R.id.classified_header)
    TextView classifiedHeader;

    @BindView(R.id.classified_container)
    ConstraintLayout classifiedContainer;

    @BindView(R.id.classified_tab_layout)
    TabLayout classifiedTabLayout;

    @BindView(R.id.classified_view_pager)
    ViewPager2 classifiedViewPager;

    /**
     * Created only for the CLASSIFIED type; it stays null for the other ad types.
     */
    private CardGridAdapter classifiedAdapter;
    /**
     * Shared by the fade-in and fade-out of the play/pause button, so both use the same
     * accelerating curve.
     */
    private TimeInterpolator interpolator = new AccelerateInterpolator();

    /**
     * Set from NEXT_BTN_TYPE and compared case-insensitively with "draft", "pay" and "next"; any
     * other value counts as done, both when labelling the button and when handling its click.
     */
    String nextBtnType = "";

    /**
     * Filled by the sticky BookingsHolder event or by a regenerated payment link; while it is
     * null, the draft and pay clicks only close the screen.
     */
    BookingsModel booking;
    /**
     * The empty defaults are replaced in populateAdData by whatever getStringExtra returns, which
     * is null for an extra that was not sent.
     */
    String adType = "", adUrl = "", adTitle = "", adClassifiedType = "";
    /**
     * paused is true from onPause until onResume and makes isSeekAllowed refuse seeks.
     * safeAreaInfoShown mirrors whether the info pugmark is visible.
     */
    private boolean paused = false, safeAreaInfoShown = false;

    /**
     * Stays false until the player first calls onShowControls and is never reset. While it is
     * false, state changes swap the icon without fading the button in.
     */
    private boolean userStarted;

    /**
     * bind must come before populateAdData, because populateAdData writes straight into the bound
     * views.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_ad);
        ButterKnife.bind(this);

        populateAdData();
    }

    /**
     * Left empty: nothing on this screen reacts to a card starting to play.
     */
    @Override
    public void onCardPlay(GenericCard card, int currentPosition, String postId) {

    }

    /**
     * Video CTA
     */
    Runnable hideRunnable = this::hidePlayPauseButton;

    /**
     * Sets the button GONE once the fade-out ends or is cancelled, so an invisible button stops
     * taking clicks. showPlayPauseButton clears this listener before its fade-in, so a late
     * callback here cannot hide a button that was just shown.
     */
    Animator.AnimatorListener hideListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationCancel(Animator animation) {
            getPlayPauseView().setVisibility(View.GONE);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            getPlayPauseView().setVisibility(View.GONE);
        }
    };

    /**
     * Called through hideRunnable. The progress bar disappears at once, while the button fades to
     * alpha 0 over 200 ms and becomes GONE only in hideListener.
     */
    private void hidePlayPauseButton() {
        getProgressView().setVisibility(View.GONE);
        getPlayPauseView().animate()
                .alpha(0)
                .setDuration(200)
                .setInterpolator(interpolator)
                .setListener(hideListener)
                .start();
    }

    /**
     * Resets alpha to 0 first, so the button always fades in over a full 200 ms, even if it was
     * partly visible.
     */
    private void showPlayPauseButton(boolean hideWithDelay) {
        getPlayPauseView().setAlpha(0);
        getPlayPauseView().setVisibility(View.VISIBLE);
        getProgressView().setVisibility(View.VISIBLE);

        //hide later
        if (hideWithDelay) {
            // The 1000 ms is counted from now, not from the end of the fade: the button reaches
            // full alpha at 200 ms and stays there about 800 ms before the fade-out starts.
            getPlayPauseView().postDelayed(hideRunnable, 1000);
        }

        getPlayPauseView().animate()
                .setListener(null)
                .alpha(1)
                .setDuration(200)
                .setInterpolator(interpolator)
                .start();
    }

    /**
     * Only FULL_PAGE_VIDEO, in any letter case, gets the full-page button; every other type, PROMO
     * included, gets the in-feed one.
     */
    private ImageView getPlayPauseView() {
        if (adType.equalsIgnoreCase("FULL_PAGE_VIDEO")) {
            return fullPlayPauseBt;
        }
        return playPauseBt;
    }

    /**
     * Picks the progress bar by the same rule as getPlayPauseView, so the button and the bar
     * always belong to the same layout.
     */
    private ProgressBar getProgressView() {
        if (adType.equalsIgnoreCase("FULL_PAGE_VIDEO")) {
            return fullProgressBar;
        }
        return progressBar;
    }

    @Override
    public void onMuteChanged(boolean muted) {

    }

    // Returns height / width of the video, or -1 if it cannot be read
    private float getVideoAspectRatio(String path) {
        // Reads metadata on the calling thread, which here is the main thread inside onCreate. For
        // example, a 1920 by 1080 video gives 1080 / 1920 = 0.5625.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // The overload that takes a header map lets path be a network URL as well as a local
            // one.
            retriever.setDataSource(path, new HashMap<>());
            String widthCheck = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String heightCheck = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            if (widthCheck != null && heightCheck != null) {
                int width = Integer.parseInt(widthCheck);
                int height = Integer.parseInt(heightCheck);
                // A zero width skips the division and falls through to -1, so a bad header can
                // never yield infinity or NaN.
                if (width != 0) return ((float) height / width);
            }
        } catch (Exception e) {
            AppLogger.logException(e);
        } finally {
            // Release is wrapped in its own try, so a failure while releasing is only logged and
            // cannot replace the value being returned.
            try {
                retriever.release();
            } catch (Exception e) {
                AppLogger.logException(e);
            }
        }
        return -1f;
    }

    /**
     * Reads the extras, fills the localized labels, then sets up the views for the ad type. An
     * empty or unrecognised type leaves the layout as it was inflated.
     */
    private void populateAdData() {
        adType = getIntent().getStringExtra("AD_TYPE_ID");
        adUrl = getIntent().getStringExtra("AD_URL");
        adTitle = getIntent().getStringExtra("AD_TITLE");
        adClassifiedType = getIntent().getStringExtra("AD_CLASSIFIED_TYPE");
        // The caller must send NEXT_BTN_TYPE, because equalsIgnoreCase is called on it directly
        // below and again in onNextClicked.
        nextBtnType = getIntent().getStringExtra("NEXT_BTN_TYPE");

        header.setText(AppUtils.getLocalizedString(this, R.string.preview));
        fullHeader.setText(AppUtils.getLocalizedString(this, R.string.preview));

        // Keep these branches in step with onNextClicked: "draft" gets white text on the full-page
        // button, "pay" gets a green background there, and any unmatched value is labelled done.
        if (nextBtnType.equalsIgnoreCase("draft")) {
            next.setText(AppUtils.getLocalizedString(this, R.string.edit_draft));
            fullNext.setText(AppUtils.getLocalizedString(this, R.string.edit_draft));
            fullNext.setTextColor(AppUtils.getColor(R.color.white_text));
        } else if (nextBtnType.equalsIgnoreCase("pay")) {
            next.setText(AppUtils.getLocalizedString(this, R.string.pay_now));
            fullNext.setText(AppUtils.getLocalizedString(this, R.string.pay_now));
            next.setTextColor(AppUtils.getColor(R.color.perfupto100));
            fullNext.setBackgroundResource(R.drawable.green_rounded_corner_bg);
        } else if (nextBtnType.equalsIgnoreCase("next")) {
            next.setText(AppUtils.getLocalizedString(this, R.string.next));
            fullNext.setText(AppUtils.getLocalizedString(this, R.string.next));
        } else {
            next.setText(AppUtils.getLocalizedString(this, R.string.done));
            fullNext.setText(AppUtils.getLocalizedString(this, R.string.done));
        }

        safeAreaWrapTitle.setText(AppUtils.getLocalizedString(this, R.string.safe_area_view));
        safeAreaViewTitle.setText(AppUtils.getLocalizedString(this, R.string.safe_area_view));
        safeAreaViewSubtitle.setText(AppUtils.getLocalizedString(this, R.string.safe_area_view_detail));
        safeAreaViewAd.setText(AppUtils.getLocalizedString(this, R.string.ad));
        safeAreaViewImageText.setText(AppUtils.getLocalizedString(this, R.string.safe_area));

        if (!TextUtils.isEmpty(adType)) {
            // ASTON loads the URL into the bottom CTA view and shows the card container and bottom
            // navigation, with the second shimmer card and the full-page wrapper hidden.
            if (adType.equalsIgnoreCase("ASTON")) {
                // aston ad
                astonAdBottom.setVisibility(View.VISIBLE);

                // load data
                astonAdBottom.load(adUrl, 0);
                secondShimmerCard.setVisibility(View.GONE);
                cardContainer.setVisibility(View.VISIBLE);
                bottomNavigation.setVisibility(View.VISIBLE);
                fullPageWrapper.setVisibility(View.GONE);
            } else if (adType.equalsIgnoreCase("PROMO")) {
                // PROMO plays the video inside the card area: the second shimmer card stays, the
                // video shimmer is replaced by the player wrapper, and the full-page wrapper is
                // hidden.
                secondShimmerCard.setVisibility(View.VISIBLE);
                cardContainer.setVisibility(View.VISIBLE);
                bottomNavigation.setVisibility(View.VISIBLE);
                fullPageWrapper.setVisibility(View.GONE);
                videoShimmer.setVisibility(View.GONE);
                videoPlayerViewWrapper.setVisibility(View.VISIBLE);

                // Read before binding the player so it can size its texture. A result of -1 falls
                // back to 0.56 height per width.
                float aspectRatio = getVideoAspectRatio(adUrl);

                // setup video player
                videoPlayerView.bindVideoData(new VideoPlayerData.Builder()
                        .withLoop(true)
                        .withPosition(0)
                        .withCardId("preview_card_id")
                        .withParentItemId(6877L)
                        .withVideoSourceText("")
                        .withVideoUri(Uri.parse(adUrl))
                        .build()).withPlaybackChecker(this)
                        .withListener(this)
                        .withDimensHelper(new FeedDimensions(PreviewAdActivity.this))
                        .withMeasureData(new TextureMeasurer.MeasureData(aspectRatio == -1 ? 0.56f : aspectRatio));

                // createPromoPlayer is passed as the factory that builds the ExoPlayer from the
                // view's track selector and load control. It is registered before playNow asks for
                // playback.
                videoPlayerView.withVideoCallback(this::createPromoPlayer);
                videoPlayerView.playNow();
            } else if (adType.equalsIgnoreCase("FULL_PAGE")) {
                // FULL_PAGE is the only type whose eye button and safe-area overlays stay
                // reachable, and onBackIconClicked peels those overlays off only for this type.
                parentShimmerLayout.setVisibility(View.GONE);
                cardContainer.setVisibility(View.GONE);
                fullPageWrapper.setVisibility(View.VISIBLE);
                bottomNavigation.setVisibility(View.GONE);

                // load image
                Glide.with(this).load(adUrl).into(fullPageImage);
            } else if (adType.equalsIgnoreCase("FULL_PAGE_VIDEO")) {
                // FULL_PAGE_VIDEO hides the eye button, so the safe-area view cannot be opened
                // here. Unlike PROMO, no measure data is passed to the player.
                parentShimmerLayout.setVisibility(View.GONE);
                cardContainer.setVisibility(View.GONE);
                fullPageWrapper.setVisibility(View.VISIBLE);
                bottomNavigation.setVisibility(View.GONE);
                previewEye.setVisibility(View.GONE);

                fullProgressBar.setProgressDrawable(AppUtils.getDrawableSafe(this, R.drawable.progress_bg_2));
                fullVideoPlayerViewWrapper.setVisibility(View.VISIBLE);

                // load video
                fullVideoPlayerView.bindVideoData(new VideoPlayerData.Builder()
                        .withLoop(true)
                        .withPosition(0)
                        .withCardId("preview_card_id")
                        .withParentItemId(6877L)
                        .withVideoSourceText("")
                        .withVideoUri(Uri.parse(adUrl))
                        .build()).withPlaybackChecker(this)
                        .withListener(this)
                        .withDimensHelper(new FeedDimensions(PreviewAdActivity.this));

                fullVideoPlayerView.withVideoCallback(this::createFullPageVideoPlayer);
                fullVideoPlayerView.playNow();
            } else if (adType.equalsIgnoreCase("CLASSIFIED")) {
                // CLASSIFIED shows a paged grid of placeholder cards under a localized header,
                // with the bottom navigation visible and every other ad surface hidden.
                astonAdBottom.setVisibility(View.GONE);
                secondShimmerCard.setVisibility(View.GONE);
                parentShimmerLayout.setVisibility(View.GONE);
                fullPageWrapper.setVisibility(View.GONE);
                cardContainer.setVisibility(View.VISIBLE);
                bottomNavigation.setVisibility(View.VISIBLE);
                classifiedContainer.setVisibility(View.VISIBLE);
                classifiedHeader.setText(AppUtils.getLocalizedString(this, R.string.service_classified));

                // classified
                this.classifiedAdapter = new CardGridAdapter();
                classifiedViewPager.setAdapter(classifiedAdapter);

                // The adapter is set before attach, because TabLayoutMediator throws if the
                // ViewPager2 has no adapter when attached. There is one tab per page.
                TabLayoutMediator mediator = new TabLayoutMediator(classifiedTabLayout, classifiedViewPager,
                        (tab, position) -> configureClassifiedTab(tab, position));
                mediator.attach();

                // load data
                List<ClassifiedAd> data = new ArrayList<>();
                // Twelve entries with positions 1 to 12; only the second carries the ad's title,
                // URL and classified type, and the rest are placeholders around it.
                data.add(new ClassifiedAd("preview_ad_activity", "t1", 1, "", ""));
                data.add(new ClassifiedAd("ad", adTitle, 2, adUrl, adClassifiedType, "link"));
                data.add(new ClassifiedAd("preview_ad_activity", "", 3, "", ""));
                data.add(new ClassifiedAd("preview_ad_activity", "", 4, "", ""));
                data.add(new ClassifiedAd("preview_ad_activity", "", 5, "", ""));
                data.add(new ClassifiedAd("preview_ad_activity", "", 6, "", ""));
                data.add(new ClassifiedAd("preview_ad_activity", "", 7, "", ""));
                data.add(new ClassifiedAd("preview_ad_activity", "", 8, "", ""));
                data.add(new ClassifiedAd("preview_ad_activity", "", 9, "", ""));
                data.add(new ClassifiedAd("preview_ad_activity", "", 10, "", ""));
                data.add(new ClassifiedAd("preview_ad_activity", "", 11, "", ""));
                data.add(new ClassifiedAd("preview_ad_activity", "", 12, "", ""));
                // partition splits the list into consecutive groups of 4: 12 items give 3 pages
                // (1-4, 5-8, 9-12), so the ad appears on page one in the second slot and the tab
                // layout shows 3 tabs.
                List<List<ClassifiedAd>> result = Lists.partition(data, 4);
                classifiedAdapter.setCardGroups(result);
            }
        }
    }

    /**
     * Leaves each tab without text or icon, so the tabs only mark page position.
     */
    private static void configureClassifiedTab(TabLayout.Tab tab, int position) {
    }

    /**
     * Builds a SimpleExoPlayer from the track selector and load control the video view supplies;
     * the parameter names are kept as they stand.
     */
    private SimpleExoPlayer createPromoPlayer(TrackSelector mediaSourceData, LoadControl dataSourceFactory) {
        return new SimpleExoPlayer.Builder(this)
                .setTrackSelector(mediaSourceData)
                .setLoadControl(dataSourceFactory)
                .build();
    }

    /**
     * Identical to createPromoPlayer, so both video types get the same player setup.
     */
    private SimpleExoPlayer createFullPageVideoPlayer(TrackSelector mediaSourceData, LoadControl dataSourceFactory) {
        return new SimpleExoPlayer.Builder(this)
                .setTrackSelector(mediaSourceData)
                .setLoadControl(dataSourceFactory)
                .build();
    }

    @Override
    public void onCardChanged(int previousCardPosition, boolean newCard, Card currentCard) {

    }

    @Override
    public void onItemPlay(CardWrapper item, boolean manualPlay, int playPosition) {

    }

    @Override
    public void onItemPause(CardWrapper item, int playPosition) {

    }

    @Override
    public void onItemChanged(boolean userInitiated, CardWrapper newItem, int position, boolean scrolledDown) {

    }

    @Override
    public void setAdVideoPlayer(SimpleExoPlayer player) {

    }

    /**
     * Returns null: this screen keeps no separate ad player.
     */
    @Override
    public SimpleExoPlayer getAdVideoPlayer() {
        return null;
    }

    @Override
    public void onPlayerReady() {

    }

    @Override
    public void onPlayerStop() {

    }

    /**
     * Returns null: this screen offers no YouTube player.
     */
    @Override
    public YoutubeNativeVideoView getYoutubePlayer() {
        return null;
    }

    /**
     * Always false, whatever the players are doing.
     */
    @Override
    public boolean isPlaying() {
        return false;
    }

    @Override
    public void onPlayerRelease() {

    }

    /**
     * Called back by the payment-link task. On success it stores the returned booking and opens
     * its new link, and an exception from missing payment info is only logged. A failed task does
     * nothing here.
     */
    private void onPaymentLinkGenerated(boolean success, BookingsModel bookingsModel) {
        if (success) {
            try {
                booking = bookingsModel;
                openPaymentLink(booking.getPaymentInfo().getPaymentLink());
            } catch (Exception e) {
                AppLogger.logException(e);
            }
        }
    }

    /**
     * Posts a sticky FocusAnimation of type WEB_VIEW_OPEN carrying the URL, so a subscriber that
     * registers later still receives it. An empty or null URL posts nothing and logs nothing.
     */
    private void openPaymentLink(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        EventBus.getDefault().postSticky(new FocusAnimation(
                url,
                null,
                null,
                52,
                "",
                FocusHelper.FocusType.WEB_VIEW_OPEN));
        AnalyticsLogger.logLabelButtonClick("BOOKING_PAYMENT_PAY_NOW");
    }

    @Override
    public void onSeekStart() {

    }

    @Override
    public void onShowControls() {
        // The first time the controls appear, state changes switch from silent icon swaps to
        // fading the button in (see updatePlayState).
        userStarted = true;
    }

    @Override
    public void onHideControls() {

    }

    @Override
    public boolean isPlayingAt(int position) {
        return false;
    }

    @Override
    public boolean isSeekAllowed(long seekPosition) {
        // Seeking is refused between onPause and onResume.
        return !paused;
    }

    @Override
    public void setProgress2(int progress) {
        // The value becomes the bar's maximum, and onSeekTo sets the position against it: a
        // maximum of 30000 followed by onSeekTo(15000) shows the bar half full.
        getProgressView().setMax(progress);
    }

    @Override
    public void onPlayClick() {

    }

    @Override
    public void onPauseClick() {

    }

    @Override
    public void setControlsEnabled(boolean isPlaying) {
        // Passes !userStarted as showNow, so before the controls have ever appeared, the icon and
        // progress bar change without the button fading in.
        updatePlayState(isPlaying, !userStarted);
    }

    /**
     * Cancels any pending auto-hide first, so an old timer cannot hide the button after this
     * change. While playing, it shows the pause icon and the progress bar; otherwise the play icon
     * with the bar hidden. When showNow is false, the button fades in and auto-hides after 1 s
     * only while playing, so a paused video keeps its play button on screen.
     */
    public void updatePlayState(boolean isPlaying, boolean showNow) {
        getPlayPauseView().removeCallbacks(hideRunnable);
        if (isPlaying) {
            getPlayPauseView().setImageResource(R.drawable.ic_pause_accent);
            getProgressView().setVisibility(View.VISIBLE);
        } else {
            getPlayPauseView().setImageResource(R.drawable.ic_play_accent);
            getProgressView().setVisibility(View.GONE);
        }

        if (!showNow) {
            showPlayPauseButton(isPlaying);
        }
    }

    @Override
    public void onSeekTo(long position) {
        getProgressView().setProgress((int) position);
    }

    @Override
    public void onSeekEnd() {

    }

    /**
     * For FULL_PAGE, back closes one layer per press: first the info pugmark, then the safe-area
     * view, which brings back the header, eye and next button, and only then the screen. Other
     * types close at once.
     */
    @OnClick({R.id.back_icon, R.id.full_back_icon})
    public void onBackIconClicked() {
        if (adType.equalsIgnoreCase("FULL_PAGE")) {
            if (safeAreaInfoShown) {
                safeAreaInfoShown = false;
                safeAreaInfoPugmark.setVisibility(View.GONE);
                return;
            }

            if (safeAreaWrap.getVisibility() == View.VISIBLE) {
                safeAreaWrap.setVisibility(View.GONE);
                safeAreaAlignmentWrap.setVisibility(View.GONE);
                fullHeader.setVisibility(View.VISIBLE);
                previewEye.setVisibility(View.VISIBLE);
                fullNext.setVisibility(View.VISIBLE);
                return;
            }
        }

        AnalyticsLogger.logLabelButtonClick("PREVIEW_AD_CLOSED");
        finish();
    }

    @Override
    public void onBackPressed() {
        // Routes system back through the same layered logic as the on-screen back icons.
        onBackIconClicked();
    }

    /**
     * Every branch reaches finish(); only "next" and the default set RESULT_OK, and draft or pay
     * clicks without a matching booking just close the screen.
     */
    @OnClick({R.id.full_next, R.id.next})
    public void onNextClicked() {
        if (nextBtnType.equalsIgnoreCase("draft")) {
            AnalyticsLogger.logLabelButtonClick("PREVIEW_AD_DRAFT_NEXT");
            // Only a booking flagged as draft is opened for editing. The sticky BookingsHolder is
            // posted before startActivity, so the edit screen gets the booking when it registers.
            if (booking != null && booking.getIsDraft()) {
                Intent intent = new Intent(this, CreateBookingActivity.class);
                intent.putExtra("BOOKING_ID", booking.getId());
                intent.putExtra("ACTION", "EDIT");

                AnalyticsLogger.logLabelButtonClick("BOOKING_EDIT_BOOKING");
                EventBus.getDefault().postSticky(new BookingsHolder(booking));
                startActivity(intent);
            }
        } else if (nextBtnType.equalsIgnoreCase("pay")) {
            AnalyticsLogger.logLabelButtonClick("PREVIEW_AD_PAY_NOW");
            // Payment is offered only when the status matches PENDING or FAILED, ignoring letter
            // case.
            if (booking != null && booking.getPaymentInfo() != null && !TextUtils.isEmpty(booking.getPaymentInfo().getStatus()) &&
                    (Constants.BookingPaymentStatus.PENDING.toString().equalsIgnoreCase(booking.getPaymentInfo().getStatus()) ||
                            Constants.BookingPaymentStatus.FAILED.toString().equalsIgnoreCase(booking.getPaymentInfo().getStatus()))) {

                // An expired link is regenerated by the task and then opened through
                // onPaymentLinkGenerated; otherwise the existing link opens right away.
                if (booking.getPaymentLinkExpired()) {
                    MainApplication.getInstance().getAppComponent().getTaskManager()
                            .startPaymentLinkTask(booking.getId(), (success, bookingsModel) -> onPaymentLinkGenerated(success, bookingsModel));

                    AnalyticsLogger.logLabelButtonClick("BOOKING_REGENERATE_PAYMENT_LINK");
                } else {
                    openPaymentLink(booking.getPaymentInfo().getPaymentLink());
                }
            }
        } else if (nextBtnType.equalsIgnoreCase("next")) {
            AnalyticsLogger.logLabelButtonClick("PREVIEW_AD_NEXT");
            setResult(RESULT_OK);
        } else {
            AnalyticsLogger.logLabelButtonClick("PREVIEW_AD_DONE");
            setResult(RESULT_OK);
        }

        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both player views exist in the layout whatever the ad type, so both are stopped.
        videoPlayerView.stopState();
        fullVideoPlayerView.stopState();
    }

    /**
     * Shows the safe-area overlay and hides the header, eye and next button; for FULL_PAGE,
     * onBackIconClicked undoes these steps in reverse.
     */
    @OnClick(R.id.preview_eye)
    public void onEyeClicked() {
        AnalyticsLogger.logLabelButtonClick("PREVIEW_AD_EYE_CLICKED");
        safeAreaWrap.setVisibility(View.VISIBLE);
        safeAreaAlignmentWrap.setVisibility(View.VISIBLE);
        fullHeader.setVisibility(View.GONE);
        previewEye.setVisibility(View.GONE);
        fullNext.setVisibility(View.GONE);
    }

    /**
     * Sticky, so a BookingsHolder posted before this screen registers in onResume is delivered on
     * registration, on the main thread. A null event clears the booking.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BookingsHolder event) {
        booking = event != null ? event.getBookings() : null;
    }

    /**
     * Toggles the info pugmark. Analytics are logged only when it opens, not when it closes.
     */
    @OnClick(R.id.safe_area_i_icon)
    public void onSafeAreaInfoClicked() {
        if (safeAreaInfoShown) {
            safeAreaInfoShown = false;
            safeAreaInfoPugmark.setVisibility(View.GONE);
        } else {
            AnalyticsLogger.logLabelButtonClick("SAFE_AREA_INFO_CLICKED");
            safeAreaInfoShown = true;
            safeAreaInfoPugmark.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.full_video_player_view)
    public void onVideoClicked() {
        // A tap on the full-page video always shows the button and schedules its hide 1 s later,
        // whatever the play state.
        showPlayPauseButton(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Set before the players pause, so seeks are refused from this point on.
        paused = true;
        videoPlayerView.pauseNow();
        fullVideoPlayerView.pauseNow();
        FocusHelper.getInstance().clearFocus();
        // Pairs with the register call in onResume, so sticky events reach this screen only while
        // it is in the foreground.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
        // Focus is set on every resume because onPause clears it.
        FocusHelper.getInstance().setFocus(this, FocusHelper.FocusType.PREVIEW_AD_ACTIVITY);
        EventBus.getDefault().register(this);
    }

    @OnClick({R.id.playPauseBt, R.id.fullPlayPauseBt})
    public void onPlayPauseButtonClicked() {
        // Before the controls have ever appeared, the first click forces the pause icon and shows
        // the progress bar without fading the button in; userStarted itself is left unchanged.
        if (!userStarted) {
            updatePlayState(true, true);
        }
        // Called on both player views, whichever one is actually showing.
        videoPlayerView.pauseOnDetach();
        fullVideoPlayerView.pauseOnDetach();
    }
}
