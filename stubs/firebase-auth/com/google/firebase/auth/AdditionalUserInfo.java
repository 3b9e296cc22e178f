// Stand-in for Firebase Authentication (com.google.firebase:firebase-auth, not served here):
// only the members the app calls. It starts signed out; a phone sign-in sends a code that it
// prints (System.out and Log) and accepts that code alone.
package com.google.firebase.auth;

public class AdditionalUserInfo {
    private final boolean newUser;

    AdditionalUserInfo(boolean newUser) {
        this.newUser = newUser;
    }

    public boolean isNewUser() {
        return newUser;
    }
}
