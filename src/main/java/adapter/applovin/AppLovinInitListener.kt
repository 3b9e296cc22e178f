package adapter.applovin

import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkConfiguration
import mediation.InitializationListener

/**
 * Reports the end of AppLovin SDK initialization to the mediation listener.
 */
internal class AppLovinInitListener(
    private val callback: InitializationListener
) : AppLovinSdk.SdkInitializationListener {
    override fun onSdkInitialized(configuration: AppLovinSdkConfiguration) {
        callback.onInitializationSucceeded()
    }
}
