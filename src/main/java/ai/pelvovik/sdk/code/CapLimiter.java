/*
 * Enforces per-placement limits on how often ads are requested and shown, using counters kept as
 * JSON in shared preferences under the placement id plus "CAP". recordLoad stamps each load and
 * recordShow counts each show. checkLoadLimit reads those counters to refuse a load during the
 * cooldown, or once the show cap for the current hourly window is reached. Each call reads,
 * changes and writes back the whole record.
 */
package ai.pelvovik.sdk.code;

import ai.pelvovik.GError;
import ai.pelvovik.common.util.ContextUtils;
import ai.pelvovik.common.util.SPManager;
import ai.pelvovik.common.util.log.DevLog;

import android.app.Application;
import android.text.TextUtils;

import java.util.TimeZone;

import org.json.JSONObject;

public final class CapLimiter {

    private static final String TAG = "\u02bb";

    /**
     * Returns a 201 error while the load cooldown runs, a 202 error when the show cap is reached,
     * and null when loading may proceed.
     */
    public static GError checkLoadLimit(AdPlacementInfo placement) {
        boolean isLoadCAP = false;
        try {
            // 是否仍在请求冷却期内
            CapInfo capInfo = getCapInfo(placement.sessionToken);
            // Here priority acts as a cooldown in seconds, and 0 disables it. Example: priority 30
            // and a last load 12 s ago gives 12 < 30, so the load is refused. With no stored
            // record, lastLoadTime is 0 and the interval is far larger.
            if (placement.priority != 0) {
                long interval = (System.currentTimeMillis() - capInfo.lastLoadTime) / 1000;
                isLoadCAP = interval < placement.priority;
            }
        } catch (Throwable e) {
            DevLog.logE(TAG + " isLoadCAP error: " + e.getMessage());
        }
        if (isLoadCAP) {
            return new GError(201, String.format("Placement %1s load no fill: ", placement.sessionToken)
                    + "Placement load cap");
        }

        // SHOW频次已达上限
        if (isShowCapReached(placement)) {
            return new GError(202, String.format("Placement %1s load no fill: ", placement.sessionToken)
                    + "Placement show cap");
        }

        return null;
    }

    /**
     * 获取当天的show次数
     *
     * @return 展示数
     */
    public static long getNowDayShowCount(String placementId) {
        try {
            CapInfo capInfo = getCapInfo(placementId);
            long nowDay = capInfo.nowDay;
            // A stored day other than today resets the daily count to 0 and saves that reset
            // before returning it.
            if (nowDay == 0 || nowDay != currentDayIndex()) {
                capInfo.nowDay = currentDayIndex();
                capInfo.nowDayShowNumber = 0;
                saveCapInfo(placementId, capInfo);
            }
            return capInfo.nowDayShowNumber;
        } catch (Throwable e) {
            DevLog.logE(TAG + " getNowDayShowNumber error: " + e.getMessage());
        }
        return 0;
    }

    /**
     * 记录一次show数量
     */
    public static void recordShow(AdPlacementInfo placement) {
        try {
            CapInfo capInfo = getCapInfo(placement.sessionToken);

            // 判断是否时间累计
            if (placement.width != 0 && placement.loadCount != 0) {
                // Example: loadCount 2 and a window started 2.5 h ago gives 9000000 / 3600000 = 2
                // ≥ 2, so a new window starts now and its count is reset before the increment. A
                // zero start time always starts a new window.
                if ((System.currentTimeMillis() - capInfo.unitFirstShowTime) / 3600000 >= placement.loadCount) {
                    capInfo.unitFirstShowTime = System.currentTimeMillis();
                    capInfo.unitTimeShowNumber = 0;
                }
            }
            capInfo.unitTimeShowNumber++;

            // 判断是否自然天
            long nowDay = capInfo.nowDay;
            // On a new day the count is set to 1, not incremented, so that day's first recorded
            // show leaves it at 1.
            if (nowDay == 0 || nowDay != currentDayIndex()) {
                capInfo.nowDay = currentDayIndex();
                capInfo.nowDayShowNumber = 1;
            } else {
                capInfo.nowDayShowNumber++;
            }

            saveCapInfo(placement.sessionToken, capInfo);
        } catch (Throwable e) {
            DevLog.logE(TAG + " show error: " + e.getMessage());
        }
    }

