/*
 * Runs silent network authentication by racing a direct SNA call against polling of the
 * transaction status, then turns whichever outcome arrives first into an SnaResult made of an auth
 * session and a set of responses. invoke stores the mode, launches both calls as child coroutines
 * of one scope and selects the first to finish. SNA errors and polling timeouts are sent to the
 * server through fetchFinalSnaStatus as a lapseMeta payload. Both status readers map SUCCESS to a
 * session with a one-tap response and FAILED to a session with an error and a fallback. The mode
 * field is set by invoke before either reader runs.
 */
package com.prirador.v2.android.sdk.usecase

import com.prirador.v2.android.sdk.dto.AuthSession
import com.prirador.v2.android.sdk.dto.PriradorResponse
import com.prirador.v2.android.sdk.dto.ResponseTypes
import com.prirador.v2.android.sdk.dto.SnaResult
import com.prirador.v2.android.sdk.main.PriradorSDK
import com.prirador.v2.android.sdk.network.ApiResult
import com.prirador.v2.android.sdk.network.model.TimerSettings
import com.prirador.v2.android.sdk.repository.EventApiRepository
import com.prirador.v2.android.sdk.repository.UserAuthApiRepository
import com.prirador.v2.android.sdk.utils.Logger
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.selects.select
import org.json.JSONObject

/**
 * Needs a repository that serves both the SNA call and the transaction-status query; the instance
 * keeps the mode of its latest invoke for the result builders.
 */
internal class SNAUseCase(private val repository: UserAuthApiRepository) {

    /**
     * Stays -1 until invoke runs, and is copied into the fallback response built for a FAILED
     * status.
     */
    private var mode : Int = -1

    suspend operator fun invoke(
        token: String, settings: TimerSettings, mode : Int
    ): SnaResult = coroutineScope {
        // Set before the async jobs start, so the FAILED branches in both status readers pass this
        // call's mode to the fallback response.
        this@SNAUseCase.mode = mode
        // Both async blocks start at once inside coroutineScope, so the scope does not return
        // until the select below has finished and any job it cancelled has ended.
        val snaJob = async {
            Logger.log("sna api is in progress")
            val result = repository.fetchSna(token)
            // The outcome is reported as a native_sna_callback_result event whether or not the
            // call failed: an error goes as a copy of its JSON text, and a success wraps the data
            // under response, with a placeholder string when data is null.
            result.error?.let {
                val json = JSONObject(it.toString())
                EventApiRepository.sendEvent("native_sna_callback_result", json, null, null)
            } ?: run {
                val json = JSONObject()
                json.put("response", result.data ?: "no data in sna")
                EventApiRepository.sendEvent("native_sna_callback_result", json, null, null)
            }
            // The ApiResult is handed back unchanged, and the select below decides what to do with
            // it.
            result
        }

        val pollingJob = async {
            Logger.log("polling sna status is in progress")
            // Returns a result only on a SUCCESS or FAILED status; null means the poll window ran
            // out.
            pollSnaTransactionStatus(settings)
        }

        select {
            // Polling finished first, so the SNA call is no longer needed. A null poll result
            // means timeout, which is reported to the server so that it can give a final status.
            pollingJob.onAwait {
                snaJob.cancel()
                pollingJob.await() ?: fetchFinalSnaStatus(buildTimeoutPayload())
            }

            // SNA finished first. With an error, the error itself becomes the lapseMeta for the
            // final status query. Without one, the SNA data is not used and the answer still comes
            // from polling.
            snaJob.onAwait { snaResult ->
                snaResult.error?.let {
                    pollingJob.cancel()
                    return@onAwait fetchFinalSnaStatus(it)
                } ?: run {
                    // no SNA payload, fall back to the polling result
                    val pollingResult = pollingJob.await()
                    return@onAwait pollingResult ?: fetchFinalSnaStatus(buildTimeoutPayload())
                }
            }
        }
    }

