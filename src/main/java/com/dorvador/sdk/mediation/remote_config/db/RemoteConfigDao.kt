/*
 * Gives Room access to the remote_config table, treated as one current entry. insertOrUpdate
 * overwrites config, refresh_time and timestamp on the highest-id row and inserts only when the
 * table is empty. deleteAll empties the table, so the next save inserts a new row.
 */
package com.dorvador.sdk.mediation.remote_config.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.google.gson.JsonObject

@Dao
interface RemoteConfigDao {

  @Query("SELECT * FROM remote_config ORDER BY id DESC LIMIT 1")
  suspend fun getLatest(): RemoteConfig?

  @Insert suspend fun insert(remoteConfig: RemoteConfig)

  /**
   * Matches the row by the entity's primary key, unlike updateFields, which takes an explicit id.
   */
  @Update suspend fun update(remoteConfig: RemoteConfig)

  @Query(
    "UPDATE remote_config SET config = :config, refresh_time = :refreshTime, timestamp = :timestamp WHERE id = :id"
  )
  suspend fun updateFields(id: Long, config: JsonObject?, refreshTime: Int?, timestamp: Long)

  @Query("DELETE FROM remote_config") suspend fun deleteAll()

  suspend fun insertOrUpdate(remoteConfig: RemoteConfig) {
    val latest = getLatest()
    if (latest == null) {
      insert(remoteConfig)
    } else {
      // A null config or refreshTime is written as NULL and replaces the stored value.
      updateFields(
        latest.id,
        remoteConfig.config,
        remoteConfig.refreshTime,
        remoteConfig.timestamp)
    }
  }
}
