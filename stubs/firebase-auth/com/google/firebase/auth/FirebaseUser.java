// Stand-in for Firebase Authentication (com.google.firebase:firebase-auth, not served here):
// only the members the app calls. It starts signed out; a phone sign-in sends a code that it
// prints (System.out and Log) and accepts that code alone.
package com.google.firebase.auth;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;

public class FirebaseUser implements UserInfo {
    private final FirebaseAuth auth;
    private final String uid;
    private String phoneNumber;
    private String email;
    private boolean anonymous;

    FirebaseUser(FirebaseAuth auth, String uid, String phoneNumber, String email, boolean anonymous) {
        this.auth = auth;
        this.uid = uid;
        this.phoneNumber = phoneNumber;
        this.email = email;
        this.anonymous = anonymous;
    }

    @NonNull
    @Override
    public String getProviderId() {
        return "firebase";
    }

    @NonNull
    @Override
    public String getUid() {
        return uid;
    }

    @Nullable
    public String getPhoneNumber() {
        return phoneNumber;
    }

    @Nullable
    public String getEmail() {
        return email;
    }

    /** This user's sign-ins: the phone number and the email account linked to it. */
    @NonNull
    public List<? extends UserInfo> getProviderData() {
        List<UserInfo> providers = new ArrayList<>();
        if (phoneNumber != null) providers.add(new ProviderInfo(PhoneAuthProvider.PROVIDER_ID, phoneNumber));
        if (email != null) providers.add(new ProviderInfo(EmailAuthProvider.PROVIDER_ID, email));
        return providers;
    }

    /** No verification mail can be sent here, so no email is verified. */
    public boolean isEmailVerified() {
        return false;
    }

    /** Phone, email and anonymous sign-ins bring no name or photo. */
    @Nullable
    public String getDisplayName() {
        return null;
    }

    @Nullable
    public Uri getPhotoUrl() {
        return null;
    }

    /** An ID token naming this user, valid while the user stays signed in. */
    @NonNull
    public Task<GetTokenResult> getIdToken(boolean forceRefresh) {
        if (auth.getCurrentUser() != this) {
            return Tasks.forException(new FirebaseAuthException("ERROR_USER_TOKEN_EXPIRED", "The user is signed out."));
        }
        return Tasks.forResult(new GetTokenResult(auth.tokenFor(this, forceRefresh)));
    }

    public boolean isAnonymous() {
        return anonymous;
    }

    /** Adds the credential's sign-in to this user, which keeps its uid and stops being anonymous. */
    @NonNull
    public Task<AuthResult> linkWithCredential(@NonNull AuthCredential credential) {
        return auth.link(this, credential);
    }

    void linked(String phoneNumber, String email) {
        if (phoneNumber != null) this.phoneNumber = phoneNumber;
        if (email != null) this.email = email;
        anonymous = false;
    }

    private static final class ProviderInfo implements UserInfo {
        private final String providerId;
        private final String uid;

        ProviderInfo(String providerId, String uid) {
            this.providerId = providerId;
            this.uid = uid;
        }

        @NonNull
        @Override
        public String getProviderId() {
            return providerId;
        }

        @NonNull
        @Override
        public String getUid() {
            return uid;
        }
    }
}
