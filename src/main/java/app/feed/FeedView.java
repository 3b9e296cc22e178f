/*
 * Declares what a video feed screen gives its presenter: loader, shimmer and refresh states, card
 * data per position, picture-in-picture state, and access to its Realm, adapter and container.
 */
package app.feed;

import com.daltavex.video_public.helpers.CardViewTracker;
import com.daltavex.video_public.models.CardWrapper;
import com.daltavex.video_public.networks.models.overlay.ImageOverlay;
import com.daltavex.video_public.ui.FeedContainer;
import com.daltavex.video_public.ui.RealmFeedAdapter;

import io.realm.Realm;

/**
 * The video feed tab as its presenter and the feed's cards see it.
 */
public interface FeedView {
    void hideLoader();

    /**
     * VideoFeedPresenter.showError calls this with false.
     */
    void setShimmerLoading(boolean isError);

    /**
     * VideoFeedPresenter passes true only while a refresh load is still in progress and the change
     * was not reported as refreshed.
     */
    void setRefreshing(boolean isRefreshing);

    void showStateInfo(CardWrapper cellWrapper, int position);

    CardViewTracker getCardViewTracker();

    boolean isPlayableAt(int currentIndex);

    String getCaptionAt(int currentIndex);

    int getIndexAt(int currentIndex);

    int getRankAt(int currentIndex);

    String getUrlAt(int currentIndex);

    ImageOverlay getOverlayAt(int currentIndex);

    void onPipParamsChanged();

    boolean isInPip();

    void setRealm(Realm realm);

    Realm getRealm();

    RealmFeedAdapter getAdapter();

    FeedContainer getFeedContainer();
}
