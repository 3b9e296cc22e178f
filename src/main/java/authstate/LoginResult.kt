package authstate

import com.solnotra.sdk.auth.domain.model.AuthResult

/** Where a sign-in from the phone-number login screen stands. */
sealed class LoginResult {
    object Idle : LoginResult()
    object Loading : LoginResult()
    data class Success(val result: AuthResult) : LoginResult()
    /** [errorKey]: a string resource name, or the message itself when no resource has that name. */
    data class Error(val errorKey: String) : LoginResult()
}
