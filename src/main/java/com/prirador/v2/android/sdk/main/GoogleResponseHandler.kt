/*
 * Turns the Google SDK's result callback into coroutine work by verifying each result in a new
 * coroutine launched in the shared scope.
 */
package com.prirador.v2.android.sdk.main

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.json.JSONObject

internal class GoogleResponseHandler(
    private val scope: CoroutineScope,
    private val service: PriradorServiceImpl,
    private val continuation: CancellableContinuation<Unit>
) {
    fun handle(ssoSdkResponse: JSONObject) {
        // Launching here lets the SDK callback return at once, since verification suspends.
        scope.launch {
            GoogleVerifyCoroutine(service, ssoSdkResponse, continuation).run()
        }
    }
}
