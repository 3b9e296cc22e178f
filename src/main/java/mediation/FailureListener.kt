/*
 * A single callback that receives an AdError2 when an operation fails.
 */
package mediation

interface FailureListener {
    fun onFailure(error: AdError2)
}
