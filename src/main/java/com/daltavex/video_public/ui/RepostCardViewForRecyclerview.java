/*
 * Shows one feed card built from a repost: the reposting author and title, the parent post it
 * points to, and any reply videos, which play one after another in the same player.
 * cardsByPosition and progressBars share decimal-string keys ("0" is the root card, "1" onward are
 * replies), and currentIndex selects the entry that loadCard binds and plays. createView must run
 * first: it inflates and binds the views, and initViews sizes the tap zones and sets up a first
 * progress bar. Binding runs bindCardView → buildProgressBars → populateCards → loadCard. Player
 * callbacks, tap zones and the autoplay countdown then move between entries through playNextCard
 * and playPreviousCard. bindCardView registers the view on EventBus so like, follow and volume
 * events from other cards keep it in sync, and onRecycle unregisters it and resets the per-card
 * state for reuse.
 */
package com.daltavex.video_public.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Pair;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.TooltipCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daltavex.video_public.R;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.helpers.AnalyticsLogger;
import com.daltavex.video_public.helpers.RealmHelper;
import com.daltavex.video_public.helpers.Constants;
import com.daltavex.video_public.helpers.ActivityUtils;
import com.daltavex.video_public.models.CardWrapper;
import com.daltavex.video_public.models.GenericCard;
import com.daltavex.video_public.models.LikeCacheModel;
import com.daltavex.video_public.models.State;
import com.daltavex.video_public.models.Tenant;
import com.daltavex.video_public.models.UserAction;
import com.daltavex.video_public.models.VideoSize;
import com.daltavex.video_public.models.cards.Card;
import com.daltavex.video_public.models.cards.NewsCard;
import com.daltavex.video_public.networks.models.UserProfile;
import com.daltavex.video_public.ui.activity.CommentsActivity;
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
import com.daltavex.video_public.ui.customviews.VideoForwardView;
import com.daltavex.video_public.ui.customviews.VideoRewindView;
import com.daltavex.video_public.ui.fragments.ChatAlertDialog;
import com.daltavex.video_public.ui.videoplayer.VideoPlayer;


import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import cards.BaseCardView2;
import cards.CardPresenter;
import cards.CardView;
import cards.PlayableCardHost;
import cards.PlayerCallbacks;
import cards.PlayerControlsListener;
import cards.ProgressListener;

import org.greenrobot.eventbus.ThreadMode;

import playback.VideoInfo;

import q9.s0_2;

import resize.ResizePolicy;

import app.media.RemoteConfigManager;
import app.media.UserDataHelper;
import app.media.Placeholder;
import app.media.CardPosition;
import app.media.AppLogger;
import app.media.FollowStatusChangedEvent;
import app.media.LikeCacheHolder;
import app.media.ColoredLinkSpan;
import app.media.PairStore;
import app.media.ActiveState;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.google.gson.Gson;
import io.reactivex.rxjava3.disposables.Disposable;

public class RepostCardViewForRecyclerview extends BaseCardView2 implements ProgressListener, PlayableCardHost, CardView, PlayerControlsListener, PlayerCallbacks {
    @BindView(R.id.autoComplete)
    View autoPlayTimerBgShadow;
    @BindView(R.id.tag_transition_group)
    TextView timerHeaderTv;
    @BindView(R.id.tag_unhandled_key_event_manager)
    TextView timerTextTv;
    @BindView(R.id.camera_off_icon)
    TextView cancelTimerTv;
    @BindView(R.id.option4)
    ConstraintLayout parent;
    @BindView(R.id.tv_share)
    TextView videoTitle;
    @BindView(R.id.transition_closed_to_half_open)
    ImageView userIcon;
    @BindView(R.id.arrow_indicator)
    TextView authorNameTv;
    @BindView(R.id.source_url_container)
    TextView subDetailView;

    /**
     * Shares its id with the onPlayerParentClicked handler, so a tap on the player surface toggles
     * the playback controls. It is configured again for each entry in loadCard.
     */
    @BindView(R.id.trouble_signing_in)
    VideoPlayer videoPlayer;

    @BindView(R.id.menu_button)
    ImageView moreIcon;
    @BindView(R.id.upload)
    ImageView volumeBt;
    @BindView(R.id.filled)
    TextView followUserBt;
    @BindView(R.id.below_text)
    TextView bioTv;
    /**
     * The two seek views get this card as their seek info in initViews only when remote config
     * enables seek buttons. seekBy hides whichever one was not used.
     */
    @BindView(R.id.row)
    VideoRewindView seekBackView;
    @BindView(R.id.row1_dead)
    VideoForwardView seekFrwdView;
    @BindView(R.id.option_highest_framerate)
    TextView parentBioTv;

    @BindView(R.id.team2_logo)
    TopBarView topBarView;

    @BindView(R.id.booked_amount_separator)
    BottomBarView bottomBarView;

    @BindView(R.id.option_middle_framerate)
    ImageView parentUserIcon;
    @BindView(R.id.option_bg)
    TextView parentAuthorNameTv;

    @BindView(R.id.total_earnings_sub_text)
    ImageView verifiedBadge;
    @BindView(R.id.option_middle_resolution)
    ImageView parentVerifiedBadge;
    @BindView(R.id.option_name_layout)
    TextView parentVideoTitle;
    @BindView(R.id.template_view)
    View topSeparator;
    @BindView(R.id.refresh_view)
    View respostedGreenIcon;

    @BindView(R.id.recyclerView)
    TextView repostUnavailableTitle;
    @BindView(R.id.rectangles)
    TextView repostUnavailableSubTitle;
    @BindView(R.id.rejected_container)
    TextView repostedText;

    @BindView(R.id.labeled)
    ImageView likeIcon;
    @BindView(R.id.keyframe_interval_value)
    TextView likeCountTv;
    @BindView(R.id.record_fg)
    ImageView repostIcon;

    @BindView(R.id.cloudy)
    TextView commentCountTv;
    @BindView(R.id.message)
    ImageView commentIcon;

    @BindView(R.id.select_advertisement_text)
    ImageView shareIcon;

    @BindView(R.id.promotional_video_image)
    ImageView replyIcon;

    @BindView(R.id.chain2)
    ImageView chatIcon;

    /**
     * Shown by showRepostUnavailable when the current entry lacks a card, an id or a video URL, or
     * when its parent is deleted. showContent hides it again.
     */
    @BindView(R.id.rectangle)
    LinearLayout repostUnavailable;

    /**
     * Its visibility is the flag togglePlayerControls and animateControls read to decide whether
     * the controls are currently on screen.
     */
    @BindView(R.id.performance_bg)
    ImageView playPauseBt;

    @BindView(R.id.popular_hashtags_view)
    LinearLayout progressBarLayout;

    @BindView(R.id.bottom_action_view)
    View bottomSpace;

    @BindView(R.id.post_type_question)
    ImageView questionIcon;
    @BindView(R.id.share_button_text)
    TextView stateText;
    /**
     * Visible only for unpublished or admin-deleted cards (see updateStateView). Its click id
     * opens state info through onStateClick.
     */
    @BindView(R.id.share_icon)
    LinearLayout stateTextConatiner;
    @BindView(R.id.permissionView)
    View playerShadow;

    @BindView(R.id.temp_summary_view)
    Group topGroup;
    @BindView(R.id.faq_retry)
    Group followGroup;
    @BindView(R.id.transition_current_scene)
    Group verifiedIconViewGroup;

    /**
     * Left and right tap zones, each set to a quarter of the card width in initViews. With replies
     * they step backwards and forwards through the entries; without replies they toggle the
     * controls.
     */
    @BindView(R.id.item_touch_helper_previous_elevation)
    View leftClick;
    @BindView(R.id.reply_username_close)
    View rightClick;

    @BindView(R.id.option_landscape)
    TextView parentPost;

    private boolean isVisibleToUser;
    /**
     * Read from remote config in initViews. Decides whether the seek views and the volume button
     * join the show animations and the fade listener.
     */
    private boolean isSeekEnabled;
    boolean isVerifiedUser;
    boolean isFollowing;
    private boolean isLiked;
    /**
     * A negative count hides the like label (updateCountLabels). onLikeToggle never lets it drop
     * below zero.
     */
    private int likeCount;
    /**
     * Reply count from the bound card. bindCardWithList overwrites it with the size of the stored
     * reply list when that list is not empty. Zero makes both tap zones toggle controls instead of
     * navigating.
     */
    private int replyCount;
    private ArrayList<String> tagsList;
    private String authorName;
    private String authorId;
    /**
     * When not empty, each playNextCard call asks the task manager to fetch more replies of the
     * root card from this offset.
     */
    private String replyOffset;
    private boolean isPromoted;
    private boolean isUserPost;

    /**
     * Entries keyed "0", "1", …; "0" always holds the root card. populateCards and populateAndLoad
     * fill it, and applyCard updates "0" in place.
     */
    Map<String, CardWrapper> cardsByPosition = new HashMap<>();
    /**
     * One bar per entry, under the same keys as cardsByPosition. Its size is the number of entries
     * the navigation code steps through, and playNextCard wraps to "0" after the key size-1.
     */
    private Map<String, ProgressBar> progressBars = new HashMap<>();
    /**
     * Pool of progress bars: true means in use, false means free. obtainProgressBar reuses free
     * bars, and resetProgressBars marks every bar free.
     */
    private Map<ProgressBar, Boolean> progressBarStates = new HashMap<>();

    /**
     * Created lazily by scheduleFollowHide. updateFollowButton and cancelFollowAnimation use it to
     * drop a pending followDelayRunnable.
     */
    private Handler timerHandler;
    private Spannable titleSpannable;
    /**
     * Link key → pair. The pair's first value is the target type that onMentionClicked dispatches
     * on; its second value is the display name that findMentionKey matches. setVideoTitle replaces
     * the map, and linkifyText and bindParentTitle add to it, so setVideoTitle must run first for
     * each entry.
     */
    private Map<String, Pair<String, String>> mentionMap;
    private boolean isUserVolumeChanged;

    /**
     * True only after showContent. showChrome restores the top chrome only while it is true, so an
     * unavailable repost keeps its chrome hidden.
     */
    private boolean isContentReady;

    private TimeInterpolator interpolator;

    /**
     * Buffering time summed by onBufferingUpdate, together with the latest total duration.
     * reportPlaybackStats sends both and zeroes them when the card goes inactive.
     */
    private int accumulatedBuffering;
    private int totalDuration;
    private String videoUrl;
    /**
     * Limits pausePlayback to one retry per video. onVideoCompleted and onRecycle reset it to
     * zero.
     */
    int pauseCount;
    /**
     * Index of the entry being shown. It is used as a string key ("" + index) into both
     * cardsByPosition and progressBars.
     */
    int currentIndex;
    long viewStartTime;
    private String parentUserId;
    private String parentUserName;
    /**
     * Set by markPendingResume; resumeIfPending plays only while it is set. loadCard clears it
     * when it autoplays or when the entry is unavailable.
     */
    boolean resumeOnReady;
    private Context context;
    boolean isMuted;
    /**
     * Handle returned by the countdown chain in startCountdown. cancelTimerClicked uses it and
     * does nothing while it is null.
     */
    private Disposable timerDisposable;

    private String sourceId;

    /**
     * The wrapper bound by loadCard for currentIndex. applyCard points it at the root entry only
     * while currentIndex is 0, and onRecycle clears it.
     */
    private CardWrapper currentCard;

    /**
     * Adapter position set in bindCardView. It is forwarded to the presenter and to VideoInfo.
     */
    private int cardPosition;
    private View rootView;
    /**
     * Set through setPresenter. Binding calls it without null checks (hasValidCardId,
     * prepareCardAt, onPlaybackEnded), so it must be set before bindCardView runs.
     */
    private CardPresenter presenter;
    boolean isInitialized;

    // Plays the attention animation on the follow button
    Runnable followDelayRunnable = new Runnable() {
        // Does nothing once onRecycle has nulled splashAnimation, so a runnable still pending
        // after recycling has no effect.
        @Override
        public void run() {
            if (splashAnimation != null) {
                followUserBt.startAnimation(splashAnimation);
            }
        }
    };

    /**
     * Posted on playPauseBt with a 2000 ms delay by animateControls. It fades the controls out
     * through setControlsVisible(false).
     */
    Runnable hideControlsRunnable = new Runnable() {
        @Override
        public void run() {
            setControlsVisible(false);
        }
    };
    /**
     * Loaded from the application context in initViews and nulled in onRecycle. scheduleFollowHide
     * posts nothing while it is null.
     */
    private Animation splashAnimation;

