/*
 * Routes one intent response to handlers that run concurrently in the caller's scope, then
 * suspends until all of them finish. A terminal error code stops the flow early with an
 * AUTH_TERMINATED response, before any job is launched. Otherwise each part the response carries
 * gets its own launched job: the session, OTP request, request data, native fallback, handled
 * redirect or unhandled redirect. The one exception is the verification redirect, whose result is
 * awaited inline before it is emitted on Main. Any other exception cancels every tracked job and
 * reports an intent-launch error through invokeResponse.
 */
package com.prirador.v2.android.sdk.main

import models.AuthRequest
import models.ErrorCodes
import models.OtplessResponse
import intent.IntentResponse2
import utils.Logger
import android.net.Uri
import com.prirador.v2.android.sdk.dto.ResponseTypes
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import org.json.JSONObject

internal suspend fun CoroutineScope.handleIntentResponse(
    impl: PriradorServiceImpl,
    intentResponse: IntentResponse2,
    onResponse: (OtplessResponse) -> Unit,
    onUpdate: (OtplessResponse) -> Unit,
    authRequest: AuthRequest
) {
    val scope = this@handleIntentResponse
    // Every launched or async job is recorded here so that the catch block can cancel all of them.
    val jobs = mutableListOf<Job>()
    try {
        intentResponse.response?.let { priradorResponse ->
            impl.invokeResponse(priradorResponse)
            val errorCode = priradorResponse.json?.optString("errorCode")
            // A terminal error code ends the flow with an AUTH_TERMINATED response
            if (errorCode in ErrorCodes.terminalCodes()) {
                val response = OtplessResponse(
                    responseType = ResponseTypes.AUTH_TERMINATED,
                    data = priradorResponse.json?.toString()?.let { JSONObject(it) },
                    statusCode = priradorResponse.statusCode
                )
                impl.logEvent("native_sna_init_terminal_response")
                impl.invokeResponse(response)
                // No job has been launched yet at this point, so returning leaves nothing running.
                return
            }
        }
        // The session, OTP and request-data handlers are independent, so one response can start
        // all three at once.
        intentResponse.session?.let { authSession ->
            jobs.add(scope.launch {
                processAuthSession(
                    authSession,
                    onResponse, onUpdate
                )
            })
        }
        intentResponse.otpRequest?.let {
            jobs.add(scope.launch {
                impl.handleNativeData(
                    intentResponse,
                    onUpdate
                )
            })
        }
        intentResponse.requestData?.let {
            jobs.add(scope.launch {
                impl.handleAuthRequest(
                    intentResponse,
                    authRequest,
                    onUpdate
                )
            })
        }
        // This condition and the one at 77 exclude each other on isRedirectHandled, so a native
        // flow asks for fallback state or handles the redirect, never both.
        if (intentResponse.isNativeFlow && !intentResponse.isRedirectHandled) {
            jobs.add(scope.launch {
                impl.requestFallbackState(
                    intentResponse,
                )
            })
        }
        if (intentResponse.isRedirectHandled && !intentResponse.redirectUrl.isNullOrBlank()) {
            jobs.add(scope.launch {
                impl.handleSnaRedirect(
                    intentResponse,
                    onResponse
                )
            })
        }
        intentResponse.redirectUrl?.let {
            // The literal "ok" is skipped in any case, so "OK" lowercases to "ok" and opens
            // nothing.
            if (it.isNotBlank() && it.lowercase() != "ok" && !intentResponse.isRedirectHandled) {
                val uri = Uri.parse(it)
                if (uri.scheme == "https") {
                    jobs.add(scope.launch(Dispatchers.Main) { impl.openHttpsUrl(uri) })
                } else {
                    // Truecaller SDK redirects carry the state to verify natively
                    val trueState = uri.let { uri2 ->
                        if (uri2.scheme != "truecallersdk" || uri2.host != "truesdk") return@let null
                        uri2.getQueryParameter("state")
                    }
                    if (trueState != null) {
                        Logger.log("launching native truecaller")
                        val result = scope.async {
                            impl.fetchTruecallerResult(trueState)
                        }
                        jobs.add(result)
                        // This branch waits here for the result, while the jobs launched earlier
                        // keep running.
                        val (fst, snd) = result.await()
                        Logger.log("received result from of native truecaller")
                        var res: OtplessResponse? = null
                        // A non-null first element is treated as an error to map. Otherwise the
                        // second element is verified as the auth code.
                        if (fst != null) {
                            Logger.logError(fst!!)
                            res = impl.getTrueCallerUseCase().handleTrueCallerException(fst!!)
                        } else {
                            Logger.log("processing verify code native truecaller")

                            res = impl.getTrueCallerUseCase().verifyAuthCodeOfTrueCaller(
                                snd!!,
                                onUpdate
                            )
                        }
                        jobs.add(scope.launch(Dispatchers.Main) {
                            impl.emitResponse(res)
                        })
                    } else {
                        jobs.add(scope.launch(Dispatchers.Main) { impl.openDeepLink(uri, it) })
                    }
                }
            }
        }
        // The list also holds the async job, which has already completed by now.
        jobs.joinAll()
    } catch (e: Exception) {
        // Cancellation also reaches this block and cancels the jobs, but only other exceptions are
        // reported.
        jobs.forEach { job ->
            job.cancel()
        }
        if (e !is CancellationException) e.message.let {
            impl.invokeResponse(
                impl.buildIntentLaunchError(it ?: "Something Went Wrong")
            )
        }
    }
}
