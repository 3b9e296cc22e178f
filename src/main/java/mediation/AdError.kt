/*
 * Holds an integer error code with an optional, nullable message.
 */
package mediation

data class AdError(
    val errorCode: Int,
    val errorMessage: String?
)
