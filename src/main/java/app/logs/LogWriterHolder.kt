/*
 * Holds the writer for user logs and switches it between an asynchronous writer and a no-op
 * writer. Callers should read writer each time rather than keep it, because enable and disable
 * replace the object.
 */
package app.logs

import java.util.concurrent.atomic.AtomicBoolean
import app.config.WriterConfig
import app.event.UserLog
import app.logger.SdkLogger
import app.persistence.AsyncWriter
import app.writer.NoOpWriter
import app.writer.Writer

internal class LogWriterHolder {

    private var writerObj: Writer<UserLog> = NoOpWriter()

    val writer: Writer<UserLog>
        get() { return writerObj }

    private val active = AtomicBoolean(false)

    private fun createWriter(): Writer<UserLog> =
        AsyncWriter(
            WriterConfig(),
            SdkLogger.getInstance())

    /**
     * Each call builds a fresh AsyncWriter, and the active flag is set only after the swap.
     */
    fun enable() {
        writerObj = createWriter()
        active.set(true)
    }

    fun disable() {
        writerObj = NoOpWriter()
        active.set(false)
    }

    companion object {
    }
}
