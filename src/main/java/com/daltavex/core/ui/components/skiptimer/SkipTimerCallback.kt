/*
 * Reports to the current listener whether skipping is allowed: enabled, running, unfinished and
 * with seconds left; a null listener receives nothing.
 */
package com.daltavex.core.ui.components.skiptimer

import androidx.compose.runtime.State
import timer.SkipTimerState

internal fun skipTimerCallback(
    enabled: Boolean,
    timerState: SkipTimerState,
    onCanSkipChanged: State<((Boolean) -> Unit)?>
) {
    val canSkip = enabled && timerState.isRunning() && timerState.secondsLeft() > 0 && !timerState.isFinished()
    onCanSkipChanged.value?.invoke(canSkip)
}
