/*
 * Declares the Room database with one DAO per config table and keeps a single shared instance in
 * the companion object. The instance is built from the application context on the first
 * getInstance call and returned as is afterwards.
 */
package com.dorvador.sdk.mediation.remote_config.db


import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase

abstract class RemoteConfigDatabase : RoomDatabase() {

    abstract fun remoteConfigDao(): RemoteConfigDao
    abstract fun remoteConfigAmazonDao(): RemoteConfigAmazonDao

    companion object {
        @JvmField
        var instance: RemoteConfigDatabase? = null

        /**
         * Builds the shared database on the first call; synchronized so that concurrent first calls
         * build only one.
         */
        @Synchronized
        fun getInstance(context: Context): RemoteConfigDatabase? {
            if (instance == null) {
                // The application context is used so that the database never holds on to an
                // Activity passed in.
                instance = Room.databaseBuilder(
                    context.applicationContext,
                    RemoteConfigDatabase::class.java, RemoteConfigDatabaseContract.DB_NAME
                ).build()
            }
            return instance
        }
    }
}
