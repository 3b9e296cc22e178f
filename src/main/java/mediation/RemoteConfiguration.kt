/*
 * Loads remote configuration through a callback and reads string values by key.
 */
package mediation

import android.content.Context

interface RemoteConfiguration {

    fun loadConfig(context: Context, callback: ConfigCallback)

    fun getConfigValue(key: String): String
}
