package com.dorvador.sdk.mediation.analytics.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters

/** Room's implementation of this class is AnalyticsDatabase_Impl, which the builder finds by name. */
@Database(entities = [PersistedEvent::class], version = 1, exportSchema = false)
@TypeConverters(EventConverter::class)
abstract class AnalyticsDatabase : RoomDatabase() {
    companion object {
        /**
         * Read and written only inside getOrCreate, under the companion's lock.
         */
        private var INSTANCE: AnalyticsDatabase? = null

        // Lazily builds the single shared database instance
        @Synchronized
        fun getOrCreate(context: Context): AnalyticsDatabase? {
            if (INSTANCE == null) {
                // The application context keeps the cached database from holding a short-lived
                // Activity or Service alive.
                INSTANCE = Room.databaseBuilder(
                    context.applicationContext,
                    AnalyticsDatabase::class.java, "analytics_db"
                ).fallbackToDestructiveMigration().build()
            }
            return INSTANCE
        }
    }

    abstract fun analyticsDao(): AnalyticsDao
}
