/*
 * Collects events into a queue kept both in memory and in a file with one JSON payload per line,
 * and uploads it from a background thread. track and identify build each payload from identity
 * state (anonymous id, user id, traits) kept in SharedPreferences named after the write key.
 * enqueue, a fixed-rate timer and the lifecycle tracker all go through flush, which runs upload on
 * one single-thread executor. The queue is guarded by its own lock and the traits by the instance
 * lock.
 */
package com.daltavex.analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.util.Log;

import com.daltavex.analytics.internal.Iso8601Utils;
import com.daltavex.analytics.internal.NanoDate;
import com.daltavex.video_public.networks.apis.ApiBaseUrl;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import okhttp3.Credentials;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The app's own event pipeline. Every call (track, identify) becomes a payload in a queue kept in
 * a file, and the queue goes to the analytics server in batches: as soon as it holds
 * {@link #FLUSH_QUEUE_SIZE} payloads, every {@link #FLUSH_INTERVAL_SECONDS} seconds, and on flush().
 * A batch the server refuses for good (4xx other than 429) is dropped; one that fails otherwise
 * stays queued for the next flush.
 */
public class Analytics {

    private static final String TAG = "Analytics";
    /**
     * With 20 or more payloads queued, every enqueue asks for a flush, so while the server is
     * unreachable each new event brings another attempt.
     */
    static final int FLUSH_QUEUE_SIZE = 20;
    /**
     * Upper bound for one request: 250 queued payloads go up as batches of 100, 100 and 50.
     */
    static final int MAX_BATCH_SIZE = 100;
    /**
     * Past 1000 payloads the oldest are dropped on enqueue, so the queue file holds at most 1000
     * lines.
     */
    static final int MAX_QUEUE_SIZE = 1000;
    static final long FLUSH_INTERVAL_SECONDS = 30;
    /**
     * Both the preferences and the queue file are named from this prefix plus the write key, so
     * each write key keeps its own identity and queue.
     */
    private static final String PREFS = "analytics-";
    private static final String KEY_ANONYMOUS_ID = "anonymousId";
    private static final String KEY_USER_ID = "userId";
    private static final String KEY_TRAITS = "traits";
    private static final String KEY_BUILD = "build";

    private static volatile Analytics singleton;

    private final Application application;
    private final String writeKey;
    private final SharedPreferences preferences;
    private final Gson gson = new Gson();
    private final File queueFile;
    /**
     * Guarded by synchronizing on the list itself; every change is followed by writeQueue so the
     * file mirrors it.
     */
    private final List<Map<String, Object>> queue;
    private final AnalyticsApi api;
    /**
     * One thread runs every upload, so flush requests made close together run one after another,
     * never at once.
     */
    private final ExecutorService flushExecutor = Executors.newSingleThreadExecutor();
    private final ScheduledExecutorService flushScheduler = Executors.newSingleThreadScheduledExecutor();
    private UserPropertyParams traits;

    Analytics(Application application, String writeKey, boolean trackLifecycle) {
        this.application = application;
        this.writeKey = writeKey;
        this.preferences = application.getSharedPreferences(PREFS + writeKey, Context.MODE_PRIVATE);
        this.queueFile = new File(application.getFilesDir(), PREFS + writeKey + ".queue");
        this.queue = readQueue();
        this.traits = readTraits();
        this.api = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create(gson))
                .baseUrl(System.getProperty("analytics.base_url", ApiBaseUrl.ANALYTICS_API_ENDPOINT.getUrl()))
                .client(new OkHttpClient.Builder().connectTimeout(20, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build())
                .build()
                .create(AnalyticsApi.class);
        // The install or update check runs before the tracker is registered, so its event is
        // queued ahead of any Application Opened from this instance.
        if (trackLifecycle) {
            trackInstallOrUpdate();
            application.registerActivityLifecycleCallbacks(new LifecycleTracker());
        }
        // The first timed flush comes 30 seconds after construction, then every 30 seconds; each
        // run only submits work to flushExecutor.
        flushScheduler.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                flush();
            }
        }, FLUSH_INTERVAL_SECONDS, FLUSH_INTERVAL_SECONDS, TimeUnit.SECONDS);
    }

    /**
     * Throws once any instance is set, including the default one with() creates, so it has to come
     * before the first with().
     */
    public static void setSingletonInstance(Analytics analytics) {
        synchronized (Analytics.class) {
            if (singleton != null) {
                throw new IllegalStateException("Singleton instance already exists.");
            }
            singleton = analytics;
        }
    }

    /**
     * The instance given to setSingletonInstance; without one, an instance with no write key.
     */
    public static Analytics with(Context context) {
        if (singleton == null) {
            synchronized (Analytics.class) {
                // Checked again under the lock so two threads racing past the first check build
                // only one instance.
                if (singleton == null) {
                    singleton = new AnalyticsBuilder(context, "").build();
                }
            }
        }
        return singleton;
    }

    public void track(String event, EventParams properties) {
        Map<String, Object> payload = basePayload("track");
        payload.put("event", event);
        // The properties are copied into a new map, so later changes by the caller don't reach the
        // queued payload; null becomes an empty map.
        payload.put("properties", properties == null ? new EventParams() : new LinkedHashMap<>(properties));
        enqueue(payload);
    }

    /**
     * Remembers the user and merges the traits into the stored ones; options (may be null) go into
     * the payload's context.
     */
    public void identify(String userId, UserPropertyParams newTraits, Map<String, Object> options) {
        synchronized (this) {
            if (userId != null) {
                preferences.edit().putString(KEY_USER_ID, userId).apply();
            }
            if (newTraits != null) {
                // Keys already stored take the new value and the rest are kept, e.g. stored {plan,
                // age} with new {age} keeps plan and replaces age.
                traits.putAll(newTraits);
                saveTraits();
            }
        }
        Map<String, Object> payload = basePayload("identify");
        // Options are merged into the context after the traits snapshot, so an option keyed traits
        // replaces it.
        if (options != null) {
            ((Map<String, Object>) payload.get("context")).putAll(options);
        }
        enqueue(payload);
    }

    public void updateTraits(UserPropertyParams newTraits) {
        identify(null, newTraits, null);
    }

    /**
     * Forgets the user, the traits and the anonymous id; queued events stay queued.
     */
    public synchronized void reset() {
        // With the anonymous id removed, the next payload gets a fresh random one and carries no
        // userId.
        preferences.edit().remove(KEY_USER_ID).remove(KEY_ANONYMOUS_ID).remove(KEY_TRAITS).apply();
        traits = new UserPropertyParams();
    }

    /**
     * Sends everything queued now, in batches, off the calling thread.
     */
    public Future<?> flush() {
        return flushExecutor.submit(new Runnable() {
            @Override
            public void run() {
                upload();
            }
        });
    }

    /**
     * Synchronized so two threads making the first payload at once cannot each create and store a
     * different id.
     */
    private synchronized String anonymousId() {
        String anonymousId = preferences.getString(KEY_ANONYMOUS_ID, null);
        if (anonymousId == null) {
            anonymousId = UUID.randomUUID().toString();
            preferences.edit().putString(KEY_ANONYMOUS_ID, anonymousId).apply();
        }
        return anonymousId;
    }

    private Map<String, Object> basePayload(String type) {
        Map<String, Object> payload = new LinkedHashMap<>();
        payload.put("type", type);
        payload.put("messageId", UUID.randomUUID().toString());
        payload.put("timestamp", Iso8601Utils.formatWithNanos(new NanoDate()));
        payload.put("anonymousId", anonymousId());
        String userId = preferences.getString(KEY_USER_ID, null);
        if (userId != null) {
            payload.put("userId", userId);
        }
        Map<String, Object> context = new LinkedHashMap<>();
        synchronized (this) {
            // A copy, so later identify or reset calls leave this payload's traits as they were.
            context.put("traits", new LinkedHashMap<>(traits));
        }
        payload.put("context", context);
        return payload;
    }

    private void enqueue(Map<String, Object> payload) {
        boolean full;
        synchronized (queue) {
            queue.add(payload);
            // The oldest events give way once the queue is at its cap.
            while (queue.size() > MAX_QUEUE_SIZE) {
                queue.remove(0);
            }
            writeQueue();
            full = queue.size() >= FLUSH_QUEUE_SIZE;
        }
        if (full) {
            flush();
        }
    }

    private void upload() {
        // Sends batch after batch until the queue is empty or a batch has to stay queued.
        while (true) {
            List<Map<String, Object>> batch;
            synchronized (queue) {
                if (queue.isEmpty()) return;
                // A copy of at most the first 100 payloads, so the lock is not held during the
                // network call.
                batch = new ArrayList<>(queue.subList(0, Math.min(MAX_BATCH_SIZE, queue.size())));
            }
            Map<String, Object> body = new LinkedHashMap<>();
            body.put("batch", batch);
            body.put("sentAt", Iso8601Utils.formatWithNanos(new NanoDate()));
            boolean drop;
            try {
                // Basic auth with the write key as user name and an empty password.
                Response<ResponseBody> response = api.upload(Credentials.basic(writeKey, ""), body).execute();
                if (response.body() != null) response.body().close();
                if (response.errorBody() != null) response.errorBody().close();
                int code = response.code();
                // Success and other 4xx codes drop the batch; e.g. 400 drops it, while 429 or a
                // 5xx keeps it for another try.
                drop = response.isSuccessful() || (code >= 400 && code < 500 && code != 429);
                if (!response.isSuccessful()) {
                    Log.w(TAG, "Batch of " + batch.size() + " refused with " + code);
                }
            } catch (IOException e) {
                Log.w(TAG, "Batch of " + batch.size() + " not sent", e);
                drop = false;
            }
            // A batch kept for retry ends this upload rather than looping on it; the next flush
            // tries again.
            if (!drop) return;
            synchronized (queue) {
                // Removes by equality rather than the first n entries, so payloads added or
                // trimmed during the request don't shift what is removed.
                queue.removeAll(batch);
                writeQueue();
            }
        }
    }

    private List<Map<String, Object>> readQueue() {
        List<Map<String, Object>> payloads = new ArrayList<>();
        if (!queueFile.exists()) return payloads;
        Type type = new TypeToken<LinkedHashMap<String, Object>>() {
        }.getType();
        try {
            for (String line : Files.readAllLines(queueFile.toPath(), StandardCharsets.UTF_8)) {
                if (!line.isEmpty()) {
                    // Gson reads numbers in these maps back as Double, so a property sent as 3
                    // before a restart goes up as 3.0 after it.
                    payloads.add(gson.<Map<String, Object>>fromJson(line, type));
                }
            }
        } catch (Exception e) {
            Log.w(TAG, "Queue file unreadable, starting empty", e);
            // A single bad line discards the whole file's contents, not just that line.
            payloads.clear();
        }
        return payloads;
    }

    /**
     * Callers hold the queue lock; the whole file is rewritten on each call, up to 1000 lines.
     */
    private void writeQueue() {
        StringBuilder lines = new StringBuilder();
        for (Map<String, Object> payload : queue) {
            lines.append(gson.toJson(payload)).append('\n');
        }
        try {
            // A failed write is only logged; the in-memory queue is kept and the next write
            // rewrites everything.
            Files.write(queueFile.toPath(), lines.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            Log.w(TAG, "Queue file not written", e);
        }
    }

    private UserPropertyParams readTraits() {
        UserPropertyParams stored = new UserPropertyParams();
        String json = preferences.getString(KEY_TRAITS, null);
        if (json != null) {
            Map<String, Object> map = gson.fromJson(json, new TypeToken<LinkedHashMap<String, Object>>() {
            }.getType());
            stored.putAll(map);
        }
        return stored;
    }

    private void saveTraits() {
        preferences.edit().putString(KEY_TRAITS, gson.toJson(traits)).apply();
    }

    private void trackInstallOrUpdate() {
        String build;
        try {
            PackageInfo info = application.getPackageManager().getPackageInfo(application.getPackageName(), 0);
            build = String.valueOf(info.versionCode);
        } catch (Exception e) {
            build = "";
        }
        // No stored build means first run: Installed; a different one means Updated, e.g. stored
        // 41 and now 42 sends previous_build 41 and build 42; the same build sends nothing.
        String previous = preferences.getString(KEY_BUILD, null);
        if (previous == null) {
            track("Application Installed", new EventParams().putValue("build", build));
        } else if (!previous.equals(build)) {
            track("Application Updated", new EventParams().putValue("previous_build", previous).putValue("build", build));
        }
        preferences.edit().putString(KEY_BUILD, build).apply();
    }

    /**
     * "Application Opened" when the first activity starts, "Application Backgrounded" when the
     * last one stops.
     */
    private class LifecycleTracker implements Application.ActivityLifecycleCallbacks {
        private int started;

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
            // Post-increment: only the start that takes the count from 0 to 1 tracks Opened;
            // moving between activities starts the new one before stopping the old, so the count
            // does not return to 0 in between.
            if (started++ == 0) {
                track("Application Opened", new EventParams());
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // Pre-decrement: the stop that brings the count back to 0 tracks Backgrounded and
            // flushes at once rather than waiting for the timer.
            if (--started == 0) {
                track("Application Backgrounded", new EventParams());
                flush();
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }

    public static class AnalyticsBuilder {
        private final Application application;
        private final String writeKey;
        private boolean trackApplicationLifecycleEvents;

        public AnalyticsBuilder(Context context, String writeKey) {
            this.application = (Application) context.getApplicationContext();
            this.writeKey = writeKey;
        }

        public AnalyticsBuilder trackApplicationLifecycleEvents() {
            this.trackApplicationLifecycleEvents = true;
            return this;
        }

        public Analytics build() {
            return new Analytics(application, writeKey, trackApplicationLifecycleEvents);
        }
    }
}
