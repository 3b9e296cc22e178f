package mediation

import com.dorvador.sdk.mediation.AdConfiguration
import com.dorvador.sdk.mediation.amazon.PriceConfig

interface AdConfigProvider {

    fun getPriceConfig(): PriceConfig

    /**
     * Only the ad configuration may be null. The price config is declared non-null.
     */
    fun getAdConfiguration(): AdConfiguration?
}
