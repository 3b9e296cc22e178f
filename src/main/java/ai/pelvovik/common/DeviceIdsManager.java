/*
 * Gives the whole process one IDeviceIdsManager, built as a DeviceIdsProvider and reached only
 * through getInstance(). The interface lets callers start id lookup, check readiness, read the two
 * ids and the ad-tracking flag, and register or remove a listener that is told when lookup ends.
 */
package ai.pelvovik.common;

import ai.pelvovik.sdk.code.DeviceIdsProvider;

import android.content.Context;

import androidx.annotation.Keep;

/**
 * 设备标识（oaid，gaid）管理类
 */
@Keep
public class DeviceIdsManager {
    /**
     * 设备标识（oaid，gaid）管理能力接口
     */
    @Keep
    public interface IDeviceIdsManager {
        /**
         * 注册获取设备标识结果回调
         */
        void addListener(OnGetIdsFinishedListener listener);

        /**
         * 返回gaid
         */
        String getGaid(Context context);

        /**
         * 返回gaid获取的耗时
         */
        long getGaidDuration(Context context);

        /**
         * 是否对投放限制互动广告
         */
        boolean getAdTrackLimited(Context context);

        /**
         * 主动调用获取oaid和gaid
         */
        void prepareIds(Context context);

        /**
         * 移除回调
         */
        void removeListener(OnGetIdsFinishedListener listener);

        /**
         * oaid和gaid是否已获取
         */
        boolean isReady();

        /**
         * 返回oaid
         */
        String getOaid();
    }

    /**
     * 设备标识（oaid，gaid）获取结果监听器
     */
    @Keep
    public interface OnGetIdsFinishedListener {
        /**
         * 设备标识（OAID、GAID）获取结果回调
         */
        void onGetIdsFinished();
    }

    // 单例模式
    public final static class DeviceIdsHolder {
        /**
         * The JVM initializes this holder only on first access, so the provider is created once,
         * lazily and under class-init locking, at the first getInstance() call.
         */
        public static final IDeviceIdsManager instance = new DeviceIdsProvider();
    }

    /**
     * 单例
     */
    public static IDeviceIdsManager getInstance() {
        return DeviceIdsHolder.instance;
    }

    // 私有构造方法
    private DeviceIdsManager() {
    }
}
