package com.daltavex.core.ui.features.phonenumberverified

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Helper function to trigger swipe up animation
 */
internal fun triggerSwipeUpAnimation(
    scope: CoroutineScope,
    onFinished: () -> Unit,
    swipeAnimatable: Animatable<Float, AnimationVector1D>,
    screenHeightPx: Float,
    fadeAnimatable: Animatable<Float, AnimationVector1D>
) {
    // Swipe-up and fade reset run concurrently; the callback fires once both have completed
    scope.launch {
        val swipeJob = launch {
            swipeUpOffset(swipeAnimatable, screenHeightPx)
        }
        // The fade offset returns to 0 while the swipe moves to minus the screen height.
        val fadeJob = launch {
            swipeResetOffset(fadeAnimatable)
        }
        swipeJob.join()
        fadeJob.join()
        // Invoked after waiting, so both animations have finished when this runs.
        onFinished()
    }
}
