// Stand-in for FirebaseUI Auth (com.firebaseui:firebase-ui-auth, which needs Firebase Auth and is not
// to be had here): only the members the app calls.
package com.firebase.ui.auth.data.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.Serializable;

public class User implements Serializable {
    private final String providerId;
    private final String email;

    private User(String providerId, String email) {
        this.providerId = providerId;
        this.email = email;
    }

    @NonNull
    public String getProviderId() {
        return providerId;
    }

    public static class Builder {
        private final String providerId;
        private final String email;

        public Builder(@NonNull String providerId, @Nullable String email) {
            this.providerId = providerId;
            this.email = email;
        }

        @NonNull
        public User build() {
            return new User(providerId, email);
        }
    }
}
