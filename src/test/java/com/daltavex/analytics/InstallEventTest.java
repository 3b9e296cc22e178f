/*
 * Flushes the shared instance from Analytics.with against a MockWebServer, then scans the uploaded
 * batch for the Application Installed event and reads its build property. The server and the
 * analytics.base_url property are set up once for the class, before Analytics.with is first
 * called. If several install events appear, the last one's build is kept; if none appears, build
 * stays null and the assertion fails.
 */
package com.daltavex.analytics;

import static org.junit.Assert.assertEquals;

import androidx.test.core.app.ApplicationProvider;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The install event the app's start tracks (AnalyticsLogger's uploader) names the app's build. */
@RunWith(RobolectricTestRunner.class)
public class InstallEventTest {
    private static final MockWebServer server = new MockWebServer();

    @BeforeClass
    public static void analyticsServer() throws Exception {
        server.start();
        System.setProperty("analytics.base_url", server.url("/").toString());
    }

    @Test
    public void installEventCarriesTheAppsVersion() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(200));
        Analytics.with(ApplicationProvider.getApplicationContext()).flush().get(10, TimeUnit.SECONDS);
        RecordedRequest batch = server.takeRequest(10, TimeUnit.SECONDS);
        String build = null;
        // The batch is scanned instead of indexed, so the test does not rely on where the install
        // event sits among other events.
        for (JsonElement e : JsonParser.parseString(batch.getBody().readUtf8()).getAsJsonObject().getAsJsonArray("batch")) {
            JsonObject event = e.getAsJsonObject();
            if (event.has("event") && event.get("event").getAsString().equals("Application Installed")) {
                build = event.getAsJsonObject("properties").get("build").getAsString();
            }
        }
        assertEquals("728", build);
    }
}
