/*
 * Returns a new, unlocked coroutine Mutex on each call, typed as Any?.
 */
package com.dorvador.sdk.mediation

import kotlinx.coroutines.sync.Mutex

object MutexProviderAlt : Function0<Any?> {
	override fun invoke(): Any? = Mutex()
}
