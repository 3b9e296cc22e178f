package app.auth.ui;

import android.content.Intent;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.firebase.ui.auth.AuthUI;
import com.firebase.ui.auth.IdpResponse;
import com.firebase.ui.auth.data.model.FlowParameters;
import com.google.firebase.auth.FirebaseUser;

/** Base of the sign-in flow's activities: the flow's parameters come in the launching intent. */
public abstract class BaseAuthActivity extends AppCompatActivity implements ProgressListener {
    private FlowParameters flowParameters;

    public FlowParameters getFlowParameters() {
        if (flowParameters == null) {
            flowParameters = FlowParameters.fromIntent(getIntent());
        }
        return flowParameters;
    }

    public AuthUI getAuthUI() {
        return AuthUI.getInstance(getFlowParameters().appName);
    }

    public void finish(int resultCode, @Nullable Intent intent) {
        setResult(resultCode, intent);
        finish();
    }

    /** Ends the flow with the signed-in user's response as its result. */
    public void finishWithResult(FirebaseUser firebaseUser, IdpResponse idpResponse, @Nullable String provider) {
        finish(RESULT_OK, idpResponse.toIntent());
    }
}
