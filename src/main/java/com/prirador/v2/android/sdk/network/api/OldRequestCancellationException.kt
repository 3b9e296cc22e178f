package com.prirador.v2.android.sdk.network.api

/** A request given up because a newer one replaced it. */
internal class OldRequestCancellationException(message: String) : Exception(message)
