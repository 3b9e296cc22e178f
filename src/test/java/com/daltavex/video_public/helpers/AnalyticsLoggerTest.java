/*
 * Exercises AnalyticsLogger under Robolectric. logRawEvent fills the Bundle it is given in place,
 * so the first test reads the common params and the capped title back from that same object. The
 * second test has no asserts: it passes when neither logger call throws.
 */
package com.daltavex.video_public.helpers;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import com.daltavex.video_public.application.MainApplication;

import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsLoggerTest {

    /** An event goes out with the app's common params, every string capped at 100 characters. */
    @Test
    public void eventIsSentWithTheCommonParamsAndCappedStrings() {
        // Written before the event is logged so device_id can be read from settings.
        MainApplication.getSettings().putStringValue("DEVICE_ID", "device-9");
        Bundle params = new Bundle();
        params.putString("title", "t".repeat(150));

        AnalyticsLogger.logRawEvent(AnalyticsLogger.EventName.CARD_VIEW, params, false);

        assertEquals("device-9", params.getString("device_id"));
        assertEquals(728, params.getInt("app_version"));
        assertEquals(MainApplication.getSettings().getTenant().fullName(), params.getString("device_tenant"));
        // The 150-character title comes back as 100 characters.
        assertEquals(100, params.getString("title").length());
    }

    /** What the screens and the REST interceptor log right after the app starts goes through. */
    @Test
    public void screenTimeAndServerErrorsAreLoggedOnceTheAppHasStarted() {
        AnalyticsLogger.logFocusScreen(FocusHelper.FocusType.HOME_FEED, 1200L, new Bundle());
        // A 503 response with a request attached, as the interceptor would see it.
        AnalyticsLogger.logInterceptedErrorResponse(new Response.Builder()
                .request(new Request.Builder().url("http://localhost/v1/feed").build())
                .protocol(Protocol.HTTP_1_1).code(503).message("busy").build());
    }
}
