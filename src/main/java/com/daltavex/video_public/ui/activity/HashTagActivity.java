/*
 * Shows one hashtag's feed as a three-column grid with a full-width first row, loading more pages
 * on scroll. The hashtag id and name come from the launching intent. Each onResume reloads the
 * first page, and later pages use the nextOffset saved from the last response while loadingMore is
 * true. Responses fill the adapter and a map of card lists by key. openVideoFeed posts that map
 * and the ad slots as a sticky event before opening VideoFeedActivity. The activity also completes
 * a sign-in result with request code 200 and refreshes the header when this hashtag's follow
 * status changes.
 */
package com.daltavex.video_public.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daltavex.video_public.R;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AnalyticsLogger;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.helpers.Constants;
import com.daltavex.video_public.helpers.FocusHelper;
import com.daltavex.video_public.helpers.ActivityUtils;
import com.daltavex.video_public.models.CustomAdSlotDfp;
import com.daltavex.video_public.models.DfpAdSlot;
import com.daltavex.video_public.models.GenericCard;
import com.daltavex.video_public.models.SearchTag;
import com.daltavex.video_public.ui.adapter.HashTagAdapter;
import com.daltavex.video_public.ui.customviews.AppRecyclerView;
import com.daltavex.video_public.ui.customviews.EndlessScrollListener;
import com.daltavex.video_public.ui.customviews.LoadMoreListener;
import com.firebase.ui.auth.IdpResponse;

import tasks.HashTagFeedTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.adapter.ProfileFeedAdapter;

import app.cards.callbacks.GenericMapCallback;
import app.cards.callbacks.StringResultCallback;

import app.media.AppLogger;
import app.media.CardBundle2;
import app.media.GridSpacingDecoration;
import app.media.HashTagFollowStatusChangedEvent;
import app.media.NetworkUtils;
import app.media.UserDataHelper;

import org.greenrobot.eventbus.ThreadMode;

public class HashTagActivity extends AppCompatActivity implements StringResultCallback {

    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @BindView(R.id.hashtag_recyclerview)
    AppRecyclerView recyclerView;

    private String hashTag;
    private String hashId;
    private int position;
    private EndlessScrollListener scrollListener;
    private HashTagFeedTask feedRequest;
    private boolean loadingMore;

    private String nextOffset;
    /**
     * On a first-page load the map returned with the page replaces this one; later pages merge in
     * with putAll, so a repeated key keeps the newer list.
     */
    private Map<String, List<GenericCard>> cardsByKey = new LinkedHashMap<>();

    HashTagAdapter adapter;
    /**
     * Both slot lists come from the latest page that carried cards and are handed on by
     * openVideoFeed.
     */
    private List<CustomAdSlotDfp> bottomBarSlots;
    private List<DfpAdSlot> dfpAdSlots;

    /**
     * Requests a page only when forceUpdate is true or a non-empty offset remains; a forced load
     * sends an empty offset. For example, after a response whose nextOffset was empty,
     * loadFeed(false) sends nothing.
     */
    private void loadFeed(boolean forceUpdate) {
        if(forceUpdate || !TextUtils.isEmpty(nextOffset))  {
            feedRequest = new HashTagFeedTask(hashId, forceUpdate ? "" : nextOffset, new GenericMapCallback<SearchTag>() {
                @Override
                public void onGenericMapLoaded(boolean success, List<GenericCard> genericCardList, String nextOffset,
                                               boolean isLoadingMore, SearchTag data,
                                               Map<String, List<GenericCard>> cardsMap) {
                    // Cleared before anything else, so the scroll listener can ask again even
                    // after a failure.
                    scrollListener.isLoading = false;
                    // On failure the empty message is shown only when no cards are present. It
                    // uses the no-content text when the network is available and the no-internet
                    // text otherwise.
                    if (!success) {
                        if (adapter == null || adapter.getCardCount() == 0) {
                            adapter.setEmptyMessage(NetworkUtils.isNetworkAvailable(HashTagActivity.this) ? AppUtils.getLocalizedString(HashTagActivity.this, R.string.no_opinions_hashtag_feed) : AppUtils.getLocalizedString(HashTagActivity.this, R.string.no_internet_msg));
                            adapter.setNoResults(true);
                        }
                        return;
                    }
                    // Header info is applied only on a first-page load.
                    if (forceUpdate) {
                        setAdapterSlots(data);
                    }
                    if (success) {
                        // An empty page keeps the previous nextOffset. On a first-page load it
                        // also clears the grid and shows the no-content message.
                        if (genericCardList == null || genericCardList.size() == 0) {
                            if (forceUpdate) {
                                adapter.setCards(new ArrayList<GenericCard>());
                                adapter.setEmptyMessage(AppUtils.getLocalizedString(HashTagActivity.this, R.string.no_opinions_hashtag_feed));
                                adapter.setNoResults(true);
                            }
                            loadingMore = isLoadingMore;
                        } else {
                            HashTagActivity.this.nextOffset = nextOffset;
                            loadingMore = isLoadingMore;

                            updateFeed(genericCardList, forceUpdate, cardsMap);
                            bottomBarSlots = data.getBottomBarSlot();
                            dfpAdSlots = data.getDfpAdSlots();
                        }
                    }
                }
            });
            feedRequest.executeOnNetworkIO();
        }
    }

