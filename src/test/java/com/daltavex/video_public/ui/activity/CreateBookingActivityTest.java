/*
 * Robolectric tests of the booking form, opened either with a package's extras or with the
 * BOOKING_ID of a saved creative. Each test sets settings flags, stubs server answers, fills
 * fields and picks a district through a faked LocationActivity result. It then checks error
 * messages and the JSON sent: a POST for a new package booking, and a PUT to the existing booking
 * otherwise. The second test swaps the server's dispatcher so the first PUT answers 409, which
 * drives the form to re-price before it is submitted again.
 */
package com.daltavex.video_public.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static com.daltavex.video_public.ui.activity.AppStartRule.await;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daltavex.video_public.R;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.models.PlaceModel;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class CreateBookingActivityTest {

    @Rule
    public final AppStartRule app = new AppStartRule();

    /**
     * Clicks the view, then idles so the next click on any button is accepted.
     */
    private static void tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife's debounce clears on the next frame
    }

    /** The coverage sheet's "district" opens the location picker; its answer is the booking's place. */
    private static void pickDistrict(Activity screen) {
        tap(screen, R.id.coverage_district);
        // Checks that the picker asked for is LocationActivity in "district" mode. It then answers
        // RESULT_OK with the Jaipur place coded sd-7, which later appears in the body as `address`
        // and `loc_code`.
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(LocationActivity.class.getName(), picker.intent.getComponent().getClassName());
        assertEquals("district", picker.intent.getStringExtra("location_coverage"));
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putExtra(LocationNewActivity.placeInfoKey, new PlaceModel("Jaipur", "", "", "", "sd-7")));
    }

    @Test
    public void aPackageBookingIsRefusedWithABadPhoneAndSentWithTheFormsValues() throws Exception {
        // With the mobile number mandatory, a bad phone number blocks saving.
        MainApplication.getSettings().putBooleanValue("ENABLE_RELEASE_ORDER", false);
        MainApplication.getSettings().putBooleanValue("IS_BOOKING_MOBILE_MANDATORY", true);
        app.answers.put("/v1/public/ad/booking", "{\"id\":\"bk-9\"}"); // unpaid, no payment link
        // As CreateAdActivity opens it when a package's add button is tapped.
        Intent intent = new Intent(MainApplication.getInstance(), CreateBookingActivity.class);
        intent.putExtra("ACTION", "CREATE");
        intent.putExtra("PACKAGE_ID", "pk1");
        intent.putExtra("PACKAGE_TITLE", "Festival");
        intent.putExtra("PACKAGE_DESCRIPTION", "3 Aston + 1 Promo");
        intent.putExtra("PACKAGE_BOOKING_AMOUNT", 999f);
        CreateBookingActivity screen = Robolectric.buildActivity(CreateBookingActivity.class, intent).setup().get();

        ((EditText) screen.findViewById(R.id.name_text)).setText("Ravi Stores");
        ((EditText) screen.findViewById(R.id.phone_text)).setText("12345");
        // Chooses "no" for GST. The body is then expected to carry is_gst_selected -1.
        tap(screen, R.id.gst_no);
        pickDistrict(screen); // the place, chosen last, completes the form

        tap(screen, R.id.save_bt);
        // The five-digit "12345" is refused with this message.
        assertEquals("Please enter a valid mobile number", ((TextView) screen.findViewById(R.id.error_view)).getText().toString());
        ((EditText) screen.findViewById(R.id.phone_text)).setText("9876543210");
        RecyclerView places = screen.findViewById(R.id.address_list);
        // The cross removes the only place, so the next save must be held back.
        places.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cross_icon).performClick(); // place removed
        shadowOf(Looper.getMainLooper()).idle();
        tap(screen, R.id.save_bt); // no place: not sent
        // A null after 300 ms shows nothing was sent without a place.
        assertNull(app.server.takeRequest(300, TimeUnit.MILLISECONDS));

        pickDistrict(screen);
        tap(screen, R.id.save_bt);
        RecordedRequest sent = app.server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("POST /v1/public/ad/booking", sent.getMethod() + " " + sent.getPath());
        String body = sent.getBody().readUtf8();
        // The service is PACKAGE, and the amount 999.0 comes from the float extra. publish_type
        // DISTRICT and the place fields come from the district picker.
        for (String part : new String[] {"\"client_name\":\"Ravi Stores\"", "\"phone_number\":\"9876543210\"", "\"service\":\"PACKAGE\"",
                "\"amount\":999.0", "\"package_id\":\"pk1\"", "\"package_title\":\"Festival\"", "\"is_gst_selected\":-1",
                "\"loc_code\":\"sd-7\"", "\"address\":\"Jaipur\"", "\"publish_type\":\"DISTRICT\""}) {
            assertTrue(part + " in " + body, body.contains(part));
        }
    }

    @Test
    public void aCreativesBookingIsPricedByTheServerAndRefusesABadGstNumberBeforeItIsUpdated() throws Exception {
        MainApplication.getSettings().putBooleanValue("ENABLE_RELEASE_ORDER", false);
        // The amount stub prices 7 ASTON days at 1400.
        app.answers.put("/v1/ad_booking/amount", "{\"amount\":1400,\"days_count\":7,\"service_type\":\"ASTON\"}");
        app.answers.put("/v1/public/ad/booking/bk-1", "{\"id\":\"bk-1\"}");
        // As CreateAdBookingActivity opens it once the creative is saved as booking bk-1.
        Intent intent = new Intent(MainApplication.getInstance(), CreateBookingActivity.class);
        intent.putExtra("ACTION", "CREATE");
        intent.putExtra("BOOKING_ID", "bk-1");
        intent.putExtra("AD_TYPE_ID", "ASTON");
        intent.putExtra("AD_TYPE_TITLE", "Aston band");
        CreateBookingActivity screen = Robolectric.buildActivity(CreateBookingActivity.class, intent).setup().get();

        pickDistrict(screen);
        ((EditText) screen.findViewById(R.id.service_period_text)).setText("7");
        await(() -> app.server.getRequestCount() == 1); // the period asks for its price 650 ms later
        String priced = app.server.takeRequest(1, TimeUnit.SECONDS).getBody().readUtf8();
        TextView total = screen.findViewById(R.id.service_amount_amount);
        // The total is shown as a float, so 1400 appears as "1400.0".
        await(() -> total.getText().toString().endsWith("1400.0"));
        assertTrue(priced, priced.contains("\"service_type\":\"ASTON\"") && priced.contains("\"days_count\":7"));
        tap(screen, R.id.gst_yes);
        ((EditText) screen.findViewById(R.id.gst_name_text)).setText("Ravi Stores Pvt");
        ((EditText) screen.findViewById(R.id.gst_address_text)).setText("MI Road, Jaipur");
        ((EditText) screen.findViewById(R.id.gst_pincode_text)).setText("302001");
        ((EditText) screen.findViewById(R.id.gst_number_text)).setText("22abcde1234f1z5"); // lower case: refused

        tap(screen, R.id.save_bt);
        assertEquals("Please enter a valid GST number", ((TextView) screen.findViewById(R.id.error_view)).getText().toString());
        // The lower-case GST number is caught before any request leaves.
        assertNull(app.server.takeRequest(300, TimeUnit.MILLISECONDS));

        // Meanwhile the server's price moved: the first PUT answers 409 with the booking at its current amount.
        Dispatcher answers = app.server.getDispatcher();
        app.server.setDispatcher(new Dispatcher() {
            // Cleared by the first PUT, so only that PUT gets the 409. Later PUTs fall through to
            // the stubbed bk-1 answer.
            boolean priceMoved = true;

            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                if (!priceMoved || !"PUT".equals(request.getMethod())) return answers.dispatch(request);
                priceMoved = false;
                return new MockResponse().setResponseCode(409).setBody("{\"id\":\"bk-1\",\"amount\":1600}");
            }
        });
        ((EditText) screen.findViewById(R.id.gst_number_text)).setText("22ABCDE1234F1Z5");
        tap(screen, R.id.save_bt);
        // The first PUT still carries the old price of 1400.0.
        assertTrue(app.server.takeRequest(5, TimeUnit.SECONDS).getBody().readUtf8().contains("\"amount\":1400.0"));
        await(() -> total.getText().toString().endsWith("1600.0")); // re-priced; the user submits again
        // After the 409 the form shows the server's 1600 and this error, and it waits for another
        // save.
        assertEquals("Amount could not be calculated", ((TextView) screen.findViewById(R.id.service_amount_error_text)).getText().toString());
        tap(screen, R.id.save_bt);
        RecordedRequest sent = app.server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("PUT /v1/public/ad/booking/bk-1", sent.getMethod() + " " + sent.getPath());
        String body = sent.getBody().readUtf8();
        // The second PUT carries 1600.0 taken from the 409 body, along with the GST fields and
        // bulk_update.
        for (String part : new String[] {"\"service\":\"ASTON\"", "\"amount\":1600.0", "\"days_count\":7", "\"is_gst\":true",
                "\"gst_number\":\"22ABCDE1234F1Z5\"", "\"gst_pin_code\":\"302001\"", "\"bulk_update\":true"}) {
            assertTrue(part + " in " + body, body.contains(part));
        }
    }

    @Test
    public void saveAndExitWithNoTypedAmountStillSavesTheBooking() throws Exception {
        MainApplication.getSettings().putBooleanValue("ENABLE_RELEASE_ORDER", false);
        MainApplication.getSettings().putBooleanValue("CHECK_BOOKING_AMOUNT", false); // the amount is typed
        app.answers.put("/v1/public/ad/booking/bk-1", "{\"id\":\"bk-1\"}");
        Intent intent = new Intent(MainApplication.getInstance(), CreateBookingActivity.class);
        intent.putExtra("ACTION", "CREATE");
        intent.putExtra("BOOKING_ID", "bk-1");
        intent.putExtra("AD_TYPE_ID", "ASTON");
        intent.putExtra("AD_TYPE_TITLE", "Aston band");
        CreateBookingActivity screen = Robolectric.buildActivity(CreateBookingActivity.class, intent).setup().get();

        pickDistrict(screen);
        // save_ad_bt is pressed with the amount field empty, and a PUT to bk-1 is still expected.
        tap(screen, R.id.save_ad_bt); // the amount field left empty
        RecordedRequest sent = app.server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("PUT /v1/public/ad/booking/bk-1", sent.getMethod() + " " + sent.getPath());
    }
}
