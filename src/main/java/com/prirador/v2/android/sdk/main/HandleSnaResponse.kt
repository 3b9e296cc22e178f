/*
 * Runs the SNA use case for an intent response and forwards each response it returns to the
 * service. The flow then either stops early, or hands the new session to the caller and starts
 * transaction status polling.
 */
package com.prirador.v2.android.sdk.main

import Mc.AuthSession
import Mc.ErrorCodes
import Pc.IntentResponse
import com.prirador.v2.android.sdk.dto.ResponseTypes

internal suspend fun handleSnaResponse(
    impl: PriradorServiceImpl,
    intentResponse: IntentResponse,
    onSession: (AuthSession) -> Unit
) {
    val snaUseCase = PriradorServiceImpl.getSnaUseCaseStatic(impl)
    val phone = intentResponse.phone

    // If the session or its settings is missing, the function returns before the use case runs.
    val authSession = intentResponse.authSession ?: return
    val snaSettings = authSession.settings ?: return
    val result = snaUseCase.invoke(phone, snaSettings, PriradorServiceImpl.getOtpLength(impl))

    // A one-tap or terminal error response ends the flow without polling
    result.responses?.forEach {
        PriradorServiceImpl.invokeResponseStatic(impl, it)
        if (it.type == ResponseTypes.ONETAP) {
            return
        }
        // When a response has no data, a null code is looked up, so it counts as terminal only if
        // the set holds null.
        if (ErrorCodes.terminalErrors().contains(it.data?.optString("errorCode"))) {
            PriradorServiceImpl.emitSimpleEventStatic(impl, "native_sna_auth_terminal_response")
            return
        }
    }

    result.authSession?.let(onSession)
    // Polling uses the result's settings, not the incoming ones, and runs only when no response
    // ended the loop.
    impl.provideTransactionStatusUseCase().poll(result.authSession?.settings)
}
