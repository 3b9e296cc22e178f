package com.daltavex.core.manager

import android.app.Activity
import android.os.Looper
import com.daltavex.core.manager.PhoneNumberVerificationManager.AuthLoginProviders
import com.solnotra.sdk.auth.common.ScreenSource
import com.solnotra.sdk.auth.data.repository.FirebaseAuthManager
import com.solnotra.sdk.auth.data.services.AuthStateAggregator
import com.solnotra.sdk.auth.ui.model.AuthType
import com.solnotra.sdk.auth.ui.viewModel.AuthViewModel
import com.solnotra.sdk.auth.ui.viewModel.LoginMethodsViewModel
import com.solnotra.sdk.auth.ui.viewModel.LoginScreenState
import core.AppModule
import di.AuthModule
import events.LoginNavigation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import manager.PriradorAuthManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import service.AuthRequest

@RunWith(RobolectricTestRunner::class)
class PhoneNumberVerificationManagerTest {

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    @After
    fun tearDown() = scope.cancel()

    private fun authService(activity: Activity): AuthRequest {
        val firebase = FirebaseAuthManager(AuthModule.provideFirebaseAuth(), AuthModule.provideCallbackManager())
        firebase.setActivity(activity)
        return AuthRequest(AuthStateAggregator(firebase, PriradorAuthManager()))
    }

    @Test
    fun theDefaultProvidersOfferPhoneGoogleFacebookAndTheirClicksReachAnalytics() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        PhoneNumberVerificationManager.startVerification(
            activity, AuthLoginProviders.DEFAULT_PROVIDERS, "user-7", "session-3", 2, ScreenSource.IN_APP
        )
        val model = LoginMethodsViewModel(authService(activity))
        val navigation = mutableListOf<LoginNavigation>()
        scope.launch { model.events.collect { navigation.add(it) } }

        val cards = model.buildLoginMethods()
        assertEquals(
            listOf("Continue with Phone Number", "Continue with Google", "Continue with Facebook"),
            cards.map { it.text }
        )
        assertEquals(listOf(AuthType.PRIRADOR, AuthType.FIREBASE, AuthType.FIREBASE), cards.map { it.authType })

        cards[0].onClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf(LoginNavigation.Phone(LoginScreenState.PHONE_INPUT)), navigation)
        val logged = ShadowLog.getLogsForTag("PhoneNumberVerificationManager").single().msg
        assertTrue(logged, logged.startsWith("eventName: BUTTON_CLICKED"))
        assertTrue(logged, logged.contains("source=IN_APP"))
    }

    @Test
    fun aSinglePhoneLoginOffersThePhoneAloneThroughPrirador() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        PhoneNumberVerificationManager.startVerification(
            activity, AuthLoginProviders.SINGLE_PHONE_LOGIN, null, null, null, ScreenSource.ONBOARDING
        )

        val cards = LoginMethodsViewModel(authService(activity)).buildLoginMethods()
        assertEquals(listOf("Continue with Phone Number"), cards.map { it.text })
        assertEquals(AuthType.PRIRADOR, AuthViewModel(authService(activity)).defaultAuthType.value)
    }
}
