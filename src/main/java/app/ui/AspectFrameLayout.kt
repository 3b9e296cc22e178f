/*
 * Gives a frame layout a 16:9 height when its own height is wrap_content.
 */
package app.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

open class AspectFrameLayout(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) :
    FrameLayout(context, attributeSet, defStyleAttr) {

    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // -2 is wrap_content. The height is then forced to exactly 9/16 of the width spec size:
        // 1080 wide gives 9720 / 16 = 607 after integer division. Any other height is measured
        // normally.
        if (layoutParams.height == -2) {
            super.onMeasure(
                widthMeasureSpec,
                View.MeasureSpec.makeMeasureSpec(
                    View.MeasureSpec.getSize(widthMeasureSpec) * 9 / 16,
                    View.MeasureSpec.EXACTLY
                )
            )
            return
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

}
