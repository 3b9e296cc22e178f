// Stand-in for FirebaseUI Auth (com.firebaseui:firebase-ui-auth, which needs Firebase Auth and is not
// to be had here): only the members the app calls. The sign-in screen the app starts: a phone
// number, the code that the Firebase Auth stand-in sends (prints) for it, then RESULT_OK with the
// IdpResponse once that code signs the user in; a wrong code is refused here, back answers
// RESULT_CANCELED.
package com.firebase.ui.auth.ui.email;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.firebase.ui.auth.AuthUI;
import com.firebase.ui.auth.IdpResponse;
import com.firebase.ui.auth.R;
import com.firebase.ui.auth.data.model.FlowParameters;
import com.firebase.ui.auth.data.model.User;
import com.google.firebase.FirebaseException;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthOptions;
import com.google.firebase.auth.PhoneAuthProvider;

import java.util.concurrent.TimeUnit;

/**
 * Shows a phone number and code form instead of FirebaseUI's email screen. It reads only the app
 * name from FlowParameters and ignores the theme and the providers, logo, Smart Lock and email
 * link extras that AuthUI's builder adds.
 */
public class EmailActivity extends AppCompatActivity {
    private FirebaseAuth auth;
    private String verificationId;
    private EditText phone;
    private EditText code;
    private TextView error;

    @NonNull
    public static Intent createIntent(@NonNull Context context, @NonNull FlowParameters flowParams) {
        return new Intent(context, EmailActivity.class).putExtra(FlowParameters.EXTRA, flowParams);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fui_phone_sign_in);
        auth = AuthUI.getInstance(FlowParameters.fromIntent(getIntent()).appName).getAuth();
        phone = findViewById(R.id.fui_phone_number);
        code = findViewById(R.id.fui_code);
        error = findViewById(R.id.fui_error);
        findViewById(R.id.fui_send_code).setOnClickListener(v -> sendCode());
        findViewById(R.id.fui_verify).setOnClickListener(v -> signIn(
                PhoneAuthProvider.getCredential(verificationId, code.getText().toString().trim())));
    }

    private void sendCode() {
        error.setText("");
        PhoneAuthProvider.verifyPhoneNumber(PhoneAuthOptions.newBuilder(auth)
                .setPhoneNumber(phone.getText().toString().trim())
                .setTimeout(60L, TimeUnit.SECONDS)
                .setActivity(this)
                .setCallbacks(new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
                    @Override
                    public void onVerificationCompleted(@NonNull PhoneAuthCredential credential) {
                        signIn(credential);
                    }

                    @Override
                    public void onVerificationFailed(@NonNull FirebaseException e) {
                        error.setText(e.getMessage());
                    }

                    @Override
                    public void onCodeSent(@NonNull String id, @NonNull PhoneAuthProvider.ForceResendingToken token) {
                        verificationId = id;
                        code.setVisibility(View.VISIBLE);
                        findViewById(R.id.fui_verify).setVisibility(View.VISIBLE);
                    }
                })
                .build());
    }

    private void signIn(PhoneAuthCredential credential) {
        error.setText("");
        auth.signInWithCredential(credential).addOnCompleteListener(this, task -> {
            if (task.isSuccessful()) {
                // The response has no token and no phone number, where FirebaseUI's phone response
                // carries the user's number.
                IdpResponse response = new IdpResponse.Builder(new User.Builder(PhoneAuthProvider.PROVIDER_ID, null).build())
                        .setNewUser(task.getResult().getAdditionalUserInfo().isNewUser())
                        .build();
                setResult(RESULT_OK, response.toIntent());
                finish();
            } else {
                error.setText(task.getException().getMessage());
            }
        });
    }
}
