/*
 * Drives one headless sign-in request from checks to result delivery, implementing PriradorService
 * and AuthRequest on top of a single Activity. start() checks the request against PriradorSDK's
 * merchant config and settles the OTP length. It may then show an account picker, suspending until
 * the user answers. Finally it calls processRequest, which either verifies an OTP or posts an
 * intent and passes the outcome to handleIntentResponse for launching, SNA preview, external SDK
 * sign-in or polling. Results from these flows go through invokeResponse, which resets one-tap
 * state, records an analytics event and posts the response to the callback on the main thread.
 * requestCount, isAutoReadActive, isOtpAutoRead and otpLength persist across calls on one
 * instance.
 */
package com.prirador.v2.android.sdk.main

import models.OneTapIdentity
import models.OtplessReq
import models.OtplessResponse
import models.ExternalAuthRequest
import auth.AuthRequest
import auth.IntentResponse
import auth.authorize
import utils.ApiResult
import utils.EventUtils
import utils.Logger
import ui.AccountPickerSheet
import android.app.Activity
import android.content.Context
import com.prirador.autoread.main.AutoReadSDK
import com.prirador.v2.android.sdk.dto.AuthenticationMedium
import com.prirador.v2.android.sdk.dto.PriradorChannelType
import com.prirador.v2.android.sdk.dto.ResponseTypes
import com.prirador.v2.android.sdk.network.model.ChannelConfig
import com.prirador.v2.android.sdk.network.model.Email
import com.prirador.v2.android.sdk.network.model.MerchantConfigResponse
import com.prirador.v2.android.sdk.network.model.Mobile
import com.prirador.v2.android.sdk.network.model.UserDetails
import com.prirador.v2.android.sdk.repository.UserAuthApiRepository
import com.prirador.v2.android.sdk.usecase.GetMerchantConfigUseCase
import com.prirador.v2.android.sdk.usecase.GetStateUseCase
import com.prirador.v2.android.sdk.usecase.GetTransactionStatusUseCase
import com.prirador.v2.android.sdk.usecase.PriradorTruecallerUseCase
import com.prirador.v2.android.sdk.usecase.PostIntentUseCase
import com.prirador.v2.android.sdk.usecase.SNAUseCase
import com.prirador.v2.android.sdk.usecase.VerifyCodeUseCase
import com.prirador.v2.android.sdk.usecase.VerifyOTPUseCase
import com.prirador.v2.android.sdk.utils.DeviceIdProvider
import java.lang.ref.WeakReference
import java.lang.reflect.InvocationTargetException
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.withContext
import kotlinx.coroutines.suspendCancellableCoroutine
import org.json.JSONObject

/**
 * Each instance builds its own UserAuthApiRepository from the given timeouts and log flag, and
 * every use case created below shares that one repository.
 */
