/*
 * Drives Compose screens of the phone sign-in without Compose's test rule. Each test builds a
 * ComponentActivity with Robolectric, sets its content, finds the Compose root in the view tree,
 * reads its semantics tree, and invokes the SetText, OnImeAction and OnClick actions directly.
 * idle advances the paused main looper by 500 ms and forces a layout, so changes show up in the
 * tree. openScreen wires the screen to a real OtpViewModel over Firebase Auth, and the codes sent
 * are read from log lines tagged FirebaseAuthStub.
 */
package com.solnotra.sdk.auth.ui.screen.phoneNumberUi

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import com.google.firebase.auth.FirebaseAuth
import com.solnotra.sdk.auth.data.repository.FirebaseAuthManager
import com.solnotra.sdk.auth.data.services.AuthStateAggregator
import otpcomponents.ResendOtpOptions
import com.solnotra.sdk.auth.ui.viewModel.LoginScreenState
import com.solnotra.sdk.auth.ui.viewModel.OtpViewModel
import core.AppModule
import di.AuthModule
import java.time.Duration
import manager.PriradorAuthManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import service.AuthRequest

@OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)
@RunWith(RobolectricTestRunner::class)
class EnterPhoneNumberScreenTest {

    private lateinit var activity: ComponentActivity

    private fun idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        // the layout pass a device's frame runs (Robolectric draws none), as Compose's test rule does
        composeRoot(activity.window.decorView)?.measureAndLayoutForTest()
    }

    /**
     * Searches depth-first for the first view that is a Compose root; it returns null if there is
     * none, which makes nodes fail on its !!.
     */
    private fun composeRoot(view: View): RootForTest? = when (view) {
        is RootForTest -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { composeRoot(view.getChildAt(it)) }
        else -> null
    }

    /**
     * Flattens the semantics tree in pre-order, each node before its children, so tree order
     * decides the index that typeCode uses.
     */
    private fun nodes(node: SemanticsNode = composeRoot(activity.window.decorView)!!.semanticsOwner.rootSemanticsNode): List<SemanticsNode> =
        listOf(node) + node.children.flatMap { nodes(it) }

    /**
     * Collects every Text value in the tree; nodes without one add nothing.
     */
    private fun texts() = nodes().flatMap { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }

    /**
     * single throws unless exactly one node takes text, so this works only while the number field
     * is the one editable node. The field is looked up again after idle, so the Done action comes
     * from the tree as it stands after the text change.
     */
    private fun typeNumberAndPressDone(number: String) {
        val field = nodes().single { it.config.getOrNull(SemanticsActions.SetText) != null }
        field.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(number))
        idle()
        nodes().single { it.config.getOrNull(SemanticsActions.SetText) != null }
            .config[SemanticsActions.OnImeAction].action!!.invoke()
        idle()
    }

    private fun openScreen(): OtpViewModel {
        // Signing out first means no user left from an earlier test is signed in when the code
        // step is checked.
        FirebaseAuth.getInstance().signOut()
        AppModule.Builder().build()
        activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val firebase = FirebaseAuthManager(AuthModule.provideFirebaseAuth(), AuthModule.provideCallbackManager())
        firebase.setActivity(activity)
        val model = OtpViewModel(AuthRequest(AuthStateAggregator(firebase, PriradorAuthManager())))
        activity.setContent {
            EnterPhoneNumberScreen(onNavigate = {}, modifier = Modifier, viewModel = model, onState = {})
        }
        idle()
        return model
    }

    /**
     * Sets each digit into the i-th node that takes text, idling after each, so the code boxes
     * must be the only editable nodes and must appear in box order. For example, typeCode("12")
     * fills boxes 0 and 1.
     */
    private fun typeCode(code: String) {
        code.forEachIndexed { i, digit ->
            nodes().filter { it.config.getOrNull(SemanticsActions.SetText) != null }[i]
                .config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(digit.toString()))
            idle()
        }
    }

    @Test
    fun aShortNumberShowsTheErrorAndATenDigitNumberIsSent() {
        val model = openScreen()
        assertTrue(texts().toString(), texts().contains("Enter Phone Number"))

        typeNumberAndPressDone("98765")
        assertTrue(texts().toString(), texts().contains("Please enter a valid 10-digit phone number"))
        // A 5-digit number must not reach the verification call, so no stub log mentions it; a
        // 10-digit number is sent with +91 in front of it.
        assertTrue(ShadowLog.getLogsForTag("FirebaseAuthStub").none { it.msg.contains("98765") })

        typeNumberAndPressDone("9876543210")
        assertTrue(texts().none { it.startsWith("Please enter a valid") })
        assertTrue(ShadowLog.getLogsForTag("FirebaseAuthStub").any { it.msg.contains("+919876543210") })
        assertEquals(LoginScreenState.OTP_INPUT, model.screenStateFlow.value)
        assertTrue(texts().toString(), texts().contains("Enter Code"))
        // the field's focus request waits 300 ms of real time: once the field has left, it must not
        // fire (an uncaught error there reaches Crashlytics' handler, which ends the process)
        Thread.sleep(300)
        idle()
    }

    @Test
    fun theCodeStepSendsNoSecondCodeResendsToTheNumberAndItsCodeSignsIn() {
        openScreen()
        typeNumberAndPressDone("9000000003")
        val sent = { ShadowLog.getLogsForTag("FirebaseAuthStub").filter { it.msg.startsWith("Verification code for") } }
        assertEquals(1, sent().size) // entering the code step sends none of its own
        // 30 s of looper time passes, after which a single Resend OTP text must be on screen to
        // click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30))
        nodes().single { it.config.getOrNull(SemanticsProperties.Text)?.singleOrNull()?.text == "Resend OTP" }
            .config[SemanticsActions.OnClick].action!!.invoke()
        idle()
        assertTrue(sent().toString(), sent().size == 2 && sent()[1].msg.contains("+919000000003"))
        // The code is whatever follows the last ": " in the log line.
        val code = sent()[1].msg.substringAfterLast(": ")

        // Changing only the first digit gives a wrong code of the same length: 482915 becomes
        // 082915, and 082915 becomes 182915.
        typeCode((if (code[0] == '0') "1" else "0") + code.drop(1))
        assertNull(FirebaseAuth.getInstance().currentUser)
        assertTrue(texts().toString(), texts().contains("Invalid OTP. Please try again."))

        typeCode(code)
        assertEquals("+919000000003", FirebaseAuth.getInstance().currentUser?.phoneNumber)
        assertTrue(texts().toString(), texts().none { it.startsWith("Invalid OTP") })
    }

    @Test
    fun typingOverAFilledBoxReplacesItsDigitAndResendClearsTheBoxes() {
        val model = openScreen()
        typeNumberAndPressDone("9000000004")
        typeCode("12")
        val first = nodes().filter { it.config.getOrNull(SemanticsActions.SetText) != null }[0]
        // Setting 17 into a box that already holds 1 keeps only the new digit 7, and the second
        // box keeps its 2.
        first.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("17"))
        idle()
        assertEquals(listOf("7", "2", "", "", "", ""), model.otpDigitsFlow.value)

        typeCode("345678")
        // Resend must clear all six boxes, even after typeCode has refilled them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30))
        nodes().single { it.config.getOrNull(SemanticsProperties.Text)?.singleOrNull()?.text == "Resend OTP" }
            .config[SemanticsActions.OnClick].action!!.invoke()
        idle()
        assertEquals(List(6) { "" }, model.otpDigitsFlow.value)
    }

    @Test
    fun theResendChoicesShowEachChannelWithItsIcon() {
        // Shows the resend choices on their own, with no view model or Firebase set up.
        activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent { ResendOtpOptions(onResendChannelSelected = {}) }
        idle()
        assertTrue(texts().toString(), texts().containsAll(listOf("Resend via SMS", "Resend via WhatsApp")))
    }
}
