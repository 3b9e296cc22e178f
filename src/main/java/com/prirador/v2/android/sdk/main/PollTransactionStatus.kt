/*
 * Starts transaction status polling with the session settings, and passes null when the session or
 * its settings is absent.
 */
package com.prirador.v2.android.sdk.main

import Pc.IntentResponse

internal suspend fun pollTransactionStatus(
    impl: PriradorServiceImpl,
    intentResponse: IntentResponse
) {
    impl.provideTransactionStatusUseCase().poll(
        intentResponse.authSession?.settings
    )
}
