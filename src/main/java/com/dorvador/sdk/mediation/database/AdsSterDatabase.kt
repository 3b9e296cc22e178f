/*
 * Room database holding the experiment and adunit_vc tables, built lazily as one instance per
 * process; callers reach the tables through the two DAO accessors.
 */
package com.dorvador.sdk.mediation.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import app.mediation.dao.ExperimentDao
import app.mediation.dao.PlacementViewDao

/** Room's implementation of this class is AdsSterDatabase_Impl, which the builder finds by name. */
@Database(entities = [ExperimentEntity::class, PlacementViewEntity::class], version = 1, exportSchema = false)
abstract class AdsSterDatabase : RoomDatabase() {
    abstract fun experimentDao(): ExperimentDao
    abstract fun placementViewDao(): PlacementViewDao

    companion object {
        private var instance: AdsSterDatabase? = null

        /**
         * Synchronized so that concurrent first calls build only one database; using the
         * application context keeps the instance from holding the caller's context.
         */
        @Synchronized
        fun getDatabase(context: Context): AdsSterDatabase? {
            if (instance == null) {
                instance = Room.databaseBuilder(
                    context.applicationContext,
                    AdsSterDatabase::class.java, "adsSter_db"
                )
                    .fallbackToDestructiveMigration()
                    .build()
            }
            return instance
        }
    }
}
