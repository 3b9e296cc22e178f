/*
 * Connects a fixed array of ConstraintControllers to a WorkConstraintsCallback, with every entry
 * point under one lock. replace hands new TrackingConfigs to every controller and reset clears
 * them. Controllers report back through onConstraintsChanged or onConstraintsNotMet. On a change,
 * each reported config is checked against all controllers through isUnconstrained, and only those
 * that no controller constrains are passed on as met. Not-met lists go to the callback unfiltered,
 * and a null callback simply receives nothing.
 */
package work.constraints

import androidx.work.Logger
import controllers.BatteryChargingController
import controllers.BatteryNotLowController
import controllers.ConstraintController
import controllers.NetworkConnectedController
import controllers.NetworkMeteredController
import controllers.NetworkNotRoamingController
import controllers.NetworkUnmeteredController
import controllers.StorageNotLowController
import tracking.ConstraintTrackers
import model.TrackingConfig

/**
 * Tracks the constraints of [TrackingConfig]s through a set of [ConstraintController]s and
 * reports to the [WorkConstraintsCallback] which of them have their constraints met or not met.
 */
class WorkConstraintsTracker(
        private val callback: WorkConstraintsCallback?,
        private val constraintControllers: Array<ConstraintController<*>>)
    : ConstraintsTracker, ConstraintController.ControllerListener {

    /**
     * Guards every public entry point so replace, reset and controller callbacks never interleave;
     * synchronized is reentrant, so onConstraintsChanged can call isUnconstrained while holding
     * it.
     */
    private val lock = Any()

    //secondary constructor
    constructor(trackers: ConstraintTrackers, callback: WorkConstraintsCallback?): this(callback,
            arrayOf(
            BatteryNotLowController(trackers.batteryNotLowTracker()),
            BatteryChargingController(trackers.batteryChargingTracker()),
            StorageNotLowController(trackers.storageNotLowTracker()),
            NetworkConnectedController(trackers.networkStateTracker()),
            NetworkUnmeteredController(trackers.networkStateTracker()),
            NetworkNotRoamingController(trackers.networkStateTracker()),
            NetworkMeteredController(trackers.networkStateTracker())
    ))

    override //ConstraintsTracker
    fun replace(workSpecs: Iterable<TrackingConfig>) {
        synchronized(lock) {
            // Listeners are detached while the controllers take the new work specs.
            for (controller in constraintControllers) {
                controller.setListener(null)
            }
            for (controller in constraintControllers) {
                controller.replace(workSpecs)
            }
            for (controller in constraintControllers) {
                // Listeners are reattached only after every controller holds the new list.
                controller.setListener(this)
            }
        }
    }

    override //ControllerListener
    fun onConstraintsChanged(workSpecs: List<TrackingConfig>) {
        synchronized(lock){
            // A config reported by one controller passes only if no controller constrains it; an
            // empty input still calls the callback with an empty list.
            val constraintsMet = workSpecs.filter { isUnconstrained(it.id) }
            constraintsMet.forEach {
                Logger.get().a(WorkConstraintsTag.tag, "Constraints met for $it")
            }
            // With a null callback the filtering and logging still run, but nothing is reported.
            callback?.onAllConstraintsMet(constraintsMet)
        }
    }

    override //ControllerListener
    fun onConstraintsNotMet(workSpecs: List<TrackingConfig>) {
        synchronized(lock){
            // Not-met lists are forwarded as given, without consulting the other controllers.
            callback?.onAllConstraintsNotMet(workSpecs)
        }
    }

    /**
     * Returns `true` when no [ConstraintController] constrains the work with [workSpecId];
     * otherwise logs the first controller that does.
     */
    fun isUnconstrained(workSpecId: String): Boolean {
        synchronized(lock) {
            // find stops at the first controller in array order that constrains the id, so at most
            // one is logged.
            val firstConstrainedController = constraintControllers.find{ it.isConstrained(workSpecId) }
            firstConstrainedController?.let {
                Logger.get().a(WorkConstraintsTag.tag, "Work $workSpecId constrained by ${it::class.java.simpleName}")
            }
            return firstConstrainedController == null
        }
    }

    override //ConstraintsTracker
    fun reset() {
        synchronized(lock) {
            // Each controller's reset runs in array order under the lock.
            for (controller in constraintControllers) {
                controller.reset()
            }
        }
    }
}