internal class PriradorServiceImpl(
    private val activity: Activity,
    connectTimeout: Long,
    readTimeout: Long,
    enableLogs: Boolean,
) : PriradorService, AuthRequest {

    /**
     * Kotlin runs init blocks and property initializers in source order, so this block runs before
     * the fields below exist. The device id setup is launched on the shared companion scope, so
     * construction does not wait for it.
     */
    init {
        coroutineScope.launch {
            DeviceIdProvider.init(activity)
        }
    }

    // ── Private fields ────────────────────────────────────────────────────────
    private var responseCallback: ((OtplessResponse) -> Unit)? = null
    /**
     * Counts processRequest calls since the last ONETAP response. Together with isAutoReadActive
     * it lets a repeated start() skip the account picker (see isAutoReadRetryable).
     */
    private var requestCount = 0
    /**
     * Set when a request asks for auto-read. Cleared only when invokeResponse handles an ONETAP
     * response.
     */
    private var isAutoReadActive = false
    /**
     * Acts as a first-wins latch for the auto-read listeners. It is sent as isOTPAutoRead on the
     * next verify request and cleared at the start of every non-verify request.
     */
    private var isOtpAutoRead = false
    /**
     * -1 means no length is known. start() fills it from the request or from the channel config
     * before each request, and processRequest passes it to the intent call.
     */
    private var otpLength = -1
    /**
     * Built eagerly, because the use cases and trackEvent all send through it.
     */
    private val userAuthApiRepository = UserAuthApiRepository(
        context = activity,
        connectTimeOutInMillis = connectTimeout,
        readTimeOutInMillis = readTimeout,
        enableLogs = enableLogs
    )

    // ── Public API ────────────────────────────────────────────────────────────

    private val postIntentUseCase by lazy { PostIntentUseCase(userAuthApiRepository) }
    /**
     * Created once on first use. provideVerifyCodeUseCase returns this same instance, so every
     * verify and polling call in this class goes through one object.
     */
    private val _verifyCodeUseCase by lazy { VerifyCodeUseCase(userAuthApiRepository) }
    /**
     * A single shared instance: the observers started in init collect its result and uid flows,
     * and every verifyCode and startPolling call receives it as statusUseCase.
     */
    private val _getTransactionStatusUseCase by lazy { GetTransactionStatusUseCase(userAuthApiRepository) }
    /**
     * Given the same lazily created status use case as the observers, so status changes from OTP
     * verification reach the collectors started in init.
     */
    private val verifyOTPUseCase by lazy {
        VerifyOTPUseCase(userAuthApiRepository, provideTransactionStatusUseCase())
    }
    private val snaUseCase by lazy { SNAUseCase(userAuthApiRepository) }
    private val priradorWebAuthn by lazy { PriradorWebAuthn(activity) }
    private val getStateUseCase by lazy { GetStateUseCase(userAuthApiRepository) }
    private val getMerchantConfigUseCase by lazy { GetMerchantConfigUseCase(userAuthApiRepository) }
    /**
     * PriradorTruecallerUseCase receives this service instance itself rather than the repository.
     */
    private val trueCallerUseCase by lazy { PriradorTruecallerUseCase( this) }
    /**
     * Separate from the companion scope so the two flow collectors belong to this instance.
     * SupervisorJob keeps one failing collector from cancelling the other, and
     * CoroutineExceptionLogger logs uncaught failures instead of rethrowing them.
     */
    private val observerScope = CoroutineScope(Dispatchers.IO + SupervisorJob() + CoroutineExceptionLogger())

    /**
     * Must stay below observerScope and the lazy use cases. Init blocks run in declaration order,
     * so moving this block higher would launch collectors on an observerScope that is not yet
     * assigned.
     */
    init {
        loadFusionSdks()
        observeTransactionStatus()
        observeUidFlow()
    }

    override fun provideVerifyCodeUseCase() = _verifyCodeUseCase
    override fun provideTransactionStatusUseCase() = _getTransactionStatusUseCase

    /**
     * start() overwrites this with its own onResponse, so whichever assignment happens last
     * receives all later responses.
     */
    override fun registerResponseCallback(callback: (OtplessResponse) -> Unit) {
        responseCallback = callback
    }


    /**
     * Errors never reach onComplete. They surface as a configUnavailable response through the
     * registered callback instead.
     */
    override fun fetchState(queryParams: Map<String, String>, onComplete: Function1<OtplessResponse, Unit>) {
        getStateUseCase.fetchState(
            queryParams = queryParams,
            onComplete = onComplete,
            onError = { invokeResponse(OtplessResponse.configUnavailable()) },
            false
        )
    }

    override fun fetchMerchantConfig(
        onComplete: (MerchantConfigResponse?) -> Unit,
        queryParams: Map<String, String>
    ) {
        // A blank app id stops here before any network call. onComplete is not invoked; the caller
        // learns of the problem only through the response callback.
        if (PriradorSDK.appId.isBlank()) {
            invokeResponse(OtplessResponse.merchantIdMissing())
            return
        }
        getMerchantConfigUseCase.fetchMerchantConfig(
            queryParams = queryParams,
            onComplete = MerchantConfigCallback(onComplete, this),
            onError = { invokeResponse(OtplessResponse.configUnavailable()) },
            false
        )
    }

    /**
     * Adds token and musId to the event map only when they are non-blank. For example, token ""
     * and musId "m1" add only the musid key. An OutOfMemoryError while building, serialising or
     * sending is logged and swallowed; any other exception reaches the caller.
     */
    override fun trackEvent(eventName: String, eventParams: JSONObject, token: String?, musId: String?) {
        try {
            val eventMap = EventUtils.buildEventMap(eventName, eventParams).apply {
                if (!token.isNullOrBlank()) {
                    put("token", token)
                }
                if (!musId.isNullOrBlank()) {
                    put("musid", musId)
                }
            }
            val req = EventUtils.toJsonString(eventMap)
            userAuthApiRepository.sendEvent(req)
        } catch (e: OutOfMemoryError) {
            Logger.logError(e)
        }
    }

    // ── onNewIntent ───────────────────────────────────────────────────────────

    override suspend fun onNewIntent(map: Map<String, String>, onIntentRequestResult: (String?) -> Unit) {
        // verifyCode returns a pair. The first value is the response to deliver; the second is an
        // optional string.
        val result = provideVerifyCodeUseCase().verifyCode(
            queryParams = map,
            statusUseCase = provideTransactionStatusUseCase()
        )
        // The string is handed to onIntentRequestResult before the response goes out, so the
        // caller sees it first.
        result.second?.let { onIntentRequestResult(it) }
        invokeResponse(result.first)
    }

    // ── start() ──────────────────────────────────────────────────────────────
    override suspend fun start(
        request: OtplessReq,
        onResponse: ((OtplessResponse) -> Unit),
        onIntentRequestResult: ((OtplessResponse) -> Unit),
        onError: ((OtplessResponse) -> Unit),
    ) = coroutineScope {
        // Set before validation, so even a failed check is reported to this request's onResponse
        // rather than to an older callback.
        responseCallback = onResponse

        // STEP 1: Validate
        if (!validateRequest(request)) return@coroutineScope

        // STEP 2: Resolve OTP length
        val hasOtp = request.explicitOtpLength() != -1
        // An explicit length from the request wins. Otherwise resolveOtpLength reads the channel
        // config, and it may leave otpLength at the value from an earlier request when no OTP
        // channel matches.
        if (hasOtp) {
            otpLength = request.explicitOtpLength()
        } else {
            resolveOtpLength(
                config = PriradorSDK.merchantConfig?.channelConfig,
                medium = request.authenticationMedium()
            )
        }

        // STEP 3: Auto-read retry fast path
        if (isAutoReadRetryable()) {
            // A repeated start() while auto-read is still active goes straight to processRequest
            // without the picker. requestCount > 0 ensures that at least one earlier request ran
            // on this instance.
            processRequest(request, null, onIntentRequestResult, onError)
            return@coroutineScope
        }

        // STEP 4: Account picker when no identifier hint is given
        if (PriradorSDK.isAccountPickerEnabled && !request.skipAutoRead()) {
            // The picker is only considered when it is enabled in PriradorSDK and the request does
            // not skip auto-read. A non-blank hint bypasses it.
            val hint = request.identifierHint()
            // If an identifier hint is present, proceed directly
            val hasHint = !hint.isNullOrBlank()
            if (!hasHint) {
                // start() stays suspended here while the sheet is open. Both callbacks hold the
                // continuation and this scope, and the coroutine continues only when the
                // continuation is resumed or cancelled.
                suspendCancellableCoroutine { continuation ->
                    showAccountPicker(
                        request = request,
                        onAccountPicked = AccountPickedCallback(
                            scope = this,
                            olcRef = this@PriradorServiceImpl,
                            onIntentRequestResult = onIntentRequestResult,
                            onError = onError,
                            cont = continuation
                        ),
                        onZeroTapDeclined = AccountPickerDismissedCallback(
                            scope = this,
                            olcRef = this@PriradorServiceImpl,
                            request = request,
                            onIntentRequestResult = onIntentRequestResult,
                            onError = onError,
                            cont = continuation
                        )
                    )
                }
                // The picker callbacks carry the request on from here, so the direct
                // processRequest call below is skipped.
                return@coroutineScope
            }
        }

        // Reached when the picker is disabled, auto-read is skipped or a hint exists. No
        // identifier hint is passed on this path.
        processRequest(request, null, onIntentRequestResult, onError)
    }

    /**
     * Pairs each stored mobile (or email) with the channels of every config entry. When both
     * channelName and a channel's name are present, the normalized names must be equal and the
     * logos must also match. When either name is null, logo equality alone decides. If details or
     * its list is null, the config entry is skipped, so with no user details the result is empty.
     */
    private fun buildChannelOptions(
        configs: List<ChannelConfig>?,
        details: UserDetails?,
        isPhone: Boolean,
        channelName: String?
    ): MutableList<OneTapIdentity> {
        val temp = mutableListOf<OneTapIdentity>()
        for (config in configs ?: emptyList()) {
            if (isPhone) {
                for (m in details?.mobile ?: continue) {
                    val normalizedChannelName = channelName?.let(EventUtils::normalizeName)
                    for (c in config.channel ?: emptyList()) {
                        val channelNameFromConfig = c.name?.let(EventUtils::normalizeName)
                        if (channelNameFromConfig != null && normalizedChannelName != null) {
                            if (channelNameFromConfig == normalizedChannelName) {
                                // The name matched but the logos differ, so only this channel is
                                // skipped and the loop moves to the next one.
                                if (m.logo != c.logo) {
                                    continue
                                }
                                temp.add(
                                    OneTapIdentity(
                                        name = m.name,
                                        value = m.value,
                                        uiId = m.uiId,
                                        logo = m.logo
                                    )
                                )
                            }
                        } else if (m.logo == c.logo) {
                            // Neither side has a name to compare, so a matching logo alone admits
                            // the identity.
                            temp.add(
                                OneTapIdentity(
                                    name = m.name,
                                    value = m.value,
                                    uiId = m.uiId,
                                    logo = m.logo
                                )
                            )
                        }
                    }
                }
            } else {
                // Mirrors the mobile branch step for step, reading details.email instead of
                // details.mobile.
                for (m in details?.email ?: continue) {
                    val normalizedChannelName = channelName?.let(EventUtils::normalizeName)
                    for (c in config.channel ?: emptyList()) {
                        val channelNameFromConfig = c.name?.let(EventUtils::normalizeName)
                        if (channelNameFromConfig != null && normalizedChannelName != null) {
                            if (channelNameFromConfig == normalizedChannelName) {
                                if (m.logo != c.logo) {
                                    continue
                                }
                                temp.add(
                                    OneTapIdentity(
                                        name = m.name,
                                        value = m.value,
                                        uiId = m.uiId,
                                        logo = m.logo
                                    )
                                )
                            }
                        } else if (m.logo == c.logo) {
                            temp.add(
                                OneTapIdentity(
                                    name = m.name,
                                    value = m.value,
                                    uiId = m.uiId,
                                    logo = m.logo
                                )
                            )
                        }
                    }
                }
            }
        }
        return temp
    }
    /**
     * Verify requests skip intent posting: their params are copied, given isOTPAutoRead as "true"
     * or "false", and sent to verifyOTPUseCase, whose result goes through invokeResponse.
     */
    private suspend fun processRequest(
    request: OtplessReq,
    identifierHint: String?,
    onIntentRequestResult: ((OtplessResponse) -> Unit),
    onError: ((OtplessResponse) -> Unit)
    ) {
        // Incremented for every request, verify included. After the first request,
        // isAutoReadRetryable depends only on isAutoReadActive.
        requestCount++
        if (request.isVerifyRequest()) {
            val params = request.requestParams().toMutableMap()
            params["isOTPAutoRead"] = isOtpAutoRead.toString()
            verifyOTPUseCase.execute(
                queryParams = params,
                onResult = { invokeResponse(it) }
            )
            return
        }
        // Cleared before a new intent, so the next verify reports only an OTP auto-read that
        // happened after this request.
        isOtpAutoRead = false
        if (request.isAutoReadRequested()) {
            isAutoReadActive = true
            // The auto-read listeners are registered on the main dispatcher, and the intent call
            // that follows continues on the caller's context.
            withContext(Dispatchers.Main) {
                initializeAutoReadSDK(activity)
            }
        }

        // otpLength from start() goes in as explicitOtpLength; it is -1 when no length was found.
        val result = postIntentUseCase.execute(
            statusUseCase = provideTransactionStatusUseCase(),
            request = request,
            identifierHint = identifierHint,
            explicitOtpLength = otpLength
        )
        // How long processRequest takes depends on this call. A NoIntent result keeps it suspended
        // while polling runs, but a Success result returns right after launching.
        handleIntentResponse(result, request, onError, onIntentRequestResult)
    }

    // ── Private helpers ───────────────────────────────────────────────────────

    private fun validateRequest(request: OtplessReq): Boolean {
        // Guard: SDK not initialised or no merchant config
        if (PriradorSDK.appId.isBlank() || PriradorSDK.merchantConfig == null) {
            invokeResponse(OtplessResponse.configUnavailable())
            return false
        }

        // MFA-enabled merchants are rejected outright. Each failing check sends its response
        // through invokeResponse before returning false, so start() needs no error path of its
        // own.
        if (PriradorSDK.merchantConfig?.isMFAEnabled == true) {
            invokeResponse(OtplessResponse.mfaNotSupported())
            return false
        }

        // Guard: no account context available
        if (!request.hasCountryCode()
            && request.channelType() == null
            && request.identifierHint().isNullOrBlank()
            && !request.isEmailFlow()
        ) {
            // A request with no country code, no channel type, no identifier hint and no email
            // flow has no account to authenticate.
            invokeResponse(OtplessResponse.accountRequired(request))
            return false
        }

        // Guard: channel not enabled for this merchant
        val channelEnabled = when (request.authenticationMedium()) {
            // PHONE and EMAIL check the channel names stored on PriradorSDK. OAUTH checks the
            // request's own channel, looking only at MOBILE configs for WHATSAPP and TRUECALLER
            // and only at other configs for every remaining channel.
            AuthenticationMedium.PHONE     -> isChannelEnabled(PriradorSDK.phoneChannelName,                 isPhone = true)
            AuthenticationMedium.EMAIL     -> isChannelEnabled(PriradorSDK.emailChannelName,                 isPhone = false)
            AuthenticationMedium.OAUTH     -> isChannelEnabled(
                request.channelType()?.channelName() ?: "",
                isPhone = request.channelType() == PriradorChannelType.WHATSAPP
                        || request.channelType() == PriradorChannelType.TRUECALLER
            )
            AuthenticationMedium.WEB_AUTHN -> {
                // A missing flag counts as enabled; only an explicit false blocks WebAuthn.
                PriradorSDK.merchantConfig?.merchant?.config?.isWebauthnEnabled != false
            }
            else                           -> true
        }
        if (!channelEnabled) {
            // This is the label placed in methodNotEnabled. For OAUTH and any other medium it is
            // the channel enum name, or an empty string when the request has no channel type.
            val name = when (request.authenticationMedium()) {
                AuthenticationMedium.PHONE     -> "phone"
                AuthenticationMedium.EMAIL     -> "email"
                AuthenticationMedium.WEB_AUTHN -> "WebAuthn"
                else                           -> request.channelType()?.name ?: ""
            }
            invokeResponse(OtplessResponse.methodNotEnabled(name))
            return false
        }

        // All validation passed
        return true
    }

    /**
     * Every path ends in one of three outcomes: onAccountPicked is called directly for a stored
     * identity that matches exactly, the picker sheet is shown, or onZeroTapDeclined is called,
     * including when the merchant config or the stored list is missing.
     */
    private fun showAccountPicker(
        request: OtplessReq,
        onAccountPicked: (OneTapIdentity) -> Unit,
        onZeroTapDeclined: () -> Unit
    ) {
        val config = PriradorSDK.merchantConfig ?: run { onZeroTapDeclined(); return }

        when (request.isPhoneFlow()) {
            true -> {
                val mobiles = config.userDetails?.mobile
                if (mobiles.isNullOrEmpty()) { onZeroTapDeclined(); return }

                if (request.hasCountryCode()) {
                    // Builds the stored form by dropping a leading + from the country code. For
                    // example, "+1" and "5551234567" become "15551234567", which must equal a
                    // stored mobile value exactly or the flow is declined.
                    if (!selectMatchingIdentity(
                            value = "${request.countryCode()?.removePrefix("+")}${request.phoneNumber()}",
                            mobiles = config.userDetails?.mobile,
                            emails = null,
                            onAccountPicked = onAccountPicked,
                        )) onZeroTapDeclined()

                    return
                }

                val validAccounts = buildChannelOptions(
                    configs = config.channelConfig,
                    details = config.userDetails,
                    isPhone = true,
                    channelName = request.channelType()?.name
                )

                if (validAccounts.isEmpty()) { onZeroTapDeclined(); return }

                // Pass previously used valid accounts to bottom sheet
                val accounts: MutableList<OneTapIdentity> = validAccounts.apply {
                    // Appends a final entry whose value is "Use another account", with an empty
                    // name and uiId and no logo, after the matched identities.
                    add(OneTapIdentity("", "Use another account", "", null))
                }

                AccountPickerSheet.Companion.showPicker(
                    activity = activity,
                    onAccountPicked = onAccountPicked,
                    accounts = accounts,
                    onZeroTapDeclined = onZeroTapDeclined
                )
            }
            false -> {
                // This branch rereads userDetails from PriradorSDK rather than from the captured
                // config.
                val emails = PriradorSDK.merchantConfig?.userDetails?.email
                // An empty or missing email list declines at once, before any match or sheet.
                if (emails.isNullOrEmpty()) { onZeroTapDeclined(); return }

                if (request.isEmailFlow()) {
                    // The email given on the request must equal a stored email value exactly. A
                    // null email is compared as an empty string.
                    if (!selectMatchingIdentity(
                            value = request.emailValue() ?: "",
                            mobiles = null,
                            emails = PriradorSDK.merchantConfig?.userDetails?.email,
                            onAccountPicked = onAccountPicked
                        )) onZeroTapDeclined()
                    return
                }

                val validAccounts = buildChannelOptions(
                    configs = config.channelConfig,
                    details = PriradorSDK.merchantConfig?.userDetails,
                    isPhone = false,
                    channelName = request.channelType()?.name
                )

                if (validAccounts.isEmpty()) { onZeroTapDeclined(); return }

                // Pass previously used valid accounts to bottom sheet
                val accounts: MutableList<OneTapIdentity> = validAccounts.apply {
                    add(OneTapIdentity("", "Use another account", "", null))
                }
                AccountPickerSheet.Companion.showPicker(
                    activity = activity,
                    onAccountPicked = onAccountPicked,
                    accounts = accounts,
                    onZeroTapDeclined = onZeroTapDeclined
                )
            }
        }
    }

    /**
     * Mobiles are searched before emails, and the first exact value match is passed to
     * onAccountPicked. The method returns false without calling anything when nothing matches or
     * both lists are null.
     */
    private fun selectMatchingIdentity(
        value: String,
        mobiles: List<Mobile>?,
        emails: List<Email>?,
        onAccountPicked: (OneTapIdentity) -> Unit
    ): Boolean {
        mobiles?.forEach {
            if (it.value == value) {
                onAccountPicked(it.toOneTapIdentity())
                return true
            }
        }
        emails?.forEach {
            if (it.value == value) {
                onAccountPicked(it.toOneTapIdentity())
                return true
            }
        }
        return false
    }

    private fun isAutoReadRetryable() = requestCount > 0 && isAutoReadActive

    /**
     * Starts three listeners: SMS, WhatsApp zero-tap and WhatsApp one-tap, each logging a start
     * event first. isOtpAutoRead is the shared latch. The first listener to deliver an OTP sets it
     * and sends one OTP_AUTO_READ response with status 200, and callbacks after that return
     * immediately.
     */
    private fun initializeAutoReadSDK(context: Context) {
        // SMS Channel Auto-Read
        emitSimpleEvent("native_sms_otp_autoread_start_android_headless_sdk")
        AutoReadSDK.startSmsAutoRead(context) {
            if (isOtpAutoRead) return@startSmsAutoRead
            if (it.otp != null) {
                emitSimpleEvent("native_sms_otp_autoread_success")
                Logger.log("Received OTP from SMS")
                isOtpAutoRead = true
                val data = JSONObject().apply { put("otp", it.otp) }
                invokeResponse(OtplessResponse(ResponseTypes.OTP_AUTO_READ, data, 200))
            }else{
                val errorData = JSONObject().apply {
                    put("errorMessage", it.errorMessage ?: "Failed for unknown reason")
                }
                trackEvent("native_sms_otp_autoread_unknown_error", errorData)
            }
            // The SMS listener stops auto-read after every callback, success or error, whereas the
            // WhatsApp listeners call stopAutoRead only when they deliver an OTP.
            AutoReadSDK.stopAutoRead()
        }

        // WhatsApp Channel Auto-Read - ZeroTap
        emitSimpleEvent("native_whatsapp_otp_autoread_start_android_headless_sdk_zerotap")
        AutoReadSDK.startWhatsAppZeroTapAutoRead(context) {
            if (isOtpAutoRead) return@startWhatsAppZeroTapAutoRead
            if (it.otp != null) {
                emitSimpleEvent("native_whatsapp_otp_autoread_success")
                isOtpAutoRead = true
                AutoReadSDK.stopAutoRead()
                val data = JSONObject().apply { put("otp", it.otp) }
                invokeResponse(OtplessResponse(ResponseTypes.OTP_AUTO_READ, data, 200))
            }else{
                val errorData = JSONObject().apply {
                    put("errorMessage", it.errorMessage ?: "Failed for unknown reason")
                }
                trackEvent("native_whatsapp_otp_autoread_error", errorData)
            }
        }

        // WhatsApp Channel Auto-Read - OneTap
        emitSimpleEvent("native_whatsapp_otp_autoread_start_android_headless_sdk_onetap")
        AutoReadSDK.startWhatsAppOneTapAutoRead(context) {
            if (isOtpAutoRead) return@startWhatsAppOneTapAutoRead
            if (it.otp != null) {
                emitSimpleEvent("native_whatsapp_otp_autoread_success")
                isOtpAutoRead = true
                AutoReadSDK.stopAutoRead()
                val data = JSONObject().apply { put("otp", it.otp) }
                invokeResponse(OtplessResponse(ResponseTypes.OTP_AUTO_READ, data, 200))
            }else{
                val errorData = JSONObject().apply {
                    put("errorMessage", it.errorMessage ?: "Failed for unknown reason")
                }
                trackEvent("native_whatsapp_otp_autoread_error", errorData)
            }
        }
    }

    /**
     * isPhone true scans only MOBILE configs, false scans only the others, and null scans all.
     * Matching is by substring of the configured channel name, so "WHATSAPP" matches a channel
     * named "WHATSAPP_OTP", and an empty channelName matches any channel because every string
     * contains "". FACEBOOK_SDK and GOOGLE_SDK map onto FACEBOOK and GMAIL or GOOGLE channels, and
     * a match also marks the external SDK as enabled on PriradorSDK.
     */
    private fun isChannelEnabled(channelName: String, isPhone: Boolean?): Boolean {
        PriradorSDK.merchantConfig?.channelConfig.orEmpty().forEach { config ->
            if (isPhone == true  && config.identifierType != "MOBILE") return@forEach
            if (isPhone == false && config.identifierType == "MOBILE")  return@forEach
            config.channel.orEmpty().forEach { channel ->
                if (channelName == "FACEBOOK_SDK" && channel.name?.contains("FACEBOOK") == true) {
                    PriradorSDK.updateExternalSdkEnabled(true); return true
                }
                if (channelName == "GOOGLE_SDK"
                    && (channel.name?.contains("GMAIL")  == true
                            || channel.name?.contains("GOOGLE") == true)
                ) {
                    PriradorSDK.updateExternalSdkEnabled(true); return true
                }
                if (channel.name?.contains(channelName) == true) return true
            }
        }
        return false
    }

    private suspend fun handleIntentResponse(
        intentResponse: IntentResponse,
        request: OtplessReq,
        onError: ((OtplessResponse) -> Unit),
        onIntentRequestResult: ((OtplessResponse) -> Unit)
    ) = supervisorScope {
        // supervisorScope waits for its own children, so only work launched inside it delays the
        // return, and a failing child does not cancel the others.
        when (intentResponse) {
            is IntentResponse.NoIntent -> {
                // A child of supervisorScope, so handleIntentResponse, and with it processRequest
                // and start(), stays suspended until this polling finishes.
                launch {
                    provideVerifyCodeUseCase().startPolling(statusUseCase = provideTransactionStatusUseCase())
                }
            }
            is IntentResponse.Success -> {
                if (intentResponse.isSnaIntent) {
                    // The isSnaIntent flag requires enableSnaRequest to be present. The preview
                    // callback passes its result to onIntentRequestResult before polling is
                    // scheduled.
                    snaUseCase.previewSnaIntent(
                        request = intentResponse.enableSnaRequest!!,
                        ctx = activity
                    ) {
                        onIntentRequestResult(it)
                        // Polling starts 1000 ms after the preview callback. It runs on the
                        // companion scope, outside this supervisorScope, so the method does not
                        // wait for it.
                        coroutineScope.launch {
                            delay(1000)
                            provideVerifyCodeUseCase().startPolling(statusUseCase = provideTransactionStatusUseCase())
                        }
                    }
                } else {
                    // Category "tc" selects TRUECALLER_REQ_CODE. Any other category, or a null
                    // postIntentResponse, selects PRIRADOR_REQ_CODE.
                    val resultCode = if (intentResponse.postIntentResponse?.category == "tc") {
                        TRUECALLER_REQ_CODE
                    } else {
                        PRIRADOR_REQ_CODE
                    }
                    priradorWebAuthn.launchIntent(
                        intent = intentResponse.intent,
                        resultCode = resultCode,
                        onIntentOpenFailed = {
                            onError(buildIntentLaunchError(it))
                        }
                    )
                    // Launched on the companion scope rather than as a child, so the method
                    // returns as soon as the intent is launched. After 3000 ms a Google or Meta
                    // flow starts external SDK auth; any other flow starts polling after a further
                    // 3000 ms, 6000 ms after launch.
                    coroutineScope.launch {
                        delay(3000)
                        when {
                            intentResponse.postIntentResponse?.isGoogleFlow() == true -> {
                                startExternalSdkAuth(
                                    request = GoogleAuthRequest(
                                        requestParams = request.requestParams()
                                    ),
                                    onIntentRequestResult = onIntentRequestResult
                                )
                            }
                            intentResponse.postIntentResponse?.isMetaFlow() == true -> {
                                startExternalSdkAuth(
                                    request = MetaAuthRequest(
                                        requestParams = request.requestParams(),
                                        authRequest = request
                                    ),
                                    onIntentRequestResult = onIntentRequestResult
                                )
                            }
                            else -> {
                                delay(3000)
                                provideVerifyCodeUseCase().startPolling(statusUseCase = provideTransactionStatusUseCase())
                            }
                        }
                    }
                }
            }
            is IntentResponse.Failure -> {
                onError(intentResponse.priradorResponse)
            }
        }
    }

    /**
     * Reports a failed intent launch as an INITIATE response with errorCode "9001", status 500 and
     * the reason from the launcher appended to the message.
     */
    private fun buildIntentLaunchError(reason: String) = OtplessResponse(
        responseType = ResponseTypes.INITIATE,
        jsonResponse = JSONObject().apply {
            put("errorCode", "9001")
            put("errorMessage", "Could not launch the provided intent: $reason")
        },
        statusCode = 500
    )

    /**
     * PHONE maps to MOBILE and EMAIL to EMAIL; any other medium resets otpLength to -1. Types and
     * names are compared in upper case. Every OTP or OTP_LINK channel in a matching config
     * overwrites otpLength, so the last one wins, and a missing length writes -1. Example: a
     * MOBILE config with OTP (6) then OTP_LINK (4) leaves 4.
     */
    private fun resolveOtpLength(
        config: List<ChannelConfig>?,
        medium: AuthenticationMedium?
    ) {
        val identifierType = when (medium) {
            AuthenticationMedium.PHONE -> "MOBILE"
            AuthenticationMedium.EMAIL -> "EMAIL"
            else                       -> "NONE"
        }
        if (identifierType == "NONE") {
            otpLength = -1
            return
        }

        config.orEmpty().forEach {
            if (it.identifierType?.uppercase() == identifierType) {
                it.channel.orEmpty().forEach { channel ->
                    if (channel.name?.uppercase() == "OTP" ||
                        channel.name?.uppercase() == "OTP_LINK") {
                        otpLength = channel.otpLength ?: -1
                    }
                }
            }
        }
    }

    /**
     * Routes an external SDK intent through the appropriate authentication flow
     * based on [request] type.
     */
    private suspend fun startExternalSdkAuth(
        request: ExternalAuthRequest,
        onIntentRequestResult: (OtplessResponse) -> Unit,
    ) = coroutineScope {
        // Both branches call the optional fusion module first, then verify with the request
        // params. The response is delivered and polling started only when verifyCode returns a
        // second value; otherwise this method delivers nothing.
        when (request) {
            is GoogleAuthRequest -> {
                try {
                    // Reads the Kotlin object's INSTANCE field and calls getGoogleCredentialSdk
                    // with the activity. Only the five reflection exceptions caught below are
                    // logged; in each of those cases verification still runs.
                    val fusionClass =
                        Class.forName("com.prirador.fusiongoogle.GoogleFusionManager")
                    val instance =
                        fusionClass.getField("INSTANCE").get(null)
                    fusionClass.getMethod("getGoogleCredentialSdk", Context::class.java)
                        .invoke(instance, activity)
                } catch (e: ClassNotFoundException) {
                    Logger.logException(e)
                } catch (e: NoSuchFieldException) {
                    Logger.logException(e)
                } catch (e: IllegalAccessException) {
                    Logger.logException(e)
                } catch (e: NoSuchMethodException) {
                    Logger.logException(e)
                } catch (e: InvocationTargetException) {
                    Logger.logException(e)
                }
                val verifyResult = provideVerifyCodeUseCase().verifyCode(
                    queryParams = request.requestParams,
                    statusUseCase = provideTransactionStatusUseCase()
                )
                verifyResult.second?.let { token ->
                    onIntentRequestResult(verifyResult.first)
                    provideVerifyCodeUseCase().startPolling(statusUseCase = provideTransactionStatusUseCase())
                }
            }
            is MetaAuthRequest -> {
                // The callback is wrapped in a WeakReference and invoked only if get() still
                // returns it. Polling starts either way once verifyCode yields a second value.
                val requestCallbackRef =
                    WeakReference(onIntentRequestResult)
                try {
                    // Same reflective pattern as the Google branch, but it calls
                    // getFacebookSignInSdk, which takes an Activity rather than a Context.
                    val fusionClass =
                        Class.forName("com.prirador.fusionmeta.MetaFusionManager")
                    val instance =
                        fusionClass.getField("INSTANCE").get(null)
                    fusionClass.getMethod("getFacebookSignInSdk", Activity::class.java)
                        .invoke(instance, activity)
                } catch (e: ClassNotFoundException) {
                    Logger.logException(e)
                } catch (e: NoSuchFieldException) {
                    Logger.logException(e)
                } catch (e: IllegalAccessException) {
                    Logger.logException(e)
                } catch (e: NoSuchMethodException) {
                    Logger.logException(e)
                } catch (e: InvocationTargetException) {
                    Logger.logException(e)
                }

                val metaVerifyResult = provideVerifyCodeUseCase().verifyCode(
                    queryParams = request.requestParams,
                    statusUseCase = provideTransactionStatusUseCase()
                )
                metaVerifyResult.second?.let { token ->
                    requestCallbackRef.get()?.invoke(metaVerifyResult.first)
                    provideVerifyCodeUseCase().startPolling(statusUseCase = provideTransactionStatusUseCase())
                }
            }
        }
    }

    /**
     * Called once from init. Each module is tried in its own try block, so a missing Google fusion
     * class does not stop the Meta one from loading.
     */
    private fun loadFusionSdks() {
        try {
            val fusionClass =
                Class.forName("com.prirador.fusiongoogle.GoogleFusionManager")
            val instance =
                fusionClass.getField("INSTANCE")
                    .get(null)
            fusionClass.getMethod("getGoogleCredentialSdk", Context::class.java)
                .invoke(instance, activity)
        } catch (e: ClassNotFoundException) {
            Logger.logException(e)
        } catch (e: NoSuchFieldException) {
            Logger.logException(e)
        } catch (e: IllegalAccessException) {
            Logger.logException(e)
        } catch (e: NoSuchMethodException) {
            Logger.logException(e)
        } catch (e: InvocationTargetException) {
            Logger.logException(e)
        }
        try {
            val fusionClass =
                Class.forName("com.prirador.fusionmeta.MetaFusionManager")
            val instance =
                fusionClass.getField("INSTANCE")
                    .get(null)
            fusionClass.getMethod("getFacebookSignInSdk", Activity::class.java)
                .invoke(instance, activity)
        } catch (e: ClassNotFoundException) {
            Logger.logException(e)
        } catch (e: NoSuchFieldException) {
            Logger.logException(e)
        } catch (e: IllegalAccessException) {
            Logger.logException(e)
        } catch (e: NoSuchMethodException) {
            Logger.logException(e)
        } catch (e: InvocationTargetException) {
            Logger.logException(e)
        }
    }

    /**
     * Collects the status use case's result flow for as long as observerScope lives. Each emission
     * goes to a TransactionStatusCollector bound to this instance.
     */
    private fun observeTransactionStatus() {
        observerScope.launch {
            provideTransactionStatusUseCase().result.collect(TransactionStatusCollector(this@PriradorServiceImpl))
        }
    }

    /**
     * Runs alongside the status collector in its own coroutine, so a failure in one leaves the
     * other running.
     */
    private fun observeUidFlow() {
        observerScope.launch {
            provideTransactionStatusUseCase().uid.collect(UidCollector)
        }
    }

    /**
     * Most results pass through here. Code 9110 is dropped before any reset, event or callback. An
     * ONETAP response clears the auto-read flags, requestCount and PriradorSDK's one-tap state, so
     * the next start() can show the picker again.
     */
    private fun invokeResponse(response: OtplessResponse) {
        if (response.getCode() == 9110) return
        if (response.responseType() == ResponseTypes.ONETAP) {
            isAutoReadActive = false
            isOtpAutoRead = false
            requestCount = 0
            PriradorSDK.resetOneTap()
        }
        // Codes 9103, 9104 and 9100 are recorded under native_headless_timeout with the current
        // request's JSON, or an empty object when there is none. All other codes go through
        // EventUtils.handleResponse.
        if (response.getCode() != 9103 && response.getCode() != 9104 && response.getCode() != 9100) {
            EventUtils.handleResponse(response) { params, token, musId ->
                trackEvent("native_response_headless_sdk", params, token, musId)
            }
        } else {
            val params = PriradorSDK.currentRequest?.toJson() ?: JSONObject()
            trackEvent("native_headless_timeout", params)
        }

        // Delivery is posted to the main dispatcher and reads responseCallback only when it runs,
        // so a callback replaced in between receives the response. With no callback set, the
        // response is only logged as an error.
        coroutineScope.launch(Dispatchers.Main) {
            val callback = responseCallback
            if (callback == null) {
                val error = "Cannot invoke response because response callback is not set. " +
                        "Please set the response callback to receive responses."
                Logger.logError(Throwable(error))
                return@launch
            }
            Logger.log(response.toString())
            callback(response)
        }
    }

    private fun emitSimpleEvent(name: String) {
        trackEvent(name, JSONObject())
    }

    /**
     * Runs the passkey authorize step against priradorWebAuthn and hands its ApiResult to
     * handlePasskeyResponse unchanged.
     */
    private suspend fun authorizeViaPasskey(
        request: String,
        transactionId: String,
        updateToken: (String?) -> Unit
    ) {
        val result = authorize(request, priradorWebAuthn)
        handlePasskeyResponse(transactionId, result, updateToken)
    }

    private suspend fun handlePasskeyResponse(
        transactionId: String,
        result: ApiResult<String>,
        updateToken: (String?) -> Unit
    ) {
        when (result) {
            is ApiResult.SuccessResult -> {
                // A successful result with a null value ends here silently: nothing is verified
                // and no response is sent.
                val responseToken = result.value ?: return
                // The response token and transactionId go into the verify params. The second value
                // of the pair is passed to updateToken only when it is non-null, before the
                // response is delivered.
                val res = provideVerifyCodeUseCase().verifyCode(
                    queryParams = PriradorSDK.buildVerifyCodeParams("", responseToken, transactionId),
                    statusUseCase = provideTransactionStatusUseCase()
                )
                res.second?.apply {
                    updateToken(res.second)
                }
                invokeResponse(res.first)
            }
            is ApiResult.ErrorResult -> invokeResponse(
                OtplessResponse(
                    responseType = ResponseTypes.INITIATE,
                    jsonResponse = result.errorData(),
                    statusCode = 500
                )
            )
        }
    }

    companion object {
        /**
         * Companion-level, so one scope serves every instance. Work launched here outlives the
         * call that started it.
         */
        val coroutineScope = CoroutineScope(
            Dispatchers.IO + SupervisorJob() + CoroutineExceptionLogger()
        )
    }

    /**
     * Installed in both scopes, so an uncaught failure in a launched coroutine is logged by its
     * message only and goes no further.
     */
    private class CoroutineExceptionLogger : AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            Logger.log("CoroutineException: ${exception.message}")
        }
    }
}
