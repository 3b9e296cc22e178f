/*
 * Runs the offer wall's app-usage checks in a started service. onStartCommand moves checkTasks to
 * the shared executor, schedules another start 15 minutes later while tasks remain, then stops
 * itself. checkTasks loads the tracked tasks, measures each app's foreground minutes since the
 * task's start, reports newly reached steps and saves the updated set. The recheck lives only in
 * the executor, so it ends with the process.
 */
package ai.pelvovik.reward.ow.service;

import ai.pelvovik.common.util.ExecutorManager;
import ai.pelvovik.common.util.log.SLog;
import ai.pelvovik.sdk.code.AdBid;
import ai.pelvovik.sdk.code.TrackedAppRepo;
import ai.pelvovik.sdk.code.UsageStatsHelper;
import ai.pelvovik.sdk.code.UserCenterApi;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Checks the offer wall's app-usage tasks: each step whose minutes of use of the task's app have
 * been reached since tracking started is reported to the UserCenter once; a task with every step
 * reported is dropped. While tasks remain, the check runs again every 15 minutes.
 */
public class GService extends Service {
    private static final long RECHECK_MINUTES = 15;

    public static void startServiceTask(Context context) {
        context.startService(new Intent(context, GService.class));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Context app = getApplicationContext();
        // checkTasks queries usage stats and the stored tasks, so it runs off the main thread that
        // delivers onStartCommand.
        ExecutorManager.getInstance().execute(() -> {
            boolean remaining = checkTasks(app);
            if (remaining) {
                scheduleRecheck(app);
            }
            // Stopping with this startId leaves the service running if a newer start request
            // arrived meanwhile.
            stopSelf(startId);
        });
        // The system does not restart a killed service; only the scheduled recheck starts it
        // again.
        return START_NOT_STICKY;
    }

    private static void scheduleRecheck(Context app) {
        ExecutorManager.getInstance().schedule(() -> {
            try {
                startServiceTask(app);
            } catch (IllegalStateException e) {
                if (checkTasks(app)) {
                    scheduleRecheck(app);
                }
            }
        }, RECHECK_MINUTES, TimeUnit.MINUTES);
    }

    static boolean checkTasks(Context context) {
        JSONObject tasks = TrackedAppRepo.load();
        long now = System.currentTimeMillis();
        for (Iterator<String> it = tasks.keys(); it.hasNext(); ) {
            String taskId = it.next();
            JSONObject entry = tasks.optJSONObject(taskId);
            AdBid bid = entry == null ? null : AdBid.fromJson(entry.optJSONObject("task"));
            if (bid == null || bid.steps == null || bid.steps.isEmpty()) {
                it.remove();
                continue;
            }
            // Whole minutes only: 1,799,999 ms of use gives 29.
            long usedMinutes = UsageStatsHelper.queryForegroundTime(context, entry.optLong("start"), now, bid.appId)
                    .foregroundTime / 60000L;
            JSONArray done = entry.optJSONArray("done");
            if (done == null) {
                done = new JSONArray();
            }
            for (AdBid.BidStep step : bid.steps) {
                // A negative min turns a step off; the done list makes each step reported once,
                // even across runs.
                if (step.min >= 0 && usedMinutes >= step.min && !contains(done, step.step)) {
                    Map<String, Object> extra = new HashMap<>();
                    extra.put("step", step.step);
                    extra.put("pid", bid.pid);
                    UserCenterApi.completeTasksAsync(taskId, extra, null);
                    // Marked done right after the call, which has no callback, so a failed report
                    // is not retried.
                    done.put(step.step);
                    SLog.logD("task " + taskId + " step " + step.step + " reached after " + usedMinutes + " min");
                }
            }
            // A task leaves the store once it has as many done entries as steps.
            if (done.length() >= bid.steps.size()) {
                it.remove();
            } else {
                try {
                    entry.put("done", done);
                } catch (Exception ignored) {
                }
            }
        }
        TrackedAppRepo.save(tasks);
        return tasks.length() > 0;
    }

    private static boolean contains(JSONArray array, int value) {
        for (int i = 0; i < array.length(); i++) {
            if (array.optInt(i, Integer.MIN_VALUE) == value) {
                return true;
            }
        }
        return false;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
