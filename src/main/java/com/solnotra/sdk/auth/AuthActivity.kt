package com.solnotra.sdk.auth

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.lifecycle.lifecycleScope
import com.solnotra.sdk.auth.ui.model.AuthType
import com.solnotra.sdk.auth.ui.screen.loginMethodUi.MultiLoginMethodsScreen
import com.solnotra.sdk.auth.ui.screen.loginWithPhoneNumber.LoginScreen
import com.solnotra.sdk.auth.ui.screen.otpScreenWithAppName.OtpInputSectionWithAppName
import com.solnotra.sdk.auth.ui.screen.phoneNumberUi.EnterPhoneNumberScreen
import com.solnotra.sdk.auth.ui.viewModel.OtpViewModel
import core.AppModule
import factory.AuthManagerFactory
import kotlinx.coroutines.launch
import navigation.NavigationEvent
import navigation.Outcome
import ui.OtpUiEvent

/**
 * Hosts the sign-in screens that [AppModule.Builder.build] opens. A single login method (the phone
 * alone) opens the phone-number screen, whose back closes this activity. Several open the methods
 * screen in their given order: the phone-number login screen when the session carries an attempt
 * count (it draws only then), the methods list otherwise; the phone then leads to its code screen.
 * A code that signs in ([OtpUiEvent.LoginSuccess]) closes it with RESULT_OK and the result in
 * "auth_result"; the auth managers have handed that result to the host's AuthListener.
 */
class AuthActivity : ComponentActivity() {
    private val otpViewModel: OtpViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val appModule = AppModule.getInstance()
        val single = appModule.loginMethods?.size == 1
        // the auth managers sign in from this activity (Firebase's phone and Google sign-ins need it)
        AuthType.values().forEach { AuthManagerFactory.getAuthManager(it).setActivity(this) }
        lifecycleScope.launch {
            otpViewModel.events.collect { event ->
                if (event is OtpUiEvent.LoginSuccess) {
                    setResult(Activity.RESULT_OK, Intent().putExtra("auth_result", event.data))
                    finish()
                }
            }
        }
        setContent {
            // null: the methods screen; otherwise the number whose code step is shown
            var phone by remember { mutableStateOf(if (single) "" else null) }
            val current = phone
            val withLoginScreen = !single && appModule.session?.launchContext?.attemptCount != null
            when {
                current == null && withLoginScreen ->
                    LoginScreen(onNavigate = { if (it is Outcome.PhoneSubmitted) phone = it.phoneNumber.phone })
                current == null ->
                    MultiLoginMethodsScreen(onNavigate = { if (it is NavigationEvent.Login) phone = it.credentials.phone })
                withLoginScreen ->
                    OtpInputSectionWithAppName(
                        onNavigation = { phone = null }, onState = { finish() }, phoneNumber = current, otpViewModel = otpViewModel
                    )
                else ->
                    EnterPhoneNumberScreen(
                        onNavigate = { phone = null }, modifier = Modifier, viewModel = otpViewModel, onState = {}
                    )
            }
        }
    }
}
