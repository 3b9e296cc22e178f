package socialevent

import com.solnotra.sdk.auth.ui.screen.loginWithPhoneNumber.components.SocialProvider

/** A tap on the login screen's social sign-in buttons. */
sealed class SocialLoginEvent {
    data class ProviderSelected(val provider: SocialProvider) : SocialLoginEvent()
}
