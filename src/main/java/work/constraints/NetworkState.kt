/*
 * Immutable snapshot of four network flags, with a toString that spells out each of them.
 */
package work.constraints

data class NetworkState(
        val isConnected: Boolean,
        val isValidated: Boolean,
        val isMetered: Boolean,
        val isNotRoaming: Boolean
) {
    override fun toString(): String {
        return "NetworkState(isConnected=$isConnected, isValidated=$isValidated, isMetered=$isMetered, isNotRoaming=$isNotRoaming)"
    }
}
