package timer

import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf

/** The countdown of a skip button: seconds left, and whether it runs or has finished. */
class SkipTimerState(seconds: Int = 0) {
    val secondsState = mutableIntStateOf(seconds)
    val runningState = mutableStateOf(false)
    val finishedState = mutableStateOf(false)

    fun isRunning(): Boolean = runningState.value

    fun isFinished(): Boolean = finishedState.value

    fun secondsLeft(): Int = secondsState.intValue
}
