package time.source

/**
 * A source of the current time: the elapsed time of its clock and the wall time, in milliseconds.
 */
internal interface TimeSource {
    val elapsedMs: Long

    val systemTimeMs: Long
}
