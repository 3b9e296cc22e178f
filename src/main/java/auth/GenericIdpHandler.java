/*
 * Publishes loading, then runs Firebase's provider sign-in activity with an OAuth provider built
 * from the given id. On success the user's email, the credential's access token and secret, and
 * the new-user flag go into an IdpResponse published as success; on failure the exception is
 * published. onActivityResult separately turns a result intent with this handler's request code
 * into success, or into a cancellation failure when it holds no response.
 */
package auth;

import android.app.Application;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.firebase.ui.auth.IdpResponse;
import com.firebase.ui.auth.data.model.User;
import com.firebase.ui.auth.data.model.UserCancellationException;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.OAuthCredential;
import com.google.firebase.auth.OAuthProvider;

import app.auth.Resource;
import app.auth.ui.BaseAuthActivity;

/** Signs in through an OAuth provider's web flow (Firebase's generic IdP sign-in). */
public class GenericIdpHandler extends ProviderHandler<Void> {
    /**
     * Request code matched in onActivityResult; results under any other code are ignored.
     */
    private static final int GENERIC_IDP_SIGN_IN_FLOW = 117;

    public GenericIdpHandler(Application application) {
        // The id given to the base names this handler; the provider actually signed in with comes
        // from startSignIn's argument.
        super(application, "generic_idp");
    }

    @NonNull
    public OAuthProvider buildOAuthProvider(@NonNull String providerId, @NonNull FirebaseAuth auth) {
        return OAuthProvider.newBuilder(providerId, auth).build();
    }

    @Override
    public void startSignIn(
            @NonNull FirebaseAuth auth,
            @NonNull BaseAuthActivity activity,
            @NonNull String providerId) {
        // Loading is published before the sign-in starts, so observers see it before any result.
        setResult(Resource.loading());
        startNormalSignIn(auth, activity, buildOAuthProvider(providerId, auth));
    }

    protected void startNormalSignIn(
            @NonNull FirebaseAuth auth,
            @NonNull BaseAuthActivity activity,
            @NonNull OAuthProvider provider) {
        // Captured as a final local so the success lambda can use it.
        final boolean useEmulator = activity.getAuthUI().isUseEmulator();
        // The success lambda casts the result's credential to OAuthCredential and takes the
        // provider id from the built provider.
        auth.startActivityForSignInWithProvider(activity, provider)
                .addOnSuccessListener(
                        result -> handleSuccess(
                                useEmulator,
                                provider.getProviderId(),
                                result.getUser(),
                                (OAuthCredential) result.getCredential(),
                                result.getAdditionalUserInfo().isNewUser()))
                .addOnFailureListener(e -> setResult(Resource.failure(e)));
    }

    /** On the emulator a provider gives no tokens, so stand-in ones go into the response. */
    protected void handleSuccess(
            boolean useEmulator,
            @NonNull String providerId,
            @NonNull FirebaseUser user,
            @NonNull OAuthCredential credential,
            boolean isNewUser) {
        String accessToken = credential.getAccessToken();
        // A token the provider did return is kept even on the emulator; only a null one is
        // replaced.
        if (accessToken == null && useEmulator) {
            accessToken = "fake_access_token";
        }
        String secret = credential.getSecret();
        if (secret == null && useEmulator) {
            secret = "fake_secret";
        }
        // The user is keyed by the provider id and the Firebase user's email, which can be null.
        IdpResponse response = new IdpResponse.Builder(new User.Builder(providerId, user.getEmail()).build())
                .setToken(accessToken)
                .setSecret(secret)
                .setNewUser(isNewUser)
                .build();
        setResult(Resource.success(response));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (requestCode == GENERIC_IDP_SIGN_IN_FLOW) {
            IdpResponse response = IdpResponse.fromResultIntent(data);
            // An intent with no response is reported as the user cancelling, not as an error.
            if (response == null) {
                setResult(Resource.failure(new UserCancellationException()));
            } else {
                setResult(Resource.success(response));
            }
        }
    }
}
