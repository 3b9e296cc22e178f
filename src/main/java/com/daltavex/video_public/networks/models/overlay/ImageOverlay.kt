/*
 * Holds one campaign image overlay parsed by Gson and derives layout values from it. Click state
 * and placement are mutable fields outside the constructor, so data-class equality and copy ignore
 * them. Region and aspect-ratio strings become an enum location and a cached ratio, and that ratio
 * gives the height percentage.
 */
package com.daltavex.video_public.networks.models.overlay

import analytics.AnalyticsData
import com.google.gson.annotations.SerializedName

data class ImageOverlay(
    @SerializedName("id") val id: String,
    @SerializedName("campaign_id") val campaignId: String,
    @SerializedName("rank") val rank: Int,
    @SerializedName("image_url") val imageUrl: String,
    @SerializedName("screen_region") val screenRegion: String?,
    @SerializedName("horizontal_bias") val horizontalBias: Float?,
    @SerializedName("vertical_bias") val verticalBias: Float?,
    @SerializedName("width_percent") val widthPercent: Float,
    @SerializedName("aspect_ratio") val aspectRatio: String?,
    @SerializedName("start_time") val startTime: Long,
    @SerializedName("end_time") val endTime: Long,
    @SerializedName("is_hide_on_click") val isHideOnClick: Boolean,
    @SerializedName("bottom_bar_height_percent") val bottomBarHeightPercent: Float
) {
    var isClicked = false
    @SerializedName("placedPosition")
    private var placedPositionValue: Int? = null
    /**
     * Reads the nullable backing field, so a position that is absent or never set reads as
     * POSITION_UNPLACED (-1), and isUnplaced is then true.
     */
    var placedPosition: Int
        get() = placedPositionValue ?: POSITION_UNPLACED
        set(value) { placedPositionValue = value }

    companion object {
        const val POSITION_UNPLACED = -1
        const val WIDTH_HEIGHT_ORIGINAL = -1
    }

    val isOverlayHideable
        get() = isHideOnClick && isClicked

    /**
     * Not stored, so it stays out of Gson output; the value is computed from
     * screenRegion on each access.
     */
    val screenLocation: ScreenLocation?
        get() = try {
            // Null or unknown region names make valueOf throw, and the catch turns that into a
            // null screenLocation instead of a failure.
            ScreenLocation.valueOf(screenRegion ?: "")
        } catch (e: IllegalArgumentException) {
            null
        }

    val isForBottomBar
        get() = ScreenLocation.BOTTOM_BAR_LOCATIONS.contains(screenLocation)

    val analyticsData : AnalyticsData
        get() = AnalyticsData(this.id, this.campaignId)

    /**
     * Returns the ratio parsed from aspectRatio ("a:b" gives a / b)
     *
     * Below calculation requires parsing a string (aspectRatio) and dividing, therefore it should never be done in a loop
     */
    @Transient
    private var aspectRatioCache: Float? = null
    /**
     * aspectRatio is immutable, so the first parsed result, even 0f, stays valid and is reused on
     * every later read.
     */
    val aspectRatioValue: Float
        get() = aspectRatioCache ?: parseAspectRatio().also { aspectRatioCache = it }

    private fun parseAspectRatio(): Float {
        return aspectRatio
            ?.split(":")
            ?.map { it.toFloatOrNull() ?: 0f }
            ?.let {
                // Non-numeric parts become 0, and a string without a colon gives 0f; for example
                // "9:16" yields 9 / 16 = 0.5625.
                if (it.size < 2) 0f else it[0] / it[1]
            } ?: 0f
    }

    /**
     * For example, widthPercent 40 with aspectRatio "9:16" gives 40 * 0.5625 = 22.5.
     */
    val heightPercent: Float
        get() = widthPercent * aspectRatioValue

    val isUnplaced : Boolean
        get() = this.placedPosition == POSITION_UNPLACED

    /**
     * Each constant fixes a horizontal and vertical bias between 0 and 1, and the three BOTTOM_BAR
     * entries form BOTTOM_BAR_LOCATIONS.
     */
    enum class ScreenLocation(val horizontalBias: Float, val verticalBias: Float) {
        TOP_LEFT(0.1f, 0.1f),
        TOP_RIGHT(0.9f, 0.1f),
        BOTTOM_LEFT(0.1f, 0.9f),
        BOTTOM_RIGHT(0.9f, 0.9f),
        FOLLOW(0.88f, 0.039f),
        SOCIAL_ACTION(0.83f, 0.946f),

        BOTTOM_BAR_LEFT(0.2f, 0.95f),
        BOTTOM_BAR_CENTER(0.5f, 0.95f),
        BOTTOM_BAR_RIGHT(0.8f, 0.95f);

        companion object {
            val BOTTOM_BAR_LOCATIONS =
                setOf(BOTTOM_BAR_LEFT, BOTTOM_BAR_CENTER, BOTTOM_BAR_RIGHT)
        }
    }
}
