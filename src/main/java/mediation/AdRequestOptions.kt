/*
 * Bundles optional listeners and per-format configs; both listeners can be reassigned after
 * construction.
 */
package mediation

class AdRequestOptions(
    var listener: AdListener3? = null,
    var options: AdListener2? = null,
    val nativeConfig: NativeConfig? = null,
    val trackingConfig: TrackingConfig? = null,
    val rewardConfig: RewardConfig? = null,
    val videoConfig: VideoConfig? = null
)
