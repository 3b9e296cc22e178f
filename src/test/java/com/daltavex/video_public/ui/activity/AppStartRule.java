package com.daltavex.video_public.ui.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import app.media.AppPreferences;
import com.daltavex.video_public.application.MainApplication;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;

/**
 * What a screen finds on a device when the app has started: the REST services answer (here a
 * MockWebServer behind the API_BASE_URL setting; a path not given answers 404), and the user starts
 * signed out. MainApplication itself starts Firebase, Facebook and the analytics.
 */
public class AppStartRule extends ExternalResource {

    public final MockWebServer server = new MockWebServer();
    /** Path prefix -> JSON body answered with 200. */
    public final Map<String, String> answers = new LinkedHashMap<>();

    @Override
    protected void before() throws Throwable {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                synchronized (answers) {
                    for (Map.Entry<String, String> answer : answers.entrySet()) {
                        if (path != null && path.startsWith(answer.getKey())) {
                            return new MockResponse().setResponseCode(200).setBody(answer.getValue());
                        }
                    }
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        MainApplication app = MainApplication.getInstance();
        MainApplication.getSettings().putStringValue("API_BASE_URL", server.url("/").toString());
        // The sign-in stand-in keeps its user for the whole run; each screen starts signed out, as the app does.
        com.google.firebase.auth.FirebaseAuth.getInstance().signOut();
        // No Play services here: the advertising-id service can't be bound (as on a device without
        // them), so SDKs that wait on it (Razorpay's checkout) give up instead of holding the
        // AsyncTask queue for the rest of the run.
        org.robolectric.Shadows.shadowOf(app).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
    }

    /** A returning user with language and place settled: screens open without the first-launch prompts. */
    public static AppPreferences settledUser() {
        AppPreferences prefs = MainApplication.getSettings();
        prefs.setShouldAskLanguage(false);
        prefs.setForceLocationPermission(false);
        prefs.setLocationCaptured(true);
        prefs.setSubDistrictCode("DL_ND_01");
        return prefs;
    }

    /** Runs the main looper until the condition holds (the REST tasks answer on real threads), 10 s at most. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            SystemClock.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Runs the upload service a screen started (Robolectric records a started service without
     * running it) and returns the request it sent to the path, or null if none came in 10 s.
     */
    public RecordedRequest upload(Intent service, String path) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Service> uploader = (Class<? extends Service>) Class.forName(service.getComponent().getClassName());
        Robolectric.buildService(uploader, service).create().startCommand(0, 1);
        RecordedRequest request;
        do {
            request = server.takeRequest(10, TimeUnit.SECONDS);
        } while (request != null && !path.equals(request.getPath()));
        return request;
    }

    /** A multipart body's value of the form field. */
    public static String field(String body, String name) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("name=\"" + name + "\"\r\n(?:[^\r\n]+\r\n)*\r\n([^\r\n]*)").matcher(body);
        return m.find() ? m.group(1) : null;
    }

    @Override
    protected void after() {
        try {
            server.shutdown();
        } catch (java.io.IOException ignored) {
        }
    }
}
