/*
 * Robolectric tests that call PhoneNumberVerificationManager.startVerification with a provider set
 * and then check what the auth view models and screens build from that start. Each test must call
 * startVerification before building any view model. authService builds the AuthRequest those view
 * models read. The last test wraps the listener stored in AppModule and opens the activity that
 * the start queued. It then drives that activity's Compose semantics tree to enter a number and
 * the code read from the "PriradorStub" log tag. Event collection runs on the shared scope, which
 * tearDown cancels after each test.
 */
package com.daltavex.core.manager

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import com.solnotra.sdk.auth.AuthActivity
import com.solnotra.sdk.auth.domain.model.AuthResult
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
import listener.AuthListener
import manager.PriradorAuthManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import service.AuthRequest
import java.time.Duration

@OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)
@RunWith(RobolectricTestRunner::class)
class PhoneNumberVerificationManagerTest {

    /**
     * Under Robolectric the test thread is the main thread, so Main.immediate runs a launched
     * block's start right away. SupervisorJob keeps one failing child from cancelling the others.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    @After
    fun tearDown() = scope.cancel()

    /**
     * Each call builds a new FirebaseAuthManager and PriradorAuthManager, so view models built
     * from separate calls do not share these instances. The activity is set on the Firebase
     * manager before the aggregator wraps it.
     */
    private fun authService(activity: Activity): AuthRequest {
        val firebase = FirebaseAuthManager(AuthModule.provideFirebaseAuth(), AuthModule.provideCallbackManager())
        firebase.setActivity(activity)
        return AuthRequest(AuthStateAggregator(firebase, PriradorAuthManager()))
    }

    @Test
    fun theDefaultProvidersOfferPhoneGoogleFacebookAndTheirClicksReachAnalytics() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The cards asserted below follow from the provider set and source passed here, so this
        // call must come before the view model is built.
        PhoneNumberVerificationManager.startVerification(
            activity, AuthLoginProviders.DEFAULT_PROVIDERS, "user-7", "session-3", 2, ScreenSource.IN_APP
        )
        val model = LoginMethodsViewModel(authService(activity))
        val navigation = mutableListOf<LoginNavigation>()
        // The collector starts before the card click, so the navigation event the click emits is
        // recorded in the list.
        scope.launch { model.events.collect { navigation.add(it) } }

        val cards = model.buildLoginMethods()
        assertEquals(
            listOf("Continue with Phone Number", "Continue with Google", "Continue with Facebook"),
            cards.map { it.text }
        )
        // Order matches the card texts: the phone card maps to PRIRADOR and both social cards map
        // to FIREBASE.
        assertEquals(listOf(AuthType.PRIRADOR, AuthType.FIREBASE, AuthType.FIREBASE), cards.map { it.authType })

        cards[0].onClick()
        // Runs the work the click posted, so the navigation event and the log line both exist
        // before the asserts.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf(LoginNavigation.Phone(LoginScreenState.PHONE_INPUT)), navigation)
        // single() also requires exactly one line under this tag, so a click logged twice fails
        // here.
        val logged = ShadowLog.getLogsForTag("PhoneNumberVerificationManager").single().msg
        // The logged line is the failure message, so a mismatch shows the actual text.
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
        // A separate AuthViewModel built on a fresh request also reads PRIRADOR as its default
        // after the single-phone start.
        assertEquals(AuthType.PRIRADOR, AuthViewModel(authService(activity)).defaultAuthType.value)
    }

    /**
     * Flattens the tree depth-first, each parent before its children, so first { } below returns
     * the outermost match.
     */
    private fun nodes(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { nodes(it) }

    /**
     * Searches the view hierarchy depth-first and returns the first Compose host found, or null
     * when there is none.
     */
    private fun composeRoot(view: View): RootForTest? = when (view) {
        is RootForTest -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { composeRoot(view.getChildAt(it)) }
        else -> null
    }

    @Test
    fun thePhoneSignInThroughTheOpenedScreensReachesTheListenerAndClosesThem() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        PhoneNumberVerificationManager.startVerification(
            activity, AuthLoginProviders.DEFAULT_PROVIDERS, "user-7", "session-3", null, ScreenSource.IN_APP
        )
        // the listener the manager gave, watched (AppModule keeps it in a final field)
        val heard = mutableListOf<AuthResult>()
        // Reflection reads and replaces the private field. The wrapper records each result and
        // then forwards it to the original listener, so the manager's own handling still runs.
        val field = AppModule::class.java.getDeclaredField("authListener").apply { isAccessible = true }
        val given = field.get(AppModule.getInstance()) as AuthListener
        field.set(AppModule.getInstance(), object : AuthListener {
            override fun onAuthResult(result: AuthResult) {
                heard.add(result)
                given.onAuthResult(result)
            }
        })
        // Takes the intent that startVerification queued on the application, so AuthActivity is
        // built with the same extras.
        val opened = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        val host = Robolectric.buildActivity(AuthActivity::class.java, opened).setup().get()
        // The clock advance releases delayed posts, and the layout pass lets newly shown nodes
        // enter the semantics tree. Every step below needs both.
        val idle = {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            composeRoot(host.window.decorView)?.measureAndLayoutForTest() // the layout pass a device's frame runs
        }
        val all = { nodes(composeRoot(host.window.decorView)!!.semanticsOwner.rootSemanticsNode) }
        // Nodes with a SetText action are the text inputs. After the number is submitted, there is
        // one input per code digit, in tree order.
        val fields = { all().filter { it.config.getOrNull(SemanticsActions.SetText) != null } }
        idle()

        // The match needs both the label and a click action, so a text-only node with the same
        // label is skipped.
        all().first { it.config.getOrNull(SemanticsProperties.Text)?.any { t -> t.text == "Continue with Phone Number" } == true && it.config.getOrNull(SemanticsActions.OnClick) != null }
            .config[SemanticsActions.OnClick].action!!.invoke()
        idle()
        // single() also requires that the phone screen shows exactly one input.
        fields().single().config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("9123456789"))
        idle()
        fields().single().config[SemanticsActions.OnImeAction].action!!.invoke()
        idle()
        // Keeps what follows the last ": " of the newest stub line. For example, a line ending ":
        // 4821" yields "4821".
        val code = ShadowLog.getLogsForTag("PriradorStub").last().msg.substringAfterLast(": ")
        // Each digit goes into the input at the same index, with an idle after each one so the
        // screen settles before the next digit.
        code.forEachIndexed { i, digit ->
            fields()[i].config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(digit.toString()))
            idle()
        }

        assertTrue(heard.single().success)
        // The ten digits typed, "9123456789", come back as "+919123456789".
        assertEquals("+919123456789", heard.single().phoneNumber)
        assertTrue(host.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(host).resultCode)
    }
}
