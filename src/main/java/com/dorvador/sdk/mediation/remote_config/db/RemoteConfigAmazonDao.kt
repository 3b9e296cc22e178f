/*
 * Gives Room access to the remote_config_amazon table, treated as a single current configuration.
 * insertOrUpdate reads the row with the highest id and overwrites its config and timestamp. It
 * inserts only when the table is empty, so repeated saves do not add rows.
 */
package com.dorvador.sdk.mediation.remote_config.db

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import com.google.gson.JsonObject

@Dao
interface RemoteConfigAmazonDao {
  @Query("SELECT * FROM remote_config_amazon ORDER BY id DESC LIMIT 1")
  suspend fun getLatest(): RemoteConfigAmazon?

  @Insert suspend fun insert(remoteConfig: RemoteConfigAmazon)

  @Query("UPDATE remote_config_amazon SET config =:config, timestamp =:timestamp WHERE id = :id")
  suspend fun update(id: Long, config: JsonObject?, timestamp: Long)

  @Delete suspend fun delete(amazon: RemoteConfigAmazon)

  suspend fun insertOrUpdate(remoteConfigAmazon: RemoteConfigAmazon) {
    val latest = getLatest()
    if (latest == null) {
      insert(remoteConfigAmazon)
    } else {
      // The passed object's own id is ignored; the newest row's id decides which row changes.
      update(latest.id, remoteConfigAmazon.config, remoteConfigAmazon.timestamp)
    }
  }
}
