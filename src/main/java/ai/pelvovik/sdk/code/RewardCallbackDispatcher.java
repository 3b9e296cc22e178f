/*
 * Each method logs the result first, even when there is no callback, then posts the callback call
 * to the UI thread through ThreadManager, so callers may report from a background thread. Payout
 * results and query-rewards results each have a success path and an error path.
 */
package ai.pelvovik.sdk.code;

import ai.pelvovik.GError;
import ai.pelvovik.GReward;
import ai.pelvovik.PayoutCallback;
import ai.pelvovik.QueryRewardsCallback;
import ai.pelvovik.common.util.ThreadManager;
import ai.pelvovik.common.util.log.SLog;

/** Results of the offer wall's reward calls, on the UI thread; a null callback drops them. */
public final class RewardCallbackDispatcher {
    private RewardCallbackDispatcher() {
    }

    public static void notifyPayoutSuccess(PayoutCallback callback, int amount) {
        SLog.logD("onPayoutSuccess: " + amount);
        if (callback != null) {
            // The lambda captures amount and callback, so the values delivered are those passed in
            // at the time of the call, whichever thread posted it.
            ThreadManager.getInstance().runOnUiThread(() -> callback.onPayoutSuccess(amount));
        }
    }

    public static void notifyPayoutError(PayoutCallback callback, GError error) {
        SLog.logW("onPayoutError: " + error);
        if (callback != null) {
            ThreadManager.getInstance().runOnUiThread(() -> callback.onPayoutError(error));
        }
    }

    public static void notifyQueryRewardsSuccess(QueryRewardsCallback callback, GReward reward) {
        SLog.logD("onQueryRewards: " + reward);
        if (callback != null) {
            ThreadManager.getInstance().runOnUiThread(() -> callback.onQueryRewards(reward));
        }
    }

    public static void notifyQueryRewardsError(QueryRewardsCallback callback, GError error) {
        SLog.logW("onQueryRewardsError: " + error);
        if (callback != null) {
            ThreadManager.getInstance().runOnUiThread(() -> callback.onQueryRewardsError(error));
        }
    }
}
