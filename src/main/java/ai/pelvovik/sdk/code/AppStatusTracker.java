/*
 * Tracks which activities are started so it can tell the app's registered listeners when the app
 * moves between foreground and background, and forwards every lifecycle event to its own list of
 * callbacks. The Application calls the lifecycle methods once `registerLifecycleCallback` has run.
 * `onActivityStarted` and `onActivityStopped` keep a set of started activity ids, and `postStatus`
 * fires only when that set goes from empty to one entry or back to empty. It also remembers the
 * most recent activity, its referrer and whether any activity has stopped yet, so later callers
 * can read them.
 */
package ai.pelvovik.sdk.code;

import ai.pelvovik.common.LifeCycleManager.ILifeCycleManager;
import ai.pelvovik.common.LifeCycleManager.OnActivityLifecycleCallbacks;
import ai.pelvovik.common.LifeCycleManager.OnAppStatusChangedListener;
import ai.pelvovik.common.util.log.DevLog;

import android.app.Activity;
import android.app.Application;
import android.net.Uri;
import android.os.Bundle;

import java.lang.ref.SoftReference;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

public class AppStatusTracker implements Application.ActivityLifecycleCallbacks, ILifeCycleManager {
    public static final String TAG = AppStatusTracker.class.getSimpleName();
    /**
     * Held softly so the tracker does not keep a finished activity alive; it is replaced on
     * create, start and resume, so it points at the activity with the latest of those events.
     */
    public SoftReference<Activity> currentActivity = null;
    /**
     * Ids from `activityId`, so the same activity instance counts once no matter how many times it
     * starts; copy-on-write because listeners may read it while callbacks change it.
     */
    public final Set<String> startedActivities = new CopyOnWriteArraySet<>();
    /**
     * Starts true, so `isAppForeground` reports foreground before any activity has started.
     */
    public boolean foreground = true;
    /**
     * Stays false until the first activity stop has been fully handled, then stays true; listeners
     * receive it as a "has stopped before" flag.
     */
    public boolean hasStopped = false;
    public Uri lastReferrer = null;
    /**
     * Copy-on-write lists let a listener add or remove itself while a notification loop is
     * running, because each loop walks a snapshot.
     */
    public final List<OnAppStatusChangedListener> appStatusListeners = new CopyOnWriteArrayList<>();
    public final List<OnActivityLifecycleCallbacks> lifecycleCallbacks = new CopyOnWriteArrayList<>();

    @Override
    public void addOnActivityLifecycleCallback(OnActivityLifecycleCallbacks callback) {
        // Null and duplicate registrations are ignored, so each callback is notified at most once
        // per event.
        if (callback != null && !lifecycleCallbacks.contains(callback)) {
            lifecycleCallbacks.add(callback);
        }
    }

    @Override
    public void addOnAppStatusChangedListener(OnAppStatusChangedListener listener) {
        if (listener != null && !appStatusListeners.contains(listener)) {
            appStatusListeners.add(listener);
        }
    }

    @Override
    public Activity getActivity() {
        // Returns null both before any activity has been seen and after the garbage collector has
        // cleared the soft reference.
        if (currentActivity == null) {
            return null;
        }
        return currentActivity.get();
    }

    @Override
    public Uri getLastReferrer() {
        return lastReferrer;
    }

    @Override
    public boolean isAppForeground() {
        return foreground;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        DevLog.logD(TAG + " onActivityCreated: " + activityId(activity));
        currentActivity = new SoftReference<>(activity);
        // Only the referrer of the most recently created activity is kept; each new activity
        // overwrites it, including with null.
        lastReferrer = activity.getReferrer();
        for (OnActivityLifecycleCallbacks cb : lifecycleCallbacks) {
            if (cb != null) {
                cb.onActivityCreated(activity, savedInstanceState);
            }
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        for (OnActivityLifecycleCallbacks cb : lifecycleCallbacks) {
            if (cb != null) {
                cb.onActivityDestroyed(activity);
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        for (OnActivityLifecycleCallbacks cb : lifecycleCallbacks) {
            if (cb != null) {
                cb.onActivityPaused(activity);
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // A resumed activity becomes the current one, so returning to an older activity moves the
        // reference back to it.
        currentActivity = new SoftReference<>(activity);
        for (OnActivityLifecycleCallbacks cb : lifecycleCallbacks) {
            if (cb != null) {
                cb.onActivityResumed(activity);
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        DevLog.logD(TAG + " onActivityStarted: " + activityId(activity));
        currentActivity = new SoftReference<>(activity);
        startedActivities.add(activityId(activity));
        // Foreground is posted only on the empty-to-one transition: starting A gives size 1 and
        // posts; starting B while A is started gives size 2 and posts nothing.
        if (startedActivities.size() == 1) {
            postStatus(activity, true);
        }
        for (OnActivityLifecycleCallbacks cb : lifecycleCallbacks) {
            if (cb != null) {
                cb.onActivityStarted(activity);
            }
        }
    }

    /**
     * Class name plus identity hash, so two live instances of the same activity class get
     * different ids, for example "com.example.MainActivity@1a2b3c" written in hex.
     */
    public final String activityId(Activity activity) {
        return activity.getClass().getName() + "@" + System.identityHashCode(activity);
    }

    public final void postStatus(Activity activity, boolean foreground) {
        DevLog.logD(TAG + " postStatus isForeground:" + foreground + ", Activity: " + activity);
        // The flag is updated even when no listener is registered, so `isAppForeground` stays
        // correct.
        this.foreground = foreground;
        if (appStatusListeners.isEmpty()) {
            return;
        }
        for (OnAppStatusChangedListener listener : appStatusListeners) {
            // Read per listener, but it does not change during the loop, so every listener sees
            // the same value.
            boolean stop = this.hasStopped;
            if (foreground) {
                listener.onForeground(activity, stop);
            } else {
                listener.onBackground(activity, stop);
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        DevLog.logD(TAG + " LifecycleCallbacks onActivityStopped: " + activityId(activity));
        startedActivities.remove(activityId(activity));
        // Background is posted only when the last started activity stops: with A and B started,
        // stopping A leaves B and posts nothing, and stopping B then posts background.
        if (startedActivities.isEmpty()) {
            postStatus(activity, false);
        }
        for (OnActivityLifecycleCallbacks cb : lifecycleCallbacks) {
            if (cb != null) {
                cb.onActivityStopped(activity);
            }
        }
        // Set after the notifications, so the first background event still passes false and only
        // later foreground events pass true.
        hasStopped = true;
    }

    @Override
    public void registerLifecycleCallback(Application application) {
        // Unregistering first keeps a repeated call from registering this tracker twice, which
        // would deliver every event twice.
        application.unregisterActivityLifecycleCallbacks(this);
        application.registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void removeOnActivityLifecycleCallback(OnActivityLifecycleCallbacks callback) {
        if (callback != null) {
            lifecycleCallbacks.remove(callback);
        }
    }

    @Override
    public void removeOnAppStatusChangedListener(OnAppStatusChangedListener listener) {
        if (listener != null) {
            appStatusListeners.remove(listener);
        }
    }

    @Override
    public void unregisterLifecycleCallback(Application application) {
        application.unregisterActivityLifecycleCallbacks(this);
    }
}
