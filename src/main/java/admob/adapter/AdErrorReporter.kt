package admob.adapter

import mediation.AdError2
import mediation.AdLoadCallback

/**
 * Fails a load callback with the adapter's own code and message.
 */
object AdErrorReporter {
    fun report(code: Int, message: String, callback: AdLoadCallback<*, *>) {
        callback.onFailure(AdError2(code, message))
    }
}
