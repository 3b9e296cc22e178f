package com.dorvador.sdk.mediation.analytics

import android.content.Context
import mediation.ConfigProviderFactory

/**
 * One logger per process, built on first use from the application context.
 */
internal object EventLoggerProvider {
    @Volatile
    private var instance: EventLogger? = null

    @Synchronized
    fun getInstance(context: Context): EventLogger {
        return instance ?: AnalyticsEngine(
            context.applicationContext,
            AnalyticsRestManagerImpl(AnalyticsRestAdapterImpl),
            ConfigProviderFactory.createAdConfigProvider(context.applicationContext)
        ).also { instance = it }
    }
}
