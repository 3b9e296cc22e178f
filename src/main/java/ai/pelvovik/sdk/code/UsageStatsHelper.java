/*
 * Measures how long a package was in the foreground within a time range, using system usage
 * events. queryForegroundTime checks the usage permission and, above API 29, that the user is
 * unlocked. It then hands the events to sumForegroundTime, which pairs resume and pause events
 * into intervals. Any failed check or empty event list gives a result of 0.
 */
package ai.pelvovik.sdk.code;

import ai.pelvovik.common.util.PermissionManager;
import ai.pelvovik.common.util.log.DevLog;

import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.os.Build;
import android.os.UserManager;

public class UsageStatsHelper {

    public static class UsageResult {
        public long foregroundTime;
    }

    public static UsageResult sumForegroundTime(UsageEvents usageEvents,
                                                 long beginTime, long endTime, String packageName) {
        UsageResult result = new UsageResult();
        UsageEvents.Event event = new UsageEvents.Event();
        // 当前前台区间的开始时间，PAUSED后清零
        long abandonTime = beginTime;
        long foregroundTime = 0;
        boolean hasPaused = false;  //StartTime内是否产生过PAUSED事件
        boolean hasResumed = false; //StartTime内是否产生过RESUMED事件

        // Events of other packages are skipped, and only resume and pause events change the
        // totals.
        while (usageEvents.getNextEvent(event)) {
            if (!packageName.equals(event.getPackageName())) {
                continue;
            }
            switch (event.getEventType()) {
                case UsageEvents.Event.ACTIVITY_RESUMED:
                    abandonTime = event.getTimeStamp();
                    hasResumed = true;
                    break;
                case UsageEvents.Event.ACTIVITY_PAUSED:
                    // Example: resumed at 1000 and paused at 4000 adds 3000. A pause with no
                    // earlier resume measures from beginTime.
                    foregroundTime += (event.getTimeStamp() - abandonTime);
                    hasPaused = true;
                    abandonTime = 0;
                    break;
            }
        }
        //开始查询到产生过ACTIVITY_RESUMED事件，但是事件列表中没有ACTIVITY_PAUSED事件
        if (hasResumed && !hasPaused) {
            // Example: a single resume at 5000 with endTime 9000 gives 4000.
            foregroundTime = endTime - abandonTime;
        } else if (abandonTime > 0) {
            foregroundTime += (endTime - abandonTime);
        }
        result.foregroundTime = foregroundTime;
        DevLog.logI("p, packageName: " + packageName + ": " + result.foregroundTime);
        return result;
    }

    /**
     * 查询指定包名的前台时长
     * @return UsageResult 包含前台时间
     */
    public static UsageResult queryForegroundTime(Context context, long beginTime, long endTime, String packageName) {
        UsageResult result = new UsageResult();
        boolean permitted = PermissionManager.getInstance().hasUsagePermission(context);
        if (permitted && Build.VERSION.SDK_INT > 29) {
            UserManager userManager = (UserManager) context.getSystemService(Context.USER_SERVICE);
            permitted = userManager.isUserUnlocked();
        }
        if (!permitted) {
            return result;
        }
        try {
            // 查询时间段内的使用事件
            UsageStatsManager usageStatsManager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
            UsageEvents usageEvents = usageStatsManager.queryEvents(beginTime, endTime);
            // An empty event list returns the zero result without scanning.
            if (!usageEvents.hasNextEvent()) {
                return result;
            } else {
                return sumForegroundTime(usageEvents, beginTime, endTime, packageName);
            }
        } catch (Exception e) {
            // A failed query leaves the zero result.
            e.getMessage();
        }
        return result;
    }
}
