package com.dorvador.sdk.mediation.remote_config.db


import androidx.room.RoomDatabase

abstract class RemoteConfigDatabase : RoomDatabase() {

    abstract fun remoteConfigDao(): RemoteConfigDao
    abstract fun remoteConfigAmazonDao(): RemoteConfigAmazonDao

    companion object {
        /**
         * A plain static field that stays null until assigned, so readers must handle null.
         */
        @JvmField
        var instance: RemoteConfigDatabase? = null
    }
}
