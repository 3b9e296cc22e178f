/*
 * Returns a new, unlocked coroutine Mutex on each call, typed as Any?.
 */
package com.dorvador.sdk.mediation

import kotlinx.coroutines.sync.Mutex

object MutexProvider : Function0<Any?> {
	override fun invoke(): Any? = Mutex()
}
