package listener

import com.solnotra.sdk.auth.domain.model.AuthResult

/** The host app's callback for the outcome of a sign-in. */
interface AuthListener {
    fun onAuthResult(result: AuthResult)
}
