/*
 * Loads remote configuration through Firebase Remote Config under a separate Firebase app named
 * DorvadorSDK and reads string values from it. loadConfig must run first: it registers that app,
 * then fetchConfig fetches and activates values and reports success through the callback. A
 * preference flag records whether a first fetch has succeeded; once it is set, later loads fetch
 * in the background and report true at once.
 */
package com.dorvador.sdk.mediation

import android.content.Context
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue
import mediation.ConfigCallback
import mediation.KeyValueStore
import mediation.RemoteConfiguration

internal class FirebaseRemoteConfiguration : RemoteConfiguration {

    /**
     * Resolved on first access, so it must not be touched before initializeApp registers the
     * DorvadorSDK app, because getInstance would throw otherwise.
     */
    private val remoteConfig: FirebaseRemoteConfig by lazy {
        FirebaseRemoteConfig.getInstance(FirebaseApp.getInstance("DorvadorSDK"))
    }

    override fun loadConfig(context: Context, callback: ConfigCallback) {
        val options = FirebaseOptions.Builder()
            .setApplicationId("YOUR_FIREBASE_APP_ID")
            .setApiKey("YOUR_FIREBASE_API_KEY")
            .setGcmSenderId("YOUR_GCM_SENDER_ID")
            .setProjectId("YOUR_FIREBASE_PROJECT_ID")
            .setStorageBucket("YOUR_STORAGE_BUCKET")
            .build()

        FirebaseApp.initializeApp(context, options, "DorvadorSDK")

        fetchConfig(context, callback)
    }

    override fun getConfigValue(key: String): String {
        val remoteConfigValue: FirebaseRemoteConfigValue = remoteConfig.getValue(key)
        return remoteConfigValue.asString()
    }

    fun fetchConfig(context: Context, callback: ConfigCallback) {
        val configSettings = FirebaseRemoteConfigSettings.Builder()
        val preferenceStore: KeyValueStore = PreferenceStoreImpl(context)
        // Example: com.example.app becomes com_example_app, the key that is read and stored as a
        // default below.
        val packageName = context.packageName.replace('.', '_')

        remoteConfig.setConfigSettingsAsync(configSettings.build())

        if (preferenceStore.getBoolean("isDefaultConfigSet")) {
            remoteConfig.fetchAndActivate()
            // Reports true without waiting for the fetch started just above to finish.
            callback.onResult(true)
        } else {
            remoteConfig.fetchAndActivate()
                .addOnCompleteListener { task ->
                    if (task.isSuccessful) {
                        preferenceStore.putBoolean("isDefaultConfigSet", true)
                        remoteConfig.setDefaultsAsync(
                            mapOf(packageName to remoteConfig.getString(packageName))
                        )
                    }
                    callback.onResult(task.isSuccessful)
                }
        }
    }
}
