package com.solnotra.sdk.mediaplayer.transformations.textureview

import android.graphics.Matrix
import android.util.Size
import android.view.TextureView

/**
 * Scales a TextureView's content so a video of [contentSize] fills the view without distortion,
 * cropping the overflow (centred, or keeping the bottom for [ScalableType.CENTER_BOTTOM_CROP]).
 */
object TextureViewScaler {
    @JvmStatic
    fun scale(textureView: TextureView, type: ScalableType, contentSize: Size?) {
        val viewWidth = textureView.width.toFloat()
        val viewHeight = textureView.height.toFloat()
        if (contentSize == null || contentSize.width <= 0 || contentSize.height <= 0 || viewWidth <= 0f || viewHeight <= 0f) {
            return
        }
        // The TextureView stretches the video to its own size; undo that and scale it up to cover.
        val scale = maxOf(viewWidth / contentSize.width, viewHeight / contentSize.height)
        val scaleX = contentSize.width * scale / viewWidth
        val scaleY = contentSize.height * scale / viewHeight
        val pivotY = if (type == ScalableType.CENTER_BOTTOM_CROP) viewHeight else viewHeight / 2f
        val matrix = Matrix()
        matrix.setScale(scaleX, scaleY, viewWidth / 2f, pivotY)
        textureView.setTransform(matrix)
        textureView.invalidate()
    }
}
