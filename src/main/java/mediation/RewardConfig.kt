package mediation

/**
 * Per-request option held by AdRequestOptions; read by the load callbacks, which add no members.
 */
open class RewardConfig
