// Stand-in for FirebaseUI Auth (com.firebaseui:firebase-ui-auth, which needs Firebase Auth and is not
// to be had here): only the members the app calls.
package com.firebase.ui.auth.data.model;

import android.content.Intent;

import androidx.annotation.NonNull;

import java.io.Serializable;

public class FlowParameters implements Serializable {
    public static final String EXTRA = "extra_flow_params";

    @NonNull
    public final String appName;
    public final int themeId;
    public final boolean lockOrientation;
    private final boolean enableAnonymousUpgrade;

    public FlowParameters(@NonNull String appName, int themeId, boolean lockOrientation, boolean enableAnonymousUpgrade) {
        this.appName = appName;
        this.themeId = themeId;
        this.lockOrientation = lockOrientation;
        this.enableAnonymousUpgrade = enableAnonymousUpgrade;
    }

    public static FlowParameters fromIntent(Intent intent) {
        return (FlowParameters) intent.getSerializableExtra(EXTRA);
    }

    public boolean isAnonymousUpgradeEnabled() {
        return enableAnonymousUpgrade;
    }
}
