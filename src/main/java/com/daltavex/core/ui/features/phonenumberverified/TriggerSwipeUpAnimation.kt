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
    // Swipe-up and fade reset run concurrently; the callback fires right after launching them
    scope.launch {
        swipeUpOffset(swipeAnimatable, screenHeightPx)
    }
    // The fade offset returns to 0 while the swipe moves to minus the screen height.
    scope.launch {
        swipeResetOffset(fadeAnimatable)
    }
    // Invoked without waiting, so both animations are still in progress when this runs.
    onFinished()
}
