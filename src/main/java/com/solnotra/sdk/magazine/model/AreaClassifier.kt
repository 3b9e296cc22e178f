package com.solnotra.sdk.magazine.model

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import java.lang.reflect.Type

/**
 * One area of a magazine page: an image element of an image page, or an item (video option) of a
 * gallery card. The "type" key tells them apart ("video" and "gallery" are gallery items, anything
 * else an image element).
 */
@JsonAdapter(AreaClassifier.Deserializer::class)
sealed class AreaClassifier {
    /** The URL to call when the area is shown; empty when there is none. */
    abstract val impressionUrl: String

    /** The area's tappable actions. */
    abstract val actionClassifiers: List<ActionClassifier>?

    class Deserializer : JsonDeserializer<AreaClassifier> {
        override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): AreaClassifier {
            val type = json.asJsonObject.get("type")?.takeIf { it.isJsonPrimitive }?.asString
            return if (type == "video" || type == "gallery") {
                context.deserialize(json, MagazineCardItem::class.java)
            } else {
                context.deserialize(json, ImageElement::class.java)
            }
        }
    }
}

/** An image on an image-magazine page, placed by fractions of the page and with its actions. */
data class ImageElement(
    @field:SerializedName("impression_url") override val impressionUrl: String = "",
    @field:SerializedName("action_classifier") override val actionClassifiers: List<ActionClassifier>? = null,
    @field:SerializedName("image_url") val imageUrl: String? = null,
    @field:SerializedName("display_type") val displayType: String? = null,
    /** Width as a fraction of the page. */
    @field:SerializedName("width_percent") val startTarget: Float = 1f,
    /** Height as a fraction of the page. */
    @field:SerializedName("height_percent") val endTarget: Float = 1f,
    @field:SerializedName("horizontal_bias") val horizontalBias: Float? = null,
    @field:SerializedName("vertical_bias") val verticalBias: Float? = null,
) : AreaClassifier() {
    /** How the image is fitted into its area (the display type). */
    val layoutType: String? get() = displayType
}

/** One option of a gallery card: a video with its thumbnail, title, label and actions. */
data class MagazineCardItem(
    @field:SerializedName("impression_url") override val impressionUrl: String = "",
    @field:SerializedName("action_classifier") override val actionClassifiers: List<ActionClassifier>? = null,
    @field:SerializedName("video_url") val videoUrl: String? = null,
    @field:SerializedName("thumbnail_url") val thumbnailUrl: String? = null,
    @field:SerializedName("title") val title: String? = null,
    @field:SerializedName("label") val label: String? = null,
) : AreaClassifier()
