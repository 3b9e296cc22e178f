/*
 * Exception carrying a private HTTP status plus a public numeric error code.
 */
package com.solnotra.sdk.auth.data.model

class ApiException(
    private val httpStatus: Int,
    override val message: String,
    val errorCode: Int
) : Exception(message)
