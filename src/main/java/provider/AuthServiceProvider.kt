package provider

import service.AuthRequest

/** The one auth service of the app. */
object AuthServiceProvider {
    private val authService: AuthRequest by lazy { AuthRequest() }

    @JvmStatic
    fun provideAuthService(): AuthRequest = authService
}
