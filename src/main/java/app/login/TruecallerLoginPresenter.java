/*
 * Runs sign-in and phone verification for an activity and passes its other activity results on to
 * a LoginFlowListener. A sign-in result (code 200) logs the user in. When the account has no phone
 * number and the remote flag asks for one, it starts verification through Truecaller if usable, or
 * otherwise through VerifyPhoneNumberActivity (code 159). Each verification path writes app
 * preferences and refreshes the user session with this presenter as callback. onStringResult then
 * closes the wait dialog and reports the outcome.
 */
package app.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import app.ui.base.ContextViewModel;
import app.ui.base.ViewModelActivity;

import com.daltavex.video_public.R;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AnalyticsLogger;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.helpers.ActivityUtils;
import com.daltavex.video_public.ui.activity.VerifyPhoneNumberActivity;
import com.firebase.ui.auth.IdpResponse;
import com.google.firebase.auth.FirebaseAuth;
import com.truecaller.android.sdk.ITrueCallback;
import com.truecaller.android.sdk.TrueError;
import com.truecaller.android.sdk.TrueProfile;
import com.truecaller.android.sdk.TruecallerSDK;
import com.truecaller.android.sdk.TruecallerSdkScope;

import app.cards.callbacks.StringResultCallback;

import app.media.RemoteConfigManager;
import app.media.UserDataHelper;

public class TruecallerLoginPresenter extends ContextViewModel<LoginFlowListener> implements StringResultCallback {

    /**
     * The context is cast to Activity, FragmentActivity and ViewModelActivity in later calls, so
     * it must be an activity of all three kinds.
     */
    public TruecallerLoginPresenter(LoginFlowListener model, Context context) {
        super(model, context);
    }

    /**
     * Drops the stored registration state, so the session refresh that follows registers the
     * profile again with the newly verified number (a registered version of 728 sends nothing).
     */
    private void clearSession() {
        MainApplication.getSettings().setUserRegisteredVersion(-1);
    }

