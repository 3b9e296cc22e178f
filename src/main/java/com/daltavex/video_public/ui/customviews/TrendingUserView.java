/*
 * Shows one trending creator as a horizontal strip of video cards with the creator's handle, a
 * label and a follow button. setData fills the strip from a CardListHolder, or hides the whole
 * view when the holder has no cards or no profile; that holder is kept in feed, and later pages
 * from UserPostsTask are written back into it. Scrolling to the end loads another page only while
 * the feed reports reloadRequired. Tapping a card hands the loaded cards to the video feed screen
 * through a sticky EventBus event, and follow taps update local storage and broadcast a
 * FollowStatusChangedEvent. setData must run before the scroll and tap paths, since they read feed
 * and user.
 */
package com.daltavex.video_public.ui.customviews;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daltavex.video_public.R;
import com.daltavex.video_public.helpers.AnalyticsLogger;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.helpers.Constants;
import com.daltavex.video_public.helpers.RealmHelper;
import com.daltavex.video_public.models.CardListHolder;
import com.daltavex.video_public.models.GenericCard;
import com.daltavex.video_public.models.UserAction;
import com.daltavex.video_public.networks.models.UserProfile;
import com.daltavex.video_public.ui.activity.OtherPersonProfileActivity;
import com.daltavex.video_public.ui.activity.VideoFeedActivity;
import com.daltavex.video_public.ui.adapter.TrendingUserAdapter;

import tasks.UserPostsTask;

import app.cards.callbacks.GenericMapCallback;
import app.cards.callbacks.IndexCallback;

import app.media.AppLogger;
import app.media.CardGroups;
import app.media.FollowStatusChangedEvent;
import app.media.HorizontalSpacingDecoration;
import app.media.UserDataHelper;

import java.util.List;
import java.util.Map;
import org.greenrobot.eventbus.EventBus;

public class TrendingUserView extends FrameLayout implements IndexCallback<GenericCard> {

    /**
     * Holder from the last setData call; loadPage updates its offset, reload flag and reply map in
     * place, and onIndexed passes them on to the feed screen.
     */
    private CardListHolder<GenericCard, UserProfile> feed;
    /**
     * Set only in setData; loadPage moves feed's offset, not this one, so getCurrentOffset keeps
     * returning the offset of the first page.
     */
    private String offset;

    @BindView(R.id.video_count)
    TextView videoCountTv;

    @BindView(R.id.user_name)
    TextView userNameTv;

    @BindView(R.id.recycler_view)
    AppRecyclerView recyclerView;

    @BindView(R.id.follow_user)
    TextView followUserBt;

    TrendingUserAdapter adapter;
    private EndlessScrollListener loadingState;
    private UserProfile user;
    /**
     * The page request in flight, kept so that a new load-more can cancel it before starting
     * another.
     */
    private UserPostsTask request;

    /**
     * Local follow state: seeded in setData and flipped by toggleFollow before the new value is
     * stored and broadcast.
     */
    private boolean following;

    public TrendingUserView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Either an empty card list or a missing profile leaves nothing to show.
     */
    private boolean shouldHide(CardListHolder<GenericCard, UserProfile> cardFeed) {
        return AppUtils.isCollectionEmpty(cardFeed.getList()) || cardFeed.getModel() == null;
    }

    /**
     * With reset true the request starts from an empty offset and replaces the adapter items and
     * reply map; with false it continues from feed's offset and appends. It reads user.getId(), so
     * setData must have set user first.
     */
    private void loadPage(boolean reset) {
        request = new UserPostsTask(user.getId(), reset ? "" : feed.getOffset(), new GenericMapCallback<UserProfile>() {

            @Override
            public void onGenericMapLoaded(boolean success,
                                           List<GenericCard> videos,
                                           String offset,
                                           boolean reloadRequired,
                                           UserProfile model,
                                           Map<String, List<GenericCard>> viewAllMap) {
                // Cleared on both success and failure so the pagination listener can fire again;
                // after a failure feed is unchanged and the next scroll retries the same offset.
                loadingState.isLoading = false;
                if (success) {
                    feed.setOffset(offset);
                    feed.setReloadRequired(reloadRequired);

                    // A reset replaces the reply map wholesale, while an appended page merges its
                    // map into the existing one.
                    if (reset) {
                        adapter.setItems(videos, reset);
                        feed.clearReplyMap();
                        feed.setReplyMap(viewAllMap);
                    } else {
                        adapter.appendItems(videos, reloadRequired);
                        feed.addAllReplyMap(viewAllMap);
                    }
                }
            }
        });

        request.executeOnNetworkIO();
    }

    /**
     * The handle and the label both open the creator's profile.
     */
    @OnClick({R.id.user_name, R.id.video_count})
    public void onUserClicked() {
        if (user != null) {
            Intent intent = new Intent(getContext(), OtherPersonProfileActivity.class);
            intent.putExtra(OtherPersonProfileActivity.USER_ID_KEY, user.getId());
            intent.putExtra(OtherPersonProfileActivity.USER_NAME_KEY, user.getUserName());

            getContext().startActivity(intent);

            AnalyticsLogger.logUsernameClick(user.getId(), user.getUserName(), "trending_user");
        }
    }

    /**
     * The login check runs before the flip, so a guest's tap starts the login flow without
     * changing state. The cast assumes the view sits in an Activity context.
     */
    private void toggleFollow() {
        if (user == null) {
            return;
        }

        if (!UserDataHelper.isLoggedIn()) {
            AppUtils.startLoginFlow((Activity) getContext(), UserAction.FOLLOW.getString());
            return;
        }

        // The UI is updated first; the stored flag and the broadcast event then carry the new
        // value to other screens.
        following = !following;
        updateFollowButton();

        AnalyticsLogger.logFollowUser(user.getId(), following, "TRENDING_USER");

        RealmHelper.getInstance().setUserFollowing(user.getId(), following);
        EventBus.getDefault().post(new FollowStatusChangedEvent(user.getId(), following));
    }

