package mediation

/**
 * Listener for initialization events.
 * This interface allows callbacks to be triggered when initialization succeeds or fails.
 */
interface InitializationListener {
    /**
     * Called when initialization succeeds.
     */
    fun onInitializationSucceeded()

    /**
     * Called when initialization fails.
     *
     * @param error The error message describing the failure.
     */
    fun onInitializationFailed(error: String?)
}
