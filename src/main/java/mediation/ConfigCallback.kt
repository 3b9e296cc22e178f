package mediation

/** Outcome of loading the remote configuration: true when it was fetched and activated. */
interface ConfigCallback {
    fun onResult(z: Boolean)
}
