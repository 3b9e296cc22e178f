package app.feed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import app.ui.base.HostedViewModel;

/**
 * Presenter of the video feed tab: keeps the state of the current load (a pull-to-refresh or a
 * plain load, whether cards arrived) and drives the tab's loader, error and refresh states.
 */
public class VideoFeedPresenter extends HostedViewModel<FeedView> {

    private boolean refreshLoad;

    public VideoFeedPresenter(FeedView view, Context context, Activity activity) {
        super(view, context, activity);
    }

    /** Notes whether the load in progress is a refresh of the feed. */
    public void updateLoadState(boolean isRefresh) {
        refreshLoad = isRefresh;
    }

    /** Cards arrived: the load in progress is over. */
    public void onFeedReceived() {
        refreshLoad = false;
    }

    /** Nothing to show: the tab shows its error state. */
    public void showError() {
        model.setShimmerLoading(false);
    }

    /** The feed's content changed; a refresh still in progress keeps the refresh spinner on. */
    public void notifyFeedChanged(boolean refreshed) {
        model.setRefreshing(refreshLoad && !refreshed);
    }

    public void showInfo(String info) {
        showMessage(info);
    }

    public void showMessage(String message) {
        if (!TextUtils.isEmpty(message) && context != null) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }
}
