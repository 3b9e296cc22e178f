package com.solnotra.sdk.auth.common

/**
 * The message is always empty; display text comes from messageResId instead.
 */
class ApiException : Exception("") {
    override val message: String = ""

    // Resource id of the error text
    val messageResId: Int = 2132025082
}
