/*
 * Runs email sign-in by launching EmailActivity with the current flow parameters under request
 * code 106. It then turns the matching result into a success carrying the returned response, or
 * into a user cancellation failure when no response comes back.
 */
package auth;

import android.app.Application;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.firebase.ui.auth.IdpResponse;
import com.firebase.ui.auth.data.model.UserCancellationException;
import com.firebase.ui.auth.ui.email.EmailActivity;
import com.google.firebase.auth.EmailAuthProvider;
import com.google.firebase.auth.FirebaseAuth;

import app.auth.ui.BaseAuthActivity;
import app.auth.Resource;

public class EmailHandler extends ProviderHandler<Void> {

    public EmailHandler(Application application) {
        super(application, EmailAuthProvider.PROVIDER_ID);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {

        // Result code 5 returns without setting any result.
        if (resultCode == 5) {
            return;
        }

        // Results for other request codes are ignored, since only 106 is started here.
        if (requestCode == 106) {
            IdpResponse response = IdpResponse.fromResultIntent(data);
            if (response == null) {
                setResult(Resource.failure(new UserCancellationException()));
            } else {
                setResult(Resource.success(response));
            }
        }

    }

    @Override
    public void startSignIn(
            @NonNull final FirebaseAuth auth,
            @NonNull final BaseAuthActivity activity,
            @NonNull String providerId) {
        // Must use the same request code that onActivityResult checks.
        activity.startActivityForResult(
                EmailActivity.createIntent(activity, activity.getFlowParameters()), 106);
    }
}
