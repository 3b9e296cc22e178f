/*
 * Shows one trending hashtag as a header with name, post count and follow button above a
 * horizontal, paged strip of video cards. setData must run first: it stamps the cards and stores
 * the CardListHolder, which later carries offset, reload flag and reply map, and then either hides
 * the view or fills the header and adapter. The pagination listener calls loadFeed, whose callback
 * appends the next page and updates that holder in place. A card tap comes back through onIndexed
 * and opens the full video feed from the same holder, and the follow button flips, stores and
 * broadcasts the follow state.
 */
package com.daltavex.video_public.ui.customviews;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.cards.callbacks.GenericMapCallback;
import app.cards.callbacks.IndexCallback;

import com.daltavex.video_public.R;
import com.daltavex.video_public.helpers.AnalyticsLogger;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.helpers.Constants;
import com.daltavex.video_public.helpers.RealmHelper;
import com.daltavex.video_public.models.CardListHolder;
import com.daltavex.video_public.models.GenericCard;
import com.daltavex.video_public.models.SearchTag;
import com.daltavex.video_public.models.UserAction;
import com.daltavex.video_public.ui.activity.HashTagActivity;
import com.daltavex.video_public.ui.activity.VideoFeedActivity;
import com.daltavex.video_public.ui.adapter.TrendingHashTagAdapter;

import java.util.List;
import java.util.Map;

import app.media.AppLogger;
import app.media.CardGroups;
import app.media.HorizontalSpacingDecoration;
import app.media.HashTagFollowStatusChangedEvent;
import app.media.UserDataHelper;

import tasks.HashTagFeedTask;
import org.greenrobot.eventbus.EventBus;

/**
 * Implements IndexCallback so the adapter built in setupRecyclerView can report card taps back to
 * onIndexed.
 */
public class TrendingHashTagView extends FrameLayout implements IndexCallback<GenericCard> {


    @BindView(R.id.tag_name)
    TextView tagNameTv;

    @BindView(R.id.video_count)
    TextView videoCountTv;

    @BindView(R.id.recycler_view)
    AppRecyclerView recyclerView;

    @BindView(R.id.follow_user)
    TextView followUserBt;

    /**
     * Follow state shown by the button; read in setData and flipped by toggleFollow.
     */
    private boolean followed;

    TrendingHashTagAdapter adapter;
    private String pageOffset;

    /**
     * Returned by addPaginationListener; its isLoading flag is set true before a load and false
     * when the response arrives, in setData and at setup.
     */
    private EndlessScrollListener pagination;

    /**
     * Null until setData runs; loadFeed, onLoadMore and onIndexed read it, and the loadFeed
     * callback updates its offset, reload flag and reply map in place.
     */
    private CardListHolder<GenericCard, SearchTag> feedData;

    /**
     * Latest page request, kept so onLoadMore can cancel it before starting another.
     */
    private HashTagFeedTask loadTask;

    private SearchTag hashTag;


