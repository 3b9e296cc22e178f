package app.amazon.adapter

import com.dorvador.sdk.mediation.amazon.PricePoints
import com.amazon.device.ads.DTBAdResponse
import com.amazon.device.ads.SDKUtilities
import mediation.MediationAdConfiguration

// eCPM of the first configured price point whose pattern matches the bid's price point, else 0.0
fun MediationAdConfiguration.matchEcpm(response: DTBAdResponse): Double {
    // Each pattern is a regex searched anywhere in the bid's price point, so partial matches count
    // and list order decides which eCPM wins.
    val pricePoints = pricePoints
    return if (pricePoints == null) 0.0
    else pricePoints.find { pricePoint: PricePoints ->
        pricePoint.pricePoints
            .toRegex()
            .find(SDKUtilities.getPricePoint(response)) != null
    }?.eCpm ?: 0.0
}
