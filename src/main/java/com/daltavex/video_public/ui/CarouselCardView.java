/*
 * Shows a parent card's media as a swipeable ViewPager2 carousel inside a feed card, with an
 * author or group header, follow button, title and byline mention links, summary, call-to-action,
 * like and comment counts, and playback controls. createView inflates and binds the layout and
 * calls initViews. bindCarousel, or rebindCard, then builds one carousel entry per media item,
 * hides the single-player controls, registers a page callback and calls bindCardData to fill the
 * text and state from slot "0" of cardMap. onVisibilityChanged starts or stops carousel playback
 * and flushes buffering stats, and EventBus handlers keep like, follow, volume and group state in
 * step. recycle undoes these registrations and resets the shared fields (cardMap, currentPage,
 * progressBars, barStates and the follow flags) so the instance can be bound again.
 */
package com.daltavex.video_public.ui;

import carousel.ActionRunnable;
import carousel.CarouselAdapter;
import carousel.CarouselPage;
import carousel.CtaClickListener;
import carousel.ResetRunnable;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.TooltipCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cardview.BaseCardView;
import cardview.CardActionListener;
import cardview.ControlsHost;
import cardview.PlaybackHost;
import cardview.PlayerHost;
import cardview.SeekHost;
import cardview.VideoCardHost;

import com.daltavex.video_public.R;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AnalyticsLogger;
import com.daltavex.video_public.helpers.BannerRefreshEvent;
import com.daltavex.video_public.helpers.AppUtils;
import app.media.UserDataHelper;
import com.daltavex.video_public.helpers.CommentsOpenEvent;
import com.daltavex.video_public.helpers.Constants;
import com.daltavex.video_public.helpers.CrashLogger;
import com.daltavex.video_public.helpers.FeatureFlags;
import com.daltavex.video_public.helpers.FollowChangedEvent;
import com.daltavex.video_public.helpers.GroupFollowEvent;
import app.media.ContentHolder;
import com.daltavex.video_public.helpers.ImageQualityUtils;
import app.media.LikeCacheHolder;
import com.daltavex.video_public.helpers.LiveScoreEvent;
import com.daltavex.video_public.helpers.LocalStore;
import app.media.ColoredLinkSpan;
import app.media.PairStore;
import com.daltavex.video_public.helpers.RefreshEvent;
import app.media.AdStub;
import com.daltavex.video_public.helpers.ActivityUtils;
import app.media.ActiveState;
import com.daltavex.video_public.models.CardWrapper;
import com.daltavex.video_public.models.GenericCard;
import com.daltavex.video_public.models.SearchGroup;
import com.daltavex.video_public.models.LikeCacheModel;
import com.daltavex.video_public.models.MediaInfo;
import com.daltavex.video_public.models.Tenant;
import com.daltavex.video_public.models.TopBarCta;
import com.daltavex.video_public.models.UserAction;
import com.daltavex.video_public.models.VideoSize;
import com.daltavex.video_public.models.cards.Card;
import com.daltavex.video_public.models.cards.VideoCard;
import com.daltavex.video_public.networks.models.UserProfile;
import com.daltavex.video_public.ui.activity.CommentsActivity;
import com.daltavex.video_public.ui.activity.GroupPageActivity;
import com.daltavex.video_public.ui.activity.HashTagActivity;
import com.daltavex.video_public.ui.activity.Home.HomeActivity;
import com.daltavex.video_public.ui.activity.LikeListActivity;
import com.daltavex.video_public.ui.activity.OtherPersonProfileActivity;
import com.daltavex.video_public.ui.activity.SingleCardActivity;
import com.daltavex.video_public.ui.customviews.BottomBarView;
import com.daltavex.video_public.ui.customviews.TopBarView;
import com.daltavex.video_public.ui.customviews.VideoForwardView;
import com.daltavex.video_public.ui.customviews.VideoRewindView;
import com.daltavex.video_public.ui.shapeimage.RoundedImageView;
import com.daltavex.video_public.ui.videoplayer.VideoPlayer;
import com.google.gson.Gson;

import common.ViewUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

import p1.ContextCompat;

import pager.PageChangeCallback;

import prefs.AppPreferences;

import com.daltavex.video_public.ui.customviews.SpanClickTouchListener;

import widgets.ShareViewHelper;
import widgets.SubscribeButtonBinder;

import y8.A0_2;

/**
 * Serves as the video, player, playback, controls and seek host for one carousel card, and reports
 * itself as view type "CAROUSEL" with card type NEWS.
 */
public class CarouselCardView extends BaseCardView implements VideoCardHost, PlayerHost, PlaybackHost, ControlsHost, SeekHost {

    /**
     * Fixed at construction. createView and initViews read it to choose between full-screen layout
     * params with a full-screen top space, and a padded layout whose video height is computed from
     * the screen width.
     */
    public final boolean fullScreen;

