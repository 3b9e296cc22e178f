/*
 * Passes the intent response's auth request and the onSession callback to the service's external
 * SDK auth entry point.
 */
package com.prirador.v2.android.sdk.main

import Mc.AuthSession
import Pc.IntentResponse

internal suspend fun runExternalSdkAuth(
    impl: PriradorServiceImpl,
    intentResponse: IntentResponse,
    onSession: (AuthSession) -> Unit
) {
    val auth = intentResponse.authRequest
    PriradorServiceImpl.startExternalSdkAuthStatic(impl, auth, onSession)
}
