// Stand-in for Firebase Authentication (com.google.firebase:firebase-auth, not served here):
// only the members the app calls. It starts signed out; a phone sign-in sends a code that it
// prints (System.out and Log) and accepts that code alone.
package com.google.firebase.auth;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.tasks.Task;

public class FirebaseUser {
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
}
