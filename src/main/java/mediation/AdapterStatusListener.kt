/*
 * Receives all adapter statuses together as one AdapterStatus list.
 */
package mediation

interface AdapterStatusListener{
    fun onStatusesReceived(statuses: List<AdapterStatus>)
}