    private void setAdapterSlots(SearchTag data) {
        if (adapter != null) {
            adapter.setHeaderInfo(data);
        }
    }

    /**
     * forceUpdate swaps both the adapter's cards and the key map for the new ones; otherwise cards
     * are appended and the map entries merged.
     */
    private void updateFeed(List<GenericCard> genericCardList, boolean forceUpdate, Map<String, List<GenericCard>> cardsMap) {
        if (forceUpdate) {
            adapter.setCards(genericCardList);
            cardsByKey.clear();
            cardsByKey = cardsMap;
        } else {
            adapter.addCards(genericCardList);
            cardsByKey.putAll(cardsMap);
        }
    }

    public String getHashTag() {
        return hashTag;
    }

    /**
     * pos - 1 turns a grid position into a card index, because position 0 is the full-width first
     * row; tapping grid position 4 opens card 3. The cards, map and ad slots go out as a sticky
     * EventBus post before startActivity, so the next screen can read them after it registers. The
     * offset and the more-pages flag go as extras so paging can continue there.
     */
    public void openVideoFeed(int pos) {
        Intent intent = new Intent(this, VideoFeedActivity.class);
        intent.putExtra("current_pos", pos - 1);
        intent.putExtra("is_reload_required", loadingMore);
        intent.putExtra("offset", nextOffset);
        intent.putExtra("user_id", hashId);
        intent.putExtra("feed_tab", Constants.CategoryTab.HASH_TAG_TAB.name());
        CardBundle2 bundle = new CardBundle2(adapter.getCards(), cardsByKey, bottomBarSlots, dfpAdSlots);
        EventBus.getDefault().postSticky(bundle);
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 200 is handled. On RESULT_OK a wait dialog is shown, the sign-in state
        // and IdP token are stored, and loginUser is called with this activity as its callback.
        // Any other result logs the error code, or -1 when the response or its error is missing.
        if (requestCode == 200) {
            IdpResponse response = IdpResponse.fromResultIntent(data);
            if (resultCode == Activity.RESULT_OK) {
                // Successfully signed in
                ActivityUtils.showDialogFragment(this, AppUtils.getLocalizedString(this, R.string.please_wait));
                MainApplication.getSettings().setSignedIn(true);
                MainApplication.getSettings().setSignInData(response.getIdpToken());
                UserDataHelper.loginUser(this, this);
            } else {
                int errorCode = -1;
                if (response != null && response.getError() != null) {
                    errorCode = response.getError().getErrorCode();
                }
                AnalyticsLogger.logLoginFail(getClass().getCanonicalName(), errorCode);
                return;
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hashtag);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        hashId = getIntent().getStringExtra("hash_id");
        hashTag = getIntent().getStringExtra("hash_tag");
        position = getIntent().getIntExtra("position", -1);

        adapter = new HashTagAdapter(this);
        // The span lookup below makes position 0 fill all three columns, and position 1 too when
        // it is the empty-message or loading row; every other item takes one column.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this, 3);
        RecyclerView.ItemDecoration itemDecoration = new GridSpacingDecoration(AppUtils.dpToPxFromInt(1));
        ((GridLayoutManager) layoutManager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position == 0) {
                    return 3;
                } else if (position == 1 && (adapter.getItemViewType(position) == ProfileFeedAdapter.TYPE_EMPTY_MESSAGE || adapter.getItemViewType(position) == ProfileFeedAdapter.TYPE_LOADING)) {
                    return 3;
                }
                return 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(itemDecoration);

        // Same paging rule as the first-page flow: only while loadingMore is true, cancelling any
        // held request first and logging rather than throwing exceptions.
        scrollListener = recyclerView.addPaginationListener(new LoadMoreListener() {
            @Override
            public void onLoadMore(Object object) {
                try {
                    if (loadingMore) {
                        if(feedRequest != null) {
                            feedRequest.cancel(true);
                        }
                        scrollListener.isLoading = true;
                        loadFeed(false);
                    }
                } catch (Exception e)  {
                    AppLogger.logException(e);
                }
            }
        });
        scrollListener.isLoading = false;
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onDestroy()  {
        super.onDestroy();
        if(feedRequest != null) feedRequest.cancel(true);
        EventBus.getDefault().unregister(this);
        FocusHelper.getInstance().clearFocus();
    }

    /**
     * The event name is compared with hashId ignoring case; only a match refreshes the header.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHashTagFollowStatusChanged(HashTagFollowStatusChangedEvent namedFlag) {
        if(namedFlag != null && namedFlag.getName() != null && namedFlag.getName().equalsIgnoreCase(hashId)) {
            adapter.refreshHeader();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume restarts paging from the first page, so returning from another screen
        // reloads the grid.
        loadFeed(true);
        FocusHelper.getInstance().setFocus(this, FocusHelper.FocusType.HASH_TAG_FEED);
    }

    @Override
    public void onStringResult(boolean success, boolean isExecutionOver, String result) {
        ActivityUtils.dismissDialogFragment(this);
        if (!success) {
            ActivityUtils.showToast(this, AppUtils.getLocalizedString(this, R.string.default_error_message));
        }
    }
}
