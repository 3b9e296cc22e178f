/*
 * Asks the user to add a verified phone number. When a remote config flag allows it and the SDK is
 * usable, it goes through Truecaller; otherwise it starts VerifyPhoneNumberActivity for a result.
 * Both paths end the same way on success: a wait dialog, the stored phone number updated, the
 * prompt state set to -1, a user session update and finish. Request code 259 links the
 * verification screen launches to onActivityResult, and results with request code 100 are handed
 * back to the Truecaller SDK. Focus is claimed in onResume and released in onPause.
 */
package com.daltavex.video_public.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daltavex.video_public.R;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AnalyticsLogger;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.helpers.FocusHelper;
import com.daltavex.video_public.helpers.ActivityUtils;
import com.google.firebase.auth.FirebaseAuth;
import com.truecaller.android.sdk.ITrueCallback;
import com.truecaller.android.sdk.TrueError;
import com.truecaller.android.sdk.TrueProfile;
import com.truecaller.android.sdk.TruecallerSDK;
import com.truecaller.android.sdk.TruecallerSdkScope;

import app.media.RemoteConfigManager;
import app.media.UserDataHelper;

public class PhoneNumberRequestActivity extends AppCompatActivity {

  static {
    AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
  }

  @BindView(R.id.main_container)
  LinearLayout mainContainer;

  @BindView(R.id.title)
  TextView title;

  @BindView(R.id.sub_title)
  TextView subTitle;

  @BindView(R.id.submit_ok)
  TextView submitButton;

  @BindView(R.id.not_now)
  TextView cancel;

  /**
   * Texts come from AppUtils.getLocalizedString rather than from the layout, so they follow its
   * localisation.
   */
  private void setLocalizedTexts() {
    title.setText(
        AppUtils.getLocalizedString(PhoneNumberRequestActivity.this, R.string.phone_num_add_title));
    subTitle.setText(AppUtils.getLocalizedString(PhoneNumberRequestActivity.this,
        R.string.phone_num_force_message));
    submitButton.setText(
        AppUtils.getLocalizedString(PhoneNumberRequestActivity.this, R.string.phone_num_add_button));
    cancel.setText(
        AppUtils.getLocalizedString(PhoneNumberRequestActivity.this, R.string.phone_num_add_cancel));
  }

  /**
   * Only builds the callback and initialises the SDK; a profile request must follow, as
   * askForPhoneNumber does. cardId is used only by the failure fallback.
   */
  public void startTruecallerVerification(final String cardId) {

    ITrueCallback trueCallback = new ITrueCallback() {

      @Override
      public void onFailureProfileShared(@NonNull TrueError trueError) {
        // Any failure other than error type 2 falls back to the OTP screen
        if (trueError != null && trueError.getErrorType() != 2) {
          Intent intent = new Intent(PhoneNumberRequestActivity.this, VerifyPhoneNumberActivity.class);
          intent.putExtra("phone_number_card_id", cardId);
          startActivityForResult(intent, 259);
        }
        // The failure is logged for every error type, including type 2, which gets no fallback
        // screen.
        AnalyticsLogger.logPhoneVerificationFailed("truecaller",
            String.valueOf(trueError.getErrorType()));
      }

      @Override
      public void onSuccessProfileShared(@NonNull TrueProfile trueProfile) {
        ActivityUtils.showDialogFragment(PhoneNumberRequestActivity.this,
            AppUtils.getLocalizedString(PhoneNumberRequestActivity.this, R.string.please_wait));

        // Success first marks the number as verified and as Truecaller-verified; an empty profile
        // number keeps the previously stored one.
        MainApplication.getSettings().setPhoneNumberVerified(true);
        MainApplication.getSettings().setTruecallerVerified(true);
        if (!TextUtils.isEmpty(trueProfile.phoneNumber)) {
          MainApplication.getSettings().setPhoneNumber(trueProfile.phoneNumber);
        }

        // The OTP success path in onActivityResult writes the same -1 prompt state.
        MainApplication.getSettings().setPhoneNumberPromptState(-1);

        AnalyticsLogger.logPhoneVerificationSuccess("truecaller");

        UserDataHelper.updateUserSession(null, null);

        finish();
      }

      @Override
      public void onVerificationRequired(TrueError trueError) {
        // Unlike the failure fallback, this launch passes no phone_number_card_id extra.
        Intent intent =
            new Intent(PhoneNumberRequestActivity.this, VerifyPhoneNumberActivity.class);
        startActivityForResult(intent, 259);
      }
    };

    // The builder values are passed to the SDK as given.
    TruecallerSdkScope trueScope = new TruecallerSdkScope.Builder(this, trueCallback).consentMode(4)
        .consentTitleOption(3)
        .footerType(2)
        .build();

    TruecallerSDK.init(trueScope);
  }

