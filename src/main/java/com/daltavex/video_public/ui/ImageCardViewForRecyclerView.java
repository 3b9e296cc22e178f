/*
 * Renders one image post as a row in a scrolling feed: an author or group header with a follow or
 * join button, a title and byline with tappable @mentions and #hashtags, a summary cut to a
 * per-card line limit, an optional call-to-action button, action icons and the post image.
 * createView inflates and binds the views and must run before setCard, which flattens the card and
 * its stored replies into cardsByIndex under the keys "0", "1" and so on. bindCard then renders
 * the entry at currentIndex. Like, follow, join and save taps change local state, persist it
 * through RealmHelper and post an EventBus event, so every registered card view showing the same
 * id or target updates in step. The view registers with EventBus in setCard and unregisters in
 * recycle.
 */
package com.daltavex.video_public.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Layout;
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

import cards.BaseCardView;
import cards.CardPresenter;
import cards.CardView;
import cards.PlayerControlsListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.daltavex.video_public.R;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.helpers.RealmHelper;
import com.daltavex.video_public.helpers.AnalyticsLogger;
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
import com.daltavex.video_public.ui.customviews.CustomImageView;
import com.daltavex.video_public.ui.customviews.SpanClickTouchListener;
import com.daltavex.video_public.ui.customviews.TopBarView;
import com.daltavex.video_public.ui.fragments.ChatAlertDialog;

import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.google.gson.Gson;

import app.media.UserDataHelper;
import app.media.RemoteConfigManager;
import app.media.Placeholder;
import app.media.CardPosition;
import app.media.AppLogger;
import app.media.FollowStatusChangedEvent;
import app.media.ContentHolder;
import app.media.GroupStatusChangedEvent;
import common.IntentLauncher;
import app.media.LikeCacheHolder;
import app.media.ColoredLinkSpan;
import app.media.PairStore;
import app.media.AdStub;
import common.ToggleEvent;

import glide.GlideApp;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Reports Card.Type.NEWS from getCardType but Constants.CardType.UGC_IMAGE from getCardTypeName,
 * so callers get different answers depending on which method they ask.
 */
public class ImageCardViewForRecyclerView extends BaseCardView implements CardView, PlayerControlsListener {
    Animation.AnimationListener animationListener;
    /**
     * currentIndex picks the cardsByIndex entry that bindCard shows: 0 is the parent card and
     * higher values are replies. recycle resets it to 0.
     */
    int currentIndex, bindPosition;
    long bindTimeMillis;
    boolean isBound, isEmptyState;
    boolean isDarkTheme;
    /**
     * isGroupCard decides whether the follow button joins a group or follows a user. isJoinedGroup
     * and isFollowingUser hold that state for targetId and are flipped optimistically by the
     * toggle methods.
     */
    boolean isGroupCard, isJoinedGroup, isUserVerified, isFollowingUser;
    /**
     * Set from the parent ViewGroup in createView. It is cast to Activity or AppCompatActivity for
     * login flows, dialogs, picture-in-picture checks and transitions, so the list must be hosted
     * in an activity context.
     */
    private Context context;
    private View rootView;
    /**
     * Created lazily by scheduleFollowAnimation. Both cancelFollowAnimation and updateFollowButton
     * remove pendingRunnable from it, so a scheduled follow animation is dropped once the user
     * follows or the card is hidden.
     */
    private Handler handler;
    private CardPresenter presenter;
    private String videoUrl;
    /**
     * Loaded in initViews and set to null in recycle. scheduleFollowAnimation returns early while
     * it is null, so a recycled view schedules no follow animation until initViews runs again.
     */
    private Animation splashAnimation;
    Runnable pendingRunnable;
    /**
     * cardPosition is the adapter position given to setCard and is forwarded to the presenter,
     * analytics and CardPosition events. likeCount is a local copy that toggleLike changes before
     * any server round trip.
     */
    private int cardPosition, replyCount, likeCount;
    /**
     * isSummaryTruncated is written by applySummaryText and read by onSummaryClick.
     * isSummaryDisabled is set by the presenter and both stops truncation and makes summary taps
     * do nothing.
     */
    private boolean isEditableCard, isDetached, isUserPost, isSummaryTruncated, isSummaryDisabled;
    /**
     * Keys are decimal strings. "0" holds the parent card and "1".."n" hold its replies in list
     * order. The map is created once in the constructor and cleared, never replaced, so references
     * to it stay valid across recycle.
     */
    Map<String, CardWrapper> cardsByIndex;
    /**
     * Maps a link key to a Pair whose first value is the type string that onMentionClicked tests
     * and whose second value is the mention text that resolveMentionKey matches. setVideoTitle
     * replaces the map and linkifyByLine adds to it, which is why bindCard sets the title before
     * it builds the byline.
     */
    private Map<String, Pair<String, String>> mentionMap;
    private Spannable titleSpannable;

    /**
     * Hashes (isReply, card id, parent id, feed id) with AppUtils.hashForTab and asks the
     * presenter whether that card may be shown. With no card it passes -1, leaving the decision to
     * the presenter.
     */
    private boolean isCurrentCard() {
        return presenter.canShowCard(cardItem != null && cardItem.getCard() != null ? AppUtils.hashForTab(cardItem.isReply(), cardItem.getCard().getId(), cardItem.getParentId(), cardItem.getFeedId()) : -1L);
    }

    /**
     * Copied from the card in bindCard. replyViewClicked sends it to the recording screen as a
     * String array.
     */
    private ArrayList<String> tagsList;

    /**
     * Parsed from the card's group JSON in bindCard. openGroupPage hands it to GroupPageActivity
     * through a sticky ContentHolder event.
     */
    private SearchGroup groupInfo;

    private CardWrapper cardItem;

    /**
     * The id that follow and join toggles act on: the group id for group cards, otherwise the
     * author id. The EventBus follow and group handlers compare incoming ids against it
     * case-insensitively.
     */
    private String targetId;

    /**
     * True after showContent and false after showErrorState. showAllContent restores controls only
     * when it is true, so a card in the error state stays stripped down after leaving
     * picture-in-picture.
     */
    private boolean isCardVisible;

    private String lastAuthorId;

    private boolean isLoadingReplies;

    private String replyOffset;

    /**
     * The author name with newlines replaced by spaces. It is shown and logged with an "@" prefix.
     */
    private String authorHandle;

    /**
     * Seeded in bindCard from the stored like flag, with the card's own value as the default. It
     * is then changed by toggleLike and by LikeCacheHolder events.
     */
    private boolean isLiked;

    /**
     * Every view field below is injected by ButterKnife.bind in createView and is null before that
     * call.
     */
    @BindView(R.id.like_count_tv) TextView likeCountTv;
    @BindView(R.id.like_icon) ImageView likeIcon;

    @BindView(R.id.reply_icon) ImageView replyIcon;

    @BindView(R.id.save_icon) ImageView saveIcon;
    @BindView(R.id.share_icon) ImageView shareIcon;
    @BindView(R.id.more_icon) ImageView moreIcon;
    @BindView(R.id.cta) TextView cta;
    @BindView(R.id.chat_icon)
    ImageView chatIcon;
    @BindView(R.id.comment_icon)
    ImageView commentIcon;
    @BindView(R.id.comment_count_tv)
    TextView commentCountTv;

    @BindView(R.id.video_title) TextView videoTitle;

    @BindView(R.id.question_icon) ImageView questionIcon;
    /**
     * Shown only for unpublished or admin-deleted cards, with a background and icon chosen by
     * updateStateView.
     */
    @BindView(R.id.state_container) LinearLayout stateTextConatiner;
    /**
     * A ConstraintLayout Group, so setting its visibility shows or hides all of the follow widgets
     * together.
     */
    @BindView(R.id.follow_layout) Group followGroup;

    @BindView(R.id.follow_user_tv) TextView followUserBt;

    @BindView(R.id.state_text) TextView stateText;

    @BindView(R.id.sub_title)
    TextView subDetailView;
    @BindView(R.id.card_image) CustomImageView cardImage;

    @BindView(R.id.author_name_tv) TextView authorNameTv;

    @BindView(R.id.bio) TextView bioTv;

    @BindView(R.id.user_icon) ImageView userIcon;
    @BindView(R.id.group_indicator)
    ImageView groupIndicator;

    @BindView(R.id.parent) ConstraintLayout parent;

    @BindView(R.id.verified_badge_constraint) Group verifiedIconViewGroup;

    @BindView(R.id.verified_badge) ImageView verifiedBadge;

    @BindView(R.id.bottom_bar) BottomBarView bottomBarView;

    @BindView(R.id.top_bar_view) TopBarView topBarView;

    @BindView(R.id.group_top) Group topGroup;

    @BindView(R.id.action_icon_bg) View actionIconBg;

    @BindView(R.id.bottom_space) View bottomSpace;
    @BindView(R.id.top_margin) View topSpace;

    @BindView(R.id.summary) TextView summaryView;

    /**
     * Used only for measuring: setSummary puts the full summary here so its Layout can report line
     * count and line ends, and applySummaryText then decides what summaryView shows.
     */
    @BindView(R.id.temp_summary) TextView tempSummaryView;

