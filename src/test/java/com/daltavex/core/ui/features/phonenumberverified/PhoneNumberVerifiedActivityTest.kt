/*
 * Launches PhoneNumberVerifiedActivity with a plain intent, finds its Compose root in the window,
 * and flattens the semantics tree. It checks that the verified title and description strings are
 * shown, then clicks the node labelled with lets_start and expects the activity to finish.
 */
package com.daltavex.core.ui.features.phonenumberverified

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import com.daltavex.video_public.R
import java.time.Duration
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PhoneNumberVerifiedActivityTest {

    private fun composeRoot(view: View): RootForTest? = when (view) {
        is RootForTest -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { composeRoot(view.getChildAt(it)) }
        else -> null
    }

    private fun nodes(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { nodes(it) }

    /**
     * Joins all Text parts of a node with joinToString's default ", " separator, and gives "" for
     * nodes without text. A node split into several text parts therefore never equals one resource
     * string.
     */
    private fun SemanticsNode.text() =
        config.getOrNull(SemanticsProperties.Text)?.joinToString { it.text } ?: ""

    @Test
    fun theScreenShowsTheVerifiedNumberAndLetsStartClosesIt() {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        val intent = Intent(context, PhoneNumberVerifiedActivity::class.java)
        val controller = Robolectric.buildActivity(PhoneNumberVerifiedActivity::class.java, intent).setup()
        val activity = controller.get()
        // Lets the composition run its posted work before the semantics tree is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

        // The tree is read once and reused for the button lookup, since the click only needs the
        // action stored on the node.
        val all = nodes(composeRoot(activity.window.decorView)!!.semanticsOwner.rootSemanticsNode)
        val texts = all.map { it.text() }
        // The full text list is the failure message, so a missing string shows what was shown
        // instead.
        assertTrue(texts.toString(), texts.contains(activity.getString(R.string.phone_number_verified)))
        assertTrue(texts.contains(activity.getString(R.string.phone_number_verified_description)))
        assertFalse(activity.isFinishing)

        // single() fails if no node, or more than one node, has exactly this joined text.
        val start = all.single { it.text() == activity.getString(R.string.lets_start) }
        // Invokes the semantics click action directly, without a touch event.
        start.config[SemanticsActions.OnClick].action!!.invoke()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

        assertTrue(activity.isFinishing)
    }
}
