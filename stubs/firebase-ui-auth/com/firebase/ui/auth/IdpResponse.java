// Stand-in for FirebaseUI Auth (com.firebaseui:firebase-ui-auth, which needs Firebase Auth and is not
// to be had here): only the members the app calls.
package com.firebase.ui.auth;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.firebase.ui.auth.data.model.User;

import java.io.Serializable;

/**
 * Carries the sign-in result as a Serializable extra under one key, where FirebaseUI's response is
 * Parcelable. The secret set on the builder is stored but has no getter here.
 */
public class IdpResponse implements Serializable {
    private static final String EXTRA = "extra_idp_response";

    private final User user;
    private final String token;
    private final String secret;
    private final boolean newUser;

    private IdpResponse(Builder builder) {
        this.user = builder.user;
        this.token = builder.token;
        this.secret = builder.secret;
        this.newUser = builder.newUser;
    }

    @Nullable
    public static IdpResponse fromResultIntent(@Nullable Intent resultIntent) {
        return resultIntent == null ? null : (IdpResponse) resultIntent.getSerializableExtra(EXTRA);
    }

    @NonNull
    public Intent toIntent() {
        return new Intent().putExtra(EXTRA, this);
    }

    public boolean isNewUser() {
        return newUser;
    }

    @NonNull
    public String getProviderType() {
        return user.getProviderId();
    }

    @Nullable
    public String getIdpToken() {
        return token;
    }

    /** The error of a failed flow; a response here is only ever made for a signed-in user. */
    @Nullable
    public FirebaseUiException getError() {
        return null;
    }

    public static class Builder {
        private final User user;
        private String token;
        private String secret;
        private boolean newUser;

        public Builder(@NonNull User user) {
            this.user = user;
        }

        @NonNull
        public Builder setToken(@Nullable String token) {
            this.token = token;
            return this;
        }

        @NonNull
        public Builder setSecret(@Nullable String secret) {
            this.secret = secret;
            return this;
        }

        @NonNull
        public Builder setNewUser(boolean newUser) {
            this.newUser = newUser;
            return this;
        }

        @NonNull
        public IdpResponse build() {
            return new IdpResponse(this);
        }
    }
}
