/*
 * Declares a mapper over a user log paired with an optional string, built from the SDK core, a
 * user-log writer and a RUM context provider.
 */
package app.logs

import app.core.SdkCore
import app.event.UserLog
import app.mapper.Mapper
import app.rum.RumContextProvider
import app.writer.Writer

internal class RumLogMapper(
    private val sdkCore: SdkCore,
    private val userLogsWriter: Writer<UserLog>,
    private val rumContextProvider: RumContextProvider
) : Mapper<Pair<UserLog, String?>> {

    private companion object {
        /**
         * Holds exactly one allowed tag, "log".
         */
        val allowedTags = setOf(
            "log",
        )
    }

}
