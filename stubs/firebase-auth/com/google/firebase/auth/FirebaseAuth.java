// Stand-in for Firebase Authentication (com.google.firebase:firebase-auth, not served here):
// only the members the app calls. It starts signed out; a phone sign-in sends a code that it
// prints (System.out and Log) and accepts that code alone.
package com.google.firebase.auth;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class FirebaseAuth {
    static final String TAG = "FirebaseAuthStub";
    private static FirebaseAuth instance;

    /** verification id -> the code sent for it */
    final Map<String, String> sentCodes = new HashMap<>();
    /** verification id -> phone number */
    final Map<String, String> sentPhones = new HashMap<>();
    private FirebaseUser currentUser;

    @NonNull
    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) instance = new FirebaseAuth();
        return instance;
    }

    @Nullable
    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public void signOut() {
        currentUser = null;
    }

    String sendCode(String phoneNumber) {
        String verificationId = UUID.randomUUID().toString();
        String code = String.format("%06d", new java.security.SecureRandom().nextInt(1_000_000));
        sentCodes.put(verificationId, code);
        sentPhones.put(verificationId, phoneNumber);
        String line = "Verification code for " + phoneNumber + ": " + code;
        System.out.println(line);
        Log.i(TAG, line);
        return verificationId;
    }

    @NonNull
    public Task<AuthResult> signInWithCredential(@NonNull AuthCredential credential) {
        if (credential instanceof PhoneAuthCredential) {
            PhoneAuthCredential phone = (PhoneAuthCredential) credential;
            String expected = sentCodes.get(phone.verificationId);
            if (expected == null || !expected.equals(phone.smsCode)) {
                return Tasks.forException(new FirebaseAuthInvalidCredentialsException(
                        "ERROR_INVALID_VERIFICATION_CODE",
                        "The verification code from SMS/TOTP is invalid."));
            }
            sentCodes.remove(phone.verificationId);
            String number = sentPhones.remove(phone.verificationId);
            return Tasks.forResult(signIn(new FirebaseUser("phone:" + number, number)));
        }
        if (credential.token == null || credential.token.isEmpty()) {
            return Tasks.forException(new FirebaseAuthInvalidCredentialsException(
                    "ERROR_INVALID_CREDENTIAL", "The supplied auth credential is malformed."));
        }
        return Tasks.forResult(signIn(new FirebaseUser(credential.getProvider() + ":" + credential.token, null)));
    }

    private AuthResult signIn(FirebaseUser user) {
        currentUser = user;
        return new AuthResult(user);
    }
}
