/*
 * Shows one card, fetched by an id passed in the launching intent, with its replies, a
 * save/edit/delete bottom sheet and a web-page overlay. onCreate checks the id and starts a load
 * task. The matching card is taken from CardBundle events in onGuidelineApiTask, and showCard
 * builds and binds a card view for it in videoContainer. All EventBus handlers run only between
 * onResume and onPause, because the activity registers and unregisters there. The open sheet is
 * detected by the shadow reaching full alpha. Replies are cached per parent id and change through
 * reply events and deletions.
 */
package com.daltavex.video_public.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daltavex.video_public.R;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AnalyticsLogger;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.helpers.CardViewTracker;
import com.daltavex.video_public.helpers.Constants;
import com.daltavex.video_public.helpers.FocusAnimation;
import com.daltavex.video_public.helpers.FocusHelper;
import com.daltavex.video_public.helpers.RealmHelper;
import com.daltavex.video_public.helpers.ActivityUtils;
import com.daltavex.video_public.models.CardWrapper;
import com.daltavex.video_public.models.FeedItem;
import com.daltavex.video_public.models.GenericCard;
import com.daltavex.video_public.models.UserAction;
import com.daltavex.video_public.models.cards.Card;
import com.daltavex.video_public.models.cards.NewsCard;
import com.daltavex.video_public.ui.FullVideoCardView;
import com.daltavex.video_public.ui.ImageCardView;
import com.daltavex.video_public.ui.VerticalCardView;
import com.daltavex.video_public.ui.VideoCardView;
import com.daltavex.video_public.ui.YoutubeVideoCardView;
import com.daltavex.video_public.ui.customviews.CustomCardView;
import com.daltavex.video_public.ui.customviews.CustomTabFragment;
import com.daltavex.video_public.ui.videoplayer.YoutubeNativeVideoView;
import com.firebase.ui.auth.IdpResponse;
import com.google.android.exoplayer2.SimpleExoPlayer;

import app.cards.callbacks.BaseCardItem;
import app.cards.callbacks.BaseCardPresenter;
import app.cards.callbacks.CardListPresenter;
import app.cards.callbacks.CardPlayerCallback;
import app.cards.callbacks.HomeFeedCallbacks;
import app.cards.callbacks.CardDeletedCallback;
import app.cards.callbacks.StringResultCallback;

import app.media.CardBundle;
import app.media.CardRepliesEvent;
import app.media.FeedDimensions;
import app.media.IdTextPair;
import app.media.CloseFullStoryEvent;
import app.media.TagHolder;
import app.media.UserDataHelper;

