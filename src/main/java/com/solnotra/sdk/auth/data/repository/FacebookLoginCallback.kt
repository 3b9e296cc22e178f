/*
 * Bridges the callback-based Facebook login into a suspended coroutine. A success resumes the
 * continuation with the LoginResult, while a cancel or an error resumes it with an exception.
 * onSuccess hands off to onSuccessResult, so both resume the same way.
 */
package com.solnotra.sdk.auth.data.repository

import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginResult
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

internal class FacebookLoginCallback(
    private val continuation: Continuation<LoginResult>
) : FacebookCallback<LoginResult> {

    override fun onSuccess(result: LoginResult) {
        onSuccessResult(result)
    }

    override fun onCancel() {
        continuation.resumeWithException(Exception("Facebook Sign-in canceled"))
    }

    override fun onError(error: FacebookException) {
        continuation.resumeWithException(error)
    }

    fun onSuccessResult(result: LoginResult) {
        continuation.resume(result)
    }
}
