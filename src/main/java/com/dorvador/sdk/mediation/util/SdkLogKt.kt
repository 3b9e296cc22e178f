/*
 * Exposes the SDK logger, currently the no-op logger that drops messages.
 */
package com.dorvador.sdk.mediation.util

private val logger: (tag: String, message: String) -> Unit = NoOpLogger

val sdkLogger: (tag: String, message: String) -> Unit get() = logger
