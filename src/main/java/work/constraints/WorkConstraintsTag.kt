package work.constraints

import androidx.work.Logger

/**
 * Log tag of the work constraints tracker.
 */
object WorkConstraintsTag {
    /**
     * Computed once on first access and shared by every tracker log line.
     */
    val tag: String = Logger.tagWithPrefix("WorkConstraintsTracker")
}
