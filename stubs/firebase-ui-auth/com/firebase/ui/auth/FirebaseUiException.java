// Stand-in for FirebaseUI Auth (com.firebaseui:firebase-ui-auth, which needs Firebase Auth and is not
// to be had here): only the members the app calls.
package com.firebase.ui.auth;

import androidx.annotation.NonNull;

public class FirebaseUiException extends Exception {
    private final int errorCode;

    public FirebaseUiException(int errorCode, @NonNull String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
