package com.dorvador.sdk.mediation.dorvador

/**
 * What a MediaView shows: a video when videoUrl is set, else the image.
 */
data class MediaContent(
    val videoUrl: String?,
    val thumbnailUrl: String?,
    val imageUrl: String?
)
