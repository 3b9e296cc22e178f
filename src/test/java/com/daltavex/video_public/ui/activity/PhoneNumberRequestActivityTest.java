/*
 * Walks the phone-number prompt through its verification round trip. The submit button starts the
 * verification screen for a result, and a cancelled result shows a toast and keeps the prompt
 * open. A verified result closes the prompt and leads to a new device registration on the mock
 * server.
 */
package com.daltavex.video_public.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.daltavex.video_public.R;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AppUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PhoneNumberRequestActivityTest {

    @Rule
    public final AppStartRule app = new AppStartRule();

    /**
     * Opened as the home screen opens it (a push's key_ref forwarded): adding a number opens the
     * phone verification; a cancelled one asks again, a verified one closes the screen and marks the
     * prompt done.
     */
    @Test
    public void addingANumberGoesThroughVerificationAndAVerifiedOneClosesThePrompt() throws Exception {
        // the launch's registration is done (ProfileRegisterTask stores 728)
        MainApplication.getSettings().setUserRegisteredVersion(728);
        // The key_ref extra is passed through just as the home screen forwards it from a push.
        PhoneNumberRequestActivity screen = Robolectric.buildActivity(PhoneNumberRequestActivity.class,
                new Intent(MainApplication.getInstance(), PhoneNumberRequestActivity.class).putExtra("key_ref", "card-7")).setup().get();
        screen.submitButton.performClick();
        ShadowActivity.IntentForResult verify = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(VerifyPhoneNumberActivity.class.getName(), verify.intent.getComponent().getClassName());
        // receiveResult below finds the pending request by its intent and hands the result back
        // with this request code, so the screen's result handling is keyed on it.
        assertEquals(259, verify.requestCode);
        // The card id extra tells the verification screen that the number is being asked for by
        // this forced prompt.
        assertEquals("PHONE_NUMBER_FORCED", verify.intent.getStringExtra("phone_number_card_id"));

        // A cancelled verification only shows the toast; the prompt stays, so the user is asked
        // again.
        shadowOf(screen).receiveResult(verify.intent, Activity.RESULT_CANCELED, null);
        assertEquals(AppUtils.getLocalizedString(screen, R.string.verify_phone_num_to_proceed), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        // Running work still posted from the cancelled result first keeps it from mixing with the
        // verified result's handling.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(screen).receiveResult(verify.intent, Activity.RESULT_OK, new Intent());
        assertTrue(screen.isFinishing());
        // the session refresh registers the device again, with the verified number
        java.util.List<String> paths = new java.util.ArrayList<>();
        // Each poll takes whatever request arrived within 1 ms and remembers its path; other
        // requests may come first, so waiting stops only once the registration path has been seen.
        AppStartRule.await(() -> {
            okhttp3.mockwebserver.RecordedRequest request;
            try {
                request = app.server.takeRequest(1, java.util.concurrent.TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                // An interrupt while polling is rethrown unchecked and fails the test.
                throw new RuntimeException(e);
            }
            if (request != null) {
                paths.add(request.getPath());
            }
            return paths.contains("/v1/registration/register_device");
        });
    }
}
