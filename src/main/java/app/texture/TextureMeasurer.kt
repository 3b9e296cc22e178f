/*
 * Base for classes that size a TextureView against a container view; subclasses implement
 * applyMeasure using the mutable measureData.
 */
package app.texture

import android.view.TextureView
import android.view.View

abstract class TextureMeasurer<T : TextureView>(
    protected val textureView: T,
    protected val containerView: View,
    var measureData: MeasureData
) {

    abstract fun applyMeasure()

    data class MeasureData(
        val hwRatio: Float,
        val crop: Boolean,
        val cameraFacing: String?,
        val isFromGallery: Boolean
    ) {
        // The ratio-only form turns cropping on, leaves camera facing null and marks the source as
        // not from the gallery.
        constructor(hwRatio: Float) : this(hwRatio, true, null, false)
    }
}