    /**
     * Parses link markup with AppUtils.parseNisLinks, replacing mentionMap, then finds @ and #
     * tokens in the parsed text. A token gets a clickable ColoredLinkSpan only if findMentionKey
     * resolves it in mentionMap; for example, "#fun" becomes a link only if some pair's second
     * value equals "fun" or "#fun".
     */
    private void setVideoTitle(String title) {
        PairStore result = AppUtils.parseNisLinks(title);
        mentionMap = result.getEntries();
        String parsedString = result.getName();

        HashMap<int[], String> mentions = new HashMap<>();
        // The keys are newly created int[] arrays, which hash by identity, so merging the @ and #
        // results never overwrites an entry.
        mentions.putAll(extractMentions(parsedString, '@'));
        mentions.putAll(extractMentions(parsedString, '#'));

        titleSpannable = new SpannableString(parsedString);
        if (mentions.size() > 0) {
            Set<int[]> indexes = mentions.keySet();
            Iterator<int[]> iterator = indexes.iterator();
            while (iterator.hasNext()) {
                int[] index = iterator.next();
                String mention = mentions.get(index);
                if (TextUtils.isEmpty(findMentionKey(mention))) {
                    continue;
                }
                int startIndex = index[0];
                int endIndex = index[1];
                titleSpannable.setSpan(new ColoredLinkSpan(mention, this::onMentionClicked), startIndex, endIndex, 33);
            }

            // The span touch listener is attached only when tokens were found. The plain-text
            // branch leaves any listener set earlier, and onRecycle removes it.
            videoTitle.setText(titleSpannable);
            videoTitle.setOnTouchListener(new SpanClickTouchListener());
        } else {
            videoTitle.setText(parsedString);
        }
    }

    /**
     * Animates to full size and opacity from the alpha 0, scale 0.5 state that resetTimerText sets
     * just before each call.
     */
    private void animateTimerText() {
        timerTextTv.animate().scaleX(1f).scaleY(1f).alpha(1f).start();
    }

    /**
     * Long-press tooltip labels for the six action icons, set once from initViews.
     */
    private void setActionIcons() {
        TooltipCompat.setTooltipText(likeIcon, AppUtils.getString(context, R.string.image_to_video_header_ta));
        TooltipCompat.setTooltipText(repostIcon, AppUtils.getString(context, R.string.reply_success_sub_text_pa));
        TooltipCompat.setTooltipText(commentIcon, AppUtils.getString(context, R.string.chat_alert_no_button_text_as));
        TooltipCompat.setTooltipText(shareIcon, AppUtils.getString(context, R.string.settings_location_label_or));
        TooltipCompat.setTooltipText(replyIcon, AppUtils.getString(context, R.string.rating_pop_up_yes));
        TooltipCompat.setTooltipText(chatIcon, AppUtils.getString(context, R.string.category_bookmarks_label_ta));
    }

    /**
     * Zeroes each pooled bar and marks it free so obtainProgressBar can hand it out again.
     * progressBars itself is not cleared here; buildProgressBars and initViews rebuild it.
     */
    private void resetProgressBars() {
        for (ProgressBar progressBar : this.progressBarStates.keySet()) {
            progressBar.setProgress(0);
            this.progressBarStates.put(progressBar, false);
        }
    }

    private void updateLikeIcon() {
        if (isLiked) {
            likeIcon.setImageDrawable(VectorDrawableCompat.create(context.getResources(), com.daltavex.video_public.R.drawable.ic_groups_icon_grey, null));
        } else {
            likeIcon.setImageDrawable(VectorDrawableCompat.create(context.getResources(), com.daltavex.video_public.R.drawable.ic_sdk_close, null));
        }
    }

    /**
     * Requires a bound card that is not the user's own post, author info enabled in config, and an
     * author who is not already followed.
     */
    private boolean shouldShowFollowButton() {
        return currentCard != null && currentCard.getCard() != null && !currentCard.isUserPost() && MainApplication.getConfig().isAuthorInfoEnabled() && !isFollowing;
    }

    /**
     * A count label is shown only for counts ≥ 0. When a label is hidden, the icon's right padding
     * grows from 5 dp to 10 dp. Comment counts also need comments enabled in config. This method
     * reads currentCard without a null check.
     */
    private void updateCountLabels() {
        if (likeCount >= 0) {
            likeCountTv.setText(AppUtils.formatCount(likeCount, 0));
            likeIcon.setPadding(likeIcon.getPaddingLeft(), likeIcon.getPaddingTop(), AppUtils.dpToPx(5), likeIcon.getPaddingBottom());
            likeCountTv.setVisibility(View.VISIBLE);
        } else {
            likeIcon.setPadding(likeIcon.getPaddingLeft(), likeIcon.getPaddingTop(), AppUtils.dpToPx(10), likeIcon.getPaddingBottom());
            likeCountTv.setVisibility(View.GONE);
        }

        if (MainApplication.getConfig().isCommentsEnabled() && currentCard.getCommentCount() >= 0) {
            commentCountTv.setText(AppUtils.formatCount(currentCard.getCommentCount(), 0));
            commentIcon.setPadding(commentIcon.getPaddingLeft(), commentIcon.getPaddingTop(), AppUtils.dpToPx(5), commentIcon.getPaddingBottom());
            commentCountTv.setVisibility(View.VISIBLE);
        } else {
            commentIcon.setPadding(commentIcon.getPaddingLeft(), commentIcon.getPaddingTop(), AppUtils.dpToPx(10), commentIcon.getPaddingBottom());
            commentCountTv.setVisibility(View.GONE);
        }
    }

    private boolean shouldShowVerifiedView() {
        return currentCard != null && currentCard.shouldShowNewVerifiedView() && MainApplication.getConfig().isAuthorInfoEnabled();
    }

