package mediation

/**
 * Why a mediated load or show failed: the network's (or the mediation's own) error code and
 * message.
 */
data class AdError2(
    val code: Int,
    val errorMessage: String?
)