    public TrendingHashTagView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setupRecyclerView();
    }

    /**
     * A holder with cards but no SearchTag model counts as empty, because the header is built from
     * the model.
     */
    private boolean isDataEmpty(CardListHolder<GenericCard, SearchTag> feedData) {
        return AppUtils.isCollectionEmpty(feedData.getList()) || feedData.getModel() == null;
    }

    /**
     * Requests the page after feedData's current offset for the stored tag. isLoading is reset on
     * failure too, and only a successful response touches the holder. replace swaps the adapter
     * items and the reply map; otherwise both are extended. Only onLoadMore calls this, with
     * replace false.
     */
    private void loadFeed(final boolean replace) {
        loadTask = new HashTagFeedTask(hashTag.getTag(), feedData.getOffset(), new GenericMapCallback<SearchTag>() {
            @Override
            public void onGenericMapLoaded(boolean success, List<GenericCard> data, String offset, boolean reloadRequired, SearchTag model,
                                           Map<String, List<GenericCard>> replyMap) {
                pagination.isLoading = false;
                if (success) {
                    feedData.setOffset(offset);
                    feedData.setReloadRequired(reloadRequired);

                    if (replace) {
                        adapter.setItems(data, replace);
                        feedData.clearReplyMap();
                        feedData.setReplyMap(replyMap);
                    } else {
                        adapter.appendItems(data, reloadRequired);
                        feedData.addAllReplyMap(replyMap);
                    }
                }
            }
        });
        loadTask.executeOnNetworkIO();
    }

    /**
     * Logged-out users are sent to the login flow tagged with the FOLLOW action, and the follow
     * state is left unchanged.
     */
    private void toggleFollow() {
        if (hashTag == null) {
            return;
        }

        if (!UserDataHelper.isLoggedIn()) {
            AppUtils.startLoginFlow((Activity) getContext(), UserAction.FOLLOW.getString());
            return;
        }

        // The button flips at once, then the new state is stored locally and posted as a HashTagFollowStatusChangedEvent
        // event.
        followed = !followed;
        updateFollowButton();

        AnalyticsLogger.logFollowHashtag(hashTag.getTag(), followed, "TRENDING_HASHTAG");
        // Order: analytics records the new value, Realm then stores it, then the event is posted
        // for any subscriber.
        RealmHelper.getInstance().setHashTagFollowing(hashTag.getTag(), followed);

        EventBus.getDefault().post(new HashTagFollowStatusChangedEvent(hashTag.getTag(), followed));
    }

    private void setupRecyclerView() {
        // Inflation and binding come first because every line below uses the bound recyclerView.
        ButterKnife.bind(this, LayoutInflater.from(getContext()).inflate(R.layout.trending_hashtag_layout, this, true));

        this.setBackground(null);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setItemAnimator(null);

        // The adapter receives this view as its IndexCallback, which is how card taps reach
        // onIndexed.
        adapter = new TrendingHashTagAdapter(this);

        recyclerView.addItemDecoration(new HorizontalSpacingDecoration(AppUtils.dpToPxInt(10)));
        // More pages are fetched only while feedData.isReloadRequired() is true; each response
        // resets that flag, so a false value ends paging. An exception here, such as feedData
        // still being null before setData, is logged rather than thrown.
        pagination = recyclerView.addPaginationListener(new LoadMoreListener() {
            @Override
            public void onLoadMore(Object object) {
                try {
                    if (feedData.isReloadRequired()) {
                        if (loadTask != null) {
                            loadTask.cancel(true);
                        }

                        pagination.isLoading = true;
                        loadFeed(false);
                    }
                } catch (Exception e) {
                    AppLogger.logException(e);
                }
            }
        });
        pagination.isLoading = false;
        recyclerView.setAdapter(adapter);

        new me.everything.android.ui.overscroll.HorizontalOverScrollBounceEffectDecorator(new me.everything.android.ui.overscroll.adapters.RecyclerViewOverScrollDecorAdapter(recyclerView), 3f, 1f, -5f);
        // Nested scrolling is turned off so the horizontal strip does not pass its scroll deltas
        // on to a scrolling parent.
        androidx.core.view.ViewCompat.setNestedScrollingEnabled(recyclerView, false);
    }

    private void hide() {
        setVisibility(GONE);
    }

    /**
     * Also makes the button visible, so setData and toggleFollow both reveal it; followed shows
     * dark text on grey with the following label, otherwise white text on the accent background
     * with the follow label.
     */
    private void updateFollowButton() {
        followUserBt.setVisibility(VISIBLE);
        if (followed) {
            followUserBt.setTextColor(ContextCompat.getColor(getContext(), R.color.perf_black));
            followUserBt.setBackgroundResource(R.drawable.grey_rectangle);
            followUserBt.setText(AppUtils.getLocalizedString(getContext(), R.string.following));
        } else {
            followUserBt.setTextColor(ContextCompat.getColor(getContext(), R.color.white_text));
            followUserBt.setText(AppUtils.getLocalizedString(getContext(), R.string.follow));
            followUserBt.setBackgroundResource(R.drawable.accent_rectangle_bg);
        }
    }

    public void refresh() {
        adapter.clearItems();
    }

    /**
     * Ignores taps that arrive before setData. The sticky CardGroups event with the whole loaded
     * list and reply map is posted before startActivity, and EventBus keeps it for subscribers
     * that register later. The offset and reload flag let the new feed continue paging from here,
     * and the hashtag travels under the user_id key.
     */
    @Override
    public void onIndexed(GenericCard card, int position) {
        if (feedData == null || this.hashTag == null) {
            return;
        }

        Intent intent = new Intent(getContext(), VideoFeedActivity.class);
        intent.putExtra("current_pos", position);
        intent.putExtra("is_reload_required", feedData.isReloadRequired());
        intent.putExtra("offset", feedData.getOffset());
        intent.putExtra("user_id", this.hashTag.getTag());
        intent.putExtra("feed_tab", Constants.CategoryTab.TRENDING_HASH_TAG_FEED.name());

        EventBus.getDefault().postSticky(new CardGroups(feedData.getList(), feedData.getReplyMap()));

        getContext().startActivity(intent);

        AnalyticsLogger.logTrendingVideoClick(card != null ? card.getId() : null, "trending_hash", this.hashTag.getTag());
    }

    public void releaseAdapter() {
        recyclerView.setAdapter(null);
        recyclerView.addPaginationListener(null);
    }

    @OnClick(R.id.follow_user)
    public void onFollowUser() {
        toggleFollow();
    }

    /**
     * Both the tag name and the count line open HashTagActivity, with the tag passed as hash_id
     * and as hash_tag alike.
     */
    @OnClick({R.id.tag_name, R.id.video_count})
    public void onHashClicked() {
        if (this.hashTag != null) {
            Intent intent = new Intent(getContext(), HashTagActivity.class);
            intent.putExtra("hash_id", this.hashTag.getTag());
            intent.putExtra("hash_tag", this.hashTag.getTag());
            getContext().startActivity(intent);
            AnalyticsLogger.logHashtagClick(this.hashTag.getTag(), this.hashTag.getTag(), "trending_hash_tag");
        }
    }

    /**
     * Cards are stamped with the trending feed id and a fresh uid before the holder is stored. On
     * an empty holder the view hides right after storing it, and hashTag keeps any value from an
     * earlier bind.
     */
    public void setData(CardListHolder<GenericCard, SearchTag> feedData) {

        if (!AppUtils.isCollectionEmpty(feedData.getList())) {
            for (GenericCard card : feedData.getList()) {
                card.setFeedId(Constants.CategoryTab.TRENDING_HASH_TAG_FEED.toString());
                card.setUid();
            }
        }


        pagination.isLoading = false;

        this.feedData = feedData;

        if (isDataEmpty(feedData)) {
            hide();
            return;
        }

        setVisibility(VISIBLE);
        hashTag = feedData.getModel();
        tagNameTv.setText("#" + hashTag.getTag());
        pageOffset = feedData.getOffset();
        followed = AppUtils.getStoredListFlag(hashTag.getTag(), hashTag.isFollowed());

        updateFollowButton();

        // Built as the trending label, a comma, the compact-formatted post count, a space and the
        // localized videos word.
        videoCountTv.setText(AppUtils.getLocalizedString(getContext(), R.string.category_trending_label) + ", " + AppUtils.formatCompactCount(hashTag.getUserPostCount(), 0) + " " + AppUtils.getLocalizedString(getContext(), R.string.videos));

        // The holder's reload flag goes to the adapter along with the first page.
        adapter.setItems(feedData.getList(), feedData.isReloadRequired());
    }
}