import tasks.DeletePostTask;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import bridge.BridgeMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SingleCardActivity extends AppCompatActivity implements CardPlayerCallback, CardDeletedCallback, CardListPresenter, StringResultCallback, HomeFeedCallbacks {

    /**
     * Dimmed backdrop behind the bottom sheet. Its alpha reaching exactly 1 is the test
     * closeBottomViewIfShown and onBackPressed use to decide that the sheet is open.
     */
    @BindView(R.id.shadow) View shadowView;

    @BindView(R.id.home_bottom_view) LinearLayout bottomView;

    @BindView(R.id.cancel_bt) TextView cancelBt;

    @BindView(R.id.delete_bt) TextView deleteBt;

    @BindView(R.id.edit_bt) TextView editBt;

    @BindView(R.id.save_bt) TextView saveBt;

    @BindView(R.id.loading_indicator) View loadingIndicator;

    @BindView(R.id.player_view) FrameLayout videoContainer;

    @BindView(R.id.full_story_container) FrameLayout fullStoryContainer;

    /**
     * Out-animation name kept from the last FocusAnimation. hideFullStory uses it when no name is
     * given, and falls back to GROW_OUT while it is null.
     */
    private String animOut;

    /**
     * Attached to each close animation so the sheet and shadow go GONE whether the animation
     * finishes or is cut short. Without it they would stay in the layout at zero shadow alpha.
     */
    Animator.AnimatorListener bottomHideListener = new AnimatorListenerAdapter() {
        public void onAnimationCancel(Animator animation) {
            shadowView.setVisibility(View.GONE);
            bottomView.setVisibility(View.GONE);
        }

        public void onAnimationEnd(Animator animation) {
            shadowView.setVisibility(View.GONE);
            bottomView.setVisibility(View.GONE);
        }
    };

    /**
     * The single card view made in showCard. It is null until the card arrives, so callers either
     * check it or use isFeedCardView, which is false for null.
     */
    private BaseCardItem cardView;

    /**
     * Read from the intent extra and handed to the card view through setVisible when the card is
     * built.
     */
    private boolean showFullSummary;

    /**
     * guidelineCardId selects the card out of a CardBundle. cardType starts from the intent,
     * defaulting to empty, and is overwritten by the loaded card's type in showCard.
     */
    private String guidelineCardId, cardType;

    /**
     * Created in onCreate only after the id check passes, so it stays null when the intent carries
     * no id; every use checks for null.
     */
    private CardViewTracker videoHelper;

    /**
     * Replies keyed by parent card id. showCard stores a list here, which may be null, reply
     * events replace or append to it, and removeReply trims it after a deletion.
     */
    private Map<String, ArrayList<GenericCard>> repliesByParent = new LinkedHashMap<>();

    /**
     * True while the web overlay is shown. onBackPressed reads it to decide whether back closes
     * the overlay rather than the screen.
     */
    private boolean fullStoryOpen;

    /**
     * currentCard is the loaded card and holds the reply count and offset; wrappedCard is the
     * NewsCard wrapper bound to the view and reported to the tracker.
     */
    private GenericCard currentCard;

    private Card wrappedCard;

    /**
     * Post picked by the last onItemChanged; the save, delete and edit buttons act on it.
     */
    private FeedItem selectedPost;

    /**
     * Kept so onDestroy can detach bottomHideListener from a close animation that may still be
     * running.
     */
    private AnimatorSet closeAnimator;

    /**
     * Set in onPause and cleared in onResume; isSeekAllowed refuses seeks while it is true.
     */
    private boolean isPaused;

    /**
     * Created on first request in getYoutubePlayer and released in onDestroy.
     */
    YoutubeNativeVideoView youtubePlayer;

    /**
     * Tells a presenter-type card view that the sheet has closed. It does nothing before a card is
     * shown or for views that are not BaseCardPresenter.
     */
    private void refreshCardView() {
        if (cardView != null) {
            if(isFeedCardView()) {
                ((BaseCardPresenter)cardView).onBottomViewClosed();
            }
        }
    }

    /**
     * Ignores the outcome and message and only dismisses whatever dialog fragment is up, such as
     * the wait dialog opened in onActivityResult before loginUser.
     */
    @Override
    public void onStringResult(boolean success, boolean fromProfile, String msg) {
        ActivityUtils.dismissDialogFragment(this);
    }

    @Override
    public void onCloseRequested() {
        finish();
    }

    @Override
    public void onExitRequested() {
        finish();
    }

    /**
     * Forwards the change to the tracker together with the current picture-in-picture state. It is
     * ignored when the tracker was never created.
     */
    @Override
    public void onCardChanged(int position, boolean isSwipeUp, Card card) {
        if(videoHelper != null) {
            videoHelper.onCardChanged(position, isSwipeUp, card, isInPictureInPictureMode());
        }
    }

    /**
     * Does not report playback. It closes the bottom sheet if it is fully shown and returns true
     * only in that case, so every call can change the UI.
     */
    @Override
    public boolean isPlaying() {
        return closeBottomViewIfShown();
    }

    /**
     * Removes the first cached reply whose id matches case-insensitively from the parent's list,
     * then lowers the card's reply count. It expects repliesByParent to hold a list for that
     * parent id; position is not used.
     */
    private void removeReply(CardWrapper card, int position) {
        Iterator<GenericCard> iterator = repliesByParent.get(card.getParentId()).iterator();
        while(iterator.hasNext()) {
            GenericCard next = iterator.next();
            if (next.getId().equalsIgnoreCase(card.getCardId())) {
                iterator.remove();
                break;
            }
        }
        // The count drops by one whether or not a matching reply was found; for example, 5 becomes
        // 4.
        currentCard.setReplyCount(currentCard.getReplyCount() - 1);
        if(cardView != null) {
            // Sends the trimmed list with replace set, so the presenter swaps its replies for the
            // cache rather than appending, and then asks it to redraw them.
            if (isFeedCardView()) {
                ((BaseCardPresenter)cardView).updateReplies(currentCard, repliesByParent.get(card.getParentId()), true);
            }
            if(isFeedCardView()) {
                ((BaseCardPresenter) cardView).refreshReplies();
            }
        }
    }

    @Override
    public void onMuteChanged(boolean isMuted) {
    }

    /**
     * Cleanup runs only for a deletion the caller marks as old with a non-null item. A reply is
     * also dropped from the cache, and every such item is marked as a feed change and loses its
     * bookmark. The dialog is always dismissed, and the screen closes only when a non-reply item
     * was deleted; a null item leaves it open.
     */
    @Override
    public void onCardDeleted(boolean isOld, CardWrapper item, int position) {
        if (isOld && item != null) {
            if (item.isReply()) {
                removeReply(item, position);
            }
            // Marks the feed as changed, so other screens that check this preference can reload.
            MainApplication.getUserPrefs().setFeedDirty(true);
            RealmHelper.getInstance().setBookmark(item.getCardId(), false);

        }
        ActivityUtils.dismissDialogFragment(this);
        if (item != null && !item.isReply()) {
            finish();
        }
    }

    @Override
    public void onCardPlay(GenericCard card, int position, String analyticsClickType) {
        // Delegates to the tracker's shareCard with this activity, the card, its position and the
        // click type. Without a tracker the call is dropped.
        if(videoHelper != null) {
            videoHelper.shareCard(this, card, position, analyticsClickType, true);
        }
    }

    /**
     * Tag clicks, text changes, scroll ends and feed refreshes need no handling on this screen, so
     * these callbacks are empty.
     */
    @Override
    public void onTagClicked(@NonNull BridgeMessage message, @NonNull String title) {

    }

    @Override
    public void onTextChanged(String text) {

    }

    /**
     * Only one card is ever held on this screen.
     */
    @Override
    public int getTotalCardsInMemory() {
        return 1;
    }

    @Override
    public void onFullStoryHidden() {

    }

    @Override
    public void onScrollEnd() {

    }

    @Override
    public void onFeedRefresh() {

    }

    /**
     * Creates the player on first use and returns the same instance afterwards, so the card view
     * and onDestroy share a single player.
     */
    @Override
    public YoutubeNativeVideoView getYoutubePlayer() {
        if (youtubePlayer != null) return youtubePlayer;
        youtubePlayer = new YoutubeNativeVideoView(this);
        return youtubePlayer;
    }

    /**
     * The platform method exists only from Oreo, so older versions always report false.
     */
    @Override
    public boolean isInPictureInPictureMode() {
        if (AppUtils.isOreoOrAbove()) {
            return super.isInPictureInPictureMode();
        }
        return false;
    }

    /**
     * This screen keeps no ad player: a player passed in is dropped, and the getter returns null.
     */
    @Override
    public void setAdVideoPlayer(SimpleExoPlayer player) {

    }

    @Override
    public SimpleExoPlayer getAdVideoPlayer() {
        return null;
    }

    @Override
    public void onPlayerRelease() {

    }

    /**
     * Always false, with curPos ignored.
     */
    @Override
    public boolean isPlayingAt(int curPos) {
        return false;
    }

    /**
     * Plays a named enter or exit animation on view. Each branch first sets the full start state
     * (translation, scale, alpha, visibility) so a repeated call never starts from where an
     * earlier animation stopped. Names are matched case-insensitively. Only FADE_IN sets a 400 ms
     * duration; the others keep the animator's default. An unknown name falls back to a plain fade
     * out when hide is true and a fade in otherwise.
     */
    public void animateView(final View view, String toAnim, boolean hide, Animator.AnimatorListener listener) {
        if (toAnim.equalsIgnoreCase("SHRINK_IN")) {
            // Starts a third of the screen height above its place, at double scale and nearly
            // transparent, and settles to normal. For a screen 1800 px tall, it starts at -600.
            view.setTranslationY(-(ActivityUtils.getScreenHeight(this) / 3f));
            view.setScaleX(2f);
            view.setScaleY(2f);
            view.setAlpha(0.1f);
            view.setVisibility(View.VISIBLE);
            view.animate().alpha(1f).scaleX(1f).scaleY(1f).translationY(0).setListener(listener);
        } else if (toAnim.equalsIgnoreCase("GROW_OUT")) {
            // The reverse of SHRINK_IN: it starts in place at half alpha, then grows to double
            // size and rises a third of the screen height while fading out.
            float translateYOffset = ActivityUtils.getScreenHeight(this) / 3f;
            view.setTranslationY(0f);
            view.setScaleX(1f);
            view.setScaleY(1f);
            view.setAlpha(0.5f);
            view.setVisibility(View.VISIBLE);
            view.animate().alpha(0f).scaleX(2f).scaleY(2f).translationY(-translateYOffset).setListener(listener);
        } else if (toAnim.equalsIgnoreCase("FADE_IN")) {
            view.setVisibility(View.VISIBLE);
            view.setAlpha(0f);
            view.animate().alpha(1f).setDuration(400).setListener(listener);
        } else if (toAnim.equalsIgnoreCase("FADE_OUT")) {
            // Made visible first so the fade can be seen even when the view had been hidden.
            view.setVisibility(View.VISIBLE);
            view.setAlpha(1f);
            view.animate().alpha(0f).setListener(listener);
        } else if (toAnim.equalsIgnoreCase("SLIDE_UP_IN")) {
            // Starts one full screen height below and slides up to its place at full size and
            // opacity.
            view.setTranslationY(ActivityUtils.getScreenHeight(this));
            view.setScaleX(1f);
            view.setScaleY(1f);
            view.setAlpha(1f);
            view.setVisibility(View.VISIBLE);
            view.animate().translationY(0).setListener(listener);
        } else if (toAnim.equalsIgnoreCase("SLIDE_DOWN_OUT")) {
            // Slides down by one full screen height without fading, so the view ends just off the
            // bottom edge.
            float translateYOffset = ActivityUtils.getScreenHeight(this);
            view.setTranslationY(0f);
            view.setScaleX(1f);
            view.setScaleY(1f);
            view.setAlpha(1f);
            view.setVisibility(View.VISIBLE);
            view.animate().translationY(translateYOffset).setListener(listener);
        } else if (hide) {
            view.setAlpha(1f);
            view.setScaleX(1f);
            view.setScaleY(1f);
            view.setTranslationX(0.0f);
            view.setTranslationY(0.0f);
            view.setRotation(0.0f);
            view.setRotationX(0.0f);
            view.setRotationY(0.0f);
            view.setVisibility(View.VISIBLE);
            view.animate().alpha(0f).setListener(listener);
        } else {
            view.setAlpha(0f);
            view.setScaleX(1f);
            view.setScaleY(1f);
            view.setTranslationX(0.0f);
            view.setTranslationY(0.0f);
            view.setRotation(0.0f);
            view.setRotationX(0.0f);
            view.setRotationY(0.0f);
            view.setVisibility(View.VISIBLE);
            view.animate().alpha(1f).setListener(listener);
        }

    }

    @Override
    public void onRefresh() {

    }

    /**
     * instanceof is false for null, so this also reports whether a card view exists yet.
     */
    private boolean isFeedCardView() {
        return cardView instanceof BaseCardPresenter;
    }

    /**
     * position is ignored; seeking is allowed whenever the activity is not paused.
     */
    @Override
    public boolean isSeekAllowed(long position) {
        return !isPaused;
    }

    @Override
    public void onItemPlay(CardWrapper item, boolean isEditable, int position) {

    }

    @Override
    public void onItemPause(CardWrapper wrapper, int position) {

    }

    /**
     * Uses exact equality with 1, so the sheet counts as shown only after its 80 ms opening
     * animation ends. During the animation this returns false and leaves the sheet alone.
     */
    public boolean closeBottomViewIfShown() {
        if (shadowView.getAlpha() == 1) {
            closeBottomView();
            refreshCardView();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onItemChanged(boolean isEditable, CardWrapper item, int position, boolean isUserPost) {
        // Wraps the long-pressed item with its flags. A null item gives a post that is not
        // editable and has an empty location name. The post is then shown in the sheet.
        selectedPost = new FeedItem(isEditable, item, position, isUserPost, item != null ? item.isEditable() : false, item != null ? item.getLocationName(): "");
        showBottomView(selectedPost);
    }

    public void showBottomView(FeedItem item) {
        // Delete shows only for the user's own post when the delete preference is on. Edit shows
        // only for the user's own editable post. The save label reflects the bookmark stored in
        // Realm.
        boolean isSaved = RealmHelper.getInstance().isBookmarked(item.getCardId());
        deleteBt.setVisibility(item.isUserPost() && MainApplication.getUserPrefs().isDeleteEnabled() ? View.VISIBLE : View.GONE);
        editBt.setVisibility(item.isUserPost() && item.isEditable() ? View.VISIBLE : View.GONE);
        saveBt.setText(AppUtils.getLocalizedString(this, isSaved ? R.string.unsave: R.string.save));
        deleteBt.setText(AppUtils.getLocalizedString(this, R.string.delete));
        cancelBt.setText(AppUtils.getLocalizedString(this, R.string.cancel));
        editBt.setText(AppUtils.getLocalizedString(this, R.string.edit));
        bottomView.setAlpha(0.0f);
        bottomView.setVisibility(View.VISIBLE);
        shadowView.setAlpha(0.0f);
        shadowView.setVisibility(View.VISIBLE);
        // Both views start at alpha 0. The shadow and the sheet fade in together while the sheet
        // slides up from its height below.
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(shadowView, View.ALPHA, shadowView.getAlpha(), 1.0f);
        // Before its first layout the sheet's measured height is 0, so 3000 px is used to start it
        // surely off screen. Once measured, its real height is used; for example, 240 px slides up
        // from 240.
        float y = 3000.0f;
        if (bottomView.getMeasuredHeight() != 0) {
            y = (float) bottomView.getMeasuredHeight();
        }
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(bottomView, View.TRANSLATION_Y, new float[]{y, 0.0f});
        ObjectAnimator anim3 = ObjectAnimator.ofFloat(bottomView, View.ALPHA, bottomView.getAlpha(), 1.0f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(new Animator[]{anim2, anim1, anim3});
        animatorSet.setDuration(80);
        animatorSet.start();
    }

    /**
     * The event fields carry the overlay settings: its name is the URL, its duration the height
     * percentage and its label the card id. An existing overlay fragment found by tag is reused
     * and told to load the new URL. Otherwise a new one is built from arguments. Either way the
     * fragment is put into the full-story container, revealed with an animation, and focus moves
     * to the event's focus type.
     */
    public void showCustomWebView(FocusAnimation event) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("CUSTOM_WEBVIEW_FRAGMENT");
        String url = event.getName();
        int heightPercentage = event.getDuration();
        String animOut = event.getOutAnimation();
        if (fragment == null) {
            fragment = new CustomTabFragment();
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            bundle.putInt("height", heightPercentage);
            bundle.putString("animOut", animOut);
            bundle.putBoolean("showOnlyCross", true);
            fragment.setArguments(bundle);
            // Only a newly created fragment is added to the back stack, so the single popBackStack
            // in hideFullStory removes it.
            fragmentTransaction.addToBackStack("CUSTOM_WEBVIEW_FRAGMENT");
        } else if (fragment instanceof CustomTabFragment) {
            ((CustomTabFragment) fragment).loadUrl(url, heightPercentage, animOut);
        }
        fragmentTransaction.replace(R.id.full_story_container, fragment, "CUSTOM_WEBVIEW_FRAGMENT");
        // Allowing state loss keeps the commit from throwing if the activity state has already
        // been saved.
        fragmentTransaction.commitAllowingStateLoss();
        fullStoryOpen = true;
        // Kept so a later back press or close event without a name leaves with the matching
        // animation.
        this.animOut = event.getOutAnimation();
        // A missing in-animation name defaults to SHRINK_IN. The null listener also clears any
        // listener a previous hide left on the container's animator.
        animateView(fullStoryContainer, TextUtils.isEmpty(event.getInAnimation()) ? "SHRINK_IN" : event.getInAnimation(), false, null);
        FocusHelper.getInstance().clearFocus();
        Bundle bundle = new Bundle();
        bundle.putString("card_id", event.getLabel());
        bundle.putString("url", url);
        FocusHelper.getInstance().setFocusWithExtras(this, event.getFocusType(), bundle);
    }

    /**
     * Fades the shadow from its current alpha to 0 and slides the sheet down by its measured
     * height over 80 ms. The sheet's own alpha is left as is, and bottomHideListener removes both
     * views at the end.
     */
    public void closeBottomView() {
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(shadowView, View.ALPHA, shadowView.getAlpha(), 0.0f);
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(bottomView, View.TRANSLATION_Y, new float[]{0.0f, (float) bottomView.getMeasuredHeight()});
        closeAnimator = new AnimatorSet();
        closeAnimator.playTogether(anim2, anim1);
        closeAnimator.addListener(bottomHideListener);
        closeAnimator.setDuration(80);
        closeAnimator.start();
    }


    @OnClick(R.id.cancel_bt)
    public void onCancelButtonClicked() {
        // Closes the sheet and tells the card view it closed, the same steps the back key takes.
        closeBottomView();
        refreshCardView();
    }

    /**
     * Needs a selected post with a card id. A signed-out user is sent to the login flow and
     * nothing is toggled. Otherwise the saved flag flips, is written as a Realm bookmark and
     * logged, and the sheet closes.
     */
    @OnClick(R.id.save_bt)
    public void onSaveBtClicked() {
        if(selectedPost == null || selectedPost.getCardId() == null) return;

        if(!UserDataHelper.isLoggedIn()) {
            AnalyticsLogger.logLabelButtonClick("LOGIN_FROM_SAVE");
            AppUtils.startLoginFlow(this, UserAction.REPORT.getString());
            return;
        }

        selectedPost.setCardSaved(!selectedPost.isCardSaved());
        RealmHelper.getInstance().setBookmark(selectedPost.getCardId(), selectedPost.isCardSaved());
        AnalyticsLogger.logSaveToGallery(selectedPost.getCardId() , selectedPost.isCardSaved());

        closeBottomView();
    }

    /**
     * Needs a selected post with a card id and a position other than -1. A progress dialog stays
     * up while the delete runs on the network executor. onCardDeleted, deletePostEvent and
     * failedToDeletePost each dismiss it.
     */
    @OnClick(R.id.delete_bt)
    public void onDeleteClicked() {
        if(selectedPost == null || selectedPost.getCardId() == null || selectedPost.getPosition() == -1) return;
        ActivityUtils.showDialogFragment(this, AppUtils.getLocalizedString(this, R.string.delete_opinion));
        DeletePostTask deletePostTask = new DeletePostTask(selectedPost.getModel(), selectedPost.getPosition(), this);
        deletePostTask.executeOnNetworkIO();
        AnalyticsLogger.logDeleteVideo(selectedPost);

        closeBottomView();
    }

    /**
     * Passes the post's media, text, location and promotion details to the edit screen. It relies
     * on selectedPost and its model being set, which holds when the sheet was opened through
     * onItemChanged.
     */
    @OnClick(R.id.edit_bt)
    public void onEditClicked() {
        AnalyticsLogger.logLabelButtonClick("EDIT_VIDEO");
        AppUtils.openEditPostScreen(this, selectedPost.getModel().getVideoUrl(), selectedPost.getLocationName(), selectedPost.getCardId(), selectedPost.getModel().getTitle(), selectedPost.getModel().getThumbUrl(), selectedPost.getModel().getCard().getHwRatio(), selectedPost.getModel().getCard().getPromotionalClientId(), selectedPost.getModel().getCard().getPromotionalClientName(), selectedPost.getModel().getCard().isInterviewNews(), selectedPost.getModel().getCard().getSummary());
    }

    /**
     * Handles the success event on the main thread. It marks the feed as changed, dismisses the
     * progress dialog, shows a toast and tells the card view the sheet closed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deletePostEvent(IdTextPair status) {
        MainApplication.getUserPrefs().setFeedDirty(true);
        ActivityUtils.dismissDialogFragment(this);
        ActivityUtils.showToast(this, AppUtils.getLocalizedString(this, R.string.reported_succesfully));
        refreshCardView();
    }

    /**
     * Failure path: it dismisses the dialog, shows the failure toast and restores the card view's
     * state, but leaves the feed flag unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void failedToDeletePost(TagHolder msg) {
        ActivityUtils.dismissDialogFragment(this);
        ActivityUtils.showToast(this, AppUtils.getLocalizedString(this, R.string.report_fail_msg));
        refreshCardView();
    }

    /**
     * An empty click handler still makes the sheet clickable, so taps on its background are taken
     * by the sheet and do not reach the views below it.
     */
    @OnClick(R.id.home_bottom_view)
    public void onBottomViewClicked() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FocusAnimation event) {
        showCustomWebView(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CloseFullStoryEvent holder) {
        // An empty value from the event makes hideFullStory use the remembered or default
        // out-animation.
        hideFullStory(holder.getValue());
    }

    /**
     * Closes the web overlay. An empty name falls back to animOut, then GROW_OUT. Teardown waits
     * for the exit animation to end: the web view is cleared, the container hidden and
     * fullStoryOpen reset. Focus returns to this screen at once, and one back-stack entry is
     * popped if any exist.
     */
    public void hideFullStory(String animateTo) {
        if(TextUtils.isEmpty(animateTo)) {
            animateTo = animOut == null ? "GROW_OUT" : animOut;
        }
        Animator.AnimatorListener listener = new Animator.AnimatorListener() {
            public void onAnimationStart(Animator animation) {
            }

            public void onAnimationEnd(Animator animation) {
                Fragment fragment = getSupportFragmentManager().findFragmentByTag("CUSTOM_WEBVIEW_FRAGMENT");
                if (fragment != null && fragment instanceof CustomTabFragment) {
                    ((CustomTabFragment) fragment).clearWebView();
                }
                fullStoryContainer.setVisibility(View.GONE);
                // Detaching here stops this teardown from running again at the end of a later
                // animation on the same container.
                fullStoryContainer.animate().setListener(null);
                fullStoryOpen = false;
            }

            public void onAnimationCancel(Animator animation) {
            }

            public void onAnimationRepeat(Animator animation) {
            }
        };
        // Starts a config fetch when the session has not loaded yet.
        if(!MainApplication.getUserPrefs().isSessionLoaded()) {
            MainApplication.getInstance().getAppComponent().getTaskManager().startConfigFetchTask(true, false);
        }
        animateView(fullStoryContainer, animateTo, true, listener);
        FocusHelper.getInstance().clearFocus();
        FocusHelper.getInstance().setFocus(this, FocusHelper.FocusType.SINGLE_CARD_FEED);
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        }
    }

    /**
     * Ignored until a card is shown. The reply count and offset are always taken from the event. A
     * replacing event, or one for a parent with no cached list, stores a fresh copy; otherwise the
     * page is appended, so 10 cached replies plus 5 become 15. The presenter gets only the event's
     * page and the replace flag, not the merged list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCardRepliesReceivedEvent(CardRepliesEvent event) {
        if (cardView != null) {
            if (currentCard != null) {
                currentCard.setReplyOffset(event.getReplyOffset());
                currentCard.setReplyCount(event.getReplyCount());
                if (event.getReplies() != null) {
                    ArrayList<GenericCard> stored = repliesByParent.get(currentCard.getId());
                    if (event.shouldReplace() || stored == null) {
                        repliesByParent.put(currentCard.getId(), new ArrayList<GenericCard>(event.getReplies()));
                    } else {
                        stored.addAll(event.getReplies());
                    }
                }
                if(isFeedCardView()) {
                    ((BaseCardPresenter) cardView).updateReplies(currentCard, event.getReplies(), event.shouldReplace());
                }
            }
        }
    }


    /**
     * Checks every card in the bundle against the requested id, case-insensitively, and shows each
     * match together with its replies from the bundle's keyed map. The replies are null when that
     * map is absent or has no entry for the id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGuidelineApiTask(CardBundle event) {
        if (!AppUtils.isCollectionEmpty(event.getCards())) {
            for (GenericCard card : event.getCards()) {
                if (card != null && card.getId().equalsIgnoreCase(guidelineCardId)) {
                    showCard(card, event.getCardsByKey() == null ? null : event.getCardsByKey().get(card.getId()));
                }
            }
        }
    }

    /**
     * Caches the card, its wrapper and its replies, then picks a view class by card type. In
     * layout mode 1 each view class gets false, and in any other mode true. WEB_MEDIA uses the
     * vertical view. CUSTOM_CARD always gets CustomCardView, and any other type falls back to
     * VideoCardView. For example, FULL_VIDEO in mode 1 gives FullVideoCardView(false).
     */
    private void showCard(GenericCard card, ArrayList<GenericCard> replies) {
        currentCard = card;
        wrappedCard = new NewsCard(card);
        repliesByParent.put(card.getId(), replies);

        cardType = card.getType();
        if (MainApplication.getUserPrefs().getCardLayoutMode() == 1) {
            if (cardType.equalsIgnoreCase(Constants.CardType.UGC_IMAGE.toString())) {
                cardView = new ImageCardView(false);
            } else if (cardType.equalsIgnoreCase(Constants.CardType.YOUTUBE_VIDEO.toString())) {
                cardView = new YoutubeVideoCardView(false);
            } else if (cardType.equalsIgnoreCase(Constants.CardType.FULL_VIDEO.toString())) {
                cardView = new FullVideoCardView(false);
            } else if (cardType.equalsIgnoreCase(Constants.CardType.VERTICAL_VIDEO.toString()) || cardType.equalsIgnoreCase(Constants.CardType.WEB_MEDIA.toString())) {
                cardView = new VerticalCardView(false);
            } else {
                if (cardType.equalsIgnoreCase(Constants.CardType.CUSTOM_CARD.toString())) {
                    cardView = new CustomCardView();
                } else {
                    cardView = new VideoCardView(false);
                }
            }
        } else {
            if (cardType.equalsIgnoreCase(Constants.CardType.UGC_IMAGE.toString())) {
                cardView = new ImageCardView(true);
            } else if (cardType.equalsIgnoreCase(Constants.CardType.YOUTUBE_VIDEO.toString())) {
                cardView = new YoutubeVideoCardView(true);
            } else if (cardType.equalsIgnoreCase(Constants.CardType.FULL_VIDEO.toString())) {
                cardView = new FullVideoCardView(true);
            } else if (cardType.equalsIgnoreCase(Constants.CardType.VERTICAL_VIDEO.toString()) || cardType.equalsIgnoreCase(Constants.CardType.WEB_MEDIA.toString())) {
                cardView = new VerticalCardView(true);
            } else {
                if (cardType.equalsIgnoreCase(Constants.CardType.CUSTOM_CARD.toString())) {
                    cardView = new CustomCardView();
                } else {
                    cardView = new VideoCardView(true);
                }
            }
        }
        // The listener and visibility are set before inflating. The view is added to the container
        // before binding, so presenter views can size their video views against the attached
        // layout. Position is 0 because the screen holds a single card.
        cardView.setPlayerListener(this);
        cardView.setVisible(showFullSummary);
        cardView.inflateView(videoContainer, new FeedDimensions(this));
        videoContainer.addView(cardView.getActionView());
        if(isFeedCardView()) {
            ((BaseCardPresenter)cardView).resizeVideoViews();
            ((BaseCardPresenter)cardView).bindAndLayout();
            ((BaseCardPresenter) cardView).onCardBound(wrappedCard, 0, replies);
        } else {
            cardView.bindCard(wrappedCard, 0);
        }

        // Marks the view as on screen, then hides the loading spinner and reports the card at
        // position 0 to the tracker.
        cardView.onVisibilityChanged(true);

        ActivityUtils.fadeOut(loadingIndicator);
        loadingIndicator.setVisibility(View.GONE);
        if (videoHelper != null) {
            videoHelper.onCardChanged(0, false, wrappedCard, isInPictureInPictureMode());
        }
    }

    /**
     * Back first closes a fully shown sheet, then an open overlay. Only when neither is open does
     * it leave the screen. fullStoryOpen is cleared at once, so a second press during the exit
     * animation is not taken as closing the overlay again.
     */
    @Override
    public void onBackPressed() {
        if (shadowView.getAlpha() == 1.0f) {
            closeBottomView();
            refreshCardView();
            return;
        } else if (fullStoryOpen) {
            hideFullStory(animOut);
            fullStoryOpen = false;
            return;
        }
        super.onBackPressed();
    }

    /**
     * Finishes straight away, without the sheet and overlay checks that the system back key goes
     * through.
     */
    @OnClick(R.id.back_bt)
    public void onBackBtClicked() {
        finish();
    }

    /**
     * Reads the card id, summary flag and type from the intent. With no id, only a toast appears:
     * the tracker stays null and nothing is loaded. Otherwise the spinner shows and a load task is
     * started for a one-item id list, and the card is then picked up in onGuidelineApiTask.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guideline_video);
        ButterKnife.bind(this);
        ActivityUtils.setSecureScreen(this, true);

        guidelineCardId = getIntent().getStringExtra("guideline_card_id");
        showFullSummary = getIntent().getBooleanExtra("should_show_full_summary", false);
        cardType = AppUtils.firstNonNull(getIntent()
                .getStringExtra("card_type"), "");

        if(TextUtils.isEmpty(guidelineCardId)) {
            Toast.makeText(this, "Something went wrong \n Please try again", Toast.LENGTH_SHORT).show();
            return;
        }
        ActivityUtils.fadeIn(loadingIndicator);
        loadingIndicator.setVisibility(View.VISIBLE);

        List<String> list = new ArrayList<>();
        list.add(guidelineCardId);

        videoHelper = new CardViewTracker(this, this, false);
        MainApplication.getInstance().getAppComponent().getTaskManager().startLoadCardDataTask(list);

        fullStoryOpen = false;
    }

    /**
     * Removes listeners from the close animation so the hide listener cannot touch views after
     * destroy. It then releases the YouTube player, cancels the load task and resets the card's
     * video player if it has one.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (closeAnimator != null) {
            closeAnimator.removeAllListeners();
        }
        if (youtubePlayer != null) {
            youtubePlayer.release();
        }
        MainApplication.getInstance().getAppComponent().getTaskManager().cancelLoadCardDataTask();
        if (isFeedCardView() && ((BaseCardPresenter)cardView).getVideoPlayer() != null && isFeedCardView()) {
            ((BaseCardPresenter)cardView).getVideoPlayer().resetPlayer();
        }
    }

    /**
     * Undoes what onResume set: keep-screen-on, the paused flag, playback, tracking, event
     * delivery and focus. The EventBus unregister must pair with the register in onResume, since
     * EventBus refuses to register a subscriber twice.
     */
    @Override
    protected void onPause() {
        super.onPause();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        isPaused = true;
        if (isFeedCardView() && ((BaseCardPresenter)cardView).getVideoPlayer() != null && isFeedCardView()) {
            ((BaseCardPresenter)cardView).getVideoPlayer().pauseNow();
        }
        if (videoHelper != null) {
            videoHelper.stopCardView(isInPictureInPictureMode());
        }
        EventBus.getDefault().unregister(this);
        FocusHelper.getInstance().clearFocus();
    }

    /**
     * Keeps the screen on, resumes tracking, and subscribes to events again, so card loads, reply
     * pages and overlay events arrive only while the screen is in front.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        isPaused = false;
        if (videoHelper != null) {
            videoHelper.resumeCardView();
        }
        EventBus.getDefault().register(this);
        FocusHelper.getInstance().setFocus(this, FocusHelper.FocusType.SINGLE_CARD_FEED);

        // Custom cards are also told they are visible again.
        if(cardView instanceof CustomCardView) {
            ((CustomCardView)cardView).notifyAppearance(true);
        }
    }

    /**
     * Request code 200 carries a FirebaseUI sign-in result. On success a wait dialog appears, the
     * login flag and token are stored, and loginUser continues with this activity as callback. On
     * failure the pending email and phone are cleared, and the error code is logged, or -1 when
     * the response or its error is null.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 200) {
            IdpResponse response = IdpResponse.fromResultIntent(data);

            if (resultCode == RESULT_OK) {
                ActivityUtils.showDialogFragment(this, AppUtils.getLocalizedString(this, R.string.please_wait));
                MainApplication.getUserPrefs().setLoginComplete(true);
                MainApplication.getUserPrefs().setAuthToken(response.getIdpToken());
                UserDataHelper.loginUser(this, this);
            } else {
                MainApplication.getUserPrefs().setPendingEmail(null);
                MainApplication.getUserPrefs().setPendingPhone(null);
                AnalyticsLogger.logLoginFail(getClass().getCanonicalName(), response == null || response.getError() == null ? -1 : response.getError().getErrorCode());
            }
        }
    }

    /**
     * Player lifecycle callbacks need no work here; pausing and release are handled in onPause and
     * onDestroy.
     */
    @Override
    public void onPlayerStop() {

    }

    @Override
    public void onPlayerReady() {

    }

    @Override
    public void onPlayerReleased() {

    }
}
