// Stand-in for FirebaseUI Auth (com.firebaseui:firebase-ui-auth, which needs Firebase Auth and is not
// to be had here): only the members the app calls.
package com.firebase.ui.auth.data.model;

public class UserCancellationException extends Exception {
    public UserCancellationException() {
        super("User cancelled the sign-in");
    }
}
