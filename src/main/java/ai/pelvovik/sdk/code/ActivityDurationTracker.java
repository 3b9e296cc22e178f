/*
 * Sums the time a pid spent between start and pause, and reports that total once when the pid
 * closes. onActivityPause stamps the pid's pair in activeSessions with the current
 * elapsed-realtime value and files the pair under pausedSessions. onActivityClose then takes that
 * list, adds up each pair's span and hands one gstime event to EventReporter. Both maps are static
 * and shared by every caller.
 */
package ai.pelvovik.sdk.code;

import ai.pelvovik.common.util.log.DevLog;

import android.os.SystemClock;

import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityDurationTracker {
    /**
     * This class only reads this map, so a pause for a pid without an entry records nothing.
     */
    public static final ConcurrentHashMap<String, LongPair> activeSessions = new ConcurrentHashMap<>();
    public static final ConcurrentHashMap<String, CopyOnWriteArrayList<LongPair>> pausedSessions = new ConcurrentHashMap<>();

    public static void onActivityPause(String pid) {
        DevLog.logD("\u02bc\u02be\u02bf onPause pid: " + pid);
        LongPair longPair = activeSessions.get(pid);
        if (longPair != null) {
            // The pair object itself is changed, so pausing the same pair again moves its end
            // forward instead of adding a new span.
            longPair.second = SystemClock.elapsedRealtime();
            ConcurrentHashMap<String, CopyOnWriteArrayList<LongPair>> concurrentHashMap = pausedSessions;
            CopyOnWriteArrayList<LongPair> sessions = concurrentHashMap.get(pid);
            if (sessions == null) {
                sessions = new CopyOnWriteArrayList<>();
                concurrentHashMap.put(pid, sessions);
            }
            if (!sessions.contains(longPair)) {
                sessions.add(longPair);
            }
        }
    }

    public static void onActivityClose(String pid) throws JSONException {

        // remove takes the list atomically, so a second close for the same pid finds nothing and
        // reports no event.
        CopyOnWriteArrayList<LongPair> sessions = pausedSessions.remove(pid);
        if (sessions != null && !sessions.isEmpty()) {
            long totalDuration = 0;
            // 累加每段从开始到 pause 的时长
            Iterator<LongPair> it = sessions.iterator();
            while (it.hasNext()) {
                LongPair longPair = it.next();
                if (longPair != null) {
                    // Each span is second minus first, and zero or negative spans are skipped:
                    // first 1000 and second 4000 add 3000, while first 5000 and second 4000 add
                    // nothing.
                    long duration = longPair.second - longPair.first;
                    if (duration > 0) {
                        totalDuration += duration;
                    }
                }
            }
            JSONObject event = new JSONObject();
            event.put("tag", "uc");
            event.put("eid", "gstime");
            JSONObject data = new JSONObject();
            data.put("dur", totalDuration);
            event.put("data", data);
            EventReporter.report(pid, event);
            DevLog.logD("\u02bc\u02be\u02bf onActivityClose: " + pid + ", dur " + totalDuration);
        }
    }
}
