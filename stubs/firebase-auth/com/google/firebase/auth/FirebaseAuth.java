// Stand-in for Firebase Authentication (com.google.firebase:firebase-auth, not served here):
// only the members the app calls. It starts signed out; a phone sign-in sends a code that it
// prints (System.out and Log) and accepts that code alone.
package com.google.firebase.auth;

import android.app.Activity;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class FirebaseAuth {
    static final String TAG = "FirebaseAuthStub";
    private static final Map<String, FirebaseAuth> instances = new HashMap<>();

    /** verification id -> the code sent for it */
    private final Map<String, String> sentCodes = new HashMap<>();
    /** verification id -> phone number */
    private final Map<String, String> sentPhones = new HashMap<>();
    /** email -> password of the accounts made here */
    private final Map<String, String> passwords = new HashMap<>();
    /** uid -> the ID token issued to that user */
    private final Map<String, String> tokens = new HashMap<>();
    private FirebaseUser currentUser;

    @NonNull
    public static FirebaseAuth getInstance() {
        return forName("[DEFAULT]");
    }

    @NonNull
    public static FirebaseAuth getInstance(@NonNull FirebaseApp app) {
        return forName(app.getName());
    }

    private static synchronized FirebaseAuth forName(String name) {
        FirebaseAuth auth = instances.get(name);
        if (auth == null) {
            auth = new FirebaseAuth();
            instances.put(name, auth);
        }
        return auth;
    }

    public void useEmulator(@NonNull String host, int port) {
    }

    @Nullable
    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public void signOut() {
        currentUser = null;
    }

    /** The user's current ID token; a forced refresh issues a new one. */
    String tokenFor(FirebaseUser user, boolean refresh) {
        String token = tokens.get(user.getUid());
        if (token == null || refresh) {
            token = UUID.randomUUID().toString();
            tokens.put(user.getUid(), token);
        }
        return token;
    }

    String sendCode(String phoneNumber) {
        String verificationId = UUID.randomUUID().toString();
        String code = String.format("%06d", new SecureRandom().nextInt(1_000_000));
        sentCodes.put(verificationId, code);
        sentPhones.put(verificationId, phoneNumber);
        String line = "Verification code for " + phoneNumber + ": " + code;
        System.out.println(line);
        Log.i(TAG, line);
        return verificationId;
    }

    @NonNull
    public Task<AuthResult> signInAnonymously() {
        currentUser = new FirebaseUser(this, UUID.randomUUID().toString(), null, null, true);
        return Tasks.forResult(new AuthResult(currentUser, null, true));
    }

    @NonNull
    public Task<AuthResult> createUserWithEmailAndPassword(@NonNull String email, @NonNull String password) {
        if (passwords.containsKey(email)) {
            return Tasks.forException(new FirebaseAuthException(
                    "ERROR_EMAIL_ALREADY_IN_USE", "The email address is already in use by another account."));
        }
        passwords.put(email, password);
        currentUser = new FirebaseUser(this, "password:" + email, null, email, false);
        return Tasks.forResult(new AuthResult(currentUser, null, true));
    }

    /** No web sign-in can be had here, so an OAuth provider's sign-in always fails. */
    @NonNull
    public Task<AuthResult> startActivityForSignInWithProvider(@NonNull Activity activity, @NonNull OAuthProvider provider) {
        return Tasks.forException(new FirebaseAuthException(
                "ERROR_OPERATION_NOT_ALLOWED", "Sign-in with " + provider.getProviderId() + " is not available."));
    }

    @NonNull
    public Task<AuthResult> signInWithCredential(@NonNull AuthCredential credential) {
        FirebaseAuthException refused = check(credential, false);
        if (refused != null) {
            return Tasks.forException(refused);
        }
        if (credential instanceof PhoneAuthCredential) {
            String number = sentPhones.remove(((PhoneAuthCredential) credential).verificationId);
            currentUser = new FirebaseUser(this, "phone:" + number, number, null, false);
        } else if (credential instanceof EmailAuthProvider.EmailAuthCredential) {
            String email = ((EmailAuthProvider.EmailAuthCredential) credential).email;
            currentUser = new FirebaseUser(this, "password:" + email, null, email, false);
        } else {
            currentUser = new FirebaseUser(this, credential.getProvider() + ":" + credential.token, null, null, false);
        }
        return Tasks.forResult(new AuthResult(currentUser, credential, false));
    }

    Task<AuthResult> link(FirebaseUser user, AuthCredential credential) {
        FirebaseAuthException refused = check(credential, true);
        if (refused != null) {
            return Tasks.forException(refused);
        }
        String number = credential instanceof PhoneAuthCredential
                ? sentPhones.remove(((PhoneAuthCredential) credential).verificationId) : null;
        String email = credential instanceof EmailAuthProvider.EmailAuthCredential
                ? ((EmailAuthProvider.EmailAuthCredential) credential).email : null;
        if (email != null) {
            passwords.put(email, ((EmailAuthProvider.EmailAuthCredential) credential).password);
        }
        user.linked(number, email);
        return Tasks.forResult(new AuthResult(user, credential, false));
    }

    /** Why the credential is refused, or null when it is good; linking may add a new email account. */
    @Nullable
    private FirebaseAuthException check(AuthCredential credential, boolean linking) {
        if (credential instanceof PhoneAuthCredential) {
            PhoneAuthCredential phone = (PhoneAuthCredential) credential;
            String expected = sentCodes.get(phone.verificationId);
            if (expected == null || !expected.equals(phone.smsCode)) {
                return new FirebaseAuthInvalidCredentialsException(
                        "ERROR_INVALID_VERIFICATION_CODE", "The verification code from SMS/TOTP is invalid.");
            }
            sentCodes.remove(phone.verificationId);
            return null;
        }
        if (credential instanceof EmailAuthProvider.EmailAuthCredential) {
            EmailAuthProvider.EmailAuthCredential email = (EmailAuthProvider.EmailAuthCredential) credential;
            String password = passwords.get(email.email);
            if (password == null && !linking) {
                return new FirebaseAuthException(
                        "ERROR_USER_NOT_FOUND", "There is no user record corresponding to this identifier.");
            }
            if (password != null && !password.equals(email.password)) {
                return new FirebaseAuthInvalidCredentialsException(
                        "ERROR_WRONG_PASSWORD", "The password is invalid or the user does not have a password.");
            }
            return null;
        }
        if (credential.token == null || credential.token.isEmpty()) {
            return new FirebaseAuthInvalidCredentialsException(
                    "ERROR_INVALID_CREDENTIAL", "The supplied auth credential is malformed.");
        }
        return null;
    }
}
