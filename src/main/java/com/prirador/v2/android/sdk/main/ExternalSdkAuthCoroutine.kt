/*
 * Starts a headless social sign-in for one auth request and keeps the caller suspended until the
 * SDK's result has been verified. run picks the Facebook or Google branch by channel type and
 * emits an event. It then gives the SDK a response handler that holds the continuation; the
 * handler launches verification in the given scope, and the verifier resumes the continuation when
 * it is done. Any other channel type gets a channel error at once, without suspending.
 */
package com.prirador.v2.android.sdk.main

import com.prirador.v2.android.sdk.dto.PriradorChannelType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine
import model.AuthRequest
import model.OtplessResponse

internal class ExternalSdkAuthCoroutine(
    private val authRequest: AuthRequest,
    private val service: PriradorServiceImpl,
    private val callback: (String) -> Unit
) {

    /**
     * Returns only after a verifier resumes the continuation or the coroutine is cancelled.
     */
    suspend fun run(scope: CoroutineScope) {
        val channelType = authRequest.channelType

        when (channelType) {

            // The SDK client must be set before this branch runs, because the !! throws
            // NullPointerException on null.
            PriradorChannelType.FACEBOOK_SDK,
            PriradorChannelType.FACEBOOK -> {
                service.emitSimpleEvent("native_facebook_sdk_headless_sdk")

                // Resumed by the response handler once the SDK result is verified
                suspendCancellableCoroutine<Unit> { cont ->
                    service.facebookSdkClient!!.startAuth(
                        authRequest.setTransactionId,
                        FacebookResponseHandler(
                            scope, service, callback, cont
                        )::handle
                    )
                }
            }

            PriradorChannelType.GOOGLE_SDK,
            PriradorChannelType.GMAIL -> {
                service.emitSimpleEvent("native_google_sdk_headless_sdk")

                // This handler gets no callback, so this path never reports a transaction ID to
                // the caller.
                suspendCancellableCoroutine<Unit> { cont ->
                    service.googleSdkClient!!.startAuth(
                        authRequest.setTransactionId,
                        GoogleResponseHandler(
                            scope, service, cont
                        )::handle
                    )
                }
            }

            else -> {
                // Responds with an error that carries the channel's name, and run returns without
                // suspending.
                service.invokeResponse(
                    OtplessResponse.fromChannelError(authRequest.channelType.name)
                )
            }
        }
    }
}
