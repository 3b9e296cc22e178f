/*
 * When invoked, it turns on auto-read, runs processRequest with no phone number in the given
 * scope, and then resumes the waiting continuation.
 */
package com.prirador.v2.android.sdk.main

import models.AuthRequest
import models.OtplessResponse
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class OneTapStartCallback(
    private val impl: PriradorServiceImpl,
    private val scope: CoroutineScope,
    private val request: AuthRequest,
    private val onResponse: (OtplessResponse) -> Unit,
    private val onUpdate: (OtplessResponse) -> Unit,
    private val continuation: CancellableContinuation<Unit>
) : () -> Unit {

    override fun invoke() {
        // The flag is set at once, before the launched coroutine runs.
        impl.setAutoReadActive(true)
        scope.launch {
            impl.processRequest(request, null, onResponse, onUpdate)
            // Resuming only while the continuation is active avoids a second resume if it is
            // invoked again.
            if (continuation.isActive) continuation.resume(Unit)
        }
    }
}
