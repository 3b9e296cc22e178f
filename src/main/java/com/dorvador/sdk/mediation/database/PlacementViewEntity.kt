/*
 * Room row in the adunit_vc table that records an ad unit id, a placement id, a view count stored
 * as a Double and the last view time; leaving id at 0 lets Room assign the key.
 */
package com.dorvador.sdk.mediation.database

import androidx.annotation.Keep
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Keep
@Entity(tableName = "adunit_vc")
data class PlacementViewEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    @ColumnInfo(name = "adunit_id") val adUnitId: String,
    @ColumnInfo(name = "placement_id") val placementId: String,
    @ColumnInfo(name = "view_count") val viewCount: Double,
    @ColumnInfo(name = "last_view_time") val lastViewTime: Long
)
