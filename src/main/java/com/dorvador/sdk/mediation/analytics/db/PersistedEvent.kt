package com.dorvador.sdk.mediation.analytics.db

import androidx.annotation.Keep
import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverter
import com.dorvador.sdk.mediation.analytics.Event
import com.google.gson.Gson

/**
 * With autoGenerate, Room treats the default id of 0 as unset and assigns one on insert.
 */
@Keep
@Entity
data class PersistedEvent(@PrimaryKey(autoGenerate = true) val id: Long = 0L,
                      val log: Event,
                      val timestamp: Long)

/** Stores an Event as its JSON text. */
class EventConverter {
    @TypeConverter
    fun fromEvent(event: Event): String = Gson().toJson(event)

    @TypeConverter
    fun toEvent(json: String): Event = Gson().fromJson(json, Event::class.java)
}
