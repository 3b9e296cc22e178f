/*
 * A Robolectric test that DiagonalShimmerView's animator stops advancing while the view is
 * detached and moves again once it is attached. With the choreographer paused, frames run only
 * when idle moves the main looper clock. The private animator field is read by reflection, and its
 * animatedValue is compared across idles.
 */
package com.daltavex.video_public.ui.base

import android.animation.ValueAnimator
import android.app.Activity
import android.os.Looper
import android.widget.FrameLayout
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer

@RunWith(RobolectricTestRunner::class)
class DiagonalShimmerViewTest {

    @Test
    fun aShimmerStandsStillWhileItsViewIsOffTheScreenAndMovesAgainWhenItIsBack() {
        // Frames come only as the clock is moved (else each animation frame moves it, and the loop ends at once).
        ShadowChoreographer.setPaused(true)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val parent = FrameLayout(activity)
        activity.setContentView(parent)
        val view = DiagonalShimmerView(activity, null)
        parent.addView(view)
        view.startShimmer()
        idle(300)

        parent.removeView(view) // the screen closes, or the list drops the view
        // The extra 100 ms after removal lets pending work run before the value is taken.
        idle(100)
        val still = animator(view).animatedValue
        idle(500)
        assertEquals("no frames run for a view off the screen", still, animator(view).animatedValue)

        parent.addView(view)
        // Half a second after reattaching, the value must have moved away from the one taken while
        // detached.
        idle(500)
        assertNotEquals("the shimmer moves again", still, animator(view).animatedValue)
    }

    /**
     * Moves the paused clock forward, which is the only thing that lets frames run.
     */
    private fun idle(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    private fun animator(view: DiagonalShimmerView): ValueAnimator {
        // The field is looked up by its name, animator, so renaming it in the view breaks this
        // test.
        val field = DiagonalShimmerView::class.java.getDeclaredField("animator")
        field.isAccessible = true
        return field.get(view) as ValueAnimator
    }
}
