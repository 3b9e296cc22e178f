/*
 * Turns the callback-based ConfigCallback into a suspending call by resuming the coroutine with
 * the boolean passed to onResult.
 */
package com.dorvador.sdk.mediation

import kotlinx.coroutines.CancellableContinuation
import mediation.ConfigCallback

class BooleanResultCallback(
    private val continuation: CancellableContinuation<Boolean>
) : ConfigCallback {
    override fun onResult(z: Boolean) {
        continuation.resumeWith(Result.success(z))
    }
}
