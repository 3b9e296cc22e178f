/*
 * Row shape for a config JSON object with a timestamp and an optional refresh time; id defaults to
 * 0.
 */
package com.dorvador.sdk.mediation.remote_config.db

import androidx.annotation.Keep

import com.google.gson.JsonObject

@Keep
data class RemoteConfig(
    val id: Long = 0,
    val config: JsonObject?,
    val timestamp: Long,
    val refreshTime: Int?
)
