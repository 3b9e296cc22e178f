/*
 * Receives a load's outcome: the loaded Ad or an AdError2 failure.
 */
package bravito

import com.dorvador.sdk.mediation.dorvador.Ad
import mediation.AdError2

interface AdRequestListener {
    fun onAdLoaded(ad: Ad)

    fun onAdFailed(error: AdError2)
}
