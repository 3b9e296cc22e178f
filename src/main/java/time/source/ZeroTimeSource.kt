package time.source

/**
 * A [TimeSource] that always returns 0.
 */
internal class ZeroTimeSource : TimeSource {
    /**
     * Both values are fixed at 0 whatever the real clock says.
     */
    override val elapsedMs: Long
        get() = 0L

    override val systemTimeMs: Long
        get() = 0L
}
