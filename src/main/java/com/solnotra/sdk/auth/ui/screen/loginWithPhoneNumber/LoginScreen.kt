/*
 * Shows the sign-in screen and turns the user's choice of provider into a Google or Facebook
 * activity launch, or into navigation with a phone number. A tap in LoginScreenContent goes to
 * handleLoginEvent, which maps the provider to a LoginMethod, finds its AuthType and calls the
 * matching view-model method. The view model then emits on its events flow, which the second
 * LaunchedEffect collects to launch an intent or call onNavigate. Google results go back to the
 * view model, while Facebook results become an AuthResult handed to the hosting activity.
 */
package com.solnotra.sdk.auth.ui.screen.loginWithPhoneNumber

import events.LoginNavigation as SignInAction
import authstate.AuthEvent as UiEvent
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.viewModel
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.solnotra.sdk.auth.FacebookLoginActivity
import com.solnotra.sdk.auth.domain.model.AuthResult
import com.solnotra.sdk.auth.ui.model.AuthType
import com.solnotra.sdk.auth.ui.model.LoginMethod
import com.solnotra.sdk.auth.ui.screen.loginWithPhoneNumber.components.LoginScreenContent
import com.solnotra.sdk.auth.ui.screen.loginWithPhoneNumber.components.SocialProvider
import com.solnotra.sdk.auth.ui.viewModel.LoginMethodsViewModel
import core.AppModule
import kotlinx.coroutines.flow.collectLatest
import navigation.Outcome
import navigation.PhoneNumber
import socialevent.SocialLoginEvent as ContentEvent

@Composable
fun LoginScreen(
    onNavigate: (Outcome) -> Unit,
    modifier: Modifier = Modifier,
    model: LoginMethodsViewModel = viewModel<LoginMethodsViewModel>(),
    onEvent: (UiEvent) -> Unit = {}
) {
    // The session, login methods and analytics all come from the shared AppModule instance, and
    // any of them may be null.
    val appModule = AppModule.getInstance()
    val authSession = appModule.session
    val providers = appModule.loginMethods
    val analytics = appModule.analyticsTracker
    val context = LocalContext.current
    
    // Fire Analytics SCREEN_VIEW event
    LaunchedEffect(Unit) {
        analytics?.let { analyticsPort ->
            val params = Bundle().apply {
                // For two configured methods the values are joined as "a, b"; with no method list
                // the string is empty.
                val providersString = appModule.loginMethods?.joinToString(", ") { it.loginMethod.value } ?: ""
                putString("type", "LOGIN")
                putString("providers", providersString)
                putString("source", authSession?.launchContext?.screenSource?.name ?: "")
            }
            // Keyed on Unit, so this logs once each time the screen enters composition, not on
            // every recomposition.
            analyticsPort.logEvent("SCREEN_VIEW", null, params)
        }
    }
    
    // The screen must be hosted directly by an Activity; any other context type makes this cast
    // throw.
    val activity = context as Activity
    // Back ends the whole hosting activity without setting a result, rather than returning to an
    // earlier screen.
    BackHandler {
        activity.finish()
    }

    // The result data goes to the view model whatever the result code, so the view model must
    // handle cancelled or empty results.
    val googleSignInLauncher =
        rememberLauncherForActivityResult(
            contract = ActivityResultContracts.StartActivityForResult()
        ) { result ->
            model.signInWithGoogle(data = result.data)
        }
    
    // Facebook login launcher
    val facebookLoginLauncher = 
        rememberLauncherForActivityResult(
            contract = ActivityResultContracts.StartActivityForResult()
        ) { result ->
            // Pass the Facebook outcome back to the calling activity
            handleSignInResult(activity, result)
        }

    LaunchedEffect(Unit) {
        // collectLatest cancels the handling of an earlier event if a new one arrives, but each
        // branch here only launches or navigates and returns at once.
        model.events.collectLatest { action ->
            when (action) {
                is SignInAction.Phone -> {
                    // Navigate with the submitted phone number
                    onNavigate(Outcome.PhoneSubmitted(PhoneNumber(action.phoneNumber, "")))
                }

                else -> {
                    when (action) {
                        is SignInAction.Google -> {
                            val gso =
                                GoogleSignInOptions
                                    .Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                                    .requestIdToken(action.googleSignInConfig.orEmpty())
                                    .requestEmail()
                                    .build()
                            // The client is built with the activity and the options above, so the
                            // Google intent asks for an ID token and the email.
                            val client = GoogleSignIn.getClient(activity, gso)
                            googleSignInLauncher.launch(client.signInIntent)
                        }

                        is SignInAction.Facebook -> {
                            // Launch Facebook login activity
                            val intent = Intent(context, FacebookLoginActivity::class.java)
                            facebookLoginLauncher.launch(intent)
                        }
                        is SignInAction.Mail -> {
                            // No action needed
                        }
                        is SignInAction.Phone -> {} // Handled earlier
                    }
                }
            }
        }
    }
    
    // attemptCount is only checked for presence; if it or the session is null, the screen draws
    // nothing.
    val activeSession = authSession?.launchContext?.attemptCount
    // Delegate event handling
    if (authSession != null && activeSession != null) {
        LoginScreenContent(
            onSocialLoginEvent = { event -> handleLoginEvent(
                appModule = appModule,
                model = model,
                event = event
            ) },
            modifier = modifier,
            loginScreenIcon = authSession.appLogoResId,
            loginScreenTitle = authSession.appName,
            viewModel = model,
            onAuthEvent = { event -> forwardAction(
                onEvent = onEvent,
                event = event
            ) }
        )
    }
}

