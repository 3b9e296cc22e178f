/*
 * Tests the screen that offers the location the server suggests. The test opens it with the new
 * location's name, tenant and suggestion value, checks the prompt text, and taps to take the new
 * location. It then reads the registration request the tap sends, and polls the stored
 * sub-district code until it holds the code from the server's answer.
 */
package com.daltavex.video_public.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import com.daltavex.video_public.R;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AppUtils;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LocationChangeActivityTest {

    @Rule
    public final AppStartRule app = new AppStartRule();

    /**
     * Opened as the home screen opens it when the server suggests another location
     * (HomeActivity.openLocationChange): taking the new one registers it with the suggestion and
     * stores what the server answers.
     */
    @Test
    public void takingTheSuggestedLocationRegistersAndStoresIt() throws Exception {
        // The stored code starts as DL_ND_01, so reading UP_LKO_01 at the end proves the answer
        // was stored.
        MainApplication.getSettings().setSubDistrictCode("DL_ND_01");
        // Only sub_district_code from this answer is checked at the end.
        app.answers.put("/v1/registration/register_location", "{\"sub_district_code\":\"UP_LKO_01\",\"sub_district\":\"Gomti Nagar\",\"tenant\":\"HINDI\"}");
        LocationChangeActivity screen = Robolectric.buildActivity(LocationChangeActivity.class,
                new Intent(MainApplication.getInstance(), LocationChangeActivity.class).putExtra("NEW_LOCATION", "Lucknow")
                        .putExtra("NEW_TENANT", "HINDI").putExtra("SUGGESTION_VALUE", "UP_LKO_01")).setup().get();
        // The prompt is the localized change_location_text string with the new location's name
        // filled in.
        assertEquals(AppUtils.getLocalizedFormattedString(screen, R.string.change_location_text, "Lucknow"),
                screen.locationText.getText().toString());

        screen.findViewById(R.id.new_location).performClick();
        // The tap finishes the screen at once. The registration and the storing go on after it,
        // which is why both are waited for below.
        assertTrue(screen.isFinishing());
        RecordedRequest request;
        do {
            // Requests to other paths, such as any the app makes on start, are passed over until
            // the registration arrives.
            request = app.server.takeRequest(5, TimeUnit.SECONDS);
        } while (!"/v1/registration/register_location".equals(request.getPath()));
        String body = request.getBody().readUtf8();
        // The body reports feedback 1 together with the suggestion value from the intent's
        // SUGGESTION_VALUE.
        assertTrue(body, body.contains("\"location_change_feedback\":1") && body.contains("\"location_suggestion_value\":\"UP_LKO_01\""));
        // The store happens after the answer comes back on another thread. The test polls every 20
        // ms for up to 10 s, idling the main looper each time so posted work runs.
        long end = System.currentTimeMillis() + 10_000;
        while (!"UP_LKO_01".equals(MainApplication.getSettings().getSubDistrictCode()) && System.currentTimeMillis() < end) {
            SystemClock.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("UP_LKO_01", MainApplication.getSettings().getSubDistrictCode());
    }
}