  @OnClick(R.id.submit_ok)
  public void askForPhoneNumber() {
    AnalyticsLogger.logLabelButtonClick("ADD_PHONE_NUMBER");

    if (RemoteConfigManager.getInstance().getFlag("use_true_caller_verification")) {
      // Runs on every click, so the SDK is initialised again with a fresh callback before each
      // profile request.
      startTruecallerVerification("PHONE_NUMBER_FORCED");
      // When the SDK is not usable, the flow falls back to the OTP screen with the same card id
      // that the failure path uses.
      if (TruecallerSDK.getInstance().isUsable()) {
        // flow for the user having Truecaller
        // Start the Truecaller authentication flow by calling the function below.
        TruecallerSDK.getInstance().getUserProfile(this);
      } else {
        Intent intent = new Intent(PhoneNumberRequestActivity.this, VerifyPhoneNumberActivity.class);
        intent.putExtra("phone_number_card_id", "PHONE_NUMBER_FORCED");

        startActivityForResult(intent, 259);
      }
    } else {
      Intent intent = new Intent(PhoneNumberRequestActivity.this, VerifyPhoneNumberActivity.class);
      intent.putExtra("phone_number_card_id", "PHONE_NUMBER_FORCED");
      startActivityForResult(intent, 259);
    }
  }

  @OnClick(R.id.not_now)
  public void notNowClicked() {
    AnalyticsLogger.logLabelButtonClick("ADD_PHONE_NUMBER_NOT_NOW");
    finish();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // Only verification screen results reach this branch. Any result other than RESULT_OK shows a
    // toast and keeps this screen open.
    if (requestCode == 259) {
      if (resultCode == RESULT_OK) {

        ActivityUtils.showDialogFragment(PhoneNumberRequestActivity.this,
            AppUtils.getLocalizedString(PhoneNumberRequestActivity.this, R.string.please_wait));

        // The number is copied from the signed-in Firebase user only when UserDataHelper reports a
        // login; otherwise the stored number is left as it was.
        if (UserDataHelper.isLoggedIn()) {
          MainApplication.getSettings()
              .setPhoneNumber(FirebaseAuth.getInstance().getCurrentUser().getPhoneNumber());
        }

        MainApplication.getSettings().setPhoneNumberPromptState(-1);

        UserDataHelper.updateUserSession(null, null);
        finish();
      } else {
        ActivityUtils.showToast(PhoneNumberRequestActivity.this,
            AppUtils.getLocalizedString(PhoneNumberRequestActivity.this,
                R.string.verify_phone_num_to_proceed));
      }
    }

    // Truecaller results are forwarded only when the SDK is usable and the flag is on, the same
    // conditions under which askForPhoneNumber requests a profile.
    if (requestCode == 100 && TruecallerSDK.getInstance().isUsable() && RemoteConfigManager.getInstance().getFlag("use_true_caller_verification")) {
      TruecallerSDK.getInstance().onActivityResultObtained(this, requestCode, resultCode, data);
    }
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_phone_number_request);

    ButterKnife.bind(this);

    setLocalizedTexts();

    // The not-now button is hidden right after binding, so the screen offers only the submit path
    // unless this visibility changes.
    cancel.setVisibility(View.GONE);
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
  }

  @Override
  protected void onPause() {
    super.onPause();
    FocusHelper.getInstance().clearFocus();
  }

  @Override
  protected void onResume() {
    super.onResume();
    // The focus type set here is cleared in onPause, so it holds only while this screen is in
    // front.
    FocusHelper.getInstance().setFocus(this, FocusHelper.FocusType.FORCE_PHONE_SCREEN);
  }
}
