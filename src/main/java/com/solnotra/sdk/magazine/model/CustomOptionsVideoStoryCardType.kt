/*
 * Singleton type that MagazineType.fromName returns for custom_options_video_story_card.
 */
package com.solnotra.sdk.magazine.model

object CustomOptionsVideoStoryCardType : MagazineType("custom_options_video_story_card")
