/*
 * Builds an AdConfigProvider backed by a Firebase remote configuration, with config keys derived
 * from the given context's package name.
 */
package mediation

import android.content.Context

import com.dorvador.sdk.mediation.RemoteConfigurationType

object ConfigProviderFactory {

    fun createAdConfigProvider(context: Context): AdConfigProvider {
        val removeRemoteConfiguration =
            RemoteConfigFactory.createRemoteConfiguration(RemoteConfigurationType.FIREBASE)
        return RemoteAdConfigProvider(removeRemoteConfiguration, context)
    }
}
