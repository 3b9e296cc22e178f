/*
 * Stores booleans and longs in one private SharedPreferences file, exposed through the
 * KeyValueStore interface.
 */
package com.dorvador.sdk.mediation

import android.content.Context
import android.content.SharedPreferences
import mediation.KeyValueStore

class PreferenceStoreImpl(private val context: Context) : KeyValueStore {
    /**
     * The preferences file is opened lazily on first access, so constructing the store does not
     * touch storage.
     */
    private val prefs: SharedPreferences by lazy {
        context.getSharedPreferences(AD_STER_PREFS, Context.MODE_PRIVATE)
    }

    /**
     * A missing key reads as false here, and getLong below likewise returns 0.
     */
    override fun getBoolean(key: String) = prefs.getBoolean(key, false)
    override fun putBoolean(key: String, value: Boolean) {
        with(prefs.edit()) {
            putBoolean(key, value)
            // apply writes asynchronously and reports no failure.
            apply()
        }
    }

    override fun getLong(key: String) = prefs.getLong(key, 0L)
    override fun putLong(key: String, value: Long) {
        with(prefs.edit()) {
            putLong(key, value)
            apply()
        }
    }

    companion object {
        private const val AD_STER_PREFS = "com.dorvador.sdk.mediation.dorvaDorPrefs"
    }
}
