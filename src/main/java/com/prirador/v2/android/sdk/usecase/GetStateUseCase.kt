/*
 * Fetches the state value on the SDK coroutine scope and reports the result through callbacks. A
 * failed request is retried once through the instance's retryCount before the tagged error body is
 * passed to onApiErrorEvent.
 */
package com.prirador.v2.android.sdk.usecase

import com.prirador.v2.android.sdk.main.PriradorServiceImpl
import com.prirador.v2.android.sdk.network.model.StateApiResponse
import com.prirador.v2.android.sdk.repository.UserAuthApiRepository
import kotlinx.coroutines.launch
import utils.ApiResult
import org.json.JSONObject

internal class GetStateUseCase(
    private val userAuthApiRepository: UserAuthApiRepository,
) {
    private var retryCount = 0

    fun fetchState(
        queryParams: Map<String, Any>,
        onComplete: (data: Any?) -> Unit,
        onApiErrorEvent: (data: JSONObject?) -> Unit,
        isRetry: Boolean
    ) {
        if (!isRetry) {
            retryCount = 0
        }
        PriradorServiceImpl.coroutineScope.launch {
            when (val response = userAuthApiRepository.getState(queryParams)) {
                is ApiResult.SuccessResult -> {
                    // A successful response counts only if it carries a non-null state. Otherwise
                    // the error callback gets a fresh JSON object holding just which_api, and no
                    // retry is made.
                    val obj = response.data as StateApiResponse?
                    obj?.state?.let {
                        onComplete(response.data)
                        return@launch
                    }
                    onApiErrorEvent(JSONObject().put("which_api", "state"))
                }

                is ApiResult.ErrorResult -> {
                    // A first error increments the count to 1 and retries with isRetry true, so
                    // the count is kept. A second error resets it and reports, which gives two
                    // requests at most.
                    if (retryCount == 1) {
                        retryCount = 0
                        response.errorBody?.put("which_api", "state")
                        onApiErrorEvent(response.errorBody)
                    } else {
                        retryCount++
                        fetchState(queryParams, onComplete, onApiErrorEvent, true)
                    }
                }
            }
        }
    }
}