    /**
     * Maps day numbers 1 to 7, Sunday first, to a localized name with a leading comma and space.
     * dayName(ctx, 3) gives ", " plus the Tuesday string, while 0 or 8 returns an empty string
     * with no comma.
     */
    public String dayName(Context context, int day) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(", ");
        switch (day) {
            case 1:
                stringBuilder.append(AppUtils.getLocalizedString(context, R.string.sunday));
                break;
            case 2:
                stringBuilder.append(AppUtils.getLocalizedString(context, R.string.monday));
                break;
            case 3:
                stringBuilder.append(AppUtils.getLocalizedString(context, R.string.tuesday));
                break;
            case 4:
                stringBuilder.append(AppUtils.getLocalizedString(context, R.string.wednesday));
                break;
            case 5:
                stringBuilder.append(AppUtils.getLocalizedString(context, R.string.thursday));
                break;
            case 6:
                stringBuilder.append(AppUtils.getLocalizedString(context, R.string.friday));
                break;
            case 7:
                stringBuilder.append(AppUtils.getLocalizedString(context, R.string.saturday));
                break;
            default:
                return "";
        }
        return stringBuilder.toString();
    }


    /**
     * Initialises the Truecaller SDK with a callback bound to this presenter. onActivityResult
     * later reaches the SDK through getInstance, so call this before those results are handled.
     */
    public void startTruecallerLogin() {
        ITrueCallback trueCallback = new ITrueCallback() {
            @Override
            public void onSuccessProfileShared(@NonNull TrueProfile trueProfile) {
                // The wait dialog opened here stays up until onStringResult dismisses it after the
                // session refresh below.
                ActivityUtils.showDialogFragment((ViewModelActivity) context, AppUtils.getLocalizedString(context, R.string.please_wait));
                MainApplication.getAppPreferences().setPhoneVerified(true);
                MainApplication.getAppPreferences().setTruecallerVerified(true);
                // An empty number from the profile leaves any number stored earlier in place,
                // while the verified flags above are set either way.
                if (!TextUtils.isEmpty(trueProfile.phoneNumber)) {
                    MainApplication.getAppPreferences().setPhoneNumber(trueProfile.phoneNumber);
                }

                // This is the same prompt count that the code 159 path stores once a number is
                // verified.
                MainApplication.getAppPreferences().setPhoneNumberPromptCount(-1);
                AnalyticsLogger.logPhoneVerificationSuccess("truecaller");

                clearSession();
                UserDataHelper.updateUserSession(null, TruecallerLoginPresenter.this);
            }

            @Override
            public void onFailureProfileShared(@NonNull TrueError trueError) {
                // Any error type except 2 falls back to the manual VerifyPhoneNumberActivity
                // screen under code 159. Type 2 is only logged, and a null error is logged with an
                // empty type.
                if (trueError != null && trueError.getErrorType() != 2) {
                    ((Activity) context).startActivityForResult(new Intent(context, VerifyPhoneNumberActivity.class), 159);
                }
                AnalyticsLogger.logPhoneVerificationFailed("truecaller", trueError != null ? String.valueOf(trueError.getErrorType()) : "");

            }

            @Override
            public void onVerificationRequired(TrueError trueError) {
                ((Activity) context).startActivityForResult(new Intent(context, VerifyPhoneNumberActivity.class), 159);
            }
        };

        // The SDK reports the result of the profile request started in onActivityResult to the
        // callback above.
        TruecallerSdkScope trueScope = new TruecallerSdkScope.Builder(context, trueCallback)
                .consentMode(4)
                .consentTitleOption(3)
                .footerType(2)
                .build();
        TruecallerSDK.init(trueScope);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 200 carries the FirebaseUI sign-in result. The response may be null, which the
        // failure branch checks for.
        if (requestCode == 200) {
            IdpResponse response = IdpResponse.fromResultIntent(data);
            if (resultCode == Activity.RESULT_OK) {
                // Taken when the Firebase account has no phone number and ask_phone_number is on.
                // The user is logged in with no callback and then sent to verification, so no wait
                // dialog is shown here.
                if (TextUtils.isEmpty(FirebaseAuth.getInstance().getCurrentUser().getPhoneNumber()) && RemoteConfigManager.getInstance().getFlag("ask_phone_number")) {
                    MainApplication.getAppPreferences().setUserLoggedIn(true);
                    MainApplication.getAppPreferences().setIdpToken(response.getIdpToken());
                    UserDataHelper.loginUser((Activity) context, null);
                    model.onSignInComplete();

                    // Truecaller is used only when the SDK is usable and
                    // use_true_caller_verification is on. Otherwise VerifyPhoneNumberActivity is
                    // opened and answers with code 159.
                    if (TruecallerSDK.getInstance().isUsable() && RemoteConfigManager.getInstance().getFlag("use_true_caller_verification")) {
                        TruecallerSDK.getInstance().getUserProfile((FragmentActivity) context);
                    } else {
                        ((Activity) context).startActivityForResult(new Intent(context, VerifyPhoneNumberActivity.class), 159);
                    }

                } else {
                    // Taken when the account already has a number or the flag is off. Login gets
                    // this presenter as callback, and the dialog is dismissed right after
                    // onSignInComplete.
                    ActivityUtils.showDialogFragment((ViewModelActivity) context, AppUtils.getLocalizedString(context, R.string.please_wait));
                    MainApplication.getAppPreferences().setUserLoggedIn(true);
                    MainApplication.getAppPreferences().setIdpToken(response.getIdpToken());
                    UserDataHelper.loginUser((Activity) context, this);
                    model.onSignInComplete();
                    ActivityUtils.dismissDialogFragment((ViewModelActivity) context);
                }
            } else {
                // Sign-in failed: log the error code (-1 when there is none) and ask the user to log in.
                if (response != null && response.getError() != null) {
                    AnalyticsLogger.logLoginFail(getClass().getCanonicalName(), response.getError().getErrorCode());
                } else {
                    AnalyticsLogger.logLoginFail(getClass().getCanonicalName(), -1);
                }

                ActivityUtils.showToast(context, AppUtils.getLocalizedString(context, R.string.please_login_to_continue));
            }
        } else if (requestCode == 159) {
            // After manual verification, the Firebase account's number is copied into preferences
            // only while logged in. The session refresh then reports through onStringResult.
            if (resultCode == Activity.RESULT_OK) {
                ActivityUtils.showDialogFragment((ViewModelActivity) context, AppUtils.getLocalizedString(context, R.string.please_wait));
                if (UserDataHelper.isLoggedIn()) {
                    MainApplication.getAppPreferences().setPhoneNumber(FirebaseAuth.getInstance().getCurrentUser().getPhoneNumber());
                }
                MainApplication.getAppPreferences().setPhoneNumberPromptCount(-1);
                UserDataHelper.updateUserSession(null, this);
            } else {
                ActivityUtils.showToast(context, AppUtils.getLocalizedString(context, R.string.verify_phone_num_to_proceed));
            }
            // Runs for both result codes, so the listener hears that sign-in finished even when
            // verification was cancelled.
            model.onSignInComplete();
        } else if (requestCode == 160) {
            // This code and the ones after it only pass results on to the listener. Codes 160, 169
            // and 179 need RESULT_OK, 143 also needs non-null data, and 161 passes any result code
            // through.
            if (resultCode == Activity.RESULT_OK) {
                model.onEditedVideoResult(data);
            }
        } else if (requestCode == 161) {
            model.onResultWithCode(resultCode, data);
        } else if (requestCode == 169) {
            if (resultCode == Activity.RESULT_OK) {
                model.onBackgroundMusicResult(data);
            }
        } else if (requestCode == 179) {
            if (resultCode == Activity.RESULT_OK) {
                model.onAdvertisementResult(data);
            }
        } else if (requestCode == 143) {
            if (data != null && resultCode == Activity.RESULT_OK) {
                model.onPromotionalClientResult(data);
            }
        } else if (requestCode == 100) {
            // Code 100 results reach the Truecaller SDK only under the same two conditions that
            // start a profile request, so the SDK can call trueCallback.
            if (TruecallerSDK.getInstance().isUsable() && RemoteConfigManager.getInstance().getFlag("use_true_caller_verification")) {
                TruecallerSDK.getInstance().onActivityResultObtained((FragmentActivity) context, requestCode, resultCode, data);
            }
        }
    }

    /**
     * Completion callback for loginUser and updateUserSession. It closes the wait dialog opened
     * before those calls, then either reports verification to the listener or shows an error
     * toast.
     */
    @Override
    public void onStringResult(boolean isSuccess, boolean retry, String str) {
        ActivityUtils.dismissDialogFragment((ViewModelActivity) context);
        if (isSuccess) {
            model.onVerificationSucceeded();
        } else {
            ActivityUtils.showToast(context, AppUtils.getLocalizedString(context, R.string.error_try_again));
        }
    }
}
