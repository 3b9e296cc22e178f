/*
 * Room row in the experiment table that stores a placement, its experiment id, an optional value
 * and an end timestamp; leaving id at 0 lets Room generate the key.
 */
package com.dorvador.sdk.mediation.database

import androidx.annotation.Keep
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Keep
@Entity(tableName = "experiment")
data class ExperimentEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val placement: String,
    @ColumnInfo(name = "experiment_id") val experimentId:String,
    val value: String? = null,
    @ColumnInfo(name = "experiment_end_timestamp") val experimentEndTimeStamp: Long
)
