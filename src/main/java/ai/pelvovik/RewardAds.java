package ai.pelvovik;

import ai.pelvovik.component.GWebFragment;
import ai.pelvovik.sdk.code.AdvObserver;
import ai.pelvovik.sdk.code.CallbackNotifier;
import ai.pelvovik.sdk.code.RewardCallbackDispatcher;
import ai.pelvovik.sdk.code.RewardRequests;
import ai.pelvovik.sdk.code.UserCenterApi;

import android.text.TextUtils;

import androidx.annotation.Keep;

import java.util.List;
import java.util.Map;

/**
 * 激励广告
 */
@Keep
public class RewardAds {
    /**
     * One observer instance for the whole process; every initSDK call registers this same object.
     */
    private static final AdvObserver mObserver = new AdvObserver();

    /**
     * 添加可以在广告中执行的JS方法
     * @param name 方法名
     * @param context 方法上下文
     */
    public static void addJsMethod(final String name, final GContext context) {
        PelvoVikImp.addJsMethod(name, context);
    }

    /**
     * 初始化方法
     * @param placementId 激励占位图ID
     */
    public static void initSDK(String placementId) {
        // Only registers the shared observer with PelvoVikImp.
        PelvoVikImp.addAdvObserver(mObserver);
    }

    /**
     * 积分墙是否准备就绪
     * @param placementId 激励占位图ID
     * @return true则可以打开，false不能打开
     */
    public static boolean isOfferWallReady( String placementId) {
        return PelvoVikImp.isOfferWallReady( placementId);
    }

    /**
     * 积分中心是否准备好
     * @param placementId 激励占位图ID
     * @return true则可以打开，false不能打开
     */
    public static boolean isUserCenterReady( String placementId) {
        return PelvoVikImp.isUserCenterReady( placementId);
    }

    /**
     * 对象方式通知任务完成给UserCenter
     * @param taskId 开发者请求UserCenter数据前生成的任务唯一标识
     * @param callback 对象方式任务完成通知的回调
     */
    public static void notifyPubTaskCompleted( String taskId,  PubTaskNotifyCallback callback) {
        // Same as the three-argument overload, with null extra info.
        notifyPubTaskCompleted(taskId, null, callback);
    }

    /**
     * 对象方式通知任务完成给UserCenter
     * @param taskId 开发者请求UserCenter数据前生成的任务唯一标识
     * @param extraInfo 额外信息，可以为空
     * @param callback 对象方式任务完成通知的回调
     */
    public static void notifyPubTaskCompleted( String taskId,  Map<String, Object> extraInfo,  PubTaskNotifyCallback callback) {
        // The init check runs before the taskId check, so an uninitialized SDK reports 105 even
        // when taskId is also empty. Errors go to the callback, not to an exception.
        if (!PelvoVikImp.isInit()) {
            CallbackNotifier.notifyTasksError(taskId, callback, new GError(105, "Config error, cause not initialized or init failed"));
            return;
        }

        // TextUtils.isEmpty treats null and "" alike, so both give error 503. The taskId, possibly
        // null, is still passed to the error notifier.
        if (TextUtils.isEmpty(taskId)) {
            CallbackNotifier.notifyTasksError(taskId, callback, new GError(503, "Complete tasks failed: taskId is required"));
            return;
        }
        // Runs only after both checks pass. Extra info may still be null here.
        UserCenterApi.completeTasksAsync(taskId, extraInfo, callback);
    }

    /**
     * 打开积分墙
     * @param placementId 激励占位图ID
     */
    public static void openOfferWall( String placementId) {
        // Opens with a null userId.
        openOfferWall(placementId,null);
    }

    /**
     * 打开积分墙
     * @param placementId 激励占位图ID
     * @param userId 可以为空
     */
    public static void openOfferWall( String placementId,  String userId) {
        PelvoVikImp.openOfferWall(placementId, userId);
    }

    /**
     * 打开积分中心
     * @param placementId 激励占位图ID
     */
    public static void openUserCenter( String placementId) {
        openUserCenter(placementId,null);
    }

    /**
     * 打开积分中心
     * @param placementId 激励占位图ID
     * @param userId 可以为空
     */
    public static void openUserCenter( String placementId,  String userId) {
        PelvoVikImp.openUserCenter(placementId, userId);
    }

