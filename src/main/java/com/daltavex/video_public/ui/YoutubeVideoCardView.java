/*
 * Presents one feed card that plays a YouTube video in a shared native player, with an author or
 * group header, a title whose @mentions and #tags can be linked, a summary, like, comment, share
 * and chat actions, and a chain of replies. createView inflates and binds the layout, and onBind
 * resets per-card state. onCardBound, bindCardWithList or onCardSelected then fill cardMap with
 * the top card at key "0" and replies at "1", "2" and so on, and bindCurrentCard renders the entry
 * at currentIndex. Whether the player may be attached, paused or loaded depends on
 * isCardInPlayback, which asks the presenter set by setPlayerListener, so that callback must be
 * set before any card is bound. EventBus subscribers keep follow, join, like and bottom bar state
 * in step with other cards, and advanceProgress either re-binds the card or ends in an autoplay
 * countdown or a request for the next card.
 */
package com.daltavex.video_public.ui;

import com.daltavex.video_public.helpers.AppUtils;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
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
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.MimeTypeMap;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.TooltipCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daltavex.video_public.R;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.Constants;
import com.daltavex.video_public.helpers.FocusHelper;
import com.daltavex.video_public.helpers.ImageConverter;
import com.daltavex.video_public.models.GenericCard;
import com.daltavex.video_public.models.LikeCacheModel;
import com.daltavex.video_public.models.State;
import com.daltavex.video_public.models.Tenant;
import com.daltavex.video_public.models.TopBarCta;
import com.daltavex.video_public.models.UserAction;
import com.daltavex.video_public.models.CardWrapper;
import com.daltavex.video_public.models.cards.Card;
import com.daltavex.video_public.models.cards.NewsCard;
import com.daltavex.video_public.models.SearchGroup;
import com.daltavex.video_public.models.VideoSize;
import com.daltavex.video_public.networks.models.UserProfile;
import com.daltavex.video_public.ui.activity.CommentsActivity;
import com.daltavex.video_public.ui.activity.GroupPageActivity;
import com.daltavex.video_public.ui.activity.HashTagActivity;
import com.daltavex.video_public.ui.activity.Home.HomeActivity;
import com.daltavex.video_public.ui.activity.OtherPersonProfileActivity;
import com.daltavex.video_public.ui.activity.SingleCardActivity;
import com.daltavex.video_public.ui.customviews.BottomBarView;
import com.daltavex.video_public.ui.customviews.SpanClickTouchListener;
import com.daltavex.video_public.ui.customviews.TopBarView;
import com.daltavex.video_public.ui.fragments.ChatAlertDialog;
import com.daltavex.video_public.ui.videoplayer.VideoPlayer;
import com.daltavex.video_public.ui.videoplayer.YoutubeNativeVideoView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;


import app.cards.callbacks.AdCommunicator;
import app.cards.callbacks.BaseCardPresenter;
import app.cards.callbacks.BoolSupplier;
import app.cards.callbacks.CardPlayerCallback;
import app.cards.callbacks.MessageCallback;
import app.cards.callbacks.PlaybackController;
import app.cards.callbacks.PlayerControls;
import app.cards.callbacks.VideoPlayerFactory;


import app.media.ActiveState;
import app.media.AdStub;
import app.media.AppLogger;
import app.media.CardPosition;
import app.media.ColoredLinkSpan;
import app.media.ContentHolder;
import app.media.EmptyHolderTwo;
import app.media.FeedbackIntents;
import app.media.FlagState;
import app.media.FollowStatusChangedEvent;
import app.media.LikeCacheHolder;
import app.media.PairStore;
import app.media.Placeholder;
import app.media.RemoteConfigManager;
import app.media.GroupStatusChangedEvent;
import app.media.UserDataHelper;


import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.google.gson.Gson;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.LoadControl;

public class YoutubeVideoCardView extends BaseCardPresenter implements PlayerControls, VideoPlayerFactory, MessageCallback, AdCommunicator, PlaybackController {

	/**
	 * Counts reload attempts made by onReady, which reloads only while this is 0 or less; onBind
	 * and onPlayerPause reset it to 0, so each bind or pause allows a single reload.
	 */
	int retryCount;

	boolean playbackPending;

	/**
	 * Host callback stored by setPlayerListener; it supplies the shared YouTube player and answers
	 * whether this card is in playback, and it is dereferenced without a null check during
	 * binding.
	 */
	private CardPlayerCallback presenter;

	/**
	 * Runs from the countdown's doOnCancel, that is when the countdown is disposed before it
	 * finishes. It hides the timer views and, if the card has replies, asks the presenter to show
	 * the entry at currentIndex, which advanceProgress restored before starting the timer. It then
	 * logs completion for the shown entry and calls onPauseClick.
	 */
	public void finishCard() {
		hideTimerViews();
		if (replyCount > 0) {
			loadCardAt(currentIndex);
		}
		if (currentCard != null) {
			com.daltavex.video_public.helpers.AnalyticsLogger.logCardComplete(currentCard.getCardId(), 0);
		}
		onPauseClick();
	}

	/**
	 * The top card always sits at key "0" of cardMap; before any card is bound that key is missing
	 * and null is returned.
	 */
	@Override
	public GenericCard getGenericCard() {
		if (cardMap.get("0") == null) {
			return null;
		}
		return cardMap.get("0").getCard();
	}

	/**
	 * Stores the flag as summaryExpanded. While it is true, updateSummaryLayout shows the full
	 * summary and onSummaryClick returns at once.
	 */
	@Override
	public void setVisible(boolean visible) {
		summaryExpanded = visible;
	}

	/**
	 * Reports summaryTruncated, which updateSummaryLayout sets once a summary was cut to fit the
	 * card's line limit.
	 */
	@Override
	public boolean isVisibleNow() {
		return summaryTruncated;
	}

	/**
	 * Builds a hash from the shown entry's reply flag, card id, parent id and feed id, or uses -1
	 * when nothing is bound, and asks the presenter whether that hash may seek. This answer
	 * decides whether the player is attached, paused or loaded, whether state info opens, and
	 * whether the follow pulse may update the verified view.
	 */
	private boolean isCardInPlayback() {
		CardWrapper currentCard = this.currentCard;
		return presenter.isSeekAllowed(currentCard != null && currentCard.getCard() != null
				? com.daltavex.video_public.helpers.AppUtils.hashForTab(currentCard.isReply(),
				currentCard.getCard().getId(), currentCard.getParentId(), currentCard.getFeedId())
				: -1L);
	}

	/**
	 * Stops the bottom bar's live score whenever an EmptyHolderTwo event arrives on the main
	 * thread.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(EmptyHolderTwo emptyHolderTwo) {
		bottomBarView.stopLiveScore();
	}

	/**
	 * Only the card currently in playback reacts: it releases the bottom bar's ads and reports the
	 * bar as hidden through onBottomBarChanged(false).
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(Placeholder placeholder) {
		if (isCardInPlayback()) {
			bottomBarView.releaseAds();
			onBottomBarChanged(false);
		}
	}

	/**
	 * Passes the event's enabled flag straight to onBottomBarChanged.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(FlagState state) {
		onBottomBarChanged(state.isEnabled());
	}

	/**
	 * Set by onShowControls and cleared when a placeholder entry or a cached entry is bound;
	 * isPlaying reports this flag.
	 */
	boolean needsRefresh;

	/**
	 * ButterKnife fills these views in createView; they are null before that, so every method that
	 * touches them depends on createView having run.
	 */
	@BindView(R.id.action_icon_bg)
	View actionIconBg;
	@BindView(R.id.author_name)
	TextView authorNameTv;
	@BindView(R.id.bio)
	TextView bioTv;
	@BindView(R.id.bottom_bar_container)
	BottomBarView bottomBarView;
	@BindView(R.id.bottom_space)
	View bottomSpace;
	@BindView(R.id.cancel_timer)
	TextView cancelTimerTv;
	@BindView(R.id.chat_icon)
	ImageView chatIcon;
	@BindView(R.id.comment_count)
	TextView commentCountTv;
	@BindView(R.id.msg_icon)
	ImageView commentIcon;
	@BindView(R.id.cta)
	TextView cta;

	@BindView(R.id.follow_group)
	Group followGroup;
	@BindView(R.id.follow_user)
	TextView followUserBt;
	@BindView(R.id.group_indicator)
	ImageView groupIndicator;
	@BindView(R.id.like_count)
	TextView likeCountTv;

	@BindView(R.id.like_icon)
	ImageView likeIcon;

	@BindView(R.id.more_icon)
	ImageView moreIcon;

	@BindView(R.id.parent)
	ConstraintLayout parentContainer;
	@BindView(R.id.player_shadow)
	View playerShadow;

	@BindView(R.id.progressbar_layout)
	LinearLayout progressBarLayout;

	@BindView(R.id.question_icon)
	ImageView questionIcon;

	@BindView(R.id.share_icon)
	ImageView shareIcon;

	@BindView(R.id.state_text)
	TextView stateText;

	@BindView(R.id.state_text_conatiner)
	LinearLayout stateTextConatiner;

	@BindView(R.id.sub_detail_view)
	TextView subDetailView;

	@BindView(R.id.summary_view)
	TextView summaryView;
	@BindView(R.id.temp_summary_view)
	TextView tempSummaryView;
	@BindView(R.id.timer_header)
	TextView timerHeaderTv;

	@BindView(R.id.timer_text)
	TextView timerTextTv;
	@BindView(R.id.top_bar_container)
	TopBarView topBarView;

	@BindView(R.id.top_group)
	Group topGroup;

	@BindView(R.id.top_separator)
	View topSeparator;
	@BindView(R.id.top_space)
	View topSpace;

	@BindView(R.id.verified_user_icon)
	ImageView userIcon;

	@BindView(R.id.verified_badge)
	ImageView verifiedBadge;

	@BindView(R.id.verified_user_icon_view_group)
	Group verifiedIconViewGroup;

	@BindView(R.id.video_player_view_wrapper)
	FrameLayout videoPlayerWrapper;
	@BindView(R.id.video_thumbnail)
	ImageView videoThumbnail;

	@BindView(R.id.video_title)
	TextView videoTitle;

	/**
	 * Mirrors the remote config seek-button switch; onPlayerBuffer sets it.
	 */
	private boolean featureEnabled;
	private boolean hasVideoFocus;
	/**
	 * Infinite pulse animation loaded in onPlayerBuffer and set to null by onBind;
	 * cancelFollowAnimation and updateFollowButton detach its listener before cancelling it.
	 */
	private Animation pulseAnimation;
	private boolean summaryExpanded;
	private boolean summaryTruncated;
	/**
	 * Running total of the progress values passed to onProgressUpdate, narrowed to int on each
	 * addition.
	 */
	private int accumulatedMs;
	private int seekDirection;

	/**
	 * Video id read from the "youtube_url" entry of the card's "data" bundle; when it is empty,
	 * onVisibilityChanged does not load the player.
	 */
	private String youtubeVideoId;
	/**
	 * Progress bar for each cardMap index key. onPlayerBuffer stores a bar under "0", and
	 * resetProgressBars drops every other key.
	 */
	private Map<String, ProgressBar> progressBars = new HashMap<>();
	/**
	 * Marks each bar as in use (TRUE) or free for reuse (FALSE); obtainProgressBar hands out the
	 * first free one it finds.
	 */
	private Map<ProgressBar, Boolean> progressBarStates = new HashMap<>();

	boolean soundEnabled;
	/**
	 * Tag list of the shown entry, returned by getTags.
	 */
	private ArrayList<String> tags;
	private int cardPosition;
	private Spannable titleSpannable;
	/**
	 * True after showPlayerArea and false after showPlaceholder; onPlayerSeek restores the
	 * controls only while it is true.
	 */
	private boolean playerShown;
	private boolean moreOptionsFlag;

	private Handler handler;
	// Tells the native player whether this card is still the one in playback
	private BoolSupplier visibilityChecker;
	/**
	 * Link entries parsed from the title, with the byline's merged in. For each key, second is the
	 * text that tags are matched against, and first is the link that onMessage classifies as a
	 * tag, user or card.
	 */
	private Map<String, Pair<String, String>> linkMap;
	/**
	 * The cardMap entry now on screen, looked up by currentIndex.
	 */
	private CardWrapper currentCard;
	/**
	 * Whether the shown entry is the user's own post; it gates the chat icon and is passed to the
	 * presenter when the more icon is clicked.
	 */
	private boolean userPost;
	/**
	 * True when the entry shows group info and the group JSON parsed; ownerId is then the group's
	 * id and the follow button acts as a join button.
	 */
	boolean isGroupCard;
	private SearchGroup groupInfo;
	/**
	 * The group id for group cards, otherwise the author id. It keys the stored follow and join
	 * state and is matched, case-insensitively, against follow and join events.
	 */
	private String ownerId;
	boolean isFollowing;
	boolean isVerified;
	boolean isGroupJoined;
	private boolean isLiked;
	private boolean isCardLoading;
	/**
	 * Reply paging offset; when it is non-empty, advanceProgress starts a reply fetch for the top
	 * card using it.
	 */
	private String replyOffset;
	private String videoUrl;
	private String lastCardId;
	private String authorName;
	private View cardView;
	/**
	 * Reply count from the card or from stored replies; finishCard reloads the current entry only
	 * when it is above 0.
	 */
	private int replyCount;
	/**
	 * updateCounts hides the like count when this is negative, and toggleLike floors it at 0.
	 */
	private int likeCount;
	private Context context;
	private boolean compactLayout;
	/**
	 * Subscription of the autoplay countdown; disposing it triggers doOnCancel and so finishCard.
	 */
	private io.reactivex.rxjava3.disposables.Disposable timerDisposable;

