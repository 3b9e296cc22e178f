// Stand-in for FirebaseUI Auth (com.firebaseui:firebase-ui-auth, which needs Firebase Auth and is not
// to be had here): only the members the app calls.
package com.firebase.ui.auth;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.firebase.ui.auth.data.model.FlowParameters;
import com.firebase.ui.auth.ui.email.EmailActivity;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.ActionCodeSettings;
import com.google.firebase.auth.EmailAuthProvider;
import com.google.firebase.auth.FacebookAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.auth.PhoneAuthProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps one AuthUI per FirebaseApp name and builds the sign-in intent, but build() always opens
 * the phone screen in EmailActivity, whatever providers are set, where FirebaseUI starts its own
 * flow for them.
 */
public final class AuthUI {
    private static final Map<String, AuthUI> instances = new HashMap<>();

    private final FirebaseApp app;

    private AuthUI(FirebaseApp app) {
        this.app = app;
    }

    @NonNull
    public static AuthUI getInstance() {
        return getInstance(FirebaseApp.DEFAULT_APP_NAME);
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

    /**
     * The emulator getters return fixed values (false, null and -1) because this stub has no way
     * to set an emulator, unlike FirebaseUI, whose getters report the emulator that was set.
     */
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

    /** Whether the intent opens an email sign-in link (a sign-in mode link with its one-time code). */
    public static boolean canHandleIntent(@NonNull Intent intent) {
        Uri link = intent.getData();
        return link != null && link.isHierarchical() && "signIn".equals(link.getQueryParameter("mode"))
                && link.getQueryParameter("oobCode") != null;
    }

    /**
     * Only FirebaseAuth is signed out, and the task is already complete; FirebaseUI also signs out
     * of the identity providers and Smart Lock before its task finishes.
     */
    @NonNull
    public Task<Void> signOut(@NonNull Context context) {
        getAuth().signOut();
        return Tasks.forResult(null);
    }

    @NonNull
    public SignInIntentBuilder createSignInIntentBuilder() {
        return new SignInIntentBuilder();
    }

    /** The sign-in screen's settings; build() gives the intent that starts it. */
    public final class SignInIntentBuilder {
        private final List<IdpConfig> providers = new ArrayList<>();
        private int logo;
        private int theme;
        private boolean smartLock;
        private String emailLink;

        @NonNull
        public SignInIntentBuilder setLogo(int logo) {
            this.logo = logo;
            return this;
        }

        @NonNull
        public SignInIntentBuilder setTheme(int theme) {
            this.theme = theme;
            return this;
        }

        @NonNull
        public SignInIntentBuilder setIsSmartLockEnabled(boolean enabled) {
            smartLock = enabled;
            return this;
        }

        @NonNull
        public SignInIntentBuilder setAvailableProviders(@NonNull List<IdpConfig> idpConfigs) {
            providers.clear();
            providers.addAll(idpConfigs);
            return this;
        }

        @NonNull
        public SignInIntentBuilder setEmailLink(@NonNull String link) {
            emailLink = link;
            return this;
        }

        @NonNull
        public Intent build() {
            Intent intent = EmailActivity.createIntent(app.getApplicationContext(),
                    new FlowParameters(app.getName(), theme, false, false));
            ArrayList<String> providerIds = new ArrayList<>();
            for (IdpConfig config : providers) {
                providerIds.add(config.getProviderId());
            }
            return intent.putStringArrayListExtra("extra_providers", providerIds)
                    .putExtra("extra_logo", logo)
                    .putExtra("extra_smart_lock", smartLock)
                    .putExtra("extra_email_link", emailLink);
        }
    }

    /** One sign-in method the sign-in screen offers. */
    public static class IdpConfig {
        private final String providerId;
        private final ActionCodeSettings actionCodeSettings;

        IdpConfig(String providerId, ActionCodeSettings actionCodeSettings) {
            this.providerId = providerId;
            this.actionCodeSettings = actionCodeSettings;
        }

        @NonNull
        public String getProviderId() {
            return providerId;
        }

        @Nullable
        public ActionCodeSettings getActionCodeSettings() {
            return actionCodeSettings;
        }

        public static class Builder {
            private final String providerId;
            ActionCodeSettings actionCodeSettings;

            Builder(String providerId) {
                this.providerId = providerId;
            }

            @NonNull
            public IdpConfig build() {
                return new IdpConfig(providerId, actionCodeSettings);
            }
        }

        public static final class EmailBuilder extends Builder {
            public EmailBuilder() {
                super(EmailAuthProvider.PROVIDER_ID);
            }

            /**
             * Sets nothing here, so the sign-in screen never sends an email link; in FirebaseUI
             * this makes the email provider sign in by link instead of by password.
             */
            @NonNull
            public EmailBuilder enableEmailLinkSignIn() {
                return this;
            }

            @NonNull
            public EmailBuilder setActionCodeSettings(@NonNull ActionCodeSettings settings) {
                actionCodeSettings = settings;
                return this;
            }
        }

        public static final class PhoneBuilder extends Builder {
            public PhoneBuilder() {
                super(PhoneAuthProvider.PROVIDER_ID);
            }
        }

        public static final class GoogleBuilder extends Builder {
            public GoogleBuilder() {
                super(GoogleAuthProvider.PROVIDER_ID);
            }
        }

        public static final class FacebookBuilder extends Builder {
            public FacebookBuilder() {
                super(FacebookAuthProvider.PROVIDER_ID);
            }
        }
    }
}
