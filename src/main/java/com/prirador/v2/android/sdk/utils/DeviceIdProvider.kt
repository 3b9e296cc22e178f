/*
 * Collects device identifiers from three readers into one JSONObject. init fills the settings and
 * system maps and starts the pending read as a Deferred. getIdJson merges the maps in that order,
 * awaiting the Deferred, so a later source overwrites any key shared with an earlier one. Called
 * before init, getIdJson returns an empty object.
 */
package com.prirador.v2.android.sdk.utils

import android.content.Context
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.json.JSONObject

internal object DeviceIdProvider {

    private var settingsIds: Map<String, String> = emptyMap()
    private var systemIds: Map<String, String> = emptyMap()
    private var pendingIds: Deferred<Map<String, String>>? = null

    private fun JSONObject.putEntries(map: Map<String, String>) {
        map.entries.forEach { (key, value) ->
            put(key, value)
        }
    }

    suspend fun getIdJson(): JSONObject {
        val json = JSONObject()

        json.putEntries(settingsIds)
        json.putEntries(systemIds)

        pendingIds?.await()?.let { ids ->
            json.putEntries(ids)
        }
        return json
    }

    /**
     * Re-entry is guarded only by settingsIds, so an empty settings read lets a later call repeat
     * every read.
     */
    suspend fun init(context: Context) {
        // already initialized
        if (settingsIds.isNotEmpty()) return

        settingsIds = SettingsIdsReader(context.contentResolver).read()
        systemIds = SystemIdsReader().read()

        // runBlocking returns only after the async read has completed
        runBlocking {
            pendingIds = async {
                PendingIdsReader(context).read()
            }
        }
    }
}
