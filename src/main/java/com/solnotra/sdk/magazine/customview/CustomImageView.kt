/*
 * Draws its drawable through an image matrix chosen by a display type and a position fraction
 * rather than a built-in scale type. Each frame or layout change clamps both values, compares the
 * padded content area with the drawable's intrinsic size and, when they differ, installs the
 * matrix built by ImageMatrixFactory.
 */
package com.solnotra.sdk.magazine.customview

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import app.overlay.ImageMatrixFactory
import app.overlay.TransformMatrix

class CustomImageView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyle: Int = 0
) : AppCompatImageView(context, attributeSet, defStyle) {

    companion object {
        // Display types: 0 = cover, 1 = fixed width, 2 = fixed height, 3 = stretch, 4 = contain
        fun parseScaleType(scaleType: String?): Int {
            // Matching is exact and case-sensitive, so null, "Cover" in capitals or any unlisted
            // string all give 0, cover.
            return when (scaleType) {
                "stretch" -> 3
                "cover" -> 0
                "contain" -> 4
                "fixed_height" -> 2
                "fixed_width" -> 1
                else -> 0
            }
        }

        private fun sanitizeDisplayType(type: Int): Int {
            return if (!CustomImageView.isValidDisplayType(type)) {
                0
            } else {
                type
            }
        }

        /**
         * NaN also fails the range check and becomes 0.5, the midpoint.
         */
        private fun sanitizePosition(position: Float): Float {
            return if (!CustomImageView.isValidPosition(position)) {
                0.5f
            } else {
                position
            }
        }

        private fun isValidPosition(position: Float): Boolean {
            return position in 0.0..1.0
        }

        private fun isValidDisplayType(type: Int): Boolean {
            return type in 0..4
        }
    }

    /**
     * Nothing checks this value or requests layout when it is set; it is clamped and used at the
     * next matrix update.
     */
    var displayType = 0

    var displayPosition = 0.5f

    init {
        scaleType = ImageView.ScaleType.MATRIX
    }

    private fun updateImageMatrix() {
        sanitizeDisplayValues()

        val img = drawable ?: return
        val drawWidth = img.intrinsicWidth
        val drawHeight = img.intrinsicHeight

        val viewWidth = width - paddingLeft - paddingRight
        val viewHeight = height - paddingTop - paddingBottom

        // Example: a 300x200 drawable in a 300x200 content area is ready and gets no matrix, while
        // the same drawable in 150x100 goes to ImageMatrixFactory.
        val layoutReady = (drawWidth < 0 || viewWidth == drawWidth) &&
                (drawHeight < 0 || viewHeight == drawHeight)
        var mat: TransformMatrix? = null
        if (drawWidth > 0 && drawHeight > 0) {
            if (layoutReady) {
                img.setBounds(0, 0, drawWidth, drawHeight)
            } else {
                // Stretch scales the bounds through the matrix only
                if (displayType != 3) {
                    img.setBounds(0, 0, drawWidth, drawHeight)
                }

                mat = ImageMatrixFactory.createScaleMatrix(
                    drawWidth, drawHeight,
                    viewWidth, viewHeight,
                    displayType,
                    displayPosition
                )
            }
        } else {
            // A zero or negative intrinsic size, such as -1 for a drawable with no size, makes the
            // drawable fill the content area with a null matrix.
            img.setBounds(0, 0, viewWidth, viewHeight)
        }

        imageMatrix = mat
    }

    private fun sanitizeDisplayValues() {
        displayType = sanitizeDisplayType(displayType)
        displayPosition = sanitizePosition(displayPosition)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Runs after super, so width and height hold the final layout size.
        updateImageMatrix()
    }

    override fun setFrame(l: Int, t: Int, r: Int, b: Int): Boolean {
        // Runs before super.setFrame and still sees the old size; during layout the following
        // onLayout call recomputes with the new frame.
        updateImageMatrix()
        return super.setFrame(l, t, r, b)
    }
}
