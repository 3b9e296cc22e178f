// Stand-in for Firebase Authentication (com.google.firebase:firebase-auth, not served here):
// only the members the app calls. It starts signed out; a phone sign-in sends a code that it
// prints (System.out and Log) and accepts that code alone.
package com.google.firebase.auth;

import androidx.annotation.Nullable;

public class OAuthCredential extends AuthCredential {
    private final String accessToken;
    private final String secret;

    OAuthCredential(String provider, String accessToken, String secret) {
        super(provider, accessToken);
        this.accessToken = accessToken;
        this.secret = secret;
    }

    @Nullable
    public String getAccessToken() {
        return accessToken;
    }

    @Nullable
    public String getSecret() {
        return secret;
    }
}
