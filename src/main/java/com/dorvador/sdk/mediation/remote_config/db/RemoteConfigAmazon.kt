/*
 * Same shape as RemoteConfig without a refresh time: an id, a nullable config JSON object and a
 * timestamp.
 */
package com.dorvador.sdk.mediation.remote_config.db

import androidx.annotation.Keep

import com.google.gson.JsonObject

@Keep
data class RemoteConfigAmazon(
    val id: Long = 0,
    val config: JsonObject?,
    val timestamp: Long,
)
