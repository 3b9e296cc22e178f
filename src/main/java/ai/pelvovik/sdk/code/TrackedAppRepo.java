package ai.pelvovik.sdk.code;

import ai.pelvovik.common.util.ContextUtils;
import ai.pelvovik.common.util.SPManager;

import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The offer wall's app-usage tasks being tracked: each task (an AdBid with its steps) with the time
 * tracking started and the steps already reported, kept in the SDK's preferences.
 */
public final class TrackedAppRepo {
    private static final String KEY = "tracked_tasks";

    private TrackedAppRepo() {
    }

    private static SharedPreferences prefs() {
        return SPManager.getInstance().getPreferences(ContextUtils.getApplication());
    }

    public static synchronized JSONObject load() {
        try {
            return new JSONObject(prefs().getString(KEY, "{}"));
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    public static synchronized void save(JSONObject tasks) {
        prefs().edit().putString(KEY, tasks.toString()).apply();
    }

    /**
     * A task of this placement, naming the app to use and a task id, is tracked from now on (a task
     * already tracked keeps its start). False when the task is not this placement's or is
     * incomplete.
     */
    public static synchronized boolean matchesTask(String placementId, JSONObject taskJson) {
        AdBid bid = AdBid.fromJson(taskJson);
        if (bid == null || TextUtils.isEmpty(bid.tid) || TextUtils.isEmpty(bid.appId)) {
            return false;
        }
        if (!TextUtils.isEmpty(bid.pid) && !TextUtils.equals(bid.pid, placementId)) {
            return false;
        }
        JSONObject tasks = load();
        if (!tasks.has(bid.tid)) {
            try {
                JSONObject entry = new JSONObject();
                entry.put("task", bid.toJson());
                entry.put("start", System.currentTimeMillis());
                entry.put("done", new JSONArray());
                tasks.put(bid.tid, entry);
                save(tasks);
            } catch (JSONException e) {
                return false;
            }
        }
        return true;
    }

    public static synchronized List<String> taskIds() {
        List<String> ids = new ArrayList<>();
        for (Iterator<String> it = load().keys(); it.hasNext(); ) {
            ids.add(it.next());
        }
        return ids;
    }
}
