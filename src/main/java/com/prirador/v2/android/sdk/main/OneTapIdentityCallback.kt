/*
 * Invoked with a one-tap identity, it launches processRequest in the given scope, using the
 * identity's session token and phone number. Once that returns, it resumes the suspended caller.
 */
package com.prirador.v2.android.sdk.main

import models.AuthRequest
import models.OneTapIdentity
import models.OtplessResponse
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class OneTapIdentityCallback(
    private val scope: CoroutineScope,
    private val impl: PriradorServiceImpl,
    private val onResponse: (OtplessResponse) -> Unit,
    private val onUpdate: (OtplessResponse) -> Unit,
    private val continuation: CancellableContinuation<Unit>
) : (OneTapIdentity) -> Unit {

    override fun invoke(oneTapIdentity: OneTapIdentity) {
        scope.launch {
            // A new AuthRequest is built for each call, and only its session token is set.
            impl.processRequest(AuthRequest().apply {
                sessionToken = oneTapIdentity.sessionToken
            }, oneTapIdentity.phoneNumber, onResponse, onUpdate)
            // A continuation that is already resumed or cancelled is left alone, because resuming
            // it twice would throw.
            if (continuation.isActive) continuation.resume(Unit)
        }
    }
}
