/*
 * Runs three user-center requests on ExecutorManager's background threads: completing a task,
 * paying out orders and querying the orders that can be paid. Each task sends its request and
 * checks the answer with succeeded. On success it calls the matching CallbackNotifier method and
 * returns. A failed check or an exception falls through to the error notifier with a fixed code
 * (504, 506 or 507). The first two calls leave building the request to UcRequests; the query
 * builds its own.
 */
package ai.pelvovik.sdk.code;

import ai.pelvovik.GError;
import ai.pelvovik.PubTaskNotifyCallback;
import ai.pelvovik.QueryUCRewardsCallback;
import ai.pelvovik.UCReward;
import ai.pelvovik.UCRewardPayoutCallback;
import ai.pelvovik.common.BaseConstants;
import ai.pelvovik.common.Configuration;
import ai.pelvovik.common.util.ExecutorManager;
import ai.pelvovik.common.util.Gzip;
import ai.pelvovik.common.util.RequestManager;
import ai.pelvovik.common.util.http.HttpResponse;
import ai.pelvovik.common.util.log.SLog;
import ai.pelvovik.core.IAdvManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The UserCenter calls of RewardAds, run in the background; each outcome goes through
 * CallbackNotifier. An answer counts as success when it carries code 0.
 */
public final class UserCenterApi {
    private UserCenterApi() {
    }

    private static boolean succeeded(HttpResponse response) {
        try {
            // Success needs HTTP 200 and a body whose code field is 0. A missing code reads as -1
            // and so fails, and a body that cannot be parsed lands in the catch as false.
            return response != null && response.getCode() == 200 && response.getJSONObjectResponse().optInt("code", -1) == 0;
        } catch (Exception e) {
            return false;
        }
    }

    public static void completeTasksAsync(String taskId, Map<String, Object> extraInfo, PubTaskNotifyCallback callback) {
        ExecutorManager.getInstance().execute(() -> {
            try {
                // The return after notifying is what keeps the error notifier below from also
                // firing.
                if (succeeded(UcRequests.requestTask(taskId, extraInfo))) {
                    CallbackNotifier.notifyTasksComplete(taskId, callback);
                    return;
                }
            } catch (Exception e) {
                SLog.logW("completeTasks error: " + e.getMessage());
            }
            CallbackNotifier.notifyTasksError(taskId, callback, new GError(504, "Complete tasks failed: request failed"));
        });
    }

    public static void payoutAsync(List<UCReward.UCOrder> orders, Map<String, Object> ucRate, UCRewardPayoutCallback callback) {
        ExecutorManager.getInstance().execute(() -> {
            try {
                if (succeeded(UcRequests.requestExchange(orders, ucRate))) {
                    CallbackNotifier.notifyPayoutSuccess(callback);
                    return;
                }
            } catch (Exception e) {
                SLog.logW("UC payout error: " + e.getMessage());
            }
            CallbackNotifier.notifyPayoutError(callback, new GError(506, "Do UserCenter payout failed: request failed"));
        });
    }

    /** The orders ({"data":[{"no","rid","pext1"}]}) the user may be paid for. */
    public static void queryRewardsAsync(QueryUCRewardsCallback callback) {
        ExecutorManager.getInstance().execute(() -> {
            try {
                String url = Configuration.getHost() + "/uc/rd/c2s/qr?sdkv=" + BaseConstants.SDK_VERSION_NAME;
                // The body is the SDK's base request fields as JSON, turned into UTF-8 bytes,
                // gzip-compressed and passed through IAdvManager.encrypt. It is posted with the
                // SDK's request header to the host's query path, with the SDK version as a query
                // parameter.
                HttpResponse response = RequestManager.getInstance().post(url, IAdvManager.getRequestHeader(),
                        IAdvManager.encrypt(Gzip.inGZip(IAdvManager.gsBaseRequestFields().toString().getBytes(BaseConstants.UTF_8))));
                if (succeeded(response)) {
                    JSONArray data = response.getJSONObjectResponse().optJSONArray("data");
                    List<UCReward.UCOrder> orders = new ArrayList<>();
                    // A missing data array gives an empty order list, which is still reported as
                    // success. Entries that are not objects are skipped, and missing fields read
                    // as empty strings through optString.
                    for (int i = 0; data != null && i < data.length(); i++) {
                        JSONObject order = data.optJSONObject(i);
                        if (order != null) {
                            orders.add(new UCReward.UCOrder(order.optString("no"), order.optString("rid"), order.optString("pext1")));
                        }
                    }
                    CallbackNotifier.notifyQueryRewards(callback, new UCReward(orders));
                    return;
                }
            } catch (Exception e) {
                SLog.logW("query UC rewards error: " + e.getMessage());
            }
            CallbackNotifier.notifyQueryError(callback, new GError(507, "Query UserCenter rewards failed: request failed"));
        });
    }
}
