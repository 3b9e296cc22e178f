package core

import android.content.Context
import android.content.Intent
import authmodel.AuthSession
import com.solnotra.sdk.auth.AuthActivity
import authprovider.AuthMethod
import config.AuthConfig
import listener.AnalyticsTracker
import listener.AuthListener

/**
 * The sign-in module's configuration, set by the host app through [Builder] before a sign-in
 * screen opens. Until then every value is null and the screens have the default [AuthConfig].
 */
class AppModule private constructor(
    val loginMethods: List<AuthMethod>?,
    val authListener: AuthListener?,
    val analyticsTracker: AnalyticsTracker?,
    val session: AuthSession?,
    val authConfig: AuthConfig
) {

    class Builder {
        private var loginMethods: List<AuthMethod>? = null
        private var authListener: AuthListener? = null
        private var analyticsTracker: AnalyticsTracker? = null
        private var authSession: AuthSession? = null
        private var authConfig: AuthConfig = AuthConfig()

        fun loginMethods(loginMethods: List<AuthMethod>) = apply { this.loginMethods = loginMethods }
        fun authListener(authListener: AuthListener) = apply { this.authListener = authListener }
        fun analyticsTracker(analyticsTracker: AnalyticsTracker) = apply { this.analyticsTracker = analyticsTracker }
        fun authSession(authSession: AuthSession) = apply { this.authSession = authSession }
        fun authConfig(authConfig: AuthConfig) = apply { this.authConfig = authConfig }

        /**
         * Builds the configuration, makes it the one [getInstance] returns and opens the sign-in
         * screens ([AuthActivity]).
         */
        fun build(): AppModule {
            val module = AppModule(loginMethods, authListener, analyticsTracker, authSession, authConfig)
            instance = module
            // the host app's builder passes no context: the process's application opens the screens
            val app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Context
            app.startActivity(Intent(app, AuthActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            return module
        }
    }

    companion object {
        @Volatile
        private var instance: AppModule = AppModule(null, null, null, null, AuthConfig())

        @JvmStatic
        fun getInstance(): AppModule = instance
    }
}
