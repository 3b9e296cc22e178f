/*
 * Makes the reward requests to the SDK host and reports results through RewardCallbackDispatcher.
 * payout and queryRewards each turn the base request fields into UTF-8, gzip them and pass them
 * through IAdvManager.encrypt. They post the result to a path under Configuration.getHost(), with
 * the SDK version as a query parameter, and read "code" and "data" from the JSON reply. The
 * blocking methods do network I/O on the calling thread, and the async variants hand the same call
 * to the ExecutorManager pool. Failures are reported as error 502 for payout and 501 for queries.
 */
package ai.pelvovik.sdk.code;

import ai.pelvovik.GError;
import ai.pelvovik.GReward;
import ai.pelvovik.PayoutCallback;
import ai.pelvovik.QueryRewardsCallback;
import ai.pelvovik.common.BaseConstants;
import ai.pelvovik.common.Configuration;
import ai.pelvovik.common.util.ExecutorManager;
import ai.pelvovik.common.util.Gzip;
import ai.pelvovik.common.util.RequestManager;
import ai.pelvovik.common.util.http.HttpResponse;
import ai.pelvovik.common.util.log.DevLog;
import ai.pelvovik.core.IAdvManager;

import android.text.TextUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class RewardRequests {
    public static void payout(final PayoutCallback callback) {
        try {
            Map<String, String> headerMap = IAdvManager.getRequestHeader();
            JSONObject baseInfo = IAdvManager.gsBaseRequestFields();
            String url = Configuration.getHost().concat("/ow/payout?sdkv=").concat("3.3.1");
            HttpResponse response = RequestManager.getInstance().post(url, headerMap, IAdvManager.encrypt(Gzip.inGZip(baseInfo.toString().getBytes(BaseConstants.UTF_8))));
            JSONObject dataObject = response.getJSONObjectResponse();
            // getInt throws if "data" or "code" is missing or not numeric, which lands in the
            // catch and gives the same 502 error.
            int pay = dataObject.getInt("data");
            int code = dataObject.getInt("code");
            // Success needs both code 0 and a positive amount; for example, code 0 with data 0 is
            // reported as a failure.
            if (code == 0 && pay > 0) {
                RewardCallbackDispatcher.notifyPayoutSuccess(callback, pay);
            } else {
                RewardCallbackDispatcher.notifyPayoutError(callback, new GError(502, "Payout failed: No available rewards to be payout"));
            }
        } catch (Exception e) {
            DevLog.logE("Payout error: " + e.getMessage());
            RewardCallbackDispatcher.notifyPayoutError(callback, new GError(502, "Payout failed: No available rewards to be payout"));
        }
    }

    public static void queryRewards(QueryRewardsCallback callback) {
        try {
            Map<String, String> headerMap = IAdvManager.getRequestHeader();
            JSONObject baseInfo = IAdvManager.gsBaseRequestFields();
            String url = Configuration.getHost().concat("/ow/qr?sdkv=").concat("3.3.1");
            HttpResponse response = RequestManager.getInstance().post(url, headerMap, IAdvManager.encrypt(Gzip.inGZip(baseInfo.toString().getBytes(BaseConstants.UTF_8))));
            JSONObject payoutObject = response.getJSONObjectResponse();
            int code = payoutObject.getInt("code");
            // A non-zero code fails without looking at the data array.
            if (code != 0) {
                queryRewardsFailed(callback);
            } else {
                // The raw response text is passed along so the built GReward can carry it as
                // original.
                handleRewardResponse(payoutObject, response.getStringResponse(), callback);
            }
        } catch (Exception e) {
            DevLog.logE("QueryReward error: " + e.getMessage());
            queryRewardsFailed(callback);
        }
    }

    /**
     * Builds an unmodifiable map from pid to PlacementReward, reading "total", "spent", "unspent"
     * and "pext1". Entries that are not objects or have an empty pid are skipped, and missing
     * numbers read as 0. If a pid appears twice, the later entry replaces the earlier one.
     */
    public static Map<String, PlacementReward> parseRewards(JSONArray jsonArray) {
        Map<String, PlacementReward> map = new HashMap<>(jsonArray.length());
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.optJSONObject(i);
            if (jsonObject != null) {
                String pid = jsonObject.optString("pid");
                if (!TextUtils.isEmpty(pid)) {
                    PlacementReward placementReward = new PlacementReward();
                    placementReward.rewards = jsonObject.optInt("total");
                    placementReward.spent = jsonObject.optInt("spent");
                    placementReward.available = jsonObject.optInt("unspent");
                    placementReward.extraInfo = jsonObject.optString("pext1");
                    map.put(pid, placementReward);
                }
            }
        }
        return Collections.unmodifiableMap(map);
    }

    public static void queryRewardsFailed(QueryRewardsCallback queryRewardsCallback) {
        RewardCallbackDispatcher.notifyQueryRewardsError(queryRewardsCallback, new GError(501, "Query rewards failed: No available rewards to be used"));
    }

    public static void handleRewardResponse(JSONObject payoutObject, String original, QueryRewardsCallback callback) {
        JSONArray dataNode = payoutObject.optJSONArray("data");
        // A missing, non-array or empty "data" counts as a failed query.
        if (dataNode == null || dataNode.length() == 0) {
            queryRewardsFailed(callback);
            return;
        }
        try {
            Map<String, PlacementReward> prm = parseRewards(dataNode);
            GReward reward = GReward.createBuilder()
                    .prm(prm)
                    .original(original)
                    .build();
            RewardCallbackDispatcher.notifyQueryRewardsSuccess(callback, reward);
        } catch (Exception e) {
            DevLog.logE("Parse reward error: " + e.getMessage());
            queryRewardsFailed(callback);
        }
    }

    public static void queryRewardsAsync(final QueryRewardsCallback payload) {
        // Returns at once; the request itself runs on an ExecutorManager pool thread.
        ExecutorManager.getInstance().execute(() -> queryRewards(payload));
    }

    public static void payoutAsync(final PayoutCallback payoutCallback) {
        ExecutorManager.getInstance().execute(() -> payout(payoutCallback));
    }
}