    /**
     * 对象方式兑换汇率直接领取奖励
     * @param playoutCallback 对象方式兑换汇率领取的回调
     */
    public static void payout( PayoutCallback playoutCallback) {
        // Without init, the callback gets error 105 and no payout request is made.
        if (!PelvoVikImp.isInit()) {
            RewardCallbackDispatcher.notifyPayoutError(playoutCallback, new GError(105, "Config error, cause not initialized or init failed"));
            return;
        }
        RewardRequests.payout(playoutCallback);
    }

    /**
     * 对象方式领取UserCenter的汇率奖励
     * @param ucOrders 开发者获取到的积分任务订单列表
     * @param callback 对象方式UserCenter的汇率奖励领取的回调
     */
    public static void payoutUCReward(List<UCReward.UCOrder> ucOrders,  UCRewardPayoutCallback callback) {
        payoutUCReward(ucOrders, null, callback);
    }

    /**
     * 对象方式领取UserCenter的汇率奖励
     * @param ucOrders 开发者获取到的积分任务订单列表
     * @param ucRate 可以为空
     * @param callback 对象方式UserCenter的汇率奖励领取的回调
     */
    public static void payoutUCReward(List<UCReward.UCOrder> ucOrders,  Map<String, Object> ucRate,  UCRewardPayoutCallback callback) {
        // Checks run in the same order as in notifyPubTaskCompleted: init (105) first, then the
        // order list (505).
        if (!PelvoVikImp.isInit()) {
            CallbackNotifier.notifyPayoutError(callback, new GError(105, "Config error, cause not initialized or init failed"));
            return;
        }

        // A null list and an empty list are rejected alike, before any request is made.
        if (ucOrders == null || ucOrders.isEmpty()) {
            CallbackNotifier.notifyPayoutError(callback, new GError(505, "Do UserCenter payout failed: Order list is required"));
            return;
        }
        // ucRate may be null here; the two-argument overload always passes null.
        UserCenterApi.payoutAsync(ucOrders, ucRate, callback);
    }

    /**
     * 对象方式请求获取可以领取的汇率奖励信息
     * @param queryRewardsCallback 对象方式请求汇率奖励回调
     */
    public static void queryRewards( QueryRewardsCallback queryRewardsCallback) {
        // Without init, the callback gets error 105 and no query is made.
        if (!PelvoVikImp.isInit()) {
            RewardCallbackDispatcher.notifyQueryRewardsError(queryRewardsCallback, new GError(105, "Config error, cause not initialized or init failed"));
            return;
        }
        RewardRequests.queryRewards(queryRewardsCallback);
    }

    /**
     * 对象方式获取UserCenter积分任务订单列表
     * @param callback 对象方式UserCenter积分任务订单列表回调
     */
    public static void queryUCRewards( QueryUCRewardsCallback callback) {
        // Error 105 goes through CallbackNotifier, not RewardCallbackDispatcher as in
        // queryRewards.
        if (!PelvoVikImp.isInit()) {
            CallbackNotifier.notifyQueryError(callback, new GError(105, "Config error, cause not initialized or init failed"));
            return;
        }
        UserCenterApi.queryRewardsAsync(callback);
    }

    /**
     * 在Fragment中显示积分墙
     * @param placementId 激励占位图ID
     * @return 积分墙Fragment
     */
    public static GWebFragment showOfferWallInFragment( String placementId) {
        // Delegates with a null userId.
        return showOfferWallInFragment(placementId, null);
    }

    /**
     * 在Fragment中显示积分墙
     * @param placementId 激励占位图ID
     * @param userId 可以为空
     * @return 积分墙Fragment
     */
    public static GWebFragment showOfferWallInFragment( String placementId,  String userId) {
        return PelvoVikImp.showOfferWallInFragment(placementId, userId);
    }

    /**
     * 在Fragment中显示积分中心
     * @param placementId 激励占位图ID
     * @return 积分中心Fragment
     */
    public static GWebFragment showUserCenterInFragment( String placementId) {
        // Delegates with a null userId.
        return showUserCenterInFragment(placementId, null);
    }

    /**
     * 在Fragment中显示积分中心
     * @param placementId 激励占位图ID
     * @param userId 可以为空
     * @return 积分中心Fragment
     */
    public static GWebFragment showUserCenterInFragment( String placementId,  String userId) {
        return PelvoVikImp.showUserCenterInFragment(placementId, userId);
    }
}
