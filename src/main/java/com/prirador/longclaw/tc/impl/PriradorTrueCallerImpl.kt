/*
 * Connects the Truecaller OAuth SDK to the PriradorTrueCaller interface using a verifier and a
 * code challenge derived from it. initTrueCaller stores the scope callback and configures TcSdk.
 * getVerificationCode then sets the challenge, scopes and state on the SDK, starts authorization
 * on the main thread, and awaits the result from the listener's startAuthentication. The SDK
 * callbacks convert their arguments and forward them to the same listener.
 * setTrueCallerResultListener must run before getVerificationCode or any callback, because the
 * listener is lateinit.
 */
package com.prirador.longclaw.tc.impl

import android.content.Context
import android.content.Intent
import android.util.Base64

import androidx.fragment.app.FragmentActivity

import com.prirador.longclaw.tc.OTOAuthData
import com.prirador.longclaw.tc.OTOAuthError
import com.prirador.longclaw.tc.OTScopeRequest
import com.prirador.longclaw.tc.PriradorTrueCaller
import com.prirador.longclaw.tc.PriradorTruecallerRequest
import com.prirador.longclaw.tc.TrueCallerResultListener
import com.truecaller.android.sdk.oAuth.TcOAuthCallback
import com.truecaller.android.sdk.oAuth.TcOAuthData
import com.truecaller.android.sdk.oAuth.TcOAuthError
import com.truecaller.android.sdk.oAuth.TcSdk
import com.truecaller.android.sdk.oAuth.TcSdkOptions

import java.io.UnsupportedEncodingException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.security.SecureRandom

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PriradorTrueCallerImpl : PriradorTrueCaller, TcOAuthCallback {

    /**
     * Created once per instance on first access, so codeVerifier and every challenge hashed from
     * it stay consistent; 64 random bytes encode to 86 URL-safe characters without padding.
     */
    private val verifier by lazy {
        val sr = SecureRandom()
        val code = ByteArray(64)
        sr.nextBytes(code)
        Base64.encodeToString(code, Base64.NO_PADDING or Base64.NO_WRAP or Base64.URL_SAFE)
    }

    private lateinit var trueCallerResultListener: TrueCallerResultListener
    private var otScopeCallback: (() -> OTScopeRequest)? = null

    /**
     * Only non-null request fields reach the builder, so absent fields keep the SDK defaults; this
     * object is registered as the SDK callback.
     */
    private fun makeTrueCallerOption(context: Context, request: PriradorTruecallerRequest): TcSdkOptions {
        val builder = TcSdkOptions.Builder(context, this)
        request.footerType?.let {
            builder.footerType(getFooterType(it))
        }
        request.shape?.let {
            builder.buttonShapeOptions(getButtonShape(it))
        }
        request.verifyOption?.let {
            builder.sdkOptions(getVerifyOption(it))
        }
        request.heading?.let {
            builder.consentHeadingOption(getConsentHeading(it))
        }
        request.loginPrefixText?.let {
            builder.loginTextPrefix(getLoginTextPrefix(it))
        }
        request.ctaText?.let {
            builder.ctaText(getCtaText(it))
        }
        request.buttonColor?.let {
            // Colors are narrowed with toInt() before they are passed on.
            builder.buttonColor(it.toInt())
        }
        request.buttonTextColor?.let {
            builder.buttonTextColor(it.toInt())
        }
        return builder.build()
    }

    override val codeVerifier: String
        get() = verifier

    override suspend fun getVerificationCode(state: String): Pair<java.lang.Exception?, Pair<OTOAuthError, OTOAuthData>?> {
        // Returns an exception and no data when initTrueCaller never supplied a callback or
        // clear() has removed it.
        val scopeRequest = otScopeCallback?.invoke()
            ?: return Pair(Exception("Scope request is not assigned"), null)
        // code challenge: URL-safe Base64 of the SHA-256 digest of the code verifier
        val codeChallengeString = try {
            val bytes = verifier.toByteArray(charset("US-ASCII"))
            val messageDigest = MessageDigest.getInstance("SHA-256")
            messageDigest.update(bytes)
            val digestBytes = messageDigest.digest()
            Base64.encodeToString(digestBytes, Base64.NO_WRAP or Base64.NO_PADDING or Base64.URL_SAFE)
        } catch (e: NoSuchAlgorithmException) {
            null
        } catch (e: UnsupportedEncodingException) {
            null
        }
        // If hashing threw either caught exception, the challenge is null, authorization never
        // starts, and the result is a pair of nulls.
        codeChallengeString?.let {
            TcSdk.getInstance().setCodeChallenge(it)
            TcSdk.getInstance()
                .setOAuthScopes(scopeRequest.list.map { scope-> scope.scope }.toTypedArray())
            TcSdk.getInstance().oAuthState = state
            // The authorization launch runs on the main dispatcher; execution then resumes in the
            // caller's context for the await.
            withContext(Dispatchers.Main) {
                when (scopeRequest) {
                    is OTScopeRequest.ActivityRequest -> {
                        TcSdk.getInstance().getAuthorizationCode(scopeRequest.activity)
                    }
                    is OTScopeRequest.FragmentRequest -> {
                        TcSdk.getInstance().getAuthorizationCode(scopeRequest.fragment)
                    }
                }
            }
            // Suspends until the listener's deferred completes; it throws
            // UninitializedPropertyAccessException if no listener was set.
            return Pair(null, trueCallerResultListener.startAuthentication().await())
        }
        return Pair(null, null)
    }

    override fun setTrueCallerResultListener(listener: TrueCallerResultListener) {
        this.trueCallerResultListener = listener
    }

    override fun clear() {
        // After this, getVerificationCode returns early with the missing-scope exception until
        // initTrueCaller runs again.
        otScopeCallback = null
        TcSdk.clear()
    }

    override fun initTrueCaller(
        context: Context,
        request: PriradorTruecallerRequest,
        scopeCallback: (() -> OTScopeRequest)
    ): Boolean {
        otScopeCallback = scopeCallback
        // TcSdk.init must come before any getInstance call; the locale is applied only when the
        // OAuth flow reports usable.
        TcSdk.init(makeTrueCallerOption(context, request))
        val isSdkUsable = TcSdk.getInstance().isOAuthFlowUsable
        if (isSdkUsable) {
            request.locale?.let {
                TcSdk.getInstance().setLocale(it)
            }
        }
        return isSdkUsable
    }

    override fun onActivityResult(
        activity: FragmentActivity,
        requestCode: Int,
        resultCode: Int,
        intent: Intent?
    ): Boolean {
        // Returns the SDK's answer, which is true when it consumed this activity result.
        return TcSdk.getInstance()
            .onActivityResultObtained(activity, requestCode, resultCode, intent)
    }

    override fun onFailure(tcOAuthError: TcOAuthError) {
        trueCallerResultListener.onFailure(makeTcOAuthError(tcOAuthError))
    }

    override fun onSuccess(tcOAuthData: TcOAuthData) {
        trueCallerResultListener.onSuccess(makeTcOAuthData(tcOAuthData))
    }

    override fun onVerificationRequired(e: TcOAuthError?) {
        // A null error reaches the listener as null rather than being converted.
        trueCallerResultListener.onVerificationRequired(e?.let { makeTcOAuthError(it) })
    }
}
