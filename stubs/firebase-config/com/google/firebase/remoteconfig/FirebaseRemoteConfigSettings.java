// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config, not served here): the
// fetch settings. The stand-in has no server to fetch from, so they change nothing.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigSettings {

    private FirebaseRemoteConfigSettings() {
    }

    public static class Builder {
        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings();
        }
    }
}
