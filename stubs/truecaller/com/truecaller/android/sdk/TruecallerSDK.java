// Stand-in for the Truecaller SDK (com.truecaller.android.sdk, not served here): only the members the
// app calls. No Truecaller app is on this device, so the SDK is never usable and a profile request
// fails.
package com.truecaller.android.sdk;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

public class TruecallerSDK {
    /** The error type a profile request gets when no Truecaller app can share one. */
    private static final int ERROR_TYPE_TRUECALLER_NOT_INSTALLED = 11;

    private static TruecallerSDK instance;

    private final TruecallerSdkScope scope;

    private TruecallerSDK(TruecallerSdkScope scope) {
        this.scope = scope;
    }

    public static void init(@NonNull TruecallerSdkScope scope) {
        instance = new TruecallerSDK(scope);
    }

    /** Releases the instance that init set. */
    public static void clear() {
        instance = null;
    }

    public static TruecallerSDK getInstance() {
        if (instance == null) {
            throw new RuntimeException("TruecallerSDK not initialized");
        }
        return instance;
    }

    public boolean isUsable() {
        return false;
    }

    public void getUserProfile(@NonNull FragmentActivity activity) {
        scope.callback.onFailureProfileShared(new TrueError(ERROR_TYPE_TRUECALLER_NOT_INSTALLED));
    }

    public boolean onActivityResultObtained(@NonNull FragmentActivity activity, int requestCode, int resultCode, @Nullable Intent data) {
        return false;
    }
}
