/*
 * Drives phone-number sign-in through VerifyPhoneNumberActivity using the build's FirebaseAuth.
 * The test types a number and clicks send, and sentCode finds the six-digit code in logs under the
 * FirebaseAuthStub tag. A wrong code leaves the screen open with the invalid_otp error and no
 * signed-in user. The right code finishes the screen with RESULT_OK, returns the card id and
 * position extras from the starting intent, and signs in with the number without spaces or dashes.
 * A malformed number leaves the code entry hidden.
 */
package com.daltavex.video_public.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.daltavex.video_public.R;
import com.daltavex.video_public.application.MainApplication;
import com.google.firebase.auth.FirebaseAuth;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class VerifyPhoneNumberActivityTest {

    @Rule
    public final AppStartRule app = new AppStartRule();

    /** The code the sign-in stand-in printed for the number. */
    private static String sentCode(String number) {
        // The last matching log line wins, so after a resend the newest code is returned.
        String code = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAuthStub")) {
            // Pattern.quote stops the number's leading plus from acting as a regex quantifier, and
            // the group captures exactly six digits.
            Matcher m = Pattern.compile("Verification code for " + Pattern.quote(number) + ": (\\d{6})").matcher(item.msg);
            if (m.find()) {
                code = m.group(1);
            }
        }
        assertNotNull("no code sent to " + number, code);
        return code;
    }

    @Test
    public void wrongCodeIsRefusedAndTheRightCodeSignsIn() {
        // Signing out first makes the null current-user check after the wrong code meaningful.
        FirebaseAuth.getInstance().signOut();
        // As the phone-number card asks for it from the home screen (HomePresenter).
        Intent intent = new Intent(MainApplication.getInstance(), VerifyPhoneNumberActivity.class);
        intent.putExtra("phone_number_card_id", "card-7");
        intent.putExtra("phone_number_card_position", 3);
        VerifyPhoneNumberActivity screen = Robolectric.buildActivity(VerifyPhoneNumberActivity.class, intent).setup().get();

        // The screen must drop the spaces and dash typed below, since the code is logged and the
        // user signed in under this form.
        String number = "+919876543210";
        ((EditText) screen.findViewById(R.id.phone_number_input)).setText("+91 98765-43210");
        screen.findViewById(R.id.send_code_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.otp_container).getVisibility());
        String code = sentCode(number);

        EditText otp = screen.findViewById(R.id.otp_input);
        // Adding one modulo a million and padding to six digits always gives a different six-digit
        // code: 123456 becomes 123457, and 999999 wraps to 000000.
        otp.setText(String.format("%06d", (Integer.parseInt(code) + 1) % 1_000_000));
        screen.findViewById(R.id.verify_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TextView error = screen.findViewById(R.id.error_text);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(screen.getString(R.string.invalid_otp), error.getText().toString());
        assertFalse(screen.isFinishing());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());

        otp.setText(code);
        screen.findViewById(R.id.verify_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Intent result = shadowOf(screen).getResultIntent();
        // The result carries both card extras from the starting intent back unchanged.
        assertEquals("card-7", result.getStringExtra("phone_number_card_id"));
        assertEquals(3, result.getIntExtra("phone_number_card_position", -1));
        assertNotNull(FirebaseAuth.getInstance().getCurrentUser());
        assertEquals(number, FirebaseAuth.getInstance().getCurrentUser().getPhoneNumber());
    }

    @Test
    public void malformedNumberGetsNoCode() {
        VerifyPhoneNumberActivity screen = Robolectric.buildActivity(VerifyPhoneNumberActivity.class,
                new Intent(MainApplication.getInstance(), VerifyPhoneNumberActivity.class)).setup().get();
        ((EditText) screen.findViewById(R.id.phone_number_input)).setText("98765");
        screen.findViewById(R.id.send_code_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // A bare five-digit number is refused: the code entry stays hidden, an error shows, and
        // send stays enabled for another try.
        assertEquals(View.GONE, screen.findViewById(R.id.otp_container).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.error_text).getVisibility());
        assertTrue(screen.findViewById(R.id.send_code_button).isEnabled());
    }
}
