package work.constraints

import model.TrackingConfig

/**
 * Informs the client which tracked [TrackingConfig]s have all their constraints met
 * and which no longer have them met.
 */
interface WorkConstraintsCallback {

    fun onAllConstraintsNotMet(workSpecs: List<TrackingConfig>)

    /**
     * Receives only configs no controller constrains; the list may be empty.
     */
    fun onAllConstraintsMet(workSpecs: List<TrackingConfig>)
}
