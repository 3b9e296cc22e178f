/*
 * Each read of layoutParams builds new match_parent FrameLayout params, so no two callers share
 * one instance.
 */
package app.ui

import android.view.ViewGroup
import android.widget.FrameLayout

internal val layoutParams: FrameLayout.LayoutParams
    get() = createMatchParent()

private fun createMatchParent(): FrameLayout.LayoutParams {
    return FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
}
