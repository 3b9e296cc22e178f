/*
 * Builds the matrix that places a bitmap inside a view for a numeric scale mode, and uses its
 * inverse to hit-test touches against action rectangles. createScaleMatrix picks a uniform scale
 * from the view and bitmap sizes. It then shifts the leftover space along one axis by
 * imageGravity: 0 keeps the image at the left or top, and 1 pushes it to the right or bottom edge.
 * isPointInAction maps a view point back through that matrix into bitmap fractions, so it can
 * compare them with classifier bounds.
 */
package app.overlay

import com.solnotra.sdk.magazine.model.ActionClassifier

object ImageMatrixFactory {
    fun createScaleMatrix(
        bitmapWidth: Int,
        bitmapHeight: Int,
        viewWidth: Int,
        viewHeight: Int,
        scaleType: Int,
        imageGravity: Float
    ): TransformMatrix {
        val matrix = TransformMatrix()
        // Stretch scales each axis separately and never translates, so imageGravity has no effect
        // here.
        if (scaleType == 3) { // stretch to the view on both axes
            return matrix.apply {
                setScale(viewWidth.toFloat() / bitmapWidth, viewHeight.toFloat() / bitmapHeight)
            }
        } else {
            val scale: Float
            val dx: Float
            val dy: Float
            if (scaleType == 2) { // fit the view height
                scale = viewHeight.toFloat() / bitmapHeight.toFloat()
                // Example: a 1000x500 bitmap in a 400x400 view gives scale 0.8 and an 800-px-wide
                // image; gravity 0.5 yields dx = 0.5 * (400 - 800) = -200, which centers it.
                dx = imageGravity * (viewWidth - bitmapWidth * scale)
                dy = 0.0f
            } else if (scaleType == 4) { // fit inside the view
                // Compares aspect ratios by cross-multiplying. A bitmap relatively wider than the
                // view is fitted to the width with the slack in dy; otherwise it is fitted to the
                // height with the slack in dx.
                if (bitmapWidth * viewHeight > viewWidth * bitmapHeight) {
                    scale = viewWidth.toFloat() / bitmapWidth
                    dx = 0.0f
                    dy = imageGravity * (viewHeight - bitmapHeight * scale)
                } else {
                    scale = viewHeight.toFloat() / bitmapHeight
                    dx = imageGravity * (viewWidth - bitmapWidth * scale)
                    dy = 0.0f
                }
            } else if (scaleType == 0) { // fill the view
                // The inverse test of fit-inside: a relatively taller bitmap is scaled to the view
                // width and overflows vertically, so dy turns negative for any gravity above 0.
                if (bitmapWidth * viewHeight <= viewWidth * bitmapHeight) {
                    scale = viewWidth.toFloat() / bitmapWidth
                    dx = 0.0f
                    dy = imageGravity * (viewHeight - bitmapHeight * scale)
                } else {
                    scale = viewHeight.toFloat() / bitmapHeight
                    dx = imageGravity * (viewWidth - bitmapWidth * scale)
                    dy = 0.0f
                }
            } else if (scaleType == 1) { // fit the view width
                scale = viewWidth.toFloat() / bitmapWidth
                dx = 0.0f
                dy = imageGravity * (viewHeight - bitmapHeight * scale)
            } else {
                // Any other scaleType leaves the bitmap at its pixel size, pinned at the origin.
                scale = 1.0f
                dx = 0.0f
                dy = 0.0f
            }
            matrix.let {
                // Scale is set before the translation is appended, so dx and dy are in view
                // pixels, not bitmap pixels.
                it.setScale(scale, scale)
                it.postTranslate(dx, dy)
            }
            return matrix
        }
    }

    fun isPointInAction(
        xCoord: Float,
        yCoord: Float,
        actionClassifier: ActionClassifier,
        bitmapWidth: Int,
        bitmapHeight: Int,
        viewWidth: Int,
        viewHeight: Int,
        scaleTypeValue: Int,
        imageGravity: Float
    ): Boolean {
        var left = -1.0f
        var top = -1.0f
        if (scaleTypeValue == 3) {
            // With stretch, a view fraction equals a bitmap fraction, so no matrix is needed.
            left = (xCoord / viewWidth)
            top = (yCoord / viewHeight)
        } else {
            val scaleMatrix = createScaleMatrix(bitmapWidth, bitmapHeight, viewWidth, viewHeight, scaleTypeValue, imageGravity)
            // If the matrix can't be inverted, for example when a zero view size makes the scale
            // 0, left and top keep their -1 values and are tested as they are.
            scaleMatrix.inverted()?.let {
                val scaleMatrixPoint = it.mapCoords(
                    xCoord,
                    yCoord
                )
                // Continuing the fit-height example: a touch at (200, 200) maps to bitmap (500,
                // 250), giving fractions 0.5 and 0.5.
                left = (scaleMatrixPoint.x / bitmapWidth)
                top = (scaleMatrixPoint.y / bitmapHeight)
            }


        }
        // Bounds are inclusive on all four sides, so a point exactly on an edge counts as inside.
        return (actionClassifier.leftX <= left && left <= actionClassifier.rightX) && (actionClassifier.topY <= top && top <= actionClassifier.bottomY)
    }
}
