/*
 * Adapts a Kronos clock to TimeSource: elapsedMs reads the Kronos clock, while systemTimeMs reads
 * the device wall clock.
 */
package time.source

internal class ClockTimeSource(private val clock: com.lyft.kronos.Clock) : TimeSource {

    override val elapsedMs: Long
        get() = clock.getCurrentTimeMs()

    override val systemTimeMs: Long
        get() = System.currentTimeMillis()
}
