package mediation

/**
 * onSuccess must hand back a MediationCallback for the loaded ad. onFailure returns nothing.
 */
interface AdLoadCallback<MediationAdT, MediationCallback> {

    /**
     * Notifies the listener that an ad has successfully loaded and been received.
     *
     * @param ad The ad object that has loaded, which is an instance of [MediationAdT].
     */
    fun onSuccess(ad: MediationAdT): MediationCallback

    /**
     * Notifies the listener that an ad has failed to load and to receive the error details.
     *
     * @param error The error object describing the failure, which is of type [AdError2].
     */
    fun onFailure(error: AdError2)
}
