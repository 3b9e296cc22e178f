/*
 * Pairs a rectangle, in bitmap fractions, with its fill color.
 */
package app.overlay

import android.graphics.RectF

class ColoredRect(val rect: RectF, val color: Int)
