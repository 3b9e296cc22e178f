/*
 * Holds a click action's type, entity id, entity URL and entity message as nullable strings,
 * mapped from JSON by Gson and storable with Realm. Instances can be built from the four values,
 * copied from another instance, or derived with copy(). equals and hashCode both compare all four
 * fields by value.
 */
package com.daltavex.video_public.models

import com.google.gson.annotations.SerializedName
import io.realm.RealmObject

/**
 * Realm model classes in Kotlin must be open and need the no-argument constructor, which leaves
 * every field null.
 */
open class ClickAction() : RealmObject() {

    @SerializedName("type")
    var type: String? = null

    @SerializedName("entity_id")
    var entityId: String? = null

    @SerializedName("entity_url")
    var entityUrl: String? = null

    @SerializedName("entity_message")
    var entityMessage: String? = null

    constructor(
        type: String?,
        entityId: String?,
        entityUrl: String?,
        entityMessage: String?
    ) : this() {
        this.type = type
        this.entityId = entityId
        this.entityUrl = entityUrl
        this.entityMessage = entityMessage
    }

    /**
     * A null source gives an instance with all four fields left null instead of throwing.
     */
    constructor(action: com.daltavex.video_public.models.ClickAction?) : this() {
        if (action == null) return

        type = action.type
        entityId = action.entityId
        entityUrl = action.entityUrl
        entityMessage = action.entityMessage
    }

    /**
     * Each argument defaults to this instance's value, so copy(entityId = "5") keeps the other
     * three fields.
     */
    fun copy(
        type: String? = this.type,
        entityId: String? = this.entityId,
        entityUrl: String? = this.entityUrl,
        entityMessage: String? = this.entityMessage
    ): ClickAction = ClickAction(type, entityId, entityUrl, entityMessage)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ClickAction) return false

        return type == other.type &&
                entityId == other.entityId &&
                entityUrl == other.entityUrl &&
                entityMessage == other.entityMessage
    }

    override fun hashCode(): Int {
        // Kotlin's hashCode on a nullable value returns 0 for null, so instances with null fields
        // still hash, and equal instances hash equally.
        var result = type.hashCode()
        result = 31 * result + entityId.hashCode()
        result = 31 * result + entityUrl.hashCode()
        result = 31 * result + entityMessage.hashCode()
        return result
    }

    override fun toString(): String =
        "ClickAction(type=$type, entityId=$entityId, entityUrl=$entityUrl, entityMessage=$entityMessage)"
}