	/**
	 * Wall-clock time of the latest bindCurrentCard.
	 */
	long cardBindTime;
	/**
	 * Shared player taken from the presenter. It may already sit inside another card's wrapper, so
	 * its parent is checked before it is added here.
	 */
	YoutubeNativeVideoView nativeVideoView;
	/**
	 * Position returned by pauseVideo, which attachAndLoadPlayer passes to loadVideo so playback
	 * resumes where it stopped.
	 */
	long playerPosition = 0L;
	/**
	 * Keys are decimal index strings: "0" is the top card and "1", "2" and so on are replies in
	 * list order.
	 */
	Map<String, CardWrapper> cardMap = new HashMap<>();

	/**
	 * With compactLayout the container is sized to match width and wrap height, and
	 * applyLayoutDimensions uses the compact top space height; otherwise the container gets the
	 * standard bottom padding.
	 */
	public YoutubeVideoCardView(boolean compactLayout) {
		this.compactLayout = compactLayout;
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public View createView(ViewGroup parent) {
		// The context is read from the parent and the views are bound before anything else,
		// because onPlayerBuffer below uses both.
		cardView = LayoutInflater.from(parent.getContext()).inflate(R.layout.youtube_video_card_view, parent, false);
		context = parent.getContext();
		ButterKnife.bind(this, cardView);

		// Replacing the layout params drops any margins or constraints the inflated container had,
		// keeping only match-parent width and wrap-content height.
		if (compactLayout) {
			ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT
			);
			parentContainer.setLayoutParams(params);
		} else {
			parentContainer.setPadding(0, 0, 0, com.daltavex.video_public.helpers.AppUtils.getDimensionPixels(R.dimen.card_padding_bottom));
		}

		// onPlayerBuffer runs the one-time setup: tooltips, texts, letter spacing, the progress
		// bar stored under "0", layout dimensions and visibilityChecker.
		onPlayerBuffer();

		// Explicitly disable margins for BottomBarView when hosted inside the card
		ViewGroup.MarginLayoutParams param = (ConstraintLayout.LayoutParams) bottomBarView.getLayoutParams();
		param.setMargins(0, 0, 0, 0);
		bottomBarView.setLayoutParams(param);
		bottomBarView.setPadding(0, 0, 0, 0);

		ViewGroup.LayoutParams lp = videoPlayerWrapper.getLayoutParams();
		// The player area is sized to 16:9 from the item width: a width of 1080 gives 1080 * 9 /
		// 16 = 607.5, rounded up to 608.
		lp.height = (int) Math.ceil(getItem().getWidth() * (9.0 / 16.0));

		videoPlayerWrapper.setLayoutParams(lp);

		// Hands the view and this presenter to AppUtils.listenOnBusWhileAttached; onBind and
		// onCardBound also unregister and register with EventBus directly.
		AppUtils.listenOnBusWhileAttached(cardView, this);

		return cardView;
	}

	/**
	 * Resets all per-card state for reuse. It unregisters from EventBus first, so events are not
	 * handled while fields are half cleared, and onCardBound registers again after binding.
	 */
	@Override
	public void onBind() {

		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
		soundEnabled = false;
		hasVideoFocus = false;
		animationStarter = null;
		animationEndListener = null;


		resetProgressBars();

		cardMap.clear();
		currentIndex = 0;
		retryCount = 0;
		replyOffset = null;
		videoTitle.setOnTouchListener(null);
		// The follow animation is cancelled while pulseAnimation is still set, because
		// cancelFollowAnimation reads that field to detach its listener; clearing the field first
		// would skip that step.
		cancelFollowAnimation();
		pulseAnimation = null;
		currentCard = null;
		isLiked = false;
		likeCount = 0;
		replyCount = 0;
		playbackPending = true;
		userPost = false;
		isGroupCard = false;
		isFollowing = false;
		isVerified = false;
		isGroupJoined = false;
		lastCardId = null;
		// If this card holds the player and is in playback, attachPlayerView pauses it and saves
		// its position; removeView then takes it out of this wrapper so another card can use it.
		if (nativeVideoView != null) {
			attachPlayerView();
		}
		videoPlayerWrapper.removeView(nativeVideoView);
		needsRefresh = false;
		// Top and bottom bars are cleared before the next card's data arrives.
		bottomBarView.hideAllViews();
		topBarView.reset();

	}

	private void clearCardState() {
	}

	/**
	 * Acts only for the card in playback. In picture-in-picture mode it stretches the player over
	 * the whole card with onPlayerStart and tells the presenter onPlayerStop; otherwise
	 * onPlayerSeek puts the normal controls back.
	 */
	private void updatePlayerState() {
		if (isCardInPlayback()) {
			if (isInPipMode()) {
				onPlayerStart();
				presenter.onPlayerStop();
			} else {
				onPlayerSeek();
			}
		}
	}

	/**
	 * Called as the card enters or leaves view. Entering refreshes texts and metrics and attaches
	 * the player, loading it only when autoplay is on, a video id exists, the large-screen flag is
	 * off and the card is in playback. Leaving stops the countdown and follow animation, restarts
	 * ads and detaches the player. updatePlayerState runs at the end in both cases.
	 */
	@Override
	public void onVisibilityChanged(boolean visible) {
		// On the home feed tab the top separator is hidden while the card is visible and shown
		// again when it leaves.
		if (context instanceof HomeActivity && ((HomeActivity) context).isFeedTabActive()) {
			topSeparator.setVisibility(visible ? View.INVISIBLE : View.VISIBLE);
		}
		if (visible) {
			presenter.onMuteChanged(true);
			topBarView.scheduleAutoHide();
			bottomBarView.stopAds();
			setTexts();
			applyTextMetrics();
			if (currentCard != null && isVerified && currentCard.shouldShowNewVerifiedView() && !(isGroupCard ? isGroupJoined : isFollowing)) {
				updateVerifiedView(false);
			}
			// With autoplay on and a video id, the player loads only when the large-screen flag is
			// off and this card is in playback; otherwise it is just attached and paused.
			if (MainApplication.getSettings().isYoutubeAutoPlayEnabled() && !TextUtils.isEmpty(youtubeVideoId)) {
				if (!MainApplication.isLargeScreen() && isCardInPlayback()) {
					attachAndLoadPlayer();
				} else {
					attachPlayerView();
				}
			} else {
				// When autoplay is off or there is no video id, the large-screen flag is set; that
				// makes isPlayerReady return false and later binds start with soundEnabled true.
				MainApplication.setLargeScreen(true);
				if (nativeVideoView != null) {
					attachPlayerView();
				}
			}

		} else {
			// Disposing a running countdown here makes its doOnCancel run finishCard.
			cancelTimerClicked();
			cancelFollowAnimation();
			clearCardState();
			onPlayerInit();
			topBarView.cancelAutoHide();
			bottomBarView.startAds();
			if (nativeVideoView != null) {
				attachPlayerView();
			}
			videoPlayerWrapper.removeView(nativeVideoView);
			// When following is still possible, the follow button is restyled with animate true so
			// it is visible again when the card returns.
			if (shouldShowFollow()) {
				updateFollowButton(true);
			}

		}
		updatePlayerState();
	}

	void onBottomBarChanged(boolean visible) {
	}