    /**
     * Asks the server for the final transaction status, passing json as a string under lapseMeta
     * along with the current auth token. An ApiResult error gives a result with no session and one
     * default response.
     */
    private suspend fun fetchFinalSnaStatus(json: JSONObject): SnaResult {
        val result = repository.fetchTransactionStatus(
            mapOf("lapseMeta" to json.toString()),
            PriradorSDK.getAuthToken()
        )
        when (result) {
            is ApiResult.ErrorResult -> {
                return SnaResult(
                    authSession = null,
                    responses = arrayOf(PriradorResponse.defaultResponse())
                )
            }

            is ApiResult.SuccessResult -> {
                // SUCCESS gives a session with null state and a single response: the one-tap
                // payload with code 200 when present, or else a SILENT_AUTH 400 error.
                if (result.data?.authDetail?.status == "SUCCESS") {
                    return SnaResult(
                        AuthSession(
                            authToken = result.data.quantumLeap?.channelAuthToken ?: "",
                            asId = result.data.quantumLeap?.asId ?: "",
                            uid = result.data.quantumLeap?.uid ?: "",
                            state = null
                        ),
                        arrayOf(
                            // response of sna
                            result.data.oneTap?.let {
                                PriradorResponse(ResponseTypes.ONETAP, it.toJson(), 200)
                            } ?: PriradorResponse.errorResponse(
                                400,
                                JSONObject().apply {
                                    put("errorCode", "400")
                                    put("errorMessage", "Silent Authentication failed.")
                                },
                                "SILENT_AUTH"
                            )
                        )
                    )
                }
                // On failure the channel and communication mode are recorded in PriradorSDK before
                // returning. The session state carries timer settings only when the server asks
                // for polling, and two responses follow: the silent-auth error, then a fallback.
                if (result.data?.authDetail?.status == "FAILED") {
                    PriradorSDK.setChannel(result.data.quantumLeap?.channel ?: "")
                    PriradorSDK.setCommunicationMode(result.data.quantumLeap?.communicationMode ?: "")
                    // The value stored by invoke for this call, passed into the fallback response.
                    val mode = this.mode
                    val pollingSettings = result.data.quantumLeap
                        ?.takeIf { it.pollingRequired }?.timerSettings
                    return SnaResult(
                        AuthSession(
                            authToken = result.data.quantumLeap?.channelAuthToken ?: "",
                            asId = result.data.quantumLeap?.asId ?: "",
                            uid = result.data.quantumLeap?.uid ?: "",
                            state = pollingSettings
                        ),
                        arrayOf(
                            // error from sna
                            PriradorResponse.errorResponse(
                                400,
                                JSONObject().apply {
                                    put("errorCode", "400")
                                    put("errorMessage", "Silent Authentication failed.")
                                },
                                "SILENT_AUTH"
                            ),
                            // fallback auth failure
                            result.data.quantumLeap?.let { quantumLeap ->
                                PriradorResponse.fallbackResponse(
                                    tempId = quantumLeap.channelAuthToken,
                                    transactionId = PriradorSDK.getSessionId(),
                                    sessionId = PriradorSDK.getSessionId(),
                                    channel = quantumLeap.communicationMode,
                                    mode = mode
                                )
                            } ?: PriradorResponse.errorResponseWithCode(
                                400, "7161", "Silent Authentication failed."
                            )
                        )
                    )
                }
            }
        }
        // Reached when the status is neither SUCCESS nor FAILED, including when data or authDetail
        // is null.
        return SnaResult(null, arrayOf(PriradorResponse.defaultResponse()))
    }

