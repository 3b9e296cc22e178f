/*
 * Fetches remote configuration through the RestAdapter, saves it with a timestamp in a local
 * database, and reads the newest saved rows back. fetchConfig and fetchConfigAmzpp run as
 * coroutines on Dispatchers.IO under one shared Job. After the main config is saved, fetchConfig
 * starts the Amazon fetch. The read-only properties block the calling thread with runBlocking
 * until the database read returns.
 */
package com.dorvador.sdk.mediation.remote_config

import android.content.Context
import com.dorvador.sdk.mediation.remote_config.db.RemoteConfig
import com.dorvador.sdk.mediation.remote_config.db.RemoteConfigAmazon
import com.dorvador.sdk.mediation.remote_config.db.RemoteConfigDatabase
import config.ConfigKeys
import config.RemoteConfigCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import rest.RemoteConfigRestManager
import rest.RestAdapter
import kotlin.coroutines.CoroutineContext

class RemoteConfigRestManagerImpl(
    private val context: Context,
    private val restAdapter: RestAdapter
) : RemoteConfigRestManager, CoroutineScope {
    /**
     * Parent Job of every coroutine that launch starts here. coroutineContext combines it with
     * Dispatchers.IO.
     */
    private val scope = Job()
    /**
     * Null when the database, the DAO or any saved row is missing, or when the newest row has no
     * refresh time.
     */
    override val refreshTime: Int?
        get() = runBlocking(Dispatchers.IO) {
            RemoteConfigDatabase.getInstance(context)?.remoteConfigDao()?.getLatest()?.refreshTime
        }
    override val config: RemoteConfig?
        get() = runBlocking(Dispatchers.IO) { RemoteConfigDatabase.getInstance(context)?.remoteConfigDao()?.getLatest() }
    override val configAmzpp: RemoteConfigAmazon?
        get() = runBlocking(Dispatchers.IO) {
            RemoteConfigDatabase.getInstance(context)?.remoteConfigAmazonDao()?.getLatest()
        }

    override fun fetchConfig(context: Context, callback: RemoteConfigCallback) {
        this.launch {
            val configKey = ConfigKeys.getAppKey(context)
            // With an empty app key the coroutine ends before any network call, and the callback
            // is never invoked.
            if (configKey.isEmpty()) {
                return@launch
            }

            restAdapter.fetchConfig(context, configKey)?.let { config ->
                RemoteConfigDatabase.getInstance(context)?.remoteConfigDao()
                    ?.insertOrUpdate(
                        RemoteConfig(
                            config = config,
                            timestamp = System.currentTimeMillis(),
                            refreshTime = config["refreshTimeInMinutes"]?.asInt
                        )
                    )
                // The Amazon config is fetched in its own coroutine; the callback does not wait for it.
                fetchConfigAmzpp(context)
                // The callback gets true both after a save and when the adapter returned null.
                callback.onResult(true)
            } ?: callback.onResult(true)
        }
    }

    /**
     * Its result is not reported to any callback. An empty Amazon key or a null response leaves
     * the stored rows unchanged.
     */
    fun fetchConfigAmzpp(context: Context) {
        this.launch {
            val configKey = ConfigKeys.getAmzppKey(context)
            if (configKey.isEmpty()) {
                return@launch
            }

            restAdapter.fetchAmzppConfig(context, configKey)?.let { config ->
                RemoteConfigDatabase.getInstance(context)?.remoteConfigAmazonDao()
                    ?.insertOrUpdate(RemoteConfigAmazon(config = config, timestamp = System.currentTimeMillis()))
            }
        }
    }

    override val coroutineContext: CoroutineContext
        get() = scope + Dispatchers.IO
}
