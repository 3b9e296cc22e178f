package com.solnotra.sdk.magazine.ui.videomagazine.magazinecard

/** The video-story card as its view model drives it. */
interface VideoCardContract {
    /** The card's video thumbnails, to fetch ahead of their videos. */
    fun setThumbnailUrls(thumbnailUrls: List<String>)
}
