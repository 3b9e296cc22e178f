/*
 * Reports load results: onLoaded for success, onFailure with an AdError2.
 */
package mediation

interface AdLoadCallback2 {
    fun onLoaded()
    fun onFailure(error: AdError2)
}
