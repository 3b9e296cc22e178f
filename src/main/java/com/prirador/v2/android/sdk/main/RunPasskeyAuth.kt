package com.prirador.v2.android.sdk.main

import Mc.AuthRequest
import Mc.AuthSession
import Pc.IntentResponse

/**
 * Starts passkey authorization with the intent response token and the request state. A null state
 * is replaced by an empty string, and onSession is passed through.
 */
internal suspend fun runPasskeyAuth(
    impl: PriradorServiceImpl,
    intentResponse: IntentResponse,
    authRequest: AuthRequest,
    onSession: (AuthSession) -> Unit
) {
    val token = intentResponse.token
    PriradorServiceImpl.authorizeViaPasskeyStatic(impl, token, authRequest.state ?: "", onSession)
}
