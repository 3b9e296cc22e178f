package com.solnotra.sdk.magazine.ui.cardview

/** Told the size a page's image turned out to have once it has loaded. */
interface SizeListener {
    fun onSizeChanged(width: Int, height: Int)
}
