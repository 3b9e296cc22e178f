/*
 * Contract for ad loading: initialize takes a key, and loadAd reports its outcome to the given
 * listener.
 */
package bravito

import android.content.Context
import com.dorvador.sdk.mediation.AdType
import mediation.MediationAdConfiguration

interface AdLoader {
    fun initialize(key: String)
    fun loadAd(
        configuration: MediationAdConfiguration,
        context: Context,
        type: AdType,
        callback: AdRequestListener
    )
}
