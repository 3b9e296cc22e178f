package config

/** How the host app set up the sign-in screens: the login screen's and the phone screen's config. */
data class AuthConfig(
    val screenConfig: ScreenConfig? = null,
    val phoneScreenConfig: ScreenConfig? = null,
    val priradorEnabled: Boolean = false
)
