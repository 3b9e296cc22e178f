// Stand-in for Firebase Authentication (com.google.firebase:firebase-auth, not served here):
// only the members the app calls.
package com.google.firebase.auth;

import androidx.annotation.NonNull;

/** One sign-in of a user: the provider and the user's id there. */
public interface UserInfo {
    @NonNull
    String getProviderId();

    @NonNull
    String getUid();
}