    /**
     * Copies sizes from dimensions into the header, image, title and icon layout parameters. It
     * runs once per inflated view from initViews, so new values need a fresh createView.
     */
    private void applyDimensions(){
        ConstraintLayout.LayoutParams layoutParam = (ConstraintLayout.LayoutParams) topSpace.getLayoutParams();
        layoutParam.height = dimensions.getProfileMarginTopForRecyclerView();
        topSpace.setLayoutParams(layoutParam);

        layoutParam = (ConstraintLayout.LayoutParams) userIcon.getLayoutParams();
        layoutParam.height = dimensions.getUserIconSize();
        layoutParam.width = dimensions.getUserIconSize();
        userIcon.setLayoutParams(layoutParam);

        layoutParam = (ConstraintLayout.LayoutParams) cardImage.getLayoutParams();
        layoutParam.topMargin = dimensions.getProfileMarginBottom();
        cardImage.setLayoutParams(layoutParam);

        // COMPLEX_UNIT_PX means the dimension values are already pixels and are not scaled again
        // by font settings. Line spacing adds extra pixels with a multiplier of 1.0.
        authorNameTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimensions.getAuthorNameTextSize());
        authorNameTv.setLineSpacing(dimensions.getAuthorNameLineSpacing(), 1.0f);

        followUserBt.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimensions.getFollowTextSize());
        followUserBt.setLineSpacing(dimensions.getFollowLineSpacing(), 1.0f);

        bioTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimensions.getBioTextSize());
        bioTv.setLineSpacing(dimensions.getBioLineSpacing(), 1.0f);

        videoTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimensions.getTitleTextSize());
        videoTitle.setLineSpacing(dimensions.getTitleLineSpacing(), 1.0f);
        layoutParam = (ConstraintLayout.LayoutParams) videoTitle.getLayoutParams();
        layoutParam.setMargins(0, dimensions.getVideoTitleMarginTop(), 0, 0);
        videoTitle.setLayoutParams(layoutParam);
        videoTitle.setPadding(dimensions.getTitlePaddingHorizontal(), dimensions.getTitlePaddingTop(), dimensions.getTitlePaddingHorizontal(), 0);

        layoutParam = (ConstraintLayout.LayoutParams) subDetailView.getLayoutParams();
        layoutParam.setMargins(0, dimensions.getSubDetailViewMarginTop(), 0, 0);
        subDetailView.setLayoutParams(layoutParam);

        likeIcon.setPadding(dimensions.getActionIconPaddingLeft(), dimensions.getActionIconPaddingTop(), dimensions.getActionIconPaddingRight(), dimensions.getActionIconPaddingBottom());
        saveIcon.setPadding(dimensions.getActionIconPaddingLeft(), dimensions.getActionIconPaddingTop(), dimensions.getActionIconPaddingRight(), dimensions.getActionIconPaddingBottom());
        // Reply and chat icons get twice the left padding, and chat and share get twice the right
        // padding, which widens the gaps around them in the action row.
        replyIcon.setPadding(dimensions.getActionIconPaddingLeft()*2, dimensions.getActionIconPaddingTop(), dimensions.getActionIconPaddingRight(), dimensions.getActionIconPaddingBottom());
        chatIcon.setPadding(dimensions.getActionIconPaddingLeft()*2, dimensions.getActionIconPaddingTop(), dimensions.getActionIconPaddingRight()*2, dimensions.getActionIconPaddingBottom());
        shareIcon.setPadding(dimensions.getActionIconPaddingLeft(), dimensions.getActionIconPaddingTop(), dimensions.getActionIconPaddingRight() * 2, dimensions.getActionIconPaddingBottom());
        commentIcon.setPadding(dimensions.getActionIconPaddingLeft(), dimensions.getActionIconPaddingTop(), dimensions.getActionIconPaddingRight(), dimensions.getActionIconPaddingBottom());
    }

    /**
     * Marks the card as visible and shows the image and more icon. It does not touch the header,
     * which bindAuthor sets up next.
     */
    private void showContent() {
        isCardVisible = true;
        cardImage.setVisibility(View.VISIBLE);

        moreIcon.setVisibility(View.VISIBLE);
    }

    /**
     * Used when the card lacks an id, card id or thumbnail. It clears isCardVisible, strips the
     * header down to a circular error icon and hides bio, follow, verification and the more menu.
     */
    private void showErrorState() {
        isCardVisible = false;
        cardImage.setVisibility(View.VISIBLE);

        chatIcon.setVisibility(View.INVISIBLE);
        topGroup.setVisibility(View.VISIBLE);

        bioTv.setVisibility(View.GONE);

        followGroup.setVisibility(View.GONE);

        verifiedIconViewGroup.setVisibility(View.GONE);

        // Loads through the application context, so the request is not tied to the lifecycle of
        // the hosting activity.
        GlideApp.with(MainApplication.getInstance().getApplicationContext())
                .load(R.drawable.mtrl_ic_error)
                .apply(new RequestOptions().s0(new MultiTransformation<>(new CircleCrop())))
                .k(R.drawable.mtrl_ic_error)
                .into(userIcon);

        userIcon.setVisibility(View.VISIBLE);
        moreIcon.setVisibility(View.GONE);
    }

    /**
     * Returns the type string (Pair.first) stored for a resolved link key, or null before any
     * title has been parsed.
     */
    private String getMentionDisplay(String key) {
        if (mentionMap != null) {
            return mentionMap.get(key).first;
        }
        return null;
    }

    /**
     * Hides every action icon except like and its count, which stay as they are.
     */
    private void hideActionIcons() {
        shareIcon.setVisibility(View.GONE);
        moreIcon.setVisibility(View.GONE);
        commentIcon.setVisibility(View.GONE);
        commentCountTv.setVisibility(View.GONE);
        saveIcon.setVisibility(View.GONE);
        chatIcon.setVisibility(View.GONE);
        replyIcon.setVisibility(View.GONE);
    }

    /**
     * Also cancels any scheduled or running follow animation, so a hidden button does not keep
     * animating.
     */
    private void hideFollow() {
        followGroup.setVisibility(View.GONE);

        cancelFollowAnimation();
    }

    /**
     * Moves the icon background and sets the summary line height. setLineHeight exists only from
     * API 28, so older devices keep the layout's line height.
     */
    private void applyLayoutMetrics() {
        ConstraintLayout.LayoutParams paramsLayout = (ConstraintLayout.LayoutParams) actionIconBg.getLayoutParams();
        paramsLayout.topMargin = dimensions.getActionIconBgMarginTop();
        actionIconBg.setLayoutParams(paramsLayout);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            if (Tenant.TAMIL.fullName().equalsIgnoreCase(MainApplication.getConfig().getTenant().fullName())) {
                // The Tamil tenant gets 90% of the configured height, for example 40 px becomes 36
                // px after the int cast.
                summaryView.setLineHeight((int) (dimensions.getSummaryLineHeight()*0.9));
            } else {
                summaryView.setLineHeight(dimensions.getSummaryLineHeight());
            }
        }
    }

    /**
     * Only for the Tamil tenant, it sets params.T on the author name's existing layout params to
     * 180 dp converted to pixels.
     */
    private void applyTamilAuthorMargin() {
        if (Tenant.TAMIL.fullName().equalsIgnoreCase(MainApplication.getConfig().getTenant().fullName())) {
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) authorNameTv.getLayoutParams();
            params.T = AppUtils.dpToPx(180);
        }
    }

    /**
     * Picks the label resource for a group or a user. It uses the same pair as the not-following
     * branch of updateFollowButton.
     */
    private void updateFollowLabel() {
        followUserBt.setText(AppUtils.getString(context, isGroupCard ? R.string.gst_name_ta : R.string.feedback_as));
    }

    @Override
    public void setSummaryDisabled(boolean isSummaryDisabled) {
        this.isSummaryDisabled = isSummaryDisabled;
    }

    @Override
    public void setPresenter(CardPresenter cardPresenter) {
        presenter = cardPresenter;
    }

    /**
     * cardsByIndex is created here rather than in setCard so recycle can clear it without ever
     * leaving it null.
     */
    public ImageCardViewForRecyclerView() {
        cardsByIndex = new HashMap<>();
    }

    /**
     * Returns the id of the entry currently shown, which can be a reply, while getCardId always
     * returns the parent entry "0".
     */
    public String getCardId2() {
        return cardItem == null ? null : cardItem.getCardId();
    }

    /**
     * Needs context and the bound views, so createView calls it only after ButterKnife.bind. It
     * resets follow flags, reloads the follow animation and applies tenant-specific metrics and
     * letter spacing.
     */
    public void initViews() {
        applyIconTooltips();

        isFollowingUser = false;
        isUserVerified = false;
        isGroupCard = false;
        isJoinedGroup = false;
        splashAnimation = AnimationUtils.loadAnimation(context.getApplicationContext(), R.anim.splash_anim);

        updateFollowLabel();
        applyTamilAuthorMargin();
        applyLayoutMetrics();

        bioTv.setLetterSpacing(AppUtils.getLetterSpacing(0.03f));
        subDetailView.setLetterSpacing(AppUtils.getLetterSpacing(0.03f));
        videoTitle.setLetterSpacing(AppUtils.getLetterSpacing(0.01f));
        authorNameTv.setLetterSpacing(AppUtils.getLetterSpacing(0.01f));

        applyDimensions();
    }


    /**
     * Parses server link markup out of the byline, adds its link entries to mentionMap and wraps
     * each @ or # token that resolves to a map key in a clickable span. Tokens that do not resolve
     * stay plain text.
     */
    private CharSequence linkifyByLine(String string) {

        PairStore parsedText = AppUtils.parseNisLinks(string);
        mentionMap.putAll(parsedText.getEntries());
        String normalizedString = parsedText.getName();

        // int[] keys use identity equality, so two matches of the same word at different positions
        // stay separate entries.
        HashMap<int[], String> entities = new HashMap<>();
        entities.putAll(findEntities(normalizedString, '@'));
        entities.putAll(findEntities(normalizedString, '#'));

        Spannable spannedString = new SpannableString(normalizedString);
        if (entities.size() > 0) {
            Set<int[]> keys = entities.keySet();
            for (int[] location : keys) {
                String link = entities.get(location);
                if (TextUtils.isEmpty(resolveMentionKey(link))) {
                    continue;
                }
                int start = location[0];
                int end = location[1];

                // Each span covers exactly the matcher's [start, end) range. Taps reach
                // onMentionClicked with the raw token text, for example "#news".
                spannedString.setSpan(new ColoredLinkSpan(link, this::onMentionClicked), start, end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // Installed whenever any token matched, so span taps on the sub-title are routed
            // through SpanClickTouchListener.
            subDetailView.setOnTouchListener(new SpanClickTouchListener());
        }

        return spannedString;
    }

    /**
     * Replaces mentionMap with the title's entries, so links from the previous card cannot resolve
     * here. When no token matches, plain text is set and no touch listener is added.
     */
    private void setVideoTitle(String string) {
        PairStore parsedText = AppUtils.parseNisLinks(string);
        mentionMap = parsedText.getEntries();
        String normalizedString = parsedText.getName();

        HashMap<int[], String> entities = new HashMap<>();
        entities.putAll(findEntities(normalizedString, '@'));
        entities.putAll(findEntities(normalizedString, '#'));

            titleSpannable = new SpannableString(normalizedString);
            if (entities.size() > 0) {
                Set<int[]> keys = entities.keySet();
                for (int[] location : keys) {
                    String link = entities.get(location);
                    if (TextUtils.isEmpty(resolveMentionKey(link))) {
                        continue;
                    }
                    int start = location[0];
                    int end = location[1];

                    titleSpannable.setSpan(new ColoredLinkSpan(link, this::onMentionClicked), start, end,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                // The touch listener is attached only when spans exist. recycle removes it so a
                // later plain title does not keep it.
                videoTitle.setText(titleSpannable);
                videoTitle.setOnTouchListener(new SpanClickTouchListener());
            } else {
                videoTitle.setText(normalizedString);
            }
    }

    public HashMap<int[], String> findEntities(String text, char prefix) {
        HashMap<int[], String> ranges = new HashMap<>();

        boolean isMention = prefix == '@';
        String patternString = isMention ? "@\\w[\\w.]+\\w" : "#\\w[\\w.]*\\w|#[a-zA-Z0-9]";
        Pattern pattern = Pattern.compile(patternString);
        Matcher matcher = pattern.matcher(text);
        while (matcher.find()){
            ranges.put(new int[]{matcher.start(), matcher.end()}, matcher.group());
        }

        return ranges;
    }

    /**
     * Hides the summary when the text is empty or summaries are turned off in config. Otherwise it
     * shows summaryView and defers the text choice until tempSummaryView has a layout for the new
     * text.
     */
    private void setSummary(String summary) {
        if (TextUtils.isEmpty(summary) || !MainApplication.getConfig().isSummaryEnabled()) {
            summaryView.setVisibility(View.GONE);
            return;
        }

        tempSummaryView.setText(summary);
        summaryView.setVisibility(View.VISIBLE);
        // Posting puts the measurement after the current layout work, so applySummaryText reads
        // line counts for this summary rather than the previous one.
        tempSummaryView.post(() -> applySummaryText(summary));
    }

    /**
     * Sets long-press and hover tooltips on the action icons from localized strings.
     */
    private void applyIconTooltips() {
        // Apply tooltips
        TooltipCompat.setTooltipText(likeIcon, AppUtils.getString(context, R.string.image_to_video_header_ta));
        TooltipCompat.setTooltipText(saveIcon, AppUtils.getString(context, R.string.reply_success_sub_text_pa));
        TooltipCompat.setTooltipText(commentIcon, AppUtils.getString(context, R.string.chat_alert_no_button_text_as));
        TooltipCompat.setTooltipText(shareIcon, AppUtils.getString(context, R.string.settings_location_label_or));
        TooltipCompat.setTooltipText(replyIcon, AppUtils.getString(context, R.string.rating_pop_up_yes));
        TooltipCompat.setTooltipText(chatIcon, AppUtils.getString(context, R.string.category_bookmarks_label_ta));
    }

    /**
     * Swaps the like drawable to match isLiked. It is called after every local or broadcast change
     * to keep the icon in step.
     */
    private void updateLikeIcon() {
        if (isLiked) {
            likeIcon.setImageDrawable(VectorDrawableCompat.create(context.getResources(), R.drawable.ic_groups_icon_grey, null));
        } else {
            likeIcon.setImageDrawable(VectorDrawableCompat.create(context.getResources(), R.drawable.ic_sdk_close, null));
        }
    }

    /**
     * The caller passes the bookmark state. Both onSaveChanged and bindCard read it fresh from
     * RealmHelper.
     */
    private void updateSaveIcon(boolean isSaved) {
        if (isSaved) {
            saveIcon.setImageDrawable(VectorDrawableCompat.create(context.getResources(), R.drawable.ic_pugmark_settings_bg, null));
        } else {
            saveIcon.setImageDrawable(VectorDrawableCompat.create(context.getResources(), R.drawable.ic_search_app_bar, null));
        }
    }

    /**
     * Parses the card's CTA JSON with Gson and falls back to resource defaults for empty colors
     * and title. Any exception, such as bad JSON, a null result or a color string that
     * Color.parseColor rejects, hides the button and logs the error instead of failing the bind.
     */
    @SuppressLint("ResourceType")
    private void setupCta() {
        try {
            if (cardItem == null || !cardItem.shouldShowCta()) {
                cta.setVisibility(View.GONE);
                return;
            }

            TopBarCta topBarCta = new Gson().fromJson(cardItem.getCtaInfoString(), TopBarCta.class);

            String bgColor = topBarCta.getBackgroundColor();
            // The color resource is read as a string so it goes through the same Color.parseColor
            // path as server colors, which is what the ResourceType lint suppression is for.
            bgColor = TextUtils.isEmpty(bgColor) ? context.getResources().getString(R.color.colorAccent) : bgColor;

            String textColor = topBarCta.getTextColor();
            textColor = TextUtils.isEmpty(textColor) ? context.getResources().getString(R.color.white_alpha) : textColor;

            String title = topBarCta.getTitle();
            title = TextUtils.isEmpty(title) ? AppUtils.getString(context, R.string.hash_tags_hi) : title;

            final String link = topBarCta.getLink();
            // A missing openOutside or preferChrome value counts as true, so by default links open
            // outside the app and prefer Chrome.
            final boolean openOutside = AppUtils.valueOrDefault(topBarCta.isOpenOutside(), true);
            final boolean preferChrome = AppUtils.valueOrDefault(topBarCta.isPreferChrome(), true);

            float cornerRadius = context.getResources().getDimension(R.dimen.compat_control_corner_material);
            // The background is a MaterialShapeDrawable built from a ShapeAppearanceModel given
            // the corner radius, with bgColor applied as a ColorStateList.
            ShapeAppearanceModel.Builder builder1 = new ShapeAppearanceModel().toBuilder().q(0, cornerRadius);
            ShapeAppearanceModel shapeAppearanceModel = builder1.build();
            MaterialShapeDrawable bgDrawable = new MaterialShapeDrawable(shapeAppearanceModel);
            bgDrawable.X(ColorStateList.valueOf(Color.parseColor(bgColor)));
            cta.setTextColor(Color.parseColor(textColor));
            ViewCompat.setBackground(cta, bgDrawable);

            cta.setText(title);
            cta.setVisibility(View.VISIBLE);

            // The listener captures link and flags as finals from this bind. Analytics logs the id
            // of the entry shown and the adapter position.
            cta.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openCtaLink(link, openOutside, preferChrome);
                    AnalyticsLogger.logCardCtaClick(getCardId2(), cardPosition);
                }
            });
        } catch (Exception e) {
            cta.setVisibility(View.GONE);
            AppLogger.log(e);
        }
    }

    /**
     * Shows the button only for a real card that is not the user's own post, with following
     * enabled in config, when the user does not yet follow the author or has not yet joined the
     * group. For example, a group card with isJoinedGroup true returns false.
     */
    private boolean shouldShowFollow() {
        return cardItem != null && cardItem.getCard() != null && !cardItem.isUserPost() && MainApplication.getConfig().isFollowEnabled() && (isGroupCard ? !isJoinedGroup : !isFollowingUser);
    }

    /**
     * A single follow button serves both cases and dispatches on isGroupCard.
     */
    @OnClick(R.id.filled)
    public void followUser() {
        if (isGroupCard) {
            toggleGroupJoin();
        } else {
            toggleFollow();
        }
    }

    /**
     * Clears the id only on the wrapper currently shown, which getCardId2 then reports as null.
     */
    @Override
    public void clearCardId() {
        if (cardItem != null) {
            cardItem.setCardId(null);
        }
    }

    /**
     * The 150 ms delay lets the slide_up animation play before the presenter opens the card menu.
     */
    @OnClick(R.id.menu_button)
    public void moreIconClicked(final View view) {
        view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_up));
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                presenter.onCardItemUpdated(isUserPost, cardItem, cardPosition, isEditableCard);
            }

        }, 150);
    }

    @Override
    public Card.Type getCardType() {
        return Card.Type.NEWS;
    }

    @Override
    public View getMediaView() {
        return cardImage;
    }

    /**
     * Treats a negative count as unknown and hides it. The icon's right padding is 5 dp next to a
     * count and 10 dp without one. Likes use the local likeCount so optimistic changes show, while
     * comments read the card and also need comments enabled in config.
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

        if (MainApplication.getConfig().isCommentEnabled() && cardItem.getCommentCount() >= 0) {
            commentCountTv.setText(AppUtils.formatCount(cardItem.getCommentCount(), 0));
            commentIcon.setPadding(commentIcon.getPaddingLeft(), commentIcon.getPaddingTop(), AppUtils.dpToPx(5), commentIcon.getPaddingBottom());
            commentCountTv.setVisibility(View.VISIBLE);
        } else {
            commentIcon.setPadding(commentIcon.getPaddingLeft(), commentIcon.getPaddingTop(), AppUtils.dpToPx(10), commentIcon.getPaddingBottom());
            commentCountTv.setVisibility(View.GONE);
        }
    }

    /**
     * The three author views open the group page for group cards and the author's profile
     * otherwise. Both receive targetId.
     */
    @OnClick({R.id.arrow_indicator, R.id.transition_closed_to_half_open, R.id.below_text})
    public void onAuthorNameClicked() {
        if (isGroupCard) {
            openGroupPage(targetId, "@" + authorHandle);
        } else {
            openProfile(targetId, "@" + authorHandle);
        }
    }

    @OnClick(R.id.source_url_container)
    public void onByLineClicked() {

    }


    /**
     * After a 150 ms animation delay, it opens support chat when there is no card or RealmHelper
     * already records a chat for this card id. Otherwise it shows ChatAlertDialog with the card id
     * and either the title, when sharing is disabled, or the share URL.
     */
    @OnClick(R.id.chain2)
    public void onChatViewClicked() {
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.slide_up);
        chatIcon.startAnimation(animation);
        AnalyticsLogger.logLabelButtonClick("CHAT_CLICK");
        chatIcon.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (cardItem == null || cardItem.getCard() == null) {
                    AppUtils.openSupportChat();
                    return;
                }
                if (RealmHelper.getInstance().hasChat(cardItem.getCardId())) {
                    AppUtils.openSupportChat();
                    return;
                }
                ChatAlertDialog chatAlertDialog = new ChatAlertDialog();
                Bundle bundle = new Bundle();
                bundle.putString("card_id", cardItem.getCardId());
                bundle.putString("title", cardItem.isDisableShare() ? cardItem.getTitle() : cardItem.getShareUrl());
                chatAlertDialog.setArguments(bundle);
                chatAlertDialog.show(((AppCompatActivity) context).getSupportFragmentManager().beginTransaction(), "Chat_Dialog");
            }

        }, 150);
    }

    /**
     * Shortens the slide_up animation to 40 ms and opens comments after 80 ms, so this tap
     * responds faster than the other icons.
     */
    @OnClick(R.id.message)
    public void onComentCountClick() {
        AnalyticsLogger.logLabelButtonClick("comments_dialog_open");
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.slide_up);
        animation.setDuration(40);
        commentIcon.startAnimation(animation);
        commentIcon.postDelayed(new Runnable() {
            @Override
            public void run() {
                openComments();
            }

        }, 80);
    }

    /**
     * Receives every follow change, including the one this view posts itself. Only events for this
     * card's targetId apply, and passing false keeps the button visible so the new label can be
     * seen.
     */
    @Subscribe (threadMode = ThreadMode.MAIN)
    public void onFollowStatusChanged(FollowStatusChangedEvent followStatusEvent) {
        if (followStatusEvent != null && followStatusEvent.getText() != null && followStatusEvent.getText()
                .equalsIgnoreCase(targetId)) {
            isFollowingUser = followStatusEvent.isFlag();
            updateFollowButton(false);
        }
    }

    /**
     * Same as the follow handler, but for group joins keyed on the group id.
     */
    @Subscribe (threadMode = ThreadMode.MAIN)
    public void onGroupStatusChanged(GroupStatusChangedEvent groupStatusEvent) {
        if (groupStatusEvent != null && groupStatusEvent.getText() != null && groupStatusEvent.getText()
                .equalsIgnoreCase(targetId)) {
            isJoinedGroup = groupStatusEvent.isFlagged();
            updateFollowButton(false);
        }
    }

    /**
     * Syncs only the liked state and icon for this card id. The count text is left unchanged.
     */
    @Subscribe (threadMode = ThreadMode.MAIN)
    public void onLikeChanged(LikeCacheHolder event) {
        if (event.getLikeCache() != null && cardItem != null && cardItem.getCardId() != null && cardItem.getCardId()
                .equalsIgnoreCase(event.getLikeCache().getId())) {
            isLiked = event.getLikeCache().isLike();
            updateLikeIcon();
        }
    }

    @OnClick(R.id.labeled)
    public void onLikeClick() {
        toggleLike();
    }

    /**
     * Only the card the presenter reports as current refreshes its bottom bar. onToggle does
     * nothing in this class.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Placeholder event) {
        if (isCurrentCard()) {
            bottomBarView.refresh();
            onToggle(false);
        }
    }

    /**
     * Every save event from any card re-reads this card's bookmark state, so the icon stays
     * correct whichever card posted it.
     */
    @Subscribe (threadMode = ThreadMode.MAIN)
    public void onSaveChanged(AdStub event) {
        updateSaveIcon(RealmHelper.getInstance().isBookmarked(cardItem.getCardId()));
    }

    /**
     * Builds a FeedItem to hold the card id and save state, and returns silently when there is no
     * id. Logged-out users go to the login flow instead. Otherwise the bookmark flips, is stored
     * in Realm, logged and broadcast.
     */
    @OnClick(R.id.request_sub_heading)
    public void onSaveClicked() {
        final FeedItem saveInfo = new FeedItem(isUserPost, cardItem, cardPosition, isEditableCard, cardItem != null ? cardItem.isEditable() : false, cardItem != null ? cardItem.getLocationName() : "");
        if (saveInfo.getCardId() == null) {
            return;
        }
        saveInfo.setCardSaved(RealmHelper.getInstance().isBookmarked(saveInfo.getCardId()));
        if (!UserDataHelper.isLoggedIn()) {
            AnalyticsLogger.logLabelButtonClick("LOGIN_FROM_SAVE");
            AppUtils.startLoginFlow((Activity) context, UserAction.SAVE.getString());
            return;
        }
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.like_anim);
        saveIcon.startAnimation(animation);

        // The icon is given the negated old state before the flag flips. For example, unsaved
        // (false) shows the saved icon and the stored value becomes true.
        updateSaveIcon(!saveInfo.isCardSaved());
        saveInfo.setCardSaved(!saveInfo.isCardSaved());

        RealmHelper.getInstance().setBookmark(saveInfo.getCardId(), saveInfo.isCardSaved());
        AnalyticsLogger.logSaveToGallery(saveInfo.getCardId(), saveInfo.isCardSaved());
        EventBus.getDefault().post(new AdStub());
    }

    /**
     * Opens the state details through showStateInfo, which acts only for the current card or off
     * the feed screen.
     */
    @OnClick (R.id.state_container)
    public void onStateClick() {
        AnalyticsLogger.logLabelButtonClick("state_info_dialog_open");
        showStateInfo();
    }

    /**
     * Does nothing when summaries are disabled or the summary fits. A truncated summary opens
     * SingleCardActivity for the parent card "0" with a flag asking for the full summary.
     */
    @OnClick(R.id.startVertical)
    public void onSummaryClick() {
        if (isSummaryDisabled) {
            return;
        }
        if (isSummaryTruncated) {
            Intent intent = new Intent(context, SingleCardActivity.class);
            intent.putExtra("guideline_card_id", cardsByIndex.get("0").getCard().getId());
            intent.putExtra("should_show_full_summary", true);
            intent.putExtra("card_type", cardsByIndex.get("0").getCard().getType());
            context.startActivity(intent);
        }
    }

    /**
     * After a 150 ms animation delay it passes the card, position and "@" plus the author handle
     * to presenter.onFollowStatusChanged. The re-check covers a card cleared by recycle during the
     * delay.
     */
    @OnClick(R.id.select_advertisement_text)
    public void onVideoShareClicked(final View view) {
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.slide_up);
        shareIcon.startAnimation(animation);
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (cardItem != null && cardItem.getCard() != null) {
                    presenter.onFollowStatusChanged(cardItem.getCard(), cardPosition, "@" + authorHandle);
                }
            }

        }, 150);
    }

    /**
     * key is the raw token text from a span, such as "#news". It is resolved to a mentionMap key,
     * and that entry's type string picks a hashtag page, a profile or a guideline card. Tokens
     * that do not resolve, or have none of those types, do nothing.
     */
    @Override
    public void onMentionClicked(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        String resolvedKey = resolveMentionKey(key);
        if (TextUtils.isEmpty(resolvedKey)) {
            return;
        }
        String mentionDisplay = getMentionDisplay(resolvedKey);
        if (AppUtils.isTagType(mentionDisplay)) {
            openHashTag(resolvedKey, key);
        } else if (AppUtils.isUserType(mentionDisplay)) {
            openProfile(resolvedKey, key);
        } else if (AppUtils.isGuidelineType(mentionDisplay)) {
            openGuidelineCard(resolvedKey, key);
        }
    }

    /**
     * Always the parent entry's id, even while a reply is shown.
     */
    @Override
    public String getCardId() {
        return cardsByIndex.get("0") == null ? null : cardsByIndex.get("0").getCardId();
    }

    @Override
    public View getItemView() {
        return rootView;
    }

    /**
     * Logs and animates the reply tap, then after 150 ms opens the recording screen in reply mode.
     * The runnable checks the card again because recycle can clear cardItem during the delay, and
     * a card with version -1 gets no reply screen.
     */
    @OnClick(R.id.promotional_video_image)
    public void replyViewClicked() {
        if (cardItem == null || cardItem.getCard() == null) {
            return;
        }
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.slide_up);
        replyIcon.startAnimation(animation);
        AnalyticsLogger.logVideoReplyButtonClick(cardItem.getCardId());
        replyIcon.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (cardItem == null || cardItem.getCard() == null || context == null) {
                    return;
                }
                if (cardItem.getVersion() == -1) {
                    return;
                }
                String reference = null;
                String authorName = null;
                // A reply to a reply targets the thread's parent id and the parent entry's author,
                // so new replies attach to the top card.
                if (cardItem.isReply()) {
                    reference = cardItem.getParentId();
                    authorName = cardsByIndex != null && cardsByIndex.get("0") != null ? cardsByIndex.get("0").getAuthorName() : "";
                } else {
                    reference = cardItem.getCardId();
                    authorName = cardItem.getAuthorName();
                }

                // Influencer mode opens InfluencerCreatePostActivity, but the extras still use
                // UserRecordActivity2's keys.
                final Intent intent = new Intent(context, MainApplication.getConfig().isInfluencerMode() ? InfluencerCreatePostActivity.class : UserRecordActivity2.class);
                intent.putExtra(UserRecordActivity2.IS_REPLY, true);
                intent.putExtra(UserRecordActivity2.PARENT_CARD_ID, reference);
                intent.putExtra(UserRecordActivity2.AUTHOR_NAME, authorName);
                // Tags go as a String array when present and an empty ArrayList otherwise. Both
                // are Serializable, so the receiver must accept either type.
                intent.putExtra(UserRecordActivity2.HASH_TAGS, tagsList != null ? (Serializable) tagsList.toArray(new String[tagsList.size()]) : (Serializable) new ArrayList<String>());

                context.startActivity(intent);
            }

        }, 150);
    }

    @Override
    public String getCardTypeName() {
        return Constants.CardType.UGC_IMAGE.toString();
    }

    private String truncateSummary(String summary, int lines) {
        Layout layout = tempSummaryView.getLayout();
        if (layout != null) {
            String truncatedString = summary.substring(0, Math.max(0, layout.getLineEnd(lines - 1) - 15));
            return truncatedString.concat("...  <font color=#d10846>")
                    .concat(AppUtils.getString(context, R.string.private_group_mr)).concat("</font>");
        }

        return summary;
    }

    /**
     * Does nothing without a parent card. Inside HomeActivity it posts a sticky CardPosition with
     * a y offset for the in-page panel. Elsewhere it posts the sticky event first and then starts
     * CommentsActivity, so the new screen can read it on arrival.
     */
    public void openComments() {
        if (cardsByIndex.get("0") == null || cardsByIndex.get("0").getCard() == null) {
            return;
        }
        if (context instanceof HomeActivity) {
            // y defaults to 800. When getCommentPanelMode() returns -1 it becomes the image's
            // bottom edge on screen, for example top 300 plus height 608 gives 908.
            int y = 800;
            if (MainApplication.getConfig().getCommentPanelMode() == -1) {
                int[] location = {0, 0};
                cardImage.getLocationOnScreen(location);
                y = location[1] + cardImage.getHeight();
            }
            EventBus.getDefault().postSticky(new CardPosition(cardsByIndex.get("0").getCard(), cardPosition, y));
        } else {
            Intent intent = new Intent(context, CommentsActivity.class);
            EventBus.getDefault().postSticky(new CardPosition(cardsByIndex.get("0").getCard(),  cardPosition));
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(R.anim.pull_out_to_bottom, R.anim.right_to_left_start);
        }
    }

    /**
     * Forwards ToggleEvent state to onToggle, which is empty here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ToggleEvent event) {
        onToggle(event.isEnabled());
    }

    /**
     * Sets context and binds views before initViews, which uses both. The image starts at a 16:9
     * height from the screen width, for example 1080 px gives ceil(607.5) = 608 px.
     */
    @Override
    public View createView(ViewGroup parent) {
        rootView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.group_header_item, parent, false);
        context = parent.getContext();
        ButterKnife.bind(this, rootView);
        initViews();
        ViewGroup.LayoutParams params = getMediaView().getLayoutParams();
        params.height = (int) Math.ceil(dimensions.getScreenWidth() * 9.0 / 16.0);
        getMediaView().setLayoutParams(params);
        return rootView;
    }

    /**
     * Prepares the view for another card. Unregistering from EventBus stops events for the old
     * card, and cancelling the follow animation stops pending runnables. cardsByIndex and the
     * per-card flags are reset, and both bars are reset.
     */
    @Override
    public void recycle() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        isDarkTheme = false;
        isDetached = false;
        pendingRunnable = null;
        animationListener = null;
        cardsByIndex.clear();
        currentIndex = 0;
        bindPosition = 0;
        replyOffset = null;
        // Removes the span touch listener so a next card with a plain title does not get the old
        // link handling.
        videoTitle.setOnTouchListener(null);
        cancelFollowAnimation();
        splashAnimation = null;

        cardItem = null;
        isLiked = false;
        likeCount = 0;
        replyCount = 0;
        isBound = true;
        isUserPost = false;
        isGroupCard = false;
        isFollowingUser  = false;
        isUserVerified = false;
        isJoinedGroup = false;
        lastAuthorId = null;
        isEmptyState = false;

        bottomBarView.reset();
        topBarView.reset();
    }

    /**
     * When shown, it enables auto-rate, notifies the bars, refreshes labels and metrics, and
     * starts the follow animation at once for verified authors not yet followed. When hidden, it
     * cancels the animation and refreshes the follow button with checkAgain true, which hides it
     * once following. Either way it ends with updatePipState.
     */
    @Override
    public void onVisibilityChanged(boolean isVisible) {
        if (isVisible) {
            presenter.setAutoRate(true);
            topBarView.onShown();
            bottomBarView.onShown();

            updateFollowLabel();
            applyLayoutMetrics();

            if (cardItem != null && isUserVerified && cardItem.shouldShowNewVerifiedView() && (isGroupCard ? !isJoinedGroup : !isFollowingUser)) {
                scheduleFollowAnimation(false);
            }
        } else {
            cancelFollowAnimation();
            onCardHidden();
            topBarView.onHidden();
            bottomBarView.onHidden();

            if (shouldShowFollow()) {
                updateFollowButton(true);
            }
        }

        updatePipState();
    }

    /**
     * Hook with no behavior in this class.
     */
    void onToggle(boolean showCommentIcon) {
    }

    /**
     * Always false here, so showAllContent and showControls depend only on their other conditions.
     */
    public boolean isControlsHidden() {
        return false;
    }

    /**
     * Hook with no behavior in this class. onVisibilityChanged calls it when the card is hidden.
     */
    public void onCardHidden() {
    }

    @Override
    public void release() {
    }


    /**
     * True only for user cards that ask for the new verified header while following is enabled in
     * config.
     */
    private boolean shouldShowUserInfo() {
        return cardItem != null && cardItem.shouldShowNewVerifiedView() && MainApplication.getConfig().isFollowEnabled() && !isGroupCard;
    }

    /**
     * Clears all overlays, including the action icons, header, bars, badge and avatar. It is used
     * while the activity is in picture-in-picture.
     */
    public void hideAllContent() {
        hideActionIcons();
        topGroup.setVisibility(View.GONE);
        bioTv.setVisibility(View.GONE);
        followGroup.setVisibility(View.GONE);
        bottomBarView.setVisibility(View.GONE);
        topBarView.setVisibility(View.GONE);
        verifiedIconViewGroup.setVisibility(View.GONE);
        userIcon.setVisibility(View.GONE);
        groupIndicator.setVisibility(View.GONE);
    }

    /**
     * Restores overlays only for a visible card whose controls are not hidden, and clears the
     * config's pending item. If this card is no longer current it is treated as hidden. That call
     * ends because updatePipState acts only on the current card.
     */
    public void showAllContent() {
        if (!isControlsHidden() && isCardVisible) {
            updateActionIcons();
            topGroup.setVisibility(View.VISIBLE);

            followGroup.setVisibility(shouldShowFollow() ? View.VISIBLE : View.GONE);
            verifiedIconViewGroup.setVisibility(isUserVerified ? View.VISIBLE : View.GONE);
            bottomBarView.setVisibility(View.VISIBLE);
            topBarView.setVisibility(View.VISIBLE);
            userIcon.setVisibility(shouldShowUserInfo() || isGroupCard ? View.VISIBLE : View.GONE);
            groupIndicator.setVisibility(isGroupCard ? View.VISIBLE : View.GONE);

            MainApplication.getConfig().setPendingItem(null);
        }

        if (!isCurrentCard()) {
            onVisibilityChanged(false);
        }
    }

    /**
     * Sends the card to the presenter only when it is current, or when the context is not the feed
     * screen.
     */
    public void showStateInfo() {
        if (isCurrentCard() || AppUtils.isNotOnFeedScreen(context)) {
            presenter.onCardItemSelected(cardItem, cardPosition);
        }
    }

    /**
     * Callers need cardItem set, because the share check reads it directly. Share follows the
     * card's disable flag, comments follow config, chat needs a logged-in user, chat enabled and a
     * user post, and save is hidden for user or sponsored posts.
     */
    private void updateActionIcons() {
        shareIcon.setVisibility(cardItem.isDisableShare() ? View.GONE : View.VISIBLE);
        moreIcon.setVisibility(View.VISIBLE);
        commentIcon.setVisibility(MainApplication.getConfig().isCommentEnabled() ? View.VISIBLE : View.GONE);
        commentCountTv.setVisibility(MainApplication.getConfig().isCommentEnabled() ? View.VISIBLE : View.GONE);
        chatIcon.setVisibility(UserDataHelper.isLoggedIn() && MainApplication.getConfig().isChatEnabled() && isUserPost ? View.VISIBLE : View.GONE);
        saveIcon.setVisibility(cardItem != null && (cardItem.isUserPost() || cardItem.isSponsored()) ? View.GONE : View.VISIBLE);

        // Reply is hidden when replies are off in config, for sponsored cards, or when a hosting
        // VideoFeedActivity reports replies hidden.
        if (!MainApplication.getConfig().isReplyEnabled() || (cardItem != null && cardItem.isSponsored())){
            replyIcon.setVisibility(View.GONE);
        } else {
            if (context instanceof VideoFeedActivity && ((VideoFeedActivity) context).isReplyHidden()) {
                replyIcon.setVisibility(View.GONE);
            } else {
                replyIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Only the current card reacts. In picture-in-picture it hides everything and tells the
     * presenter the cards changed, otherwise it restores the overlays.
     */
    private void updatePipState() {
        if (isCurrentCard()) {
            if (isInPipMode()) {
                hideAllContent();
                presenter.onCardsChanged();
            } else {
                showAllContent();
            }
        }
    }

    /**
     * Used when remote config forces the bottom view. The more icon is shown even when controls
     * are hidden.
     */
    private void showControls() {
        if (!isControlsHidden()) {
            topGroup.setVisibility(View.VISIBLE);
            updateActionIcons();
        }

        moreIcon.setVisibility(View.VISIBLE);
    }

    /**
     * Compares the card state case-insensitively with the UNPUBLISHED and ADMIN_DELETED names to
     * pick the banner style. Any other state hides the banner.
     */
    private void updateStateView() {
        if (cardItem != null && (State.UNPUBLISHED.getString().equalsIgnoreCase(cardItem.getState()) ||
                State.ADMIN_DELETED.getString().equalsIgnoreCase(cardItem.getState()))) {

            if (State.UNPUBLISHED.getString().equalsIgnoreCase(cardItem.getState())) {
                stateTextConatiner.setBackgroundResource(R.drawable.plus_animated_vector_reverse);
                questionIcon.setImageResource(R.drawable.ic_public_app_accent_large_icon);
            } else if (State.ADMIN_DELETED.getString().equalsIgnoreCase(cardItem.getState())) {
                stateTextConatiner.setBackgroundResource(R.drawable.plus_bbg);
                questionIcon.setImageResource(R.drawable.ic_public_app_accent_large_icon1);
            }

            stateTextConatiner.setVisibility(View.VISIBLE);
            stateText.setText(String.format("%s", cardItem.getStateText()));
        } else {
            stateTextConatiner.setVisibility(View.GONE);
        }
    }

    /**
     * With two replies the map becomes {"0": card, "1": replies[0], "2": replies[1]}. With null
     * replies only "0" is added, and it is added even when card is null. The local cardItem
     * shadows the field.
     */
    private void populateCards(List<GenericCard> replies, GenericCard card) {
        cardsByIndex.clear();

        for (int i = 0; i < (1 + (replies != null ? replies.size() : 0)); i ++) {
            CardWrapper cardItem;
            if (i == 0) {
                cardItem = new CardWrapper(card);
            } else {
                cardItem = new CardWrapper(replies.get(i - 1));
            }

            cardsByIndex.put(i + "", cardItem);
        }
    }

    /**
     * A card's own sponsored text replaces the default localized label.
     */
    private String getSponsoredLabel() {
        String text = AppUtils.getString(context, R.string.settings_notifications_label_mr);
        if (cardItem != null && !TextUtils.isEmpty(cardItem.getSponsoredText())) {
            text = cardItem.getSponsoredText();
        }

        return  text;
    }

    /**
     * Following or joined shows the done label in the disabled color, hides the button when
     * checkAgain is true and drops any pending follow animation. Otherwise it shows the follow or
     * join label in the accent color and makes the button visible.
     */
    private void updateFollowButton(boolean checkAgain) {
        // && binds tighter than ||, so this reads (following a user) or (joined a group).
        if (isFollowingUser && !isGroupCard || (isGroupCard && isJoinedGroup)) {
            followUserBt.setText(AppUtils.getString(context, isGroupCard ? R.string.gst_pincode : R.string.feedback_pop_up_subtitle_hi));
            followUserBt.setTextColor(ContextCompat.getColor(context, R.color.button_disable));

            if (checkAgain) {
                followGroup.setVisibility(View.GONE);
            }

            if (handler != null) {
                handler.removeCallbacks(pendingRunnable);
            }

            if (splashAnimation != null) {
                splashAnimation.setAnimationListener(null);
                splashAnimation.cancel();
            }
        } else {
            followUserBt.setText(AppUtils.getString(context, isGroupCard ? R.string.gst_name_ta : R.string.feedback_as));
            followUserBt.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
            followGroup.setVisibility(View.VISIBLE);
        }
    }

    private void bindAuthor() {
        String link;
        if (isGroupCard) {
            // The local groupInfo shadows the field and is parsed again from the card's JSON.
            SearchGroup groupInfo = new Gson().fromJson(cardItem.getGroupInfoString(), SearchGroup.class);

            isUserVerified = false;

            verifiedIconViewGroup.setVisibility(View.GONE);

            userIcon.setVisibility(View.VISIBLE);

            groupIndicator.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(cardItem.getDisplayName())) {
                bioTv.setText(AppUtils.getFormattedString(context, R.string.poll_undermoderation_pa, cardItem.getDisplayName()));
                bioTv.setVisibility(View.VISIBLE);
            } else if (!TextUtils.isEmpty(authorHandle)) {
                bioTv.setText(AppUtils.getFormattedString(context, R.string.poll_undermoderation_pa, "@" + authorHandle));
                bioTv.setVisibility(View.VISIBLE);
            } else {
                bioTv.setVisibility(View.GONE);
            }

            if (groupInfo != null && !TextUtils.isEmpty(groupInfo.getName())) {
                authorNameTv.setText(groupInfo.getName());
            } else {
                authorNameTv.setText("");
            }

            GlideApp.with(MainApplication.getInstance().getApplicationContext())
                    .load(groupInfo != null ? groupInfo.getImageUrl() : "")
                    .apply(new RequestOptions().s0(new MultiTransformation<>(new CircleCrop())))
                    .k(R.drawable.ic_gallery_selected)
                    .c0(R.drawable.ic_gallery_selected)
                    .into(userIcon);
        } else if (shouldShowUserInfo()){
            Gson gson = new Gson();

            groupIndicator.setVisibility(View.GONE);

            UserProfile userInfo = gson.fromJson(cardItem.getUserInfoString(), UserProfile.class);

            isUserVerified = userInfo != null ? userInfo.isUserVerified() : false;

            if (isUserVerified) {
                // The badge style depends on the user's verification value, with 0 used when no
                // profile parsed.
                ActivityUtils.setTickBadge(verifiedBadge, userInfo != null ? userInfo.getUserVerifiedValue() : 0);
                verifiedIconViewGroup.setVisibility(View.VISIBLE);
            } else {
                verifiedIconViewGroup.setVisibility(View.GONE);
            }

            userIcon.setVisibility(View.VISIBLE);

            if (userInfo != null && !TextUtils.isEmpty(userInfo.getBio())) {
                // The possessive \s++$ removes only trailing whitespace, so "Chef  \n" becomes
                // "Chef". Sponsored cards then get "label | bio".
                link = userInfo.getBio().replaceFirst("\\s++$", "");
                link = (cardItem.isSponsored() ? getSponsoredLabel() + " | " : "") + link;
                bioTv.setText(link);
                bioTv.setVisibility(View.VISIBLE);
            } else if (cardItem.isSponsored()) {
                bioTv.setText(getSponsoredLabel());
                bioTv.setVisibility(View.VISIBLE);
            } else {
                bioTv.setVisibility(View.GONE);
            }

            if (userInfo != null && !TextUtils.isEmpty(userInfo.getName())) {
                authorNameTv.setText(userInfo.getName());
            } else {
                authorNameTv.setText("@" + authorHandle);
            }

            GlideApp.with(MainApplication.getInstance().getApplicationContext())
                    .load(userInfo != null ? userInfo.getPhotoUrl() : "")
                    .apply(new RequestOptions().s0(new MultiTransformation<>(new CircleCrop())))
                    .k(R.drawable.ic_send)
                    .c0(R.drawable.ic_send)
                    .into(userIcon);
        } else {
            isUserVerified = false;

            verifiedIconViewGroup.setVisibility(View.GONE);
            userIcon.setVisibility(View.GONE);
            groupIndicator.setVisibility(View.GONE);
            bioTv.setVisibility(View.GONE);

            if (MainApplication.getConfig().isFollowEnabled()) {
                authorNameTv.setVisibility(View.VISIBLE);
                followGroup.setVisibility(View.VISIBLE);
                authorNameTv.setText("@" + authorHandle);
            } else {
                followGroup.setVisibility(View.GONE);
                authorNameTv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Creates the Handler on first use with the calling thread's looper, then posts
     * pendingRunnable after 1000 ms or immediately.
     */
    private void scheduleFollowAnimation(boolean startWithDelay) {
        if (splashAnimation == null) {
            return;
        }

        if (handler == null) {
            handler =  new Handler();
        }

        handler.postDelayed(pendingRunnable, startWithDelay ? 1000 : 0);
    }

    /**
     * Logged-out users go to login with the FOLLOW action. Otherwise, with a target id, it flips
     * the state, updates the button, logs, stores the value in Realm and broadcasts it to other
     * views of the same author.
     */
    private void toggleFollow() {
        if (!UserDataHelper.isLoggedIn()) {
            AnalyticsLogger.logLabelButtonClick("LOGIN_FROM_FOLLOW");
            AppUtils.startLoginFlow((Activity) context, UserAction.FOLLOW.getString());
            return;
        }
        if (!TextUtils.isEmpty(targetId)) {
            isFollowingUser = !isFollowingUser;
            updateFollowButton(false);

            AnalyticsLogger.logFollowUser(targetId, isFollowingUser, "FEED");
            RealmHelper.getInstance().setUserFollowing(targetId, isFollowingUser);
            EventBus.getDefault().post(new FollowStatusChangedEvent(targetId, isFollowingUser));
        }
    }

    /**
     * Stops all three animation sources: the button's ViewPropertyAnimator, the splash animation
     * and its listener, and the pending runnable on the handler.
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
            handler.removeCallbacks(pendingRunnable);
        }
    }

    /**
     * Mirrors toggleFollow for groups, but updates the button only after storing and broadcasting
     * the new state.
     */
    private void toggleGroupJoin() {
        if (!UserDataHelper.isLoggedIn()) {
            AnalyticsLogger.logLabelButtonClick("LOGIN_FROM_JOIN_GROUP");
            AppUtils.startLoginFlow((Activity) context, UserAction.JOIN_GROUP.getString());
            return;
        }
        if (!TextUtils.isEmpty(targetId)) {
            isJoinedGroup = !isJoinedGroup;
            AnalyticsLogger.logJoinGroup(targetId, isJoinedGroup, "GROUP_FEED");
            RealmHelper.getInstance().setJoinGroup(targetId, isJoinedGroup);
            EventBus.getDefault().post(new GroupStatusChangedEvent(targetId, isJoinedGroup));

            updateFollowButton(false);
        }
    }

    /**
     * Logged-out users go to login, and blocked authors get a toast. Otherwise the like flips with
     * an animation, the count is clamped so unliking at 0 stays 0, and the new state is broadcast,
     * saved in Realm and logged.
     */
    private void toggleLike() {
        if (!UserDataHelper.isLoggedIn()) {
            AppUtils.startLoginFlow((Activity) context, UserAction.LIKE.getString());
            return;
        }

        if (cardItem == null) {
            return;
        }
        if (cardItem.isUserBlocked()) {
            ActivityUtils.showToast(context, AppUtils.getString(context, R.string.top_mr));
            return;
        }
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.like_anim);
        likeIcon.startAnimation(animation);

        isLiked = !isLiked;
        likeCount = Math.max(0, isLiked ? likeCount + 1 : likeCount - 1);

        updateLikeIcon();
        likeCountTv.setText(AppUtils.formatCount(likeCount, 0));

        EventBus.getDefault().post(new LikeCacheHolder(new LikeCacheModel(cardItem.getCardId(), isLiked, likeCount)));
        RealmHelper.getInstance().saveLike(cardItem.getCardId(), isLiked, likeCount);
        AnalyticsLogger.logVideoLike(cardItem.getCardId(), isLiked);
    }

    /**
     * Renders cardsByIndex at currentIndex. A missing card, id, card id or thumbnail gives the
     * error state, which still shows the title, summary, CTA and share when a title exists.
     * Otherwise the steps run in order: resolve the group or author target, fill the header, then
     * set title, summary, CTA and byline, seed follow, like, save and counts, load the image and
     * set the state banner.
     */
    private void bindCard(boolean isDetached) {
        bindTimeMillis = System.currentTimeMillis();
        isDarkTheme = MainApplication.isDarkTheme();
        cardItem = cardsByIndex.get(currentIndex + "");
        if (cardItem == null || cardItem.getCard() == null || TextUtils.isEmpty(cardItem.getCard().getId()) ||
                TextUtils.isEmpty(cardItem.getCardId()) || TextUtils.isEmpty(cardItem.getThumbUrl())) {
            isEmptyState = false;
            showErrorState();
            if (cardItem != null && cardItem.getCard() != null && !TextUtils.isEmpty(cardItem.getTitle())) {
                setVideoTitle(cardItem.getTitle());
                if (!TextUtils.isEmpty(cardItem.getSummary())) {
                    setSummary(cardItem.getSummary());
                }
                setupCta();
                shareIcon.setVisibility(cardItem.isDisableShare() ? View.GONE : View.VISIBLE);
            }
            return;
        }
        showContent();

        authorHandle = cardItem.getAuthorName();
        if (!TextUtils.isEmpty(authorHandle)) {
            authorHandle = authorHandle.replaceAll("\n", " ");
        }
        isGroupCard = cardItem.shouldShowGroupInfo();
        if (isGroupCard) {
            // If the group JSON does not parse, the card falls back to a user card targeting the
            // author.
            groupInfo = new Gson().fromJson(cardItem.getGroupInfoString(), SearchGroup.class);
            if (groupInfo != null) {
                targetId = groupInfo.getId();
            } else {
                isGroupCard = false;
                targetId = cardItem.getAuthorId();
            }
        } else {
            targetId = cardItem.getAuthorId();
        }

        bindAuthor();

        final boolean hideUserInteractions = cardItem.isReply();
        videoTitle.setVisibility(View.VISIBLE);
        // Replies hide the sub-detail line. The byline logic below can make it visible again when
        // a byline exists.
        subDetailView.setVisibility(!hideUserInteractions ? View.VISIBLE : View.GONE);

        isUserPost = cardItem.isUserPost();
        updateActionIcons();
        // The title must be set before linkifyByLine, because it creates the mentionMap that the
        // byline adds to.
        setVideoTitle(cardItem.getTitle());
        setSummary(cardItem.getSummary());
        setupCta();

        boolean shouldShowByLine = false;
        CharSequence byLine = "";

        if (!TextUtils.isEmpty(cardItem.getByLine())) {
            byLine = linkifyByLine(cardItem.getByLine());
            shouldShowByLine = true;
        }

        if (shouldShowByLine) {
            CharSequence tempLine = "";
            // tempLine starts empty, so no separator is added and the sub-detail text is the
            // linkified byline alone.
            tempLine = TextUtils.concat(tempLine, !TextUtils.isEmpty(tempLine) ? " | " : "", byLine);
            subDetailView.setText(tempLine);
            subDetailView.setVisibility(View.VISIBLE);
        } else {
            subDetailView.setVisibility(View.GONE);
        }

        tagsList = cardItem.getTagsList();

        // Collapse the title when it is empty
        if (!hideUserInteractions) {
            // Zero max and min lines collapse an empty title so it takes no vertical space.
            if (TextUtils.isEmpty(videoTitle.getText().toString())) {
                videoTitle.setMaxLines(0);
                videoTitle.setMinLines(0);
            } else {
                videoTitle.setMaxLines(4);
                videoTitle.setMinLines(1);
            }
        }

        if (!shouldShowFollow()) {
            hideFollow();
        } else {
            if (isGroupCard) {
                // The stored toggle for this target wins over the card's server value, so taps
                // made elsewhere in the app show here.
                isJoinedGroup = AppUtils.getStoredToggle(targetId, cardItem.isGroupFollowing());
            } else {
                isFollowingUser = AppUtils.getStoredSetFlag(targetId, cardItem.isUserFollowing());
            }
            updateFollowButton(true);
        }
        verifiedBadge.setVisibility(isUserVerified ? View.VISIBLE : View.GONE);

        isLiked = AppUtils.getStoredStringFlag(cardItem.getCardId(), cardItem.isLike());
        updateLikeIcon();

        updateSaveIcon(RealmHelper.getInstance().isBookmarked(cardItem.getCardId()));

        likeCount = cardItem.getLikeCount();
        updateCounts();
        videoUrl = cardItem.getVideoUrl();
        // Remote config can force the controls on regardless of visibility events.
        if (RemoteConfigManager.getInstance().isAlwaysShowBottomView()) {
            showControls();
        }
        loadCardImage();

        updateStateView();
    }

    /**
     * Loads only when the card bundle has a "data" sub-bundle, using image_url or the thumbnail
     * when that is empty. The ratio string is 1/hwRatio, for example 0.5625 gives "1.7777778",
     * which sets the image's shape to match the card.
     */
    private void loadCardImage() {
        final Bundle bundle = cardItem.getBundle();
        if (bundle != null && bundle.getBundle("data") != null) {
            String url = bundle.getBundle("data").getString("image_url");
            url = TextUtils.isEmpty(url) ? cardItem.getThumbUrl() : url;

            float aspectRatio = cardItem.getCard().getHwRatio();
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) cardImage.getLayoutParams();
            params.dimensionRatio = (1f / aspectRatio) + "";
            cardImage.setLayoutParams(params);

            cardImage.setDisplayType(0);
            Glide.with(context).load(url).into(cardImage);
        }
    }

    /**
     * Expects a NewsCard and loads its replies from Realm before delegating to setCard.
     */
    @Override
    public void bind(Card card, int position) {
        GenericCard genericCard = ((NewsCard) card).getCard();
        setCard(card, position, RealmHelper.getInstance().getRepliesOf(genericCard));
    }

    /**
     * Records the position and reply paging data, fills cardsByIndex and binds it, then binds both
     * bars with the parent's bundle. Registration happens last, with a check that prevents
     * EventBus from rejecting a second register for the same subscriber.
     */
    public void setCard(Card card, int position, List<GenericCard> replies) {
        final GenericCard genericCard = ((NewsCard) card).getCard();
        isLoadingReplies = false;
        cardPosition = position;
        isBound = true;

        replyOffset = genericCard == null ? "" : genericCard.getReplyOffset();
        replyCount = genericCard == null ? 0 : genericCard.getReplyCount();

        populateCards(replies, genericCard);
        bindCard(false);

        Bundle bundle;
        if (cardsByIndex != null && cardsByIndex.get("0") != null) {
            bundle = cardsByIndex.get("0").getBundle();
        } else if (genericCard == null) {
            bundle = new Bundle();
        } else {
            bundle = AppUtils.parseBundle(genericCard.getDataStr());
        }

        topBarView.bind(context, genericCard, position, null, bundle, true);
        bottomBarView.bind(context, genericCard, position, null, bundle);

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Opens SingleCardActivity for the guideline card id. An empty id does nothing.
     */
    private void openGuidelineCard(final String guideLineCardId, final String guideLineWord) {
        if (TextUtils.isEmpty(guideLineCardId)) {
            return;
        }

        Intent intent = new Intent(context, SingleCardActivity.class);
        intent.putExtra("guideline_card_id", guideLineCardId);
        context.startActivity(intent);
    }

    /**
     * Logs the click with source "video_title" and opens the hashtag page with both the resolved
     * id and the tag text.
     */
    private void openHashTag(final String hashId, final String hashTag) {
        AnalyticsLogger.logHashtagClick(hashId, hashTag, "video_title");
        Intent intent = new Intent(context, HashTagActivity.class);
        intent.putExtra("hash_id", hashId);
        intent.putExtra("hash_tag", hashTag);
        context.startActivity(intent);
    }

    /**
     * An empty link does nothing. Links set to stay inside the app post a FocusAnimation event
     * instead of opening a browser. With preferChrome it offers a chooser of a Chrome-targeted
     * intent and a generic one, and starts the generic one if no chooser is built. Any failure,
     * such as no activity to handle the intent, is logged.
     */
    private void openCtaLink(String link, boolean openOutside, boolean preferChrome) {
        try {
            if (TextUtils.isEmpty(link)) {
                return;
            }
            if (!openOutside) {
                EventBus.getDefault().post(new FocusAnimation(link, null, null, 52, null, FocusHelper.FocusType.FULL_STORY_FOCUS));
                return;
            }
            if (preferChrome) {
                // Try Chrome first, fall back to any browser
                Intent chromeIntent = IntentLauncher.buildViewIntent(link);
                chromeIntent.setPackage("com.android.chrome");
                Intent fallbackIntent = IntentLauncher.buildViewIntent(link);
                Intent[] intents = {chromeIntent, fallbackIntent};
                Intent chooserIntent = IntentLauncher.createChooser((Activity) context, Arrays.asList(intents));
                if (chooserIntent == null) {
                    context.startActivity(fallbackIntent);
                } else {
                    context.startActivity(chooserIntent);
                }
            } else {
                IntentLauncher.openUrl(context, link);
            }
        } catch (Exception e) {
            AppLogger.log(e);
        }
    }

    /**
     * Logs the click and opens the other user's profile with the id and the "@" name.
     */
    private void openProfile(final String userId, String userName) {
        AnalyticsLogger.logUsernameClick(userId, userName, "video_title");

        Intent intent = new Intent(context, OtherPersonProfileActivity.class);
        intent.putExtra(OtherPersonProfileActivity.USER_ID, userId);
        intent.putExtra(OtherPersonProfileActivity.USER_NAME, userName);

        context.startActivity(intent);
    }

    /**
     * The id and name are only logged. GroupPageActivity receives the group through a sticky
     * ContentHolder posted before the start.
     */
    private void openGroupPage(final String groupId, final String groupName) {
        AnalyticsLogger.logGroupNameClick(groupId, groupName, "video_title");

        Intent intent = new Intent(context, GroupPageActivity.class);
        EventBus.getDefault().postSticky(new ContentHolder(groupInfo));

        context.startActivity(intent);
    }

    /**
     * isInPictureInPictureMode exists only on newer API levels, so the AppUtils check guards the
     * call and older devices report false.
     */
    private boolean isInPipMode() {
        if (AppUtils.hasPictureInPicture()) {
            return ((Activity) context).isInPictureInPictureMode();
        }

        return false;
    }

    /**
     * Drops the first character and matches the token with or without its prefix,
     * case-insensitively, against each entry's Pair.second. It returns the first matching key, or
     * null. For example, "#News" matches an entry whose second value is "news" or "#news". Callers
     * pass non-empty tokens.
     */
    private String resolveMentionKey(final String trimmedValue) {
        String resolvedKey = null;
        String mentionValue = trimmedValue.substring(1, trimmedValue.length());
        if (mentionMap != null) {
            for (String key : mentionMap.keySet()) {
                if (mentionValue.equalsIgnoreCase(mentionMap.get(key).second) || trimmedValue.equalsIgnoreCase(mentionMap.get(key).second)) {
                    resolvedKey = key;
                    break;
                }
            }
        }
        return resolvedKey;
    }

    /**
     * Runs after layout. It returns if recycle cleared the card meanwhile. For example, with
     * maxLines 3 and a five-line measured summary, it shows the truncated HTML and sets
     * isSummaryTruncated so a tap opens the full text.
     */
    private void applySummaryText(String summaryText) {
        if (cardItem == null) {
            return;
        }

        int maxLines = cardItem.getSummaryMaxLines();

        if (tempSummaryView.getLineCount() > maxLines && !isSummaryDisabled) {
            summaryView.setText(Html.fromHtml(truncateSummary(summaryText, maxLines)));
            isSummaryTruncated = true;
        } else {
            summaryView.setText(summaryText);
            isSummaryTruncated = false;
        }
    }
}
