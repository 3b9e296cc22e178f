/*
 * Points the app at a local MockWebServer, sets an auth token, then starts the payment-link task
 * through the app's TaskManager and records each callback. The helper waits for exactly one
 * callback. The tests then check the request the server received and what reached the callback,
 * both for a success and for a server error.
 */
package tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.networks.models.networks.BookingsModel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The booking screens' "regenerate payment link" call, as they start it through the TaskManager. */
@RunWith(RobolectricTestRunner.class)
public class PaymentLinkTaskTest {

    /**
     * Each test has its own server, started in setUp and shut down in tearDown.
     */
    private final MockWebServer server = new MockWebServer();
    /**
     * Each entry is one callback stored as the success flag followed by the booking, so the tests
     * can read both parts afterwards.
     */
    private final List<Object[]> answers = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server.start();
        // Setting the base URL to the server's root sends the task's request to this server.
        MainApplication.getSettings().putStringValue("API_BASE_URL", server.url("/").toString());
        MainApplication.getSettings().setUserAuthToken("token-7");
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private void regenerate(String bookingId) throws Exception {
        MainApplication.getInstance().getAppComponent().getTaskManager()
                .startPaymentLinkTask(bookingId, (success, booking) -> answers.add(new Object[]{success, booking}));
        // Each 20 ms round idles the main looper so that work queued there runs. The loop stops
        // once a callback arrives or ten seconds pass.
        long end = System.currentTimeMillis() + 10000;
        while (answers.isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Exactly one callback is required, so no callback or a second one for the same call fails
        // the test.
        assertEquals(1, answers.size());
    }

    @Test
    public void newLinkIsRequestedWithTheAppHeadersAndTheBookingReachesTheScreen() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"id\":\"b-1\",\"amount\":499.5,\"payment_link_expired\":false}"));

        regenerate("b-1");

        // takeRequest waits up to five seconds and returns the request as the server received it.
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("PUT", request.getMethod());
        // The booking id passed to regenerate is appended to the path.
        assertEquals("/v1/public/ad/regenerate_payment_link/b-1", request.getPath());
        assertEquals("ANDROID", request.getHeader("x-os-type"));
        assertEquals("token-7", request.getHeader("x-auth-token"));
        assertEquals("728", request.getHeader("x-app-version"));
        assertTrue((Boolean) answers.get(0)[0]);
        BookingsModel booking = (BookingsModel) answers.get(0)[1];
        assertEquals("b-1", booking.getId());
        // The amount comes back as a float, hence the tolerance on 499.5.
        assertEquals(499.5f, booking.getAmount(), 0.001f);
    }

    @Test
    public void serverErrorReachesTheScreenAsFailureWithoutABooking() throws Exception {
        // A 500 status with no body.
        server.enqueue(new MockResponse().setResponseCode(500));

        regenerate("b-2");

        assertFalse((Boolean) answers.get(0)[0]);
        // A failed call reaches the callback as false with a null booking instead of throwing.
        assertNull(answers.get(0)[1]);
    }
}
