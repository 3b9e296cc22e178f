package authprovider

import com.solnotra.sdk.auth.ui.model.AuthType
import com.solnotra.sdk.auth.ui.model.LoginMethod

/** One login method offered on the sign-in screen and the provider that serves it. */
data class AuthMethod(val loginMethod: LoginMethod, val authType: AuthType)
