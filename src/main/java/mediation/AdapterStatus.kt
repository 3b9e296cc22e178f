package mediation

/**
 * Status of a mediation adapter.
 *
 */
data class AdapterStatus(val adapterName:String, val status:Boolean)
