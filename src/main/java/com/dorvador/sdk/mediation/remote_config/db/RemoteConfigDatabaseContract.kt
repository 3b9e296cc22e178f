/*
 * Constants for the Room database: the file name that Room.databaseBuilder receives, and schema
 * version 7.
 */
package com.dorvador.sdk.mediation.remote_config.db

import androidx.annotation.Keep

@Keep
object RemoteConfigDatabaseContract {
    const val DB_NAME = "remoteConfig_db"
    const val DB_VERSION = 7
}
