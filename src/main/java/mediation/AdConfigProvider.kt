package mediation

import com.dorvador.sdk.mediation.AdConfiguration
import com.dorvador.sdk.mediation.amazon.PriceConfig

interface AdConfigProvider {

    fun getPriceConfig(): PriceConfig?

    /**
     * The price config and the ad configuration are each null when the remote config holds none.
     */
    fun getAdConfiguration(): AdConfiguration?
}
