package com.dorvador.sdk.mediation.database

import androidx.annotation.Keep

@Keep
data class PlacementViewEntity(
    val id: Long = 0,
    val adUnitId: String,
    val placementId: String,
    val viewCount: Double,
    val lastViewTime: Long
)
