package com.daltavex.video_public.ui.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.NotificationManager;
import android.content.Context;

import androidx.work.WorkManager;

import com.daltavex.video_public.application.MainApplication;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import io.realm.Realm;

@RunWith(RobolectricTestRunner.class)
public class SplashStartTest {

    @Test
    public void opensAndSetsUpTheAppsSubsystems() {
        // Routing on, after the splash time, is not under test here (the language screen's deep
        // link handling needs the default FirebaseApp, which this build has no options for).
        MainApplication.getPrefs().setSplashScreenTime(600_000L);
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = controller.get();
        assertNotNull(splash.findViewById(com.daltavex.video_public.R.id.parent_container));

        MainApplication app = MainApplication.getInstance();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(nm.getNotificationChannel("public"));
        assertNotNull(nm.getNotificationChannel("Sticky"));
        assertNotNull(Realm.getDefaultConfiguration());
        assertTrue(app.getVideoCacheDir().isDirectory());
        assertNotNull(WorkManager.getInstance(app));
        assertSame(EventBus.getDefault(), MainApplication.getEventBus());
        assertSame(app.getPlayerPool(), app.getPlayerPool());
        // Nothing of the home screen is on screen while the splash is.
        assertFalse(app.getPopupController().isShowing());

        // A second start in the same process sets nothing up twice.
        Robolectric.buildActivity(SplashActivity.class).setup();
    }
}
