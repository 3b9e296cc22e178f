package config

import com.solnotra.sdk.auth.common.ScreenSource

/** One sign-in screen's launch: where it was opened from and, for a phone-number card, which card. */
data class ScreenConfig(
    val source: ScreenSource? = null,
    val verifier: String? = null,
    val cardId: String? = null,
    val cardPosition: Int? = null
)
