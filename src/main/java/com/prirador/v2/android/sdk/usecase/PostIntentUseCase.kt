/*
 * Sends an authentication intent request and turns the server's reply into an IntentResponse2 that
 * tells the caller which authentication path to follow. execute stops status polling, clears the
 * SDK channel and communication mode, stores the flow type, builds the request body from the auth
 * request JSON plus app, device and device-id info, and hands it to makeRequest. makeRequest
 * branches on the API result, whether polling is required, a oneTap payload, the returned channel
 * and whether native login is enabled. The flowType field is read by both response builders, and
 * the class also writes channel and communication mode into PriradorSDK.
 */
package com.prirador.v2.android.sdk.usecase

import auth.AuthRequest
import auth.AuthSession
import auth.NativeAuthConfig
import auth.PriradorResponse
import result.IntentResponse2
import core.ApiResult
import core.Logger
import core.SilentAuthSupport
import android.net.Uri
import com.prirador.v2.android.sdk.dto.PriradorChannelType
import com.prirador.v2.android.sdk.dto.ResponseTypes
import com.prirador.v2.android.sdk.main.PriradorSDK
import com.prirador.v2.android.sdk.network.model.IntentResponse
import com.prirador.v2.android.sdk.network.model.PostIntentRequestBody
import com.prirador.v2.android.sdk.network.model.QuantumLeap
import com.prirador.v2.android.sdk.repository.UserAuthApiRepository
import com.prirador.v2.android.sdk.utils.DeviceIdProvider
import org.json.JSONObject

internal class PostIntentUseCase(private val repository: UserAuthApiRepository) {
    // -1 until execute sets the flow type
    private var flowType: Int = -1

    /**
     * Translates the two SDK channel names into the names sent to the server; any other value,
     * including the empty string optString returns for a missing "channel" key, passes through
     * unchanged.
     */
    private fun mapChannelName(channelName: String): String {
        return when (channelName) {
            "GOOGLE_SDK" -> "GMAIL"
            "FACEBOOK_SDK" -> "FACEBOOK"
            else -> channelName
        }
    }

    /**
     * Used only for the SILENT_AUTH polling branch. It passes the raw quantum leap channel in both
     * channel positions, whereas buildResponseFromIntent may substitute an SDK channel name in the
     * first.
     */
    private fun buildChannelRequest(quantumLeap: QuantumLeap): PriradorResponse {
        return PriradorResponse.createChannelResponse(
            quantumLeap.channelAuthToken,
            quantumLeap.channel,
            quantumLeap.channel,
            quantumLeap.communicationMode,
            flowType
        )
    }

    /**
     * Clears SDK-wide channel state before a new intent; makeRequest sets the channel again from
     * the response, and buildResponseFromIntent or the SILENT_AUTH branch sets the communication
     * mode.
     */
    private fun resetSdkState() {
        PriradorSDK.setCommunicationMode("NA")
        PriradorSDK.setChannel("")
    }

    /**
     * Copies only "tid" into a fresh JSON string, for example {"tid":"t1","mobile":"x"} gives
     * {"tid":"t1"}, while a blank tid gives "{}". Any exception yields null.
     */
    private fun buildTidPayload(json: JSONObject): String? {
        return try {
            JSONObject().apply {
                if (!json.optString("tid").isNullOrBlank()) {
                    put("tid", json.optString("tid"))
                }
            }.toString()
        } catch (_: Exception) {
            null
        }
    }

