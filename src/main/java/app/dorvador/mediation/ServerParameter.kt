/*
 * Holds the placement id and bid price range; either can be null.
 */
package app.dorvador.mediation

data class ServerParameter(
    val placementId: String?, val yieldGroupBidPriceRange: String?
)
