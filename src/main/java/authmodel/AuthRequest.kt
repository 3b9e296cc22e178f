package authmodel

import com.solnotra.sdk.auth.common.ScreenSource

/** The launch context of one sign-in: who asks, from which screen, and how often so far. */
data class AuthRequest(
    val cardId: String,
    val deviceId: String?,
    val appAuthToken: String?,
    val analyticData: String?,
    val attemptCount: Int?,
    val screenSource: ScreenSource
)
