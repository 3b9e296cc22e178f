/*
 * Suspends while the offset animates back to 0f over 300 ms, with the same length and easing as
 * the fade-in helper.
 */
package com.daltavex.core.ui.features.phonenumberverified

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween

/**
 * Helper function to reset offset
 */
internal suspend fun resetOffset(offsetAnimatable: Animatable<Float, AnimationVector1D>) {
    offsetAnimatable.animateTo(
        targetValue = 0f,
        animationSpec = tween(
            durationMillis = 300
        )
    )
}