    /**
     * The body mixes values from the request JSON with global PriradorSDK state, so its content
     * depends on what the SDK already holds when execute runs.
     */
    private fun buildRequestBody(
        json: JSONObject,
        authRequest: AuthRequest,
        tid: String?,
        deviceIds: JSONObject
    ): PostIntentRequestBody {
        val channel = mapChannelName(json.optString("channel"))

        val callingCode = json.optString("countryCode")
            .takeIf { !it.isNullOrBlank() }

        // All four conditions must hold; a missing merchant config, merchant or config counts as
        // false because the chain compares to true.
        val silentAuthAllowed =
            PriradorSDK.getMerchantConfig()?.merchant?.config?.isSilentAuthEnabled == true &&
                    authRequest.getSilentAuthParams() != null &&
                    !authRequest.isSilentAuthDisabled() &&
                    SilentAuthSupport.isAvailable()

        val extendedRequest = authRequest.isExtendedRequest()

        // The device id field is filled from the "email" key; a blank value is sent as null.
        val priraDorDeviceId = json.optString("email")
            .takeIf { it.isNotBlank() }

        val whatsappDevices = PriradorSDK.getAppInfo().optString("hasWhatsapp")

        // Each of the three parts is stored as a JSON string value, so the receiver gets escaped
        // strings nested inside this object, not nested objects.
        val platformInfo = JSONObject().apply {
            put("appInfo", PriradorSDK.getAppInfo().toString())
            put("deviceInfo", PriradorSDK.getDeviceInfo().toString())
            put("deviceIdInfo", deviceIds.toString())
        }.toString()

        val inputType = json.optString("type") ?: ""
        val inputValue = json.optString("mobile").takeIf { !it.isNullOrBlank() }
        val authScheme = json.optString("identifierType") ?: ""
        // A non-blank tid becomes a one-element list, and null or blank becomes null.
        val extraTid = tid?.takeIf { it.isNotBlank() }?.let { listOf(it) }

        val inputMobile = json.optString("value")
        val inputEmail = json.optString("value")
        // "value" is sent as-is even when blank, and isValueBlank flags that case.
        val inputBlank = inputEmail.isNullOrBlank()
        val requestId = json.optString("requestId").takeIf { it.isNotBlank() }
        val otpLengthString = json.optString("otpLength").takeIf { it.isNotBlank() }
        val deliveryChannel = json.optString("deliveryChannel").takeIf { it.isNotBlank() }
        val impressionId = json.optString("expiry").takeIf { it.isNotBlank() }
        val tidPayload = buildTidPayload(json)
        val sdkState = PriradorSDK.getSdkState()

        // The first ten arguments are positional, so their order must match the
        // PostIntentRequestBody constructor.
        return PostIntentRequestBody(
            channel,
            priraDorDeviceId,
            whatsappDevices,
            authScheme,
            platformInfo,
            inputValue,
            callingCode,
            silentAuthAllowed,
            extendedRequest,
            inputType,
            value = inputMobile,
            expiry = impressionId,
            deliveryChannel = deliveryChannel,
            otpLength = otpLengthString,
            tid = extraTid,
            isValueBlank = inputBlank,
            requestId = requestId,
            payload = tidPayload,
            sdkState = sdkState
        )
    }

    /**
     * Reads nonce and client id from the intent URL query, accepting either client_id or clientId.
     * For "?nonce=n1&clientId=c9" this gives n1 and c9. Any missing value, including every value
     * when url is "", becomes "failed_to_fetch", and the scopes are always email and
     * public_profile.
     */
    private fun parseAuthConfig(url: String, channel: String): NativeAuthConfig {
        val uri = Uri.parse(url)

        val nonce = uri.getQueryParameter("nonce") ?: "failed_to_fetch"
        val clientId = uri.getQueryParameter("client_id")
            ?: uri.getQueryParameter("clientId")
            ?: "failed_to_fetch"
        val channelType = PriradorChannelType.fromName(channel)

        return NativeAuthConfig(
            nonce,
            clientId,
            channelType,
            listOf("email", "public_profile")
        )
    }

    /**
     * A null response gives an INITIATE error with code 500. DEVICE gives null, because callers
     * pass the device URI separately. Any other channel also sets the SDK communication mode,
     * using "NA" when it is null.
     */
    private fun buildResponseFromIntent(response: IntentResponse?): PriradorResponse? {
        if (response == null) return PriradorResponse(
            ResponseTypes.INITIATE,
            JSONObject().apply {
                put("errorCode", 500)
                put("errorMessage", "Got null response from intent.")
            },
            500
        )

        return if (response.quantumLeap.channel == "DEVICE") {
            null
        } else {
            // With native login, a channel containing FACEBOOK maps back to FACEBOOK_SDK and every
            // other channel maps to GOOGLE_SDK, reversing mapChannelName.
            val channel = if (PriradorSDK.isNativeLoginEnabled()) {
                if (response.quantumLeap.channel.contains("FACEBOOK")) "FACEBOOK_SDK" else "GOOGLE_SDK"
            } else response.quantumLeap.channel

            PriradorSDK.setCommunicationMode(response.quantumLeap.communicationMode ?: "NA")

            PriradorResponse.createChannelResponse(
                response.quantumLeap.channelAuthToken,
                channel,
                response.quantumLeap.channel,
                response.quantumLeap.communicationMode,
                flowType
            )
        }
    }

