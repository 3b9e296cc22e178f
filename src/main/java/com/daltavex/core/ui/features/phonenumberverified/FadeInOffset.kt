/*
 * Suspends while the offset animates to 0f over 300 ms; started at 120f, it returns at 0f unless
 * another animation cancels it.
 */
package com.daltavex.core.ui.features.phonenumberverified

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween

/**
 * Helper function to fade in offset
 */
internal suspend fun fadeInOffset(offsetAnimatable: Animatable<Float, AnimationVector1D>) {
    offsetAnimatable.animateTo(
        targetValue = 0f,
        animationSpec = tween(
            durationMillis = 300
        )
    )
}
