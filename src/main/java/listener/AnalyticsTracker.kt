package listener

import android.os.Bundle

/** The host app's analytics sink for the sign-in module's events. */
fun interface AnalyticsTracker {
    fun logEvent(event: String, properties: Map<*, *>?, bundle: Bundle?)
}
