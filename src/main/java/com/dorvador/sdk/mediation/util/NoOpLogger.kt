/*
 * Provides a logger function that ignores its tag and message.
 */
package com.dorvador.sdk.mediation.util

internal object NoOpLogger : (String, String) -> Unit {

    override fun invoke(tag: String, message: String) = Unit
}