	/**
	 * The shared player is taken from the presenter but added only when this card is in playback
	 * and the view has no parent. Added or already in this wrapper, it is paused and its position
	 * stored; the thumbnail covers the paused player.
	 */
	private void attachPlayerView() {
		nativeVideoView = presenter.getYoutubePlayer();
		if (isCardInPlayback()) {
			// When the player sits inside another card's wrapper, this card neither adds nor
			// pauses it.
			if (nativeVideoView != null && (nativeVideoView.getParent() == null || nativeVideoView.getParent() == videoPlayerWrapper)) {
				if (nativeVideoView.getParent() == null) {
					videoPlayerWrapper.addView(nativeVideoView);
				}
				playerPosition = nativeVideoView.pauseVideo();
				videoThumbnail.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Adds and loads the shared player only when this card is in playback and the player has no
	 * parent, so a player already in this wrapper is left as it is. It starts from playerPosition,
	 * gives the player visibilityChecker, and hides the thumbnail so the video shows.
	 */
	private void attachAndLoadPlayer() {
		nativeVideoView = presenter.getYoutubePlayer();
		if (isCardInPlayback()) {
			if (nativeVideoView != null && nativeVideoView.getParent() == null) {
				videoPlayerWrapper.addView(nativeVideoView);
				nativeVideoView.loadVideo(youtubeVideoId, playerPosition, visibilityChecker);
				videoThumbnail.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void setVolumeIconStatus(boolean shouldShow) {
	}

	@Override
	public void setVolumeBtVisibility(boolean visible) {
	}

	/**
	 * Works only with NewsCard streams; it reads the stored replies of the inner card and passes
	 * them to onCardBound.
	 */
	@Override
	public void bindCard(Card stream, int index) {
		GenericCard c = ((NewsCard) stream).getCard();
		onCardBound(stream, index, com.daltavex.video_public.helpers.RealmHelper.getInstance().getRepliesOf(c));
	}

	/**
	 * Binds a card and its replies: resets loading flags, builds cardMap, renders the entry at
	 * currentIndex, then binds the top and bottom bars and registers on EventBus.
	 */
	@Override
	public void onCardBound(Card stream, int index, List<GenericCard> replies) {
		GenericCard c = ((NewsCard) stream).getCard();
		isCardLoading = false;
		cardPosition = index;
		playbackPending = true;
		if (com.daltavex.video_public.helpers.AppUtils.isNotOnFeedScreen(context)) {
			topSeparator.setVisibility(index == 1 ? View.INVISIBLE : View.VISIBLE);
		}
		setVolumeIconStatus(!MainApplication.isAppVisible());
		// A null card gives an empty reply offset and a reply count of 0.
		replyOffset = c == null ? "" : c.getReplyOffset();
		replyCount = c == null ? 0 : c.getReplyCount();
		// cardMap must be built before bindCurrentCard, which reads the entry at currentIndex from
		// it.
		buildCardMap(replies, c);

		bindCurrentCard(false);
		// buildCardMap always stores a wrapper under "0", even for a null card, so the first
		// branch is the one taken here.
		Bundle bundle = null;
		if (cardMap != null && cardMap.get("0") != null) {
			bundle = cardMap.get("0").getBundle();
		} else if (c == null) {
			bundle = new Bundle();
		} else {
			bundle = com.daltavex.video_public.helpers.AppUtils.parseBundle(c.getDataStr());
		}
		topBarView.bindData(context, c, index, null, bundle, true);
		bottomBarView.bindCard(context, c, index, null, bundle);
		// EventBus throws when the same subscriber registers twice, hence the check.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	/**
	 * Rebuilds cardMap from scratch. With two replies, count is 3: "0" holds the card, "1" the
	 * first reply and "2" the second. A null reply list leaves only "0".
	 */
	private void buildCardMap(List<GenericCard> replies, GenericCard card) {
		cardMap.clear();
		int count = replies == null ? 1 : replies.size() + 1;
		for (int index = 0; index < count; index++) {
			CardWrapper wrapper;
			if (index == 0) {
				wrapper = new CardWrapper(card);
			} else {
				wrapper = new CardWrapper(replies.get(index - 1));
			}
			cardMap.put(index + "", wrapper);
		}

	}

	@Override
	public void onShowControls() {
		needsRefresh = true;
	}

	@Override
	public void refreshReplies() {
		updateCounts();
	}

	/**
	 * Fills the like and comment counts. A negative count hides its text and widens the icon's
	 * right padding from 5 dp to 10 dp, while a count of 0 or more is shown. currentCard must be
	 * set before this runs.
	 */
	private void updateCounts() {
		if (likeCount >= 0) {
			likeCountTv.setText(com.daltavex.video_public.helpers.AppUtils.formatCompactCount(likeCount, 0));

			likeIcon.setPadding(likeIcon.getPaddingLeft(),
					likeIcon.getPaddingTop(),
					com.daltavex.video_public.helpers.AppUtils.dpToPxInt(5),
					likeIcon.getPaddingBottom());

			likeCountTv.setVisibility(View.VISIBLE);
		} else {
			likeIcon.setPadding(likeIcon.getPaddingLeft(),
					likeIcon.getPaddingTop(),
					com.daltavex.video_public.helpers.AppUtils.dpToPxInt(10),
					likeIcon.getPaddingBottom());
			likeCountTv.setVisibility(View.GONE);
		}

		// The comment count is shown only when comments are enabled in settings as well as
		// non-negative.
		if (MainApplication.getSettings().isCommentsEnabled() && currentCard.getCommentCount() >= 0) {
			commentCountTv.setText(com.daltavex.video_public.helpers.AppUtils.formatCompactCount(currentCard.getCommentCount(), 0));

			commentIcon.setPadding(commentIcon.getPaddingLeft(),
					commentIcon.getPaddingTop(),
					com.daltavex.video_public.helpers.AppUtils.dpToPxInt(5),
					commentIcon.getPaddingBottom());

			commentCountTv.setVisibility(View.VISIBLE);
		} else {
			commentIcon.setPadding(commentIcon.getPaddingLeft(),
					commentIcon.getPaddingTop(),
					com.daltavex.video_public.helpers.AppUtils.dpToPxInt(10),
					commentIcon.getPaddingBottom());
			commentCountTv.setVisibility(View.GONE);
		}
	}


	/**
	 * Styles and shows the call-to-action button from the entry's CTA JSON. Empty colors fall back
	 * to the accent and white text resources, an empty title falls back to the localized "know
	 * more" text, and a null open-outside or prefer-Chrome flag counts as true. Any failure, such
	 * as a color string parseColor rejects or a null CTA object, hides the button and logs the
	 * exception.
	 */
	@SuppressLint("ResourceType")
	private void setupCta() {
		try {
			if (currentCard != null && currentCard.shouldShowCta()) {
				Gson jsonParser = new Gson();
				TopBarCta ctaInfo = jsonParser.fromJson(currentCard.getCtaInfoString(), TopBarCta.class);
				String backgroundColor = ctaInfo.getBackgroundColor();
				// Reads a color resource through getString so the fallback goes through
				// Color.parseColor like a server value; the ResourceType lint suppression on the
				// method permits this.
				backgroundColor = TextUtils.isEmpty(backgroundColor) ? context.getResources().getString(R.color.colorAccent) : backgroundColor;
				String textColor = ctaInfo.getTextColor();
				textColor = TextUtils.isEmpty(textColor) ? context.getResources().getString(R.color.white_text) : textColor;
				String ctaText = ctaInfo.getTitle();
				ctaText = TextUtils.isEmpty(ctaText) ? com.daltavex.video_public.helpers.AppUtils.getLocalizedString(context, R.string.know_more) : ctaText;
				String link = ctaInfo.getLink();
				boolean openOutSide = com.daltavex.video_public.helpers.AppUtils.firstNonNull(ctaInfo.isOpenOutside(), Boolean.TRUE);
				boolean preferChrome = com.daltavex.video_public.helpers.AppUtils.firstNonNull(ctaInfo.isPreferChrome(), Boolean.TRUE);
				float r = context.getResources().getDimension(R.dimen.corner_radius);

				ShapeAppearanceModel shapeAppearanceModel = new ShapeAppearanceModel().toBuilder().setAllCorners(0, r).build();

				MaterialShapeDrawable shapeDrawable = new MaterialShapeDrawable(shapeAppearanceModel);
				shapeDrawable.setFillColor(ColorStateList.valueOf(Color.parseColor(backgroundColor)));
				ViewCompat.setBackground(cta, shapeDrawable);
				cta.setTextColor(Color.parseColor(textColor));
				cta.setText(ctaText);
				cta.setVisibility(View.VISIBLE);
				// The link and both flags are captured when the CTA is set up; a click opens the
				// link and logs the shown card's id and position.
				cta.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						handleLink(link, openOutSide, preferChrome);
						com.daltavex.video_public.helpers.AnalyticsLogger.logCardCtaClick(getCardId2(), cardPosition);

					}
				});
			} else {
				cta.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			cta.setVisibility(View.GONE);
			AppLogger.logException(e);
		}
	}

	/**
	 * Hides the share, more, comment, comment count and chat views; onPlayerStart uses it to clear
	 * the overlay.
	 */
	private void hideActionIcons() {
		shareIcon.setVisibility(View.GONE);
		moreIcon.setVisibility(View.GONE);
		commentIcon.setVisibility(View.GONE);
		commentCountTv.setVisibility(View.GONE);
		chatIcon.setVisibility(View.GONE);
	}

	private void hideFollowGroup() {
		followGroup.setVisibility(View.GONE);
		cancelFollowAnimation();
	}


	/**
	 * Restores the action icons from the shown entry: share unless disabled, comments when
	 * enabled, and chat only for a logged-in user with chat enabled on the user's own post.
	 * currentCard must be non-null.
	 */
	private void updateActionVisibility() {
		shareIcon.setVisibility(currentCard.isDisableShare() ? View.GONE : View.VISIBLE);
		moreIcon.setVisibility(View.VISIBLE);
		commentIcon.setVisibility(MainApplication.getSettings().isCommentsEnabled() ? View.VISIBLE : View.GONE);
		commentCountTv.setVisibility(MainApplication.getSettings().isCommentsEnabled() ? View.VISIBLE : View.GONE);

		chatIcon.setVisibility(UserDataHelper.isLoggedIn() && MainApplication.getSettings().isChatEnabled() && userPost ? View.VISIBLE : View.GONE);
	}

	private int getProgressBarHeight() {
		return com.daltavex.video_public.helpers.AppUtils.dpToPxInt(2);
	}

	/**
	 * Strips the first character, the @ or #, and compares both the stripped and the full tag,
	 * ignoring case, against each entry's second value; "#news" is tried as "news" and "#news".
	 * The first key found in map order is returned, or null when nothing matches or linkMap is
	 * null. An empty tag would make substring throw, and onMessage returns before calling this
	 * with one.
	 */
	private String findLinkKeyForTag(String tag) {
		String tagText = tag.substring(1, tag.length());
		if (linkMap != null) {
			for (String keyWithSpace : linkMap.keySet()) {
				if (tagText.equalsIgnoreCase(linkMap.get(keyWithSpace).second) || tag.equalsIgnoreCase(linkMap.get(keyWithSpace).second)) {
					return keyWithSpace;
				}
			}
		}
		return null;
	}

	/**
	 * Expects a key returned by findLinkKeyForTag, so linkMap holds an entry for it.
	 */
	private String getLinkUrl(String key) {
		if (linkMap != null) {
			return linkMap.get(key).first;
		}
		return null;

	}

	/**
	 * Uses the entry's own sponsored text when it has one, else the localized "sponsored" string.
	 */
	private String getSponsoredLabel() {
		String sponsoredText = com.daltavex.video_public.helpers.AppUtils.getLocalizedString(context, R.string.sponsored);
		if (currentCard == null || TextUtils.isEmpty(currentCard.getSponsoredText())) {
			return sponsoredText;
		} else {
			return currentCard.getSponsoredText();
		}
	}

	/**
	 * Updates the top card without touching the player. The wrapper under "0" is created or
	 * refreshed first; when a reply is on screen (currentIndex is not 0), only that stored card
	 * and replyOffset change. Otherwise the title, detail line, summary, CTA, author header, like
	 * and save state, follow button and bars are redrawn from it.
	 */
	private void bindCard(GenericCard card) {
		if (card == null) {
			return;
		}
		replyOffset = card.getReplyOffset();
		if (cardMap.get("0") == null) {
			cardMap.put("0", new CardWrapper(card));
		} else {
			cardMap.get("0").setCard(card);
		}
		// The view shows the entry at currentIndex, so a top-card update must not overwrite a
		// reply on screen.
		if (currentIndex != 0) {
			return;
		}
		currentCard = cardMap.get("0");
		setTitleText(currentCard.getTitle());
		boolean showMetaDetail = false;
		CharSequence detailTxt = "";
		if (!TextUtils.isEmpty(currentCard.getByLine())) {
			detailTxt = linkifyByline(currentCard.getByLine());
			showMetaDetail = true;
		}

		String viewCountTxt = "";
		// Live videos get no view-count text here, even when a count exists.
		if (currentCard.getCard().getType().equalsIgnoreCase(Constants.CardType.LIVE_VIDEO.toString()) && currentCard.getViewCount() >= 0) {
			com.daltavex.video_public.helpers.AppUtils.formatCompactCount(currentCard.getViewCount(), 0);
			viewCountTxt = "";
		} else if (currentCard.getViewCount() >= 0 && !currentCard.isReply()) {
			viewCountTxt = com.daltavex.video_public.helpers.AppUtils.formatCompactCount(currentCard.getViewCount(), 0) + " " +
					com.daltavex.video_public.helpers.AppUtils.getLocalizedString(context, R.string.views);
			showMetaDetail = true;
		}

		// The detail line joins the view text and the byline with " | " only when both are
		// non-empty: "12 views" and "By Ann" give "12 views | By Ann", while either alone is shown
		// as it is.
		if (showMetaDetail) {
			detailTxt = TextUtils.concat(viewCountTxt, TextUtils.isEmpty(viewCountTxt) || TextUtils.isEmpty(detailTxt) ? "" : " | ", detailTxt);
			subDetailView.setText(detailTxt);
			subDetailView.setVisibility(View.VISIBLE);
		} else {
			subDetailView.setVisibility(View.GONE);
		}

		setSummaryText(currentCard.getSummary());
		setupCta();
		authorName = currentCard.getAuthorName();
		moreIcon.setVisibility(View.VISIBLE);
		commentIcon.setVisibility(MainApplication.getSettings().isCommentsEnabled() ? View.VISIBLE : View.GONE);
		commentCountTv.setVisibility(MainApplication.getSettings().isCommentsEnabled() ? View.VISIBLE : View.GONE);
		if (!TextUtils.isEmpty(authorName)) {
			authorName = authorName.replaceAll("\n", " ");
		}
		bindAuthorInfo();
		verifiedBadge.setVisibility(isVerified ? View.VISIBLE : View.GONE);

		// The stored like flag for this card id is combined with the card's own flag, and the
		// count comes from the card.
		isLiked = com.daltavex.video_public.helpers.AppUtils.getStoredStringFlag(currentCard.getCardId(), currentCard.isLike());
		likeCount = currentCard.getLikeCount();
		updateCounts();
		updateLikeIcon();
		updateSaveIndicator(com.daltavex.video_public.helpers.RealmHelper.getInstance().isBookmarked(currentCard.getCardId()));
		if (!shouldShowFollow()) {
			hideFollowGroup();
		} else {
			if (!TextUtils.isEmpty(ownerId)) {
				if (isGroupCard) {
					isGroupJoined = com.daltavex.video_public.helpers.AppUtils.getStoredToggle(ownerId, currentCard.isGroupFollowing());
				} else {
					isFollowing = com.daltavex.video_public.helpers.AppUtils.getStoredSetFlag(ownerId, currentCard.isUserFollowing());
				}
			}
			updateFollowButton(true);
		}
		// bindCard has just made sure "0" exists, so the bundle comes from that wrapper.
		Bundle bundle = null;
		if (cardMap != null && cardMap.get("0") != null) {
			bundle = cardMap.get("0").getBundle();
		} else {
			bundle = com.daltavex.video_public.helpers.AppUtils.parseBundle(card.getDataStr());
		}

		topBarView.bindData(context, card, cardPosition, null, bundle, true);
		bottomBarView.bindCard(context, card, cardPosition, null, bundle);

	}

	/**
	 * Unpublished entries get the moderation background with a black question icon, admin-deleted
	 * ones the rejected background with a red icon, and both show the state text; every other
	 * state hides the badge.
	 */
	private void updateStateBadge() {
		if (currentCard != null && (State.UNPUBLISHED.getString().equalsIgnoreCase(currentCard.getState()) ||
				State.ADMIN_DELETED.getString().equalsIgnoreCase(currentCard.getState()))) {
			if (State.UNPUBLISHED.getString().equalsIgnoreCase(currentCard.getState())) {
				stateTextConatiner.setBackgroundResource(R.drawable.rectangle_moderation_bg);
				questionIcon.setImageResource(R.drawable.ic_question_black);
			} else if (State.ADMIN_DELETED.getString().equalsIgnoreCase(currentCard.getState())) {
				stateTextConatiner.setBackgroundResource(R.drawable.rectangle_rejected_bg);
				questionIcon.setImageResource(R.drawable.ic_question_red);
			}
			stateTextConatiner.setVisibility(View.VISIBLE);
			stateText.setText(String.format("%s", currentCard.getStateText()));
		} else {
			stateTextConatiner.setVisibility(View.GONE);
		}
	}

	private void bindAuthorInfo() {
		// The group name falls back to an empty string, and the bio to "@author" and then to
		// hidden, when the group JSON or display name is missing.
		if (isGroupCard) {
			SearchGroup info = new Gson().fromJson(currentCard.getGroupInfoString(), SearchGroup.class);
			isVerified = false;
			verifiedIconViewGroup.setVisibility(View.GONE);
			userIcon.setVisibility(View.VISIBLE);
			groupIndicator.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(currentCard.getDisplayName())) {
				bioTv.setText(com.daltavex.video_public.helpers.AppUtils.getLocalizedFormattedString(context, R.string.posted_in_group, currentCard.getDisplayName()));
			} else if (!TextUtils.isEmpty(authorName)) {
				bioTv.setText(com.daltavex.video_public.helpers.AppUtils.getLocalizedFormattedString(context, R.string.posted_in_group, "@" + authorName));
			} else {
				bioTv.setVisibility(View.GONE);
			}

			if (info != null && !TextUtils.isEmpty(info.getName())) {
				authorNameTv.setText(info.getName());
			} else {
				authorNameTv.setText("");
			}
			Glide.with(MainApplication.getInstance().getApplicationContext()).load(info != null ? info.getImageUrl() : "").apply(new RequestOptions().transform(new MultiTransformation<>(new CircleCrop()))).error(R.drawable.ic_groups_icon_light_grey)
					.placeholder(R.drawable.ic_groups_icon_light_grey).into(userIcon);

		} else if (shouldShowVerifiedView()) {
			// isVerified is set here from the profile JSON; a missing profile counts as not
			// verified, and the badge value falls back to 0.
			Gson jsonParser = new Gson();
			groupIndicator.setVisibility(View.GONE);
			UserProfile userProfile = jsonParser.fromJson(currentCard.getUserInfoString(), UserProfile.class);
			isVerified = userProfile != null ? userProfile.isUserVerified() : false;
			if (isVerified) {
				com.daltavex.video_public.helpers.ActivityUtils.setTickBadge(verifiedBadge, userProfile != null ? userProfile.getUserVerifiedValue() : 0);
				verifiedIconViewGroup.setVisibility(View.VISIBLE);
			} else {
				verifiedIconViewGroup.setVisibility(View.GONE);
			}

			userIcon.setVisibility(View.VISIBLE);

			if (userProfile != null && !TextUtils.isEmpty(userProfile.getBio())) {
				// The possessive pattern removes trailing whitespace only, so "Writer \n" becomes
				// "Writer"; sponsored entries become "Sponsored | Writer".
				String bioTxt = userProfile.getBio().replaceFirst("\\s++$", "");
				if (currentCard.isSponsored()) {
					bioTxt = getSponsoredLabel() + " | " + bioTxt;
				}
				bioTv.setText(bioTxt);
			} else if (currentCard.isSponsored()) {
				bioTv.setText(getSponsoredLabel());
			} else {
				bioTv.setVisibility(View.GONE);
			}

			if (userProfile != null && !TextUtils.isEmpty(userProfile.getName())) {
				authorNameTv.setText(userProfile.getName());
			} else {
				authorNameTv.setText("@" + authorName);
			}
			Glide.with(MainApplication.getInstance().getApplicationContext()).load(userProfile != null ? userProfile.getPhotoUrl() : "").apply(new RequestOptions().transform(new MultiTransformation<>(new CircleCrop()))).error(R.drawable.ic_user)
					.placeholder(R.drawable.ic_user).into(userIcon);
		} else {
			// Without the verified view or group info, the icon, badge, group indicator and bio
			// are hidden, and the name and follow group follow the follow setting.
			isVerified = false;
			verifiedIconViewGroup.setVisibility(View.GONE);
			userIcon.setVisibility(View.GONE);
			groupIndicator.setVisibility(View.GONE);
			bioTv.setVisibility(View.GONE);
			if (MainApplication.getSettings().isFollowEnabled()) {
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
	 * True only for a bound card that is not the user's own post, with follow enabled and the
	 * owner not yet followed, or for group cards the group not yet joined.
	 */
	private boolean shouldShowFollow() {
		return currentCard != null && currentCard.getCard() != null && !currentCard.isUserPost() && MainApplication.getSettings().isFollowEnabled() && !(isGroupCard ? isGroupJoined : isFollowing);
	}

	/**
	 * Requires the entry to ask for the new verified view, follow to be enabled, and the card not
	 * to be a group card.
	 */
	private boolean shouldShowVerifiedView() {
		return currentCard != null && currentCard.shouldShowNewVerifiedView() && MainApplication.getSettings().isFollowEnabled() && !isGroupCard;
	}

	/**
	 * Splits the title into plain text and link entries with parseNisLinks, which replaces
	 * linkMap, then finds @ and # tags. Only tags that match a link entry get a clickable
	 * ColoredLinkSpan, and the touch listener passes span clicks on. When no tags are found, plain
	 * text is set and the touch listener is not changed.
	 */
	@SuppressLint("ClickableViewAccessibility")
	private void setTitleText(String title) {
		PairStore pairStore = com.daltavex.video_public.helpers.AppUtils.parseNisLinks(title);
		linkMap = pairStore.getEntries();
		String titleText = pairStore.getName();
		// Keys are new int arrays compared by identity, so tags from the two searches never
		// overwrite each other.
		HashMap<int[], String> indexes = new HashMap<>();
		indexes.putAll(findTags(titleText, '@'));
		indexes.putAll(findTags(titleText, '#'));
		titleSpannable = new SpannableString(titleText);
		// "Hi @ann.b #x" yields spans at [3, 9] for "@ann.b" and [10, 12] for "#x", if both match
		// a link entry.
		if (indexes.size() > 0) {
			for (int[] index : indexes.keySet()) {
				String tag = indexes.get(index);
				if (TextUtils.isEmpty(findLinkKeyForTag(tag))) {
					continue;
				}
				int start = index[0];
				int end = index[1];
				titleSpannable.setSpan(new ColoredLinkSpan(tag, this), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			videoTitle.setText(titleSpannable);
			videoTitle.setOnTouchListener(new SpanClickTouchListener());
		} else {
			videoTitle.setText(titleText);
		}
	}

	/**
	 * Merges the byline's links into linkMap, which setTitleText must already have created. The
	 * returned text keeps the links' spans.
	 */
	private CharSequence linkifyByline(String byLine) {
		PairStore pairStore = com.daltavex.video_public.helpers.AppUtils.parseNisLinks(byLine);
		linkMap.putAll(pairStore.getEntries());
		String detailTxt = pairStore.getName();
		HashMap<int[], String> indexes = new HashMap<>();
		indexes.putAll(findTags(detailTxt, '@'));
		indexes.putAll(findTags(detailTxt, '#'));
		Spannable spannable = new SpannableString(detailTxt);
		if (indexes.size() > 0) {
			for (int[] index : indexes.keySet()) {
				String tag = indexes.get(index);
				if (TextUtils.isEmpty(findLinkKeyForTag(tag))) {
					continue;
				}
				int start = index[0];
				int end = index[1];
				spannable.setSpan(new ColoredLinkSpan(tag, this), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			// The touch listener is installed only when the byline has tags; without one, span
			// clicks in the detail line are not dispatched.
			subDetailView.setOnTouchListener(new SpanClickTouchListener());
		}
		return spannable;
	}

	/**
	 * Shows startTime at once, then ticks every second on the main thread. With startTime 6, ticks
	 * 0 to 5 show 5, 4, 3, 2, 1, 0, and after the last one onCountdownComplete hides the timer and
	 * asks for the next card. Disposing early runs finishCard through doOnCancel, and errors are
	 * only logged.
	 */
	public void startCountdown(int startTime) {
		resetTimerText();
		timerTextTv.setText(String.valueOf(startTime));
		showTimerText();

		// The interval starts with no delay, so the first tick replaces the initial number right
		// away.
		timerDisposable = Flowable.interval(0L, 1L, TimeUnit.SECONDS)
				.take(startTime)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.doOnCancel(() -> onCountdownStart())
				.subscribe(
						tick -> onCountdownTick(startTime, tick),
						error -> onCountdownError(error),
						() -> onCountdownComplete()
				);
	}

	/**
	 * Runs from doOnCancel when the countdown is disposed before completing, and ends the card
	 * through finishCard.
	 */
	private void onCountdownStart() throws Throwable {
		finishCard();
	}

	/**
	 * Seconds left are startTime - tick - 1: for startTime 6, tick 2 shows 3.
	 */
	private void onCountdownTick(int startTime, Long tick) throws Throwable {
		Long secondsLeft = startTime - tick - 1L;
		resetTimerText();
		timerTextTv.setText(String.valueOf(secondsLeft));
		showTimerText();
	}

	/**
	 * Together with showTimerText, each number starts at half size and transparent, then grows to
	 * full size and opacity.
	 */
	private void resetTimerText() {
		// Set the state before animating
		timerTextTv.setAlpha(0f);
		timerTextTv.setScaleX(0.5f);
		timerTextTv.setScaleY(0.5f);
	}

	private void showTimerText() {
		timerTextTv.animate().scaleX(1f).scaleY(1f).alpha(1f).start();
	}

	/**
	 * Countdown errors are only logged; the timer views stay as they were.
	 */
	private static void onCountdownError(Throwable throwable) throws Throwable {
		AppLogger.logException(throwable);
	}

	private void onCountdownComplete() throws Throwable {
		hideTimerViews();
		requestNextCard();
	}

	/**
	 * Tells the presenter, through onPlayerReady, that this card is done so the next one can play.
	 */
	private void requestNextCard() {
		presenter.onPlayerReady();
	}

	/**
	 * Also called when the card leaves view. Before any countdown has started there is nothing to
	 * dispose.
	 */
	@OnClick(R.id.cancel_timer)
	public void cancelTimerClicked() {
		io.reactivex.rxjava3.disposables.Disposable timerDisposable = this.timerDisposable;
		if (timerDisposable == null) {
			return;
		}
		timerDisposable.dispose();
	}


	/**
	 * Shows the timer views and counts down from the configured autoplay seconds plus one, so with
	 * 5 seconds the display runs 5 down to 0.
	 */
	private void startTimer() {
		timerHeaderTv.setVisibility(View.VISIBLE);
		timerTextTv.setVisibility(View.VISIBLE);
		cancelTimerTv.setVisibility(View.VISIBLE);
		startCountdown(RemoteConfigManager.getInstance().getAutoplaySeconds() + 1);
	}

	public void hideTimerViews() {
		timerHeaderTv.setVisibility(View.GONE);
		timerTextTv.setVisibility(View.GONE);
		cancelTimerTv.setVisibility(View.GONE);
	}

	/**
	 * Index of the shown entry in cardMap; its string form is the key for both cardMap and
	 * progressBars.
	 */
	int currentIndex = 0;

	/**
	 * Shows the player area with a placeholder avatar and hides the author details and the more
	 * icon, for entries that have no usable card.
	 */
	private void showPlaceholder() {
		playerShown = false;
		videoPlayerWrapper.setVisibility(View.VISIBLE);
		chatIcon.setVisibility(View.INVISIBLE);
		topGroup.setVisibility(View.VISIBLE);
		bioTv.setVisibility(View.GONE);
		followGroup.setVisibility(View.GONE);
		verifiedIconViewGroup.setVisibility(View.GONE);
		Glide.with(MainApplication.getInstance().getApplicationContext()).load(R.drawable.placeholder).apply(new RequestOptions().transform(new MultiTransformation<>(new CircleCrop()))).error(R.drawable.placeholder).into(userIcon);
		userIcon.setVisibility(View.VISIBLE);
		moreIcon.setVisibility(View.GONE);
	}

	/**
	 * Renders the entry at currentIndex. Entries lacking a card, card id or id get the placeholder
	 * path and return early. Otherwise the owner, header, title, detail line, follow button, like
	 * and save state, counts and video id are set in that order, then the state badge and player
	 * state. fromCache also clears needsRefresh and loads the player at once.
	 */
	private void bindCurrentCard(boolean fromCache) {
		cardBindTime = System.currentTimeMillis();
		soundEnabled = MainApplication.isLargeScreen();
		currentCard = cardMap.get(currentIndex + "");
		// A progress bar must exist for currentIndex; progressBars holds only "0" once
		// resetProgressBars has run.
		ProgressBar bar = progressBars.get(currentIndex + "");
		bar.setProgress(0);
		// The placeholder path sets the bar maximum to 0 and, when a title exists, still shows the
		// title, summary, CTA and share icon.
		if (currentCard == null || currentCard.getCard() == null || TextUtils.isEmpty(currentCard.getCard().getId()) || TextUtils.isEmpty(currentCard.getCardId())) {
			needsRefresh = false;
			progressBars.get(currentIndex + "").setMax(0);
			showPlaceholder();
			if (currentCard != null && currentCard.getCard() != null && !TextUtils.isEmpty(currentCard.getTitle())) {
				setTitleText(currentCard.getTitle());
				if (!TextUtils.isEmpty(currentCard.getSummary())) {
					setSummaryText(currentCard.getSummary());
				}
				setupCta();
				shareIcon.setVisibility(currentCard.isDisableShare() ? View.GONE : View.VISIBLE);
			}
			return;
		}
		// From here on the entry has ids, so the real player area is shown.
		showPlayerArea();

		authorName = currentCard.getAuthorName();
		if (!TextUtils.isEmpty(authorName)) {
			authorName = authorName.replaceAll("\n", " ");
		}
		// ownerId is the group id when the group JSON parses; when it fails the card is treated as
		// a plain author card keyed by author id.
		isGroupCard = currentCard.shouldShowGroupInfo();
		if (isGroupCard) {
			groupInfo = new Gson().fromJson(currentCard.getGroupInfoString(), SearchGroup.class);
			if (groupInfo != null) {
				ownerId = groupInfo.getId();
			} else {
				isGroupCard = false;
				ownerId = currentCard.getAuthorId();
			}
		} else {
			ownerId = currentCard.getAuthorId();
		}
		bindAuthorInfo();

		// Replies hide the detail line and view count; only top cards show them.
		boolean showDetail = !currentCard.isReply();
		videoTitle.setVisibility(View.VISIBLE);
		subDetailView.setVisibility(showDetail ? View.VISIBLE : View.GONE);

		updateActionVisibility();
		setTitleText(currentCard.getTitle());
		setSummaryText(currentCard.getSummary());
		setupCta();

		boolean showMetaDetail = false;
		CharSequence detailTxt = "";
		if (!TextUtils.isEmpty(currentCard.getByLine())) {
			detailTxt = linkifyByline(currentCard.getByLine());
			showMetaDetail = true;
		}

		String viewCountTxt = "";
		if (currentCard.getCard().getType().equalsIgnoreCase(Constants.CardType.LIVE_VIDEO.toString()) && currentCard.getViewCount() >= 0) {
			com.daltavex.video_public.helpers.AppUtils.formatCompactCount(currentCard.getViewCount(), 0);
			viewCountTxt = "";
		} else if (currentCard.getViewCount() >= 0 && showDetail) {
			viewCountTxt = com.daltavex.video_public.helpers.AppUtils.formatCompactCount(currentCard.getViewCount(), 0) + " " +
					com.daltavex.video_public.helpers.AppUtils.getLocalizedString(context, R.string.views);
			showMetaDetail = true;
		}

		if (showMetaDetail) {
			detailTxt = TextUtils.concat(viewCountTxt, TextUtils.isEmpty(viewCountTxt) || TextUtils.isEmpty(detailTxt) ? "" : " | ", detailTxt);
			subDetailView.setText(detailTxt);
			subDetailView.setVisibility(View.VISIBLE);
		} else {
			subDetailView.setVisibility(View.GONE);
		}
		userPost = currentCard.isUserPost();
		tags = currentCard.getTagsList();
		// An empty title gets zero lines so it takes no space, and a non-empty one gets between 1
		// and the entry's title line limit.
		if (showDetail) {
			if (TextUtils.isEmpty(videoTitle.getText().toString())) {
				videoTitle.setMaxLines(0);
				videoTitle.setMinLines(0);
			} else {
				videoTitle.setMaxLines(currentCard.getTitleMaxLines());
				videoTitle.setMinLines(1);
			}
		}

		// The stored follow or join state is read only when the button could be shown at all.
		if (!shouldShowFollow()) {
			hideFollowGroup();
		} else {
			if (isGroupCard) {
				isGroupJoined = com.daltavex.video_public.helpers.AppUtils.getStoredToggle(ownerId, currentCard.isGroupFollowing());
			} else {
				isFollowing = com.daltavex.video_public.helpers.AppUtils.getStoredSetFlag(ownerId, currentCard.isUserFollowing());
			}
			updateFollowButton(true);
		}
		verifiedBadge.setVisibility(isVerified ? View.VISIBLE : View.GONE);


		isLiked = com.daltavex.video_public.helpers.AppUtils.getStoredStringFlag(currentCard.getCardId(), currentCard.isLike());
		updateLikeIcon();
		updateSaveIndicator(com.daltavex.video_public.helpers.RealmHelper.getInstance().isBookmarked(currentCard.getCardId()));
		likeCount = currentCard.getLikeCount();
		updateCounts();

		// The bar maximum is 100 when the video URL is not a local file.
		videoUrl = currentCard.getVideoUrl();
		if (!com.daltavex.video_public.helpers.AppUtils.fileExists(videoUrl)) {
			progressBars.get(currentIndex + "").setMax(100);
		}

		if (RemoteConfigManager.getInstance().isAlwaysShowBottomView()) {
			showControls();
		}

		if (fromCache) {
			needsRefresh = false;
		}
		// The video id and thumbnail come from the bundle's "data" entry, and nothing is read when
		// that entry is missing.
		Bundle dataBundle = currentCard.getBundle();
		if (dataBundle != null && dataBundle.getBundle("data") != null) {
			youtubeVideoId = currentCard.getYoutubeVideoId(dataBundle.getBundle("data").getString("youtube_url"));
			if (dataBundle.getBundle("data") == null) {
				return;
			}
			String thumbUrl = currentCard.getThumbUrl();
			Glide.with(context).load(thumbUrl).into(videoThumbnail);
		}

		updateStateBadge();
		updatePlayerState();
		// Binds coming from cache load the player straight away; onCardBound passes false and
		// leaves loading to onVisibilityChanged.
		if (fromCache) {
			attachAndLoadPlayer();
		}
	}

	/**
	 * Picture-in-picture exists only from Oreo on, and the context must be an Activity.
	 */
	private boolean isInPipMode() {
		if (com.daltavex.video_public.helpers.AppUtils.isOreoOrAbove()) {
			return ((Activity) context).isInPictureInPictureMode();
		}
		return false;
	}

	/**
	 * isMuted returns false, so the top group and action icons are restored, and the more icon is
	 * shown in either case.
	 */
	private void showControls() {
		if (!isMuted()) {
			topGroup.setVisibility(View.VISIBLE);
			updateActionVisibility();
		}
		moreIcon.setVisibility(View.VISIBLE);
	}

	private void showPlayerArea() {
		playerShown = true;
		videoPlayerWrapper.setVisibility(View.VISIBLE);
		moreIcon.setVisibility(View.VISIBLE);
	}

	@Override
	public void setPlayerListener(CardPlayerCallback callback) {
		this.presenter = callback;
	}

	/**
	 * True when the views are bound, the large-screen flag is off and autoplay is enabled in
	 * settings.
	 */
	@Override
	public boolean isPlayerReady() {
		return videoPlayerWrapper != null &&
				!MainApplication.isLargeScreen() &&
				MainApplication.getSettings().isYoutubeAutoPlayEnabled();
	}

	@Override
	public View getActionView() {
		return cardView;
	}

	/**
	 * Returns null in every case.
	 */
	@Override
	public String getTitle2() {
		if (videoUrl != null) {
			MimeTypeMap.getFileExtensionFromUrl(currentCard.getVideoUrl());
		}
		return null;
	}

	/**
	 * Card id of the top card, or null before any card is bound.
	 */
	@Override
	public String getTitle3() {

		if (cardMap.get("0") == null) {
			return null;
		}
		return cardMap.get("0").getCardId();
	}

	@Override
	public String getSubtitle() {
		return Constants.CardType.YOUTUBE_VIDEO.toString();
	}

	/**
	 * Takes the wrapper's visible area on screen and moves it so top is 0 while keeping its height
	 * and left and right edges: visible from y 300 to 908, it becomes top 0 and bottom 608.
	 */
	@Override
	public Rect getBounds() {
		Rect rect = new Rect();
		Point globalOffset = new Point();

		videoPlayerWrapper.getGlobalVisibleRect(rect, globalOffset);
		int height = rect.height();
		rect.top = 0;
		rect.bottom = height;
		return rect;
	}

	/**
	 * Current measured size of the player area, which is 0 by 0 before layout.
	 */
	@Override
	public VideoSize getCardMeta() {
		int w = videoPlayerWrapper.getWidth();
		int h = videoPlayerWrapper.getHeight();
		return new VideoSize(w, h);
	}

	/**
	 * Sets the maximum of the shown entry's bar to position; without a bar for currentIndex
	 * nothing happens.
	 */
	@Override
	public void setProgress2(int position) {
		if (progressBars.get(currentIndex + "") != null) {
			progressBars.get(currentIndex + "").setMax(position);
		}
	}

	/**
	 * Moves the shown entry's bar to position, narrowed to int.
	 */
	@Override
	public void onSeekTo(long position) {
		if (progressBars.get(currentIndex + "") != null) {
			progressBars.get(currentIndex + "").setProgress((int) position);
		}
	}

	/**
	 * Builds an ExoPlayer from the given track selector and load control, gives it to the
	 * presenter as the ad player, and returns it.
	 */
	@Override
	public SimpleExoPlayer createPlayer(TrackSelector builder, LoadControl drmProvider) {
		SimpleExoPlayer p = new SimpleExoPlayer.Builder(context)
				.setTrackSelector(builder)
				.setLoadControl(drmProvider)
				.build();
		presenter.setAdVideoPlayer(p);
		return p;
	}

	@Override
	public View getPlayerView() {
		return videoPlayerWrapper;
	}

	@Override
	public boolean isMuted() {
		return false;
	}

	@Override
	public void seek(Constants.Seek type) {
	}

	@Override
	public void seekTo(long pos) {
	}

	/**
	 * Sets the timer header and labels the follow button "join" for group cards or "follow"
	 * otherwise.
	 */
	private void setTexts() {
		timerHeaderTv.setText(com.daltavex.video_public.helpers.AppUtils.getLocalizedString(context, R.string.upcoming_video));
		followUserBt.setText(com.daltavex.video_public.helpers.AppUtils.getLocalizedString(context, isGroupCard ? R.string.join : R.string.follow));
	}

	/**
	 * Places the action icon background from the item's margin; summary line height is set only on
	 * API 28 and up, where TextView.setLineHeight exists.
	 */
	private void applyTextMetrics() {
		ViewGroup.MarginLayoutParams layoutParams = (ConstraintLayout.LayoutParams) actionIconBg.getLayoutParams();
		layoutParams.topMargin = getItem().getActionIconTopMargin();
		actionIconBg.setLayoutParams(layoutParams);
		// For the TAMIL tenant the summary line height is cut to 90%, so 40 px becomes 36 px.
		if (Build.VERSION.SDK_INT >= 28) {
			if (Tenant.TAMIL.fullName().equalsIgnoreCase(MainApplication.getSettings().getTenant().fullName())) {
				summaryView.setLineHeight((int) (getItem().getSummaryLineHeight() * 0.9));
			} else {
				summaryView.setLineHeight(getItem().getSummaryLineHeight());
			}
		}
	}

	/**
	 * For the TAMIL tenant the author name's constrained width is capped at 180 dp.
	 */
	private void limitAuthorNameWidth() {
		if (Tenant.TAMIL.fullName().equalsIgnoreCase(MainApplication.getSettings().getTenant().fullName())) {
			((ConstraintLayout.LayoutParams) authorNameTv.getLayoutParams()).matchConstraintMaxWidth = com.daltavex.video_public.helpers.AppUtils.dpToPxInt(180);
		}
	}

	/**
	 * Applies the item's spacing, margins and text sizes to the header, title, detail line and
	 * player; compact layouts use the compact top space height.
	 */
	private void applyLayoutDimensions() {
		ViewGroup.MarginLayoutParams topSpaceParams = (ConstraintLayout.LayoutParams) topSpace.getLayoutParams();
		if (compactLayout) {
			topSpaceParams.height = getItem().getCompactTopSpaceHeight(context);
		} else {
			topSpaceParams.height = getItem().getTopSpaceHeight(context);
		}
		topSpace.setLayoutParams(topSpaceParams);
		ViewGroup.MarginLayoutParams playerParams = (ConstraintLayout.LayoutParams) videoPlayerWrapper.getLayoutParams();
		playerParams.topMargin = getItem().getVideoTopMargin(context);
		videoPlayerWrapper.setLayoutParams(playerParams);
		// Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the item's sizes are taken as raw pixels, and
		// line spacing adds pixels with a multiplier of 1.
		authorNameTv.setTextSize(0, getItem().getAuthorNameTextSize());
		authorNameTv.setLineSpacing(getItem().getAuthorNameLineSpacing(), 1.0F);
		followUserBt.setTextSize(0, getItem().getFollowTextSize());
		followUserBt.setLineSpacing(getItem().getFollowLineSpacing(), 1.0F);
		bioTv.setTextSize(0, getItem().getBioTextSize());
		bioTv.setLineSpacing(getItem().getBioLineSpacing(), 1.0F);
		videoTitle.setTextSize(0, getItem().getTitleTextSize());
		ViewGroup.MarginLayoutParams titleParams = (ConstraintLayout.LayoutParams) videoTitle.getLayoutParams();
		titleParams.setMargins(0, getItem().getTitleTopMargin(context), 0, 0);
		videoTitle.setLayoutParams(titleParams);
		ViewGroup.MarginLayoutParams subDetailParams = (ConstraintLayout.LayoutParams) subDetailView.getLayoutParams();
		subDetailParams.setMargins(0, getItem().getSubDetailTopMargin(context), 0, 0);
		subDetailView.setLayoutParams(subDetailParams);
		ViewGroup.MarginLayoutParams bottomSpaceParams = (ConstraintLayout.LayoutParams) bottomSpace.getLayoutParams();
		bottomSpaceParams.setMargins(0, getItem().getBottomSpaceTopMargin(context), 0, 0);
		bottomSpace.setLayoutParams(bottomSpaceParams);
	}

	private void setTooltips() {
		TooltipCompat.setTooltipText(likeIcon, com.daltavex.video_public.helpers.AppUtils.getLocalizedString(context, R.string.like));
		TooltipCompat.setTooltipText(commentIcon, com.daltavex.video_public.helpers.AppUtils.getLocalizedString(context, R.string.comment));
		TooltipCompat.setTooltipText(shareIcon, com.daltavex.video_public.helpers.AppUtils.getLocalizedString(context, R.string.share));
		TooltipCompat.setTooltipText(chatIcon, com.daltavex.video_public.helpers.AppUtils.getLocalizedString(context, R.string.chat));
	}

	/**
	 * Stops any running follow button animation and pulse, and removes a pending animationStarter
	 * when a handler exists.
	 */
	private void cancelFollowAnimation() {
		if (followUserBt.animate() != null) {
			followUserBt.animate().cancel();
		}
		// The listener is detached before cancelling, because cancelling a started Animation
		// reports its end and would otherwise run onAnimationEnd.
		if (pulseAnimation != null) {
			pulseAnimation.setAnimationListener(null);
			pulseAnimation.cancel();
		}
		if (handler != null) {
			handler.removeCallbacks(animationStarter);
		}
	}

	/**
	 * Attaches animationEndListener to the pulse animation when run; it returns when onBind has
	 * already cleared the pulse.
	 */
	Runnable animationStarter = new Runnable() {

		@Override
		public void run() {
			if (pulseAnimation == null) {
				return;
			}
			pulseAnimation.setAnimationListener(animationEndListener);
		}
	};

	/**
	 * Listens to the pulse animation's lifecycle; only its end does anything.
	 */
	Animation.AnimationListener animationEndListener = new Animation.AnimationListener() {
		@Override
		public void onAnimationStart(Animation animation) {

		}

		// At the end of the pulse, the verified view is updated only if this card is still in
		// playback and the owner is still not followed or joined.
		@Override
		public void onAnimationEnd(Animation animation) {
			if (isCardInPlayback() && !(isGroupCard ? isGroupJoined : isFollowing)) {
				updateVerifiedView(true);
			}
		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}
	};

	/**
	 * Only reply entries react, by opening their replies.
	 */
	@OnClick(R.id.sub_detail_view)
	public void onByLineClicked() {
		if (currentCard != null && currentCard.isReply()) {
			openReplies();
		}
	}

	/**
	 * Name, avatar and bio clicks open the group page for group cards, else the author's profile,
	 * both using ownerId.
	 */
	@OnClick({R.id.author_name, R.id.verified_user_icon, R.id.bio})
	public void onAuthorNameClicked() {
		if (isGroupCard) {
			openGroupPage(ownerId, "@" + authorName);
		} else {
			openProfile(ownerId, "@" + authorName);
		}
	}

	/**
	 * groupId is used only for the analytics log; the page gets groupInfo through a sticky
	 * ContentHolder event.
	 */
	private void openGroupPage(String groupId, String name) {
		com.daltavex.video_public.helpers.AnalyticsLogger.logGroupNameClick(groupId, name, "video_title");
		Intent intent = new Intent(context, GroupPageActivity.class);
		// The event is posted before the activity starts, so the group page can read it when it
		// starts.
		EventBus.getDefault().postSticky(new ContentHolder(groupInfo));
		context.startActivity(intent);
	}

	@OnClick(R.id.follow_user)
	public void followUser() {
		if (isGroupCard) {
			joinGroup();
		} else {
			toggleFollow();
		}
	}

	/**
	 * The more icon zooms first; after 150 ms the presenter is told about the entry, its position
	 * and whether it is the user's own post.
	 */
	@OnClick(R.id.more_icon)
	public void moreIconClicked(View view) {
		view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.zoom_in_out));
		view.postDelayed(new Runnable() {
			@Override
			public void run() {
				presenter.onItemChanged(userPost, currentCard, cardPosition, moreOptionsFlag);
			}
		}, 150L);
	}

	private void updateVerifiedView(boolean pulsate) {
	}

	private void updateSaveIndicator(boolean isSaved) {
	}

	/**
	 * Logged-out users are sent to login and blocked users get a toast. Otherwise the like flips
	 * and the count moves by one, then the icon and text update, other cards are told through
	 * EventBus, the like is saved and the action is logged.
	 */
	private void toggleLike() {
		if (!UserDataHelper.isLoggedIn()) {
			com.daltavex.video_public.helpers.AppUtils.startLoginFlow((Activity) context, UserAction.LIKE.getString());
		} else {
			if (currentCard == null) {
				return;
			}
			if (currentCard.isUserBlocked()) {
				Context context = this.context;
				com.daltavex.video_public.helpers.ActivityUtils.showToast(context, com.daltavex.video_public.helpers.AppUtils.getLocalizedString(context, R.string.user_blocked_like));

				return;
			}
			Animation animation = AnimationUtils.loadAnimation(context, R.anim.like_anim);
			likeIcon.startAnimation(animation);

			// The count never goes below 0: unliking at 0 gives -1, which is raised back to 0.
			isLiked = !isLiked;
			likeCount = isLiked ? likeCount + 1 : likeCount - 1;
			likeCount = Math.max(0, likeCount);
			updateLikeIcon();
			likeCountTv.setText(com.daltavex.video_public.helpers.AppUtils.formatCompactCount(likeCount, 0));
			// Cards showing the same card id pick this up in onLikeChanged; this card gets its own
			// event too and sets the same value again.
			EventBus.getDefault().post(new LikeCacheHolder(new LikeCacheModel(currentCard.getCardId(), isLiked, likeCount)));
			com.daltavex.video_public.helpers.RealmHelper.getInstance().saveLike(currentCard.getCardId(), isLiked, likeCount);
			com.daltavex.video_public.helpers.AnalyticsLogger.logVideoLike(currentCard.getCardId(), isLiked);
		}
	}

	private void updateLikeIcon() {
		if (isLiked) {
			likeIcon.setImageDrawable(VectorDrawableCompat.create(context.getResources(), R.drawable.ic_like_black_new, null));
		} else {
			likeIcon.setImageDrawable(VectorDrawableCompat.create(context.getResources(), R.drawable.ic_unlike_new_grey, null));
		}
	}

	/**
	 * After the zoom animation, an entry without a card or one with an existing chat opens support
	 * chat; otherwise a chat dialog opens for the card. The context must be an AppCompatActivity.
	 */
	@OnClick(R.id.chat_icon)
	public void onChatViewClicked() {
		Animation animation = AnimationUtils.loadAnimation(context, R.anim.zoom_in_out);
		chatIcon.startAnimation(animation);
		com.daltavex.video_public.helpers.AnalyticsLogger.logLabelButtonClick("CHAT_CLICK");
		chatIcon.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (currentCard == null || currentCard.getCard() == null) {
					com.daltavex.video_public.helpers.AppUtils.openSupportChat();
					return;
				}
				// The dialog title is the card title when sharing is disabled, and the share URL
				// otherwise.
				if (com.daltavex.video_public.helpers.RealmHelper.getInstance().hasChat(currentCard.getCardId())) {
					com.daltavex.video_public.helpers.AppUtils.openSupportChat();
				} else {
					ChatAlertDialog dialog = new ChatAlertDialog();
					Bundle args = new Bundle();
					args.putString("card_id", currentCard.getCardId());
					args.putString("title", currentCard.isDisableShare() ? currentCard.getTitle() : currentCard.getShareUrl());
					dialog.setArguments(args);
					dialog.show(((AppCompatActivity) context).getSupportFragmentManager().beginTransaction(), "Chat_Dialog");
				}
			}
		}, 150L);
	}

	/**
	 * A 40 ms zoom plays, then 80 ms after the click onPlayerEnd opens the comments for the top
	 * card.
	 */
	@OnClick(R.id.msg_icon)
	public void onComentCountClick() {
		com.daltavex.video_public.helpers.AnalyticsLogger.logLabelButtonClick("comments_dialog_open");
		Animation animation = AnimationUtils.loadAnimation(context, R.anim.zoom_in_out);
		animation.setDuration(40L);
		commentIcon.startAnimation(animation);
		commentIcon.postDelayed(new Runnable() {
			@Override
			public void run() {
				onPlayerEnd();
			}
		}, 80L);
	}

	@OnClick(R.id.like_icon)
	public void onLikeClick() {
		toggleLike();
	}

	@OnClick(R.id.state_text_conatiner)
	public void onStateClick() {
		com.daltavex.video_public.helpers.AnalyticsLogger.logLabelButtonClick("state_info_dialog_open");
		showStateInfo();
	}

	@OnClick(R.id.share_icon)
	public void onVideoShareClicked(View v) {
		Animation animation = AnimationUtils.loadAnimation(context, R.anim.zoom_in_out);
		shareIcon.startAnimation(animation);
		v.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (currentCard == null || currentCard.getCard() == null) {
					return;
				}
				presenter.onCardPlay(currentCard.getCard(), cardPosition, "@" + authorName);
			}
		}, 150L);
	}

	/**
	 * Logged-out users are sent to login. Otherwise, when an owner is known, the follow state
	 * flips, the button restyles without hiding, and the change is logged, saved and posted so
	 * other cards for the same owner update through onFollowStatusChanged.
	 */
	private void toggleFollow() {
		if (!UserDataHelper.isLoggedIn()) {
			com.daltavex.video_public.helpers.AnalyticsLogger.logLabelButtonClick("LOGIN_FROM_FOLLOW");
			com.daltavex.video_public.helpers.AppUtils.startLoginFlow((Activity) context, UserAction.FOLLOW.getString());
		} else {
			if (!TextUtils.isEmpty(ownerId)) {
				isFollowing = !isFollowing;
				updateFollowButton(false);
				com.daltavex.video_public.helpers.AnalyticsLogger.logFollowUser(ownerId, isFollowing, "FEED");
				com.daltavex.video_public.helpers.RealmHelper.getInstance().setUserFollowing(ownerId, isFollowing);
				EventBus.getDefault().post(new FollowStatusChangedEvent(ownerId, isFollowing));
			}
		}
	}

	/**
	 * Same flow as toggleFollow for groups, except the button is restyled after the change has
	 * been saved and posted.
	 */
	private void joinGroup() {
		if (!UserDataHelper.isLoggedIn()) {
			com.daltavex.video_public.helpers.AnalyticsLogger.logLabelButtonClick("LOGIN_FROM_JOIN_GROUP");
			com.daltavex.video_public.helpers.AppUtils.startLoginFlow((Activity) context, UserAction.JOIN_GROUP.getString());
		} else {
			if (!TextUtils.isEmpty(ownerId)) {
				isGroupJoined = !isGroupJoined;
				com.daltavex.video_public.helpers.AnalyticsLogger.logJoinGroup(ownerId, isGroupJoined, "GROUP_FEED");
				com.daltavex.video_public.helpers.RealmHelper.getInstance().setJoinGroup(ownerId, isGroupJoined);
				EventBus.getDefault().post(new GroupStatusChangedEvent(ownerId, isGroupJoined));
				updateFollowButton(false);
			}
		}
	}

	/**
	 * Applies a follow change made on any card for the same owner, compared ignoring case, without
	 * hiding the button.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onFollowStatusChanged(FollowStatusChangedEvent event) {
		if (event != null && event.getText() != null && event.getText().equalsIgnoreCase(ownerId)) {
			isFollowing = event.isFlag();
			updateFollowButton(false);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onGroupStatusChanged(GroupStatusChangedEvent event) {
		if (event != null && event.getText() != null && event.getText().equalsIgnoreCase(ownerId)) {
			isGroupJoined = event.isFlagged();
			updateFollowButton(false);
		}
	}

	/**
	 * Only the like flag is synced from other cards; the shown like count stays as it is.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onLikeChanged(LikeCacheHolder event) {
		if (event.getLikeCache() != null) {
			if (currentCard != null && currentCard.getCardId() != null && currentCard.getCardId().equalsIgnoreCase(event.getLikeCache().getId())) {
				isLiked = event.getLikeCache().isLike();
				updateLikeIcon();
			}
		}
	}

	/**
	 * currentCard must be set when this event arrives.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onSaveChanged(AdStub event) {
		updateSaveIndicator(com.daltavex.video_public.helpers.RealmHelper.getInstance().isBookmarked(currentCard.getCardId()));
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onVolumeSettingsChangedEvent(ActiveState event) {
		setVolumeIconStatus(!event.isActive());
	}

	/**
	 * Works only with NewsCard streams; it re-binds the inner card and its stored replies.
	 */
	@Override
	public void onCardUpdated(Card stream, boolean showControls) {
		GenericCard genericCard = ((NewsCard) stream).getCard();
		bindCardWithList(genericCard, showControls);
	}

	/**
	 * With the views bound, the large-screen flag forces muted to true, so false with the flag set
	 * is stored as true in hasVideoFocus. With autoplay off, the large-screen flag is set.
	 */
	@Override
	public void setMuted(boolean muted) {
		if (videoPlayerWrapper != null) {
			muted = MainApplication.isLargeScreen() || muted;
		}
		hasVideoFocus = muted;
		if (!MainApplication.getSettings().isYoutubeAutoPlayEnabled() && videoPlayerWrapper != null) {
			MainApplication.setLargeScreen(true);
		}
	}

	@Override
	public void onPlayClick() {

	}

	/**
	 * Reads the seek time from the shared player, or 0 when none is held.
	 */
	@Override
	public long getCurrentPosition() {
		YoutubeNativeVideoView nativeVideoView = this.nativeVideoView;
		if (nativeVideoView != null) {
			return nativeVideoView.getCurrSeekTime();
		}
		return 0L;
	}

	@Override
	public void setPlaying(boolean playing) {

	}

	/**
	 * Reports needsRefresh, which onShowControls sets.
	 */
	@Override
	public boolean isPlaying() {
		return needsRefresh;
	}

	/**
	 * Steps back one and calls advanceProgress. From currentIndex 0, oldIndex becomes -1 and takes
	 * the increment branch back to 0; because the two differ, loadCardAt(0) runs and the entry is
	 * bound again from cache.
	 */
	@Override
	public void onPlayerPrepare() {
		currentIndex--;
		advanceProgress();
	}

	/**
	 * One-time setup called from createView: it clears follow flags, loads the pulse animation
	 * from the application context, sets texts, metrics and letter spacing, reads the seek-button
	 * switch, installs one full-width progress bar as "0" marked in use, and creates
	 * visibilityChecker.
	 */
	@Override
	public void onPlayerBuffer() {
		setTooltips();
		isFollowing = false;
		isVerified = false;
		isGroupCard = false;
		isGroupJoined = false;
		pulseAnimation = AnimationUtils.loadAnimation(context.getApplicationContext(), R.anim.zoom_in_out_infinite);
		setTexts();
		limitAuthorNameWidth();
		applyTextMetrics();
		bioTv.setLetterSpacing(com.daltavex.video_public.helpers.AppUtils.getLetterSpacing(0.03F));
		subDetailView.setLetterSpacing(com.daltavex.video_public.helpers.AppUtils.getLetterSpacing(0.03F));
		videoTitle.setLetterSpacing(com.daltavex.video_public.helpers.AppUtils.getLetterSpacing(0.01F));
		authorNameTv.setLetterSpacing(com.daltavex.video_public.helpers.AppUtils.getLetterSpacing(0.01F));
		if (RemoteConfigManager.getInstance().isEnableSeekButtons()) {
			featureEnabled = true;
		} else {
			featureEnabled = false;
		}
		// Old bars are removed from the layout before the bar for "0" is obtained and added.
		progressBarLayout.removeAllViews();
		ProgressBar bar = obtainProgressBar();
		int width = getItem().getWidth();
		bar.setLayoutParams(new LinearLayout.LayoutParams(width, getProgressBarHeight()));
		progressBarLayout.addView(bar);
		progressBars.put("0", bar);
		progressBarStates.put(bar, Boolean.TRUE);
		applyLayoutDimensions();
		// The supplier asks isCardInPlayback each time it is queried, so the player sees the
		// current answer rather than one fixed at setup.
		visibilityChecker = new BoolSupplier() {
			@Override
			public boolean getFlag() {
				return isCardInPlayback();
			}
		};
	}

	/**
	 * Hides every overlay, including the action icons, header, bars and avatars, and stretches the
	 * player area to fill the card.
	 */
	@Override
	public void onPlayerStart() {
		hideActionIcons();
		topGroup.setVisibility(View.GONE);
		bioTv.setVisibility(View.GONE);
		followGroup.setVisibility(View.GONE);
		bottomBarView.setVisibility(View.GONE);
		topBarView.setVisibility(View.GONE);
		verifiedIconViewGroup.setVisibility(View.GONE);
		userIcon.setVisibility(View.GONE);
		groupIndicator.setVisibility(View.GONE);
		ViewGroup.MarginLayoutParams lp = (ConstraintLayout.LayoutParams) videoPlayerWrapper.getLayoutParams();
		lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
		lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
		videoPlayerWrapper.setLayoutParams(lp);
	}

	@Override
	public void onPlayerInit() {
	}

	@Override
	public void onPlayerAttach() {
	}

	@Override
	public void onRecycle() {
	}

	/**
	 * Reverses onPlayerStart when the player area is shown: overlays come back based on follow,
	 * verified and group state, and the player returns to 16:9. A card no longer in playback then
	 * runs its leave-view cleanup; that call's own updatePlayerState does nothing, since the card
	 * is not in playback.
	 */
	@Override
	public void onPlayerSeek() {
		if (!isMuted() && playerShown) {
			updateActionVisibility();
			topGroup.setVisibility(View.VISIBLE);
			bottomBarView.setVisibility(View.VISIBLE);
			topBarView.setVisibility(View.VISIBLE);
			followGroup.setVisibility(shouldShowFollow() ? View.VISIBLE : View.GONE);
			verifiedIconViewGroup.setVisibility(isVerified ? View.VISIBLE : View.GONE);
			userIcon.setVisibility(shouldShowVerifiedView() || isGroupCard ? View.VISIBLE : View.GONE);
			groupIndicator.setVisibility(isGroupCard ? View.VISIBLE : View.GONE);
			ViewGroup.LayoutParams lp = videoPlayerWrapper.getLayoutParams();
			lp.height = (int) Math.ceil(getItem().getWidth() * (9.0 / 16.0));
			videoPlayerWrapper.setLayoutParams(lp);
			MainApplication.isLargeScreen();
			MainApplication.getSettings().setMuteSetting(null);
		}
		// Cleanup runs whether or not the controls were restored above.
		if (!isCardInPlayback()) {
			onVisibilityChanged(false);
		}
	}

	@Override
	public void onSeekStart() {
	}

	@Override
	public void onSeekEnd() {
	}

	/**
	 * Hides the player shadow whether its animation ends or is cancelled.
	 */
	Animator.AnimatorListener shadowAnimatorListener = new AnimatorListenerAdapter() {
		@Override
		public void onAnimationEnd(Animator animation) {
			playerShadow.setVisibility(View.GONE);
		}

		@Override
		public void onAnimationCancel(Animator animation) {
			playerShadow.setVisibility(View.GONE);
		}
	};


	/**
	 * Styles the follow button from the follow or join state. A followed or joined owner gets the
	 * "following" or "joined" label, no background and the pulse stopped. Otherwise the button
	 * shows "follow" or "join" with its background, becomes visible, and settings are told it was
	 * shown.
	 */
	private void updateFollowButton(boolean animate) {

		if ((isFollowing && !isGroupCard) || (isGroupJoined && isGroupCard)) {
			followUserBt.setText(isGroupCard ? com.daltavex.video_public.helpers.AppUtils.getLocalizedString(context, R.string.joined) : com.daltavex.video_public.helpers.AppUtils.getLocalizedString(context, R.string.following));
			followUserBt.setBackground(null);
			followUserBt.setTextColor(ContextCompat.getColor(context, R.color.following_text));
			// Binds pass true, so an owner already followed shows no button; taps pass false, so
			// the button stays and reads "following".
			if (animate) {
				followGroup.setVisibility(View.GONE);
			}
			if (handler != null) {
				handler.removeCallbacks(animationStarter);
			}
			if (pulseAnimation != null) {
				pulseAnimation.setAnimationListener(null);
				pulseAnimation.cancel();
			}
		} else {
			// This branch also makes the follow group visible.
			followUserBt.setText(isGroupCard ? com.daltavex.video_public.helpers.AppUtils.getLocalizedString(context, R.string.join) : com.daltavex.video_public.helpers.AppUtils.getLocalizedString(context, R.string.follow));
			MainApplication.getSettings().onFollowButtonShown();
			followUserBt.setTextColor(ContextCompat.getColor(context, R.color.follow_text));
			followUserBt.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_follow_btn));
			followGroup.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Reuses the first bar marked free, in HashMap order, after detaching it from its parent,
	 * marking it in use and zeroing it. Otherwise a new horizontal bar is created, which the
	 * caller must record in progressBarStates.
	 */
	private ProgressBar obtainProgressBar() {
		for (ProgressBar key : progressBarStates.keySet()) {
			if (progressBarStates.get(key) != null && !progressBarStates.get(key)) {
				ViewGroup parent = (ViewGroup) key.getParent();
				if (parent != null) {
					parent.removeView(key);
				}
				progressBarStates.put(key, Boolean.TRUE);
				key.setProgress(0);
				return key;
			}
		}
		// The three-argument constructor with the horizontal style attribute gives a determinate
		// bar that setMax and setProgress can drive.
		ProgressBar progress = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		progress.setProgressDrawable(com.daltavex.video_public.helpers.AppUtils.getDrawableSafe(context, R.drawable.progress_bg_2));
		return progress;
	}

	/**
	 * Runs after tempSummaryView has laid out the full text. When it needs more lines than the
	 * entry allows and the summary is not expanded, read-more HTML is built from that layout and
	 * summaryTruncated is set: five measured lines against a limit of three are cut. Otherwise the
	 * text is shown in full.
	 */
	private void updateSummaryLayout(String summary) {
		if (currentCard == null) {
			return;
		}
		int maxLines = currentCard.getSummaryMaxLines();
		if (tempSummaryView.getLineCount() > maxLines && !summaryExpanded) {
			summaryView.setText(Html.fromHtml(com.daltavex.video_public.helpers.AppUtils.buildReadMoreText(context, tempSummaryView.getLayout(), summary, maxLines)));
			summaryTruncated = true;
		} else {
			summaryView.setText(summary);
		}
	}

	/**
	 * The full summary goes into the hidden measuring view first, and the layout work is posted
	 * because getLineCount is 0 until that view has been laid out.
	 */
	private void setSummaryText(String summary) {
		if (!TextUtils.isEmpty(summary) && MainApplication.getSettings().isSummaryEnabled()) {
			tempSummaryView.setText(summary);
			summaryView.setVisibility(View.VISIBLE);
			// The lambda captures this summary, so a later bind does not change the text being
			// measured.
			tempSummaryView.post(() -> updateSummaryLayout(summary));
		} else {
			summaryView.setVisibility(View.GONE);
		}
	}

	@Override
	public long getPosition() {
		return 0L;
	}

	@Override
	public long getDuration() {
		return 0L;
	}

	@Override
	public void onHideControls() {

	}

	/**
	 * Only a truncated, not expanded summary reacts, by opening the top card in a single-card
	 * screen with the full summary requested.
	 */
	@OnClick(R.id.summary_view)
	public void onSummaryClick() {
		if (summaryExpanded) {
			return;
		}

		if (summaryTruncated) {
			Intent intent = new Intent(context, SingleCardActivity.class);
			intent.putExtra("guideline_card_id", cardMap.get("0").getCard().getId());
			intent.putExtra("should_show_full_summary", true);
			intent.putExtra("card_type", cardMap.get("0").getCard().getType());
			context.startActivity(intent);
		}
	}

	@Override
	public long getDurationMs() {
		return 1L;
	}

	/**
	 * Moves to the next entry or wraps. With only bar "0", progressBars.size() - 1 is 0, so any
	 * index of 0 or more wraps to 0 and resets the bars. Outside SingleCardActivity, when the
	 * presenter is not playing at this position, picture-in-picture pauses the player and requests
	 * the next card, while auto-next restores the index and starts the countdown; otherwise the
	 * entry is bound again from cache.
	 */
	private void advanceProgress() {
		// A pending reply offset starts another reply fetch for the top card.
		if (!TextUtils.isEmpty(replyOffset) && cardMap.get("0").getCard() != null) {
			MainApplication.getInstance().getAppComponent().getTaskManager().startFetchRepliesTask(cardMap.get("0").getCard().getId(), replyOffset);
		}
		int oldIndex = currentIndex;
		// Reaching the last bar ends the chain.
		if (oldIndex >= progressBars.size() - 1) {
			currentIndex = 0;
			resetBarProgress();
			// isMuted returns false, so only the host screen and the presenter's playing state
			// decide this step.
			if (!(context instanceof SingleCardActivity) && !isMuted() && !presenter.isPlayingAt(cardPosition)) {
				if (isInPipMode()) {
					if (videoPlayerWrapper != null && nativeVideoView != null) {
						attachPlayerView();
					}
					requestNextCard();
					return;
				}
				// The index is put back so finishCard, after a cancelled countdown, reloads the
				// entry that was showing.
				if (MainApplication.getSettings().isAutoNextEnabled()) {
					currentIndex = oldIndex;
					startTimer();
					return;
				}
			}

		} else {
			currentIndex++;
			if (progressBars.get(oldIndex + "") != null) {
				progressBars.get(oldIndex + "").setProgress(progressBars.get(oldIndex + "").getMax());
			}
		}

		// The presenter is told about a new entry only when the index actually changed.
		if (oldIndex != currentIndex) {
			loadCardAt(currentIndex);
		}

		bindCurrentCard(true);
	}

	/**
	 * Bar "0" is zeroed, resized to the item width and marked free so obtainProgressBar reuses it;
	 * other bars are removed from the layout, and every key except "0" is dropped.
	 */
	private void resetProgressBars() {
		for (ProgressBar bar : progressBarStates.keySet()) {
			if (progressBars.get("0") == bar) {
				bar.setProgress(0);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(getItem().getWidth(),
						getProgressBarHeight());
				params.setMargins(0, 0, 0, 0);
				bar.setLayoutParams(params);
				progressBarStates.put(bar, false);
			} else {
				progressBarLayout.removeView(bar);
			}
		}
		Iterator i = progressBars.keySet().iterator();
		while (i.hasNext()) {
			String key = (String) i.next();
			if (!key.equalsIgnoreCase("0")) {
				i.remove();
			}
		}
	}

	/**
	 * Zeroes every bar without changing its maximum.
	 */
	private void resetBarProgress() {
		for (ProgressBar bar : progressBars.values()) {
			bar.setProgress(0);
		}
	}

	/**
	 * Does nothing when the index has no entry or the entry no card; otherwise the presenter
	 * receives the entry wrapped as a NewsCard at this card's position.
	 */
	private void loadCardAt(int index) {
		CardWrapper wrapper = cardMap.get(index + "");
		if (wrapper == null || wrapper.getCard() == null) {
			return;
		}
		presenter.onCardChanged(cardPosition, false, new NewsCard(wrapper.getCard()));
	}


	@Override
	public Card.Type getCardType() {
		return Card.Type.NEWS;
	}

	/**
	 * Progress is added to the total as an int, so sums beyond Integer.MAX_VALUE wrap negative.
	 */
	@Override
	public void onProgressUpdate(long progress, int direction) {
		accumulatedMs = (int) (accumulatedMs + progress);
		seekDirection = direction;
	}


	/**
	 * Updates the top card, takes replyCount from the stored replies when there are any, trims
	 * cardMap to "0", then appends the stored replies: three stored replies become "1", "2" and
	 * "3".
	 */
	public void bindCardWithList(GenericCard card, boolean needsUpdate) {
		bindCard(card);
		List<GenericCard> storedList = com.daltavex.video_public.helpers.RealmHelper.getInstance().getRepliesOf(card);
		if (!com.daltavex.video_public.helpers.AppUtils.isCollectionEmpty(storedList)) {
			replyCount = storedList.size();
		}
		// The stored list holds every reply, those already held too: they are let go first, so
		// each is held once.
		cardMap.keySet().retainAll(Arrays.asList("0"));
		bindCardList(card, storedList, needsUpdate);

	}

	/**
	 * Appends replies after the current map size. needsUpdate rebuilds the map from a fresh top
	 * wrapper and binds entry 0; otherwise an entry is bound only when nothing is on screen. With
	 * {"0"} and two replies, the new keys are "1" and "2".
	 */
	public void bindCardList(GenericCard card, List<GenericCard> storedList, boolean needsUpdate) {
		int count = cardMap.size();
		if (needsUpdate) {
			cardMap.clear();
			cardMap.put("0", new CardWrapper(card));
			count = 1;
		}

		for (int i = 0; i < storedList.size(); i++) {
			CardWrapper wrapper = new CardWrapper(storedList.get(i));
			cardMap.put(count + "", wrapper);
			count++;
		}
		if (needsUpdate) {
			currentIndex = 0;
			bindCurrentCard(true);
		} else {
			if (currentCard == null) {
				bindCurrentCard(true);
			}
		}
	}

	/**
	 * A pause resets the reload allowance, then moves to the next entry.
	 */
	@Override
	public void onPlayerPause() {
		retryCount = 0;
		advanceProgress();
	}

	/**
	 * Updates the top card, then appends the given list without first trimming the map.
	 */
	@Override
	public void onCardSelected(GenericCard card, List<GenericCard> cardList, boolean needsUpdate) {
		bindCard(card);
		bindCardList(card, cardList, needsUpdate);
	}

	@Override
	public List<String> getTags() {
		return tags;
	}


	/**
	 * Allows one reload per allowance: it releases the held player and calls attachAndLoadPlayer,
	 * which loads only if this card is in playback and the player has no parent.
	 */
	@Override
	public void onReady() {
		if (retryCount <= 0 && videoPlayerWrapper != null) {
			retryCount++;
			if (nativeVideoView != null) {
				nativeVideoView.release();
			}
			attachAndLoadPlayer();
		}
	}

	/**
	 * Opens comments for the top card. Inside HomeActivity a sticky CardPosition is posted with y
	 * set to 800, or, when the dialog mode is -1, the bottom of the player on screen; other hosts
	 * start CommentsActivity with a sticky event and a slide-in transition.
	 */
	@Override
	public void onPlayerEnd() {
		if (cardMap.get("0") != null && cardMap.get("0").getCard() != null) {
			if (context instanceof HomeActivity) {
				// In mode -1, a player whose top is at 200 with height 608 gives y = 808.
				int y = 800;
				if (MainApplication.getSettings().getCommentsDialogMode() == -1) {
					int[] xy = new int[2];
					videoPlayerWrapper.getLocationOnScreen(xy);
					y = xy[1] + videoPlayerWrapper.getHeight();
				}
				// Sticky posting lets a receiver that subscribes after the post still get the
				// position.
				EventBus.getDefault().postSticky(new CardPosition(
						cardMap.get("0").getCard(),
						cardPosition,
						y
				));
			} else {
				// The sticky event is posted before the activity starts, so the comments screen
				// can read it when it starts.
				Intent intent = new Intent(context, CommentsActivity.class);
				EventBus.getDefault().postSticky(new CardPosition(
						cardMap.get("0").getCard(),
						cardPosition
				));
				context.startActivity(intent);
				((Activity) context).overridePendingTransition(R.anim.push_in_from_bottom, R.anim.scale_down_xy);
			}
		}
	}

	/**
	 * Card id of the shown entry, or null when nothing is bound.
	 */
	public String getCardId2() {
		if (currentCard == null) {
			return null;
		}
		return currentCard.getCardId();
	}

	/**
	 * For thumbnails ImageConverter can convert, returns the high or default quality value as a
	 * string, depending on its setting; otherwise null. currentCard must be set.
	 */
	@Override
	public String getSubtitle2() {
		if (ImageConverter.isConvertible(currentCard.getThumbUrl())) {
			if (ImageConverter.isHighQuality()) {
				return String.valueOf(ImageConverter.HIGH_QUALITY);
			}
			return String.valueOf(ImageConverter.DEFAULT_QUALITY);
		}
		return null;
	}

	/**
	 * Length of the shown entry's summary, or -1 without one.
	 */
	@Override
	public int getIndex() {
		if (currentCard != null && currentCard.getSummary() != null) {
			return currentCard.getSummary().length();
		}
		return -1;
	}

	public HashMap<int[], String> findTags(String text, char regex) {
		HashMap<int[], String> indexes = new HashMap<>();
		Pattern
				p =
				Pattern.compile(
						regex == '@' ? "@\\w[\\w.]+\\w" : "#\\w[\\w.]*\\w|#[a-zA-Z0-9]");
		Matcher m = p.matcher(text);
		while (m.find()) {
			indexes.put(new int[]{m.start(), m.end()}, m.group());
		}
		return indexes;
	}

	/**
	 * An empty link does nothing. When it should stay inside the app, a FocusAnimation is posted
	 * for the shown card; otherwise it opens in a browser through intents. Any exception, such as
	 * no activity for the intent, is logged.
	 */
	private void handleLink(String link, boolean openOutSide, boolean preferChrome) {
		try {
			if (TextUtils.isEmpty(link)) {
				return;
			}
			if (!openOutSide) {
				EventBus.getDefault().post(new com.daltavex.video_public.helpers.FocusAnimation(link, null, null, 52,
						currentCard.getCardId(), FocusHelper.FocusType.FULL_STORY_FOCUS));
				return;
			}
			// Two view intents are offered, one pinned to a browser package and one general;
			// findResolvableIntent picks between them, and when it returns null the general intent
			// starts.
			if (preferChrome) {
				Intent chromeIntent = FeedbackIntents.viewIntent(link);
				chromeIntent.setPackage("com.android.chrome");
				Intent webIntent = FeedbackIntents.viewIntent(link);
				List<Intent> availableIntents =
						Arrays.asList(
								chromeIntent,
								webIntent
						);
				Intent resolvedIntent = FeedbackIntents.findResolvableIntent((Activity) context, availableIntents);
				if (resolvedIntent == null) {
					context.startActivity(webIntent);
				} else {
					context.startActivity(resolvedIntent);
				}
			} else {
				FeedbackIntents.openIntentUri(context, link);
			}
		} catch (Exception e) {
			AppLogger.logException(e);
		}

	}

	/**
	 * Opens the hashtag screen with the link key as id and the clicked tag text as name, after
	 * logging the click.
	 */
	private void openHashTag(String hashId, String name) {
		com.daltavex.video_public.helpers.AnalyticsLogger.logHashtagClick(hashId, name, "video_title");
		Intent intent = new Intent(context, HashTagActivity.class);
		intent.putExtra("hash_id", hashId);
		intent.putExtra("hash_tag", name);
		context.startActivity(intent);
	}

	/**
	 * Opens another user's profile with the given id and name, after logging the click.
	 */
	private void openProfile(String userId, String authorName) {
		com.daltavex.video_public.helpers.AnalyticsLogger.logUsernameClick(userId, authorName, "video_title");
		Intent intent = new Intent(context, OtherPersonProfileActivity.class);
		intent.putExtra(OtherPersonProfileActivity.USER_ID_KEY, userId);
		intent.putExtra(OtherPersonProfileActivity.USER_NAME_KEY, authorName);
		context.startActivity(intent);
	}

	/**
	 * An empty id does nothing. When the link points at this card's own top card, the index jumps
	 * to the last bar and advanceProgress wraps or starts the countdown; the linked card then
	 * opens in a single-card screen.
	 */
	private void openGuidelineCard(String cardId, String guidelineCardId) {
		if (TextUtils.isEmpty(cardId)) {
			return;
		}
		if (cardMap != null && cardMap.size() > 0 && cardMap.get("0") != null && cardId.equalsIgnoreCase(cardMap.get("0").getCardId())) {
			currentIndex = progressBars.size() - 1;
			advanceProgress();
		}
		Intent intent = new Intent(context, SingleCardActivity.class);
		intent.putExtra("guideline_card_id", cardId);
		context.startActivity(intent);
	}

	/**
	 * Returns only when the card is not in playback and the host is the feed screen; otherwise the
	 * presenter is asked to show info for the shown entry.
	 */
	public void showStateInfo() {
		if (!isCardInPlayback() && !com.daltavex.video_public.helpers.AppUtils.isNotOnFeedScreen(context)) {
			return;
		}
		presenter.onItemPause(currentCard, cardPosition);
	}

	/**
	 * Receives the tag text of a clicked link span, which was built with this object. The tag is
	 * matched to a link key, and the link's type routes it to a hashtag, a profile or a card;
	 * unmatched tags and other link types do nothing.
	 */
	@Override
	public void onMessage(String message) {
		if (TextUtils.isEmpty(message)) {
			return;
		}
		String key = findLinkKeyForTag(message);
		if (TextUtils.isEmpty(key)) {
			return;
		}
		String link = getLinkUrl(key);
		if (com.daltavex.video_public.helpers.AppUtils.isTagType(link)) {
			openHashTag(key, message);
		} else if (com.daltavex.video_public.helpers.AppUtils.isUserType(link)) {
			openProfile(key, message);
		} else if (com.daltavex.video_public.helpers.AppUtils.isCardType(link)) {
			openGuidelineCard(key, message);
		}
	}

	@Override
	public float getVolume() {
		return 0.0F;
	}

	/**
	 * On the user replies tab the parent card opens in a single-card screen; elsewhere the index
	 * jumps to the last bar and advanceProgress runs, which wraps or starts the countdown.
	 */
	public void openReplies() {
		if (currentCard != null && Constants.CategoryTab.USER_REPLIES_TAB.toString().equalsIgnoreCase(currentCard.getFeedId())) {
			Intent intent = new Intent(context, SingleCardActivity.class);
			intent.putExtra("guideline_card_id", currentCard.getParentId());
			context.startActivity(intent);
		} else {
			currentIndex = progressBars.size() - 1;
			advanceProgress();
		}
	}

	/**
	 * On detach, the shown entry's card id is set to null.
	 */
	@Override
	public void onDetach() {
		CardWrapper currentCard = this.currentCard;
		if (currentCard != null) {
			currentCard.setCardId(null);
		}
	}

	@Override
	public void onPauseClick() {
	}

	@Override
	public void setControlsEnabled(boolean enabled) {
	}

	@Override
	public VideoPlayer getVideoPlayer() {
		return null;
	}

	@Override
	public VideoPlayer3 getVideoPlayer3() {
		return null;
	}

}
