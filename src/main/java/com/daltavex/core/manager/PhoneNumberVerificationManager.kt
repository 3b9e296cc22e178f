/*
 * Starts the sign-in flow of an auth SDK. startVerification picks the login methods for the
 * requested provider set, wraps event forwarding in an AnalyticsTracker and hands both to
 * launchAuth. launchAuth gathers three sets of values: the app name from resources, the terms and
 * privacy URLs from Firebase Remote Config, and the device id and auth token from the app
 * settings. It then builds an AppModule around an AuthSession whose AuthRequest carries the
 * caller's user id, session id, attempt count and screen source. The inProgress flag is public
 * state shared by all callers, and resetInProgress sets it back to false.
 */
package com.daltavex.core.manager

import android.content.Context
import android.os.Bundle
import android.util.Log

import com.daltavex.video_public.R
import com.daltavex.video_public.application.MainApplication
import com.daltavex.video_public.helpers.AnalyticsLogger
import com.daltavex.video_public.helpers.AppUtils
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.solnotra.sdk.auth.common.ScreenSource
import com.solnotra.sdk.auth.domain.model.AuthResult
import com.solnotra.sdk.auth.ui.model.AppName
import com.solnotra.sdk.auth.ui.model.AuthType
import com.solnotra.sdk.auth.ui.model.LoginMethod
import listener.AnalyticsTracker
import listener.AuthListener
import core.AppModule
import authmodel.AuthRequest
import authmodel.AuthSession
import authprovider.AuthMethod

object PhoneNumberVerificationManager {
  private const val TAG = "PhoneNumberVerificationManager"
  /**
   * Created on first access, which is the first launchAuth call, not when the object loads.
   */
  private val remoteConfig by lazy { getRemoteConfigInstance() }

  private fun getRemoteConfigInstance(): FirebaseRemoteConfig {
    return FirebaseRemoteConfig.getInstance()
  }

  var inProgress: Boolean = false

  @JvmStatic
  fun resetInProgress() {
    inProgress = false
  }

  @JvmStatic
  fun startVerification(
    context: Context?,
    loginProviders: AuthLoginProviders,
    userId: String?,
    sessionId: String?,
    attemptCount: Int?,
    screenSource: ScreenSource
  ) {
    // SINGLE_PHONE_LOGIN gives only phone login through PRIRADOR, and DEFAULT_PROVIDERS reuses the
    // shared phone, Google and Facebook list. The when covers every enum constant, so a new
    // constant needs its own branch here.
    val authMethods =
      when (loginProviders) {
        AuthLoginProviders.SINGLE_PHONE_LOGIN ->
          listOf(AuthMethod(LoginMethod.PHONE_LOGIN, AuthType.PRIRADOR))

        AuthLoginProviders.DEFAULT_PROVIDERS -> defaultAuthMethods
      }

    val authListener =
      object : AuthListener {
        override fun onAuthResult(result: AuthResult) {}
      }
    // The SDK reports each event through this tracker, and trackEvent drops any event that arrives
    // without a Bundle.
    val analyticsTracker = AnalyticsTracker { event, properties, bundle ->
      trackEvent(event, properties, bundle)
    }
    launchAuth(
      context,
      authMethods,
      authListener,
      analyticsTracker,
      userId,
      sessionId,
      attemptCount,
      screenSource
    )
  }

  private fun launchAuth(
    context: Context?,
    authMethods: List<AuthMethod>,
    authListener: AuthListener,
    analyticsTracker: AnalyticsTracker,
    userId: String?,
    sessionId: String?,
    attemptCount: Int?,
    screenSource: ScreenSource
  ) {
    // With a null context the app name becomes an empty string, so the flow still starts.
    val appNameString = context?.getString(R.string.shareTitle) ?: ""
    // Reads the currently activated Remote Config values; no fetch happens here.
    val tncUrl: String = remoteConfig.getString("tnc_url")
    val privacyPolicyUrl: String = remoteConfig.getString("privacy_policy_url")
    val appKey = AppUtils.isAppKeyEnabled(context)
    val appName = AppName.PUBLIC
    val deviceId = MainApplication.getSettings().getDeviceId()
    val authSessionData = MainApplication.getSettings().getAuthToken()
    // The builder takes the methods, listener, tracker and session, and build() assembles the
    // module from them. A null userId is sent as an empty cardId, while sessionId and attemptCount
    // pass through unchanged, null included.
    AppModule.Builder()
      .loginMethods(authMethods)
      .authListener(authListener)
      .analyticsTracker(analyticsTracker)
      .authSession(
        AuthSession(
          appLogoResId = R.drawable.ic_app_logo_verification,
          appId = "YOUR_APP_ID",
          appName = appNameString,
          tncUrl = tncUrl,
          privacyPolicyUrl = privacyPolicyUrl,
          appKey = appKey,
          appVariant = appName,
          launchContext =
            AuthRequest(
              cardId = userId ?: "",
              deviceId = deviceId,
              appAuthToken = authSessionData,
              analyticData = sessionId,
              attemptCount = attemptCount,
              screenSource = screenSource
            )
        )
      )
      .build()
  }

  /**
   * Only the Bundle is logged and forwarded to AnalyticsLogger.logRawEvent, and properties are
   * never read. An event with a null bundle produces neither a log line nor an analytics call.
   */
  private fun trackEvent(event: String, properties: Map<*, *>?, bundle: Bundle?) {
    if (bundle != null) {
      Log.d(TAG, "eventName: $event, bundle: $bundle")
      AnalyticsLogger.logRawEvent(event, bundle, true)
    }
  }

  /**
   * This is declared after startVerification, but all object properties are initialized when the
   * object first loads, so the list exists before any call. The order is phone, Google, then
   * Facebook.
   */
  private val defaultAuthMethods =
    listOf(
      AuthMethod(LoginMethod.PHONE_LOGIN, AuthType.PRIRADOR),
      AuthMethod(LoginMethod.GOOGLE_LOGIN, AuthType.FIREBASE),
      AuthMethod(LoginMethod.FACEBOOK_LOGIN, AuthType.FIREBASE),
    )

  /**
   * Chooses which login methods startVerification offers.
   */
  enum class AuthLoginProviders {
    SINGLE_PHONE_LOGIN,
    DEFAULT_PROVIDERS
  }
}