    /**
     * Every outcome is returned as an IntentResponse2: success with data, success without data, or
     * an API error.
     */
    private suspend fun makeRequest(body: PostIntentRequestBody): IntentResponse2 {
        val authToken = PriradorSDK.getAuthToken()

        val postIntentResponse = repository.postIntent(authToken, body)

        return when (postIntentResponse) {
            is ApiResult.SuccessResult -> {
                // A null data falls through run to the elvis return at the end, which reports a
                // 500 INITIATE error.
                postIntentResponse.data?.run {
                    val timer = quantumLeap.timerSettings
                    val session = AuthSession(
                        quantumLeap.channelAuthToken,
                        quantumLeap.asId,
                        quantumLeap.uid.orEmpty(),
                        timer
                    )

                    val pollingRequired = quantumLeap.pollingRequired
                    // The channel is stored before any branching, so every success path leaves it
                    // set.
                    PriradorSDK.setChannel(quantumLeap.channel)

                    // On the non-polling path, a present oneTap returns at once with an ONETAP 200
                    // response. Otherwise the DEVICE, native-login and intent-URI branches all
                    // report isNativeAuth false.
                    if (!pollingRequired) {
                        oneTap?.apply {
                            return IntentResponse2(
                                uid = quantumLeap.uid, response = PriradorResponse(
                                    ResponseTypes.ONETAP,
                                    this.toJson(),
                                    200
                                ),
                                isNativeAuth = false
                            )
                        }

                        // For DEVICE this is null, and the device URI carries the result instead.
                        val responseFromIntent = buildResponseFromIntent(postIntentResponse.data)
                        return when {
                            quantumLeap.channel == "DEVICE" -> {
                                val intent = quantumLeap.intent
                                IntentResponse2(
                                    response = responseFromIntent,
                                    session = session,
                                    deviceUri = intent,
                                    isNativeAuth = false
                                )
                            }

                            // body.channel is the mapped request channel, for example "GMAIL" when
                            // the request said "GOOGLE_SDK".
                            PriradorSDK.isNativeLoginEnabled() -> {
                                val authConfig = parseAuthConfig(
                                    url = quantumLeap.intent ?: "", channel = body.channel
                                )
                                IntentResponse2(
                                    response = responseFromIntent,
                                    nativeAuthConfig = authConfig,
                                    session = session,
                                    uid = quantumLeap.uid,
                                    isNativeAuth = false
                                )
                            }

                            else -> IntentResponse2(
                                intentURI = quantumLeap.intent,
                                response = buildResponseFromIntent(postIntentResponse.data),
                                session = session,
                                isNativeAuth = false
                            )
                        }
                    }

                    // SILENT_AUTH builds its response from the quantum leap further below
                    var responseFromIntent: PriradorResponse? = null
                    // For SILENT_AUTH, responseFromIntent stays null and the communication mode is
                    // forced to SILENT_AUTH.
                    if (quantumLeap.channel != "SILENT_AUTH") {
                        responseFromIntent = buildResponseFromIntent(postIntentResponse.data)
                    } else {
                        PriradorSDK.setCommunicationMode("SILENT_AUTH")
                    }

                    // On the polling path, native login takes precedence over the channel; its
                    // result is marked isNativeAuth true.
                    return when {
                        PriradorSDK.isNativeLoginEnabled() -> {
                            val authConfig = parseAuthConfig(
                                url = quantumLeap.intent ?: "",
                                channel = body.channel
                            )
                            IntentResponse2(
                                response = responseFromIntent,
                                nativeAuthConfig = authConfig,
                                session = session,
                                uid = quantumLeap.uid,
                                isNativeAuth = true,
                            )
                        }

                        else -> {
                            // A missing intent becomes "", so intentURI and deviceUri are never
                            // null here.
                            val intent = quantumLeap.intent.orEmpty()
                            // Only SILENT_AUTH builds its response from the quantum leap and sets
                            // useChannelCode.
                            when (quantumLeap.channel) {
                                "SILENT_AUTH" -> IntentResponse2(
                                    intentURI = intent,
                                    response = buildChannelRequest(quantumLeap),
                                    session = session,
                                    isNativeAuth = true,
                                    useChannelCode = true
                                )

                                "DEVICE" -> IntentResponse2(
                                    response = responseFromIntent,
                                    session = session,
                                    deviceUri = intent,
                                    isNativeAuth = false
                                )

                                else -> IntentResponse2(
                                    intentURI = intent,
                                    response = responseFromIntent,
                                    session = session,
                                    isNativeAuth = true
                                )
                            }
                        }
                    }
                } ?: return IntentResponse2(
                    intentURI = null,
                    response = PriradorResponse(
                        ResponseTypes.INITIATE,
                        JSONObject().apply {
                            put("errorCode", 500)
                            put("errorMessage", "Could not get data from intent")
                        },
                        500
                    ),
                    isNativeAuth = false
                )
            }

            is ApiResult.ErrorResult -> {
                // The error JSON is logged as the message of a new Throwable.
                Logger.logException(Throwable("${postIntentResponse.errorJson}"))

                // 500 applies only when errorJson is null; optInt returns 0 when "statusCode" is
                // absent.
                val statusCode = postIntentResponse.errorJson?.optInt("statusCode") ?: 500
                // The body is the "response" object of the error JSON, or null when that object is
                // missing.
                val priradorResponse = PriradorResponse(
                    ResponseTypes.INITIATE,
                    postIntentResponse.errorJson?.optJSONObject("response"),
                    statusCode
                )
                return IntentResponse2(
                    response = priradorResponse,
                    isNativeAuth = false
                )
            }
        }
    }

    /**
     * Order matters: polling stops and SDK state resets before the request is built, and flowType
     * must be set before makeRequest because both response builders read it.
     */
    suspend fun execute(
        statusUseCase: GetTransactionStatusUseCase,
        authRequest: AuthRequest,
        tid: String?,
        newFlowType: Int
    ): IntentResponse2 {
        statusUseCase.stopPolling()
        resetSdkState()

        flowType = newFlowType

        val json = authRequest.getRequestJson()
        val deviceIds = DeviceIdProvider.getIdJson()

        val requestBody = buildRequestBody(json, authRequest, tid, deviceIds)

        return makeRequest(requestBody)
    }
}