    @OnClick(R.id.follow_user)
    public void onFollowUser() {
        toggleFollow();
    }

    private void initViews() {
        View rootView = LayoutInflater.from(getContext())
                .inflate(R.layout.trending_user_layout, this, true);
        ButterKnife.bind(this, rootView);

        LinearLayoutManager llm = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, /**reverseLayout=**/false);
        recyclerView.setLayoutManager(llm);
        recyclerView.setItemAnimator(null);
        adapter = new TrendingUserAdapter(this);
        recyclerView.addItemDecoration(new HorizontalSpacingDecoration(
                AppUtils.dpToPxInt(10)
        ));
        // Fetches the next page of the user's videos when more are needed
        loadingState = recyclerView.addPaginationListener(new LoadMoreListener() {
            @Override
            public void onLoadMore(Object o) {
                try {
                    // Pages are requested only while the last answer said more exist; any request
                    // still running is cancelled before the next one starts.
                    if (feed.isReloadRequired()) {
                        if (request != null) {
                            request.cancel(true);
                        }
                        loadingState.isLoading = true;
                        loadPage(false);
                    }
                } catch (Exception e) {
                    // An exception, such as a scroll before setData has set feed, is logged here
                    // and not thrown.
                    AppLogger.logException(e);
                }
            }
        });
        loadingState.isLoading = false;
        recyclerView.setAdapter(adapter);

        final float minScale = 3.f;
        final float initialScale = 1.f;
        final float horizontalSpace = -5.f;
        // Adds a bounce effect when the strip is dragged past either end.
        new me.everything.android.ui.overscroll.HorizontalOverScrollBounceEffectDecorator(new me.everything.android.ui.overscroll.adapters.RecyclerViewOverScrollDecorAdapter(recyclerView), minScale, initialScale, horizontalSpace);

        // The strip does not pass its scroll to nested-scrolling parents.
        ViewCompat.setNestedScrollingEnabled(recyclerView, false);
    }

    private void hide() {
        setVisibility(GONE);
    }

    private void updateFollowButton() {
        followUserBt.setVisibility(VISIBLE);
        if (following) {
            followUserBt.setTextColor(ContextCompat.getColor(getContext(), R.color.perf_black));
            followUserBt.setBackgroundResource(R.drawable.grey_rectangle);
            followUserBt.setText(AppUtils.getLocalizedString(getContext(), R.string.following));
        } else {
            followUserBt.setText(AppUtils.getLocalizedString(getContext(), R.string.follow));
            followUserBt.setBackgroundResource(R.drawable.accent_rectangle_bg);
            followUserBt.setTextColor(ContextCompat.getColor(getContext(), R.color.white_text));
        }
    }

    /**
     * Only the adapter's items are cleared; feed, user and offset keep their values.
     */
    public void reload() {
        adapter.clearItems();
    }

    public String getCurrentOffset() {
        return offset;
    }

    /**
     * Called by the adapter, which was given this view as its callback, when a card is tapped.
     */
    @Override
    public void onIndexed(GenericCard card, int index) {
        if (feed == null || user == null) {
            return;
        }

        Intent intent = new Intent(getContext(), VideoFeedActivity.class);
        intent.putExtra("current_pos", index);
        intent.putExtra("is_reload_required", feed.isReloadRequired());
        intent.putExtra("offset", feed.getOffset());
        intent.putExtra("user_id", user.getId());
        intent.putExtra("feed_tab", Constants.CategoryTab.TRENDING_USER_FEED.name());

        // The feed screen picks up the already loaded cards from this sticky event
        EventBus.getDefault().postSticky(new CardGroups(feed.getList(), feed.getReplyMap()));
        getContext().startActivity(intent);

        // A null card is logged with a null id and does not block the navigation above.
        AnalyticsLogger.logTrendingVideoClick(card != null ? card.getId() : null, "trending_user", user.getId());
    }

    /**
     * Detaches the adapter and hands null to addPaginationListener.
     */
    public void clearAdapter() {
        recyclerView.setAdapter(null);
        recyclerView.addPaginationListener(null);
    }

    /**
     * Each card is tagged with the trending-user feed id and given its uid before the holder is
     * stored. feed is assigned even when the view then hides, while user keeps its previous value
     * in that case.
     */
    public void setData(CardListHolder<GenericCard, UserProfile> cardListHolder) {

        if (!AppUtils.isCollectionEmpty(cardListHolder.getList())) {
            for (GenericCard card : cardListHolder.getList()) {
                card.setFeedId(Constants.CategoryTab.TRENDING_USER_FEED.toString());
                card.setUid();
            }
        }
        loadingState.isLoading = false;
        feed = cardListHolder;
        if (shouldHide(cardListHolder)) {
            hide();
            return;
        }
        setVisibility(VISIBLE);

        UserProfile userProfile = cardListHolder.getModel();
        user = userProfile;

        // Starts from AppUtils.getStoredSetFlag, with the profile's isFollowed passed as the
        // second argument.
        following = AppUtils.getStoredSetFlag(userProfile.getId(), userProfile.isFollowed());

        updateFollowButton();

        // A handle of abc is shown as @abc.
        userNameTv.setText("@" + userProfile.getUserName());

        offset = cardListHolder.getOffset();

        videoCountTv.setText(AppUtils.getLocalizedString(getContext(), R.string.category_trending_label));
        adapter.setItems(cardListHolder.getList(), cardListHolder.isReloadRequired());
    }
}
