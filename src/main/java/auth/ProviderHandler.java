package auth;

import android.app.Application;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.firebase.ui.auth.IdpResponse;
import com.google.firebase.auth.FirebaseAuth;

import app.auth.Resource;
import app.auth.ui.BaseAuthActivity;

/**
 * Runs the sign-in of one provider and publishes its outcome (loading, then the response or the
 * failure) to whoever observes {@link #getOperation()}.
 */
public abstract class ProviderHandler<T> extends AndroidViewModel {
    private final String providerId;
    private final MutableLiveData<Resource<IdpResponse>> operation = new MutableLiveData<>();
    private T arguments;

    protected ProviderHandler(Application application, String providerId) {
        super(application);
        this.providerId = providerId;
    }

    /** Sets the flow's arguments, then lets the handler set itself up. */
    public void init(T args) {
        arguments = args;
        onCreate();
    }

    protected void onCreate() {
    }

    protected T getArguments() {
        return arguments;
    }

    public String getProviderId() {
        return providerId;
    }

    public LiveData<Resource<IdpResponse>> getOperation() {
        return operation;
    }

    protected void setResult(Resource<IdpResponse> output) {
        operation.setValue(output);
    }

    public abstract void startSignIn(
            @NonNull FirebaseAuth auth,
            @NonNull BaseAuthActivity activity,
            @NonNull String providerId);

    public abstract void onActivityResult(int requestCode, int resultCode, @Nullable Intent data);
}
