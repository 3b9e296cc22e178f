package com.solnotra.sdk.magazine.model

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.annotations.SerializedName
import magazine.Card2

/**
 * A magazine card with its data read: it stands for the feed's [Card2] (same id, type and data, so
 * the host's callbacks get it as such) and holds [content], the data parsed.
 */
class MagazineCard(private val source: Card2, val content: MagazineContent) : Card2() {
    override fun getId(): String? = source.id

    override fun getType(): String? = source.type

    override fun getDataStr(): String? = source.dataStr

    /** The card's data, as the page views read its tags. */
    val model: MagazineContent get() = content

    /** The card's text, shared with the image of a page. */
    val text: String get() = content.text.orEmpty()

    /** The card's presentation and player settings. */
    val settings: CardSettings get() = content.settings ?: CardSettings()

    companion object {
        private val gson by lazy { Gson() }

        /** Reads [card]'s data; data that is missing or not JSON gives empty content. */
        @JvmStatic
        fun from(card: Card2): MagazineCard {
            val content = try {
                card.dataStr?.let { gson.fromJson(it, MagazineContent::class.java) }
            } catch (e: JsonParseException) {
                null
            }
            return MagazineCard(card, content ?: MagazineContent())
        }
    }
}

/** The data of a magazine card, for each of its kinds (image pages, gallery, video story). */
data class MagazineContent(
    @field:SerializedName("text") val text: String? = null,
    @field:SerializedName("tags") val tags: List<String>? = null,
    @field:SerializedName("entities") val entities: List<Entity>? = null,
    @field:SerializedName("image_url") val imageUrl: String? = null,
    @field:SerializedName("display_type") val displayType: String? = null,
    @field:SerializedName("content_width") val contentWidth: Int? = null,
    @field:SerializedName("indicator_size") val indicatorSize: Int? = null,
    @field:SerializedName("initial_pager_ready") val initialPagerReady: Boolean? = null,
    /** Vertical place of the pager in the image, px from its top. */
    @field:SerializedName("position") val position: Int = 0,
    @field:SerializedName("horizontal_ratio") val horizontalRatio: Float = 0.5f,
    @field:SerializedName("vertical_offset") val verticalOffset: Int? = null,
    @field:SerializedName("hide_indicator_on_first_page") val hideIndicatorOnFirstPage: Boolean? = null,
    @field:SerializedName("indicator_type") val indicatorType: Int? = null,
    @field:SerializedName("indicator_dot_size") val indicatorDotSize: Int? = null,
    @field:SerializedName("active_color") val activeColor: String? = null,
    @field:SerializedName("inactive_color") val inactiveColor: String? = null,
    @field:SerializedName("highlight") val highlight: Boolean? = null,
    @field:SerializedName("bottom_aligned") val bottomAligned: Boolean? = null,
    @field:SerializedName("videos") val videos: List<VideoCard>? = null,
    @field:SerializedName("settings") val settings: CardSettings? = null,
) {
    /** How many items (pages, gallery options) the card has. */
    val count: Int get() = entities?.size ?: 0
}

/** One video of a video-story card. */
data class VideoCard(
    @field:SerializedName("video_url") val videoUrl: String? = null,
    @field:SerializedName("thumbnail_url") val thumbnailUrl: String? = null,
    @field:SerializedName("looping") val looping: Boolean? = null,
    @field:SerializedName("has_audio") val hasAudio: Boolean = false,
    @field:SerializedName("auto_play_next") val autoPlayNext: Boolean? = null,
    @field:SerializedName("action_classifier") val actionClassifiers: List<ActionClassifier>? = null,
)

/** How a video-story card shows and plays its videos. */
data class CardSettings(
    @field:SerializedName("hide_progress_bar") val hideProgressBar: Boolean? = null,
    @field:SerializedName("replay_enabled") val replayEnabled: Boolean? = null,
    @field:SerializedName("mute_enabled") val muteEnabled: Boolean? = null,
    @field:SerializedName("start_with_sound") val startWithSound: Boolean? = null,
    @field:SerializedName("align_bottom") val alignBottom: Boolean? = null,
    @field:SerializedName("guideline_start_percent") val guidelineStartPercent: Float? = null,
    @field:SerializedName("guideline_end_percent") val guidelineEndPercent: Float? = null,
    @field:SerializedName("progress_color") val progressColor: String? = null,
    @field:SerializedName("progress_background_color") val progressBackgroundColor: String? = null,
    @field:SerializedName("progress_bar_vertical_bias") val progressBarVerticalBias: Double? = null,
    @field:SerializedName("vibrate_on_start") val vibrateOnStart: Boolean? = null,
    @field:SerializedName("vibration_duration") val vibrationDuration: Long? = null,
)
