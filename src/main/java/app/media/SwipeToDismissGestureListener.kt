/*
 * Finishes the given Activity on an upward fling longer than verticalThreshold, unless the fling
 * also moved more than horizontalThreshold sideways.
 */
package app.media

import android.app.Activity
import android.view.GestureDetector
import android.view.MotionEvent
import kotlin.math.abs

class SwipeToDismissGestureListener(
        private val activity: Activity,
        private val horizontalThreshold: Int = 100.dpToPixels,
        private val verticalThreshold: Int = 50.dpToPixels
) : GestureDetector.SimpleOnGestureListener() {

    override fun onFling(
            event1: MotionEvent?,
            e2: MotionEvent,
            velocityX: Float,
            velocityY: Float
    ) = when {
        // A sideways move past the threshold wins even when the upward distance is large too, so
        // diagonal flings are ignored.
        event1 != null && abs(event1.x - e2.x) > horizontalThreshold -> false
        // The difference is positive only when the finger ended higher, so downward flings never
        // finish.
        event1 != null && event1.y - e2.y > verticalThreshold -> {
            activity.finish()
            true
        }
        else -> false
    }
}
