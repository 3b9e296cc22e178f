/*
 * Starts a login for one chosen method inside a coroutine, choosing the path by the method's
 * display text. A phone choice logs a button click and navigates to phone input. Google and
 * Facebook choices run the method's onClick and then launch that provider's sign-in activity
 * through the launchers passed in.
 */
package com.solnotra.sdk.auth.ui.screen.singleLoginScreen

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import config.AuthConfig
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.solnotra.sdk.auth.FacebookLoginActivity
import com.solnotra.sdk.auth.ui.viewModel.AuthViewModel
import core.AppModule as LoginState
import loginmethods.LoginMethodCard as LoginMethod
import events.LoginNavigation as ScreenAction
import bundles.AnalyticsBundles
import com.solnotra.sdk.auth.ui.viewModel.LoginScreenState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal fun launchSingleLoginMethod(
    scope: CoroutineScope,
    loginMethod: LoginMethod,
    onScreenAction: (action: ScreenAction) -> Unit,
    loginState: LoginState,
    activity: Activity,
    googleLauncher: ActivityResultLauncher<Intent>,
    context: Context,
    facebookLauncher: ActivityResultLauncher<Intent>,
    viewModel: AuthViewModel,
    authConfig: AuthConfig,
) {
    scope.launch {

        // The phone match ignores case, but the Google and Facebook matches below are
        // case-sensitive, so a label like "google" runs onClick and launches nothing.
        if (loginMethod.text.contains("Phone", ignoreCase = true)) {
            val bundle = AnalyticsBundles.of(
                "type", "LOGIN",
                "label", "Continue with Phone Number"
            ).apply {
                // Unlike the screen-view bundle, this stores a null source when screenConfig or
                // its source is null.
                putString(
                    "source",
                    authConfig.screenConfig?.source?.name
                )
            }
            loginState.analyticsTracker?.logEvent("BUTTON_CLICKED", null, bundle)

            onScreenAction(
                ScreenAction.Phone(LoginScreenState.PHONE_INPUT, "")
            )
            // Returning here skips both onClick and the provider launches for phone login.
            return@launch
        }

        if (loginMethod.text.contains("Google", ignoreCase = false)) {
            // Delay to allow loader to show before Google UI
            delay(500)
        }

        loginMethod.onClick()

        when {

            loginMethod.text.contains("Google", ignoreCase = false) -> {
                val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestIdToken(loginState.session?.googleSignInConfig ?: "")
                    .requestEmail()
                    .build()
                val intent = GoogleSignIn.getClient(activity, gso).signInIntent
                googleLauncher.launch(intent)
            }

            loginMethod.text.contains("Facebook", ignoreCase = false) -> {
                val intent = Intent(context, FacebookLoginActivity::class.java)
                facebookLauncher.launch(intent)
                // The view model's Facebook login is started after the launch request is made.
                viewModel.startFacebookLogin()
            }
        }
    }
}
