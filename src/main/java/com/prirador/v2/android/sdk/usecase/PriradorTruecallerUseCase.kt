/*
 * Bridges a Truecaller one-tap login result into the verify-code flow and returns an
 * OtplessResponse. The listener callbacks complete the deferred that startAuthentication stores,
 * so startAuthentication must run before any callback fires, or the `!!` on pendingResult throws.
 * verifyAuthCodeOfTrueCaller turns the error/data pair into a JSON payload sent under
 * "ssoSdkResponse". A failure is sent to verifyCode in the background and answered at once, while
 * a success waits for verifyCode's result.
 */
package com.prirador.v2.android.sdk.usecase

import support.AuthRequest
import support.ResponseHelper
import logging.Logger
import model.OtplessResponse
import com.prirador.longclaw.tc.OTOAuthData
import com.prirador.longclaw.tc.OTOAuthError
import com.prirador.longclaw.tc.PriradorTrueCaller
import com.prirador.longclaw.tc.TrueCallerResultListener
import com.prirador.longclaw.tc.impl.PriradorTrueCallerManage
import com.prirador.v2.android.sdk.dto.ResponseTypes
import com.prirador.v2.android.sdk.main.PriradorServiceImpl
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import org.json.JSONObject

internal class PriradorTruecallerUseCase(
    private val useCaseProvider: AuthRequest
) : TrueCallerResultListener {

    // One instance for this use case, so the verifier sent with the code is the one its challenge
    // was made from; its results come back to this listener.
    private val priradorTrueCaller: PriradorTrueCaller = PriradorTrueCallerManage.getInstance()
        .apply { setTrueCallerResultListener(this@PriradorTruecallerUseCase) }
    /**
     * Replaced on each startAuthentication call; a second callback on an already completed
     * deferred makes complete return false and changes nothing.
     */
    private var pendingResult: CompletableDeferred<Pair<OTOAuthError?, com.prirador.longclaw.tc.OTOAuthData?>>? = null

    suspend fun fetchVerificationCode(nonce: String): Any? {
        return priradorTrueCaller.getVerificationCode(nonce)
    }

    /**
     * Reports the exception to the verify-code flow in the background.
     * @return OtplessResponse of type INITIATE with code=400
     * */
    suspend fun handleTrueCallerException(exception: Exception): OtplessResponse {
        return coroutineScope {
            val vcuc = useCaseProvider.getVerifyCodeUseCase()
            val gtsuc = useCaseProvider.getTransactionStatusUseCase()
            val errorResponse = ResponseHelper.exceptionToJson(exception)
            // Launched in the service scope rather than this coroutineScope, so the 400 response
            // returns without waiting for verifyCode, and verifyCode's result is dropped.
            PriradorServiceImpl.getScope().launch {
                vcuc.verifyCode(mapOf("ssoSdkResponse" to errorResponse.toString()), gtsuc)
            }
            OtplessResponse(ResponseTypes.INITIATE, errorResponse, 400)
        }
    }

    suspend fun verifyAuthCodeOfTrueCaller(truecallerResult: Pair<OTOAuthError?, com.prirador.longclaw.tc.OTOAuthData?>, updateAuthType: (String) -> Unit): OtplessResponse {
        return coroutineScope {
            val errobj = JSONObject()
            val vcuc = useCaseProvider.getVerifyCodeUseCase()
            val gtsuc = useCaseProvider.getTransactionStatusUseCase()
            // Data decides the branch: a pair holding both an error and data still counts as
            // success. For (null, null), the payload gets errorCode "15001" and the generic
            // message; for (err, null), it copies err's message and code.
            val truecallerResponse = if (truecallerResult.second == null) {
                errobj.put("success", false)
                val err = truecallerResult.first
                if (err != null) {
                    errobj.put("errorMessage", err.errorMessage)
                    errobj.put("errorCode", err.errorCode.toString())
                } else {
                    errobj.put("errorMessage", "truecaller sdk null error")
                    errobj.put("errorCode", "15001")
                }
                Logger.instance.log("verifying in truecaller error")
                // Fire-and-forget as in handleTrueCallerException: the error response below is
                // returned before verification finishes.
                PriradorServiceImpl.getScope().launch {
                    vcuc.verifyCode(mapOf("ssoSdkResponse" to errobj.toString()), gtsuc)
                }
                ResponseHelper.truecallerErrorResponse(err)
            } else {
                val truecallerData = truecallerResult.second!!
                errobj.put("success", true)
                errobj.put("code", truecallerData.authorizationCode)
                // The verifier of the instance that made the code challenge.
                errobj.put("codeVerifier", priradorTrueCaller.getCodeVerifier())
                errobj.put("state", truecallerData.state)
                // Suspends until verification completes; a non-null second value is passed to
                // updateAuthType before the first is returned.
                val tcRes = vcuc.verifyCode(mapOf("ssoSdkResponse" to errobj.toString()), gtsuc)
                tcRes.second?.let { updateAuthType(it) }
                tcRes.first
            }
            truecallerResponse
        }
    }

    override fun onVerificationRequired(verificationRequired: OTOAuthError?) {
        // Maps to an error-only pair, so verifyAuthCodeOfTrueCaller takes the failure branch; a
        // null argument there yields the "15001" payload.
        pendingResult!!.complete(verificationRequired to null)
    }

    override fun onFailure(error: OTOAuthError) {
        pendingResult!!.complete(error to null)
    }

    override fun onSuccess(data: OTOAuthData) {
        Logger.instance.log("truecaller authentication succeeded")
        pendingResult!!.complete(null to data)
    }

    override suspend fun startAuthentication(): CompletableDeferred<Pair<OTOAuthError?, OTOAuthData?>> {
        return coroutineScope {
            // Returned uncompleted; the caller awaits it until one of the three callbacks
            // completes it.
            val ref = CompletableDeferred<Pair<OTOAuthError?, OTOAuthData?>>()
            this@PriradorTruecallerUseCase.pendingResult = ref
            ref
        }
    }
}