/**
 * Only RESULT_OK is handled; any other code leaves this screen open and sets no result. With
 * auth_success true the activity finishes with RESULT_OK and a successful AuthResult, where a
 * missing user id becomes "". Otherwise it finishes with RESULT_CANCELED and the error message.
 */
private fun handleSignInResult(
    activity: Activity,
    result: ActivityResult
) {
    if (result.resultCode == Activity.RESULT_OK) {
        val authSuccess = result.data?.getBooleanExtra("auth_success", false) ?: false
        if (authSuccess) {
            val userId = result.data?.getStringExtra("user_id")
            val token = result.data?.getStringExtra("token")
            val resultIntent = Intent()
            resultIntent.putExtra("auth_result", AuthResult(true, token, userId ?: ""))
            activity.setResult(Activity.RESULT_OK, resultIntent)
            activity.finish()
        } else {
            val errorMessage = result.data?.getStringExtra("error_message")
            val resultIntent = Intent()
            resultIntent.putExtra("auth_result", AuthResult(false, errorMessage = errorMessage))
            activity.setResult(Activity.RESULT_CANCELED, resultIntent)
            activity.finish()
        }
    }
}

/**
 * Only GOOGLE and FACEBOOK get their own methods; any other provider maps to PHONE_LOGIN, which
 * falls to the empty branch and calls nothing.
 */
private fun handleLoginEvent(
    appModule: AppModule,
    model: LoginMethodsViewModel,
    event: ContentEvent
) {
    when (event) {
        is ContentEvent.ProviderSelected -> {
            // Use SDK-provided authType from providers mapping
            val methodForProvider =
                when (event.provider) {
                    SocialProvider.GOOGLE -> LoginMethod.GOOGLE_LOGIN
                    SocialProvider.FACEBOOK -> LoginMethod.FACEBOOK_LOGIN
                    else -> LoginMethod.PHONE_LOGIN
                }
            // If several entries share the method, the first one wins; if none matches or the list
            // is null, the view-model call falls back to AuthType.FIREBASE.
            val sdkAuthType =
                appModule.loginMethods
                    ?.firstOrNull { it.loginMethod == methodForProvider }
                    ?.authType
                    
            when (methodForProvider) {
                LoginMethod.GOOGLE_LOGIN -> {
                    model.signInWithGoogleClicked(sdkAuthType ?: AuthType.FIREBASE)
                }
                
                LoginMethod.FACEBOOK_LOGIN -> {
                    model.signInWithFacebookClicked(sdkAuthType ?: AuthType.FIREBASE)
                }
                
                LoginMethod.EMAIL_LOGIN -> {
                    model.signInWithMailClicked(sdkAuthType ?: AuthType.FIREBASE)
                }
                
                else -> {}
            }
        }
    }
}

/**
 * Passes UI events from the content to the caller's onEvent unchanged, which by default ignores
 * them.
 */
private fun forwardAction(
    onEvent: (UiEvent) -> Unit,
    event: UiEvent
) {
    onEvent(event)
}
