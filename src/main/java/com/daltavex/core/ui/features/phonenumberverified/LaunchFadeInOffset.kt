/*
 * Starts the fade-in offset animation in a new coroutine of the given scope and returns at once,
 * without waiting for it to finish.
 */
package com.daltavex.core.ui.features.phonenumberverified

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Helper function to launch fade in offset
 */
internal fun launchFadeInOffset(scope: CoroutineScope, offsetAnimatable: Animatable<Float, AnimationVector1D>) {
    scope.launch {
        fadeInOffset(offsetAnimatable)
    }
}
