/*
 * Builds a rounded white-on-grey label and shows it in a new popup on each call; nothing is kept
 * between calls.
 */
package com.daltavex.core.ui.components.tooltip

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView

/** A small dark bubble with [show]'s text, anchored below a view; a tap anywhere dismisses it. */
internal object TooltipPopup {
  @JvmStatic
  fun show(anchor: View, text: String?) {
    // A detached anchor has no window token, and showing the popup would throw, so the call does
    // nothing.
    if (anchor.windowToken == null) return
    val context = anchor.context
    // 8 dp in pixels (24 px at density 3), used for both the padding and the corner radius.
    val padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, context.resources.displayMetrics).toInt()
    val label = TextView(context).apply {
      this.text = text
      setTextColor(Color.WHITE)
      setPadding(padding * 2, padding, padding * 2, padding)
      background = GradientDrawable().apply {
        setColor(Color.parseColor("#E6333333"))
        cornerRadius = padding.toFloat()
      }
    }
    // Not focusable, so key input stays with the screen below.
    val popup = PopupWindow(label, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false)
    popup.isOutsideTouchable = true
    popup.showAsDropDown(anchor)
  }
}
