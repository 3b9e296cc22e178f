/*
 * Callers read a batch with getEvents, upload it and remove it by id with delete; countEvents
 * gives the size of the backlog. Every call is a suspending Room query.
 */
package com.dorvador.sdk.mediation.analytics.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query

/**
 * Events waiting for upload, oldest first.
 */
@Dao
interface AnalyticsDao {
    @Insert
    suspend fun insert(event: PersistedEvent): Long

    @Query("SELECT COUNT(*) FROM PersistedEvent")
    suspend fun countEvents(): Int

    @Query("SELECT * FROM PersistedEvent ORDER BY timestamp ASC LIMIT :limit")
    suspend fun getEvents(limit: Int): List<PersistedEvent>

    @Query("DELETE FROM PersistedEvent WHERE id IN (:ids)")
    suspend fun delete(ids: Set<Long>)
}
