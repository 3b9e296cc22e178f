package com.daltavex.video_public.application;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.google.firebase.sessions.SessionLifecycleService;

import org.robolectric.Robolectric;

/**
 * The application Robolectric starts in every test (it takes "Test" + the manifest's application
 * class): MainApplication, plus the one thing a device does that Robolectric does not: a bind to
 * Firebase Sessions' lifecycle service reaches that service's own binder. Robolectric answers a bind
 * with no binder, so the Sessions client sent its lifecycle events to a null Messenger on a Firebase
 * thread, and Crashlytics ended the test JVM on that uncaught exception. And as in a fresh process,
 * ButterKnife takes clicks: Robolectric drops the runnable that turns its click debounce back on
 * when a test ends right after a click.
 */
public class TestMainApplication extends MainApplication {

    @Override
    public void onCreate() {
        butterknife.internal.ClickDebounce.reset();
        super.onCreate();
    }

    @Override
    public boolean bindService(Intent service, ServiceConnection conn, int flags) {
        ComponentName component = service.getComponent();
        if (component == null || !component.getClassName().equals(SessionLifecycleService.class.getName())) {
            return super.bindService(service, conn, flags);
        }
        // As on a device: the service is created, and the connection told, on the main thread.
        new Handler(Looper.getMainLooper()).post(() -> {
            IBinder binder = Robolectric.buildService(SessionLifecycleService.class, service).create().get().onBind(service);
            conn.onServiceConnected(component, binder);
        });
        return true;
    }
}
