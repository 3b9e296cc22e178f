/*
 * Shows the login screen and routes the user's choice of login method to the right sign-in flow.
 * The session and analytics tracker come from the AppModule singleton, and the list of method
 * buttons comes from LoginMethodsViewModel. The view model emits sign-in events, which this screen
 * collects: a phone event navigates away, a Google event starts Google sign-in through an
 * activity-result launcher whose result goes back to the view model, and a Facebook event starts
 * the Facebook login. Pressing back closes the hosting activity, and the visible content is drawn
 * only while a session exists.
 */
package com.solnotra.sdk.auth.ui.screen.loginMethodUi

import listener.AnalyticsTracker
import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import button.LoginMethodButton
import com.facebook.login.LoginManager
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.solnotra.sdk.auth.ui.viewModel.LoginMethodsViewModel
import events.LoginEffect as LoginResult
import events.LoginNavigation as SignInEvent
import footer.TermsAndPrivacyText
import kotlinx.coroutines.flow.collectLatest
import loginmethods.LoginMethodCard as LoginMethodInfo
import core.AppModule
import navigation.NavigationEvent
import navigation.PhoneCredentials
import kotlin.Unit
import kotlin.collections.listOf

/**
 * Stateless layout. The two weight(1f) spacers share the height the button column leaves over, so
 * the logo sits centred in that space above the buttons.
 */
@Composable
fun LoginMethodsContent(
    modifier : Modifier = Modifier,
    logInMethodInfoList : List<LoginMethodInfo>,
    logoRes : Int,
    onTermsClicked: () -> Unit,
    onPrivacyClicked: () -> Unit
) {
    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(horizontal = 25.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        //step1 - app logo
        Spacer(modifier = Modifier.weight(1f))

        Image(
            painter = painterResource(id = logoRes),
            contentDescription = "App Logo",
            modifier = Modifier
                .size(width = 285.dp, height = 120.dp)
        )
        Spacer(modifier = Modifier.weight(1f))


        //step 2 - login method buttons
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            // Every button is followed by a 12dp gap, and the extra 4dp below gives 16dp between
            // the last button and the terms text. With an empty list, only the 4dp spacer and the
            // terms text appear.
            logInMethodInfoList.forEach {
                logInMethodInfo ->
                LoginMethodButton(logInMethodInfo = logInMethodInfo)
                Spacer(modifier = Modifier.height(12.dp))
            }
            Spacer(modifier = Modifier.height(4.dp))
            TermsAndPrivacyText(onTermsClicked = onTermsClicked, onPrivacyClicked = onPrivacyClicked)
        }
    }
}

@Composable
fun MultiLoginMethodsScreen(
    onNavigate: (NavigationEvent) -> Unit,
    modifier : Modifier = Modifier,
    onEvent: (LoginResult) -> Unit = {},
    viewModel: LoginMethodsViewModel = viewModel()
) {

    // The session may be null, and the composable branches on that further down.
    val appModule = AppModule.getInstance()
    val authSession  = appModule.session
    appModule.loginMethods
    val analyticsTracker : AnalyticsTracker? = appModule.analyticsTracker

    val context = LocalContext.current
    // The cast needs the composition to be hosted by an Activity; any other context throws a
    // ClassCastException here.
    val activity = context as Activity

    // The event is logged once when the screen enters composition; the list below is rebuilt on
    // every recomposition.
    LaunchedEffect(Unit) {
        analyticsTracker?.logEvent("authenticationStarted", null, null)
    }
    val logInMethodInfoList = viewModel.buildLoginMethods()

    // Back closes the whole hosting activity instead of going back within navigation.
    BackHandler {
        activity.finish()
    }

    // The launcher is remembered across recompositions. The Intent data from the result, which may
    // be null, is handed to the view model for it to finish Google sign-in.
    val googleLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        viewModel.signInWithGoogle(result.data)
    }

    // React to sign-in events emitted by the view model
    LaunchedEffect(Unit) {
        // Keyed on Unit, so collection starts once per entry into composition. collectLatest would
        // cancel an unfinished handler when a new event arrives, but none of these branches
        // suspend.
        viewModel.events.collectLatest { event ->
                    when (event) {
                        is SignInEvent.Phone -> {
                            // The phone number is passed on with an empty string in the second
                            // field of the credentials.
                            onNavigate(NavigationEvent.Login(PhoneCredentials(event.phoneNumber, "")))
                        }

                        is SignInEvent.Google -> {
                                // A null sign-in config falls back to an empty string for the ID
                                // token request, and the user's email is requested as well.
                                val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                                    .requestIdToken(event.googleSignInConfig?:"")
                                    .requestEmail()
                                    .build()
                                val googleSignInClient = GoogleSignIn.getClient(activity, gso)
                                googleLauncher.launch(googleSignInClient.signInIntent)

                        }

                        is SignInEvent.Facebook -> {
                            // The view model is notified first, and then LoginManager starts the
                            // Facebook login on this activity with the email and public_profile
                            // read permissions.
                            viewModel.signInWithFacebook()
                            LoginManager.getInstance().logInWithReadPermissions(
                                activity,
                                listOf("email", "public_profile")
                            )
                        }
                        else -> {}
                    }
                }
            }

    // With no session nothing is drawn, but the back handler and both effects above stay active.
    if ( authSession != null) {
        Box(contentAlignment = Alignment.Center) {
            // The terms and privacy callbacks parse the session's URLs and open them with
            // ACTION_VIEW in whichever app handles them.
            LoginMethodsContent(
                modifier = modifier,
                logInMethodInfoList = logInMethodInfoList,
                logoRes = authSession.appLogoResId,
                onTermsClicked = {
                    val intent = Intent(Intent.ACTION_VIEW, authSession.tncUrl.let { Uri.parse(it) })
                    activity.startActivity(intent)
                },
                onPrivacyClicked = {
                    val intent = Intent(Intent.ACTION_VIEW, authSession.privacyPolicyUrl.let { Uri.parse(it) })
                    activity.startActivity(intent)
                }
            )
        }
    }


}
