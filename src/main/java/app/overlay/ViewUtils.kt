/*
 * Small view, unit and color helpers used across the overlay code.
 */
package app.overlay

import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Color
import android.util.DisplayMetrics
import android.view.View
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import sg.ScreenUtils

fun View.show(){
    this.visibility = View.VISIBLE
}

fun View.hide(){
    this.visibility = View.GONE
}

fun View.makeInvisible() {
    this.visibility = View.INVISIBLE
}

/**
 * Truncates rather than rounds, and uses the system display density rather than a context's: 10 dp
 * at density 2.75 gives 27 px.
 */
fun Int.dpToPx(): Int {
    val metrics: DisplayMetrics = Resources.getSystem().displayMetrics
    return (this * metrics.density).toInt()
}

/**
 * Writes the value into all four parent-side constraint fields, which hold view IDs rather than
 * margins.
 */
fun ConstraintLayout.LayoutParams.setConstraintMargins(margin:Int){
    this.startToStart = margin
    this.endToEnd = margin
    this.topToTop = margin
    this.bottomToBottom = margin
}

fun ConstraintLayout.LayoutParams.clearConstraintMargins(){
    // 0 is ConstraintLayout.LayoutParams.PARENT_ID, so this constrains all four sides to the
    // parent.
    this.setConstraintMargins(0)
}

fun ProgressBar.tintProgress(){
    this.indeterminateTintList =  ScreenUtils.progressTintColor().toColorStateList()
}

fun ProgressBar.setProgressAnimated(progress: Int, animate: Boolean) =
    setProgress(progress, animate)

fun Long.toInt() = this.toInt()

fun Int.toColorStateList(): ColorStateList {
    return ColorStateList.valueOf(this)
}

/**
 * Returns defaultColor for null and for any string that Color.parseColor rejects, since its
 * exception is caught.
 */
fun String?.parseColorOr(defaultColor: Int): Int {
    return try {
        if (this == null) defaultColor else Color.parseColor(this)
    } catch (e: Exception) {
        defaultColor
    }
}