    /**
     * Only the UNPUBLISHED and ADMIN_DELETED states, compared case-insensitively, show the banner,
     * each with its own background and icon. Any other state, or no card, hides it.
     */
    private void updateStateView() {
        if (currentCard == null || ((!State.UNPUBLISHED.getString().equalsIgnoreCase(currentCard.getState())
                && !State.ADMIN_DELETED.getString().equalsIgnoreCase(currentCard.getState())))) {
            stateTextConatiner.setVisibility(View.GONE);
        } else {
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
    }

    /**
     * isAdActive always returns false here, so this always shows the top group and refreshes the
     * action icons.
     */
    private void showTopGroup() {
        if (!isAdActive()) {
            topGroup.setVisibility(View.VISIBLE);
            updateActionVisibility();
        }
    }

    /**
     * Does nothing unless the presenter accepts the current card's hash. In picture-in-picture
     * mode it strips all chrome and tells the presenter the cards changed; otherwise it restores
     * the chrome.
     */
    private void updatePlaybackState() {
        if (hasValidCardId()) {
            if (isInPipMode()) {
                hideAllChrome();
                presenter.onCardsChanged();
            } else {
                showChrome();
            }
        }
    }

    /**
     * Passes the configured seconds plus one to startCountdown. With 3 seconds the timer first
     * shows 4; a tick value of 0 then shows 4 − 0 − 1 = 3 (see onCountdownTick).
     */
    private void startAutoPlayCountdown() {
        autoPlayTimerBgShadow.setVisibility(View.VISIBLE);
        timerHeaderTv.setVisibility(View.VISIBLE);
        timerTextTv.setVisibility(View.VISIBLE);
        cancelTimerTv.setVisibility(View.VISIBLE);
        startCountdown(RemoteConfigManager.getInstance().getAutoplaySeconds() + 1);
    }

    // true hides the controls at once, false fades them out
    private void setControlsVisible(boolean isVisible) {
        if (isVisible) {
            playPauseBt.setVisibility(View.GONE);
            seekBackView.setVisibility(View.GONE);
            seekFrwdView.setVisibility(View.GONE);
            volumeBt.setVisibility(View.GONE);
            playerShadow.setVisibility(View.GONE);
        } else {
            // A running seek gesture blocks the fade, so the controls stay until a later hide
            // request.
            if (seekFrwdView.isSeeking() || seekBackView.isSeeking()) {
                return;
            }

            AnimatorSet animation = new AnimatorSet();

            ObjectAnimator imageAnimation = ObjectAnimator.ofFloat(playPauseBt, ImageView.ALPHA, 1f, 0f).setDuration(200);
            ObjectAnimator seekBackAnimation = ObjectAnimator.ofFloat(seekBackView, ImageView.ALPHA, 1f, 0f).setDuration(200);
            ObjectAnimator volumeBtAnimation = ObjectAnimator.ofFloat(volumeBt, ImageView.ALPHA, 1f, 0f).setDuration(200);
            ObjectAnimator seekFrwdAnimation = ObjectAnimator.ofFloat(seekFrwdView, ImageView.ALPHA, 1f, 0f).setDuration(200);
            ObjectAnimator shadowAnimation = ObjectAnimator.ofFloat(playerShadow, ImageView.ALPHA, 1f, 0f).setDuration(200);
            // The listener sets the views GONE when the fade ends, or restores them to VISIBLE if
            // it is cancelled.
            animation.addListener(fadeListener);
            animation.playTogether(imageAnimation, seekBackAnimation, volumeBtAnimation, seekFrwdAnimation, shadowAnimation);
            animation.start();
        }
    }

    /**
     * Dereferences currentCard on its first line, so it needs a bound card. Chat shows only for
     * logged-in users with chat enabled on user posts. Repost is hidden on user posts. Reply is
     * hidden when config disables replies or when the host VideoFeedActivity reports replies
     * disabled.
     */
    private void updateActionVisibility() {
        shareIcon.setVisibility(currentCard.isDisableShare() ? View.GONE : View.VISIBLE);
        moreIcon.setVisibility(View.VISIBLE);
        commentIcon.setVisibility(MainApplication.getConfig().isCommentsEnabled() ? View.VISIBLE : View.GONE);
        commentCountTv.setVisibility(MainApplication.getConfig().isCommentsEnabled() ? View.VISIBLE : View.GONE);
        chatIcon.setVisibility(UserDataHelper.isLoggedIn() && MainApplication.getConfig().isChatEnabled() && isUserPost ? View.VISIBLE : View.GONE);
        repostIcon.setVisibility(currentCard != null && currentCard.isUserPost() ? View.GONE : View.VISIBLE);
        if (!MainApplication.getConfig().isReplyEnabled()) {
            replyIcon.setVisibility(View.GONE);
        } else if (context instanceof VideoFeedActivity && ((VideoFeedActivity) context).isReplyDisabled()) {
            replyIcon.setVisibility(View.GONE);
        } else {
            replyIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Puts the origin card at "0" and the replies at "1".."n", so two replies give keys "0", "1",
     * "2". A null reply list leaves only "0". The map is cleared first, so entries from an earlier
     * card never remain.
     */
    private void populateCards(List<GenericCard> replies, GenericCard originCard) {
        cardsByPosition.clear();

        for (int i = 0; i < ((replies == null) ? 1 : replies.size() + 1); i++) {
            CardWrapper cardItem = i == 0 ? new CardWrapper(originCard) : new CardWrapper(replies.get(i - 1));
            cardsByPosition.put("" + i, cardItem);
        }
    }

    /**
     * Once following, checkTimer true hides the whole follow group. toggleFollow and
     * onFollowStatusChanged pass false, so the button stays visible showing the followed state.
     * Following also cancels any pending or running attention animation.
     */
    private void updateFollowButton(boolean checkTimer) {
        if (isFollowing) {
            followUserBt.setText(AppUtils.getString(context, R.string.feedback_pop_up_subtitle_hi));
            followUserBt.setTextColor(ContextCompat.getColor(context, R.color.button_disable));
            if (checkTimer) {
                followGroup.setVisibility(View.GONE);
            }
            if (timerHandler != null) {
                timerHandler.removeCallbacks(followDelayRunnable);
            }
            if (splashAnimation != null) {
                splashAnimation.setAnimationListener(null);
                splashAnimation.cancel();
            }
        } else {
            followUserBt.setText(AppUtils.getString(context, R.string.feedback_as));
            followUserBt.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
            followGroup.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A count of 0 or less still builds one bar. Every bar except the last gets a 3 dp right
     * margin, and each is stored under its index key and marked in use. The old bars, views and
     * pool states are dropped first.
     */
    private void buildProgressBars(int replyCount) {
        int totalProgressBars = replyCount <= 0 ? 1 : replyCount;

        progressBars.clear();
        progressBarLayout.removeAllViews();
        progressBarStates.clear();

        // The width is split so that n bars plus n-1 gaps of 3 dp fill the card. With a card
        // width of 1080 px, 3 dp of 9 px and 3 bars: (1080 - 9*2) / 3 = 354 px each.
        int mProgressBarWidth = (getCardWidth() - (AppUtils.dpToPx(3) * (totalProgressBars - 1))) / totalProgressBars;
        for (int i = 0; i < totalProgressBars; i++) {
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(mProgressBarWidth, getProgressBarHeight());
            param.setMargins(0, 0, i == totalProgressBars - 1 ? 0 : AppUtils.dpToPx(3), 0);

            ProgressBar progressBar = obtainProgressBar();
            progressBar.setLayoutParams(param);

            progressBarLayout.addView(progressBar);
            progressBars.put("" + i, progressBar);
            progressBarStates.put(progressBar, true);
        }
    }

    private void bindParentCard() {
        new Gson();

        if (!MainApplication.getConfig().isAuthorInfoEnabled()) {
            parentVerifiedBadge.setVisibility(android.view.View.GONE);
            parentUserIcon.setVisibility(android.view.View.GONE);
            parentAuthorNameTv.setVisibility(android.view.View.GONE);
        } else {
            if (currentCard.getParentUserVerified()) {
                parentUserName = currentCard.getParentUserName();
                parentUserId = currentCard.getParentUserId();
                if (!TextUtils.isEmpty(parentUserName)) {
                    parentUserName = parentUserName.replaceAll("\n", " ");
                }
                parentAuthorNameTv.setText(parentUserName);
                parentVerifiedBadge.setVisibility(android.view.View.VISIBLE);
                if (currentCard.isSponsored()) {
                    parentBioTv.setText(getSponsoredText());
                    parentBioTv.setVisibility(View.VISIBLE);
                } else {
                    parentBioTv.setVisibility(View.GONE);
                }
                ActivityUtils.setTickBadge(this.parentVerifiedBadge, currentCard.getParentUserVerifiedValue());
                if (!TextUtils.isEmpty(currentCard.getParentUserPhoto())) {
                    parentUserIcon.setVisibility(android.view.View.VISIBLE);
                    Glide.with(MainApplication.getInstance().getApplicationContext()).load(currentCard.getParentUserPhoto()).apply(new RequestOptions().transform(new MultiTransformation<>(new CircleCrop()))).placeholder(R.drawable.ic_send).into(this.parentUserIcon);
                } else {
                    parentUserIcon.setVisibility(android.view.View.GONE);
                }
            } else {
                parentVerifiedBadge.setVisibility(android.view.View.GONE);
                parentUserIcon.setVisibility(android.view.View.GONE);
                parentUserName = currentCard.getParentUserName();
                parentUserId = currentCard.getParentUserId();
                parentAuthorNameTv.setText(TextUtils.isEmpty(parentUserName) ? "" : ("@" + parentUserName));
                if (currentCard.isSponsored()) {
                    parentBioTv.setText(getSponsoredText());
                    parentBioTv.setVisibility(View.VISIBLE);
                } else {
                    parentBioTv.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Parses the card's user-info JSON into a UserProfile with Gson. When parsing gives null, the
     * author counts as unverified, the bio is hidden, and the name falls back to "@" + authorName.
     * isVerifiedUser set here is read by loadCard, applyCard, showChrome and setActive.
     */
    private void bindAuthorInfo() {
        if (shouldShowVerifiedView()) {
            UserProfile userInfo = new Gson().fromJson(currentCard.getUserInfoString(), UserProfile.class);
            isVerifiedUser = userInfo != null ? userInfo.isUserVerified() : false;
            if (isVerifiedUser) {
                ActivityUtils.setTickBadge(verifiedBadge, userInfo != null ? userInfo.getUserVerifiedValue() : 0);
                verifiedIconViewGroup.setVisibility(View.VISIBLE);
            } else {
                verifiedIconViewGroup.setVisibility(View.GONE);
            }

            userIcon.setVisibility(android.view.View.VISIBLE);

            if (userInfo != null && !TextUtils.isEmpty(userInfo.getBio())) {
                // The possessive pattern strips trailing whitespace, including trailing newlines,
                // from the bio.
                bioTv.setText(userInfo.getBio().replaceFirst("\\s++$", ""));
                bioTv.setVisibility(android.view.View.VISIBLE);
            } else {
                bioTv.setVisibility(android.view.View.GONE);
            }

            if (userInfo != null && !TextUtils.isEmpty(userInfo.getName())) {
                authorNameTv.setText(userInfo.getName());
            } else {
                authorNameTv.setText("@" + authorName);
            }
            // Without a profile, an empty string is loaded, and the placeholder drawable set on
            // the request stands in for the photo.
            Glide.with(MainApplication.getInstance().getApplicationContext()).load(userInfo != null ? userInfo.getPhotoUrl() : "").apply(new RequestOptions().transform(new MultiTransformation<>(new CircleCrop()))).placeholder(R.drawable.ic_send).into(userIcon);
        } else {
            // Without the verified layout, the author appears only as "@" + authorName, and the
            // follow group is shown whenever author info is enabled.
            isVerifiedUser = false;
            verifiedIconViewGroup.setVisibility(View.GONE);
            userIcon.setVisibility(android.view.View.GONE);
            bioTv.setVisibility(android.view.View.GONE);
            if (MainApplication.getConfig().isAuthorInfoEnabled()) {
                authorNameTv.setVisibility(android.view.View.VISIBLE);
                followGroup.setVisibility(android.view.View.VISIBLE);
                authorNameTv.setText("@" + authorName);
            } else {
                followGroup.setVisibility(android.view.View.GONE);
                authorNameTv.setVisibility(android.view.View.GONE);
            }
        }
    }

    /**
     * A user who is not logged in goes to the login flow tagged with the FOLLOW action. Otherwise
     * the state is flipped, logged, stored through RealmHelper and posted as a
     * FollowStatusChangedEvent, so every registered card showing the same author updates its
     * button.
     */
    private void toggleFollow() {
        if (!UserDataHelper.isLoggedIn()) {
            AnalyticsLogger.logLabelButtonClick("LOGIN_FROM_FOLLOW");
            AppUtils.startLoginFlow((Activity) context, UserAction.FOLLOW.getString());
        } else {
            isFollowing = !isFollowing;
            updateFollowButton(false);
            AnalyticsLogger.logFollowUser(authorId, isFollowing, "FEED");
            RealmHelper.getInstance().setUserFollowing(authorId, isFollowing);
            EventBus.getDefault().post(new FollowStatusChangedEvent(authorId, isFollowing));
        }
    }

    /**
     * Posts followDelayRunnable after 1000 ms, or at once, to play the attention animation on the
     * follow button. It posts nothing while splashAnimation is null.
     */
    private void scheduleFollowHide(boolean withDelay) {
        if (this.splashAnimation != null) {
            if (timerHandler == null) {
                timerHandler = new Handler();
            }
            timerHandler.postDelayed(followDelayRunnable, withDelay ? 1000 : 0);
        }
    }

    /**
     * Drops the leading @ or # and compares the result, and also the whole token,
     * case-insensitively with each pair's second value. It returns the first matching key, or null
     * when nothing matches or the map is null. The token must be non-empty for the substring call.
     */
    private String findMentionKey(String mention) {
        String mentionUsername = mention.substring(1, mention.length());
        if (mentionMap != null) {
            Set<String> sets = mentionMap.keySet();
            for (String temp : sets) {
                if (mentionUsername.equalsIgnoreCase(mentionMap.get(temp).second) ||
                        mention.equalsIgnoreCase(mentionMap.get(temp).second)) {
                    return temp;
                }
            }
        }

        return null;
    }

    /**
     * Stops the view's property animation, the splash animation (its listener is removed first so
     * no callback fires), and any pending followDelayRunnable.
     */
    private void cancelFollowAnimation() {
        if (followUserBt.animate() != null) {
            followUserBt.animate().cancel();
        }

        if (splashAnimation != null) {
            splashAnimation.setAnimationListener(null);
            splashAnimation.cancel();
        }

        if (timerHandler != null) {
            timerHandler.removeCallbacks(followDelayRunnable);
        }
    }

    /**
     * Reuses a bar marked false, removing it from its old parent first, since addView refuses a
     * child that already has a parent. A null state counts as in use. A newly created bar is not
     * added to the pool here; the caller registers it.
     */
    private ProgressBar obtainProgressBar() {
        for (ProgressBar progressBar : progressBarStates.keySet()) {
            if (progressBarStates.get(progressBar) == null || progressBarStates.get(progressBar)) {
                continue;
            }

            ViewGroup vg = (ViewGroup) progressBar.getParent();
            if (vg != null) {
                vg.removeView(progressBar);
            }

            progressBarStates.put(progressBar, true);
            progressBar.setProgress(0);
            return progressBar;
        }

        ProgressBar newProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        newProgressBar.setProgressDrawable(AppUtils.getDrawable(context, R.drawable.notify_panel_notification_icon_bg));
        return newProgressBar;
    }

    private int getProgressBarHeight() {
        return AppUtils.dpToPx(2);
    }

    /**
     * Updates the root entry in place and rebuilds the bars when their count differs from replies
     * + 1. For example, a card with 2 replies and 3 bars keeps them, while 4 replies rebuild to 5.
     * While a reply is showing (currentIndex ≠ 0) it stops there, so the reply's views are not
     * overwritten by the root.
     */
    private void applyCard(GenericCard card) {
        if (card == null) {
            return;
        }

        this.replyOffset = card.getReplyOffset();

        if (cardsByPosition.get("0") == null) {
            cardsByPosition.put("0", new CardWrapper(card));
        } else {
            cardsByPosition.get("0").setCard(card);
        }

        if ((card.getReplyCount() + 1) != progressBars.size()) {
            buildProgressBars(card.getReplyCount() + 1);
        }

        if (currentIndex != 0) {
            return;
        }

        currentCard = cardsByPosition.get("0");

        this.setVideoTitle(currentCard.getTitle());
        boolean subDetailsSet = false;
        String byLine = "";
        if (!TextUtils.isEmpty(currentCard.getByLine())) {
            byLine = linkifyText(currentCard.getByLine());
            subDetailsSet = true;
        }

        String videoViews = "";
        // The view count is shown only for non-reply cards with a count ≥ 0.
        if (currentCard.getViewCount() >= 0 && !currentCard.isReply()) {
            videoViews = AppUtils.formatCount(currentCard.getViewCount(), 0) + " " + AppUtils.getString(context, R.string.username_as);
            subDetailsSet = true;
        }

        if (subDetailsSet) {
            // With both parts present the text reads "<views> <label> | <byline>". With no view
            // count it is the byline alone, with no leading separator.
            subDetailView.setText(videoViews + (!TextUtils.isEmpty(videoViews) ? " | " : "") + byLine);
            subDetailView.setVisibility(View.VISIBLE);
        } else {
            subDetailView.setVisibility(View.GONE);
        }

        this.authorName = currentCard.getAuthorName();
        moreIcon.setVisibility(View.VISIBLE);
        commentIcon.setVisibility(MainApplication.getConfig().isCommentsEnabled() ? View.VISIBLE : View.GONE);
        commentCountTv.setVisibility(MainApplication.getConfig().isCommentsEnabled() ? View.VISIBLE : View.GONE);
        if (!TextUtils.isEmpty(this.authorName)) {
            this.authorName = this.authorName.replaceAll("\n", " ");
        }

        bindAuthorInfo();

        verifiedBadge.setVisibility(isVerifiedUser ? View.VISIBLE : View.GONE);

        isLiked = AppUtils.getStoredStringFlag(currentCard.getCardId(), currentCard.isLike());
        this.likeCount = currentCard.getLikeCount();
        updateCountLabels();

        updateLikeIcon();

        if (!shouldShowFollowButton()) {
            hideFollowGroup();
        } else {
            // isFollowing is refreshed only when authorId is known. authorId is set by loadCard,
            // so before the first loadCard the previous value stays.
            if (!TextUtils.isEmpty(authorId)) {
                isFollowing = AppUtils.getStoredSetFlag(authorId, currentCard.isUserFollowing());
            }
            updateFollowButton(true);
        }
    }

    /**
     * Falls back to a string resource when the card has no sponsored text of its own.
     */
    private String getSponsoredText() {
        String defaultText = AppUtils.getString(context, R.string.settings_notifications_label_mr);
        return currentCard != null && !TextUtils.isEmpty(currentCard.getSponsoredText()) ? currentCard.getSponsoredText() : defaultText;
    }

    @Override
    public void markPendingResume() {
        resumeOnReady = true;
    }

    @Override
    public void setPresenter(CardPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Plays only while resumeOnReady is set. The flag is left set here; loadCard clears it.
     */
    @Override
    public void resumeIfPending() {
        if (videoPlayer != null && resumeOnReady) {
            videoPlayer.play();
        }
    }

    /**
     * Requires a player that is already playing, no user pause, and autoplay enabled in config.
     */
    @Override
    public boolean canAutoPlay() {
        return videoPlayer != null && !MainApplication.isUserPaused() && videoPlayer.isPlaying() && MainApplication.getConfig().isAutoPlayEnabled();
    }

    /**
     * Called from the countdown chain through onCountdownFinished. With replies, it re-prepares
     * the current entry through the presenter, logs the timer with 0 and shows the controls.
     */
    public void finishCountdown() {
        hideTimer();
        if (replyCount > 0) {
            prepareCardAt(currentIndex);
        }
        if (currentCard != null) {
            AnalyticsLogger.logAutoplayTimer(currentCard.getCardId(), 0);
        }
        showControls();
    }

    /**
     * Steps back one so that playNextCard advances to the same entry again. For example, index 2
     * becomes 1, then playNextCard fills bar 1, returns to 2, prepares it and reloads it with
     * autoplay.
     */
    @Override
    public void replayCurrent() {
        currentIndex--;
        playNextCard();
    }

    /**
     * Used for picture-in-picture. It hides the action icons, the top and author chrome, the
     * controls and both tap zones, and stretches the player to MATCH_PARENT in both directions.
     */
    @Override
    public void hideAllChrome() {
        hideActionIcons();
        topGroup.setVisibility(View.GONE);
        bioTv.setVisibility(View.GONE);
        followGroup.setVisibility(View.GONE);
        topBarView.setVisibility(View.GONE);
        verifiedIconViewGroup.setVisibility(View.GONE);
        userIcon.setVisibility(View.GONE);
        setControlsVisible(true);

        leftClick.setVisibility(View.GONE);
        rightClick.setVisibility(View.GONE);

        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) videoPlayer.getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        videoPlayer.setLayoutParams(layoutParams);
    }

    /**
     * Restores the chrome only for a ready, non-ad card, shows the controls if the user had
     * paused, and clears the PiP card id in config. When the presenter rejects the card,
     * setActive(false) deactivates it; that call ends in updatePlaybackState, which does nothing
     * for a rejected card, so the two do not loop.
     */
    @Override
    public void showChrome() {
        if (!isAdActive() && isContentReady) {
            updateActionVisibility();

            topGroup.setVisibility(View.VISIBLE);
            topBarView.setVisibility(View.VISIBLE);
            followGroup.setVisibility(shouldShowFollowButton() ? View.VISIBLE : View.GONE);
            verifiedIconViewGroup.setVisibility(isVerifiedUser ? View.VISIBLE : View.GONE);
            userIcon.setVisibility(shouldShowVerifiedView() ? View.VISIBLE : View.GONE);

            leftClick.setVisibility(View.VISIBLE);
            rightClick.setVisibility(View.VISIBLE);

            if (MainApplication.isUserPaused()) {
                showControlsIfPlaying(true);
            }

            MainApplication.getConfig().setPipCardId(null);
        }

        if (!hasValidCardId()) {
            setActive(false);
        }
    }

    /**
     * For a reply this returns the root entry's author, otherwise the current card's author. The
     * result is also written to authorName, which the author-name and share clicks read. It needs
     * a bound card.
     */
    @Override
    public String getDisplayAuthorName() {
        if (currentCard.isReply()) {
            if (cardsByPosition != null && cardsByPosition.get("0") != null) {
                authorName = cardsByPosition.get("0").getAuthorName();
            }
        } else {
            authorName = currentCard.getAuthorName();
        }
        return authorName;
    }

    public void hideTimer() {
        autoPlayTimerBgShadow.setVisibility(View.GONE);
        timerHeaderTv.setVisibility(View.GONE);
        timerTextTv.setVisibility(View.GONE);
        cancelTimerTv.setVisibility(View.GONE);
    }

    /**
     * Also called by setActive(false), so leaving the card stops a running countdown. It does
     * nothing until startCountdown has stored a handle.
     */
    @OnClick(R.id.camera_off_icon)
    public void cancelTimerClicked() {
        if (timerDisposable == null) {
            return;
        }
        timerDisposable.i();
    }

    @Override
    public float getAverageResolution() {
        return videoPlayer.getAverageResolution();
    }

    @Override
    public long getTotalBufferingTime() {
        return videoPlayer.getTotalBufferingTime();
    }

    /**
     * Shows the first number at once, then builds a timed chain starting at 0 with a 1-second
     * step. The chain calls onCountdownTick for each tick, logError on failure and
     * onCountdownStopped as its third callback, and hands onCountdownFinished to h. The returned
     * handle is kept for cancelTimerClicked.
     */
    public void startCountdown(int countDownInt) {
        resetTimerText();
        timerTextTv.setText(String.valueOf(countDownInt));
        animateTimerText();
        timerDisposable = ej.f_2.v(0L, 1L, TimeUnit.SECONDS)
                .I(countDownInt)
                .H(vj.a_2.b())
                .z(dj.b_2.c())
                .h(this::onCountdownFinished)
                .F(tick -> onCountdownTick(countDownInt, tick),
                        RepostCardViewForRecyclerview::logError, this::onCountdownStopped);
    }

    private void onCountdownFinished() throws Throwable {
        finishCountdown();
    }

    /**
     * Shows countDownInt − tick − 1. With countDownInt 4, ticks 0, 1, 2, 3 show 3, 2, 1, 0.
     */
    private void onCountdownTick(int countDownInt, Long tick) throws Throwable {
        Long time = countDownInt - tick - 1;
        resetTimerText();
        timerTextTv.setText(String.valueOf(time));
        animateTimerText();
    }

    private static void logError(Throwable throwable) throws Throwable {
        AppLogger.log(throwable);
    }

    /**
     * Hides the timer views and tells the presenter that playback stopped.
     */
    private void onCountdownStopped() throws Throwable {
        hideTimer();
        onPlaybackEnded();
    }

    /**
     * Returns the root card even while a reply is playing, or null before any entry exists.
     */
    @Override
    public GenericCard getCurrentCard() {
        return cardsByPosition.get("0") == null ? null : cardsByPosition.get("0").getCard();
    }

    @Override
    public void hideControlsNow() {
        setControlsVisible(true);
    }

    @OnClick(R.id.labeled)
    public void onLikeClick() {
        onLikeToggle();
    }

    /**
     * A user who is not logged in goes to the login flow; a blocked user gets a toast. Otherwise
     * the like is flipped and the count moves by one, never below 0 (unliking at 0 gives −1,
     * clamped to 0). A LikeCacheHolder event lets other views of the same card update through
     * onLikeChanged, and the change is saved through RealmHelper and logged.
     */
    private void onLikeToggle() {
        if (!UserDataHelper.isLoggedIn()) {
            AppUtils.startLoginFlow((Activity) context, UserAction.LIKE.getString());
        } else {
            if (currentCard == null) {
                return;
            }

            if (currentCard.isUserBlocked()) {
                ActivityUtils.showToast(context, AppUtils.getString(context, R.string.top_mr));
                return;
            }

            Animation animation = AnimationUtils.loadAnimation(context, R.anim.like_anim);
            likeIcon.startAnimation(animation);
            isLiked = !isLiked;
            likeCount = isLiked ? ++likeCount : --likeCount;
            likeCount = Math.max(0, likeCount);
            updateLikeIcon();
            likeCountTv.setText(AppUtils.formatCount(likeCount, 0));
            EventBus.getDefault().post(new LikeCacheHolder(new LikeCacheModel(currentCard.getCardId(), isLiked, likeCount)));
            RealmHelper.getInstance().saveLike(currentCard.getCardId(), isLiked, likeCount);
            AnalyticsLogger.logVideoLike(currentCard.getCardId(), isLiked);
        }
    }

    /**
     * Applies the root card first, then loads its stored replies from RealmHelper. The stored
     * list's size replaces replyCount only when the list is not empty. The refresh flag is passed
     * on to populateAndLoad.
     */
    public void bindCardWithList(GenericCard card, boolean refresh) {
        applyCard(card);

        List<GenericCard> localReplies = RealmHelper.getInstance().getRepliesOf(card);
        if (!AppUtils.isEmpty(localReplies)) {
            this.replyCount = localReplies.size();
        }

        populateAndLoad(card, localReplies, refresh);
    }

    /**
     * Binds and, when autoPlay is set, starts the entry at currentIndex. A bar must exist under
     * that key, since it is dereferenced without a check. Playback is reset before validation, so
     * an unavailable entry never keeps the previous video.
     */
    private void loadCard(boolean autoPlay) {
        viewStartTime = System.currentTimeMillis();
        isMuted = MainApplication.isUserPaused();
        currentCard = cardsByPosition.get(currentIndex + "");
        ProgressBar progressBar = progressBars.get(currentIndex + "");
        progressBar.setProgress(0);

        videoPlayer.resetPlayback();

        // A missing wrapper, card, id or video URL, or a deleted parent, marks the entry
        // unavailable. Its bar gets max 0 and the unavailable panel is shown, but the title and
        // share icon are still bound when the card has a title.
        if (currentCard == null || currentCard.getCard() == null || TextUtils.isEmpty(currentCard.getCard().getId()) ||
                TextUtils.isEmpty(currentCard.getCardId()) || TextUtils.isEmpty(currentCard.getVideoUrl()) || isParentDeleted()) {
            resumeOnReady = false;
            progressBars.get(currentIndex + "").setMax(0);
            showRepostUnavailable();
            if (currentCard != null && currentCard.getCard() != null && !TextUtils.isEmpty(currentCard.getTitle())) {
                this.setVideoTitle(currentCard.getTitle());
                shareIcon.setVisibility(currentCard.isDisableShare() ? View.GONE : View.VISIBLE);
            }
            return;
        }

        showContent();

        this.authorName = currentCard.getAuthorName();
        if (!TextUtils.isEmpty(authorName)) {
            authorName = authorName.replaceAll("\n", " ");
        }

        // bindParentCard stores parentUserName for reposting, and bindAuthorInfo sets
        // isVerifiedUser, which the badge and the follow checks below read.
        bindParentCard();
        bindAuthorInfo();

        boolean isSubDetailViewShown = !currentCard.isReply();

        // show the title and parent title
        videoTitle.setVisibility(View.VISIBLE);
        parentVideoTitle.setVisibility(View.VISIBLE);

        subDetailView.setVisibility(isSubDetailViewShown ? View.VISIBLE : View.GONE);
        updateActionVisibility();

        // setVideoTitle replaces mentionMap, and bindParentTitle and linkifyText then add to it,
        // so this order lets links from all three texts resolve.
        this.setVideoTitle(currentCard.getTitle());
        this.bindParentTitle(currentCard.getParentTitle());

        boolean subDetailsSet = false;
        String byLine = "";
        if (!TextUtils.isEmpty(currentCard.getByLine())) {
            byLine = linkifyText(currentCard.getByLine());
            subDetailsSet = true;
        }

        String videoViews = "";
        if (currentCard.getViewCount() >= 0 && isSubDetailViewShown) {
            videoViews = AppUtils.formatCount(currentCard.getViewCount(), 0) + " " + AppUtils.getString(context, R.string.username_as);
            subDetailsSet = true;
        }

        if (subDetailsSet) {
            subDetailView.setText(videoViews + (!TextUtils.isEmpty(videoViews) ? " | " : "") + byLine);
            subDetailView.setVisibility(View.VISIBLE);
        } else {
            subDetailView.setVisibility(View.GONE);
        }

        isUserPost = currentCard.isUserPost();
        tagsList = currentCard.getTagsList();
        authorId = currentCard.getAuthorId();

        // Only non-reply cards change the title line limits: an empty title collapses to zero
        // lines, and any other title gets one to three lines. Replies keep whatever limits were
        // set before.
        if (isSubDetailViewShown) {
            if (TextUtils.isEmpty(videoTitle.getText().toString())) {
                videoTitle.setMaxLines(0);
                videoTitle.setMinLines(0);
            } else {
                videoTitle.setMaxLines(3);
                videoTitle.setMinLines(1);
            }
        }

        if (!shouldShowFollowButton()) {
            hideFollowGroup();
        } else {
            isFollowing = AppUtils.getStoredSetFlag(authorId, currentCard.isUserFollowing());
            updateFollowButton(true);
        }

        verifiedBadge.setVisibility(isVerifiedUser ? View.VISIBLE : View.GONE);

        isLiked = AppUtils.getStoredStringFlag(currentCard.getCardId(), currentCard.isLike());
        updateLikeIcon();

        likeCount = currentCard.getLikeCount();
        updateCountLabels();

        this.videoUrl = currentCard.getVideoUrl();
        // Non-streaming URLs get a max of 100 here. For streaming URLs the max is left to later
        // setMaxProgress calls from the player.
        if (!AppUtils.isStreamingUrl(videoUrl)) {
            progressBars.get(currentIndex + "").setMax(100);
        }

        if (RemoteConfigManager.getInstance().isAlwaysShowBottomView()) {
            showTopGroup();
        }

        // The player id comes from AppUtils.hashForTab over the reply flag, card id, parent id and
        // feed id, the same hash that hasValidCardId gives the presenter, so player and card can
        // be matched. The string round trip returns the same long.
        VideoInfo videoInfo = new VideoInfo.Builder().setPosition(cardPosition)
                .setPlayerId(Long.parseLong("" + AppUtils.hashForTab(currentCard.isReply(), currentCard.getCard().getId(),
                        currentCard.getParentId(), currentCard.getFeedId()) + ""))
                .setCardId(currentCard.getCard().getId())
                .setVideoSource(currentCard.getCard().getVideoSource()).setThumbUrl(currentCard.getThumbUrl())
                .setUri(Uri.parse(videoUrl)).setAllowChunklessPreparation(currentCard.allowChunklessPreparation()).build();

        // Registers this view for player progress, callbacks and presenter access, and fixes the
        // aspect ratio from the card's height-to-width ratio.
        videoPlayer.setVideoInfo(videoInfo).setProgressListener(this).setSource(getSourceScreen())
                .setPresenter(presenter)
                .setPlayerCallbacks(this)
                .setResizePolicy(new ResizePolicy.FixedRatio(currentCard.getCard().getHwRatio()));

        // Preparing happens before the progress refresh and chrome updates, and play comes last.
        // With autoPlay false, as bindCardView uses it, the player is only configured.
        if (autoPlay) {
            resumeOnReady = false;
            videoPlayer.prepare();
        }

        videoPlayer.refreshProgress();

        updateStateView();
        updatePlaybackState();
        if (autoPlay) {
            videoPlayer.play();
        }
    }

    /**
     * At the first entry this does nothing. Otherwise it zeroes the current bar, steps back, asks
     * the presenter to prepare that entry and loads it with autoplay.
     */
    private void playPreviousCard() {
        int oldIndex = currentIndex;
        if (currentIndex == 0) {
            return;
        }

        if (progressBars.get(currentIndex + "") != null) {
            progressBars.get(currentIndex + "").setProgress(0);
        }
        currentIndex--;
        if (oldIndex != currentIndex) {
            prepareCardAt(currentIndex);
        }
        loadCard(true);
    }

    private void onPlaybackEnded() {
        presenter.onPlaybackStopped();
    }

    /**
     * From the last entry it wraps to 0 and zeroes all bars. If the card is off screen outside
     * SingleCardActivity, PiP mode shows the thumbnail and reports playback stopped, while
     * autoplay-next keeps the last entry, seeks it to 0, pauses and starts the countdown.
     * Otherwise it replays from 0. Before the last entry it advances and fills the finished bar;
     * for example, with 3 entries, index 1 goes to 2 with bar 1 full.
     */
    private void playNextCard() {
        if (!TextUtils.isEmpty(replyOffset) && cardsByPosition.get("0").getCard() != null) {
            MainApplication.getInstance().getAppComponent().getTaskManager()
                    .startFetchRepliesTask(cardsByPosition.get("0").getCard().getId(), replyOffset);
        }

        int oldIndex = currentIndex;
        if (currentIndex >= progressBars.size() - 1) {
            currentIndex = 0;
            resetAllProgress();

            if (!(context instanceof SingleCardActivity) && !isAdActive() && !presenter.isItemVisible(cardPosition)) {
                if (isInPipMode()) {
                    if (videoPlayer != null) {
                        videoPlayer.resetPlayback();
                        videoPlayer.showThumbnail();
                    }

                    onPlaybackEnded();
                    return;
                }

                if (MainApplication.getConfig().isAutoPlayNextEnabled()) {
                    currentIndex = oldIndex;
                    if (videoPlayer != null) {
                        videoPlayer.seekTo(0);
                        videoPlayer.pause();
                    }
                    startAutoPlayCountdown();
                    return;
                }
            }
        } else {
            currentIndex++;

            if (progressBars.get(oldIndex + "") != null) {
                progressBars.get(oldIndex + "").setProgress(progressBars.get(oldIndex + "").getMax());
            }
        }

        if (oldIndex != currentIndex) {
            prepareCardAt(currentIndex);
        }
        loadCard(true);
    }

    /**
     * Sets the start state that animateTimerText animates away from.
     */
    private void resetTimerText() {
        timerTextTv.setAlpha(0f);
        timerTextTv.setScaleX(0.5f);
        timerTextTv.setScaleY(0.5f);
    }

    private void resetAllProgress() {
        Iterator<ProgressBar> iterator = progressBars.values().iterator();
        while (iterator.hasNext()) {
            ProgressBar progressBar = iterator.next();
            progressBar.setProgress(0);
        }
    }

    /**
     * Sends stats only when the player is alive and buffer analytics are enabled. Buffering still
     * in progress is added first, so 1200 ms already counted plus 300 ms current sends 1500 ms
     * with the duration. Both counters are zeroed after each send, so the same time is never
     * counted twice.
     */
    private void reportPlaybackStats() {
        if (videoPlayer == null || videoPlayer.isReleased()) {
            return;
        }

        if (!RemoteConfigManager.getInstance().isBufferAnalyticsEnabled()) {
            return;
        }

        if (videoPlayer.isBuffering()) {
            accumulatedBuffering += videoPlayer.getBufferingTime();
            totalDuration = (int) getTotalDuration();
        }

        if (accumulatedBuffering > 0) {
            MainApplication.getConfig().addBufferingStats(accumulatedBuffering, totalDuration);
        }
        videoPlayer.resetBufferingTime();
        accumulatedBuffering = 0;
        totalDuration = 0;
    }

    /**
     * Applies the sizes from dimens to the icon margins, the user-icon size, the player's top
     * margin, the text sizes, the line spacing and the title margins. It runs once from initViews.
     */
    private void applyDimensions() {
        ConstraintLayout.LayoutParams bg = (ConstraintLayout.LayoutParams) respostedGreenIcon.getLayoutParams();
        bg.topMargin = dimens.getProfileMarginTopForRecyclerView();
        respostedGreenIcon.setLayoutParams(bg);

        ConstraintLayout.LayoutParams layoutParamsUserIcon = (ConstraintLayout.LayoutParams) userIcon.getLayoutParams();
        layoutParamsUserIcon.height = dimens.getUserIconSize();
        layoutParamsUserIcon.width = dimens.getUserIconSize();
        userIcon.setLayoutParams(layoutParamsUserIcon);

        ConstraintLayout.LayoutParams layoutParamsVideo = (ConstraintLayout.LayoutParams) videoPlayer.getLayoutParams();
        layoutParamsVideo.topMargin = dimens.getProfileMarginBottom();
        videoPlayer.setLayoutParams(layoutParamsVideo);

        authorNameTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimens.getAuthorNameTextSize());
        authorNameTv.setLineSpacing(dimens.getAuthorNameLineSpacing(), 1);

        followUserBt.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimens.getFollowTextSize());
        followUserBt.setLineSpacing(dimens.getFollowLineSpacing(), 1);

        bioTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimens.getBioTextSize());
        bioTv.setLineSpacing(dimens.getBioLineSpacing(), 1);

        videoTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimens.getVideoTitleTextSize());

        parentVideoTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimens.getParentTitleTextSize());

        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) videoTitle.getLayoutParams();
        layoutParams.setMargins(0, dimens.getVideoTitleMarginTop(), 0, 0);
        videoTitle.setLayoutParams(layoutParams);

        ConstraintLayout.LayoutParams subDetailParams = (ConstraintLayout.LayoutParams) subDetailView.getLayoutParams();
        subDetailParams.setMargins(0, dimens.getSubDetailViewMarginTop(), 0, 0);
        subDetailView.setLayoutParams(subDetailParams);

        // The parent title's bottom padding reuses the sub-detail top margin.
        parentVideoTitle.setPadding(parentVideoTitle.getPaddingLeft(), parentVideoTitle.getPaddingTop(), parentVideoTitle.getPaddingRight(), dimens.getSubDetailViewMarginTop());

        ConstraintLayout.LayoutParams bottomSpaceParams = (ConstraintLayout.LayoutParams) bottomSpace.getLayoutParams();
        bottomSpaceParams.setMargins(0, dimens.getSubDetailViewMarginBottom(), 0, 0);
        bottomSpace.setLayoutParams(bottomSpaceParams);
    }

    private void showContent() {
        isContentReady = true;
        repostUnavailable.setVisibility(View.GONE);
    }

    /**
     * The chat icon becomes INVISIBLE, so it keeps its layout space, while the other author and
     * control views are removed with GONE.
     */
    private void showRepostUnavailable() {
        isContentReady = false;

        chatIcon.setVisibility(View.INVISIBLE);
        topGroup.setVisibility(View.GONE);
        bioTv.setVisibility(View.GONE);
        followGroup.setVisibility(View.GONE);
        verifiedIconViewGroup.setVisibility(View.GONE);
        userIcon.setVisibility(View.GONE);
        volumeBt.setVisibility(View.GONE);
        repostUnavailable.setVisibility(View.VISIBLE);
    }

    /**
     * Wraps the entry's card in a NewsCard and passes it with the card position to
     * presenter.onOrientationChanged. Entries without a card are skipped.
     */
    private void prepareCardAt(int position) {
        CardWrapper cardItem = cardsByPosition.get("" + position);
        if (cardItem != null && cardItem.getCard() != null) {
            presenter.onOrientationChanged(cardPosition, false, new NewsCard(cardItem.getCard()));
        }
    }

    /**
     * The 40 ms slide runs before comments open 80 ms later, so the icon animation is visible
     * first.
     */
    @OnClick(R.id.message)
    public void onComentCountClick() {
        AnalyticsLogger.logLabelButtonClick("comments_dialog_open");
        Animation slide = AnimationUtils.loadAnimation(context, R.anim.slide_up);

        slide.setDuration(40);
        commentIcon.startAnimation(slide);
        commentIcon.postDelayed(new Runnable() {
            @Override
            public void run() {
                openComments();
            }
        }, 80);
    }

    /**
     * Passes −1 when no card is bound; otherwise the same hash used as the player id. The
     * presenter decides whether this card may show chrome and react to taps.
     */
    private boolean hasValidCardId() {
        return presenter.canShowCard(currentCard != null && currentCard.getCard() != null ?
                AppUtils.hashForTab(currentCard.isReply(), currentCard.getCard().getId(),
                        currentCard.getParentId(), currentCard.getFeedId()) : -1L);
    }

    /**
     * Parses the byline the same way as the title and adds its link entries to mentionMap. The
     * result is returned as a String.
     */
    private String linkifyText(String byLine) {
        PairStore result = AppUtils.parseNisLinks(byLine);
        mentionMap.putAll(result.getEntries());

        String parsedString = result.getName();

        HashMap<int[], String> mentions = new HashMap<>();
        mentions.putAll(extractMentions(parsedString, '@'));
        mentions.putAll(extractMentions(parsedString, '#'));

        Spannable contentSpannable = new SpannableString(parsedString);
        if (mentions.size() > 0) {
            Set<int[]> indexes = mentions.keySet();
            Iterator<int[]> iterator = indexes.iterator();
            while (iterator.hasNext()) {
                int[] index = iterator.next();
                String mention = mentions.get(index);
                if (TextUtils.isEmpty(findMentionKey(mention))) {
                    continue;
                }
                int startIndex = index[0];
                int endIndex = index[1];
                contentSpannable.setSpan(new ColoredLinkSpan(mention, this::onMentionClicked), startIndex, endIndex, 33);
            }

            return contentSpannable.toString();
        }

        return parsedString;
    }

    /**
     * Casts context to Activity, so the host must be an Activity. Returns false when
     * AppUtils.hasPictureInPicture reports no support.
     */
    private boolean isInPipMode() {
        if (AppUtils.hasPictureInPicture()) {
            return ((Activity) context).isInPictureInPictureMode();
        }
        return false;
    }

    /**
     * Treats both ADMIN_DELETED and DELETED parents as deleted, compared case-insensitively. Needs
     * a bound card.
     */
    private boolean isParentDeleted() {
        return State.ADMIN_DELETED.getString().equalsIgnoreCase(currentCard.getParentState()) ||
                State.DELETED.getString().equalsIgnoreCase(currentCard.getParentState());
    }

    @Override
    public boolean isAdActive() {
        return false;
    }

    /**
     * The CardPosition event is posted sticky before CommentsActivity starts, so the new screen
     * receives it when it registers. It always uses the root card, even while a reply is playing.
     */
    @Override
    public void openComments() {
        if (cardsByPosition.get("0") != null && cardsByPosition.get("0").getCard() != null) {
            Intent intent = new Intent(context, CommentsActivity.class);
            EventBus.getDefault().postSticky(new CardPosition(cardsByPosition.get("0").getCard(), cardPosition));
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(com.daltavex.video_public.R.anim.pull_out_to_bottom, com.daltavex.video_public.R.anim.right_to_left_start);
        }
    }

    private void hideActionIcons() {
        shareIcon.setVisibility(View.GONE);
        moreIcon.setVisibility(View.GONE);
        repostIcon.setVisibility(View.GONE);
        commentIcon.setVisibility(View.GONE);
        commentCountTv.setVisibility(View.GONE);
        chatIcon.setVisibility(View.GONE);
        replyIcon.setVisibility(View.GONE);
    }

    private void hideFollowGroup() {
        followGroup.setVisibility(View.GONE);
        cancelFollowAnimation();
    }

    /**
     * For the Tamil tenant, the author name is capped at 180 dp wide. The params are changed in
     * place before first layout, from initViews.
     */
    private void adjustAuthorNameWidth() {
        if (Tenant.TAMIL.fullName().equalsIgnoreCase(MainApplication.getConfig().getTenant().fullName())) {
            ConstraintLayout.LayoutParams layout = (ConstraintLayout.LayoutParams) authorNameTv.getLayoutParams();
            layout.matchConstraintMaxWidth = AppUtils.dpToPx(180);
        }
    }

    /**
     * Also called on every activation in setActive, so these labels are read from resources again
     * each time the card becomes active.
     */
    private void setStaticLabels() {
        timerHeaderTv.setText(AppUtils.getString(context, R.string.tap_voice_pugmark));
        followUserBt.setText(AppUtils.getString(context, R.string.feedback_as));
        parentPost.setText(AppUtils.getString(context, R.string.notif_alert_title_mr));

        repostedText.setText(AppUtils.getString(context, R.string.report_fail_msg_ml));
        repostUnavailableTitle.setText(AppUtils.getString(context, R.string.report_comment_kn));
        repostUnavailableSubTitle.setText(AppUtils.getString(context, R.string.report_bottom_note_id));
    }

    /**
     * Uses the same parsing and span steps as setVideoTitle, but adds its link entries to
     * mentionMap instead of replacing it, and writes to the parent title.
     */
    private void bindParentTitle(String byline) {
        PairStore result = AppUtils.parseNisLinks(byline);
        mentionMap.putAll(result.getEntries());
        String parsedString = result.getName();

        HashMap<int[], String> mentions = new HashMap<>();
        mentions.putAll(extractMentions(parsedString, '@'));
        mentions.putAll(extractMentions(parsedString, '#'));

        Spannable contentSpannable = new SpannableString(parsedString);
        if (mentions.size() > 0) {
            Set<int[]> indexes = mentions.keySet();
            Iterator<int[]> iterator = indexes.iterator();
            while (iterator.hasNext()) {
                int[] index = iterator.next();
                String mention = mentions.get(index);
                if (TextUtils.isEmpty(findMentionKey(mention))) {
                    continue;
                }
                int startIndex = index[0];
                int endIndex = index[1];
                contentSpannable.setSpan(new ColoredLinkSpan(mention, this::onMentionClicked), startIndex, endIndex, 33);
            }

            parentVideoTitle.setText(contentSpannable);
            parentVideoTitle.setOnTouchListener(new SpanClickTouchListener());
        } else {
            parentVideoTitle.setText(parsedString);
        }
    }

    /**
     * After the 150 ms slide animation, hands the post type, current card, position and promotion
     * flag to presenter.onCardItemUpdated.
     */
    @OnClick(R.id.menu_button)
    public void moreIconClicked(View view) {
        Animation slide = AnimationUtils.loadAnimation(context, R.anim.slide_up);
        view.startAnimation(slide);
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                presenter.onCardItemUpdated(isUserPost, currentCard, cardPosition, isPromoted);
            }
        }, 150);
    }

