/*
 * Sealed set of layout type singletons resolved by exact name; any unrecognized name falls back to
 * SliderType, so it is treated as a slider.
 */
package com.solnotra.sdk.magazine.model

sealed class MagazineType(private val name: String) {
    companion object {
        private val types by lazy {
            mapOf(
                "slider" to SliderType,
                "full_page" to FullPageType,
                "video" to VideoType,
                "custom_options_video_story_card" to CustomOptionsVideoStoryCardType,
            )
        }

        fun fromName(s: String): MagazineType {
            return types[s] ?: SliderType
        }
    }
}
