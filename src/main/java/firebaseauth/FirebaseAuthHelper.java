/*
 * Handles Firebase Auth sign-in and account creation for FirebaseUI-based auth screens through a
 * process-wide singleton. The helper-driven paths (signIn, signInAndLink, startOAuthSignIn) run on
 * a cached FirebaseAuth bound to a secondary FirebaseApp copied from the AuthUI app. createAccount
 * and signInOrLink act on the FirebaseAuth the caller passes in. When anonymous upgrade is enabled
 * and the current user is anonymous, those two link the credential to that user instead of signing
 * in or creating a new account.
 */
package firebaseauth;

import androidx.annotation.NonNull;

import com.firebase.ui.auth.AuthUI;
import com.firebase.ui.auth.data.model.FlowParameters;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.EmailAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.OAuthProvider;

import app.auth.ui.BaseAuthActivity;

public class FirebaseAuthHelper {
    private static FirebaseAuthHelper instance = null;

    // Name of the secondary FirebaseApp
    private static String appName = "FUIScratchApp";
    public FirebaseAuth auth;

    private FirebaseAuthHelper() {
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized FirebaseAuthHelper getInstance() {
        if (instance == null) {
            instance = new FirebaseAuthHelper();
        }
       return instance;
    }

    /**
     * FirebaseApp.getInstance throws IllegalStateException when no app with that name exists yet,
     * so the first call initializes one from the default app's context and options.
     */
    private FirebaseApp getOrCreateApp(FirebaseApp defaultApp) {
        FirebaseApp app;
        try {
            app = FirebaseApp.getInstance(appName);
        } catch (IllegalStateException e) {
            return FirebaseApp.initializeApp(
                    defaultApp.getApplicationContext(),
                    defaultApp.getOptions(),
                    appName);
        }
        return app;
    }

    private FirebaseAuth getOrCreateAuth(FlowParameters params) {
        // Built once and cached in the public field: later calls ignore their params, so the
        // AuthUI app and emulator settings from the first call stay in effect.
        if (auth == null) {
            AuthUI authUI = AuthUI.getInstance(params.appName);
            auth = FirebaseAuth.getInstance(getOrCreateApp(authUI.getApp()));

            if (authUI.isUseEmulator()) {
                auth.useEmulator(authUI.getEmulatorHost(), authUI.getEmulatorPort());
            }
        }
        return auth;
    }

    private static Task linkAfterSignIn(
            final AuthCredential credentialToLink,
            Task signInTask) throws Exception {
        // On failure the sign-in task itself is returned, so its exception reaches the caller; on
        // success the result becomes a link task on the newly signed-in user.
        if (signInTask.isSuccessful()) {
            AuthResult authResult = (AuthResult) signInTask.getResult();
            return authResult.getUser().linkWithCredential(credentialToLink);
        } else {
            return signInTask;
        }
    }

    public boolean isUpgradingAnonymous(FirebaseAuth auth, FlowParameters flowParameters) {
        return flowParameters.isAnonymousUpgradeEnabled()
                && auth.getCurrentUser() != null
                && auth.getCurrentUser().isAnonymous();
    }

    public Task<AuthResult> createAccount(@NonNull FirebaseAuth auth, @NonNull FlowParameters flowParameters, final @NonNull String email, final @NonNull String password) {
        // Linking the email credential to the anonymous user keeps that user's uid instead of
        // creating a separate account.
        if (isUpgradingAnonymous(auth, flowParameters)) {
            AuthCredential credential = EmailAuthProvider.getCredential(email, password);
            return auth.getCurrentUser().linkWithCredential(credential);
        } else {
            return auth.createUserWithEmailAndPassword(email, password);
        }
    }

    @NonNull
    public Task<AuthResult> startOAuthSignIn(
            @NonNull BaseAuthActivity activity,
            @NonNull OAuthProvider provider,
            @NonNull FlowParameters params) {
        FirebaseAuth auth = getOrCreateAuth(params);
        return auth.startActivityForSignInWithProvider(activity, provider);
    }

    public Task<AuthResult> signInAndLink(
            AuthCredential credential,
            AuthCredential credentialToLink,
            FlowParameters flowParameters) {
        return getOrCreateAuth(flowParameters)
                .signInWithCredential(credential)
                .continueWithTask(task -> {
                    return linkAfterSignIn(credentialToLink, task);
                });
    }

    public Task<AuthResult> signInOrLink(
            @NonNull FirebaseAuth auth,
            @NonNull FlowParameters flowParameters,
            @NonNull AuthCredential credential) {
        if (isUpgradingAnonymous(auth, flowParameters)) {
            return auth.getCurrentUser().linkWithCredential(credential);
        } else {
            return auth.signInWithCredential(credential);
        }
    }

    @NonNull
    public Task<AuthResult> signIn(
            AuthCredential credential,
            FlowParameters flowParameters) {
        return getOrCreateAuth(flowParameters)
                .signInWithCredential(credential);
    }
}
