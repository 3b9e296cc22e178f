/*
 * Formats bytes as lowercase two-digit hex, e.g. bytes 10 and -1 give "0aff".
 */
package com.prirador.v2.android.sdk.utils

internal fun ByteArray.toHexString(): String = joinToString("") { "%02x".format(it) }
