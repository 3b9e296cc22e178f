/*
 * Maps each supported SDK value to a new adapter instance on every call; any SDK value without a
 * branch throws UnsupportedOperationException.
 */
package mediation

import ads.amazon.AmazonDirectAdapter
import com.dorvador.sdk.mediation.SDK
import com.dorvador.sdk.mediation.admob.AdMobAdapter
import com.dorvador.sdk.mediation.gam.GAMAdapter
import adapter.applovin.AppLovinMediationAdapter
import ad.ima.video.ImaAdapter
import com.dorvador.sdk.mediation.liftoff.LiftoffAdapter
import com.dorvador.sdk.mediation.meta.MetaAdapter
import bravito.BraviToAdapter
import app.amazon.adapter.AmazonMediationAdapter

object AdapterFactory {
    fun createAdapter(sdk: SDK): AdapterController {
        // SDK.DORVADOR yields a BraviToAdapter, not an adapter named after that value.
        return when(sdk) {
            SDK.ADMOB -> AdMobAdapter()
            SDK.META -> MetaAdapter()
            SDK.GAM -> GAMAdapter()
            SDK.AMAZON -> AmazonMediationAdapter()
            SDK.AMAZON_DIRECT -> AmazonDirectAdapter()
            SDK.DORVADOR -> BraviToAdapter()
            SDK.LIFTOFF -> LiftoffAdapter()
            SDK.APPLOVIN -> AppLovinMediationAdapter()
            SDK.IMA -> ImaAdapter()
            else -> throw UnsupportedOperationException()
        }
    }
}
