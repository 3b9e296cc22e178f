/*
 * Turns Firebase phone-verification callbacks into a single resumption of a suspended coroutine,
 * wrapping each outcome as a VerificationResult.
 */
package com.solnotra.sdk.auth.data.repository

import com.google.firebase.FirebaseException
import com.google.firebase.auth.PhoneAuthCredential
import com.google.firebase.auth.PhoneAuthProvider
import com.solnotra.sdk.auth.data.repository.FirebaseAuthManager.VerificationResult
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import java.util.concurrent.atomic.AtomicBoolean

internal class PhoneVerificationCallbacks(
    private val continuation: Continuation<FirebaseAuthManager.VerificationResult>
) : PhoneAuthProvider.OnVerificationStateChangedCallbacks() {

    /**
     * Only the first callback resumes; a later one, such as a completion arriving after
     * onCodeSent, is dropped, because resuming a continuation twice throws IllegalStateException.
     */
    private val resumed = AtomicBoolean(false)

    override fun onVerificationCompleted(credential: PhoneAuthCredential) {
        if (resumed.compareAndSet(false, true)) continuation.resume(VerificationResult.VerificationCompleted(credential))
    }

    override fun onVerificationFailed(e: FirebaseException) {
        if (resumed.compareAndSet(false, true)) continuation.resume(VerificationResult.VerificationFailed(e))
    }

    override fun onCodeSent(vid: String, token: PhoneAuthProvider.ForceResendingToken) {
        if (resumed.compareAndSet(false, true)) continuation.resume(VerificationResult.CodeSent(vid, token))
    }
}
