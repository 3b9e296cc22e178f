package com.solnotra.sdk.mediaplayer.transformations.textureview

/** How a video fills its TextureView: cropped to fill it, centred or anchored at the bottom. */
enum class ScalableType {
    CENTER_CROP,
    CENTER_BOTTOM_CROP,
}
