/*
 * Suspends while the value animates to the negative screen height over 500 ms; with a 2000 px
 * screen the target is -2000f.
 */
package com.daltavex.core.ui.features.phonenumberverified

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween

/**
 * Helper function to swipe up offset
 */
internal suspend fun swipeUpOffset(
    animatable: Animatable<Float, AnimationVector1D>,
    screenHeightPx: Float
) {
    animatable.animateTo(
        targetValue = -screenHeightPx,
        animationSpec = tween(
            durationMillis = 500
        )
    )
}
