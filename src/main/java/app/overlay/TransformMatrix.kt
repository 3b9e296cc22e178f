/*
 * Adds nullable inversion and single-point mapping to Matrix.
 */
package app.overlay

import android.graphics.Matrix
import android.graphics.PointF

class TransformMatrix : Matrix() {
    fun inverted(): TransformMatrix? {
        val invMatrix = TransformMatrix()
        // invert returns false for a singular matrix, such as one with a zero scale; that case
        // becomes null here.
        return if (!invert(invMatrix)) {
            null
        } else invMatrix
    }

    fun mapCoords(x: Float, y: Float): PointF {
        val result = floatArrayOf(x, y)
        mapPoints(result)
        return PointF(result[0], result[1])
    }

    fun mapPoint(point: PointF): PointF {
        return mapCoords(point.x, point.y)
    }
}
