/*
 * Resets the timer to the given seconds and starts it, unless disabled.
 */
package com.daltavex.core.ui.components.skiptimer

import timer.SkipTimerState

internal fun skipTimerStart(
    disabled: Boolean,
    force: Boolean,
    timerState: SkipTimerState,
    seconds: Int
) {
    if (disabled) return
    if (!force && !timerState.isRunning()) {
        timerState.secondsState.intValue = seconds
        timerState.runningState.value = true
        timerState.finishedState.value = false
        return
    }
    // Reached when forced or already running: a running, unfinished timer is kept, otherwise it
    // restarts.
    if (timerState.isRunning() && !timerState.isFinished()) return
    timerState.secondsState.intValue = seconds
    timerState.runningState.value = true
    timerState.finishedState.value = false
}
