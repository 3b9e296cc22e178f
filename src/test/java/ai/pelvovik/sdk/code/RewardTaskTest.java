/*
 * Tests the offer-wall task path and the usage time it relies on.
 * JsBridgeHandlers.startTaskService takes a task's JSON, the calling page's controller and a third
 * string. When the task's pid matches the page's placement, it records the task's tid in
 * TrackedAppRepo and starts GService; otherwise it does neither.
 * UsageStatsHelper.queryForegroundTime is checked against usage events that the test adds to
 * Robolectric's UsageStatsManager.
 */
package ai.pelvovik.sdk.code;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import ai.pelvovik.common.provider.SdkProvider;
import ai.pelvovik.reward.ow.service.GService;

import android.app.AppOpsManager;
import android.app.Application;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** An offer-wall page starting an app-usage task through the reward module's page methods. */
@RunWith(RobolectricTestRunner.class)
public class RewardTaskTest {
    private Application app;

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(SdkProvider.class, "com.daltavex.video_public.pelvovik.database.AUTHORITY");
        app = ApplicationProvider.getApplicationContext();
    }

    /**
     * A task as the page sends it: pid, tid, the target appId and an "is" array holding one step
     * with step 1 and min 3.
     */
    private static JSONObject task(String pid, String tid) throws Exception {
        JSONObject step = new JSONObject().put("step", 1).put("min", 3);
        return new JSONObject().put("pid", pid).put("tid", tid).put("appId", "com.example.game")
                .put("is", new JSONArray().put(step));
    }

    @Test
    public void taskOfThePageIsTrackedAndTheTaskServiceStarts() throws Exception {
        PlacementWebController page = new PlacementWebController(app, "ow_main");
        // Clears services started earlier, so the next started service can only come from this
        // call.
        shadowOf(app).clearStartedServices();
        JsBridgeHandlers.startTaskService(task("ow_main", "t-42"), page, "7");

        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull(started);
        assertEquals(GService.class.getName(), started.getComponent().getClassName());
        // The tracked list holds exactly this task's tid.
        assertEquals(java.util.List.of("t-42"), TrackedAppRepo.taskIds());
    }

    @Test
    public void appStillInFrontCountsFromItsResumeOnly() {
        // Grants this app the usage-stats app op, which a device requires before usage events can
        // be read.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS,
                app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        long end = System.currentTimeMillis();
        // One resume 60 s before the end and no later pause: the app is still in front at the end.
        shadowOf(app.getSystemService(UsageStatsManager.class))
                .addEvent("com.example.game", end - 60_000L, UsageEvents.Event.ACTIVITY_RESUMED);

        // Only the 60 s from the resume to the end count, not the whole 600 s window.
        long used = UsageStatsHelper.queryForegroundTime(app, end - 600_000L, end, "com.example.game").foregroundTime;
        assertEquals(60_000L, used);
    }

    @Test
    public void taskOfAnotherPlacementIsNotTracked() throws Exception {
        PlacementWebController page = new PlacementWebController(app, "ow_main");
        // The task names ow_other while the page is ow_main, so no service starts and nothing is
        // tracked.
        JsBridgeHandlers.startTaskService(task("ow_other", "t-43"), page, "8");

        assertNull(shadowOf(app).getNextStartedService());
        assertEquals(0, TrackedAppRepo.taskIds().size());
    }
}
