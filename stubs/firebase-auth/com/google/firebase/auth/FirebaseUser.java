// Stand-in for Firebase Authentication (com.google.firebase:firebase-auth, not served here):
// only the members the app calls. It starts signed out; a phone sign-in sends a code that it
// prints (System.out and Log) and accepts that code alone.
package com.google.firebase.auth;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class FirebaseUser {
    private final String uid;
    private final String phoneNumber;

    FirebaseUser(String uid, String phoneNumber) {
        this.uid = uid;
        this.phoneNumber = phoneNumber;
    }

    @NonNull
    public String getUid() {
        return uid;
    }

    @Nullable
    public String getPhoneNumber() {
        return phoneNumber;
    }
}
