/*
 * Drives AuthViewModel through the Firebase and Prirador phone sign-in paths under Robolectric,
 * with the real managers behind it. Each test builds a fresh stack through model(), which also
 * starts collecting the view model's events into a shared list. The test then advances the main
 * looper with idle() and reads back the one-time code each manager logged, using printedCode().
 * Results that reach the configured AuthListener land in results, so a single entry there means
 * the caller was told exactly once.
 */
package com.solnotra.sdk.auth.ui.viewModel

import android.app.Activity
import android.os.Looper
import authprovider.AuthMethod
import authstate.AuthEvent
import authstate.AuthStateCodeSent
import authstate.AuthStateSending
import authstate.AuthStateVerified
import com.google.firebase.auth.FirebaseAuth
import com.solnotra.sdk.auth.data.repository.FirebaseAuthManager
import com.solnotra.sdk.auth.data.services.AuthStateAggregator
import com.solnotra.sdk.auth.domain.model.AuthResult
import com.solnotra.sdk.auth.ui.model.AuthType
import com.solnotra.sdk.auth.ui.model.LoginMethod
import core.AppModule
import di.AuthModule
import java.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import listener.AuthListener
import manager.PriradorAuthManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import service.AuthRequest

@RunWith(RobolectricTestRunner::class)
class AuthViewModelTest {

    private val results = mutableListOf<AuthResult>()
    private val events = mutableListOf<AuthEvent>()
    /**
     * Main.immediate runs each launch on the main looper up to its first suspension at once, so a
     * collector is subscribed before the test's next line runs. SupervisorJob keeps one failing
     * child from cancelling the others.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    @After
    fun tearDown() {
        scope.cancel()
    }

    private fun model(vararg methods: AuthMethod): AuthViewModel {
        // Signing out first means no Firebase user carries over from an earlier test.
        FirebaseAuth.getInstance().signOut()
        AppModule.Builder()
            .loginMethods(methods.toList())
            .authListener(object : AuthListener {
                override fun onAuthResult(result: AuthResult) {
                    results.add(result)
                }
            })
            .build()
        val firebase = FirebaseAuthManager(AuthModule.provideFirebaseAuth(), AuthModule.provideCallbackManager())
        firebase.setActivity(Robolectric.buildActivity(Activity::class.java).setup().get())
        val model = AuthViewModel(AuthRequest(AuthStateAggregator(firebase, PriradorAuthManager())))
        model.initialize()
        scope.launch { model.events.collect { events.add(it) } }
        return model
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun printedCode(tag: String, number: String): String =
        ShadowLog.getLogsForTag(tag).last { it.msg.contains(number) }.msg.substringAfterLast(": ")

    @Test
    fun aSentCodeStartsTheResendCooldownAndTheRightCodeSignsIn() {
        val model = model()

        // The number is passed without its country code, and the logged line is looked up under
        // "+91" joined to it.
        scope.launch { model.sendOtp("9000000001", "+91", AuthType.FIREBASE) }
        idle()

        assertTrue(events.contains(AuthStateSending))
        assertTrue(events.contains(AuthStateCodeSent("9000000001", false)))
        assertTrue(model.isCoolingDown.value)
        assertEquals(30, model.resendSeconds.value)
        // Advancing the looper's clock by the full 30 seconds runs the countdown to 0 and ends the
        // cooldown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30))
        assertEquals(0, model.resendSeconds.value)
        assertFalse(model.isCoolingDown.value)

        model.verifyOtp(printedCode("FirebaseAuthStub", "+919000000001"))
        idle()

        assertTrue(events.last() is AuthStateVerified)
        assertTrue(results.single().success)
    }

    @Test
    fun aFailedPriradorSignInFallsBackToFirebase() {
        val model = model(AuthMethod(LoginMethod.PHONE_LOGIN, AuthType.PRIRADOR))
        assertEquals(AuthType.PRIRADOR, model.defaultAuthType.value)

        scope.launch { model.sendOtp("9000000002", "+91", AuthType.PRIRADOR) }
        idle()
        // Picks whichever of the two six-digit strings differs from the logged code, so the
        // submitted code is always wrong.
        val wrong = if (printedCode("PriradorStub", "+919000000002") == "000000") "111111" else "000000"

        model.verifyOtp(wrong)
        idle()

        // A refused Prirador code switches the service to Firebase, which logs its own
        // six-character code for the same number, and CodeSent is again the last event.
        assertEquals(AuthType.FIREBASE, model.authService.authType)
        assertEquals(6, printedCode("FirebaseAuthStub", "+919000000002").length)
        assertEquals(AuthStateCodeSent("9000000002", false), events.last())
    }
}
