package com.dorvador.sdk.mediation.database

import androidx.annotation.Keep

@Keep
data class ExperimentEntity(
    val id: Long = 0,
    val placement: String,
    val experimentId:String,
    val value: String? = null,
    val experimentEndTimeStamp: Long
)
