/*
 * Shows one feed card for a YouTube video, plus any reply cards stored under it, inside a recycler
 * list, and moves the player that the presenter supplies into and out of this card. bind or
 * bindWithReplies fills cardItems, where string key "0" is the parent card and "1", "2" and so on
 * are replies. bindCurrentCard then draws the title, summary, byline, author header, follow, like,
 * save and counts for the entry at currentIndex. setActive and attachPlayer/detachPlayer move the
 * player into videoPlayerWrapper and out again, keeping the stopped position in playbackPosition;
 * onPlaybackCompleted moves on through playNextCard, which can start an autoplay countdown
 * instead. Follow, join, like and save changes are written through RealmHelper and posted on
 * EventBus. This view is subscribed to EventBus from bindWithReplies until recycle, and createView
 * must run before any other method because it inflates and binds every view they use.
 */
package com.daltavex.video_public.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Pair;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.TooltipCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.view.p0_2;
import androidx.vectordrawable.graphics.drawable.h_2;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daltavex.video_public.R;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AnalyticsLogger;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.helpers.RealmHelper;
import com.daltavex.video_public.helpers.Constants;
import com.daltavex.video_public.helpers.ActivityUtils;
import com.daltavex.video_public.helpers.FocusAnimation;
import com.daltavex.video_public.helpers.FocusHelper;
import com.daltavex.video_public.models.CardWrapper;
import com.daltavex.video_public.models.FeedItem;
import com.daltavex.video_public.models.GenericCard;
import com.daltavex.video_public.models.SearchGroup;
import com.daltavex.video_public.models.LikeCacheModel;
import com.daltavex.video_public.models.State;
import com.daltavex.video_public.models.Tenant;
import com.daltavex.video_public.models.TopBarCta;
import com.daltavex.video_public.models.UserAction;
import com.daltavex.video_public.models.VideoSize;
import com.daltavex.video_public.models.cards.Card;
import com.daltavex.video_public.models.cards.NewsCard;
import com.daltavex.video_public.networks.models.UserProfile;
import com.daltavex.video_public.ui.activity.CommentsActivity;
import com.daltavex.video_public.ui.activity.GroupPageActivity;
import com.daltavex.video_public.ui.activity.HashTagActivity;
import com.daltavex.video_public.ui.activity.HomeActivity;
import com.daltavex.video_public.ui.activity.InfluencerCreatePostActivity;
import com.daltavex.video_public.ui.activity.OtherPersonProfileActivity;
import com.daltavex.video_public.ui.activity.SingleCardActivity;
import com.daltavex.video_public.ui.activity.UserRecordActivity2;
import com.daltavex.video_public.ui.activity.VideoFeedActivity;
import com.daltavex.video_public.ui.customviews.BottomBarView;
import com.daltavex.video_public.ui.customviews.SpanClickTouchListener;
import com.daltavex.video_public.ui.customviews.TopBarView;
import com.daltavex.video_public.ui.fragments.ChatAlertDialog;
import com.daltavex.video_public.ui.videoplayer.VideoPlayer;
import com.daltavex.video_public.ui.videoplayer.YoutubeNativeVideoView;



import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import n4.BaseCardView2;
import cards.CardPresenter;
import n4.CardView;
import n4.PlayableCardHost;
import n4.PlayerCallbacks;
import n4.PlayerControlsListener;
import n4.ProgressListener;

import org.greenrobot.eventbus.ThreadMode;

import q9.s0_2;

import app.media.RemoteConfigManager;
import app.media.UserDataHelper;
import app.media.Placeholder;
import u2.BottomBarResetEvent;
import app.media.CardPosition;
import app.media.AppLogger;
import app.media.FollowStatusChangedEvent;
import app.media.ContentHolder;
import app.media.GroupStatusChangedEvent;
import u2.IntentLauncher;
import app.media.LikeCacheHolder;
import app.media.ColoredLinkSpan;
import u2.OverlayToggleEvent;
import app.media.PairStore;
import app.media.AdStub;
import app.media.ActiveState;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.google.gson.Gson;
import io.reactivex.rxjava3.disposables.Disposable;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.google.android.material.shape.MaterialShapeDrawable;

/**
 * A card view that the list presenter drives. It receives data through bind, bindWithReplies,
 * updateCard and updateCardAndReplies, activity changes through setActive and setPlayerActive, and
 * progress through setProgressMax and updateProgress. It reports back only through the
 * CardPresenter handed in by setPresenter.
 */
public class YoutubeVideoCardForRecyclerView extends BaseCardView2 implements CardView, PlayerControlsListener, PlayerCallbacks, PlayableCardHost, ProgressListener {

    /**
     * Set in bindCurrentCard from the "youtube_url" entry of the card's "data" bundle.
     * attachPlayer passes it to startVideo, and setActive only tries to attach when it is
     * non-empty.
     */
    private String youtubeVideoId;
    /**
     * Copied from the current card in bindCurrentCard; a URL that isStreamingUrl rejects gets a
     * progress bar maximum of 100.
     */
    private String videoUrl;
    private CardPresenter presenter;
    /**
     * Created once in scheduleFollowHide and reused, so handler.removeCallbacks in
     * updateFollowButton and cancelFollowAnimation can match the same instance; recycle sets it to
     * null.
     */
    Runnable hideFollowRunnable;
    long loadStartTime;
    /**
     * Position returned by stopAndGetPosition when the player leaves this card, and passed back to
     * startVideo so playback resumes there. bindWithReplies sets it to 0, so a freshly bound card
     * starts from the beginning.
     */
    long playbackPosition;

    @BindView(R.id.template_view)
    View topSeparator;

    @BindView(R.id.tvExploreMoreTitle)
    FrameLayout videoPlayerWrapper;

    @BindView(R.id.team2_logo)
    TopBarView topBarView;

    @BindView(R.id.booked_amount_separator)
    BottomBarView bottomBarView;

    @BindView(R.id.option4)
    ConstraintLayout parent;

    @BindView(R.id.terrain)
    View topSpace;

    @BindView(R.id.temp_summary_view)
    Group topGroup;

    @BindView(R.id.transition_closed_to_half_open)
    ImageView userIcon;

    @BindView(R.id.front)
    ImageView groupIndicator;

    @BindView(R.id.total_earnings_sub_text)
    ImageView verifiedBadge;

    @BindView(R.id.arrow_indicator)
    TextView authorNameTv;

    @BindView(R.id.filled)
    TextView followUserBt;

    @BindView(R.id.faq_retry)
    Group followGroup;

    @BindView(R.id.below_text)
    TextView bioTv;

    @BindView(R.id.tvTitle)
    ImageView videoThumbnail;

    @BindView(R.id.post_type_question)
    ImageView questionIcon;

    @BindView(R.id.popular_hashtags_view)
    LinearLayout progressBarLayout;

    @BindView(R.id.tv_share)
    TextView videoTitle;

    @BindView(R.id.source_url_container)
    TextView subDetailView;

    @BindView(R.id.startVertical)
    TextView summaryView;

    @BindView(R.id.transition_current_scene)
    Group verifiedIconViewGroup;

    @BindView(R.id.labeled)
    ImageView likeIcon;

    @BindView(R.id.keyframe_interval_value)
    TextView likeCountTv;

    @BindView(R.id.request_sub_heading)
    ImageView saveIcon;

    @BindView(R.id.promotional_video_image)
    ImageView replyIcon;

    @BindView(R.id.message)
    ImageView commentIcon;

    @BindView(R.id.cloudy)
    TextView commentCountTv;

    @BindView(R.id.chain2)
    ImageView chatIcon;

    @BindView(R.id.menu_button)
    ImageView moreIcon;

    @BindView(R.id.action_icon_bg)
    View actionIconBg;

    @BindView(R.id.select_advertisement_text)
    ImageView shareIcon;

    @BindView(R.id.tag_transition_group)
    TextView timerHeaderTv;

    @BindView(R.id.tag_unhandled_key_event_manager)
    TextView timerTextTv;

    @BindView(R.id.camera_off_icon)
    TextView cancelTimerTv;

    @BindView(R.id.sub_title_tv)
    TextView tempSummaryView;

    @BindView(R.id.cpu_value)
    TextView cta;

    @BindView(R.id.share_button_text)
    TextView stateText;

    @BindView(R.id.bottom_action_view)
    View bottomSpace;

    @BindView(R.id.share_icon)
    LinearLayout stateTextConatiner;

    @BindView(R.id.permissionView)
    View playerShadow;

    /**
     * Taken from the parent in createView. It is cast to Activity for login flows,
     * picture-in-picture checks and transitions, so this view must be inflated under an Activity.
     */
    private Context context;
    /**
     * The wrapper drawn on screen: the cardItems entry at currentIndex after bindCurrentCard, or
     * entry "0" after bindCard while the parent is showing. Most click handlers read from it.
     */
    private CardWrapper currentCard;
    private String authorId;
    private String authorName;
    /**
     * Tags of the current card, forwarded as a String array to the reply recorder in
     * replyViewClicked.
     */
    private ArrayList<String> tagsList;
    /**
     * Group parsed from the card's group JSON in bindCurrentCard; openGroupPage posts it as a
     * sticky event for the group screen.
     */
    private SearchGroup groupInfo;
    /**
     * Tracks whether each ProgressBar is in use (TRUE) or free for reuse (FALSE);
     * obtainProgressBar reuses free ones and clearProgressBars marks bar "0" free.
     */
    private Map<ProgressBar, Boolean> progressBarState = new HashMap<>();
    /**
     * Progress bars keyed by the same string index as cardItems; initViews registers bar "0", and
     * clearProgressBars drops every key except "0".
     */
    private Map<String, ProgressBar> progressBars = new HashMap<>();
    /**
     * Card wrappers keyed "0" for the parent and "1".."n" for replies in play order; keys are
     * strings, so lookups always concatenate "" with an int index.
     */
    Map<String, CardWrapper> cardItems = new HashMap<>();
    /**
     * Index into cardItems and progressBars of the card being shown; playNextCard, showParentReply
     * and replayCurrentCard move it.
     */
    int currentIndex;
    /**
     * Holds whether remote config enables seek buttons; assigned in initViews.
     */
    private boolean retryCount;
    /**
     * Retry counter: retryPlayback acts only while it is 0 or below, and onPlaybackCompleted and
     * recycle set it back to 0, so each playback gets at most one retry.
     */
    int timerTick;
    private boolean isProfileView;
    private boolean userPost;
    private boolean liked;
    private boolean summaryExpanded;
    private boolean summaryTruncated;
    /**
     * Like count shown beside the like icon; a negative value hides the count in updateCounts, and
     * toggleLike never lets it drop below 0.
     */
    private int likeCount;
    /**
     * Mention id to pair. findMentionKey matches the tapped text against pair.second, and
     * getMentionDisplay returns pair.first, which onMentionClicked sorts into a tag, user or
     * guideline link. setTitle replaces the map and linkifyText adds to it.
     */
    private Map<String, Pair<String, String>> mentionMap;
    private boolean bound;
    private Spannable titleSpannable;
    /**
     * Sum of every position reported through updatePlaybackStats since the view was created.
     */
    private int accumulatedTime;
    private int playerState;
    /**
     * Fetched again from the presenter on each attach or detach, so this field only caches the
     * last instance seen; it may currently sit in another card.
     */
    YoutubeNativeVideoView youtubePlayer;
    /**
     * Subscription of the autoplay countdown from startTimer; cancelTimerClicked disposes it.
     */
    private Disposable timerDisposable;

    /**
     * Adapter position of this card, passed to the presenter, analytics and bars so they can tell
     * cards apart.
     */
    private int cardPosition;
    /**
     * Reply count from the parent card; when positive, hideTimerViews reports the current entry to
     * the presenter through bindCardAt.
     */
    private int replyCount;
    /**
     * Paging offset for replies; while non-empty, each playNextCard asks the task manager to fetch
     * more replies of the parent.
     */
    private String replyOffset;
    /**
     * Set by requestPlayback and cleared whenever bindCurrentCard runs into a card that cannot
     * play or is asked to play.
     */
    boolean playbackRequested;
    boolean needsRefresh;

    /**
     * When true, the header shows group info and the follow button joins or leaves the group
     * identified by authorId instead of following a user.
     */
    boolean isGroupCard;
    boolean userFollowing;
    boolean userVerified;
    boolean groupFollowing;

