/*
 * Verification runs in two steps that share verificationId and resendToken. sendCode asks Firebase
 * to text a code to the typed number; its callbacks either deliver a ready credential or store the
 * verification id and token and reveal the code field. verifyCode pairs that id with the typed
 * code, and signIn either links the credential to the current user or signs in with it. signIn is
 * where both paths end: success returns the caller's extras, and failure shows an error and keeps
 * the screen open.
 */
package com.daltavex.video_public.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.daltavex.video_public.R;
import com.daltavex.video_public.helpers.ActivityUtils;
import com.daltavex.video_public.helpers.AnalyticsLogger;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseException;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthOptions;
import com.google.firebase.auth.PhoneAuthProvider;

import java.util.concurrent.TimeUnit;

/**
 * Verifies the user's phone number with a code sent by SMS (Firebase phone sign-in). A signed-in
 * user gets the number linked to the account, otherwise the user signs in with it. The result is
 * RESULT_OK once verified, carrying back the "phone_number_card_id" and
 * "phone_number_card_position" extras the caller passed; backing out gives RESULT_CANCELED.
 */
public class VerifyPhoneNumberActivity extends AppCompatActivity {

    public static final String EXTRA_CARD_ID = "phone_number_card_id";
    public static final String EXTRA_CARD_POSITION = "phone_number_card_position";

    private EditText phoneNumberInput;
    private EditText otpInput;
    private TextView sendCodeButton;
    private TextView verifyButton;
    private TextView errorText;
    private View otpContainer;

    /**
     * Null until onCodeSent runs, and verifyCode refuses to proceed while it is null. resendToken
     * is kept so that a later send counts as a resend.
     */
    private String verificationId;
    private PhoneAuthProvider.ForceResendingToken resendToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_phone_number);
        phoneNumberInput = findViewById(R.id.phone_number_input);
        otpInput = findViewById(R.id.otp_input);
        sendCodeButton = findViewById(R.id.send_code_button);
        verifyButton = findViewById(R.id.verify_button);
        errorText = findViewById(R.id.error_text);
        otpContainer = findViewById(R.id.otp_container);

        sendCodeButton.setOnClickListener(v -> sendCode());
        verifyButton.setOnClickListener(v -> verifyCode());
        findViewById(R.id.back_button).setOnClickListener(v -> onBackPressed());
    }

    private void sendCode() {
        // Only spaces and dashes are stripped, so "555 123-4567" becomes "5551234567". No other
        // format check is made here; Firebase reports a bad number through onVerificationFailed.
        String number = phoneNumberInput.getText().toString().replaceAll("[\\s-]", "");
        if (TextUtils.isEmpty(number)) {
            showError(getString(R.string.enter_phone_number));
            return;
        }
        AnalyticsLogger.logLabelButtonClick("SEND_OTP");
        showError(null);
        // Stops a second request while one is pending. onVerificationFailed and onCodeSent enable
        // it again; onVerificationCompleted goes straight to signIn.
        sendCodeButton.setEnabled(false);
        PhoneAuthOptions.Builder builder = PhoneAuthOptions.newBuilder(FirebaseAuth.getInstance())
                .setPhoneNumber(number)
                .setTimeout(60L, TimeUnit.SECONDS)
                .setActivity(this)
                .setCallbacks(new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
                    @Override
                    public void onVerificationCompleted(@NonNull PhoneAuthCredential credential) {
                        // Reached when Firebase verifies the number without the user typing a
                        // code, so the code field may never have been shown.
                        signIn(credential);
                    }

                    @Override
                    public void onVerificationFailed(@NonNull FirebaseException e) {
                        sendCodeButton.setEnabled(true);
                        AnalyticsLogger.logPhoneVerificationFailed("otp", e.getMessage());
                        showError(e.getMessage());
                    }

                    @Override
                    public void onCodeSent(@NonNull String id, @NonNull PhoneAuthProvider.ForceResendingToken token) {
                        // Each send overwrites these values, so verifyCode always pairs the typed
                        // code with the id from the latest code sent.
                        verificationId = id;
                        resendToken = token;
                        sendCodeButton.setEnabled(true);
                        sendCodeButton.setText(R.string.resend_code);
                        otpContainer.setVisibility(View.VISIBLE);
                        otpInput.requestFocus();
                    }
                });
        // After the first code is sent, passing the stored token asks Firebase to resend a code to
        // the number.
        if (resendToken != null) {
            builder.setForceResendingToken(resendToken);
        }
        PhoneAuthProvider.verifyPhoneNumber(builder.build());
    }

    private void verifyCode() {
        String code = otpInput.getText().toString().trim();
        // A tap on verify before any code was sent gets the same prompt as an empty code field.
        if (verificationId == null || TextUtils.isEmpty(code)) {
            showError(getString(R.string.enter_otp));
            return;
        }
        AnalyticsLogger.logLabelButtonClick("VERIFY_OTP");
        signIn(PhoneAuthProvider.getCredential(verificationId, code));
    }

    private void signIn(PhoneAuthCredential credential) {
        verifyButton.setEnabled(false);
        ActivityUtils.showDialogFragment(this, getString(R.string.please_wait));
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        // With a user already signed in, the phone credential is added to that account instead of
        // switching to a phone-only account.
        Task<AuthResult> task = user != null
                ? user.linkWithCredential(credential)
                : FirebaseAuth.getInstance().signInWithCredential(credential);
        // The listener is tied to this activity, so Firebase drops it when the activity stops.
        task.addOnCompleteListener(this, result -> {
            ActivityUtils.dismissDialogFragment(this);
            verifyButton.setEnabled(true);
            if (result.isSuccessful()) {
                AnalyticsLogger.logPhoneVerificationSuccess("otp");
                Intent data = new Intent();
                data.putExtra(EXTRA_CARD_ID, getIntent().getStringExtra(EXTRA_CARD_ID));
                // Gives -1 when the caller passed no position.
                data.putExtra(EXTRA_CARD_POSITION, getIntent().getIntExtra(EXTRA_CARD_POSITION, -1));
                setResult(RESULT_OK, data);
                finish();
            } else {
                String message = result.getException() != null ? result.getException().getMessage() : null;
                AnalyticsLogger.logPhoneVerificationFailed("otp", message);
                // Firebase's own message only goes to analytics; whatever the cause, the user sees
                // the generic invalid-code text.
                showError(getString(R.string.invalid_otp));
            }
        });
    }

    private void showError(String message) {
        errorText.setText(message);
        // A null or empty message hides the field, which is how showError(null) clears an earlier
        // error.
        errorText.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }
}
