/*
 * Uses Gson to parse the ad configuration and the price config from JSON strings in the remote
 * configuration, with keys based on the app package name.
 */
package mediation

import android.content.Context

import com.dorvador.sdk.mediation.AdConfiguration
import com.dorvador.sdk.mediation.amazon.PriceConfig

import com.google.gson.Gson

class RemoteAdConfigProvider(
    private val remoteConfiguration: RemoteConfiguration,
    private val context: Context
) : AdConfigProvider {
    override fun getPriceConfig(): PriceConfig? {
        val gson = Gson()
        // The key is the package name with dots turned into underscores, plus _amzpp; for example,
        // com.example.app gives com_example_app_amzpp.
        return gson.fromJson(
            remoteConfiguration.getConfigValue("${
                context.packageName.replace(
                    '.',
                    '_'
                )
            }_amzpp"),
            PriceConfig::class.java
        )
    }

    override fun getAdConfiguration(): AdConfiguration? {
        val gson = Gson()
        // The key is the underscored package name alone, such as com_example_app; Gson returns
        // null for an empty string.
        return gson.fromJson(
            remoteConfiguration.getConfigValue(context.packageName.replace('.', '_')),
            AdConfiguration::class.java
        )
    }
}