    private Animation splashAnimation;

    /**
     * True after showVideoPlayer and false in thumbnail mode; showOverlay restores the action
     * controls only while it is true.
     */
    private boolean showingVideo;
    private String pendingHash;
    /**
     * Created lazily in scheduleFollowHide, so removeCallbacks is only called after a null check.
     */
    private Handler handler;
    Animation.AnimationListener animationListener;

    private boolean playerVisible;
    /**
     * Root of the inflated card layout, returned by createView and getRootView.
     */
    private View overlayView;

    boolean muted;

    /**
     * Inflates the card, binds the annotated views and initialises them. It must run before bind
     * and the other callbacks, because they all use those views and the context set here.
     */
    @Override
    public View createView(final ViewGroup parent) {
        overlayView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_image_overlay, parent, false);
        context = parent.getContext();
        // Binding has to come before initViews, which reads the annotated view fields.
        ButterKnife.bind(this, overlayView);
        initViews();
        // The bottom bar sits flush against the card, with no margin or padding.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) bottomBarView.getLayoutParams();
        params.setMargins(0, 0, 0, 0);
        bottomBarView.setLayoutParams(params);
        bottomBarView.setPadding(0, 0, 0, 0);
        ViewGroup.LayoutParams cardViewWrapperLayoutParams = videoPlayerWrapper.getLayoutParams();
        // The player area keeps a 16:9 ratio to the card width (0.5625 = 9 / 16); a width of 1080
        // px gives ceil(607.5) = 608 px.
        cardViewWrapperLayoutParams.height = (int) Math.ceil(dimens.getWidth() * 0.5625);
        videoPlayerWrapper.setLayoutParams(cardViewWrapperLayoutParams);
        return overlayView;
    }

    /**
     * Puts the freshly inflated card into its neutral state: flags cleared, tooltips and header
     * texts set, tenant spacing and dimension sizes applied, and exactly one progress bar
     * registered under key "0".
     */
    @Override
    public void initViews() {
        setIconDescriptions();
        userFollowing = false;
        userVerified = false;
        isGroupCard = false;
        groupFollowing = false;
        // Loaded once here; scheduleFollowHide does nothing while it is null, and recycle sets it
        // to null.
        splashAnimation = AnimationUtils.loadAnimation(context.getApplicationContext(), R.anim.splash_anim);
        updateHeaderTexts();
        adjustAuthorMargin();
        applyTopMargins();
        bioTv.setLetterSpacing(AppUtils.getLetterSpacing(0.03f));
        subDetailView.setLetterSpacing(AppUtils.getLetterSpacing(0.03f));
        videoTitle.setLetterSpacing(AppUtils.getLetterSpacing(0.01f));
        authorNameTv.setLetterSpacing(AppUtils.getLetterSpacing(0.01f));
        if (RemoteConfigManager.getInstance().isEnableSeekButtons()) {
            retryCount = true;
        } else {
            retryCount = false;
        }

        // On the first run progressBarState is empty, so obtainProgressBar creates a new
        // horizontal bar; it is then registered under key "0" and marked in use.
        progressBarLayout.removeAllViews();
        View itemView = obtainProgressBar();
        int width = getProgressBarWidth();
        itemView.setLayoutParams(new LinearLayout.LayoutParams(width, progressBarHeight()));

        progressBarLayout.addView(itemView);
        progressBars.put("0", (ProgressBar) itemView);
        progressBarState.put((ProgressBar) itemView, Boolean.TRUE);
        applyLayoutSizes();
    }

    @Override
    public void setVolumeBtVisibility(boolean status) {
    }

    /**
     * Long-press tooltips with localized labels for the action icons.
     */
    private void setIconDescriptions() {
        TooltipCompat.setTooltipText(likeIcon, AppUtils.getLocalizedString(context, R.string.image_to_video_header_ta));
        TooltipCompat.setTooltipText(saveIcon, AppUtils.getLocalizedString(context, R.string.reporting_card_bn));
        TooltipCompat.setTooltipText(commentIcon, AppUtils.getLocalizedString(context, R.string.chat_alert_no_button_text_as));
        TooltipCompat.setTooltipText(shareIcon, AppUtils.getLocalizedString(context, R.string.settings_location_label_or));
        TooltipCompat.setTooltipText(replyIcon, AppUtils.getLocalizedString(context, R.string.rating_pop_up_yes));
        TooltipCompat.setTooltipText(chatIcon, AppUtils.getLocalizedString(context, R.string.category_bookmarks_label_ta));
    }

    /**
     * Shows one of two drawables according to liked; call it after every change to liked so the
     * icon matches.
     */
    private void updateLikeIcon() {
        if (liked) {
            likeIcon.setImageDrawable(h_2.b(context.getResources(), R.drawable.ic_groups_icon_grey, null));
        } else {
            likeIcon.setImageDrawable(h_2.b(context.getResources(), R.drawable.ic_sdk_close, null));
        }
    }

    /**
     * Runs only while the presenter treats this card as the active one. In picture-in-picture the
     * card collapses to the bare player and the presenter is told the cards changed; otherwise the
     * full overlay comes back.
     */
    private void updatePlaybackState() {
        if (isCardActive()) {
            if (isInPipMode()) {
                showPlayerOnly();
                presenter.onCardsChanged();
            } else {
                showOverlay();
            }
        }
    }

    private void updateSaveIcon(boolean isSaved) {
        if (isSaved) {
            saveIcon.setImageDrawable(h_2.b(context.getResources(), R.drawable.ic_pugmark_settings_bg, null));
        } else {
            saveIcon.setImageDrawable(h_2.b(context.getResources(), R.drawable.ic_search_app_bar, null));
        }
    }

    /**
     * Rebuilds cardItems from scratch with the parent at "0" and each reply at its list index plus
     * one. Two replies give keys "0", "1", "2"; a null list gives only "0".
     */
    private void buildCardItems(List<GenericCard> cardsList, GenericCard parentCard) {
        cardItems.clear();
        int count = 1 + (cardsList == null ? 0 : cardsList.size());
        for (int i = 0; i < count; i++) {
            CardWrapper cardItem = null;

            if (i == 0) {
                cardItem = new CardWrapper(parentCard);
            } else {
                cardItem = new CardWrapper((GenericCard) cardsList.get(i - 1));
            }

            cardItems.put("" + i, cardItem);
        }
    }

    /**
     * Shows the call-to-action button from the card's JSON CTA info, or hides it. Any exception is
     * logged and leaves the button hidden, including a null parse result or a color that
     * Color.parseColor rejects. The lint suppression covers reading color resources through
     * getString, which yields their text form for parsing.
     */
    @SuppressLint("ResourceType")
    private void setupCta() {
        try {
            if (currentCard == null || !currentCard.shouldShowCta()) {
                cta.setVisibility(View.GONE);
                return;
            }

            TopBarCta topBarCta = new Gson().fromJson(currentCard.getCtaInfoString(), TopBarCta.class);
            String colorString = topBarCta.getBackgroundColor();
            // Empty colors and title fall back to app resources, so the CTA JSON only has to
            // supply a link.
            colorString = TextUtils.isEmpty(colorString) ?  context.getResources().getString(R.color.colorAccent) : colorString;
            String textColorString = topBarCta.getTextColor();
            textColorString = TextUtils.isEmpty(textColorString) ?  context.getResources().getString(R.color.white_alpha) : textColorString;
            String title = topBarCta.getTitle();
            title = TextUtils.isEmpty(title) ? AppUtils.getLocalizedString(context, R.string.hash_tags_hi) : title;
            String url = topBarCta.getLink();
            boolean isExternalLink = AppUtils.valueOrDefault(topBarCta.isOpenOutside(), true);
            boolean preferChrome = AppUtils.valueOrDefault(topBarCta.isPreferChrome(), true);
            // The CTA background is a shape whose corners are all rounded by the
            // compat_control_corner_material dimension, filled with colorString.
            float radius = context.getResources().getDimension(R.dimen.compat_control_corner_material);
            ShapeAppearanceModel shapeAppearanceModel = new ShapeAppearanceModel().toBuilder().setAllCorners(0, radius).build();
            MaterialShapeDrawable parentDrawable = new MaterialShapeDrawable(shapeAppearanceModel);
            parentDrawable.X(ColorStateList.valueOf(Color.parseColor(colorString)));
            p0_2.w0(cta, parentDrawable);
            cta.setTextColor(Color.parseColor(textColorString));
            cta.setText(title);
            cta.setVisibility(View.VISIBLE);
            cta.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The link and the open flags are captured when the button is set up; the
                    // analytics event uses the card id current at click time.
                    openUrl(url, isExternalLink, preferChrome);
                    AnalyticsLogger.logCardCtaClick(getCurrentCardId(), cardPosition);
                }
            });
        } catch (Exception e){
            cta.setVisibility(View.GONE);
            AppLogger.log(e);
        }
    }

    /**
     * Restores the header group and action icons unless the card is full screen; the more icon is
     * shown in both cases.
     */
    private void showControls() {
        if (!isFullScreen()) {
            topGroup.setVisibility(View.VISIBLE);
            updateActionIcons();
        }

        moreIcon.setVisibility(View.VISIBLE);
    }

    /**
     * A negative count hides that count's text and widens the icon's right padding from 5 dp to 10
     * dp. A like count of -1, for example, leaves only the icon with 10 dp of right padding.
     */
    private void updateCounts() {
        if (likeCount >= 0) {
            likeCountTv.setText(AppUtils.formatCount(likeCount, 0));
            likeIcon.setPadding(likeIcon.getPaddingLeft(), likeIcon.getPaddingTop(), AppUtils.dpToPx(5), likeIcon.getPaddingBottom());
            likeCountTv.setVisibility(View.VISIBLE);
        } else {
            likeIcon.setPadding(likeIcon.getPaddingLeft(), likeIcon.getPaddingTop(), AppUtils.dpToPx(10), likeIcon.getPaddingBottom());
            likeCountTv.setVisibility(View.GONE);
        }

        // The comment count is shown only when comments are enabled app-wide and the card's count
        // is zero or more.
        if (MainApplication.getConfig().isCommentsEnabled() && currentCard.getCommentCount() >= 0) {
            commentCountTv.setText(AppUtils.formatCount(currentCard.getCommentCount(), 0));
            commentIcon.setPadding(commentIcon.getPaddingLeft(), commentIcon.getPaddingTop(), AppUtils.dpToPx(5), commentIcon.getPaddingBottom());
            commentCountTv.setVisibility(View.VISIBLE);
        } else {
            commentIcon.setPadding(commentIcon.getPaddingLeft(), commentIcon.getPaddingTop(), AppUtils.dpToPx(10), commentIcon.getPaddingBottom());
            commentCountTv.setVisibility(View.GONE);
        }
    }

    /**
     * The follow or join button is offered only for a real card that is not the user's own post,
     * only when author info is enabled, and only while the user does not yet follow the author or
     * has not joined the group.
     */
    private boolean shouldShowFollow() {
        return currentCard != null &&
                currentCard.getCard() != null &&
                !currentCard.isUserPost() &&
                MainApplication.getConfig().showAuthorInfo() &&
                (isGroupCard ? !groupFollowing : !userFollowing);
    }

    /**
     * Logged-out users go to login and nothing changes. Otherwise the follow flag flips, the
     * button redraws without hiding, and the change is logged, stored and broadcast. This card's
     * own onFollowStatusChanged receives the broadcast and sets the same value again.
     */
    private void toggleFollow() {
        if (!UserDataHelper.isLoggedIn()) {
            AnalyticsLogger.logLabelButtonClick("LOGIN_FROM_FOLLOW");
            AppUtils.startLoginFlow((Activity) context, UserAction.FOLLOW.getString());
            return;
        }

        if (!TextUtils.isEmpty(authorId)) {
            userFollowing = !userFollowing;
            updateFollowButton(false);
            AnalyticsLogger.logFollowUser(authorId, userFollowing, "FEED");
            RealmHelper.getInstance().setUserFollowing(authorId, userFollowing);
            EventBus.getDefault().post(new FollowStatusChangedEvent(authorId, userFollowing));
        }
    }

    /**
     * The banner appears only for unpublished or admin-deleted cards, compared case-insensitively;
     * each state gets its own background and icon.
     */
    private void updateStateBanner() {
        if (currentCard == null ||
                (!State.UNPUBLISHED.getString().equalsIgnoreCase(currentCard.getState()) &&
                !State.ADMIN_DELETED.getString().equalsIgnoreCase(currentCard.getState()))) {
            stateTextConatiner.setVisibility(View.GONE);
            return;
        }

        if (State.UNPUBLISHED.getString().equalsIgnoreCase(currentCard.getState())) {
            stateTextConatiner.setBackgroundResource(R.drawable.plus_animated_vector_reverse);
            questionIcon.setImageResource(R.drawable.ic_public_app_accent_large_icon);
        } else if (State.ADMIN_DELETED.getString().equalsIgnoreCase(currentCard.getState())) {
            stateTextConatiner.setBackgroundResource(R.drawable.plus_bbg);
            questionIcon.setImageResource(R.drawable.ic_public_app_accent_large_icon1);
        }

        stateTextConatiner.setVisibility(View.VISIBLE);
        stateText.setText(String.format("%s", currentCard.getStateText()));
    }

    /**
     * Forwards the tap to the presenter only when this card is active or the screen is not the
     * feed.
     */
    public void showStateInfo() {
        if (isCardActive() || AppUtils.isNotOnFeedScreen(context)) {
            presenter.onCardItemSelected(currentCard, cardPosition);
        }
    }

    /**
     * The countdown starts one above the remote-config seconds, so 5 configured seconds start the
     * label at 6.
     */
    private void showTimer() {
        timerHeaderTv.setVisibility(View.VISIBLE);
        timerTextTv.setVisibility(View.VISIBLE);
        cancelTimerTv.setVisibility(View.VISIBLE);
        startTimer(RemoteConfigManager.getInstance().getAutoplaySeconds() + 1);
    }

    private void clearState() {
    }

    /**
     * Shows timerCount, then redraws the label on each tick. Tick value t shows timerCount - t -
     * 1, so with timerCount 6, t = 0 shows 5 and t = 5 shows 0. The last handler hides the timer
     * and tells the presenter playback stopped; errors are only logged.
     */
    public void startTimer(int timerCount) {
        resetTimerView();
        timerTextTv.setText(String.valueOf(timerCount));
        resetTimerAnimation();

        timerDisposable = ej.f_2.v(0, 1, TimeUnit.SECONDS)
                .I(timerCount)
                .H(vj.a_2.b())
                .z(dj.b_2.c())
                .h(() -> hideTimerViews())
                .F(tick -> {
                            Long remaining = timerCount - tick - 1L;
                            resetTimerView();
                            timerTextTv.setText(String.valueOf(remaining));
                            resetTimerAnimation();
                        },
                        error -> AppLogger.log(error),
                        () -> {
                            hideTimer();
                            resetPresenter();
                        });
    }

    /**
     * Each number enters shrunk to half size and fully transparent; resetTimerAnimation then grows
     * it to full size and opacity. Call this first or the animation has nothing to run.
     */
    private void resetTimerView() {
        timerTextTv.setAlpha(0f);
        timerTextTv.setScaleX(0.5f);
        timerTextTv.setScaleY(0.5f);
    }

    private void resetTimerAnimation() {
        timerTextTv.animate().scaleX(1.0f)
                .scaleY(1.0f)
                .alpha(1f)
                .start();
    }

    @Override
    public void showPlaceholder(boolean showStatus) {
    }

    /**
     * Hides the countdown. When the parent has replies, it reports the current entry to the
     * presenter and logs the autoplay timer with 0, then runs onPlaybackStopped.
     */
    public void hideTimerViews() {
        hideTimer();

        if (replyCount > 0) {
            bindCardAt(currentIndex);
        }
        if (currentCard != null) {
            AnalyticsLogger.logAutoplayTimer(currentCard.getCardId(), 0);
        }
        onPlaybackStopped();
    }

    public void hideTimer() {
        timerHeaderTv.setVisibility(View.GONE);
        timerTextTv.setVisibility(View.GONE);
        cancelTimerTv.setVisibility(View.GONE);
    }

    /**
     * Applies the configured top margin of the action icon background. On API 28 and above, where
     * TextView.setLineHeight exists, it sets the summary line height, cut to 90% for the Tamil
     * tenant (40 px becomes 36 px).
     */
    private void applyTopMargins() {
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) actionIconBg.getLayoutParams();
        layoutParams.topMargin = dimens.getActionIconTopMargin();
        actionIconBg.setLayoutParams(layoutParams);
        if (Build.VERSION.SDK_INT >= 28) {
            if (Tenant.TAMIL.fullName().equalsIgnoreCase(MainApplication.getConfig().getTenant().fullName())) {
                summaryView.setLineHeight((int) (dimens.getSummaryLineHeight() * 0.90D));
            } else {
                summaryView.setLineHeight(dimens.getSummaryLineHeight());
            }
        }
    }

    /**
     * Only for the Tamil tenant, a 180 dp value is written into the author name's layout params.
     */
    private void adjustAuthorMargin() {
        if (Tenant.TAMIL.fullName().equalsIgnoreCase(MainApplication.getConfig().getTenant().fullName())) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) authorNameTv.getLayoutParams();
            layoutParams.T = AppUtils.dpToPx(180);
        }
    }

    /**
     * The follow text depends on isGroupCard; from initViews it is false, so the user variant
     * shows until updateFollowButton runs.
     */
    private void updateHeaderTexts() {
        timerHeaderTv.setText(AppUtils.getLocalizedString(context, R.string.tap_voice_pugmark));
        followUserBt.setText(AppUtils.getLocalizedString(context, isGroupCard ? R.string.gst_name_ta : R.string.feedback_as));
    }

    /**
     * The presenter decides whether this card is the active one, using a hash of reply flag, card
     * id, parent id and feed id; -1 stands for no card.
     */
    private boolean isCardActive() {
        return presenter.canShowCard(currentCard != null && currentCard.getCard() != null ? AppUtils.hashForTab(currentCard.isReply(), currentCard.getCard().getId(), currentCard.getParentId(), currentCard.getFeedId()) : -1L);
    }

    /**
     * The AppUtils check runs first and short-circuits before the Activity's picture-in-picture
     * query.
     */
    private boolean isInPipMode() {
        return AppUtils.hasPictureInPicture() && ((Activity) context).isInPictureInPictureMode();
    }

    /**
     * The group version of toggleFollow: login is required, and the join state flips, is logged,
     * stored and broadcast. Here the button is redrawn after the broadcast.
     */
    private void joinGroup() {
        if (!UserDataHelper.isLoggedIn()) {
            AnalyticsLogger.logLabelButtonClick("LOGIN_FROM_JOIN_GROUP");
            AppUtils.startLoginFlow((Activity) context, UserAction.JOIN_GROUP.getString());
            return;
        }

        if (!TextUtils.isEmpty(authorId)) {
            groupFollowing = !groupFollowing;
            AnalyticsLogger.logJoinGroup(authorId, groupFollowing, "GROUP_FEED");
            RealmHelper.getInstance().setJoinGroup(authorId, groupFollowing);
            EventBus.getDefault().post(new GroupStatusChangedEvent(authorId, groupFollowing));
            updateFollowButton(false);
        }
    }

    /**
     * User card: the accent "follow" text shows while userFollowing is false. Group card: the
     * "join" text shows while groupFollowing is false. In the followed or joined state the text
     * goes grey and any pending attention animation is cancelled. The group is hidden only when
     * animate is true, so a tap keeps the button visible until the next bind.
     */
    private void updateFollowButton(boolean animate) {
        if ((!userFollowing || isGroupCard) && !(groupFollowing && isGroupCard)) {
            followUserBt.setText(AppUtils.getLocalizedString(context, isGroupCard ? R.string.gst_name_ta : R.string.feedback_as));
            followUserBt.setTextColor(androidx.core.content.a_2.c(context, R.color.colorAccent));
            followGroup.setVisibility(View.VISIBLE);
        } else {
            followUserBt.setText(AppUtils.getLocalizedString(context, isGroupCard ? R.string.gst_pincode : R.string.feedback_pop_up_subtitle_hi));
            followUserBt.setTextColor(androidx.core.content.a_2.c(context, R.color.button_disable));
            if (animate) {
                followGroup.setVisibility(View.GONE);
            }
            if (handler != null) {
                handler.removeCallbacks(hideFollowRunnable);
            }
            if (splashAnimation != null) {
                splashAnimation.setAnimationListener(null);
                splashAnimation.cancel();
            }
        }
    }

    private int progressBarHeight() {
        return AppUtils.dpToPx(2);
    }

    @Override
    public View getRootView() {
        return overlayView;
    }

    private void bindAuthor() {
        if (isGroupCard) {
            SearchGroup groupInfo = new Gson().fromJson(currentCard.getGroupInfoString(), SearchGroup.class);
            userVerified = false;
            verifiedIconViewGroup.setVisibility(View.GONE);
            userIcon.setVisibility(View.VISIBLE);
            groupIndicator.setVisibility(View.VISIBLE);
            // The display name is preferred; "@" plus the author name is the fallback, and with
            // neither the bio line is hidden.
            if (!TextUtils.isEmpty(currentCard.getDisplayName())) {
                bioTv.setText(AppUtils.getFormattedString(context, R.string.poll_undermoderation_pa, currentCard.getDisplayName()));
            } else if (!TextUtils.isEmpty(authorName)) {
                bioTv.setText(AppUtils.getFormattedString(context, R.string.poll_undermoderation_pa, "@" + authorName));
            } else {
                bioTv.setVisibility(View.GONE);
            }

            if (groupInfo != null && !TextUtils.isEmpty(groupInfo.getName())) {
                authorNameTv.setText(groupInfo.getName());
            } else {
                authorNameTv.setText("");
            }

            // Images load through the application context in both branches, so the request does
            // not use the card's Activity; failures and loading show a fixed placeholder.
            Glide.with(MainApplication.getInstance().getApplicationContext())
                    .load(groupInfo != null ? groupInfo.getImageUrl() : "")
                    .apply(new RequestOptions().transform(new MultiTransformation<>(new CircleCrop())))
                    .error(R.drawable.ic_gallery_selected).placeholder(R.drawable.ic_gallery_selected).into(userIcon);
        } else if (shouldShowVerifiedView()) {
            Gson gson = new Gson();
            groupIndicator.setVisibility(View.GONE);
            UserProfile userInfo = gson.fromJson(currentCard.getUserInfoString(), UserProfile.class);

            userVerified = userInfo != null && userInfo.isUserVerified();
            if (userVerified) {
                ActivityUtils.setTickBadge(verifiedBadge, userInfo != null ? userInfo.getUserVerifiedValue() : 0);
                verifiedIconViewGroup.setVisibility(View.VISIBLE);
            } else {
                verifiedIconViewGroup.setVisibility(View.GONE);
            }

            userIcon.setVisibility(View.VISIBLE);
            if (userInfo != null && !TextUtils.isEmpty(userInfo.getBio())) {
                // Trailing whitespace is removed from the bio, so "Singer \n" becomes "Singer".
                String bio = userInfo.getBio().replaceFirst("\\s++$", "");
                // Sponsored cards prefix the bio with the sponsored label and " | ", for example
                // "<label> | Singer".
                String text = (currentCard.isSponsored() ? sponsoredLabel() + " | " : "") + bio;
                bioTv.setText(text);
            } else if (currentCard.isSponsored()) {
                bioTv.setText(sponsoredLabel());
            } else {
                bioTv.setVisibility(View.GONE);
            }

            if (userInfo != null && !TextUtils.isEmpty(userInfo.getName())) {
                authorNameTv.setText(userInfo.getName());
            } else {
                authorNameTv.setText("@" + authorName);
            }

            Glide.with(MainApplication.getInstance().getApplicationContext())
                    .load(userInfo != null ? userInfo.getPhotoUrl() : "")
                    .apply(new RequestOptions().transform(new MultiTransformation<>(new CircleCrop())))
                    .error(R.drawable.ic_send).placeholder(R.drawable.ic_send).into(userIcon);
        } else {
            userVerified = false;
            verifiedIconViewGroup.setVisibility(View.GONE);
            userIcon.setVisibility(View.GONE);
            groupIndicator.setVisibility(View.GONE);
            bioTv.setVisibility(View.GONE);

            if (MainApplication.getConfig().showAuthorInfo()) {
                authorNameTv.setVisibility(View.VISIBLE);
                followGroup.setVisibility(View.VISIBLE);
                authorNameTv.setText("@" + authorName);
            } else {
                followGroup.setVisibility(View.GONE);
                authorNameTv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The verified header is used only for non-group cards whose data asks for the new verified
     * view and when author info is enabled.
     */
    private boolean shouldShowVerifiedView() {
        return currentCard != null
                && currentCard.shouldShowNewVerifiedView()
                && MainApplication.getConfig().showAuthorInfo()
                && !isGroupCard;
    }

    /**
     * Does nothing until splashAnimation is loaded; the runnable starts the attention animation on
     * the follow button through the lazily created main-thread handler.
     */
    private void scheduleFollowHide(boolean animate) {
        if (splashAnimation == null) {
            return;
        }
        if (handler == null) {
            handler = new Handler();
        }
        if (hideFollowRunnable == null) {
            hideFollowRunnable = () -> {
                if (splashAnimation != null) {
                    followUserBt.startAnimation(splashAnimation);
                }
            };
        }
        // The follow button's attention animation is delayed by 1000 ms when animated and runs on
        // the next loop otherwise.
        handler.postDelayed(hideFollowRunnable, animate ? 1000 : 0);
    }

    /**
     * Stops every follow animation source: view property animations, the splash animation with its
     * listener detached, and any pending runnable post.
     */
    private void cancelFollowAnimation() {
        if (followUserBt.animate() != null) {
            followUserBt.animate().cancel();
        }
        if (splashAnimation != null) {
            splashAnimation.setAnimationListener(null);
            splashAnimation.cancel();
        }
        if (handler != null) {
            handler.removeCallbacks(hideFollowRunnable);
        }
    }

    /**
     * Uses the card's own sponsored text when present, otherwise the localized default.
     */
    private String sponsoredLabel() {
        String label = AppUtils.getLocalizedString(context, R.string.settings_notifications_label_mr);

        if (currentCard != null && !TextUtils.isEmpty(currentCard.getSponsoredText())) {
            label = currentCard.getSponsoredText();
        }

        return label;
    }

    /**
     * parseNisLinks returns the plain text and its mention entries, which replace mentionMap. Each
     * "@" or "#" match then becomes a clickable span, but only if findMentionKey finds it in that
     * map. The int[] keys compare by identity, so matches never overwrite one another.
     */
    private void setTitle(String title) {
        PairStore parsedText = AppUtils.parseNisLinks(title);
        mentionMap = parsedText.getEntries();
        String str = parsedText.getName();
        Map<int[], String> list = new HashMap<>();
        list.putAll(extractMatches(str, '@'));
        list.putAll(extractMatches(str, '#'));
        titleSpannable = new SpannableString(str);
        if (list.size() > 0) {
            for (int[] position : list.keySet()) {
                String key = list.get(position);
                if (TextUtils.isEmpty(findMentionKey(key))) {
                    continue;
                }
                titleSpannable.setSpan(new ColoredLinkSpan(key, this::onMentionClicked), position[0], position[1], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            videoTitle.setText(titleSpannable);
            // Spans do not react to taps by themselves; SpanClickTouchListener routes touches on
            // the title to them.
            videoTitle.setOnTouchListener(new SpanClickTouchListener());
        } else {
            videoTitle.setText(str);
        }
    }

    // Cuts the text at the end of the given line and appends the "read more" label
    private String truncateText(String str, int lines) {
        // Measures through tempSummaryView's layout, so it only cuts after that view has been laid
        // out; before that it returns the text unchanged.
        Layout layout = tempSummaryView.getLayout();

        if (layout == null) {
            return str;
        }

        // 15 characters are removed before the cut to leave room for the ellipsis and label: if
        // line maxLines ends at character 120, the first 105 characters are kept. Math.max keeps
        // very short text from going negative.
        final int lineEnd = layout.getLineEnd(lines - 1);
        return str.substring(0, Math.max(0, lineEnd - 15)).concat("...  <font color=#d10846>").concat(AppUtils.getLocalizedString(context, R.string.private_group_mr)).concat("</font>");
    }

    /**
     * The summary is first set on the hidden measuring view; setSummaryText is posted so it runs
     * after that view has a layout with a line count.
     */
    private void setSummary(String summary) {
        if (TextUtils.isEmpty(summary) || !MainApplication.getConfig().isSummaryEnabled()) {
            summaryView.setVisibility(View.GONE);
            return;
        }

        final String copy = summary;
        tempSummaryView.setText(copy);
        summaryView.setVisibility(View.VISIBLE);
        tempSummaryView.post(() -> setSummaryText(copy));
    }

    /**
     * Truncates to the card's line limit with a "read more" tail only when the text exceeds the
     * limit and the summary is not expanded. summaryTruncated then makes onSummaryClick open the
     * full card.
     */
    private void setSummaryText(String summary) {
        if (currentCard != null) {
            int maxLines = currentCard.getSummaryMaxLines();

            if (tempSummaryView.getLineCount() > maxLines && !summaryExpanded) {
                summaryView.setText(Html.fromHtml(truncateText(summary, maxLines)));
                summaryTruncated = true;
            } else {
                summaryView.setText(summary);
            }
        }
    }

    /**
     * Draws the card at currentIndex. A card without an id, card id or video URL shows thumbnail
     * mode with only title, summary, CTA and share. A complete card gets the header, counts,
     * follow, like and save state, and the YouTube id and thumbnail. With playVideo true it also
     * attaches the player at the end.
     */
    private void bindCurrentCard(boolean playVideo) {
        loadStartTime = System.currentTimeMillis();
        muted = MainApplication.isMuted();
        currentCard = cardItems.get("" + currentIndex);
        ProgressBar progressBar = progressBars.get("" + currentIndex);
        // The bar for this index restarts at 0 on every bind.
        progressBar.setProgress(0);

        if (currentCard == null || currentCard.getCard()
                == null || TextUtils.isEmpty(currentCard.getCard().getId()) || TextUtils.isEmpty(currentCard.getCardId())
                || TextUtils.isEmpty(currentCard.getVideoUrl())) {
            playbackRequested = false;

            // A max of 0 leaves the bar showing no progress for a card that cannot play.
            progressBars.get("" + currentIndex).setMax(0);
            showThumbnailMode();

            if (currentCard != null && currentCard.getCard() != null && !TextUtils.isEmpty(currentCard.getTitle())) {
                setTitle(currentCard.getTitle());

                if (!TextUtils.isEmpty(currentCard.getSummary())) {
                    setSummary(currentCard.getSummary());
                }
                setupCta();
                shareIcon.setVisibility(currentCard.isDisableShare() ? View.GONE : View.VISIBLE);
            }

            return;
        }

        showVideoPlayer();
        authorName = currentCard.getAuthorName();
        // Newlines in the author name become spaces so it stays on one header line.
        authorName = !TextUtils.isEmpty(authorName) ? authorName.replaceAll("\n", " ") : authorName;

        // A card that asks for group info but whose group JSON does not parse falls back to a user
        // card with the card's author id.
        isGroupCard = currentCard.shouldShowGroupInfo();
        if (isGroupCard) {
            groupInfo = new Gson().fromJson(currentCard.getGroupInfoString(), SearchGroup.class);

            if (groupInfo != null) {
                authorId = groupInfo.getId();
            } else {
                isGroupCard = false;
                authorId = currentCard.getAuthorId();
            }
        } else {
            authorId = currentCard.getAuthorId();
        }

        bindAuthor();

        boolean shouldShowLikeAndComment = !currentCard.isReply();
        videoTitle.setVisibility(View.VISIBLE);
        subDetailView.setVisibility(shouldShowLikeAndComment ? View.VISIBLE : View.GONE);

        updateActionIcons();

        setTitle(currentCard.getTitle());
        setSummary(currentCard.getSummary());
        setupCta();

        // dateLength works as a flag that something exists for the sub-detail line. A view count
        // of 1200 and a byline of "2h" give "<formatted count> <label> | 2h"; with only one part
        // there is no separator.
        String date = "";
        int dateLength = 0;

        if (!TextUtils.isEmpty(currentCard.getByLine())) {
            date = linkifyText(currentCard.getByLine());
            dateLength = 1;
        }

        String viewCount = "";

        // Live videos show only the bare count, even for replies; other cards add the localized
        // label and show a count only when they are not replies.
        if (currentCard.getCard().getType().equalsIgnoreCase(Constants.CardType.LIVE_VIDEO.toString()) && currentCard.getViewCount() >= 0) {
            viewCount = AppUtils.formatCount(currentCard.getViewCount(), 0);
            dateLength = dateLength | 1;
        } else if (currentCard.getViewCount() >= 0 && shouldShowLikeAndComment) {
            viewCount = AppUtils.formatCount(currentCard.getViewCount(), 0) + " " + AppUtils.getLocalizedString(context, R.string.username_as);
            dateLength = dateLength | 1;
        }

        if (dateLength != 0) {
            String text = viewCount + (TextUtils.isEmpty(viewCount) || TextUtils.isEmpty(date) ? "" : " | ") + date;
            subDetailView.setText(text);
            subDetailView.setVisibility(View.VISIBLE);
        } else {
            subDetailView.setVisibility(View.GONE);
        }

        userPost = currentCard.isUserPost();
        tagsList = currentCard.getTagsList();

        // An empty title collapses to zero lines so it takes no space; otherwise it shows between
        // 1 and 3 lines.
        if (shouldShowLikeAndComment) {
            if (TextUtils.isEmpty(videoTitle.getText().toString())) {
                videoTitle.setMaxLines(0);
                videoTitle.setMinLines(0);
            } else {
                videoTitle.setMaxLines(3);
                videoTitle.setMinLines(1);
            }
        }

        // The stored follow or join state wins over the card's own flag, which serves as the
        // default; updateFollowButton(true) then hides the button if already followed.
        if (!shouldShowFollow()) {
            hideFollow();
        } else {
            if (isGroupCard) {
                groupFollowing = AppUtils.getStoredToggle(authorId, currentCard.isGroupFollowing());
            } else {
                userFollowing = AppUtils.getStoredSetFlag(authorId, currentCard.isUserFollowing());
            }
            updateFollowButton(true);
        }

        verifiedBadge.setVisibility(userVerified ? View.VISIBLE : View.GONE);

        // A locally stored like state for this card id wins over the card's flag, so a like made
        // elsewhere survives a rebind.
        liked = AppUtils.getStoredStringFlag(currentCard.getCardId(), currentCard.isLike());
        updateLikeIcon();
        updateSaveIcon(RealmHelper.getInstance().isBookmarked(currentCard.getCardId()));
        likeCount = currentCard.getLikeCount();
        updateCounts();

        videoUrl = currentCard.getVideoUrl();

        // Streaming URLs keep whatever maximum setProgressMax gives them; other URLs get a
        // percentage scale.
        if (!AppUtils.isStreamingUrl(videoUrl)) {
            progressBars.get("" + currentIndex).setMax(100);
        }
        if (RemoteConfigManager.getInstance().isAlwaysShowBottomView()) {
            showControls();
        }

        if (playVideo) {
            playbackRequested = false;
        }

        Bundle data = currentCard.getBundle();

        // The YouTube id and thumbnail come from the nested "data" bundle; without it
        // youtubeVideoId keeps its earlier value.
        if (data != null && data.getBundle("data") != null) {
            String videoUrl2 = currentCard.getYoutubeVideoId(data.getBundle("data").getString("youtube_url"));
            youtubeVideoId = videoUrl2;

            if (data.getBundle("data") == null) {
                return;
            }

            String thumbnail = currentCard.getThumbUrl();
            Glide.with(context).load(thumbnail).into(videoThumbnail);
        }

        // The banner and overlay state are refreshed before attaching, so the player starts on a
        // fully drawn card.
        updateStateBanner();
        updatePlaybackState();

        if (playVideo) {
            attachPlayer();
        }
    }

    private void showVideoPlayer() {
        showingVideo = true;
        videoPlayerWrapper.setVisibility(View.VISIBLE);
        moreIcon.setVisibility(View.VISIBLE);
    }

    /**
     * Thumbnail mode: the player area stays visible, and the author header is replaced by a fixed
     * circle-cropped icon with chat, bio, follow, verified and more all hidden.
     */
    private void showThumbnailMode() {
        showingVideo = false;
        videoPlayerWrapper.setVisibility(View.VISIBLE);
        chatIcon.setVisibility(View.INVISIBLE);
        topGroup.setVisibility(View.VISIBLE);
        bioTv.setVisibility(View.GONE);
        followGroup.setVisibility(View.GONE);
        verifiedIconViewGroup.setVisibility(View.GONE);
        Glide.with(MainApplication.getInstance().getApplicationContext()).load(R.drawable.mtrl_ic_error).apply(new RequestOptions().transform(new MultiTransformation<>(new CircleCrop()))).error(R.drawable.mtrl_ic_error).into(userIcon);
        userIcon.setVisibility(View.VISIBLE);
        moreIcon.setVisibility(View.GONE);
    }

    /**
     * Returns a free bar detached from any parent, with progress reset and marked in use;
     * otherwise it creates a new one. A new bar is not entered in progressBarState here, so the
     * caller must register it.
     */
    private ProgressBar obtainProgressBar() {
        for (ProgressBar progressBar : progressBarState.keySet()) {

            if (progressBarState.get(progressBar) != null && !progressBarState.get(progressBar)) {
                ViewGroup parent = (ViewGroup) progressBar.getParent();

                if (parent != null) {
                    parent.removeView(progressBar);
                }

                progressBarState.put(progressBar, Boolean.TRUE);
                progressBar.setProgress(0);
                return progressBar;
            }
        }

        // create a new progress bar if no free one is available
        ProgressBar progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setProgressDrawable(AppUtils.getDrawable(context, R.drawable.notify_panel_notification_icon_bg));
        return progressBar;
    }

    /**
     * Share follows the card's share flag; comments follow the app config. Chat needs a logged-in
     * user, chat enabled and the user's own post. Save is hidden for own or sponsored posts. Reply
     * needs replies enabled and a non-sponsored card, and is hidden while VideoFeedActivity is in
     * reply mode.
     */
    private void updateActionIcons() {
        shareIcon.setVisibility(currentCard.isDisableShare() ? View.GONE : View.VISIBLE);
        moreIcon.setVisibility(View.VISIBLE);
        commentIcon.setVisibility(MainApplication.getConfig().isCommentsEnabled() ? View.VISIBLE : View.GONE);
        commentCountTv.setVisibility(MainApplication.getConfig().isCommentsEnabled() ? View.VISIBLE : View.GONE);
        chatIcon.setVisibility(UserDataHelper.isLoggedIn() && MainApplication.getConfig().isChatEnabled() && userPost ? View.VISIBLE : View.GONE);
        saveIcon.setVisibility(currentCard != null && (currentCard.isUserPost() || currentCard.isSponsored()) ? View.GONE : View.VISIBLE);

        if (MainApplication.getConfig().isReplyEnabled() && (currentCard == null || !currentCard.isSponsored())) {
            if (context instanceof VideoFeedActivity && ((VideoFeedActivity) context).isReplyMode()) {
                replyIcon.setVisibility(View.GONE);
            } else {
                replyIcon.setVisibility(View.VISIBLE);
            }
        } else {
            replyIcon.setVisibility(View.GONE);
        }
    }

    private void hideAllActions() {
        shareIcon.setVisibility(View.GONE);
        moreIcon.setVisibility(View.GONE);
        commentIcon.setVisibility(View.GONE);
        commentCountTv.setVisibility(View.GONE);
        saveIcon.setVisibility(View.GONE);
        chatIcon.setVisibility(View.GONE);
        replyIcon.setVisibility(View.GONE);
    }

    private void hideFollow() {
        followGroup.setVisibility(View.GONE);
        cancelFollowAnimation();
    }

    /**
     * Updates the parent entry "0" in place, or creates it. The view is redrawn only while the
     * parent is the card on screen (currentIndex 0); otherwise the new data waits for the next
     * bindCurrentCard.
     */
    private void bindCard(GenericCard genericCard) {
        if (genericCard == null) {
            return;
        }

        replyOffset = genericCard.getReplyOffset();

        if (cardItems.get("0") == null) {
            cardItems.put("0", new CardWrapper(genericCard));
        } else {
            cardItems.get("0").setCard(genericCard);
        }

        if (currentIndex != 0) {
            return;
        }

        CardWrapper card = cardItems.get("0");
        currentCard = card;

        setTitle(card.getTitle());
        String date = "";
        int dateLength = 0;

        if (!TextUtils.isEmpty(card.getByLine())) {
            date = linkifyText(card.getByLine());
            dateLength = 1;
        }

        String viewCount = "";

        if (card.getCard().getType().equalsIgnoreCase(Constants.CardType.LIVE_VIDEO.toString()) && card.getViewCount() >= 0) {
            viewCount = AppUtils.formatCount(card.getViewCount(), 0);
            dateLength = dateLength | 1;
        } else if (card.getViewCount() >= 0 && !card.isReply()) {
            viewCount = AppUtils.formatCount(card.getViewCount(), 0) + " " + AppUtils.getLocalizedString(context, R.string.username_as);
            dateLength = dateLength | 1;
        }

        if (dateLength != 0) {
            String text = viewCount + (TextUtils.isEmpty(viewCount) || TextUtils.isEmpty(date) ? "" : " | ") + date;
            subDetailView.setText(text);
            subDetailView.setVisibility(View.VISIBLE);
        } else {
            subDetailView.setVisibility(View.GONE);
        }

        setSummary(card.getSummary());
        setupCta();

        authorName = card.getAuthorName();

        moreIcon.setVisibility(View.VISIBLE);
        commentIcon.setVisibility(MainApplication.getConfig().isCommentsEnabled() ? View.VISIBLE : View.GONE);
        commentCountTv.setVisibility(MainApplication.getConfig().isCommentsEnabled() ? View.VISIBLE : View.GONE);

        authorName = !TextUtils.isEmpty(authorName) ? authorName.replaceAll("\n", " ") : authorName;
        bindAuthor();

        verifiedBadge.setVisibility(userVerified ? View.VISIBLE : View.GONE);

        liked = AppUtils.getStoredStringFlag(card.getCardId(), card.isLike());
        likeCount = card.getLikeCount();
        updateCounts();
        updateLikeIcon();
        updateSaveIcon(RealmHelper.getInstance().isBookmarked(card.getCardId()));

        // Follow state is read with the authorId from the last bindCurrentCard; bindCard does not
        // recompute it.
        if (!shouldShowFollow()) {
            hideFollow();
        } else {
            if (!TextUtils.isEmpty(authorId)) {
                if (isGroupCard) {
                    groupFollowing = AppUtils.getStoredToggle(authorId, currentCard.isGroupFollowing());
                } else {
                    userFollowing = AppUtils.getStoredSetFlag(authorId, currentCard.isUserFollowing());
                }
            }

            updateFollowButton(true);
        }

        // The bars get the bundle of entry "0", which exists at this point, so the parseBundle
        // fallback is only used when that entry is missing.
        Bundle data = cardItems != null && cardItems.get("0") != null ? cardItems.get("0").getBundle() : AppUtils.parseBundle(genericCard.getDataStr());
        topBarView.bind(context, genericCard, cardPosition, null, data, true);
        bottomBarView.bind(context, genericCard, cardPosition, null, data);
    }

    /**
     * Same parsing and matching as setTitle, but it adds mentions to mentionMap instead of
     * replacing it. mentionMap must therefore already be set, and both callers run setTitle first.
     * Only the plain string is returned.
     */
    private String linkifyText(String text) {
        PairStore parsedText = AppUtils.parseNisLinks(text);
        mentionMap.putAll(parsedText.getEntries());
        String str = parsedText.getName();
        Map<int[], String> list = new HashMap<>();
        list.putAll(extractMatches(str, '@'));
        list.putAll(extractMatches(str, '#'));
        Spannable spannableString = new SpannableString(str);

        if (list.size() > 0) {
            for (int[] position : list.keySet()) {
                String key = list.get(position);
                if (TextUtils.isEmpty(findMentionKey(key))) {
                    continue;
                }
                spannableString.setSpan(new ColoredLinkSpan(key, this::onMentionClicked), position[0], position[1], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            str = spannableString.toString();
        }

        return str;
    }

    /**
     * Refreshes the parent, loads its stored replies and merges them into cardItems. replyCount is
     * replaced only when at least one reply is found.
     */
    public void bindCardAndList(GenericCard genericCard, boolean shouldRefreshList) {
        bindCard(genericCard);

        List<GenericCard> childCards = RealmHelper.getInstance().getRepliesOf(genericCard);

        if (!AppUtils.isEmpty(childCards)) {
            replyCount = childCards.size();
        }

        populateCardItems(genericCard, childCards, shouldRefreshList);
    }

    /**
     * With reset, entries restart at "0" (the parent) followed by the replies, and the card
     * rebinds and plays from index 0. Without reset, replies are appended after the existing keys:
     * with 3 entries the new ones become "3", "4" and so on. In that case the card binds only if
     * nothing was bound yet.
     */
    public void populateCardItems(GenericCard genericCard, List<GenericCard> list, boolean reset) {
        int currentPosition = cardItems.size();
        if (reset) {
            cardItems.clear();
            cardItems.put("0", new CardWrapper(genericCard));
            currentPosition = 1;
        }

        for (int i = 0; i < list.size(); i++) {
            CardWrapper card = new CardWrapper(list.get(i));
            cardItems.put("" + currentPosition, card);
            currentPosition++;
        }

        if (reset) {
            currentIndex = 0;
            bindCurrentCard(true);
        } else if (currentCard == null) {
            bindCurrentCard(true);
        }
    }

    /**
     * Moves to the next reply and plays it. After the last entry it wraps to the parent with all
     * bars cleared. If the card has then scrolled out of view (not single-card, not full screen),
     * picture-in-picture detaches and stops, and autoplay-next keeps the index and starts the
     * countdown instead of playing.
     */
    private void playNextCard() {
        if (!TextUtils.isEmpty(replyOffset) && cardItems.get("0").getCard() != null) {
            MainApplication.getInstance().getAppComponent().getTaskManager().startFetchRepliesTask(cardItems.get("0").getCard().getId(), replyOffset);
        }

        int previousIndex = currentIndex;

        if (previousIndex >= (progressBars.size() - 1)) {
            currentIndex = 0;
            resetProgressBars();

            if (!(context instanceof SingleCardActivity)
                    && !isFullScreen()
                    && !presenter.isItemVisible(cardPosition)) {
                if (isInPipMode()) {
                    if (videoPlayerWrapper != null && youtubePlayer != null) {
                        detachPlayer();
                    }

                    resetPresenter();
                    return;
                } else if (MainApplication.getConfig().isAutoPlayNextEnabled()) {
                    // The index is put back so the countdown belongs to the card that just
                    // finished.
                    currentIndex = previousIndex;
                    showTimer();
                    return;
                }
            }
        } else {
            currentIndex++;

            // The finished card's bar is filled to its maximum before moving on.
            if (progressBars.get("" + previousIndex) != null) {
                progressBars.get("" + previousIndex).setProgress(progressBars.get("" + previousIndex).getMax());
            }
        }

        // The presenter hears about the new entry only when the index actually changed; the rebind
        // below runs in either case.
        if (previousIndex != currentIndex) {
            bindCardAt(currentIndex);
        }

        bindCurrentCard(true);
    }

    /**
     * Wraps the entry at index i in a NewsCard and passes it to presenter.onOrientationChanged
     * with this card's position; missing or empty entries are skipped.
     */
    private void bindCardAt(int i) {
        CardWrapper card = cardItems.get("" + i);

        if (card != null && card.getCard() != null) {
            presenter.onOrientationChanged(cardPosition, false, new NewsCard(card.getCard()));
        }
    }

    private void resetPresenter() {
        presenter.onPlaybackStopped();
    }

    private void resetProgressBars() {
        for (ProgressBar progressBar : progressBars.values()) {
            progressBar.setProgress(0);
        }
    }

    @Override
    public void seekTo(long timeinMs) {
    }

    @Override
    public void disableSeeking() {
    }

    @Override
    public void setVolumeIconStatus(boolean muted) {
    }

    /**
     * A tap on a truncated summary opens the parent card in SingleCardActivity with the
     * full-summary flag; when already expanded or not truncated, the tap does nothing.
     */
    @OnClick(R.id.startVertical)
    public void onSummaryClick() {
        if (summaryExpanded) {
            return;
        }

        if (summaryTruncated) {
            Intent singleCardActivity = new Intent(context, SingleCardActivity.class);
            singleCardActivity.putExtra("guideline_card_id", cardItems.get("0").getCard().getId());
            singleCardActivity.putExtra("should_show_full_summary", true);
            singleCardActivity.putExtra("card_type", cardItems.get("0").getCard().getType());
            context.startActivity(singleCardActivity);
        }
    }

    @Override
    public String getTypeName() {
        return Constants.CardType.YOUTUBE_VIDEO.toString();
    }

    @Override
    public VideoPlayer getVideoPlayer() {
        return null;
    }

    @Override
    public VideoPlayer3 getVideoPlayer3() {
        return null;
    }

    @Override
    public void setPlaying(boolean timerTicked) {
    }

    @Override
    public void pausePlayback() {

    }

    /**
     * Only the bar of the current index is changed; indexes without a bar are ignored.
     */
    @Override
    public void setProgressMax(int duration) {
        if (progressBars.get("" + currentIndex) != null) {
            progressBars.get("" + currentIndex).setMax(duration);
        }
    }

    @Override
    public void updateProgress(long current) {
        // The position is cast to int, so the bar maximum must use the same unit as
        // setProgressMax.
        if (progressBars.get("" + currentIndex) != null) {
            progressBars.get("" + currentIndex).setProgress((int) current);
        }
    }

    @Override
    public void seek(Constants.Seek seekAmount) {

    }

    /**
     * The same button joins or leaves a group on group cards and follows or unfollows a user
     * otherwise.
     */
    @OnClick(R.id.filled)
    public void followUser() {
        if (isGroupCard) {
            joinGroup();
        } else {
            toggleFollow();
        }
    }

    /**
     * Stopping the countdown is just disposing its subscription; before any timer has started
     * there is nothing to dispose.
     */
    @OnClick(R.id.camera_off_icon)
    public void cancelTimerClicked() {
        Disposable disposable = timerDisposable;
        if (disposable == null) {
            return;
        }
        disposable.i();
    }

    @Override
    public long getCurrentPosition() {
        return youtubePlayer != null ? youtubePlayer.getCurrSeekTime() : 0;
    }

    @Override
    public long getDuration() {
        return 1;
    }

    @Override
    public long getBufferedPosition() {
        return 0;
    }

    @Override
    public long getPlayedTime() {
        return 0;
    }

    /**
     * For a reply the name is the parent's (entry "0"), so reply flows credit the original author;
     * the result is also stored in authorName. currentCard must not be null here.
     */
    @Override
    public String getAuthorName() {
        if (currentCard.isReply()) {
            if (cardItems != null) {
                if (cardItems.get("0") != null) {
                    authorName = cardItems.get("0").getAuthorName();
                }
            }
        } else {
            authorName = currentCard.getAuthorName();
        }

        return authorName;
    }

    /**
     * In the user-replies tab the parent opens in its own screen. Elsewhere the index moves to the
     * last bar, so playNextCard wraps around to the parent at index 0.
     */
    public void showParentReply() {
        if (currentCard != null && Constants.CategoryTab.USER_REPLIES_TAB.toString().equalsIgnoreCase(currentCard.getFeedId())) {
            Intent intent = new Intent(context, SingleCardActivity.class);
            intent.putExtra("guideline_card_id", currentCard.getParentId());
            context.startActivity(intent);
        } else {
            currentIndex = progressBars.size() - 1;
            playNextCard();
        }
    }

    @Override
    public void onVolumeChanged() {
    }

    @Override
    public float getPlaybackSpeed() {
        return 0;
    }

    /**
     * Author name, avatar and bio all open the group page on group cards and the user's profile
     * otherwise, labelled "@" plus the author name.
     */
    @OnClick({R.id.arrow_indicator, R.id.transition_closed_to_half_open, R.id.below_text})
    public void onAuthorNameClicked() {
        if (isGroupCard) {
            openGroupPage(authorId, "@" + authorName);
        } else {
            openUserProfile(authorId, "@" + authorName);
        }
    }

    /**
     * The byline only acts on replies, where it leads back to the parent.
     */
    @OnClick(R.id.source_url_container)
    public void onByLineClicked() {
        if (currentCard != null && currentCard.isReply()) {
            showParentReply();
        }
    }

    /**
     * The action runs 150 ms later so the slide animation can play. It shows an error toast when a
     * chat already exists for this card or the card is empty, and otherwise opens the chat dialog
     * with the share URL, or the title when sharing is disabled.
     */
    @OnClick(R.id.chain2)
    public void onChatViewClicked() {
        final Animation anim = AnimationUtils.loadAnimation(context, R.anim.slide_up);
        chatIcon.startAnimation(anim);
        AnalyticsLogger.logLabelButtonClick("CHAT_CLICK");

        chatIcon.postDelayed(new Runnable() {
            public void run() {
                if (currentCard != null && currentCard.getCard() != null) {
                    if (RealmHelper.getInstance().hasChat(currentCard.getCardId())) {
                        AppUtils.showErrorToast();
                        return;
                    }

                    ChatAlertDialog alert = new ChatAlertDialog();
                    Bundle bundle = new Bundle();
                    bundle.putString("card_id", currentCard.getCardId());
                    bundle.putString("title", currentCard.isDisableShare() ? currentCard.getTitle() : currentCard.getShareUrl());
                    alert.setArguments(bundle);
                    alert.show(((androidx.appcompat.app.d_2) context).getSupportFragmentManager().p(), "Chat_Dialog");
                } else {
                    AppUtils.showErrorToast();
                }
            }
        }, 150);
    }

    @Override
    public void resumePlayback() {
    }

    /**
     * A shortened 40 ms animation, with comments opening 80 ms later.
     */
    @OnClick(R.id.message)
    public void onComentCountClick() {
        AnalyticsLogger.logLabelButtonClick("comments_dialog_open");
        final Animation anim = AnimationUtils.loadAnimation(context, R.anim.slide_up);
        anim.setDuration(40);

        commentIcon.startAnimation(anim);

        commentIcon.postDelayed(new Runnable() {
            public void run() {
                openComments();
            }
        }, 80);
    }

    /**
     * Outside HomeActivity a sticky CardPosition is posted and CommentsActivity opens. On
     * HomeActivity only the sticky event is posted, carrying the sheet's top: 800 by default, or
     * the player's bottom edge on screen when the config offset is -1. A player at y 200 with
     * height 608 gives 808.
     */
    @Override
    public void openComments() {
        if (cardItems.get("0") != null && cardItems.get("0").getCard() != null) {
            if (!(context instanceof HomeActivity)) {
                Intent intent = new Intent(context, CommentsActivity.class);
                EventBus.getDefault().postSticky(new CardPosition(cardItems.get("0").getCard(), cardPosition));
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(R.anim.pull_out_to_bottom, R.anim.right_to_left_start);
            } else {
                int sheetTop = 800;
                if (MainApplication.getConfig().getCommentsDialogOffset() == -1) {
                    int[] location = {0, 0};
                    videoPlayerWrapper.getLocationOnScreen(location);
                    sheetTop = location[1] + videoPlayerWrapper.getHeight();
                }
                EventBus.getDefault().postSticky(new CardPosition(cardItems.get("0").getCard(), cardPosition, sheetTop));
            }
        }
    }

    /**
     * After the animation the presenter gets the current card, its position, the own-post flag and
     * the profile flag to show the card menu.
     */
    @OnClick(R.id.menu_button)
    public void moreIconClicked(final View view) {
        final Animation anim = AnimationUtils.loadAnimation(context, R.anim.slide_up);
        view.startAnimation(anim);

        view.postDelayed(new Runnable() {
            public void run() {
                presenter.onCardItemUpdated(userPost, currentCard, cardPosition, isProfileView);
            }
        }, 150);
    }

    @OnClick(R.id.labeled)
    public void onLikeClick() {
        toggleLike();
    }

    /**
     * Requires login, a card, and an author who is not blocked. The like flips and the count moves
     * by one but never below zero: unliking at 0 gives max(0, -1) = 0. The result is broadcast, so
     * this and other cards with the same id update, and it is stored and logged.
     */
    private void toggleLike() {
        if (!UserDataHelper.isLoggedIn()) {
            AppUtils.startLoginFlow((Activity) context, UserAction.LIKE.getString());
            return;
        }

        if (currentCard == null) {
            return;
        }

        if (currentCard.isUserBlocked()) {
            ActivityUtils.showToast(context, AppUtils.getLocalizedString(context, R.string.top_mr));
            return;
        }

        final Animation anim = AnimationUtils.loadAnimation(context, R.anim.like_anim);
        likeIcon.startAnimation(anim);
        liked = !liked;
        likeCount = Math.max(0, liked ? likeCount + 1 : likeCount - 1);
        updateLikeIcon();
        likeCountTv.setText(AppUtils.formatCount(likeCount, 0));
        EventBus.getDefault().post(new LikeCacheHolder(new LikeCacheModel(currentCard.getCardId(), liked, likeCount)));
        RealmHelper.getInstance().saveLike(currentCard.getCardId(), liked, likeCount);
        AnalyticsLogger.logVideoLike(currentCard.getCardId(), liked);
    }

    /**
     * Builds a save descriptor and stops when it has no card id. The saved state comes from
     * RealmHelper before the login check; after login it is flipped, stored and logged. The AdStub
     * event makes every subscribed card, this one included, redraw its save icon.
     */
    @OnClick(R.id.request_sub_heading)
    public void onSaveClicked() {
        final FeedItem cardSaveInfo = new FeedItem(userPost, currentCard, cardPosition, isProfileView,
                currentCard != null ? currentCard.isEditable() : false, currentCard != null ? currentCard.getLocationName() : "");

        if (cardSaveInfo.getCardId() == null) {
            return;
        }

        cardSaveInfo.setCardSaved(RealmHelper.getInstance().isBookmarked(cardSaveInfo.getCardId()));

        if (!UserDataHelper.isLoggedIn()) {
            AnalyticsLogger.logLabelButtonClick("LOGIN_FROM_SAVE");
            AppUtils.startLoginFlow((Activity) context, UserAction.SAVE.getString());
            return;
        }

        final Animation anim = AnimationUtils.loadAnimation(context, R.anim.like_anim);
        saveIcon.startAnimation(anim);
        updateSaveIcon(!cardSaveInfo.isCardSaved());
        cardSaveInfo.setCardSaved(!cardSaveInfo.isCardSaved());
        RealmHelper.getInstance().setBookmark(cardSaveInfo.getCardId(), cardSaveInfo.isCardSaved());
        AnalyticsLogger.logSaveToGallery(cardSaveInfo.getCardId(), cardSaveInfo.isCardSaved());
        EventBus.getDefault().post(new AdStub());
    }

    @OnClick(R.id.share_icon)
    public void onStateClick() {
        AnalyticsLogger.logLabelButtonClick("state_info_dialog_open");
        showStateInfo();
    }

    /**
     * After the slide animation the presenter's onFollowStatusChanged receives the card, its
     * position and "@" plus the author name.
     */
    @OnClick(R.id.select_advertisement_text)
    public void onVideoShareClicked(View view) {
        final Animation anim = AnimationUtils.loadAnimation(context, R.anim.slide_up);
        shareIcon.startAnimation(anim);

        view.postDelayed(new Runnable() {
            public void run() {
                if (currentCard != null && currentCard.getCard() != null) {
                    presenter.onFollowStatusChanged(currentCard.getCard(), cardPosition, "@" + authorName);
                }
            }
        }, 150);
    }

    /**
     * Follow changes from any card apply here when the id equals authorId, ignoring case; the
     * button redraws without hiding.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowStatusChanged(FollowStatusChangedEvent event) {
        if (event != null && event.getText() != null && event.getText().equalsIgnoreCase(authorId)) {
            userFollowing = event.isFlag();
            updateFollowButton(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGroupStatusChanged(GroupStatusChangedEvent event) {
        if (event != null && event.getText() != null && event.getText().equalsIgnoreCase(authorId)) {
            groupFollowing = event.isFlagged();
            updateFollowButton(false);
        }
    }

    /**
     * Only the like state is taken from the event; the count shown is left as it is.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLikeChanged(LikeCacheHolder event) {
        if (event.getLikeCache() != null) {
            if (currentCard != null && currentCard.getCardId() != null
                    && currentCard.getCardId().equalsIgnoreCase(event.getLikeCache().getId())) {
                liked = event.getLikeCache().isLike();
                updateLikeIcon();
            }
        }
    }

    /**
     * Only the active card collapses its bottom bar when the reset event arrives.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BottomBarResetEvent event) {
        if (isCardActive()) {
            bottomBarView.collapse();
            toggleOverlay(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Placeholder event) {
        bottomBarView.refresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(OverlayToggleEvent event) {
        toggleOverlay(event.isShown());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSaveChanged(AdStub event) {
        updateSaveIcon(RealmHelper.getInstance().isBookmarked(currentCard.getCardId()));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVolumeSettingsChangedEvent(ActiveState event) {
        setVolumeIconStatus(!event.isActive());
    }

    /**
     * Loads the card's stored replies and binds through bindWithReplies.
     */
    @Override
    public void bind(Card data, int position) {
        GenericCard genericCard = ((NewsCard) data).getCard();
        List<GenericCard> list = RealmHelper.getInstance().getRepliesOf(genericCard);
        bindWithReplies(data, position, list);
    }

    /**
     * Resets position state for the new adapter slot, rebuilds cardItems from the parent and the
     * given replies, and binds index 0 without playing. It then binds both bars with the parent's
     * bundle. EventBus is registered only once, since registering twice throws.
     */
    @Override
    public void bindWithReplies(Card data, int adapterPosition, List<GenericCard> cardList) {
        GenericCard genericCard = ((NewsCard) data).getCard();
        bound = false;
        cardPosition = adapterPosition;
        needsRefresh = true;
        playbackPosition = 0;

        if (AppUtils.isNotOnFeedScreen(context)) {
            // Off the feed screen, the separator is hidden at adapter position 1 only.
            topSeparator.setVisibility(adapterPosition == 1 ? View.INVISIBLE : View.VISIBLE);
        }

        setVolumeIconStatus(!MainApplication.isVolumeOn());
        replyOffset = genericCard == null ? "" : genericCard.getReplyOffset();
        replyCount = genericCard == null ? 0 : genericCard.getReplyCount();
        buildCardItems(cardList, genericCard);
        bindCurrentCard(false);

        Bundle data2 = cardItems != null && cardItems.get("0") != null ? cardItems.get("0").getBundle() :
                (genericCard == null ? new Bundle() : AppUtils.parseBundle(genericCard.getDataStr()));
        topBarView.bind(context, genericCard, adapterPosition, null, data2, true);
        bottomBarView.bind(context, genericCard, cardPosition, null, data2);

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void updateCardAndReplies(GenericCard genericCard, List<GenericCard> list, boolean reset) {
        bindCard(genericCard);
        populateCardItems(genericCard, list, reset);
    }

    @Override
    public void updateCard(Card data, boolean reset) {
        bindCardAndList(((NewsCard) data).getCard(), reset);
    }

    /**
     * A card with version -1 counts as unavailable, like an empty one.
     */
    @Override
    public boolean isCardAvailable() {
        return currentCard != null && currentCard.getCard() != null && currentCard.getVersion() != -1;
    }

    @Override
    public void clearCardId() {
        if (currentCard != null) {
            currentCard.setCardId(null);
        }
    }

    /**
     * Returns the view to its unbound state. It unsubscribes from EventBus, clears cards, bars and
     * flags, and stops animations before splashAnimation is dropped. If the player is attached it
     * is detached, then both bars are recycled.
     */
    @Override
    public void recycle() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        muted = false;
        playerVisible = false;
        hideFollowRunnable = null;
        animationListener = null;
        clearProgressBars();
        cardItems.clear();
        currentIndex = 0;
        timerTick = 0;
        replyOffset = null;
        videoTitle.setOnTouchListener(null);
        cancelFollowAnimation();
        splashAnimation = null;
        currentCard = null;
        liked = false;
        likeCount = replyCount = 0;
        needsRefresh = true;
        userPost = false;
        isGroupCard = userFollowing = userVerified = groupFollowing = false;
        pendingHash = null;

        if (youtubePlayer != null) {
            detachPlayer();
        }
        videoPlayerWrapper.removeView(youtubePlayer);
        playbackRequested = false;
        bottomBarView.recycle();
        topBarView.recycle();
    }

    /**
     * Bar "0" is kept: its progress is cleared, its size and margins reset, and it is marked free
     * for obtainProgressBar. Every other bar is removed from the layout, and its key is dropped
     * from progressBars.
     */
    private void clearProgressBars() {
        for (ProgressBar progressBar : progressBarState.keySet()) {
            if (progressBars.get("0") == progressBar) {
                progressBar.setProgress(0);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(getProgressBarWidth(), progressBarHeight());
                layoutParams.setMargins(0, 0, 0, 0);
                progressBar.setLayoutParams(layoutParams);
                progressBarState.put(progressBar, false);
            } else {
                progressBarLayout.removeView(progressBar);
            }
        }

        Iterator<String> iterator = progressBars.keySet().iterator();

        while (iterator.hasNext()) {
            if (!iterator.next().equalsIgnoreCase("0")) {
                iterator.remove();
            }
        }
    }

    /**
     * On activation it flags auto-rate, wakes both bars and reapplies header texts and margins.
     * With YouTube autoplay on and a video id, the player attaches when sound is on and the card
     * is active, and detaches otherwise; with autoplay off, the app goes muted and the player
     * detaches. On deactivation the countdown, animations and playback stop and the player is
     * removed.
     */
    @Override
    public void setActive(boolean simulate) {
        if (context instanceof HomeActivity && ((HomeActivity) context).showsTopSeparator()) {
            topSeparator.setVisibility(simulate ? View.INVISIBLE : View.VISIBLE);
        }

        if (simulate) {
            presenter.setAutoRate(true);
            topBarView.onCardActive();
            bottomBarView.onCardActive();
            updateHeaderTexts();
            applyTopMargins();
            // For a verified author who is not yet followed, the follow button's attention
            // animation is posted with no delay.
            if (currentCard != null && userVerified && currentCard.shouldShowNewVerifiedView() && (isGroupCard ? !groupFollowing : !userFollowing)) {
                scheduleFollowHide(false);
            }

            if (MainApplication.getConfig().isYoutubeAutoPlayEnabled() && !TextUtils.isEmpty(youtubeVideoId)) {
                if (!MainApplication.isMuted() && isCardActive()) {
                    attachPlayer();
                } else {
                    detachPlayer();
                }
            } else {
                MainApplication.setMuted(true);
                if (youtubePlayer != null) {
                    detachPlayer();
                }
            }
        } else {
            cancelTimerClicked();
            cancelFollowAnimation();
            clearState();
            stopPlayback();
            topBarView.onCardInactive();
            bottomBarView.onCardInactive();

            if (youtubePlayer != null) {
                detachPlayer();
            }

            videoPlayerWrapper.removeView(youtubePlayer);

            // A card going inactive redraws its follow button, which hides it if already followed.
            if (shouldShowFollow()) {
                updateFollowButton(true);
            }
        }

        updatePlaybackState();
    }

    /**
     * Being muted counts as visible once the player area exists; with YouTube autoplay disabled,
     * the app is forced to muted.
     */
    @Override
    public void setPlayerActive(boolean simulate) {
        if (videoPlayerWrapper != null) {
            simulate = MainApplication.isMuted() || simulate;
        }
        playerVisible = simulate;

        if (!MainApplication.getConfig().isYoutubeAutoPlayEnabled() && videoPlayerWrapper != null) {
            MainApplication.setMuted(true);
        }
    }

    /**
     * Allowed once per playback through timerTick. The player is reset before attaching again, and
     * attachPlayer still requires an active card and a detached player.
     */
    @Override
    public void retryPlayback() {
        if (timerTick <= 0 && videoPlayerWrapper != null) {
            timerTick++;

            if (youtubePlayer != null) {
                youtubePlayer.reset();
            }

            attachPlayer();
        }
    }

    /**
     * Clearing timerTick re-arms retryPlayback before moving to the next card.
     */
    @Override
    public void onPlaybackCompleted() {
        timerTick = 0;
        playNextCard();
    }

    /**
     * Playback needs the player area, sound on and YouTube autoplay enabled.
     */
    @Override
    public boolean isPlaybackEnabled() {
        return videoPlayerWrapper != null && !MainApplication.isMuted() && MainApplication.getConfig().isYoutubeAutoPlayEnabled();
    }

    /**
     * Hides every control, header and bar and stretches the player area to fill the card, which
     * updatePlaybackState uses in picture-in-picture.
     */
    @Override
    public void showPlayerOnly() {
        hideAllActions();
        topGroup.setVisibility(View.GONE);
        bioTv.setVisibility(View.GONE);
        followGroup.setVisibility(View.GONE);
        bottomBarView.setVisibility(View.GONE);
        topBarView.setVisibility(View.GONE);
        verifiedIconViewGroup.setVisibility(View.GONE);
        userIcon.setVisibility(View.GONE);
        groupIndicator.setVisibility(View.GONE);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) videoPlayerWrapper.getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        videoPlayerWrapper.setLayoutParams(layoutParams);
    }

    /**
     * While a video is showing and not full screen, it restores the controls, bars and header
     * pieces to match the current follow, verified and group state. A card that is not active is
     * then sent through setActive(false).
     */
    @Override
    public void showOverlay() {
        if (!isFullScreen() && showingVideo) {
            updateActionIcons();
            topGroup.setVisibility(View.VISIBLE);
            bottomBarView.setVisibility(View.VISIBLE);
            topBarView.setVisibility(View.VISIBLE);
            followGroup.setVisibility(!shouldShowFollow() ? View.GONE : View.VISIBLE);
            verifiedIconViewGroup.setVisibility(userVerified ? View.VISIBLE : View.GONE);
            userIcon.setVisibility(!shouldShowVerifiedView() && !isGroupCard ? View.GONE : View.VISIBLE);
            groupIndicator.setVisibility(isGroupCard ? View.VISIBLE : View.GONE);
            MainApplication.isMuted();
            MainApplication.getConfig().setNowPlayingText(null);
        }

        if (!isCardActive()) {
            setActive(false);
        }
    }

    /**
     * Keeps the visible height of the player but moves top to 0: a visible band from y 300 to 700
     * becomes 0 to 400. Left and right stay in global coordinates.
     */
    @Override
    public Rect getPlayerVisibleRect() {
        Rect rect = new Rect();
        Point point = new Point();
        videoPlayerWrapper.getGlobalVisibleRect(rect, point);
        int height = rect.height();
        rect.top = 0;
        rect.bottom = height;
        return rect;
    }

    @Override
    public VideoSize getPlayerSize() {
        int width = videoPlayerWrapper.getWidth();
        int height = videoPlayerWrapper.getHeight();
        return new VideoSize(width, height);
    }

    @Override
    public boolean isPlaybackRequested() {
        return playbackRequested;
    }

    @Override
    public Card.Type getCardType() {
        return Card.Type.NEWS;
    }

    @Override
    public boolean isFullScreen() {
        return false;
    }

    @Override
    public void stopPlayback() {
    }

    @Override
    public void onPlaybackStopped() {
    }

    void toggleOverlay(boolean shown) {
    }

    // playNextCard advances the index again, so the current card is played once more
    @Override
    public void replayCurrentCard() {
        // At index 0 this goes to -1, so playNextCard finds no bar "-1" and advances back to 0,
        // then rebinds and replays the parent.
        currentIndex--;
        playNextCard();
    }

    @Override
    public void requestPlayback() {
        playbackRequested = true;
    }

    @Override
    public View getPlayerView() {
        return videoPlayerWrapper;
    }

    public String getCurrentCardId() {
        return (currentCard == null) ? null : currentCard.getCardId();
    }

    @Override
    public GenericCard getParentCard() {
        return cardItems.get("0") == null ? null : cardItems.get("0").getCard();
    }

    @Override
    public List<String> getTags() {
        return tagsList;
    }

    @Override
    public void setPresenter(CardPresenter cardPresenter) {
        presenter = cardPresenter;
    }

    @Override
    public void setSummaryExpanded(boolean isExpanded) {
        summaryExpanded = isExpanded;
    }

    @Override
    public String getParentCardId() {
        return cardItems.get("0") == null ? null : cardItems.get("0").getCardId();
    }

    /**
     * The player returned by q9.i_2.d is also passed to presenter.setAdVideoPlayer before it is
     * returned.
     */
    @Override
    public s0_2 createPlayer(eb.h_2 cardPagerAdapter, q9.f_2 eventListener) {
        s0_2 mPopUpVideoHandler = q9.i_2.d(context, cardPagerAdapter, eventListener);
        presenter.setAdVideoPlayer(mPopUpVideoHandler);
        return mPopUpVideoHandler;
    }

    /**
     * Applies the dimens sizes to the spacer, avatar, player margin, texts and bottom space; text
     * sizes use raw pixels (COMPLEX_UNIT_PX), so the dimens values must already be in pixels.
     */
    private void applyLayoutSizes() {
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) topSpace.getLayoutParams();
        layoutParams.height = dimens.getProfileMarginTopForRecyclerView();
        topSpace.setLayoutParams(layoutParams);

        ConstraintLayout.LayoutParams imageParams = (ConstraintLayout.LayoutParams) userIcon.getLayoutParams();
        imageParams.height = dimens.getUserIconSize();
        imageParams.width = dimens.getUserIconSize();
        userIcon.setLayoutParams(imageParams);

        ConstraintLayout.LayoutParams mediaPlayerWrapperParams = (ConstraintLayout.LayoutParams) videoPlayerWrapper.getLayoutParams();
        mediaPlayerWrapperParams.topMargin = dimens.getProfileMarginBottom();
        videoPlayerWrapper.setLayoutParams(mediaPlayerWrapperParams);

        authorNameTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimens.getAuthorNameTextSize());
        authorNameTv.setLineSpacing(dimens.getAuthorNameLineSpacing(), 1);

        followUserBt.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimens.getFollowTextSize());
        followUserBt.setLineSpacing(dimens.getFollowLineSpacing(), 1);

        bioTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimens.getBioTextSize());
        bioTv.setLineSpacing(dimens.getBioLineSpacing(), 1);

        videoTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimens.getTitleTextSize());

        ConstraintLayout.LayoutParams videoTitleParams = (ConstraintLayout.LayoutParams) videoTitle.getLayoutParams();
        videoTitleParams.setMargins(0, dimens.getVideoTitleMarginTop(), 0, 0);
        videoTitle.setLayoutParams(videoTitleParams);

        ConstraintLayout.LayoutParams subDetailParams = (ConstraintLayout.LayoutParams) subDetailView.getLayoutParams();
        subDetailParams.setMargins(0, dimens.getSubDetailViewMarginTop(), 0, 0);
        subDetailView.setLayoutParams(subDetailParams);

        ConstraintLayout.LayoutParams bottomSpaceParams = (ConstraintLayout.LayoutParams) bottomSpace.getLayoutParams();
        bottomSpaceParams.setMargins(0, dimens.getSubDetailViewMarginBottom(), 0, 0);
        bottomSpace.setLayoutParams(bottomSpaceParams);
    }

    @Override
    public void updatePlaybackStats(long position, int state) {
        // Positions are added up across calls, not replaced; the state keeps only the latest
        // value.
        accumulatedTime += position;
        playerState = state;
    }

    /**
     * Resolves the tapped text to a mention id and opens a hashtag, profile or card screen
     * according to the entry's type. Empty text, or text with no entry in mentionMap, is ignored.
     */
    @Override
    public void onMentionClicked(String info) {
        if (TextUtils.isEmpty(info)) {
            return;
        }

        String mention = findMentionKey(info);
        if (TextUtils.isEmpty(mention)) {
            return;
        }

        String displayName = getMentionDisplay(mention);

        if (AppUtils.isTagType(displayName)) {
            openHashTag(mention, info);
        } else if (AppUtils.isUserType(displayName)) {
            openUserProfile(mention, info);
        } else if (AppUtils.isGuidelineType(displayName)) {
            openGuidelineCard(mention, info);
        }
    }

    public HashMap<int[], String> extractMatches(String text, char startChar) {
        HashMap<int[], String> matches = new HashMap<>();
        // Mentions need at least three characters after "@" and may contain dots but not end with
        // one: "@alex." yields "@alex" and "@ab" yields nothing. Hashtags may be a single letter
        // or digit, as in "#a". In "@al.ex hi #go" the matches are "@al.ex" at 0 to 6 and "#go" at
        // 10 to 13.
        Pattern pattern = Pattern.compile(startChar == '@' ? "@\\w[\\w.]+\\w" : "#\\w[\\w.]*\\w|#[a-zA-Z0-9]");
        Matcher matcher = pattern.matcher(text);
        while (matcher.find()) {
            matches.put(new int[] {matcher.start(), matcher.end()}, matcher.group());
        }
        return matches;
    }

    private String getMentionDisplay(String mentionId) {
        return mentionMap != null ? mentionMap.get(mentionId).first : null;
    }

    /**
     * Drops the first character and compares case-insensitively against each entry's second value,
     * with or without the prefix, so "#travel" matches "travel" or "#travel"; the first hit in map
     * order wins. Callers must pass non-empty text, since an empty string fails substring(1).
     */
    private String findMentionKey(String info) {
        String mentionValue = info.substring(1, info.length());
        if (mentionMap != null) {
            for (String mentionId : mentionMap.keySet()) {
                if (mentionValue.equalsIgnoreCase(mentionMap.get(mentionId).second) || info.equalsIgnoreCase(mentionMap.get(mentionId).second)) {
                    return mentionId;
                }
            }
        }

        return null;
    }

    /**
     * A link to the parent card first rewinds the inline player to the parent through
     * playNextCard; in every case SingleCardActivity then opens for the linked id.
     */
    private void openGuidelineCard(String hash, String displayName) {
        if (TextUtils.isEmpty(hash)) {
            return;
        }

        if (cardItems != null && cardItems.size() > 0 && cardItems.get("0") != null && hash.equalsIgnoreCase(cardItems.get("0").getCardId())) {
            currentIndex = progressBars.size() - 1;
            playNextCard();
        }
        Intent singleCardActivity = new Intent(context, SingleCardActivity.class);
        singleCardActivity.putExtra("guideline_card_id", hash);
        context.startActivity(singleCardActivity);
    }

    /**
     * The group screen gets its data from the sticky ContentHolder holding groupInfo; groupId and
     * groupTag only go to analytics.
     */
    private void openGroupPage(String groupId, String groupTag) {
        AnalyticsLogger.logGroupNameClick(groupId, groupTag, "video_title");
        Intent intent = new Intent(context, GroupPageActivity.class);
        EventBus.getDefault().postSticky(new ContentHolder(groupInfo));
        context.startActivity(intent);
    }

    private void openHashTag(String hashId, String hashTag) {
        AnalyticsLogger.logHashtagClick(hashId, hashTag, "video_title");
        Intent intent = new Intent(context, HashTagActivity.class);
        intent.putExtra("hash_id", hashId);
        intent.putExtra("hash_tag", hashTag);
        context.startActivity(intent);
    }

    /**
     * An empty URL does nothing. Without the open-outside flag, a FocusAnimation event is posted
     * for in-app display. With the flag and Chrome preferred, a Chrome-bound intent and a plain
     * one are offered, with the plain one used if neither resolves. Otherwise IntentLauncher opens
     * it. Exceptions, such as no app to handle the link, are logged.
     */
    private void openUrl(String url, boolean openOutside, boolean openChrome) {
        try {
            if (TextUtils.isEmpty(url)) {
                return;
            }

            if (!openOutside) {
                EventBus.getDefault().post(new FocusAnimation(url, null, null, 52, null, FocusHelper.FocusType.FULL_STORY_FOCUS));
            } else {
                if (openChrome) {
                    Intent customIntent = IntentLauncher.buildViewIntent(url);
                    customIntent.setPackage("com.android.chrome");
                    Intent actualIntent = IntentLauncher.buildViewIntent(url);
                    Intent intent = IntentLauncher.findResolvableIntent((Activity) context, Arrays.asList(customIntent, actualIntent));

                    if (intent == null) {
                        context.startActivity(actualIntent);
                    } else {
                        context.startActivity(intent);
                    }
                } else {
                    IntentLauncher.openUrl(context, url);
                }
            }
        } catch (Exception e) {
            AppLogger.log(e);
        }
    }

    private void openUserProfile(String userId, String displayName) {
        AnalyticsLogger.logUsernameClick(userId, displayName, "video_title");
        Intent intent = new Intent(context, OtherPersonProfileActivity.class);
        intent.putExtra(OtherPersonProfileActivity.USER_ID_KEY, userId);
        intent.putExtra(OtherPersonProfileActivity.USER_NAME_KEY, displayName);
        context.startActivity(intent);
    }

    /**
     * The player is always fetched again from the presenter, so a player attached to another card
     * is never removed from here.
     */
    private void detachPlayer() {
        youtubePlayer = presenter.getYoutubePlayer();

        // Works only when the shared player is attached to this card. It then stops it, stores
        // the position, removes the player from this card and shows the thumbnail again.
        if (youtubePlayer == null || youtubePlayer.getParent() != videoPlayerWrapper) {
            return;
        }

        playbackPosition = youtubePlayer.stopAndGetPosition();
        videoPlayerWrapper.removeView(youtubePlayer);
        videoThumbnail.setVisibility(View.VISIBLE);
    }

    /**
     * Attaches only for an active card and a player that is not inside any view, so another card
     * must detach it first. Playback resumes from playbackPosition, and the thumbnail is hidden
     * once the player is in place.
     */
    private void attachPlayer() {
        youtubePlayer = presenter.getYoutubePlayer();

        if (!isCardActive() || youtubePlayer == null || youtubePlayer.getParent() != null) {
            return;
        }

        videoPlayerWrapper.addView(youtubePlayer);
        youtubePlayer.startVideo(youtubeVideoId, playbackPosition);
        videoThumbnail.setVisibility(View.GONE);
    }

    /**
     * Opens the reply recorder after a 150 ms animation; replies to a reply target the parent card
     * and its author.
     */
    @OnClick(R.id.promotional_video_image)
    public void replyViewClicked() {
        if (currentCard == null || currentCard.getCard() == null) {
            return;
        }

        final Animation anim = AnimationUtils.loadAnimation(context, R.anim.slide_up);
        replyIcon.startAnimation(anim);

        AnalyticsLogger.logVideoReplyButtonClick(currentCard.getCardId());

        replyIcon.postDelayed(new Runnable() {
            public void run() {
                // The card is checked again after the delay, since it may have been recycled or
                // invalidated while the animation ran.
                if (currentCard == null || currentCard.getCard() == null || context == null
                        || currentCard.getVersion() == -1) {
                    return;
                }

                String cardId = "";
                String cardAuthorName = "";
                if (currentCard.isReply()) {
                    cardId = currentCard.getParentId();
                    cardAuthorName = cardItems != null && cardItems.get("0") != null ? cardItems.get("0").getAuthorName() : "";
                } else {
                    cardId = currentCard.getCardId();
                    cardAuthorName = currentCard.getAuthorName();
                }

                // Influencers get a different create screen, but both receive the
                // UserRecordActivity2 extras; the tags go as a String array, or as an empty list
                // when there are none.
                Intent videoRecorder = new Intent(context, MainApplication.getConfig().isInfluencer() ? InfluencerCreatePostActivity.class : UserRecordActivity2.class);
                videoRecorder.putExtra(UserRecordActivity2.EXTRA_IS_REPLY, true);
                videoRecorder.putExtra(UserRecordActivity2.EXTRA_PARENT_CARD_ID, cardId);
                videoRecorder.putExtra(UserRecordActivity2.EXTRA_PARENT_AUTHOR, cardAuthorName);
                videoRecorder.putExtra(UserRecordActivity2.EXTRA_TAGS, tagsList != null
                        ? (Serializable) tagsList.toArray(new String[tagsList.size()])
                        : (Serializable) new ArrayList<>());
                context.startActivity(videoRecorder);
            }
        }, 150);
    }
}