    /**
     * 是否已经达到展示的频次限制
     */
    public static boolean isShowCapReached(AdPlacementInfo placement) {
        try {
            CapInfo capInfo = getCapInfo(placement.sessionToken);
            // 判断是否时间累计
            if (placement.width != 0 && placement.loadCount != 0) {
                // An expired window is cleared to a zero start time rather than now, so the next
                // recordShow opens the new window at that show's time, and this check reports not
                // capped.
                if ((System.currentTimeMillis() - capInfo.unitFirstShowTime) / 3600000 >= placement.loadCount) {
                    capInfo.unitFirstShowTime = 0;
                    capInfo.unitTimeShowNumber = 0;
                    saveCapInfo(placement.sessionToken, capInfo);
                } else {
                    // Example: width 3 with 3 shows in the current window is capped.
                    if (capInfo.unitTimeShowNumber >= placement.width) {
                        return true;
                    }
                }
            }
        } catch (Throwable e) {
            DevLog.logE(TAG + " isShowCAP error: " + e.getMessage());
        }
        return false;
    }

    /**
     * 获取频次数据
     *
     * @return 频次数据
     */
    public static CapInfo getCapInfo(String placementId) {
        Application app = ContextUtils.getApplication();
        // Missing data returns a fresh CapInfo, and keys absent from the JSON read as 0.
        String capString = SPManager.getInstance().getPreferences(app).getString(placementId + "CAP", null);
        CapInfo capInfo = new CapInfo();
        if (!TextUtils.isEmpty(capString)) {
            try {
                JSONObject originalJson = new JSONObject(capString);
                capInfo.nowDay = originalJson.optLong("NowDay", 0);
                capInfo.nowDayShowNumber = originalJson.optLong("NowDayShowNumber", 0);
                capInfo.unitFirstShowTime = originalJson.optLong("UnitFirstShowTime", 0);
                capInfo.unitTimeShowNumber = originalJson.optLong("UnitTimeShowNumber", 0);
                capInfo.lastLoadTime = originalJson.optLong("LastLoadTime", 0);
            } catch (Exception e) {
                // Parse errors go to ExceptionUtils with the tag prefix instead of being thrown.
                ExceptionUtils.appendExceptionMessage(e, new StringBuilder().append(TAG).append(" getCAPInfo error: "));
            }
        }
        return capInfo;
    }

    public static void recordLoad(String placementId) {
        try {
            CapInfo capInfo = getCapInfo(placementId);
            capInfo.lastLoadTime = System.currentTimeMillis();
            saveCapInfo(placementId, capInfo);
        } catch (Throwable e) {
            DevLog.logE(TAG + " load error: " + e.getMessage());
        }
    }

    public static long currentDayIndex() {
        // getRawOffset excludes daylight saving, so the day boundary follows standard local time.
        // Example: with a zero offset and now = 176400 s, 176400 - 3600 = 172800, and 172800 /
        // 86400 gives day 2.
        int offset = TimeZone.getDefault().getRawOffset();
        long now = (System.currentTimeMillis() + offset) / 1000;
        return (now - now % 86400L) / 86400L;
    }

    public static void saveCapInfo(String placementId, CapInfo capInfo) {
        Application app = ContextUtils.getApplication();
        // apply() updates the in-memory preferences at once and writes to disk asynchronously.
        SPManager.getInstance().getPreferences(app).edit().putString(
                placementId + "CAP", capInfo.toString()).apply();
    }
}