    /**
     * Queries the transaction status every interval until it reads SUCCESS or FAILED, or until the
     * elapsed time passes timeout. Error results and other statuses are skipped without stopping
     * the loop.
     */
    private suspend fun pollSnaTransactionStatus(
        settings: TimerSettings
    ): SnaResult? {
        // Defaults apply per field, so a settings object with only one value set keeps the default
        // for the other.
        val timeout = settings.timeout ?: 7000L
        val interval = settings.interval ?: 200L
        var elapsed = 0L
        if(elapsed > timeout) return null
        // The first query is made before any delay.
        var result = repository.fetchTransactionStatus(
            emptyMap(),
            PriradorSDK.getAuthToken()
        )
        while (true) {
            // Statuses map to results the same way as in fetchFinalSnaStatus.
            when (result) {
                is ApiResult.ErrorResult -> {
                }

                is ApiResult.SuccessResult -> {
                    if (result.data?.authDetail?.status == "SUCCESS") {
                        return SnaResult(
                            AuthSession(
                                authToken = result.data.quantumLeap?.channelAuthToken ?: "",
                                asId = result.data.quantumLeap?.asId ?: "",
                                uid = result.data.quantumLeap?.uid ?: "",
                                state = null
                            ),
                            arrayOf(
                                // response of sna
                                result.data.oneTap?.let {
                                    PriradorResponse(ResponseTypes.ONETAP, it.toJson(), 200)
                                } ?: PriradorResponse.errorResponse(
                                    400,
                                    JSONObject().apply {
                                        put("errorCode", "400")
                                        put("errorMessage", "Silent Authentication failed.")
                                    },
                                    "SILENT_AUTH"
                                )
                            )
                        )
                    }

                    if (result.data?.authDetail?.status == "FAILED") {
                        PriradorSDK.setChannel(result.data.quantumLeap?.channel ?: "")
                        PriradorSDK.setCommunicationMode(result.data.quantumLeap?.communicationMode ?: "")
                        val mode = this.mode
                        val pollingSettings = result.data.quantumLeap
                            ?.takeIf { it.pollingRequired }?.timerSettings
                        return SnaResult(
                            AuthSession(
                                authToken = result.data.quantumLeap?.channelAuthToken ?: "",
                                asId = result.data.quantumLeap?.asId ?: "",
                                uid = result.data.quantumLeap?.uid ?: "",
                                state = pollingSettings
                            ),
                            arrayOf(
                                // error from sna
                                PriradorResponse.errorResponse(
                                    400,
                                    JSONObject().apply {
                                        put("errorCode", "400")
                                        put("errorMessage", "Silent Authentication failed.")
                                    },
                                    "SILENT_AUTH"
                                ),
                                // fallback auth failure
                                result.data.quantumLeap?.let { quantumLeap ->
                                    PriradorResponse.fallbackResponse(
                                        tempId = quantumLeap.channelAuthToken,
                                        transactionId = PriradorSDK.getSessionId(),
                                        sessionId = PriradorSDK.getSessionId(),
                                        channel = quantumLeap.communicationMode,
                                        mode = mode
                                    )
                                } ?: PriradorResponse.errorResponseWithCode(
                                    400, "7161", "Silent Authentication failed."
                                )
                            )
                        )
                    }
                }
            }

            delay(interval)
            // Elapsed counts only the delays, not the time the requests take, so the real wait can
            // be longer than timeout.
            elapsed += interval
            // Example with the defaults: after k delays elapsed is 200k, and a query is made while
            // 200k is at most 7000. So k runs to 35 and, counting the first query, up to 36
            // queries are made before the loop breaks at 7200.
            if(elapsed > timeout) break
            result = repository.fetchTransactionStatus(
                emptyMap(),
                PriradorSDK.getAuthToken()
            )
        }

        // null tells invoke that the window ran out, and invoke turns it into a timeout report.
        return null
    }

    companion object {
        /**
         * The lapseMeta sent when polling ends without a SUCCESS or FAILED status.
         */
        private fun buildTimeoutPayload(): JSONObject = JSONObject().apply {
            put("cause", "sdk_polling_timeout")
            put("brief", "Transaction could not be polled anymore.")
        }
    }
}
