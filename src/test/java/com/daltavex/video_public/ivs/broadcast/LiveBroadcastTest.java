/*
 * Robolectric tests of the go-live flow in MainActivity. AppStartRule supplies the server and the
 * canned answers keyed by path. goLive builds the activity, types a title and waits out its
 * debounce. broadcast() waits for the broadcast fragment's data binding and returns it. The tests
 * follow a stream from ingest request to end, an empty stream key ending offline, and the screen
 * closing with no later reading.
 */
package com.daltavex.video_public.ivs.broadcast;

import static com.daltavex.video_public.ui.activity.AppStartRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.databinding.DataBindingUtil;

import app.databinding.FragmentMainBinding;
import com.daltavex.video_public.R;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.ivs.broadcast.ui.activities.MainActivity;
import com.daltavex.video_public.ui.activity.AppStartRule;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LiveBroadcastTest {

    /**
     * Both permissions are granted together and passed back together in the permission callback.
     */
    private static final String[] MIC_AND_CAMERA = {Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA};

    @Rule
    public final AppStartRule app = new AppStartRule();
    /**
     * Kept so the last test can drive the screen through pause, stop and destroy after ending the
     * stream.
     */
    private ActivityController<MainActivity> controller;

    /** The profile's Go live intent: a title, the ingest details from the server, then the broadcast. */
    private MainActivity goLive(String title) {
        controller = Robolectric.buildActivity(MainActivity.class, new Intent(MainApplication.getInstance(), MainActivity.class)).setup();
        MainActivity screen = controller.get();
        ((EditText) screen.findViewById(R.id.video_title)).setText(title);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); // the title's debounce
        return screen;
    }

    /**
     * Polls until the fragment in broadcast_container has a view and a binding, then returns that
     * binding.
     */
    private static FragmentMainBinding broadcast(MainActivity screen) {
        await(() -> screen.getSupportFragmentManager().findFragmentById(R.id.broadcast_container).getView() != null
                && DataBindingUtil.getBinding(screen.getSupportFragmentManager().findFragmentById(R.id.broadcast_container).getView()) != null);
        return DataBindingUtil.getBinding(screen.getSupportFragmentManager().findFragmentById(R.id.broadcast_container).getView());
    }

    @Test
    public void goLiveStreamsOnTheStoredIngestAndEnds() throws Exception {
        // The server answers this path with a card id, a stream key and an ingest URL.
        app.answers.put("/v1/ivs/broadcast", "{\"card_id\":\"c9\",\"stream_key\":\"sk_1\",\"stream_server\":\"rtmps://ingest.local/app/\"}");
        // Android reports battery temperature in tenths of a degree, so 312 later shows as "31.2
        // °C". The broadcast is sticky, so a receiver registered later still gets it.
        MainApplication.getInstance().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_TEMPERATURE, 312));
        MainActivity screen = goLive("A short one");
        View start = screen.findViewById(R.id.splash_get_started);
        assertFalse(start.isEnabled()); // under the minimum caption length

        ((EditText) screen.findViewById(R.id.video_title)).setText("Live from the district office today");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // A longer title enables the button once the debounce has passed.
        assertTrue(start.isEnabled());
        start.performClick();
        // Waits up to 5 s for the ingest request. If none arrives, the request is null and getPath
        // throws.
        RecordedRequest request = app.server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/v1/ivs/broadcast", request.getPath());
        // The permission request comes only after the server's answer.
        await(() -> shadowOf(screen).getLastRequestedPermission() != null);

        // The grant comes before the callback so checks inside it see both permissions. The
        // callback is called directly because Robolectric shows no permission dialog.
        shadowOf(screen.getApplication()).grantPermissions(MIC_AND_CAMERA);
        screen.onRequestPermissionsResult(shadowOf(screen).getLastRequestedPermission().requestCode, MIC_AND_CAMERA,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        FragmentMainBinding broadcast = broadcast(screen);
        await(() -> "Live".contentEquals(broadcast.sessionStatusText.getText()));
        // The stream key from the answer is stored in settings.
        assertEquals("sk_1", MainApplication.getSettings().getIvsStreamKey());
        assertEquals(View.VISIBLE, broadcast.liveLayout.getVisibility());
        // While live, the views label shows the end-stream text.
        assertEquals(screen.getString(R.string.end_stream), broadcast.broadcastLayout.viewsText.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("31.2 °C", broadcast.temperatureValue.getText().toString()); // the device's readings
        // CPU is shown as a number with one decimal and "%", and memory as whole megabytes.
        assertTrue(broadcast.cpuValue.getText().toString().matches("\\d+\\.\\d%"));
        assertTrue(broadcast.memoryValue.getText().toString().matches("\\d+ MB"));

        // The like button toggles mute and the avatar toggles the camera. Their labels then read
        // unmute and camera off.
        broadcast.broadcastLayout.likeImage.performClick();
        broadcast.broadcastLayout.avatarImage.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, broadcast.mutedIndicator.getVisibility());
        assertEquals(screen.getString(R.string.unmute), broadcast.broadcastLayout.likesText.getText().toString());
        assertEquals(screen.getString(R.string.camera_off), broadcast.broadcastLayout.nameText.getText().toString());

        broadcast.broadcastLayout.playImage.performClick(); // end stream
        assertTrue(screen.isFinishing());
    }

    @Test
    public void anEmptyStreamKeyShowsTheSessionError() throws Exception {
        // An empty stream key with both permissions already granted, so no permission step comes
        // between the click and the broadcast.
        app.answers.put("/v1/ivs/broadcast", "{\"card_id\":\"c9\",\"stream_key\":\"\",\"stream_server\":\"rtmps://ingest.local/app/\"}");
        shadowOf(MainApplication.getInstance()).grantPermissions(MIC_AND_CAMERA);
        MainActivity screen = goLive("Live from the district office today");
        screen.findViewById(R.id.splash_get_started).performClick();

        FragmentMainBinding broadcast = broadcast(screen);
        // Waits for the offline layout and the offline status text together.
        await(() -> broadcast.offlineLayout.getVisibility() == View.VISIBLE
                && screen.getString(R.string.offline).contentEquals(broadcast.sessionStatusText.getText()));
        // The views label returns to the go-live text.
        assertEquals(screen.getString(R.string.go_live), broadcast.broadcastLayout.viewsText.getText().toString());
        assertEquals(View.VISIBLE, broadcast.notificationContainer.getChildAt(2).getVisibility()); // the error popup
        assertFalse(screen.isFinishing());
        screen.getOnBackPressedDispatcher().onBackPressed(); // back ends the broadcast
        assertTrue(screen.isFinishing());
    }

    @Test
    public void noReadingRunsOnceEndStreamClosedTheScreen() throws Exception {
        app.answers.put("/v1/ivs/broadcast", "{\"card_id\":\"c9\",\"stream_key\":\"sk_1\",\"stream_server\":\"rtmps://ingest.local/app/\"}");
        shadowOf(MainApplication.getInstance()).grantPermissions(MIC_AND_CAMERA);
        MainActivity screen = goLive("Live from the district office today");
        screen.findViewById(R.id.splash_get_started).performClick();
        FragmentMainBinding broadcast = broadcast(screen);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the first reading, the next one due in 5 s
        broadcast.broadcastLayout.playImage.performClick(); // end stream
        // Runs the lifecycle to destroyed, so the fragment is gone before the clock passes the
        // next reading.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10)); // no reading comes: one would throw, the fragment no longer attached
    }
}
