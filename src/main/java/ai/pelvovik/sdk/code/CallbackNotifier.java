/*
 * Each method logs the outcome through SLog first, then posts the matching callback method to the
 * UI thread. A null callback is not invoked, and a warning is logged in its place. Task
 * notifications carry the task id, and the reward and payout methods carry the reward or error
 * where the callback takes one.
 */
package ai.pelvovik.sdk.code;

import ai.pelvovik.GError;
import ai.pelvovik.PubTaskNotifyCallback;
import ai.pelvovik.QueryUCRewardsCallback;
import ai.pelvovik.UCReward;
import ai.pelvovik.UCRewardPayoutCallback;
import ai.pelvovik.common.util.ThreadManager;
import ai.pelvovik.common.util.log.SLog;

/**
 * Dispatches SDK callbacks (reward query, payout, tasks) to the main thread.
 */
public class CallbackNotifier {

    public static void notifyTasksComplete(String taskId, PubTaskNotifyCallback callback) {
        SLog.logW("onCompleteTasksSuccess, taskId: " + taskId);
        if (callback != null) {
            // The callback runs later on the UI thread, so the caller returns before the publisher
            // code executes.
            ThreadManager.getInstance().runOnUiThread(() -> {
                callback.onPubTaskNotifySuccess(taskId);
            });
        } else {
            SLog.logW("CompleteTasks PubTaskNotifyCallback is null.");
        }
    }

    public static void notifyTasksError(String taskId, PubTaskNotifyCallback callback, GError error) {
        SLog.logW("CompleteTasks error: " + error + ", taskId: " + taskId);
        if (callback != null) {
            ThreadManager.getInstance().runOnUiThread(() -> {
                callback.onPubTaskNotifyError(taskId, error);
            });
        } else {
            SLog.logW("CompleteTasks PubTaskNotifyCallback is null.");
        }
    }

    public static void notifyQueryError(QueryUCRewardsCallback callback, GError error) {
        SLog.logW("onQueryUCRewardsError error: " + error);
        if (callback != null) {
            ThreadManager.getInstance().runOnUiThread(() -> {
                callback.onGetUCRewardsError(error);
            });
        } else {
            SLog.logW("onQueryUCRewardsError QueryUCRewardsCallback is null.");
        }
    }

    public static void notifyQueryRewards(QueryUCRewardsCallback callback, UCReward reward) {
        SLog.logD("onQueryUCRewards reward: " + reward);
        if (callback != null) {
            ThreadManager.getInstance().runOnUiThread(() -> {
                callback.onGetUCRewards(reward);
            });
        } else {
            SLog.logW("onQueryUCRewards QueryUCRewardsCallback is null.");
        }
    }

    public static void notifyPayoutError(UCRewardPayoutCallback callback, GError error) {
        SLog.logW("onUCPayoutError: " + error);
        if (callback != null) {
            ThreadManager.getInstance().runOnUiThread(() -> {
                callback.onUCRewardPayoutError(error);
            });
        } else {
            SLog.logW("onUCPayoutError UCRewardPayoutCallback is null.");
        }
    }

    public static void notifyPayoutSuccess(UCRewardPayoutCallback callback) {
        SLog.logD("onUCPayoutSuccess");
        if (callback != null) {
            ThreadManager.getInstance().runOnUiThread(() -> {
                callback.onUCRewardPayoutSuccess();
            });
        } else {
            SLog.logW("onUCPayoutSuccess UCRewardPayoutCallback is null.");
        }
    }
}
