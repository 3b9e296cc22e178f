/*
 * Signs the user in anonymously with Firebase Auth and reports the outcome through setResult. It
 * reports loading first, then either success with an anonymous user flagged as new or returning,
 * or failure with the error. onCreate must run before startSignIn, because sign-in uses the
 * FirebaseAuth stored in the auth field, not the one passed in.
 */
package auth;

import android.app.Application;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.firebase.ui.auth.AuthUI;
import com.firebase.ui.auth.IdpResponse;
import com.firebase.ui.auth.data.model.FlowParameters;
import com.firebase.ui.auth.data.model.User;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;

import app.auth.ui.BaseAuthActivity;
import app.auth.Resource;

public class AnonymousHandler extends ProviderHandler<FlowParameters> {

    public AnonymousHandler(Application application) {
        super(application, "anonymous");
    }

    public FirebaseAuth auth;

    /**
     * Builds the response for a user with provider anonymous and a null email, carrying the
     * new-user flag.
     */
    private IdpResponse buildResponse(boolean isNewUser) {
        User user = new User.Builder("anonymous", null).build();
        return new IdpResponse.Builder(user).setNewUser(isNewUser).build();
    }

    /**
     * Takes the FirebaseAuth of the app named in the flow arguments, so sign-in uses the same
     * Firebase app as the rest of the flow.
     */
    private FirebaseAuth buildAuth() {
        return AuthUI.getInstance(getArguments().appName).getAuth();
    }

    @Override
    protected void onCreate() {
        auth = buildAuth();
    }

    private void onSignedIn(AuthResult r) {
        // The new-user flag comes from the result's additional user info.
        IdpResponse response = buildResponse(r.getAdditionalUserInfo().isNewUser());
        setResult(Resource.success(response));
    }

    private void onSignInFailed(Exception e) {
        setResult(Resource.failure(e));
    }


    @Override
    public void startSignIn(
            @NonNull final FirebaseAuth auth,
            @NonNull final BaseAuthActivity activity,
            @NonNull String providerId) {
        setResult(Resource.loading());

        // Uses the field set in onCreate rather than the auth parameter.
        this.auth.signInAnonymously()
                .addOnSuccessListener(this::onSignedIn)
                .addOnFailureListener(this::onSignInFailed);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Not used with anonymous signin
    }
}
