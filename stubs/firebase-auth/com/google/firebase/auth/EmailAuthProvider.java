// Stand-in for Firebase Authentication (com.google.firebase:firebase-auth, not served here):
// only the members the app calls. It starts signed out; a phone sign-in sends a code that it
// prints (System.out and Log) and accepts that code alone.
package com.google.firebase.auth;

import androidx.annotation.NonNull;

public class EmailAuthProvider {
    public static final String PROVIDER_ID = "password";

    @NonNull
    public static AuthCredential getCredential(@NonNull String email, @NonNull String password) {
        return new EmailAuthCredential(email, password);
    }

    static class EmailAuthCredential extends AuthCredential {
        final String email;
        final String password;

        EmailAuthCredential(String email, String password) {
            super(PROVIDER_ID, email);
            this.email = email;
            this.password = password;
        }
    }
}
