package app.login;

import android.content.Intent;

public interface LoginFlowListener {

    void onSignInComplete();

    void onResult160(Intent data);

    void onResultWithCode(int code, Intent data);

    void onResult169(Intent data);

    void onResult143(Intent data);

    void onResult179(Intent data);

    void onVerificationSucceeded();
}
