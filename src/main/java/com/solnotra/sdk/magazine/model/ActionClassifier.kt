/*
 * Holds the parsed data behind one interactive region and turns its raw action string into an
 * Action; the click, share and open options are nullable, so callers must handle them being
 * absent.
 */
package com.solnotra.sdk.magazine.model

import com.google.gson.annotations.SerializedName

/**
 * One region with its edges, layer and action; the SerializedName names give the serialized keys.
 */
data class ActionClassifier(
    @field:SerializedName("id")
    private val id: String = "",

    @field:SerializedName("action")
    val actionValue: String = "",

    @field:SerializedName("layer")
    val layer: Int = 0,

    @field:SerializedName("left_x")
    val leftX: Float = 0.toFloat(),

    @field:SerializedName("top_y")
    val topY: Float = 0.toFloat(),

    @field:SerializedName("right_x")
    val rightX: Float = 0.toFloat(),

    @field:SerializedName("bottom_y")
    val bottomY: Float = 0.toFloat(),

    // click_url can be null
    @field:SerializedName("click_url")
    val clickUrl: String? = null,

    @field:SerializedName("share_image_url")
    val shareImageUrl: String? = null,

    @field:SerializedName("share_text")
    val shareText: String? = null,

    @field:SerializedName("share_message")
    private val shareMessage: String? = null,

    @field:SerializedName("open_outside")
    val openOutside: Boolean? = null,

    @field:SerializedName("prefer_chrome")
    val preferChrome: Boolean? = null,

    @field:SerializedName("gallery_option_index")
    val galleryOptionIndex: Int = 0,
) {
    /**
     * Looked up again on every read; the default actionValue and any unknown name match no key, so
     * they yield NoAction.
     */
    val action: Action
        get() = Action.fromName(actionValue)
}
