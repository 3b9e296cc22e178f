/*
 * Each target carries only what that screen needs: nothing, an optional sign-in config, or the
 * screen state with a phone number.
 */
package events

import com.solnotra.sdk.auth.ui.viewModel.LoginScreenState

/** Where the login-methods screen goes next. */
sealed class LoginNavigation {
    object Facebook : LoginNavigation()
    object Mail : LoginNavigation()
    data class Google(val googleSignInConfig: String?) : LoginNavigation()
    /**
     * The phone number defaults to empty when none is passed.
     */
    data class Phone(val screenState: LoginScreenState, val phoneNumber: String = "") : LoginNavigation()
}
