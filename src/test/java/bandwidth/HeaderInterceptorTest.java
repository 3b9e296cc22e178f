/*
 * Sends one request through an OkHttpClient that carries HeaderInterceptor and inspects what
 * reaches a MockWebServer. The interceptor sends the request to the host stored under API_BASE_URL
 * in AppPreferences, keeping the request's own path and query. It adds place-name headers from the
 * same settings, and the test shows it leaves out one whose value is not ASCII. The server is shut
 * down after each test.
 */
package bandwidth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.media.AppPreferences;
import com.daltavex.video_public.application.MainApplication;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HeaderInterceptorTest {

    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * A place name in the local script can't be a header value: the request still goes out, with
     * the ASCII ones, to the configured host with its own path and query.
     */
    @Test
    public void requestGoesOutWhenThePlaceNamesAreNotAscii() throws Exception {
        server.enqueue(new MockResponse().setBody("{}"));
        AppPreferences settings = MainApplication.getSettings();
        // The mock server's URL is stored as the base URL, so the request below, addressed to
        // another host, arrives here.
        settings.putStringValue("API_BASE_URL", server.url("/").toString());
        settings.setAdminArea("महाराष्ट्र");
        settings.setSubAdminArea("Pune");
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new HeaderInterceptor(settings)).build();

        // The response is closed straight away; only the recorded request is checked.
        client.newCall(new Request.Builder().url("https://video-api.example/v1/feed?offset=2").build()).execute().close();

        // A timed take returns null if nothing arrived, so a missing request fails on the next
        // line instead of hanging the test.
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/v1/feed?offset=2", request.getPath());
        // The non-ASCII admin area produces no header, while the ASCII sub-admin area is sent
        // unchanged.
        assertNull(request.getHeader("x-admin-area"));
        assertEquals("Pune", request.getHeader("x-sub-admin-area"));
    }
}
