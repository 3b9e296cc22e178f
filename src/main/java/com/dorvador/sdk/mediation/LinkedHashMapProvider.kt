/*
 * Returns a new, empty LinkedHashMap on each call, typed as Any?.
 */
package com.dorvador.sdk.mediation

object LinkedHashMapProvider : Function0<Any?> {
	override fun invoke(): Any? = LinkedHashMap<Any?, Any?>()
}
