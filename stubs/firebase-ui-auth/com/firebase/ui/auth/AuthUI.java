// Stand-in for FirebaseUI Auth (com.firebaseui:firebase-ui-auth, which needs Firebase Auth and is not
// to be had here): only the members the app calls.
package com.firebase.ui.auth;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.FirebaseAuth;

import java.util.HashMap;
import java.util.Map;

public final class AuthUI {
    private static final Map<String, AuthUI> instances = new HashMap<>();

    private final FirebaseApp app;

    private AuthUI(FirebaseApp app) {
        this.app = app;
    }

    @NonNull
    public static synchronized AuthUI getInstance(@NonNull String appName) {
        AuthUI authUI = instances.get(appName);
        if (authUI == null) {
            authUI = new AuthUI(FirebaseApp.getInstance(appName));
            instances.put(appName, authUI);
        }
        return authUI;
    }

    @NonNull
    public FirebaseApp getApp() {
        return app;
    }

    @NonNull
    public FirebaseAuth getAuth() {
        return FirebaseAuth.getInstance(app);
    }

    public boolean isUseEmulator() {
        return false;
    }

    @Nullable
    public String getEmulatorHost() {
        return null;
    }

    public int getEmulatorPort() {
        return -1;
    }
}
