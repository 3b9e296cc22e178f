/*
 * Exercises phone sign-in through LoginMethodsViewModel and OtpViewModel, sharing one AuthRequest
 * built in setUp over a Firebase manager tied to a Robolectric activity and a Prirador manager.
 * Tests collect each model's event flow on the main-immediate scope, act, then idle the main
 * looper so queued work finishes before asserting. The code to enter is read back from the
 * FirebaseAuthStub log by sentCode, and results lists what the AuthListener heard. The last test
 * calls PhoneVerificationCallbacks directly to check which callback decides the outcome.
 */
package com.solnotra.sdk.auth.ui.viewModel

import android.app.Activity
import android.os.Looper
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.PhoneAuthProvider
import com.solnotra.sdk.auth.data.repository.FirebaseAuthManager
import com.solnotra.sdk.auth.data.repository.PhoneVerificationCallbacks
import com.solnotra.sdk.auth.data.services.AuthStateAggregator
import com.solnotra.sdk.auth.domain.model.AuthResult
import core.AppModule
import di.AuthModule
import events.LoginNavigation
import events.PhoneLoginEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import listener.AuthListener
import manager.PriradorAuthManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import service.AuthRequest
import ui.OtpUiEvent
import kotlin.coroutines.suspendCoroutine

@RunWith(RobolectricTestRunner::class)
class PhoneSignInTest {

    private val results = mutableListOf<AuthResult>()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    private lateinit var authService: AuthRequest

    @Before
    fun setUp() {
        // Clears any user left by an earlier test; the last two tests assert on currentUser.
        FirebaseAuth.getInstance().signOut()
        AppModule.Builder()
            .authListener(object : AuthListener {
                override fun onAuthResult(result: AuthResult) {
                    results.add(result)
                }
            })
            .build()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val firebase = FirebaseAuthManager(AuthModule.provideFirebaseAuth(), AuthModule.provideCallbackManager())
        firebase.setActivity(activity)
        authService = AuthRequest(AuthStateAggregator(firebase, PriradorAuthManager()))
    }

    @After
    fun tearDown() {
        scope.cancel()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The code the Firebase stand-in printed for [number]. */
    private fun sentCode(number: String): String {
        val line = ShadowLog.getLogsForTag("FirebaseAuthStub").last { it.msg.contains(number) }.msg
        // Returns the text after the last ": " of the newest log line naming the number.
        return line.substringAfterLast(": ")
    }

    @Test
    fun aValidNumberIsCheckedAndTheCodeSent() {
        val model = LoginMethodsViewModel(authService)
        val navigation = mutableListOf<LoginNavigation>()
        scope.launch { model.events.collect { navigation.add(it) } }

        // A five-digit entry is marked invalid and a ten-digit one valid.
        model.onPhoneChange("98765")
        assertFalse(model.uiState.value.isPhoneValid)
        model.onPhoneChange("9876543210")
        assertTrue(model.uiState.value.isPhoneValid)

        // No country code is passed here, yet the code is logged for "+91" plus the number, so
        // submitPhoneNumber uses +91 when none is given.
        model.submitPhoneNumber(model.uiState.value.phone)
        idle()

        // Exactly one navigation to the code screen, carrying the number without its country code.
        assertEquals(listOf(LoginNavigation.Phone(LoginScreenState.OTP_INPUT, "9876543210")), navigation)
        assertEquals(6, sentCode("+919876543210").length)
        assertFalse(model.loading.value)
    }

    @Test
    fun aMalformedNumberFailsThePhoneSignIn() {
        val model = LoginMethodsViewModel(authService)
        val screenEvents = mutableListOf<PhoneLoginEvent>()
        scope.launch { model.screenEvent.collect { screenEvents.add(it) } }

        // "12" yields one Failed screen event and one unsuccessful result for the listener.
        model.submitPhoneNumber("12", "+91")
        idle()

        assertEquals(1, screenEvents.size)
        assertTrue(screenEvents[0] is PhoneLoginEvent.Failed)
        assertFalse(results.single().success)
    }

    @Test
    fun aWrongCodeIsRefused() {
        val model = OtpViewModel(authService)
        val events = mutableListOf<OtpUiEvent>()
        scope.launch { model.events.collect { events.add(it) } }

        model.submitPhone("9123456780")
        idle()
        assertEquals(LoginScreenState.OTP_INPUT, model.screenStateFlow.value)
        // Picks whichever six-digit string differs from the logged code, so the entered code is
        // always wrong.
        val wrong = if (sentCode("+919123456780") == "000000") "111111" else "000000"

        model.setOtp(wrong)
        idle()

        // A refused code produces a failure event and ends on ShowInvalidOtp, with verification
        // over and nobody signed in.
        assertTrue(events.any { it is OtpUiEvent.ShowFailure })
        assertTrue(events.last() is OtpUiEvent.ShowInvalidOtp)
        assertTrue(model.lastDigitFilledFlow.value) // the code screens' "Invalid OTP" line
        assertFalse(model.verifyingFlow.value)
        assertFalse(results.single().success)
        assertEquals(null, FirebaseAuth.getInstance().currentUser)
    }

    @Test
    fun theRightCodeSignsInAndTheCallerHearsOfIt() {
        val model = OtpViewModel(authService)
        val events = mutableListOf<OtpUiEvent>()
        scope.launch { model.events.collect { events.add(it) } }

        model.submitPhone("9123456781", "+91")
        idle()
        model.setOtp(sentCode("+919123456781"))
        idle()

        val success = events.filterIsInstance<OtpUiEvent.LoginSuccess>().single()
        assertTrue(success.data.success)
        // Unlike the refusal case, success leaves lastDigitFilledFlow false.
        assertFalse(model.lastDigitFilledFlow.value)
        val heard = results.single()
        assertTrue(heard.success)
        assertNotNull(FirebaseAuth.getInstance().currentUser)
        // The id the listener receives is the uid of the Firebase user now signed in.
        assertEquals(FirebaseAuth.getInstance().currentUser!!.uid, heard.id)
    }

    @Test
    fun aCodeRetrievedAfterItWasSentKeepsTheCodeSentResult() {
        // ForceResendingToken has no public constructor, so one is made through reflection to pass
        // to onCodeSent.
        val token = PhoneAuthProvider.ForceResendingToken::class.java.getDeclaredConstructor()
            .apply { isAccessible = true }.newInstance()
        // Firebase reports the sent code, then the SMS it retrieved on the device
        val result = runBlocking {
            // suspendCoroutine returns the first value the continuation is resumed with. A second
            // resume of the same continuation throws IllegalStateException, so the test also shows
            // that onVerificationCompleted does not resume it again after onCodeSent.
            suspendCoroutine { cont ->
                val callbacks = PhoneVerificationCallbacks(cont)
                callbacks.onCodeSent("vid", token)
                callbacks.onVerificationCompleted(PhoneAuthProvider.getCredential("vid", "123456"))
            }
        }
        assertTrue(result is FirebaseAuthManager.VerificationResult.CodeSent)
    }
}
