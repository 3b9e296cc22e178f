package com.solnotra.sdk.magazine.model

/**
 * One region with its edges, layer and action; the pf.c names give the serialized keys.
 */
data class ActionClassifier(
    @field:pf.c("id")
    private val id: String = "",

    @field:pf.c("action")
    val actionValue: String = "",

    @field:pf.c("layer")
    val layer: Int = 0,

    @field:pf.c("left_x")
    val leftX: Float = 0.toFloat(),

    @field:pf.c("top_y")
    val topY: Float = 0.toFloat(),

    @field:pf.c("right_x")
    val rightX: Float = 0.toFloat(),

    @field:pf.c("bottom_y")
    val bottomY: Float = 0.toFloat(),

    // click_url can be null
    @field:pf.c("click_url")
    val clickUrl: String? = null,

    @field:pf.c("share_image_url")
    val shareImageUrl: String? = null,

    @field:pf.c("share_text")
    val shareText: String? = null,

    @field:pf.c("share_message")
    private val shareMessage: String? = null,

    @field:pf.c("open_outside")
    val openOutside: Boolean? = null,

    @field:pf.c("prefer_chrome")
    val preferChrome: Boolean? = null,

    @field:pf.c("gallery_option_index")
    val galleryOptionIndex: Int = 0,
) {
    /**
     * Looked up on each read; any value not in the map, the default included, gives NoAction.
     */
    val action: Action
        get() = Action.fromName(actionValue)
}
