/*
 * Reads a JSON string stored under the "parameter" key and turns it into a ServerParameter. A
 * missing key gives null. Malformed JSON, or a JSON object without either field, throws inside
 * runCatching; the error is logged and the result is also null.
 */
package app.dorvador.mediation

import android.os.Bundle
import org.json.JSONObject

internal fun parseServerParameter(serverExtra: Bundle): ServerParameter? {
    return runCatching {
        serverExtra.getString("parameter")?.let { parameter ->
            val jsonObject = JSONObject(parameter)
            ServerParameter(
                jsonObject.getString("placement_id"),
                jsonObject.getString("yield_group_bid_price_range")
            )
        }
    }.onFailure {
        com.dorvador.sdk.mediation.util.sdkLogger.invoke("CustomMediationEvent", "json parsing error is ${it.message}")
    }.getOrNull()
}
