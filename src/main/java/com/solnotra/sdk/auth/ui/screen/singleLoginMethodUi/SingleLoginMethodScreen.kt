/*
 * Compose screen that, with no visible controls, starts the first login method the view model
 * builds. It logs an analytics start event, closes the activity on back, and collects view-model
 * events to start Google sign-in through an activity-result launcher, start Facebook login, or
 * navigate to phone login. The Google result goes back to the view model. Google's click fires
 * after 500 ms; other providers fire on first composition.
 */
package com.solnotra.sdk.auth.ui.screen.singleLoginMethodUi

import android.app.Activity
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.viewModel
import com.facebook.login.LoginManager
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.solnotra.sdk.auth.ui.viewModel.LoginMethodsViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import core.AppModule
import navigation.NavigationEvent
import navigation.SuccessData
import events.LoginNavigation as SignInEvent
import navigation.PhoneCredentials

@Composable
fun SingleLoginMethodScreen(
    onNavigate: (NavigationEvent) -> Unit,
    modifier: Modifier = Modifier,
    viewModel: LoginMethodsViewModel = viewModel()
) {
    // The cast throws if the host isn't an Activity; the Google client, Facebook login and
    // finish() all need it.
    val context = LocalContext.current as Activity
    val loginMethods = viewModel

    LaunchedEffect(Unit) {
        AppModule.getInstance().analyticsTracker?.logEvent("authenticationStarted", null, null)
    }

    BackHandler { context.finish() }

    // Registered during composition so it exists before the event collector launches it; the
    // result's possibly null data Intent goes to signInWithGoogle.
    val signInLauncher =
        rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            loginMethods.signInWithGoogle(it.data)
        }
    val coroutineScope = rememberCoroutineScope()

    LaunchedEffect(Unit) {
        // The Unit key starts this collection once; recompositions don't restart it.
        loginMethods.events.collect {
            when (it) {
                is SignInEvent.Google -> {
                    val signInOptions =
                        GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                            .requestIdToken(it.googleSignInConfig ?: "")
                            .requestEmail()
                            .build()

                    val signInClient = GoogleSignIn.getClient(context, signInOptions)
                    val signInIntent = signInClient.signInIntent
                    signInLauncher.launch(signInIntent)
                }

                is SignInEvent.Facebook -> {
                    // The view model is notified before the Facebook login UI opens.
                    loginMethods.signInWithFacebook()
                    LoginManager.getInstance()
                        .logIn(context, listOf("email", "public_profile"))
                }
                is SignInEvent.Phone -> onNavigate(NavigationEvent.Login(PhoneCredentials(it.phoneNumber, "")))
                is SignInEvent.Mail -> {}
            }
        }
    }

    // first() throws if the list is empty, and the list is rebuilt on each recomposition.
    val provider = loginMethods.buildLoginMethods().first()

    // Google sign-in starts after a short delay
    if (provider.text.contains("Google")) {
        LaunchedEffect(Unit) {
            // The delayed click runs in the remembered scope, so leaving composition cancels it.
            coroutineScope.launch {
                delay(500)
                provider.onClick()
            }
        }
    } else {
        // Other providers start immediately
        LaunchedEffect(Unit) {
            provider.onClick()
        }
    }

    Box(contentAlignment = Alignment.Center) {
    }
}
