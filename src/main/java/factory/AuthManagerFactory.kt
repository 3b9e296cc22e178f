package factory

import com.solnotra.sdk.auth.data.repository.FirebaseAuthManager
import com.solnotra.sdk.auth.ui.model.AuthType
import manager.AuthManager
import manager.PriradorAuthManager

/** Hands out one auth manager for each provider, made on first use. */
object AuthManagerFactory {
    private val managers = mutableMapOf<AuthType, AuthManager>()

    @JvmStatic
    @Synchronized
    fun getAuthManager(authType: AuthType): AuthManager =
        managers.getOrPut(authType) {
            when (authType) {
                AuthType.FIREBASE -> FirebaseAuthManager()
                AuthType.PRIRADOR -> PriradorAuthManager()
            }
        }
}
