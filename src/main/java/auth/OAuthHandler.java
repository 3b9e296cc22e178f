/*
 * Signs in with an OAuth provider built by the parent class. startSignIn reports loading and then
 * takes one of two paths. When the flow is upgrading an anonymous user, it signs in through
 * FirebaseAuthHelper; otherwise it hands off to the parent's normal sign-in. In the upgrade path,
 * success passes the provider id, user and OAuth credential to handleSuccess, and failure goes to
 * setResult.
 */
package auth;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.firebase.ui.auth.data.model.FlowParameters;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.OAuthCredential;
import com.google.firebase.auth.OAuthProvider;

import app.auth.ui.BaseAuthActivity;
import app.auth.Resource;
import firebaseauth.FirebaseAuthHelper;

public class OAuthHandler extends GenericIdpHandler {

    public OAuthHandler(Application application) {
        super(application);
    }

    private void signInWithProvider(
            @NonNull BaseAuthActivity activity,
            @NonNull OAuthProvider provider,
            @Nullable FlowParameters params) {
        // Read from the AuthUI emulator setting before sign-in starts and passed unchanged to
        // handleSuccess as its first argument.
        boolean signedIn = activity.getAuthUI().isUseEmulator();

        FirebaseAuthHelper.getInstance()
                .startOAuthSignIn(activity, provider, params)
                .addOnSuccessListener(
                        (result) ->
                                onProviderSuccess(
                                        signedIn,
                                        provider,
                                        result))
                .addOnFailureListener(this::onProviderFailure);
    }

    /**
     * The credential is cast to OAuthCredential, so a result carrying another credential type
     * fails here with a ClassCastException.
     */
    private void onProviderSuccess(
            boolean signedIn,
            @NonNull OAuthProvider provider,
            @NonNull AuthResult result) {
        handleSuccess(
                signedIn,
                provider.getProviderId(),
                result.getUser(),
                (OAuthCredential) result.getCredential(),
                true);
    }

    private void onProviderFailure(Exception e) {
        setResult(Resource.failure(e));
    }


    @Override
    public void startSignIn(
            @NonNull final FirebaseAuth auth,
            @NonNull final BaseAuthActivity activity,
            @NonNull String providerId) {
        setResult(Resource.loading());

        final FlowParameters params = activity.getFlowParameters();
        OAuthProvider provider = buildOAuthProvider(providerId, auth);

        // The upgrade path needs flow parameters, so a null value always takes the normal path.
        if (params != null && FirebaseAuthHelper.getInstance().isUpgradingAnonymous(auth, params)) {
            signInWithProvider(activity, provider, params);
        } else {
            startNormalSignIn(auth, activity, provider);
        }
    }
}
