/*
 * Callbacks that a login presenter uses to tell its host about finished sign-in, successful phone
 * verification and relayed activity results.
 */
package app.login;

import android.content.Intent;

public interface LoginFlowListener {

    void onSignInComplete();

    void onEditedVideoResult(Intent data);

    void onResultWithCode(int code, Intent data);

    void onBackgroundMusicResult(Intent data);

    void onPromotionalClientResult(Intent data);

    void onAdvertisementResult(Intent data);

    void onVerificationSucceeded();
}