    /**
     * Only stores the flag. No view exists until createView runs, so nothing else can be called
     * usefully before that.
     */
    public CarouselCardView(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    /**
     * A single instance is reused by every fade-in that showPlayPauseButton builds, instead of
     * allocating one per tap.
     */
    public final AccelerateInterpolator interpolator = new AccelerateInterpolator();
    /**
     * Keyed by page index as a string. initViews always registers a bar under "0", and
     * setProgressMax looks up the bar for currentPage. onByLineClicked, onLinkClicked and
     * onRightClicked use size() as a page count, so with only "0" present the last page index is
     * 0. recycle drops every key except "0".
     */
    public final HashMap<String, ProgressBar> progressBars = new HashMap<>();
    /**
     * true marks a bar in use by this card, and false marks it free. initViews reuses the first
     * bar it finds mapped to false. recycle marks the "0" bar false and detaches the others from
     * progressBarLayout.
     */
    public final HashMap<ProgressBar, Boolean> barStates = new HashMap<>();
    @BindView(R.id.progressBarLayout)
    LinearLayout progressBarLayout;
    @BindView(R.id.topBarView)
    TopBarView topBarView;
    @BindView(R.id.bottomBarView)
    BottomBarView bottomBarView;
    @BindView(R.id.bottomSpace)
    View bottomSpace;
    @BindView(R.id.subDetailView)
    TextView subDetailView;
    @BindView(R.id.tempSummaryView)
    TextView tempSummaryView;
    @BindView(R.id.summaryView)
    TextView summaryView;
    @BindView(R.id.ctaBtn)
    Button ctaButton;
    @BindView(R.id.authorNameTv)
    TextView authorNameTv;
    @BindView(R.id.bioTv)
    TextView bioTv;
    @BindView(R.id.playPauseBt)
    ImageView playPauseBt;
    @BindView(R.id.seekBack)
    VideoRewindView seekBackView;
    @BindView(R.id.seekForward)
    VideoForwardView seekFrwdView;
    @BindView(R.id.volumeBt)
    ImageView volumeBt;
    @BindView(R.id.topGroup)
    Group topGroup;
    @BindView(R.id.verifiedIconViewGroup)
    Group verifiedIconViewGroup;
    @BindView(R.id.userIcon)
    ImageView userIcon;
    @BindView(R.id.moreIcon)
    ImageView moreIcon;
    @BindView(R.id.videoPlayer)
    VideoPlayer videoPlayer;
    @BindView(R.id.videoTitle)
    TextView videoTitle;
    @BindView(R.id.likeIcon)
    ImageView likeIcon;
    @BindView(R.id.commentIcon)
    ImageView commentIcon;
    @BindView(R.id.chatIcon)
    ImageView chatIcon;
    @BindView(R.id.questionIcon)
    ImageView questionIcon;
    @BindView(R.id.likeCountTv)
    TextView likeCountTv;
    @BindView(R.id.commentCountTv)
    TextView commentCountTv;
    @BindView(R.id.timerTextTv)
    TextView timerTextTv;
    @BindView(R.id.pinCommentContainer)
    LinearLayout pinCommentContainer;
    @BindView(R.id.pinnedComment)
    TextView pinnedComment;
    @BindView(R.id.pinCommentUserProfile)
    RoundedImageView pinCommentUserIcon;
    @BindView(R.id.commentContainer)
    LinearLayout commentContainer;
    @BindView(R.id.groupIndicator)
    ImageView groupIndicator;
    @BindView(R.id.timerHeaderTv)
    TextView timerHeaderTv;
    @BindView(R.id.followUserBt)
    TextView followUserBt;
    @BindView(R.id.followGroup)
    Group followGroup;
    @BindView(R.id.verifiedBadge)
    ImageView verifiedBadge;
    @BindView(R.id.cta)
    TextView cta;
    @BindView(R.id.stateText)
    TextView stateText;
    @BindView(R.id.stateTextConatiner)
    LinearLayout stateTextConatiner;
    @BindView(R.id.carouselIndicatorContainer)
    LinearLayout carouselIndicatorContainer;
    @BindView(R.id.autoPlayTimerBgShadow)
    View autoPlayTimerBgShadow;
    @BindView(R.id.topSeparator)
    View topSeparator;
    @BindView(R.id.playerShadow)
    View playerShadow;
    @BindView(R.id.actionIconBg)
    View actionIconBg;
    @BindView(R.id.whatsAppShareLayout)
    View whatsAppShareLayout;
    @BindView(R.id.topSpace)
    View topSpace;
    @BindView(R.id.parentContainer)
    ConstraintLayout parentContainer;
    @BindView(R.id.liveContainer)
    LinearLayout liveContainer;
    @BindView(R.id.liveCountContainer)
    FrameLayout liveCountContainer;
    @BindView(R.id.liveCountText)
    TextView liveCountText;
    @BindView(R.id.carouselView)
    ViewPager2 carouselView;
    /**
     * Rebuilt on every bindCardData pass at page 0 from the parsed title text, with a
     * ColoredLinkSpan over each mention that resolves to a key.
     */
    public SpannableString titleSpannable;
    /**
     * Maps a mention key to a Pair whose first value is the link type ("tag", "user" or "card",
     * compared in onLinkClicked) and whose second value is the label that findMentionKey matches.
     * bindCardData first merges the byline's entries into it and then replaces it with the title's
     * entries, so after a bind it holds the title's map.
     */
    public HashMap<String, Pair<String, String>> mentionMap;
    @BindView(R.id.playerParentContainer)
    FrameLayout playerParentContainer;
    @BindView(R.id.leftClick)
    View leftClick;
    @BindView(R.id.rightClick)
    View rightClick;
    @BindView(R.id.cancelTimerTv)
    TextView cancelTimerTv;

    /**
     * Both are set in createView. context comes from the parent ViewGroup and is cast to Activity
     * for login flows and transitions, so it must be an Activity there.
     */
    public Context context;
    public View itemView;
    /**
     * Parsed from the card's group JSON in bindCardData and handed to GroupPageActivity through a
     * ContentHolder when the author area is tapped.
     */
    public SearchGroup groupInfo;
    /**
     * Holds the group id when the card is shown as a group post, and otherwise the card's author
     * id. Follow and group events are ignored unless their id matches this value
     * case-insensitively.
     */
    public String authorId;
    public String authorName;
    /**
     * Set by setActionListener. canPlayCard, onVisibilityChanged and createPlayer call it without
     * a null check, so it must be set before the card is shown or played.
     */
    public CardActionListener parentListener;
    /**
     * Loaded in initViews and set to null in recycle. While it is null, scheduleFollowHide does
     * nothing.
     */
    public Animation followAnimation;
    /**
     * Together these decide which follow label, colour and visibility updateFollowButton and
     * shouldShowFollowButton use. isGroup selects whether groupFollowed or userFollowed applies.
     */
    public boolean isGroup;
    public boolean userFollowed;
    public boolean userVerified;
    public boolean groupFollowed;
    public boolean liked;
    /**
     * replayCount limits retryPlayback to a single retry until recycle resets it. bufferingTime
     * and totalDuration accumulate through onProgress and are flushed to preferences when the card
     * is hidden.
     */
    public int likeCount, replayCount, position, bufferingTime, totalDuration;
    /**
     * Points at the wrapper in slot "0" after a bind at page 0. It is null after recycle, which is
     * why most handlers check it first.
     */
    public CardWrapper currentCard;
    /**
     * Created lazily by scheduleFollowHide. cancelFollowAnimations and updateFollowButton remove
     * followHideRunnable from it when it exists.
     */
    public Handler handler;
    /**
     * seekEnabled comes from the feature flag in initViews and decides whether showPlayPauseButton
     * also fades in the seek and volume buttons. carouselReady is set once an adapter is attached
     * and cleared in recycle.
     */
    public boolean seekEnabled, carouselReady, carouselScrolled;
    /**
     * carouselCount is the number of state cards from refreshCards; while it is 0, taps on the
     * left or right area toggle play/pause. carouselSize is the number of media items in the
     * current carousel and drives the indicator dots.
     */
    public int carouselCount, carouselSize;
    public PageChangeCallback pageChangeCallback;
    /**
     * Counts play/pause taps since the card last became visible. onVisibilityChanged(true) resets
     * it to 0.
     */
    public int playPauseClicks = 0;
    public boolean pendingReset = false;
    /**
     * Posted on playPauseBt 2000 ms after the button is shown while playing. It is removed when
     * the button is re-shown and in recycle.
     */
    public ActionRunnable hidePlayPauseRunnable = new ActionRunnable(this, 5);
    /**
     * Attached to the fade-out AnimatorSet that setControlsVisible(false) builds.
     */
    public final CarouselAnimatorListener animatorListener = new CarouselAnimatorListener(this, 0);
    /**
     * Key "0" always holds the parent card. populateCards appends further cards under consecutive
     * keys "1", "2" and so on.
     */
    public final HashMap<String, CardWrapper> cardMap = new HashMap<>();
    /**
     * bindCardData fills views only while this is 0. onByLineClicked and onLinkClicked move it to
     * the last progress bar index, previousPage decrements it, and populateCards(reset) and
     * recycle return it to 0.
     */
    public int currentPage = 0;
    /**
     * Posted by scheduleFollowHide and removed in cancelFollowAnimations and updateFollowButton.
     */
    public ActionRunnable followHideRunnable = new ActionRunnable(this, 0);
    public ResetRunnable resetRunnable = new ResetRunnable(this, 0);
    /**
     * Created fresh in each bindCarousel that has media. recycle resets its video pages, clears
     * its page map and drops the reference.
     */
    public CarouselAdapter carouselAdapter;
    /**
     * isLoopEnabled returns it, and onSummaryClick opens the full summary only while it is true.
     */
    public boolean summaryOverflow;
    /**
     * Set through setSummaryExpanded. While it is true, a tap on the summary does nothing.
     */
    public boolean fullSummaryShown;

    /**
     * The body is empty, so both a tap on cancelTimerTv and the call from onVisibilityChanged when
     * the card hides have no effect.
     */
    @OnClick(R.id.cancelTimerTv)
    public void cancelTimerClicked() {
    }

    @Override
    public final void openComments() {
        // Nothing opens without a parent card in slot "0", for example after recycle cleared
        // cardMap.
        if (cardMap.get("0") == null || cardMap.get("0").getCard() == null) {
            return;
        }

        // Outside HomeActivity, a separate CommentsActivity is started and the event is handed
        // over before startActivity runs. Inside HomeActivity, only an event carrying a height is
        // sent and no activity starts.
        if (!(context instanceof HomeActivity)) {
            Intent intent = new Intent(context, CommentsActivity.class);
            EventBus.getDefault().k(new CommentsOpenEvent(cardMap.get("0").getCard(), position));
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(2130772038, 2130772042);
        } else {
            int height;
            // When COMMENTS_HEIGHT is unset (-1), the height is the player's on-screen top plus
            // its height; a player at y = 200 that is 608 px tall gives 808. Any stored value
            // makes the height a fixed 800, whatever that value is.
            if (AppPreferences.getInstance().prefs.getInt("COMMENTS_HEIGHT", -1) == -1) {
                //defaulting to card video height
                int[] location = {0, 0};
                videoPlayer.getLocationOnScreen(location);
                int y = location[1];
                height = videoPlayer.getHeight() + y;
            } else {
                height = 800;
            }
            EventBus.getDefault().k(new CommentsOpenEvent(cardMap.get("0").getCard(), position, height));
        }
    }

    @Override
    public final View getItemView() {
        return itemView;
    }

    @Override
    public final void setActionListener(CardActionListener listener) {
        this.parentListener = listener;
    }

    @Override
    public final void retryPlayback() {
        // Allows one retry per binding. replayCount goes from 0 to 1, and later calls are skipped
        // until recycle sets it back to 0.
        if (replayCount < 1 && videoPlayer != null) {
            replayCount++;
            videoPlayer.reset();
            videoPlayer.play(true);
        }
    }

    @Override
    public final void updateCards(GenericCard card, List<GenericCard> cardList, boolean shouldReset) {
        // The parent is bound first so slot "0" and currentCard are current before the extra cards
        // are appended or the map is rebuilt.
        bindCardData(card);
        populateCards(card, cardList, shouldReset);
    }

    @Override
    public final void refreshCards(Card card, boolean shouldReset) {
        // The card must be a VideoCard, or the cast throws ClassCastException.
        GenericCard genericCard = ((VideoCard) card).getCard();
        bindCardData(genericCard);
        ArrayList<GenericCard> stateCards = LocalStore.getStateCards(genericCard);
        // carouselCount changes only for a non-empty state list, so an empty list keeps the
        // previous count.
        if (!AppUtils.isCollectionEmpty(stateCards)) {
            carouselCount = stateCards.size();
        }
        populateCards(genericCard, stateCards, shouldReset);
    }

    /**
     * With shouldReset, the map is cleared, the parent goes to "0" and the list fills "1" to "n".
     * Without it, numbering continues from the current size: a map holding "0", "1" and "2" that
     * receives two cards gains "3" and "4". Duplicate cards get separate keys.
     */
    public final void populateCards(GenericCard parentCard, List<GenericCard> cardList, boolean shouldReset) {
        int i = cardMap.size();
        if (shouldReset) {
            cardMap.clear();
            cardMap.put("0", new CardWrapper(parentCard));
            i = 1;
        }
        for (int j = 0; j < cardList.size(); j++) {
            CardWrapper cardItem = new CardWrapper(cardList.get(j));
            cardMap.put("" + i, cardItem);
            i++;
        }

        // currentPage returns to 0 only together with a rebuilt map, so an append keeps the page
        // the user is on.
        if (shouldReset) {
            currentPage = 0;
        }
    }

    @Override
    public final void seekTo(long pos) {
        videoPlayer.seekTo(pos);
    }

    @Override
    public final View getPlayerView() {
        return videoPlayer;
    }

    @Override
    public final void setSummaryExpanded(boolean value) {
        fullSummaryShown = value;
    }

    @Override
    public final View createView(final ViewGroup parent) {
        // Inflated with attachToRoot false, so the parent is used only for layout params and the
        // view is returned unattached.
        itemView = LayoutInflater.from(parent.getContext()).inflate(2131558529, parent, false);
        // context has to be set before ButterKnife.bind and initViews, because initViews reads
        // strings, drawables and animations through it.
        this.context = parent.getContext();

        ButterKnife.bind(this, itemView);

        if (playerParentContainer != null) {
            // Clips the player container's children to its outline. The posted
            // CarouselPostRunnable runs from the container's message queue after this method
            // returns.
            playerParentContainer.setClipToOutline(true);
            playerParentContainer.post(new CarouselPostRunnable(this, 0));
        }

        // Runs after ButterKnife.bind because it configures the bound views.
        initViews();

        ConstraintLayout.LayoutParams params;
        // In full screen, new layout params are built for the parent container and the bottom bar.
        // Otherwise the container gets bottom padding and the bar keeps its existing params with
        // zero margins.
        if (fullScreen) {
            ConstraintLayout.LayoutParams parentParams = new ConstraintLayout.LayoutParams(-1);
            params = new ConstraintLayout.LayoutParams(-1);
            params.j = R.id.bottom_bar_view;
            parentContainer.setLayoutParams(parentParams);
        } else {
            parentContainer.setPadding(0, 0, 0, AppUtils.getDimensionPixelsCeil(2131165305));
            params = (ConstraintLayout.LayoutParams) bottomBarView.getLayoutParams();
            params.setMargins(0, 0, 0, 0);

            ViewGroup.LayoutParams videoLayoutParam = videoPlayer.getLayoutParams();
            // The player height is derived from the width: for a width of 1080 px, 1080 × 0.5625 =
            // 607.5, which Math.ceil rounds up to 608.
            videoLayoutParam.height = (int) Math.ceil(dimens.getWidth() * 0.5625);
            videoPlayer.setLayoutParams(videoLayoutParam);
        }
        // Both branches end by applying the chosen params to the bottom bar and clearing its
        // padding.
        bottomBarView.setLayoutParams(params);
        bottomBarView.setPadding(0, 0, 0, 0);

        return itemView;
    }

    @Override
    public final void bindCarousel(Card carouselCard, int position, List<GenericCard> effectiveCards) {
        // The card must be a VideoCard. Carousel setup happens only when its media list is
        // non-null and non-empty; otherwise the player and controls set by initViews are left as
        // they are.
        GenericCard parentCard = ((VideoCard) carouselCard).getCard();

        List<GenericCard> infoCards = new ArrayList<>(),
                actualCards = new ArrayList<>();

        if (parentCard.getMediaList() != null && !parentCard.getMediaList().isEmpty()) {
            // Generate a card for every media url
            ArrayList<MediaInfo> uniqMediaInfoList = new ArrayList<>(parentCard.getMediaList());
            for (MediaInfo mediaInfo : uniqMediaInfoList) {
                // Each copy starts from the parent card so it keeps every other field, then takes
                // the URL, thumbnail, height/width ratio and type of its media item.
                GenericCard card = new GenericCard(parentCard);
                card.setVideoUrl(mediaInfo.getMediaUrl());
                card.setThumbnailUrl(mediaInfo.getThumbnailUrl());
                card.setHwRatio(mediaInfo.getHwRation());
                card.setMediaType(mediaInfo.getType());
                infoCards.add(card);
            }

            // The id comes from the same hashForTab that canPlayCard uses, formatted as a string
            // and parsed back to a long; a hash of 12345 yields 12345L.
            long carouseId = Long.parseLong("" + AppUtils.hashForTab(false, parentCard.getId(), null, null));
            carouselAdapter = new CarouselAdapter(context, uniqMediaInfoList, parentListener, carouseId, dimens, carouselView, this);
            if (carouselView != null) {
                carouselView.setAdapter(carouselAdapter);
                // Keeps one page on each side of the current page created by ViewPager2, so a
                // neighbouring item is ready before it is swiped in.
                carouselView.setOffscreenPageLimit(1);
                carouselReady = true;

                carouselSize = uniqMediaInfoList.size();
                if (carouselIndicatorContainer != null) {
                    // Dots appear only when there is more than one media item. Each dot is 8 dp
                    // square and every dot after the first gets a 6 dp left margin, so three items
                    // take 8+6+8+6+8 = 36 dp, and the first dot starts selected.
                    if (!carouselReady || carouselSize <= 1) {
                        carouselIndicatorContainer.setVisibility(View.GONE);
                        carouselIndicatorContainer.removeAllViews();
                    } else {
                        carouselIndicatorContainer.setVisibility(View.VISIBLE);
                        carouselIndicatorContainer.removeAllViews();
                        int indicatorMargin = AppUtils.dpToPx(6);
                        for (int i = 0; i < carouselSize; i++) {
                            View indicatorView = new View(context);
                            LinearLayout.LayoutParams indicatorLp =
                                    new LinearLayout.LayoutParams(AppUtils.dpToPx(8), AppUtils.dpToPx(8));
                            if (i != 0) {
                                indicatorLp.setMargins(indicatorMargin, 0, 0, 0);
                            }
                            indicatorView.setLayoutParams(indicatorLp);
                            indicatorView.setBackgroundResource(2131230987);
                            indicatorView.setSelected(i == 0);
                            carouselIndicatorContainer.addView(indicatorView);
                        }
                    }
                }

                // Disable player
                if (videoPlayer != null) {
                    // Each carousel page carries its own VideoPlayer (see recycle), so the card's
                    // own player and its seek, volume, play/pause and shadow overlays are disabled
                    // and hidden.
                    videoPlayer.disable();
                    videoPlayer.setVisibility(View.GONE);
                }
                if (seekBackView != null) {
                    seekBackView.setVisibility(View.GONE);
                }
                if (seekFrwdView != null) {
                    seekFrwdView.setVisibility(View.GONE);
                }
                if (volumeBt != null) {
                    volumeBt.setVisibility(View.GONE);
                }
                if (playPauseBt != null) {
                    playPauseBt.setVisibility(View.GONE);
                }
                if (playerShadow != null) {
                    playerShadow.setVisibility(View.GONE);
                }

                // A callback kept from an earlier bind is passed to carouselView.i before a new
                // PageChangeCallback is created and passed to carouselView.e. An exception from
                // the first call is swallowed so the rebind continues.
                if (pageChangeCallback != null) {
                    try {
                        carouselView.i(pageChangeCallback);
                    } catch (Exception e) {
                        // the callback may already have been unregistered
                    }
                }
                pageChangeCallback = new PageChangeCallback(this, 1);
                carouselView.e(pageChangeCallback);

                if (leftClick != null) {
                    // With the side tap areas gone and unclickable, onLeftClicked and
                    // onRightClicked cannot fire until onVisibleRangeChanged makes the areas
                    // visible again.
                    leftClick.setVisibility(View.GONE);
                }
                if (rightClick != null) {
                    rightClick.setVisibility(View.GONE);
                }
                if (leftClick != null) {
                    leftClick.setClickable(false);
                }
                if (rightClick != null) {
                    rightClick.setClickable(false);
                }
            }
        }

        this.position = position;
        if (!AppUtils.isNotOnFeedScreen(context)) {
            // On a feed screen, the card at position 1 hides its top separator and every other
            // position shows it.
            topSeparator.setVisibility(position == 1 ? View.INVISIBLE : View.VISIBLE);
        }

        // A bound carousel is moved back to its first item without animation and the first dot is
        // selected. The CarouselPostRunnable runs after this method returns.
        if (carouselSize > 0 && carouselView != null) {
            carouselScrolled = true;
            carouselView.setCurrentItem(0, false);
            carouselView.post(new CarouselPostRunnable(this, 1));

            updateIndicator(0);
        }

        // The map is rebuilt with only the parent before bindCardData, which then finds slot "0"
        // and replaces its card in place.
        cardMap.clear();
        cardMap.put("0", new CardWrapper(parentCard));
        bindCardData(parentCard);
        Bundle bundle;
        // Slot "0" was filled just above, so the bundle comes from its wrapper.
        if (cardMap != null && cardMap.get("0") != null) {
            bundle = cardMap.get("0").getBundle();
        } else {
            bundle = AppUtils.parseBundle(parentCard.getDataStr());
        }
        topBarView.bind(context, parentCard, position, bundle);
        bottomBarView.bind(context, parentCard, position, bundle);

        if (!EventBus.getDefault().f(this))
            EventBus.getDefault().m(this);
        // The type check is case-insensitive, so "live_video" also shows the live container.
        if (parentCard.getType().equalsIgnoreCase("LIVE_VIDEO")) {
            liveContainer.setVisibility(View.VISIBLE);
        } else {
            liveContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public final int getSummaryLength() {
        // Returns the summary's length, 0 for an empty summary, and -1 when there is no bound card
        // or no summary.
        if (currentCard != null && currentCard.getSummary() != null) {
            return currentCard.getSummary().length();
        }
        return -1;
    }

    @Override
    public final boolean canAutoPlay() {
        // Auto-play needs all four conditions: a player, no global pause, a prepared player and
        // auto-play enabled in preferences.
        return videoPlayer != null && !MainApplication.playbackPaused && videoPlayer.isPrepared()
                && AppPreferences.getInstance().isAutoPlayEnabled();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVolumeSettingsChangedEvent(ActiveState volumeChangedEvent) {
        // The icon is switched on when the event is inactive. onVolumeClick posts
        // ActiveState(!muted) before changing the flag, so unmuting sends false and turns the icon
        // on.
        setVolumeIconStatus(!volumeChangedEvent.isActive());
    }

    public final boolean canPlayCard() {
        // With no bound card, -1 is passed, and the listener alone decides whether play is
        // allowed.
        long parentId = -1;
        if (currentCard != null && currentCard.getCard() != null) {
            boolean reply = currentCard.isReply();
            parentId = AppUtils.hashForTab(reply, currentCard.getCard().getId(), currentCard.getParentId(), currentCard.getFeedId());
        }
        return parentListener.canPlay(parentId);
    }

    @Override
    public final void hideControls() {
        // setControlsVisible(true) hides the play/pause, seek, volume and shadow views at once,
        // with no fade.
        setControlsVisible(true);
    }

    @Override
    public final void setVolumeBtVisibility(boolean visible) {
    }

    @Override
    public final void onVisibilityChanged(boolean visible) {
        // On HomeActivity's feed tab, the top separator is hidden while the card is visible and
        // shown again when it leaves.
        if ((context instanceof HomeActivity) && ((HomeActivity) context).isFeedTabSelected()) {
            topSeparator.setVisibility(visible ? View.INVISIBLE : View.VISIBLE);
        }
        if (visible) {
            playPauseClicks = 0;
            parentListener.onCardVisible(true);

            topBarView.onVisible();
            bottomBarView.onVisible();

            updateFollowText();
            applyLayoutDimens();

            // Only a verified author shown with the new verified view and not yet followed gets
            // the follow-hide runnable, posted with no delay.
            if (currentCard != null && userVerified && currentCard.shouldShowNewVerifiedView()
                    && (isGroup ? !groupFollowed : !userFollowed)) {
                scheduleFollowHide(false);
            }

            // Only the current pager item is started, and only when auto-play is on and playback
            // is not globally paused.
            if (carouselAdapter != null) {
                ViewPager2 vp = carouselView;
                if (vp != null) {
                    int curViewedItem = vp.getCurrentItem();
                    if (AppPreferences.getInstance().isAutoPlayEnabled() && !MainApplication.playbackPaused) {
                        carouselAdapter.startPlayback(curViewedItem);
                    }
                }
            }

            if (currentCard != null && currentCard.getCard() != null) {
                ShareViewHelper.showMostShared(whatsAppShareLayout, currentCard.getCard().getIsMostShared());
            }

        } else {
            // Hiding resets controls, follow animations and share state, and stops every carousel
            // page through the adapter.
            setControlsVisible(true);
            cancelTimerClicked();
            cancelFollowAnimations();
            // Buffering stats are flushed only with the feature flag on and a live player. For
            // example, 300 ms collected through onProgress plus 200 ms reported by a started
            // player stores 500 together with the duration, and the counters then return to 0.
            if (videoPlayer != null && !videoPlayer.isReleased() && FeatureFlags.instance.isBufferingStatsEnabled()) {
                if (videoPlayer.hasStarted()) {
                    bufferingTime += videoPlayer.getBufferingTime();
                    totalDuration = (int) videoPlayer.getTotalDuration();
                }

                if (bufferingTime > 0) {
                    AppPreferences.getInstance().addBufferingStats(bufferingTime, totalDuration);
                }
                videoPlayer.resetStats();
                bufferingTime = 0;
                totalDuration = 0;
            }
            topBarView.onHidden();
            bottomBarView.onHidden();
            if (carouselAdapter != null) {
                carouselAdapter.stopPlayback();
            }
            // When the follow button should still show, it is redrawn with
            // checkForZeroFollowStatus set, so a followed state hides the whole follow group.
            if (shouldShowFollowButton())
                updateFollowButton(true);

            ShareViewHelper.reset(whatsAppShareLayout);
        }
    }

    @Override
    public final boolean isLoopEnabled() {
        return summaryOverflow;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowStatusChanged(FollowChangedEvent followChangedEvent) {
        // A null event, a null user id or an id that differs from authorId (ignoring case) leaves
        // the card unchanged.
        if (followChangedEvent == null || followChangedEvent.userId == null || !followChangedEvent.userId.equalsIgnoreCase(authorId))
            return;

        userFollowed = followChangedEvent.followed;
        updateFollowButton(false);
    }

    public final void cancelFollowAnimations() {
        if (followUserBt.animate() != null) {
            followUserBt.animate().cancel();
        }
        if (followAnimation != null) {
            // The listener is detached before cancel so that cancelling does not run its end
            // callback.
            followAnimation.setAnimationListener(null);
            followAnimation.cancel();
        }

        if (handler != null) {
            handler.removeCallbacks(followHideRunnable);
        }
    }

    @Override
    public final Card.Type getCardType() {
        return Card.Type.NEWS;
    }

    /**
     * Each match is stored under its own int[] {start, end} key. Arrays compare by identity, so
     * repeated tags at different offsets stay separate, and the end offset is exclusive.
     */
    public final HashMap<int[], String> findMentions(char prefix, String title) {
        HashMap<int[], String> data = new HashMap<>();

        String regex;
        if (prefix == '@') {
            // An '@' mention needs at least three characters after '@' and must end on a word
            // character. "@ab" does not match, "@a.b" does, and "@abc." matches as "@abc".
            regex = "@\\w[\\w.]+\\w";
        } else {
            // Any prefix other than '@' uses the hashtag rule: "#ab" matches the first
            // alternative, and a one-character tag such as "#a" matches the second.
            regex = "#\\w[\\w.]*\\w|#[a-zA-Z0-9]";
        }
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(title);
        while (matcher.find()) {
            data.put(new int[]{matcher.start(), matcher.end()}, matcher.group());
        }
        return data;
    }

    @OnClick(R.id.followUserBt)
    public void followUser() {
        // Both branches send a logged-out user into the login flow and do nothing for an empty
        // authorId. Otherwise they flip the stored state and redraw the button.
        if (isGroup) {
            if (!UserDataHelper.isLoggedIn()) {
                AnalyticsLogger.logLabelButtonClick("LOGIN_FROM_JOIN_GROUP");
                Activity activity = (Activity) context;
                UserAction.JOIN_GROUP.getString();
                AppUtils.startLoginFlow(activity, UserAction.JOIN_GROUP.getString());
                return;
            }
            if (TextUtils.isEmpty(authorId))
                return;

            // The group state is flipped, logged, stored locally and sent as the same
            // GroupFollowEvent type that onGroupStatusChanged consumes, before the button is
            // redrawn.
            groupFollowed = !groupFollowed;

            AnalyticsLogger.logGroupJoin(authorId, "GROUP_FEED", groupFollowed);
            LocalStore.setGroupFollowed(authorId, groupFollowed);
            EventBus.getDefault().h(new GroupFollowEvent(authorId, groupFollowed));
            updateFollowButton(false);
        } else {
            if (!UserDataHelper.isLoggedIn()) {
                AnalyticsLogger.logLabelButtonClick("LOGIN_FROM_FOLLOW");
                Activity activity = (Activity) context;
                UserAction.FOLLOW.getString();
                AppUtils.startLoginFlow(activity, UserAction.FOLLOW.getString());
                return;
            }
            if (TextUtils.isEmpty(authorId))
                return;

            // For a user, the button is redrawn before the change is logged and saved, with a
            // FollowChangedEvent built from the new state.
            userFollowed = !userFollowed;

            // Update the button and save the user to db
            updateFollowButton(false);
            AnalyticsLogger.logFollow(authorId, "FEED", userFollowed);
            androidx.room.k.q(LocalStore.INSTANCE, authorId, userFollowed).h(new FollowChangedEvent(authorId, userFollowed));
        }
    }

    @Override
    public final long getCurrentPosition() {
        return videoPlayer.getCurrentPosition();
    }

    @Override
    public final long getTotalDuration() {
        return videoPlayer.getTotalDuration();
    }

    @Override
    public final int getPlayPauseClicks() {
        return playPauseClicks;
    }

    @Override
    public final void setProgressMax(int max) {

        // The bar for the current page is looked up under its string key (page 0 uses "0"). A page
        // with no bar is ignored.
        if (progressBars.get(currentPage + "") != null) {
            progressBars.get(currentPage + "").setMax(max);
        }

    }

    @Override
    public final void initViews() {
        TooltipCompat.setTooltipText(likeIcon, AppUtils.getLocalizedString(context, 2132022771));
        TooltipCompat.setTooltipText(commentIcon, AppUtils.getLocalizedString(context, 2132019339));
        TooltipCompat.setTooltipText(chatIcon, AppUtils.getLocalizedString(context, 2132019136));

        // The follow flags are reset before updateFollowText, since the label it picks depends on
        // isGroup.
        userFollowed = false;
        userVerified = false;
        isGroup = false;
        groupFollowed = false;
        followAnimation = AnimationUtils.loadAnimation(context.getApplicationContext(), 2130772053);

        updateFollowText();

        if (Tenant.TAMIL.fullName().equalsIgnoreCase(AppPreferences.getInstance().getTenant().fullName())) {
            ((ConstraintLayout.LayoutParams) authorNameTv.getLayoutParams()).P = AppUtils.dpToPx(180);
        }

        // adjust UI for new screen / font size
        applyLayoutDimens();

        ShareViewHelper.prepare(whatsAppShareLayout.getRootView());

        // Each side tap area is a quarter of the width, so a 1080 px screen gives 270 px areas.
        ViewGroup.MarginLayoutParams params = (ConstraintLayout.LayoutParams) leftClick.getLayoutParams();
        params.width = dimens.getWidth() / 4;
        leftClick.setLayoutParams(params);

        params = (ConstraintLayout.LayoutParams) rightClick.getLayoutParams();
        params.width = dimens.getWidth() / 4;
        rightClick.setLayoutParams(params);

        bioTv.setLetterSpacing(AppUtils.getLetterSpacing(0.03f));
        subDetailView.setLetterSpacing(AppUtils.getLetterSpacing(0.03f));
        videoTitle.setLetterSpacing(AppUtils.getLetterSpacing(0.01f));
        authorNameTv.setLetterSpacing(AppUtils.getLetterSpacing(0.01f));

        // When seeking is enabled, both seek views get this card as their seek host. Otherwise
        // seekEnabled is false and the volume button's layout params are changed instead.
        if (FeatureFlags.instance.isSeekEnabled()) {
            seekEnabled = true;
            seekBackView.setSeekInfo(this);
            seekFrwdView.setSeekInfo(this);
        } else {
            seekEnabled = false;

            ConstraintLayout.LayoutParams volumeParams = (ConstraintLayout.LayoutParams) volumeBt.getLayoutParams();
            volumeParams.E = 0.0f;
            volumeBt.setLayoutParams(volumeParams);
        }

        progressBarLayout.removeAllViews();
        // reuse a progress bar that is not in use, otherwise create a new one
        ProgressBar progressBar = null;
        // Looks for a bar mapped to false. Entries that are null or true are skipped. A bar that
        // is found is detached from its old parent, marked in use and zeroed; if none is found, a
        // new horizontal bar is created.
        for (ProgressBar bar : barStates.keySet()) {
            if (barStates.get(bar) == null || barStates.get(bar))
                continue;
            ViewGroup viewGroup = (ViewGroup) bar.getParent();
            if (viewGroup != null)
                viewGroup.removeView(bar);
            barStates.put(bar, true);
            bar.setProgress(0);
            progressBar = bar;
            break;
        }
        if (progressBar == null) {
            progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
            progressBar.setProgressDrawable(AppUtils.getDrawableSafe(context, R.drawable.progress_bg_2));
        }
        // The bar spans the full width and is 2 dp tall, and it is always registered under page
        // "0".
        progressBar.setLayoutParams(new LinearLayout.LayoutParams(dimens.getWidth(), AppUtils.dpToPx(2)));
        progressBars.put("0", progressBar);

        if (videoPlayer != null && videoPlayer.isPrepared()) {
            // The maximum is known only once the player is prepared. setProgressMax can set it
            // later.
            progressBar.setMax((int) videoPlayer.getTotalDuration());
        }
        barStates.put(progressBar, true);

        // The card's own player and the progress row start hidden.
        this.videoPlayer.setVisibility(View.GONE);
        progressBarLayout.setVisibility(View.GONE);

        ViewGroup.MarginLayoutParams topSapceParams = (ConstraintLayout.LayoutParams) topSpace.getLayoutParams();
        if (fullScreen) {
            topSapceParams.height = dimens.getFullScreenTopSpaceHeight(context);
        } else {
            topSapceParams.height = dimens.getTopSpaceHeight(context);
        }
        topSpace.setLayoutParams(topSapceParams);

        ConstraintLayout.LayoutParams playerParentParams = (ConstraintLayout.LayoutParams) playerParentContainer.getLayoutParams();
        playerParentParams.topMargin = dimens.getVideoTopMargin(context);

        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the scaled dimensions are applied as raw
        // pixels.
        authorNameTv.setTextSize(0, dimens.getScaledTextSize(2131166570));
        authorNameTv.setLineSpacing(dimens.getScaledTextSize(2131166558), 1.0f);

        followUserBt.setTextSize(0, dimens.getScaledTextSize(2131166595));
        followUserBt.setLineSpacing(dimens.getScaledTextSize(2131166589), 1.0f);

        bioTv.setTextSize(0, dimens.getScaledTextSize(2131166546));
        bioTv.setLineSpacing(dimens.getScaledTextSize(2131166540), 1.0f);

        videoTitle.setTextSize(0, dimens.getTitleTextSize());

        ViewGroup.MarginLayoutParams subTextParams = (ConstraintLayout.LayoutParams) subDetailView.getLayoutParams();
        subTextParams.setMargins(0, dimens.getSubDetailTopMargin(context), 0, 0);
        subDetailView.setLayoutParams(subTextParams);

        ViewGroup.MarginLayoutParams bottomSpaceParams = (ConstraintLayout.LayoutParams) bottomSpace.getLayoutParams();
        bottomSpaceParams.setMargins(0, dimens.getBottomSpaceTopMargin(context), 0, 0);
        bottomSpace.setLayoutParams(bottomSpaceParams);
    }

    public final void updateFollowText() {
        timerHeaderTv.setText(AppUtils.getLocalizedString(context, 2132027861));
        // The button label depends on isGroup, which is why bindCardData and initViews call this
        // after setting that flag.
        followUserBt.setText(AppUtils.getLocalizedString(context, isGroup ? 2132022663 : 2132021724));
    }

    @OnClick(R.id.volumeBt)
    public void onVolumeClick(View view) {
        // Does nothing without a live player.
        if (videoPlayer == null || videoPlayer.isReleased())
            return;

        // The event carries the new unmuted state. From muted = false it sends true and then
        // mutes. From muted = true it sends false, reapplies the music stream's current volume
        // with flags 0 and then unmutes.
        EventBus.getDefault().h(new ActiveState(!MainApplication.muted));
        boolean mute = !MainApplication.muted;
        if (MainApplication.muted && context != null) {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            if (audioManager != null) {
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager.getStreamVolume(AudioManager.STREAM_MUSIC), 0);
            }
        }
        MainApplication.muted = mute;
        videoPlayer.setMute(mute);
    }

    @Override
    public final void setVolumeIconStatus(boolean on) {
        // The "ON" or "OFF" tag records the last applied state, so a repeated call with the same
        // value returns without setting the image again.
        if ((volumeBt.getTag() instanceof String && ((String) volumeBt.getTag()).equalsIgnoreCase(on ? "ON" : "OFF"))) {
            return;
        } else {
            volumeBt.setTag(on ? "ON" : "OFF");
            volumeBt.setImageResource(on ? 2131231565 : 2131231563);
        }
    }

    public final void scheduleFollowHide(boolean delayed) {
        // Does nothing between recycle and the next initViews, because followAnimation is null
        // then. The delay is 1000 ms when delayed is true and 0 otherwise.
        if (followAnimation == null) {
            return;
        }
        if (handler == null)
            handler = new Handler();
        handler.postDelayed(followHideRunnable, delayed ? 1000L : 0L);
    }

    @OnClick({R.id.commentCountTv, R.id.commentIcon, R.id.pinCommentContainer})
    public void onComentCountClick() {
        // Plays a 40 ms animation on the comment icon, then runs the deferred action 80 ms later.
        AnalyticsLogger.logLabelButtonClick("comments_dialog_open");
        Animation animation = AnimationUtils.loadAnimation(context, 2130772052);
        animation.setDuration(40L);
        commentIcon.startAnimation(animation);
        commentIcon.postDelayed(new ActionRunnable(this, 3), 80L);
    }

    @OnClick(R.id.chatIcon)
    public void onChatViewClicked() {
        Animation animation = AnimationUtils.loadAnimation(context, 2130772052);
        chatIcon.startAnimation(animation);
        AnalyticsLogger.logLabelButtonClick("CHAT_CLICK");
        chatIcon.postDelayed(new ActionRunnable(this, 1), 150L);
    }

    @OnClick(R.id.whatsAppShareLayout)
    public void onVideoShareClicked(View view) {
        Animation animation = AnimationUtils.loadAnimation(context, 2130772052);
        whatsAppShareLayout.getRootView().startAnimation(animation);
        view.postDelayed(new ActionRunnable(this, 4), 150L);
    }

    @OnClick(R.id.subDetailView)
    public void onByLineClicked() {
        // A reply from "USER_REPLIES_TAB" opens its parent in SingleCardActivity, and any other
        // reply moves currentPage to the last progress bar index. A non-reply byline tap acts like
        // a tap on the player.
        if (currentCard != null && currentCard.isReply()) {
            if (currentCard != null && "USER_REPLIES_TAB".equalsIgnoreCase(currentCard.getFeedId())) {
                Intent intent = new Intent(context, SingleCardActivity.class);
                intent.putExtra("guideline_card_id", currentCard.getParentId());
                context.startActivity(intent);
            } else {
                currentPage = progressBars.size() - 1;
            }
        } else {
            onPlayerParentClicked();
        }
    }

    @OnClick(R.id.playPauseBt)
    public void onPlayPauseButtonClicked() {
        // Each tap is counted for getPlayPauseClicks before playback is toggled.
        playPauseClicks++;
        videoPlayer.togglePlayback(true);
    }

    @OnClick(R.id.videoPlayer)
    public void onPlayerParentClicked() {
        // Player taps are ignored when the listener refuses play for this card or reports itself
        // busy.
        if (!canPlayCard() || parentListener.isBusy())
            return;
        togglePlayPause();
    }

    @OnClick(R.id.leftClick)
    public void onLeftClicked() {
        if (!canPlayCard() || parentListener.isBusy())
            return;

        // With no state cards, a side tap toggles play/pause like a player tap. Otherwise it only
        // hides the controls, and the right side does so only when more than one progress bar
        // exists.
        if (carouselCount == 0) {
            togglePlayPause();
            return;
        }
        setControlsVisible(true);
    }

    @OnClick(R.id.rightClick)
    public void onRightClicked() {
        if (!canPlayCard() || parentListener.isBusy())
            return;

        if (carouselCount == 0) {
            togglePlayPause();
            return;
        }

        if (progressBars.size() > 1) {
            setControlsVisible(true);
        }
    }

    @Override
    public final void clearCardId() {
        if (currentCard != null) {
            currentCard.setCardId(null);
        }
    }

    @OnClick(R.id.stateTextConatiner)
    public void onStateClick() {
        AnalyticsLogger.logLabelButtonClick("state_info_dialog_open");
        // Returns early only when the card may not play and the screen is not a feed screen. On a
        // feed screen the state info always opens.
        if (!canPlayCard()) {
            if (AppUtils.isNotOnFeedScreen(context)) {
                return;
            }
        }
        parentListener.showStateInfo(currentCard, position);
    }

    @Override
    public final void showSeekAnimation(Constants.Seek direction) {
        // Stops the opposite view's animation: a BACK seek stops the forward view and any other
        // direction stops the back view.
        if (direction == Constants.Seek.BACK)
            seekFrwdView.stopAnimation();
        else
            seekBackView.stopAnimation();
    }

    @Override
    public final void hideClickAreas() {
        // hideClickAreas and onVisibleRangeChanged toggle both side tap areas together, and
        // onVisibleRangeChanged also restores the areas that bindCarousel hid.
        rightClick.setVisibility(View.GONE);
        leftClick.setVisibility(View.GONE);
    }

    @Override
    public final void onVisibleRangeChanged() {
        rightClick.setVisibility(View.VISIBLE);
        leftClick.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onScrollStateChange(boolean scrolling) {
        // The scrolling argument is not read. With auto-play off and a player present, playback is
        // marked globally paused.
        if (!AppPreferences.getInstance().isAutoPlayEnabled() && videoPlayer != null) {
            MainApplication.playbackPaused = true;
        }
    }

    @Override
    public final void showControls() {
        // When playback is not paused, this runs the 200 ms fade-out branch of setControlsVisible.
        if (!MainApplication.playbackPaused) {
            setControlsVisible(false);
        }
    }

    public final void setControlsVisible(boolean visible) {
        // true hides the play/pause, seek, volume and shadow views immediately. false fades them
        // from alpha 1 to 0 over 200 ms, and is skipped while either seek view is still animating.
        if (visible) {
            playPauseBt.setVisibility(View.GONE);
            seekBackView.setVisibility(View.GONE);
            seekFrwdView.setVisibility(View.GONE);
            volumeBt.setVisibility(View.GONE);
            playerShadow.setVisibility(View.GONE);
        } else {

            if (seekFrwdView.isAnimating() || seekBackView.isAnimating()) {
                return;
            }

            AnimatorSet animatorSet = new AnimatorSet();
            ObjectAnimator playPauseAnim = ObjectAnimator.ofFloat(playPauseBt, View.ALPHA, 1, 0).setDuration(200),
                    backSeekAnim = ObjectAnimator.ofFloat(seekBackView, View.ALPHA, 1, 0).setDuration(200),
                    volumeAnim = ObjectAnimator.ofFloat(volumeBt, View.ALPHA, 1, 0).setDuration(200),
                    frwdSeekAnim = ObjectAnimator.ofFloat(seekFrwdView, View.ALPHA, 1, 0).setDuration(200),
                    shadowAnim = ObjectAnimator.ofFloat(playerShadow, View.ALPHA, 1, 0).setDuration(200);
            animatorSet.addListener(animatorListener);
            animatorSet.playTogether(playPauseAnim, backSeekAnim, volumeAnim, frwdSeekAnim, shadowAnim);
            animatorSet.start();
        }
    }

    @Override
    public final long getTotalBufferingTime() {
        return videoPlayer.getTotalBufferingTime();
    }

    @Override
    public final float getVideoResolution() {
        return videoPlayer.getAverageResolution();
    }

    @Override
    public final void onBufferProgress(long time) {
    }

    @Override
    public final void onProgress(int duration, long time) {
        // Buffering time accumulates across calls, while the duration is simply the latest value.
        // onVisibilityChanged(false) flushes both.
        bufferingTime += time;
        totalDuration = duration;
    }

    @Override
    public final long getStartDelay() {
        return videoPlayer.getStartDelayTime();
    }

    @Override
    public final void onBuffering(boolean shouldBuffer) {
    }

    @Override
    public final void showPlayPause() {
        showPlayPauseButton();
    }

    @Override
    public final List<GenericCard> getMediaList() {
        // Always null, so callers must treat the media list as absent.
        return null;
    }

    @Override
    public final String getImageQualityParam() {
        // A quality value is returned only when the current card's thumbnail URL passes hasThumb.
        // It is the high or the low constant depending on isHighQuality, and null otherwise.
        String value = null;
        String url = currentCard != null && currentCard.getThumbUrl() != null ? currentCard.getThumbUrl() : null;
        if (ImageQualityUtils.hasThumb(url)) {
            value = ImageQualityUtils.isHighQuality() ? String.valueOf(ImageQualityUtils.qualityHigh) : String.valueOf(ImageQualityUtils.qualityLow);
        }
        return value;
    }

    @Override
    public final GenericCard getCard2() {
        if (cardMap.get("0") == null) {
            return null;
        }
        return cardMap.get("0").getCard();
    }

    @Override
    public final void rebindCard(Card card, int pos) {
        // Re-reads the state cards for the card and runs the full bindCarousel again at the new
        // position.
        GenericCard genericCard = ((VideoCard) card).getCard();
        List<GenericCard> stateCards = LocalStore.getStateCards(genericCard);
        bindCarousel(card, pos, stateCards);
    }

    public final void togglePlayPause() {
        // Nothing happens without a bound card or while the player is buffering. Otherwise a
        // visible button is hidden and a hidden one is shown.
        if (currentCard == null) {
            return;
        }

        boolean buffering = videoPlayer.isBuffering();
        if (!buffering) {
            if (playPauseBt.getVisibility() == View.VISIBLE) {
                setControlsVisible(true);
                return;
            }
            showPlayPauseButton();
        }
    }

    @Override
    public final void onResumed() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLikeChanged(LikeCacheHolder likeChangedEvent) {
        // The new like state applies only when the event's id matches the bound card's id,
        // ignoring case. The count text is not changed here.
        if (likeChangedEvent.getLikeCache() != null && currentCard != null && currentCard.getCardId() != null
                && currentCard.getCardId().equalsIgnoreCase(likeChangedEvent.getLikeCache().getId())) {
            liked = likeChangedEvent.getLikeCache().isLike();
            updateLikeIcon();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGroupStatusChanged(GroupFollowEvent groupFollowEvent) {
        // Events whose groupId is missing or differs from authorId are ignored.
        if (groupFollowEvent == null || groupFollowEvent.groupId == null || !groupFollowEvent.groupId.equalsIgnoreCase(authorId))
            return;

        groupFollowed = groupFollowEvent.followed;
        updateFollowButton(false);
    }

    @OnClick({R.id.authorNameTv, R.id.userIcon, R.id.bioTv})
    public void onAuthorNameClicked() {
        // A group opens GroupPageActivity with the parsed groupInfo wrapped in a ContentHolder,
        // and a user opens a profile labelled "@" plus the author name.
        if (isGroup) {

            AnalyticsLogger.logGroupClick(authorId, "@" + authorName, "video_title");
            Intent intent = new Intent(context, GroupPageActivity.class);
            EventBus.getDefault().k(new ContentHolder(groupInfo));
            context.startActivity(intent);
        } else {
            openUserProfile(authorId, "@" + authorName);
        }
    }

    public final void openUserProfile(String id, String name) {
        // Logs the click with source "video_title" and passes the id and display name as extras.
        AnalyticsLogger.logProfileClick(id, name, "video_title");
        Intent intent = new Intent(context, OtherPersonProfileActivity.class);
        intent.putExtra(OtherPersonProfileActivity.USER_ID_KEY, id);
        intent.putExtra(OtherPersonProfileActivity.USER_NAME_KEY, name);
        context.startActivity(intent);
    }

    @Override
    public final void onLinkClicked(String link) {
        // The tapped text is resolved to a mention key, and the key's type picks the target: "tag"
        // opens the hashtag page, "user" opens a profile with the key as user id, and "card" opens
        // that card. Any other type, or an unresolved link, does nothing.
        if (TextUtils.isEmpty(link))
            return;
        String hashId = findMentionKey(link);

        if (TextUtils.isEmpty(hashId)) {
            return;
        }

        String type = null;
        if (mentionMap != null) {
            type = mentionMap.get(hashId).first;
        }
        if ("tag".equalsIgnoreCase(type)) {
            AnalyticsLogger.logHashTagClick(hashId, link, "video_title");
            Intent intent = new Intent(context, HashTagActivity.class);
            intent.putExtra("hash_id", hashId);
            intent.putExtra("hash_tag", link);
            context.startActivity(intent);
        } else if ("user".equalsIgnoreCase(type)) {
            openUserProfile(hashId, link);
        } else if ("card".equalsIgnoreCase(type)) {
            if (TextUtils.isEmpty(hashId))
                return;

            HashMap<String, CardWrapper> currentCards = cardMap;
            // When the linked card is the parent card itself, currentPage is first moved to the
            // last progress bar index.
            if (currentCards != null && currentCards.size() > 0 && currentCards.get("0") != null && hashId.equalsIgnoreCase(currentCards.get("0").getCardId())) {
                currentPage = progressBars.size() - 1;
            }
            Intent intent = new Intent(context, SingleCardActivity.class);
            intent.putExtra("guideline_card_id", hashId);
            context.startActivity(intent);
        }

    }

    public final String findMentionKey(String link) {
        // Compares both the label without its first character and the full label against each
        // entry's second value, ignoring case, so "#news" matches a stored "news" or "#news". The
        // link must be non-empty, because substring(1) throws on "". With duplicate labels, the
        // HashMap's iteration order decides which key wins.
        String qTagName = link.substring(1, link.length());

        if (mentionMap != null) {
            for (String key : mentionMap.keySet()) {
                if (qTagName.equalsIgnoreCase(mentionMap.get(key).second)
                        || link.equalsIgnoreCase(mentionMap.get(key).second)) {
                    return key;
                }
            }
        }
        return null;
    }

    @OnClick(R.id.summaryView)
    public void onSummaryClick() {
        // The full summary opens only when it is not already shown and the summary overflows.
        if (fullSummaryShown || !summaryOverflow) {
            return;
        }
        Intent intent = new Intent(context, SingleCardActivity.class);
        intent.putExtra("guideline_card_id", cardMap.get("0").getCard().getId());
        intent.putExtra("should_show_full_summary", true);
        context.startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSaveChanged(AdStub saveChangedEvent) {
        LocalStore.updateSavedState(currentCard.getCardId());
    }

    @Override
    public final void recycle() {
        if (EventBus.getDefault().f(this))
            EventBus.getDefault().p(this);

        // The page callback is passed to carouselView.i with exceptions ignored, and then dropped
        // so the next bindCarousel starts clean.
        if (carouselView != null && this.pageChangeCallback != null) {
            try {
                carouselView.i(pageChangeCallback);
            } catch (Exception e) {
                //Ignored
            }
        }

        pageChangeCallback = null;
        carouselReady = false;
        carouselSize = 0;

        if (carouselAdapter != null) {
            // Only pages marked as video have their player reset. Then the page map is emptied and
            // the adapter reference is dropped.
            HashMap pages = carouselAdapter.pages;
            for (CarouselPage page : (Collection<CarouselPage>) pages.values()) {
                if (page.isVideo) {
                    VideoPlayer pagePlayer = page.videoPlayer;
                    if (pagePlayer != null) {
                        pagePlayer.reset();
                    }
                }
            }
            pages.clear();
            carouselAdapter = null;
        }

        // Cancels a pending hide so it cannot run against the next bound card.
        playPauseBt.removeCallbacks(hidePlayPauseRunnable);

        // Only the bar registered as "0" stays in progressBarLayout. It is zeroed, resized to full
        // width by 2 dp and marked free for initViews to reuse; every other bar is removed from
        // the layout.
        for (ProgressBar progressBar : barStates.keySet()) {
            if (progressBars.get("0") == progressBar) {
                progressBar.setProgress(0);
                ViewGroup.MarginLayoutParams progressBarParams = new LinearLayout.LayoutParams(dimens.getWidth(), AppUtils.dpToPx(2));
                progressBarParams.setMargins(0, 0, 0, 0);
                progressBar.setLayoutParams(progressBarParams);
                barStates.put(progressBar, false);
            } else {
                progressBarLayout.removeView(progressBar);
            }
        }

        // Removes entries through the iterator, because removing through the map while iterating
        // its key set would throw ConcurrentModificationException.
        for (Iterator<String> iterator = progressBars.keySet().iterator(); iterator.hasNext(); ) {
            String progressKey = iterator.next();
            if (!progressKey.equalsIgnoreCase("0"))
                iterator.remove();
        }
        cardMap.clear();
        currentPage = 0;
        replayCount = 0;

        // Drops the SpanClickTouchListener that bindCardData set for linked titles.
        videoTitle.setOnTouchListener(null);

        cancelFollowAnimations();
        // With followAnimation null, scheduleFollowHide stays inactive until initViews loads the
        // animation again.
        followAnimation = null;

        currentCard = null;
        liked = false;
        likeCount = 0;
        carouselCount = 0;

        //Reset Follow and Group flags
        isGroup = false;
        userFollowed = false;
        userVerified = false;
        groupFollowed = false;

        playPauseBt.setVisibility(View.GONE);

        pinCommentContainer.setVisibility(View.GONE);

        if (videoPlayer != null) {
            // Clears the card player's controller before the bottom bar is recycled.
            videoPlayer.controller.clear();
        }

        bottomBarView.recycle();
    }

    @Override
    public final VideoPlayer getVideoPlayer() {
        return videoPlayer;
    }

    @Override
    public final VideoPlayer3 getSecondaryPlayer() {
        return null;
    }

    @Override
    public final Rect getVisibleRect() {
        // Returns the texture view's visible rect with its top moved to 0 and its bottom set to
        // its height, while left and right stay global; a rect from 300 to 908 becomes 0 to 608.
        Rect overlay = new Rect();
        Point p = new Point();
        Rect indicator = new Rect();
        videoPlayer.getGlobalVisibleRect(indicator);
        videoPlayer.textureView.getGlobalVisibleRect(overlay, p);
        int height = overlay.height();
        overlay.top = 0;
        overlay.bottom = height;
        return overlay;
    }

    @Override
    public final VideoSize getVideoSize() {
        // Sizes come from the texture view in pixels, and both are 0 before it is laid out.
        int videoWidth = videoPlayer.textureView.getWidth();
        int videoHeight = videoPlayer.textureView.getHeight();
        return new VideoSize(videoWidth, videoHeight);
    }

    public final void applyLayoutDimens() {
        ViewGroup.MarginLayoutParams params = (ConstraintLayout.LayoutParams) actionIconBg.getLayoutParams();
        // Places the action icon background using a dimension scaled for the current screen and
        // font size.
        params.topMargin = dimens.getScaledDimension(2131165440);
        actionIconBg.setLayoutParams(params);

        // update the summary line height only on API 28 and higher
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            if (Tenant.TAMIL.fullName().equalsIgnoreCase(AppPreferences.getInstance().getTenant().fullName())) {
                summaryView.setLineHeight((int) (dimens.getScaledDimension(2131165445) * 0.9));
            } else {
                summaryView.setLineHeight(dimens.getScaledDimension(2131165445));
            }
        }
    }

    public final void bindCardData(GenericCard item) {
        // A null card is ignored. Otherwise slot "0" is created or updated in place, so its
        // existing wrapper object is kept.
        if (item == null) {
            return;
        }
        int replyOffset = item.getReplyOffset();

        if (cardMap.get("0") == null) {
            cardMap.put("0", new CardWrapper(item));
        } else {
            cardMap.get("0").setCard(item);
        }

        int relationSize = item.getReplyCount();
        int viewedReplies = progressBars.size();
        // Views are filled only while the first page is current. On later pages only the card data
        // in slot "0" changes.
        if (currentPage == 0) {
            String replyText = "";
            CharSequence replySpanned = "";
            currentCard = cardMap.get("0");
            boolean hasDetails = false;
            if (!TextUtils.isEmpty(currentCard.getByLine())) {
                // The byline is parsed into display text plus link entries. Each '@' or '#' match
                // in the display text gets a link span only when findMentionKey resolves it, and
                // the offsets come from the same string, so they stay in bounds.
                PairStore result = AppUtils.parseNisLinks(currentCard.getByLine());

                if (mentionMap == null) {
                    mentionMap = new HashMap<>();
                }

                mentionMap.putAll((HashMap) result.getEntries());
                replyText = result.getName();
                replySpanned = replyText;

                HashMap<int[], String> mentions = new HashMap<>();
                mentions.putAll(findMentions('@', replyText));
                mentions.putAll(findMentions('#', replyText));

                SpannableString summarySpannable = new SpannableString(replyText);
                if (mentions.size() > 0) {
                    for (int[] key : mentions.keySet()) {
                        String tag = mentions.get(key);
                        if (TextUtils.isEmpty(findMentionKey(tag))) {
                            continue;
                        }
                        int start = key[0];
                        int end = key[1];

                        summarySpannable.setSpan(new ColoredLinkSpan(tag, this::onLinkClicked), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    replySpanned = summarySpannable;
                }
                hasDetails = true;
            }

            String views;
            // A live video shows its count in the live container and adds no views text. A
            // non-reply shows the formatted count followed by a localized suffix. A reply or a
            // negative count shows nothing.
            if (currentCard.getCard().getType().equalsIgnoreCase("LIVE_VIDEO") && currentCard.getViewCount() >= 0) {
                String liveCount = AppUtils.formatCount(currentCard.getViewCount(), 0);
                liveCountContainer.setVisibility(View.VISIBLE);
                liveCountText.setText(liveCount);
                views = "";
            } else if (currentCard.getViewCount() >= 0 && !currentCard.isReply()) {
                StringBuilder builder = new StringBuilder();
                ViewUtils.appendFormattedCount(currentCard.getViewCount(), 0, builder, " ");
                views = builder.append(AppUtils.getLocalizedString(context, 2132028366)).toString();
                liveCountContainer.setVisibility(View.GONE);
                hasDetails = true;
            } else {
                views = "";
            }

            if (hasDetails) {
                // The separator appears only when views text exists: views "10 views" and a byline
                // "by @abc" give "10 views | by @abc", and empty views give just "by @abc".
                CharSequence subDetails = TextUtils.concat(views, TextUtils.isEmpty(views) ? "" : " | ", replySpanned);
                subDetailView.setText(subDetails);
                subDetailView.setVisibility(View.VISIBLE);
            } else {
                subDetailView.setVisibility(View.GONE);
            }

            // The title's parsed entries replace mentionMap, and its display text is scanned for
            // mentions the same way as the byline.
            PairStore videoTitleData = AppUtils.parseNisLinks(currentCard.getTitle());
            mentionMap = (HashMap<String, Pair<String, String>>) videoTitleData.getEntries();

            // find mentions in parsed text
            String videoTitleText = videoTitleData.getName();
            HashMap<int[], String> mentions = new HashMap<>();
            mentions.putAll(findMentions('@', videoTitleText));
            mentions.putAll(findMentions('#', videoTitleText));

            // highlight mentions
            titleSpannable = new SpannableString(videoTitleText);
            if (mentions.size() > 0) {
                for (int[] key : mentions.keySet()) {
                    String tag = mentions.get(key);
                    if (TextUtils.isEmpty(findMentionKey(tag))) {
                        continue;
                    }
                    int start = key[0];
                    int end = key[1];

                    titleSpannable.setSpan(new ColoredLinkSpan(tag, this::onLinkClicked), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                videoTitle.setText(titleSpannable);
                // The touch listener is attached only when the title carries spans; a plain title
                // keeps whatever listener was set before.
                videoTitle.setOnTouchListener(new SpanClickTouchListener());
            } else {
                videoTitle.setText(videoTitleText);
            }

            // populate summary
            String summary = currentCard.getSummary();
            if (!TextUtils.isEmpty(summary)) {
                // With summaries enabled, the text goes into tempSummaryView and
                // SummaryLayoutRunnable is queued on that view with the summary. With summaries
                // disabled or an empty summary, summaryView is hidden.
                if (AppPreferences.getInstance().isSummaryEnabled()) {
                    tempSummaryView.setText(summary);
                    summaryView.setVisibility(View.VISIBLE);
                    tempSummaryView.post(new SummaryLayoutRunnable(this, summary, 0));
                } else {
                    summaryView.setVisibility(View.GONE);
                }
            } else {
                summaryView.setVisibility(View.GONE);
            }

            // initialize cta
            try {
                if (currentCard != null && currentCard.shouldShowCta()) {
                    // The call-to-action comes from the card's JSON. Empty colours and title fall
                    // back to resources, and missing open-outside or prefer-Chrome flags default
                    // to true.
                    TopBarCta topBarCta = new Gson().fromJson(currentCard.getCtaInfoString(), TopBarCta.class);
                    String backgroundColor = topBarCta.getBackgroundColor();
                    if (TextUtils.isEmpty(backgroundColor))
                        backgroundColor = context.getResources().getString(2131099793);

                    String txtColor = topBarCta.getTextColor();
                    if (TextUtils.isEmpty(txtColor))
                        txtColor = context.getResources().getString(2131101419);

                    String text = topBarCta.getTitle();
                    if (TextUtils.isEmpty(text))
                        text = AppUtils.getLocalizedString(context, 2132022705);

                    String url = topBarCta.getLink();
                    boolean open = topBarCta.isOpenOutside() == null ? true : topBarCta.isOpenOutside();
                    boolean preferChrome = topBarCta.isPreferChrome() == null ? true : topBarCta.isPreferChrome();

                    // rounded background with the same radius on every corner
                    float radius = context.getResources().getDimension(2131165337);
                    ba.f topEdge = new ba.f();
                    ba.f rightEdge = new ba.f();
                    ba.f bottomEdge = new ba.f();
                    ba.f leftEdge = new ba.f();
                    com.bumptech.glide.e cornerTreatment = com.bumptech.glide.f.d(0);
                    c3.p_2.b(cornerTreatment);
                    c3.p_2.b(cornerTreatment);
                    c3.p_2.b(cornerTreatment);
                    c3.p_2.b(cornerTreatment);
                    ba.a_2 topLeftSize = new ba.a_2(radius);
                    ba.a_2 topRightSize = new ba.a_2(radius);
                    ba.a_2 bottomRightSize = new ba.a_2(radius);
                    ba.a_2 bottomLeftSize = new ba.a_2(radius);
                    ba.l_2 shape = new ba.l_2(0);
                    shape.a = cornerTreatment;
                    shape.b = cornerTreatment;
                    shape.c = cornerTreatment;
                    shape.d = cornerTreatment;
                    shape.e = topLeftSize;
                    shape.f_2 = topRightSize;
                    shape.g = bottomRightSize;
                    shape.h = bottomLeftSize;
                    shape.i = topEdge;
                    shape.j = rightEdge;
                    shape.k = bottomEdge;
                    shape.l = leftEdge;
                    ba.i drawable = new ba.i(shape);
                    // The background colour is applied as a single-colour ColorStateList.
                    drawable.o(ColorStateList.valueOf(Color.parseColor(backgroundColor)));

                    // data
                    cta.setBackground(drawable);
                    cta.setTextColor(Color.parseColor(txtColor));
                    cta.setText(text);
                    cta.setVisibility(View.VISIBLE);
                    // The click listener receives the link and both flags read above.
                    cta.setOnClickListener(new CtaClickListener(this, url, open, preferChrome, 0));

                } else {
                    cta.setVisibility(View.GONE);
                }
            } catch (Exception ignored) {
                cta.setVisibility(View.GONE);
                CrashLogger.log(ignored);
            }

            // subscribe button
            SubscribeButtonBinder.bind(ctaButton, this.currentCard.getCard().getSubscribeCta());

            authorName = currentCard.getAuthorName();

            moreIcon.setVisibility(View.VISIBLE);

            // The comment container, icon and count all follow the comments preference.
            commentContainer.setVisibility(AppPreferences.getInstance().isCommentsEnabled() ? View.VISIBLE : View.GONE);
            commentIcon.setVisibility(AppPreferences.getInstance().isCommentsEnabled() ? View.VISIBLE : View.GONE);
            commentCountTv.setVisibility(AppPreferences.getInstance().isCommentsEnabled() ? View.VISIBLE : View.GONE);

            if (!TextUtils.isEmpty(authorName)) {
                // Newlines become spaces, so "a\nb" is shown as "a b".
                authorName = authorName.replaceAll("\n", " ");
            }

            SearchGroup groupInfo = null;
            // A card is treated as a group post only when its group JSON parses. Otherwise isGroup
            // falls back to false and authorId becomes the author's id.
            isGroup = currentCard.shouldShowGroupInfo();
            if (isGroup) {
                groupInfo = new Gson().fromJson(currentCard.getGroupInfoString(), SearchGroup.class);
                this.groupInfo = groupInfo;
                if (groupInfo != null) {
                    authorId = groupInfo.getId();
                } else {
                    isGroup = false;
                    authorId = currentCard.getAuthorId();
                }
            } else {
                authorId = currentCard.getAuthorId();
            }

            // if the author of the reel is a group
            if (isGroup) {
                groupInfo = new Gson().fromJson(currentCard.getGroupInfoString(), SearchGroup.class);
                userVerified = false;
                verifiedIconViewGroup.setVisibility(View.GONE);
                userIcon.setVisibility(View.VISIBLE);
                groupIndicator.setVisibility(View.VISIBLE);
                bioTv.setVisibility(View.VISIBLE);
                authorNameTv.setVisibility(View.VISIBLE);
                // The bio line shows the display name, or "@" plus the author name, in a localized
                // format, and is hidden when both are empty.
                if (!TextUtils.isEmpty(currentCard.getDisplayName())) {
                    bioTv.setText(AppUtils.getLocalizedFormattedString(context, 2132025630, currentCard.getDisplayName()));
                } else if (!TextUtils.isEmpty(authorName)) {
                    bioTv.setText(AppUtils.getLocalizedFormattedString(context, 2132025630, "@" + authorName));
                } else {
                    bioTv.setVisibility(View.GONE);
                }

                // An empty group name leaves the author line blank.
                if (groupInfo != null && !TextUtils.isEmpty(groupInfo.getName())) {
                    authorNameTv.setText(groupInfo.getName());
                } else {
                    authorNameTv.setText("");
                }

                h5.i requestBuilder = ((h5.j_2) ViewUtils.glideRequests())
                        .B(groupInfo != null ? groupInfo.getImageUrl() : "");

                // Load the image
                ViewUtils.applyRoundOptions(new com.bumptech.glide.request.g(), new r4.e(new z4.i()), true, requestBuilder, 2131231367)
                        .n0(2131231367)
                        .R(userIcon);

            } else if (currentCard != null && currentCard.shouldShowNewVerifiedView() && AppPreferences.getInstance().isFollowEnabled() && !isGroup) {
                Gson gson = new Gson();
                groupIndicator.setVisibility(View.GONE);
                UserProfile logInUserInfo = gson.fromJson(currentCard.getUserInfoString(), UserProfile.class);

                userVerified = logInUserInfo != null && logInUserInfo.isUserVerified();

                if (userVerified) {
                    ActivityUtils.setTickBadge(verifiedBadge, logInUserInfo != null ? logInUserInfo.getUserVerifiedValue() : 0);
                    verifiedIconViewGroup.setVisibility(View.VISIBLE);
                } else {
                    verifiedIconViewGroup.setVisibility(View.GONE);
                }
                userIcon.setVisibility(View.VISIBLE);
                bioTv.setVisibility(View.VISIBLE);
                authorNameTv.setVisibility(View.VISIBLE);
                if (logInUserInfo != null && !TextUtils.isEmpty(logInUserInfo.getBio())) {
                    // The possessive "\s++$" strips trailing whitespace. For a sponsored card the
                    // sponsored text goes in front, so "hello  " with sponsored text "Promo"
                    // becomes "Promo | hello".
                    String bio = logInUserInfo.getBio().replaceFirst("\\s++$", "");
                    String sponsoratext = "";
                    if (currentCard.isSponsored()) {

                        sponsoratext = AppUtils.getLocalizedString(context, 2132027310);

                        if (currentCard != null && !TextUtils.isEmpty(currentCard.getSponsoredText())) {
                            sponsoratext = currentCard.getSponsoredText();
                        }

                        sponsoratext = sponsoratext + " | ";
                    }
                    bio = sponsoratext + bio;
                    bioTv.setText(bio);
                } else {
                    // Without a bio, a sponsored card shows only its sponsored text and any other
                    // card hides the bio line.
                    if (currentCard.isSponsored()) {
                        String sponsoratext = AppUtils.getLocalizedString(context, 2132027310);
                        if (currentCard != null && !TextUtils.isEmpty(currentCard.getSponsoredText())) {
                            sponsoratext = currentCard.getSponsoredText();
                        }
                        bioTv.setText(sponsoratext);
                    } else {
                        bioTv.setVisibility(View.GONE);
                    }
                }

                // The profile name wins, and "@" plus the author name is the fallback.
                if (logInUserInfo != null && !TextUtils.isEmpty(logInUserInfo.getName())) {
                    authorNameTv.setText(logInUserInfo.getName());
                } else {
                    authorNameTv.setText("@" + authorName);
                }

                h5.i requestBuilder = ((h5.j_2) ViewUtils.glideRequests())
                        .B(logInUserInfo != null ? logInUserInfo.getPhotoUrl() : "");

                // Load the image
                ViewUtils.applyRoundOptions(new com.bumptech.glide.request.g(), new r4.e(new z4.i()), true, requestBuilder, 2131231545)
                        .n0(2131231545)
                        .R(userIcon);
            } else {
                // In the fallback layout the icon, verified group, group marker and bio are
                // hidden, and the name and follow group show only when follow is enabled.
                userVerified = false;
                verifiedIconViewGroup.setVisibility(View.GONE);
                userIcon.setVisibility(View.GONE);
                groupIndicator.setVisibility(View.GONE);
                bioTv.setVisibility(View.GONE);
                if (AppPreferences.getInstance().isFollowEnabled()) {
                    authorNameTv.setVisibility(View.VISIBLE);

                    followGroup.setVisibility((View.VISIBLE));
                    authorNameTv.setText("@" + authorName);

                } else {
                    followGroup.setVisibility(View.GONE);
                    authorNameTv.setVisibility(View.GONE);
                }
            }

            verifiedBadge.setVisibility(userVerified ? View.VISIBLE : View.GONE);
            // The stored like flag for this card id takes precedence, and the card's own value is
            // the default.
            liked = AppUtils.getStoredStringFlag(currentCard.getCardId(), currentCard.isLike());
            likeCount = currentCard.getLikeCount();

            // A negative count hides the number and widens the icon's right padding from 5 dp to
            // 10 dp to fill the gap. Comment counts follow the same rule and are also gated by the
            // comments preference.
            if (likeCount >= 0) {
                likeCountTv.setText(AppUtils.formatCount(likeCount, 0));
                likeIcon.setPadding(likeIcon.getPaddingLeft(), likeIcon.getPaddingTop(), AppUtils.dpToPx(5), likeIcon.getPaddingBottom());
                likeCountTv.setVisibility(View.VISIBLE);
            } else {
                likeIcon.setPadding(likeIcon.getPaddingLeft(), likeIcon.getPaddingTop(), AppUtils.dpToPx(10), likeIcon.getPaddingBottom());
                likeCountTv.setVisibility(View.GONE);
            }


            if (AppPreferences.getInstance().isCommentsEnabled() && currentCard.getCommentCount() >= 0) {
                commentCountTv.setText(AppUtils.formatCount(currentCard.getCommentCount(), 0));
                commentIcon.setPadding(commentIcon.getPaddingLeft(),
                        commentIcon.getPaddingTop(), AppUtils.dpToPx(5), commentIcon.getPaddingBottom());
                commentCountTv.setVisibility(View.VISIBLE);
            } else {
                commentIcon.setPadding(commentIcon.getPaddingLeft(),
                        commentIcon.getPaddingTop(), AppUtils.dpToPx(10), commentIcon.getPaddingBottom());
                commentCountTv.setVisibility(View.GONE);
            }

            updateLikeIcon();

            LocalStore.updateSavedState(currentCard.getCardId());
            // When the follow button should not show, the group is hidden and pending follow work
            // is cancelled. Otherwise the stored follow state, with the card's value as default,
            // is read and the button redrawn, which hides the group if already followed.
            if (!shouldShowFollowButton()) {
                followGroup.setVisibility(View.GONE);
                cancelFollowAnimations();
            } else {
                if (!TextUtils.isEmpty(authorId)) {
                    if (isGroup) {
                        groupFollowed = AppUtils.getStoredToggle(authorId, currentCard.isGroupFollowing());
                    } else {
                        userFollowed = AppUtils.getStoredSetFlag(authorId, currentCard.isUserFollowing());
                    }
                }
                updateFollowButton(true);
            }

            // Slot "0" is always filled at this point, so both bars are bound with its wrapper's
            // bundle.
            Bundle bundle;
            if (cardMap != null && cardMap.get("0") != null) {
                bundle = cardMap.get("0").getBundle();
            } else {
                bundle = AppUtils.parseBundle(item.getDataStr());
            }
            topBarView.bind(context, item, position, bundle);
            bottomBarView.bind(context, item, position, bundle);

            if (item.getType().equalsIgnoreCase("LIVE_VIDEO")) {
                liveContainer.setVisibility(View.VISIBLE);
            } else {
                liveContainer.setVisibility(View.GONE);
            }
        }
    }

    @OnClick(R.id.moreIcon)
    public void moreIconClicked(View view) {
        view.startAnimation(AnimationUtils.loadAnimation(context, 2130772052));
        // Plays the tap animation, then runs the deferred action 150 ms later.
        view.postDelayed(new ActionRunnable(this, 2), 150L);
    }

    @OnClick({R.id.likeCountTv, R.id.likeIcon})
    public void onLikeClick() {
        // The signed-in user's id is used, or the Android id when none is stored. If it equals the
        // card author's id, the like list opens instead of a like.
        String id = TextUtils.isEmpty(UserDataHelper.getUserId()) ? AppUtils.getAndroidId(context) : UserDataHelper.getUserId();
        Gson gson = new Gson();
        UserProfile userInfo = gson.fromJson(currentCard.getUserInfoString(), UserProfile.class);
        String authId;
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getId())) {
            authId = userInfo.getId();
        } else {
            authId = null;
        }

        // the author of the card sees who liked it instead of liking it
        if (authId != null && id.equals(authId)) {
            AnalyticsLogger.logLabelButtonClick("LIKED_LIST");
            Intent intent = new Intent(context, LikeListActivity.class);
            intent.putExtra("card_id", currentCard == null ? null : currentCard.getCardId());
            context.startActivity(intent);
            return;
        }
        // Logged-out users go to login, and a blocked author's card shows a toast instead of
        // liking.
        if (!UserDataHelper.isLoggedIn()) {
            Activity activity = (Activity) context;
            UserAction.LIKE.getString();
            AppUtils.startLoginFlow(activity, UserAction.LIKE.getString());
            return;
        }

        if (currentCard == null) {
            return;
        }
        if (currentCard.isUserBlocked()) {
            ActivityUtils.showToast(context, AppUtils.getLocalizedString(context, 2132028065));
            return;
        }

        Animation animation = AnimationUtils.loadAnimation(context, 2130772012);
        likeIcon.startAnimation(animation);

        // Toggles the like and clamps the count at 0: unliking a count of 0 gives -1, which
        // becomes 0.
        liked = !liked;
        likeCount = liked ? likeCount + 1 : likeCount - 1;
        likeCount = Math.max(0, likeCount);

        updateLikeIcon();

        likeCountTv.setText(AppUtils.formatCount(likeCount, 0));

        // The new state is broadcast as a LikeCacheHolder for onLikeChanged handlers, then saved
        // locally and logged.
        EventBus.getDefault().h(new LikeCacheHolder(new LikeCacheModel(currentCard.getCardId(), liked, likeCount)));
        LocalStore.updateLike(likeCount, currentCard.getCardId(), liked);
        AnalyticsLogger.logLike(currentCard.getCardId(), liked);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshEvent refreshEvent) {
        // nothing to refresh for a carousel card
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LiveScoreEvent liveScoreEvent) {
        // The live score refreshes only while its view is visible.
        if (bottomBarView.liveScoreView.getVisibility() == View.VISIBLE) {
            bottomBarView.liveScoreView.refresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BannerRefreshEvent messagesReceivedEvent) {
        // The banner refreshes only when the listener allows this card to play.
        if (!canPlayCard()) {
            return;
        }

        bottomBarView.refreshBanner();
    }

    public final void updateIndicator(final int position) {
        // Does nothing when the dots are hidden. Otherwise exactly the dot at position is
        // selected, and a position out of range selects none.
        if (carouselIndicatorContainer == null || carouselIndicatorContainer.getVisibility() != View.VISIBLE) {
            return;
        }
        int childCount = carouselIndicatorContainer.getChildCount();
        for (int index = 0; index < childCount; index++) {
            View indicator = carouselIndicatorContainer.getChildAt(index);
            indicator.setSelected(index == position);
        }
    }

    public final void showPlayPauseButton() {
        // The icon reflects whether the player is prepared and not globally paused.
        boolean isPlaying = videoPlayer.isPrepared() && !MainApplication.playbackPaused;
        if (isPlaying) {
            playPauseBt.setImageResource(2131231435);
        } else {
            playPauseBt.setImageResource(2131231447);
        }

        // If the button is already showing, only the hide timer is restarted, and only while
        // playing, so a paused state keeps the button on screen.
        if (playPauseBt.getVisibility() == View.VISIBLE) {
            playPauseBt.removeCallbacks(hidePlayPauseRunnable);
            if (isPlaying) {
                playPauseBt.postDelayed(hidePlayPauseRunnable, 2000);
            }
            return;
        }

        if (isPlaying) {
            playPauseBt.postDelayed(hidePlayPauseRunnable, 2000);
        }

        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator playPauseAnim = ObjectAnimator.ofFloat(playPauseBt, View.ALPHA, 0, 1).setDuration(200);
        // Alpha is set to 0 before each view is made visible, so the 200 ms fade starts from
        // transparent without a flash.
        playPauseBt.setAlpha(0);
        playPauseBt.setVisibility(View.VISIBLE);

        ObjectAnimator shadowAnim = ObjectAnimator.ofFloat(playerShadow, View.ALPHA, 0, 1).setDuration(200);
        playerShadow.setAlpha(0);
        playerShadow.setVisibility(View.VISIBLE);
        animatorSet.setInterpolator(interpolator);

        // The seek and volume buttons join the fade only when seeking is enabled; otherwise only
        // the button and shadow fade in.
        if (seekEnabled) {
            ObjectAnimator backSeekAnim = ObjectAnimator.ofFloat(seekBackView, View.ALPHA, 0, 1).setDuration(200),
                    volumeAnim = ObjectAnimator.ofFloat(volumeBt, View.ALPHA, 0, 1).setDuration(200),
                    frwdSeekAnim = ObjectAnimator.ofFloat(seekFrwdView, View.ALPHA, 0, 1).setDuration(200);
            seekFrwdView.setAlpha(0);
            seekBackView.setAlpha(0);
            volumeBt.setAlpha(0);
            seekBackView.setVisibility(View.VISIBLE);
            seekFrwdView.setVisibility(View.VISIBLE);
            volumeBt.setVisibility(View.VISIBLE);
            animatorSet.playTogether(playPauseAnim, backSeekAnim, volumeAnim, frwdSeekAnim, shadowAnim);
        } else {
            animatorSet.playTogether(playPauseAnim, shadowAnim);
        }

        animatorSet.start();
    }

    @Override
    public final A0_2 createPlayer(z9.p_2 trackSelector, y8.k loadControl) {
        y8.o_2 builder = new y8.o_2(context);
        C9.a_2.l(!builder.s);
        builder.e = new e9.j_2(trackSelector, 2);
        C9.a_2.l(!builder.s);
        builder.f = new e9.j_2(loadControl, 1);
        C9.a_2.l(!builder.s);
        builder.s = true;
        A0_2 player = new A0_2(builder);
        // Hands the built player to the listener before returning it.
        parentListener.onPlayerCreated(player);
        return player;
    }

    @Override
    public final String getCardId2() {
        // Returns null when slot "0" is empty, as it is after recycle.
        if (cardMap.get("0") == null) {
            return null;
        }
        return cardMap.get("0").getCardId();
    }

    @Override
    public final String getPinnedText() {
        return null;
    }

    @Override
    public final void previousPage() {
        // Decrements without a lower bound, so a call at page 0 makes currentPage -1.
        currentPage--;
    }

    @Override
    public final boolean isAd() {
        return false;
    }

    @Override
    public final void onHidden() {
    }

    @Override
    public final void onDetached() {
    }

    @Override
    public final void onAttached() {
    }

    @Override
    public final void onRecycled() {
    }

    @Override
    public final void onPaused() {
    }

    @Override
    public final String getViewType() {
        return "CAROUSEL";
    }

    public final boolean shouldShowFollowButton() {
        // Shows only for a bound card that is not the user's own post, with follow enabled and the
        // relevant group or user not yet followed.
        return currentCard != null && currentCard.getCard() != null && !currentCard.isUserPost()
                && AppPreferences.getInstance().isFollowEnabled()
                && (isGroup ? !groupFollowed : !userFollowed);
    }


    public final void updateFollowButton(boolean checkForZeroFollowStatus) {
        // A followed state shows the followed label with no background and cancels pending follow
        // work, and hides the group only when the argument is true. An unfollowed state shows the
        // follow label, colours and background and always makes the group visible.
        if ((userFollowed && !isGroup) || (groupFollowed && isGroup)) {
            followUserBt.setText(AppUtils.getLocalizedString(context, isGroup ? 2132022689 : 2132021780));
            followUserBt.setBackground(null);
            followUserBt.setTextColor(ContextCompat.getColor(context, 2131099933));
            if (checkForZeroFollowStatus)
                followGroup.setVisibility(View.GONE);
            if (handler != null) {
                handler.removeCallbacks(followHideRunnable);
            }
            if (followAnimation != null) {
                followAnimation.setAnimationListener(null);
                followAnimation.cancel();
            }
        } else {
            followUserBt.setText(AppUtils.getLocalizedString(context, isGroup ? 2132022663 : 2132021724));
            AppPreferences.getInstance().isNightMode();
            followUserBt.setTextColor(ContextCompat.getColor(context, 2131099932));
            followUserBt.setBackground(ContextCompat.getDrawable(context, 2131230930));
            followGroup.setVisibility(View.VISIBLE);
        }
    }

    public final void updateLikeIcon() {
        // Picks the liked or unliked image from the liked flag alone.
        if (liked) {
            ViewUtils.setImage(context, 2131231390, null, likeIcon);
        } else {
            ViewUtils.setImage(context, 2131231535, null, likeIcon);
        }
    }
}
