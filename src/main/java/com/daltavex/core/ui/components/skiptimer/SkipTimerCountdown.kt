/*
 * Runs the countdown as a suspending loop that lowers the seconds once a second and, on reaching
 * zero, marks the timer finished and calls the timeout callback.
 */
package com.daltavex.core.ui.components.skiptimer

import androidx.compose.runtime.State
import kotlinx.coroutines.delay
import timer.SkipTimerState

/**
 * Ticks the timer down once a second while it is running and not finished.
 */
internal suspend fun skipTimerCountdown(
    enabled: Boolean,
    timerState: SkipTimerState,
    onTimeoutCallback: State<() -> Unit>
) {
    if (!enabled || !timerState.isRunning() || timerState.secondsLeft() <= 0 || timerState.isFinished()) {
        return
    }

    while (timerState.isRunning() && timerState.secondsLeft() > 0 && !timerState.isFinished()) {
        delay(1000)
        // State may change during the delay, so it is checked again; a paused or finished timer is
        // not ticked.
        if (timerState.isRunning() && !timerState.isFinished()) {
            val seconds = timerState.secondsState
            if (seconds.intValue > 0) {
                seconds.intValue = seconds.intValue - 1
            }
            if (timerState.secondsLeft() == 0) {
                timerState.finishedState.value = true
                onTimeoutCallback.value()
            }
        }
    }
}
