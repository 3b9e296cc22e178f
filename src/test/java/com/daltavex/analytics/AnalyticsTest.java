/*
 * Drives the Analytics client against a MockWebServer. The server's URL is passed in through the
 * analytics.base_url system property before each test and cleared afterwards. The tests cover four
 * cases: a batch sent once the queue reaches FLUSH_QUEUE_SIZE, a batch kept and resent after a
 * 503, a batch dropped after a 400, and events queued by one instance and flushed by a later one
 * with the same key. batchOf parses each upload's JSON body so the events can be checked in order,
 * and each test uses its own write key.
 */
package com.daltavex.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.concurrent.TimeUnit;

import okhttp3.Credentials;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    private final MockWebServer server = new MockWebServer();
    private Context context;

    @Before
    public void setUp() throws Exception {
        server.start();
        // The property is set before any builder runs in the tests, so the client is pointed at
        // the mock server.
        System.setProperty("analytics.base_url", server.url("/").toString());
        context = ApplicationProvider.getApplicationContext();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        // Clearing the property keeps it from reaching other test classes that run in the same
        // JVM.
        System.clearProperty("analytics.base_url");
    }

    private static JsonArray batchOf(RecordedRequest request) {
        // Each upload body is a JSON object whose batch array lists the events in queue order.
        JsonObject body = JsonParser.parseString(request.getBody().readUtf8()).getAsJsonObject();
        return body.getAsJsonArray("batch");
    }

    @Test
    public void fullQueueIsSentAsOneBatch() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(200));
        Analytics analytics = new Analytics.AnalyticsBuilder(context, "key1").build();
        // identify takes one queue slot. With the FLUSH_QUEUE_SIZE - 1 tracks below, the queue
        // reaches exactly FLUSH_QUEUE_SIZE and is sent without an explicit flush.
        analytics.identify("device-1", new UserPropertyParams().putValue("notifications", true), null);
        for (int i = 1; i < Analytics.FLUSH_QUEUE_SIZE; i++) {
            analytics.track("CARD_VIEW", new EventParams().putValue("position", i));
        }

        RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
        assertEquals("/v1/batch", request.getPath());
        // The write key is sent as the basic-auth user name with an empty password.
        assertEquals(Credentials.basic("key1", ""), request.getHeader("Authorization"));
        JsonArray batch = batchOf(request);
        assertEquals(Analytics.FLUSH_QUEUE_SIZE, batch.size());
        assertEquals("identify", batch.get(0).getAsJsonObject().get("type").getAsString());
        JsonObject last = batch.get(batch.size() - 1).getAsJsonObject();
        assertEquals("track", last.get("type").getAsString());
        assertEquals("CARD_VIEW", last.get("event").getAsString());
        // The last track carries the loop's final position, FLUSH_QUEUE_SIZE - 1, which shows that
        // order is kept.
        assertEquals(Analytics.FLUSH_QUEUE_SIZE - 1, last.getAsJsonObject("properties").get("position").getAsInt());
        // Tracks made after identify carry its user id and its traits in the event context.
        assertEquals("device-1", last.get("userId").getAsString());
        assertTrue(last.getAsJsonObject("context").getAsJsonObject("traits").get("notifications").getAsBoolean());
    }

    @Test
    public void batchStaysQueuedWhenTheServerFailsAndGoesOnTheNextFlush() throws Exception {
        // Two answers are queued: the first upload gets a 503 and the second a 200.
        server.enqueue(new MockResponse().setResponseCode(503));
        server.enqueue(new MockResponse().setResponseCode(200));
        Analytics analytics = new Analytics.AnalyticsBuilder(context, "key2").build();
        analytics.track("APP_OPEN", new EventParams());

        // flush returns a future, and waiting on it ensures the upload has finished before the
        // request is taken.
        analytics.flush().get(10, TimeUnit.SECONDS);
        assertEquals(1, batchOf(server.takeRequest(10, TimeUnit.SECONDS)).size());
        analytics.track("APP_CLOSE", new EventParams());
        analytics.flush().get(10, TimeUnit.SECONDS);

        JsonArray retried = batchOf(server.takeRequest(10, TimeUnit.SECONDS));
        // The retry holds two events: APP_OPEN, kept after the 503, followed by APP_CLOSE, added
        // later.
        assertEquals(2, retried.size());
        assertEquals("APP_OPEN", retried.get(0).getAsJsonObject().get("event").getAsString());
        assertEquals("APP_CLOSE", retried.get(1).getAsJsonObject().get("event").getAsString());
    }

    @Test
    public void batchRefusedAsBadIsDropped() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(400));
        Analytics analytics = new Analytics.AnalyticsBuilder(context, "key3").build();
        analytics.track("BROKEN", new EventParams());
        // A 400 reply marks the batch as bad, so the BROKEN event is dropped instead of kept.
        analytics.flush().get(10, TimeUnit.SECONDS);
        server.takeRequest(10, TimeUnit.SECONDS);

        analytics.flush().get(10, TimeUnit.SECONDS);
        // With the queue now empty, the second flush sends nothing, so no request arrives within
        // half a second.
        assertNull(server.takeRequest(500, TimeUnit.MILLISECONDS));
    }

    @Test
    public void queuedEventsOutliveTheInstance() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(200));
        // This instance only tracks and is never flushed, so the event has to be stored where a
        // new instance built with the same key can find it.
        new Analytics.AnalyticsBuilder(context, "key4").build().track("SCREEN_VIEW", new EventParams().putString("screen", "home"));

        Analytics restarted = new Analytics.AnalyticsBuilder(context, "key4").build();
        restarted.flush().get(10, TimeUnit.SECONDS);
        JsonArray batch = batchOf(server.takeRequest(10, TimeUnit.SECONDS));
        assertEquals(1, batch.size());
        assertEquals("home", batch.get(0).getAsJsonObject().getAsJsonObject("properties").get("screen").getAsString());
    }
}
