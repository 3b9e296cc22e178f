/*
 * Suspends while the value animates to 0f over 500 ms, the same length as the swipe-up animation
 * so the two can run side by side.
 */
package com.daltavex.core.ui.features.phonenumberverified

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween

/**
 * Helper function to reset swipe offset (for fade transition)
 */
internal suspend fun swipeResetOffset(animatable: Animatable<Float, AnimationVector1D>) {
    animatable.animateTo(
        targetValue = 0f,
        animationSpec = tween(
            durationMillis = 500
        )
    )
}
