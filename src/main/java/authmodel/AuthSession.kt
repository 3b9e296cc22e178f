package authmodel

import com.solnotra.sdk.auth.ui.model.AppName

/** What the host app tells the sign-in screens about itself and about this launch. */
data class AuthSession(
    val appLogoResId: Int,
    val appId: String,
    val appName: String,
    val tncUrl: String,
    val privacyPolicyUrl: String,
    val appKey: Boolean,
    val appVariant: AppName,
    val launchContext: AuthRequest,
    val googleSignInConfig: String? = null
)