    @Override
    public Card.Type getCardType() {
        return Card.Type.NEWS;
    }

    @Override
    public View getPlayerView() {
        return videoPlayer;
    }

    /**
     * Author name, avatar and bio all open the profile of the current authorId, labelled "@" +
     * authorName.
     */
    @OnClick({R.id.arrow_indicator, R.id.transition_closed_to_half_open, R.id.below_text})
    public void onAuthorNameClicked() {
        openProfile(authorId, "@" + authorName);
    }

    /**
     * A reply's sub-detail opens its parent through openParentCard. Otherwise the tap acts like a
     * tap on the player.
     */
    @OnClick(R.id.source_url_container)
    public void onByLineClicked() {
        if (currentCard != null && currentCard.isReply()) {
            openParentCard();
            return;
        }
        onPlayerParentClicked();
    }

    /**
     * After the animation, a card that already has a chat, or no card at all, opens support chat.
     * Otherwise a ChatAlertDialog receives the card id and, unless sharing is disabled, the share
     * URL in place of the title. Requires an AppCompatActivity host.
     */
    @OnClick(R.id.chain2)
    public void onChatViewClicked() {
        Animation slide = AnimationUtils.loadAnimation(context, R.anim.slide_up);
        chatIcon.startAnimation(slide);
        AnalyticsLogger.logLabelButtonClick("CHAT_CLICK");
        chatIcon.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (currentCard != null && currentCard.getCard() != null) {
                    if (RealmHelper.getInstance().hasChat(currentCard.getCardId())) {
                        AppUtils.openSupportChat();
                    } else {
                        ChatAlertDialog dialog = new ChatAlertDialog();
                        Bundle bundle = new Bundle();
                        bundle.putString("card_id", currentCard.getCardId());
                        bundle.putString("title", currentCard.isDisableShare() ? currentCard.getTitle() : currentCard.getShareUrl());
                        dialog.setArguments(bundle);
                        dialog.show(((AppCompatActivity) context).getSupportFragmentManager().beginTransaction(), "Chat_Dialog");
                    }
                } else {
                    AppUtils.openSupportChat();
                }
            }
        }, 150L);
    }

    /**
     * Matches the event's text with authorId case-insensitively. This card also receives the
     * events it posts in toggleFollow.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowStatusChanged(FollowStatusChangedEvent event) {
        if (event != null && event.getText() != null && event.getText().equalsIgnoreCase(authorId)) {
            isFollowing = event.isFlag();
            updateFollowButton(false);
        }
    }

    /**
     * Ignored when the presenter rejects the card or reports a pause. Without replies the tap
     * toggles the controls; with replies it hides them and steps back.
     */
    @OnClick(R.id.item_touch_helper_previous_elevation)
    public void onLeftClicked() {
        if (!hasValidCardId()) {
            return;
        }

        if (presenter.isPaused()) {
            return;
        }

        if (replyCount == 0) {
            togglePlayerControls();
        } else {
            hideControlsNow();
            playPreviousCard();
        }
    }

    /**
     * Only the liked state and icon sync here. The count label keeps its own value.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLikeChanged(LikeCacheHolder event) {
        if (event.getLikeCache() != null && currentCard != null && currentCard.getCardId() != null &&
                currentCard.getCardId().equalsIgnoreCase(event.getLikeCache().getId())) {
            isLiked = event.getLikeCache().isLike();
            updateLikeIcon();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Placeholder event) {
        bottomBarView.refresh();
    }

    /**
     * Ignored for an unbound card or a deleted parent. Otherwise it opens the parent post in
     * SingleCardActivity when a parent id exists.
     */
    @OnClick({R.id.option_name_layout, R.id.option_bg, R.id.option_landscape, R.id.option_middle_resolution, R.id.option_middle_framerate, R.id.option_low_framerate})
    public void onParentCardClicked() {
        if (currentCard == null || currentCard.getCard() == null || isParentDeleted()) {
            return;
        }

        if (!TextUtils.isEmpty(currentCard.getParentId())) {
            AnalyticsLogger.logLabelButtonClick("REPOST_PARENT_CARD");
            Intent intent = new Intent(context, SingleCardActivity.class);
            intent.putExtra("guideline_card_id", currentCard.getParentId());
            context.startActivity(intent);
        }
    }

    @OnClick(R.id.performance_bg)
    public void onPlayPauseButtonClicked() {
        videoPlayer.togglePlayPause();
    }

    /**
     * Uses the same guards as the tap zones: the presenter must accept the card and must not
     * report a pause.
     */
    @OnClick(R.id.trouble_signing_in)
    public void onPlayerParentClicked() {
        if (!hasValidCardId()) {
            return;
        }

        if (presenter.isPaused()) {
            return;
        }

        togglePlayerControls();
    }

    /**
     * Reposting uses the parent's URL, title, thumbnail and author, with parentUserName taken from
     * bindParentCard, so a repost of a repost still points at the original post.
     */
    @OnClick(R.id.record_fg)
    public void onRepostClicked() {
        if (!UserDataHelper.isLoggedIn()) {
            AnalyticsLogger.logLabelButtonClick("LOGIN_FROM_REPOST");
            AppUtils.startLoginFlow((Activity) context, UserAction.REPOST.getString());
            return;
        }

        if (currentCard != null && currentCard.getCard() != null && !isParentDeleted()) {
            AnalyticsLogger.logLabelButtonClick("REPOST_VIDEO");
            AppUtils.openRepostScreen(context, currentCard.getVideoUrl(), null, currentCard.getParentId(),
                    currentCard.getParentTitle(), currentCard.getThumbUrl(),
                    currentCard.getCard().getHwRatio(), this.parentUserName, currentCard.getParentUserPhoto(),
                    currentCard.getParentUserVerified(), currentCard.getParentUserVerifiedValue());
        }
    }

    /**
     * Moves forward only when more than one bar exists. Without replies the tap toggles the
     * controls instead.
     */
    @OnClick(R.id.reply_username_close)
    public void onRightClicked() {
        if (!hasValidCardId()) {
            return;
        }

        if (presenter.isPaused()) {
            return;
        }

        if (replyCount == 0) {
            togglePlayerControls();
        } else {
            if (progressBars.size() > 1) {
                hideControlsNow();
                playNextCard();
            }
        }
    }

    @OnClick(R.id.share_icon)
    public void onStateClick() {
        AnalyticsLogger.logLabelButtonClick("state_info_dialog_open");
        showStateInfo();
    }

    /**
     * Runs when the presenter accepts the card, or on any screen other than the feed.
     */
    public void showStateInfo() {
        if (hasValidCardId() || AppUtils.isNotOnFeedScreen(context)) {
            presenter.onCardItemSelected(currentCard, cardPosition);
        }
    }

    /**
     * After the 150 ms animation, hands the current card, position and "@" + authorName to
     * presenter.onFollowStatusChanged.
     */
    @OnClick(R.id.select_advertisement_text)
    public void onVideoShareClicked(View view) {
        Animation slide = AnimationUtils.loadAnimation(context, R.anim.slide_up);
        shareIcon.startAnimation(slide);
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (currentCard != null && currentCard.getCard() != null) {
                    presenter.onFollowStatusChanged(currentCard.getCard(), cardPosition, "@" + authorName);
                }
            }
        }, 150);
    }

    /**
     * The posted ActiveState flag and currentMute both equal the new mute state. For example, if
     * sound is currently muted, it posts false and unmutes, and onVolumeSettingsChangedEvent then
     * shows the sound-on icon. When unmuting, the music stream is set again to its current level
     * with no flags.
     */
    @OnClick(R.id.upload)
    public void onVolumeClick(View view) {
        if (videoPlayer != null && !videoPlayer.isReleased()) {
            isUserVolumeChanged = true;
            EventBus.getDefault().post(new ActiveState(!MainApplication.isMuted()));
            boolean currentMute = !MainApplication.isMuted();

            if (!currentMute && context != null) {
                AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                if (audioManager != null) {
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                            audioManager.getStreamVolume(AudioManager.STREAM_MUSIC), 0);
                }
            }
            MainApplication.setMuted(currentMute);
            videoPlayer.setMute(currentMute);
        }
    }

    /**
     * Resolves the token's key, then opens a hashtag, a profile or a single card depending on the
     * pair's first value. Unknown tokens or types do nothing.
     */
    @Override
    public void onMentionClicked(String mention) {
        if (TextUtils.isEmpty(mention)) {
            return;
        }

        String mentionKey = findMentionKey(mention);
        if (TextUtils.isEmpty(mentionKey)) {
            return;
        }
        String mentionValue = getMentionTarget(mentionKey);
        if (AppUtils.isTagType(mentionValue)) {
            openHashTag(mentionKey, mention);
        } else if (AppUtils.isUserType(mentionValue)) {
            openProfile(mentionKey, mention);
        } else if (AppUtils.isCardType(mentionValue)) {
            openSingleCard(mentionKey, mention);
        }
    }

    @Override
    public String getRootCardId() {
        return cardsByPosition.get("0") == null ? null : cardsByPosition.get("0").getCardId();
    }

    /**
     * The key must exist in mentionMap; callers get it from findMentionKey.
     */
    private String getMentionTarget(String mentionKey) {
        if (mentionMap != null) {
            return mentionMap.get(mentionKey).first;
        }
        return null;
    }

    @Override
    public View getRootView() {
        return rootView;
    }

    /**
     * When the linked card is this card's root, the chain first jumps to the last entry so that
     * playNextCard wraps to the root. The SingleCardActivity is opened in both cases.
     */
    private void openSingleCard(String postId, String mentionText) {
        if (TextUtils.isEmpty(postId)) {
            return;
        }
        if (this.cardsByPosition != null && this.cardsByPosition.size() > 0 && this.cardsByPosition.get("0") != null &&
                postId.equalsIgnoreCase(this.cardsByPosition.get("0").getCardId())) {
            currentIndex = progressBars.size() - 1;
            playNextCard();
        }
        Intent intent = new Intent(this.context, SingleCardActivity.class);
        intent.putExtra("guideline_card_id", postId);
        this.context.startActivity(intent);
    }

    private void openHashTag(String hashTagId, String mentionText) {
        AnalyticsLogger.logHashtagClick(hashTagId, mentionText, "video_title");

        Intent intent = new Intent(this.context, HashTagActivity.class);
        intent.putExtra("hash_id", hashTagId);
        intent.putExtra("hash_tag", mentionText);
        this.context.startActivity(intent);
    }

    private void openProfile(String authorId, String mentionText) {
        AnalyticsLogger.logUsernameClick(authorId, mentionText, "video_title");

        Intent intent = new Intent(this.context, OtherPersonProfileActivity.class);
        intent.putExtra(OtherPersonProfileActivity.USER_ID_KEY, authorId);
        intent.putExtra(OtherPersonProfileActivity.USER_NAME_KEY, mentionText);
        this.context.startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVolumeSettingsChangedEvent(ActiveState event) {
        setVolumeIconStatus(!event.isActive());
    }

    /**
     * Cards with version −1 cannot be replied to. A reply's reply goes to its parent, with the
     * root entry's author as the name. Influencer accounts use InfluencerCreatePostActivity, but
     * the extras keep UserRecordActivity2's keys.
     */
    @OnClick(R.id.promotional_video_image)
    public void replyViewClicked() {
        if (currentCard == null) {
            return;
        }

        if (currentCard.getCard() != null) {
            Animation slide = AnimationUtils.loadAnimation(context, R.anim.slide_up);
            replyIcon.startAnimation(slide);
            AnalyticsLogger.logVideoReplyButtonClick(currentCard.getCardId());
            replyIcon.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (currentCard != null && currentCard.getCard() != null && context != null) {
                        if (currentCard.getVersion() == -1) {
                            return;
                        }

                        String cardId;
                        String name = "";
                        if (currentCard.isReply()) {
                            cardId = currentCard.getParentId();
                            if (cardsByPosition != null && cardsByPosition.get("0") != null) {
                                name = cardsByPosition.get("0").getAuthorName();
                            }
                        } else {
                            cardId = currentCard.getCardId();
                            name = currentCard.getAuthorName();
                        }
                        Intent intent = new Intent(context, MainApplication.getConfig().isInfluencer() ? InfluencerCreatePostActivity.class : UserRecordActivity2.class);
                        intent.putExtra(UserRecordActivity2.EXTRA_IS_REPLY, true);
                        intent.putExtra(UserRecordActivity2.EXTRA_PARENT_CARD_ID, cardId);
                        intent.putExtra(UserRecordActivity2.EXTRA_PARENT_AUTHOR, name);
                        intent.putExtra(UserRecordActivity2.EXTRA_TAGS, tagsList != null ? (Serializable) tagsList.toArray(new String[tagsList.size()]) : (Serializable) new ArrayList<String>());
                        context.startActivity(intent);
                    }
                }
            }, 150);
        }
    }

    /**
     * Uses the instant-show path of animateControls, which returns before any auto-hide is posted
     * unless the controls were already visible.
     */
    @Override
    public void showPlayPause(boolean isPlaying) {
        animateControls(true, isPlaying);
    }

    public HashMap<int[], String> extractMentions(String message, char flag) {
        HashMap<int[], String> mentionsList = new HashMap<>();

        String regex = flag == '@' ? "@\\w[\\w.]+\\w" : "#\\w[\\w.]*\\w|#[a-zA-Z0-9]";

        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(message);
        while (m.find()) {
            mentionsList.put(new int[]{m.start(), m.end()}, m.group());
        }

        return mentionsList;
    }

    /**
     * Retries and restarts the player at most once per video, since pauseCount stays above zero
     * until onVideoCompleted or onRecycle.
     */
    @Override
    public void pausePlayback() {
        if (pauseCount <= 0 && videoPlayer != null) {
            pauseCount++;
            videoPlayer.retry();
            videoPlayer.play();
        }
    }

    @Override
    public long getTotalDuration() {
        return videoPlayer.getTotalDuration();
    }

    @Override
    public boolean shouldResume() {
        return resumeOnReady;
    }

    @Override
    public long getStartDelayTime() {
        return videoPlayer.getStartDelayTime();
    }

    @Override
    public List<String> getTagsList() {
        return tagsList;
    }

    @Override
    public long getCurrentPosition() {
        return videoPlayer.getCurrentPosition();
    }

    /**
     * The card must be a NewsCard. The bars are built before the entries and loadCard, because
     * loadCard reads the bar under currentIndex. The player is configured without autoplay. The
     * top and bottom bars are bound after loadCard because they read currentCard's bundle.
     * EventBus registration is skipped when already registered.
     */
    @Override
    public void bindCardView(Card card, int position, List<GenericCard> localReplies) {
        GenericCard cardObject = ((NewsCard) card).getCard();
        isUserVolumeChanged = false;
        cardPosition = position;

        isInitialized = true;
        // Off the feed screen, the separator at position 1 is hidden.
        if (AppUtils.isNotOnFeedScreen(context)) {
            topSeparator.setVisibility(position == 1 ? View.INVISIBLE : View.VISIBLE);
        }

        setVolumeIconStatus(!MainApplication.isMuted());

        this.replyOffset = cardObject == null ? "" : cardObject.getReplyOffset();
        replyCount = cardObject == null ? 0 : cardObject.getReplyCount();

        // With no replies, a single bar is built.
        if (replyCount > 0) {
            buildProgressBars(replyCount + 1);
        } else {
            buildProgressBars(1);
        }

        populateCards(localReplies, cardObject);

        loadCard(false);

        topBarView.bind(context, cardObject, position, null, currentCard.getBundle(), true);
        bottomBarView.bind(context, cardObject, position, null, currentCard.getBundle());

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Gets the factory from q9.i_2.d with the given listener and queue, passes the same object to
     * presenter.setAdVideoPlayer, and returns it.
     */
    @Override
    public s0_2 createDataSourceFactory(eb.h_2 transferListener, q9.f_2 jobQueue) {
        s0_2 dataSourceFactory = q9.i_2.d(context, transferListener, jobQueue);
        presenter.setAdVideoPlayer(dataSourceFactory);
        return dataSourceFactory;
    }

    /**
     * Hides the controls at once when they are showing; otherwise fades them in.
     */
    private void togglePlayerControls() {
        if (currentCard == null) {
            return;
        }

        if (playPauseBt.getVisibility() == View.VISIBLE) {
            setControlsVisible(true);
        } else {
            showControlsIfPlaying(false);
        }
    }

    /**
     * The second argument lets animateControls post the auto-hide only while the video plays and
     * the user has not paused.
     */
    private void showControlsIfPlaying(boolean show) {
        animateControls(show, videoPlayer.isPlaying() && !MainApplication.isUserPaused());
    }

    /**
     * Without seek buttons, the seek views and the volume button are left as they are at the end
     * of a fade, and only the play/pause button and the shadow change.
     */
    Animator.AnimatorListener fadeListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            playPauseBt.setVisibility(View.GONE);
            if (isSeekEnabled) {
                seekBackView.setVisibility(View.GONE);
                seekFrwdView.setVisibility(View.GONE);
                volumeBt.setVisibility(View.GONE);
            }
            playerShadow.setVisibility(View.GONE);
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            playPauseBt.setVisibility(View.VISIBLE);
            if (isSeekEnabled) {
                seekBackView.setVisibility(View.VISIBLE);
                seekFrwdView.setVisibility(View.VISIBLE);
                volumeBt.setVisibility(View.VISIBLE);
            }
            playerShadow.setVisibility(View.VISIBLE);
        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };

    /**
     * Resets the retry budget before moving to the next entry or wrapping.
     */
    @Override
    public void onVideoCompleted() {
        pauseCount = 0;
        playNextCard();
    }

    @Override
    public void seekTo(long position) {
        videoPlayer.seekTo(position);
    }

    @Override
    public void showControls() {
        showControlsIfPlaying(false);
    }

    /**
     * While the user has paused, hide requests are ignored, so the controls stay on screen.
     */
    @Override
    public void onHideControls(boolean immediately) {
        if (!MainApplication.isUserPaused()) {
            setControlsVisible(immediately);
        }
    }

    /**
     * Hides the indicator of the opposite seek direction.
     */
    @Override
    public void seekBy(Constants.Seek seek) {
        if (seek == Constants.Seek.BACK) {
            seekFrwdView.hideSeek();
        } else {
            seekBackView.hideSeek();
        }
    }

    /**
     * Both progress callbacks write only to the bar of the current entry and skip it when that key
     * has no bar. The time is cast to int.
     */
    @Override
    public void setMaxProgress(int maxProgress) {
        if (progressBars.get(currentIndex + "") != null) {
            progressBars.get(currentIndex + "").setMax(maxProgress);
        }
    }

    @Override
    public void setCurrentProgress(long currentTime) {
        if (progressBars.get(currentIndex + "") != null) {
            progressBars.get(currentIndex + "").setProgress((int) currentTime);
        }
    }

    /**
     * With a player present, a user pause forces the stored flag to true. When autoplay is
     * disabled in config, a present player also marks the user as paused.
     */
    @Override
    public void setVisibleToUser(boolean forceUnmute) {
        if (videoPlayer != null) {
            forceUnmute = MainApplication.isUserPaused() || forceUnmute;
        }

        isVisibleToUser = forceUnmute;

        if (!MainApplication.getConfig().isAutoPlayEnabled() && videoPlayer != null) {
            MainApplication.setUserPaused(true);
        }
    }

    @Override
    public void hideOverlay() {

    }

    /**
     * The tag caches "ON"/"OFF" so that repeated calls with the same state skip reloading the
     * drawable.
     */
    @Override
    public void setVolumeIconStatus(boolean isSoundOn) {
        if (volumeBt.getTag() instanceof String &&
                ((String) volumeBt.getTag()).equalsIgnoreCase(isSoundOn ? "ON" : "OFF")) {
            return;
        }
        volumeBt.setTag(isSoundOn ? "ON" : "OFF");
        volumeBt.setImageResource(isSoundOn ? R.drawable.ic_tick_badge_light_blue : R.drawable.ic_tick_badge_grey);
    }

    @OnClick(R.id.filled)
    public void followUser() {
        toggleFollow();
    }

    @Override
    public VideoPlayer3 getAltPlayer() {
        return null;
    }

    @Override
    public View createView(ViewGroup parent) {
        rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.profile_tab_view_item, parent, false);
        context = parent.getContext();
        ButterKnife.bind(this, rootView);
        initViews();
        return rootView;
    }

    /**
     * Unregisters from EventBus and resets the per-card state and the players so the view can be
     * bound to another card. The bars are zeroed and marked free, but their layout stays until the
     * next buildProgressBars.
     */
    @Override
    public void onRecycle() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        isMuted = false;
        isVisibleToUser = false;
        resetProgressBars();
        cardsByPosition.clear();
        currentIndex = 0;
        pauseCount = 0;
        replyOffset = null;
        videoTitle.setOnTouchListener(null);
        parentVideoTitle.setOnTouchListener(null);
        cancelFollowAnimation();
        splashAnimation = null;
        currentCard = null;
        isVerifiedUser = false;
        isFollowing = false;
        isLiked = false;
        likeCount = 0;
        replyCount = 0;
        isInitialized = true;
        isUserPost = false;
        playPauseBt.setVisibility(View.GONE);
        sourceId = null;
        if (videoPlayer != null) {
            videoPlayer.recycle();
        }
        resumeOnReady = false;
        bottomBarView.recycle();
        topBarView.recycle();
    }

    /**
     * Loads the stored replies of the card from RealmHelper and binds with them.
     */
    @Override
    public void bindCardAtPosition(Card card, int position) {
        GenericCard genericCard = ((NewsCard) card).getCard();
        List<GenericCard> localReplies = RealmHelper.getInstance().getRepliesOf(genericCard);
        bindCardView(card, position, localReplies);
    }

    /**
     * One-time setup after binding the views: tooltips, labels, the attention animation, tap-zone
     * widths, letter spacing and the seek-button setup.
     */
    @Override
    public void initViews() {
        setActionIcons();

        isFollowing = false;
        isVerifiedUser = false;
        splashAnimation = AnimationUtils.loadAnimation(context.getApplicationContext(), R.anim.splash_anim);

        setStaticLabels();

        adjustAuthorNameWidth();

        ConstraintLayout.LayoutParams layoutParamsLeft = (ConstraintLayout.LayoutParams) leftClick.getLayoutParams();
        layoutParamsLeft.width = getCardWidth() / 4;
        leftClick.setLayoutParams(layoutParamsLeft);

        isContentReady = false;

        ConstraintLayout.LayoutParams layoutParamsRight = (ConstraintLayout.LayoutParams) rightClick.getLayoutParams();
        layoutParamsRight.width = getCardWidth() / 4;
        rightClick.setLayoutParams(layoutParamsRight);

        bioTv.setLetterSpacing(AppUtils.getLetterSpacing(0.03f));
        subDetailView.setLetterSpacing(AppUtils.getLetterSpacing(0.03f));
        videoTitle.setLetterSpacing(AppUtils.getLetterSpacing(0.01f));
        authorNameTv.setLetterSpacing(AppUtils.getLetterSpacing(0.01f));

        if (RemoteConfigManager.getInstance().isEnableSeekButtons()) {
            isSeekEnabled = true;
            seekBackView.setSeekInfo(this);
            seekFrwdView.setSeekInfo(this);
        } else {
            isSeekEnabled = false;
            // Without seek buttons, the volume button moves to horizontal bias 0, the start edge
            // of its constraints.
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) volumeBt.getLayoutParams();
            layoutParams.horizontalBias = 0f;
            volumeBt.setLayoutParams(layoutParams);
        }

        // A fresh view starts with one bar at full card width under key "0". buildProgressBars
        // replaces it when a card is bound.
        progressBarLayout.removeAllViews();
        ProgressBar progressBar = obtainProgressBar();
        int mProgressBarWidth = getCardWidth();

        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(mProgressBarWidth, getProgressBarHeight());

        progressBar.setLayoutParams(param);

        progressBarLayout.addView(progressBar);
        progressBars.put("0", progressBar);

        // If the player is already playing, the bar's max is set to its total duration.
        if (videoPlayer != null && videoPlayer.isPlaying()) {
            progressBar.setMax((int) getTotalDuration());
        }

        progressBarStates.put(progressBar, true);

        applyDimensions();
    }

    @Override
    public void onPause() {

    }

    /**
     * Any pending auto-hide is dropped first, and the icon is chosen from animateOut.
     * Already-visible controls only re-post the 2000 ms hide. isClick shows them at once and
     * returns before a hide is posted. Otherwise they fade in over 200 ms, with the hide posted
     * when animateOut is set.
     */
    private void animateControls(boolean isClick, boolean animateOut) {
        playPauseBt.removeCallbacks(hideControlsRunnable);
        playPauseBt.setImageResource(animateOut ? R.drawable.ic_map_pin : R.drawable.ic_mtrl_chip_close_circle);

        if (playPauseBt.getVisibility() == View.VISIBLE) {
            if (animateOut) {
                playPauseBt.postDelayed(hideControlsRunnable, 2000);
            }
            return;
        }

        if (isClick) {
            playPauseBt.setAlpha(1f);
            playPauseBt.setVisibility(View.VISIBLE);

            if (isSeekEnabled) {
                seekBackView.setAlpha(1f);
                seekFrwdView.setAlpha(1f);
                volumeBt.setAlpha(1f);

                seekBackView.setVisibility(View.VISIBLE);
                seekFrwdView.setVisibility(View.VISIBLE);
                volumeBt.setVisibility(View.VISIBLE);
            }

            playerShadow.setVisibility(View.VISIBLE);
            return;
        }

        if (animateOut) {
            playPauseBt.postDelayed(hideControlsRunnable, 2000);
        }

        AnimatorSet animationSet = new AnimatorSet();

        ObjectAnimator playPauseAnimation = ObjectAnimator.ofFloat(playPauseBt, ImageView.ALPHA, 0f, 1f).setDuration(200);
        playPauseBt.setAlpha(0f);
        playPauseBt.setVisibility(View.VISIBLE);

        ObjectAnimator playerShadowAnimation = ObjectAnimator.ofFloat(playerShadow, ImageView.ALPHA, 0f, 1f).setDuration(200);
        playerShadow.setAlpha(0f);
        playerShadow.setVisibility(View.VISIBLE);

        animationSet.setInterpolator(interpolator);
        if (isSeekEnabled) {
            ObjectAnimator seekBackAnimation = ObjectAnimator.ofFloat(seekBackView, ImageView.ALPHA, 0f, 1f).setDuration(200);
            ObjectAnimator volumeBtAnimation = ObjectAnimator.ofFloat(volumeBt, ImageView.ALPHA, 0f, 1f).setDuration(200);
            ObjectAnimator seekFrwdAnimation = ObjectAnimator.ofFloat(seekFrwdView, ImageView.ALPHA, 0f, 1f).setDuration(200);

            seekFrwdView.setAlpha(0f);
            seekBackView.setAlpha(0f);
            volumeBt.setAlpha(0f);

            seekBackView.setVisibility(View.VISIBLE);
            seekFrwdView.setVisibility(View.VISIBLE);
            volumeBt.setVisibility(View.VISIBLE);

            animationSet.playTogether(playPauseAnimation, seekBackAnimation, volumeBtAnimation, seekFrwdAnimation, playerShadowAnimation);
        } else {
            animationSet.playTogether(playPauseAnimation, playerShadowAnimation);
        }

        animationSet.start();
    }

    @Override
    public void setSeekVisible(boolean isVisible) {
    }

    /**
     * Activation refreshes the bars, the labels and the follow attention animation for verified,
     * unfollowed authors. It then plays or pauses according to autoplay config and the user's
     * pause. Deactivation hides the controls, cancels the countdown and animations, flushes
     * buffering stats, pauses and resets the follow button. Both paths end in updatePlaybackState.
     */
    @Override
    public void setActive(boolean isActive) {
        if (videoPlayer == null) {
            return;
        }

        // On the home feed tab the separator is hidden while this card is active.
        if (context instanceof HomeActivity && ((HomeActivity) context).isFeedTabSelected()) {
            topSeparator.setVisibility(isActive ? View.INVISIBLE : View.VISIBLE);
        }

        if (isActive) {
            topBarView.onActive();
            bottomBarView.onActive();
            setStaticLabels();
            if (currentCard != null && isVerifiedUser && currentCard.shouldShowNewVerifiedView() && !isFollowing) {
                scheduleFollowHide(false);
            }

            if (MainApplication.getConfig().isAutoPlayEnabled()) {
                if (!MainApplication.isUserPaused()) {
                    setControlsVisible(true);
                } else {
                    showControlsIfPlaying(true);
                    videoPlayer.setControlsShown(false);
                }

                if (!MainApplication.isUserPaused() && hasValidCardId()) {
                    if (!videoPlayer.isPlaying()) {
                        videoPlayer.play();
                    }
                } else {
                    videoPlayer.pause();
                }
            } else {
                // When autoplay is disabled in config, activation marks the user as paused, and a
                // player that is not playing shows its thumbnail and the controls.
                MainApplication.setUserPaused(true);
                if (!videoPlayer.isPlaying()) {
                    showControlsIfPlaying(true);
                    videoPlayer.showThumbnail();
                }
            }
        } else {
            setControlsVisible(true);
            cancelTimerClicked();
            cancelFollowAnimation();
            reportPlaybackStats();
            hideOverlay();
            topBarView.onInactive();
            bottomBarView.onInactive();
            videoPlayer.pause();

            if (shouldShowFollowButton()) {
                updateFollowButton(true);
            }
        }

        updatePlaybackState();
    }

    /**
     * Adds this buffering time to the running total and replaces the duration with the latest one.
     */
    @Override
    public void onBufferingUpdate(long bufferingTime, int totalTime) {
        accumulatedBuffering += bufferingTime;
        totalDuration = totalTime;
    }

    @Override
    public void setVolumeBtVisibility(boolean visible) {
    }

    @Override
    public void bindCardList(GenericCard genericCard, List<GenericCard> localCards, boolean isFirstLoad) {
        applyCard(genericCard);
        populateAndLoad(genericCard, localCards, isFirstLoad);
    }

    /**
     * Refresh clears the entries, puts the root at "0", stores the local cards from "1", resets to
     * index 0 and loads with autoplay. Without refresh the cards are added after the existing keys
     * (3 entries plus 2 new give "3" and "4"), and loadCard runs only if nothing is bound yet.
     */
    public void populateAndLoad(GenericCard genericCard, List<GenericCard> localCards, boolean isRefresh) {
        int insertIndex = cardsByPosition.size();
        if (isRefresh) {
            cardsByPosition.clear();
            CardWrapper cardItem = new CardWrapper(genericCard);
            cardsByPosition.put("0", cardItem);
            insertIndex = 1;
        }

        for (int i = 0; i < localCards.size(); i++) {
            CardWrapper cardItem = new CardWrapper(localCards.get(i));
            cardsByPosition.put(insertIndex + "", cardItem);
            insertIndex++;
        }

        if (isRefresh) {
            currentIndex = 0;
            loadCard(true);
        } else {
            if (currentCard == null) {
                loadCard(true);
            }
        }
    }

    @Override
    public void onDetach() {

    }

    @Override
    public void onStop() {

    }

    /**
     * On the user-replies tab the parent opens in SingleCardActivity. Elsewhere it jumps to the
     * last entry so that playNextCard wraps back to the root.
     */
    public void openParentCard() {
        if (currentCard != null && Constants.CategoryTab.USER_REPLIES_TAB.toString().equalsIgnoreCase(currentCard.getFeedId())) {
            Intent intent = new Intent(context, SingleCardActivity.class);
            intent.putExtra("guideline_card_id", currentCard.getParentId());
            context.startActivity(intent);
            return;
        }

        currentIndex = progressBars.size() - 1;
        playNextCard();
    }

    @Override
    public void bindCardFromFeed(Card card, boolean fromTabs) {
        bindCardWithList(((NewsCard) card).getCard(), fromTabs);
    }

    /**
     * Version −1 marks a card that is neither playable nor open to replies (see replyViewClicked).
     */
    @Override
    public boolean isPlayable() {
        return currentCard != null && currentCard.getCard() != null && currentCard.getVersion() != -1;
    }

    @Override
    public VideoPlayer getVideoPlayer() {
        return videoPlayer;
    }

    /**
     * Takes the texture view's global visible rectangle and shifts it vertically so that top is 0
     * and bottom is its visible height. The horizontal edges stay in global coordinates.
     */
    @Override
    public Rect getVisibleRect() {
        Rect rect = new Rect();
        Point point = new Point();
        Rect rect2 = new Rect();

        videoPlayer.getGlobalVisibleRect(rect2);
        videoPlayer.textureView.getGlobalVisibleRect(rect, point);

        int height = rect.height();
        rect.top = 0;
        rect.bottom = height;

        return rect;
    }

    @Override
    public VideoSize getVideoSize() {
        int width = videoPlayer.textureView.getWidth();
        int height = videoPlayer.textureView.getHeight();

        return new VideoSize(width, height);
    }

    @Override
    public String getCardTypeName() {
        return Constants.CardType.UGC_REPOST.toString();
    }
}
