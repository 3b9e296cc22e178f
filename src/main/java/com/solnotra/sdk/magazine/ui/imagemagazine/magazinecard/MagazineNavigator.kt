package com.solnotra.sdk.magazine.ui.imagemagazine.magazinecard

import com.solnotra.sdk.magazine.ui.cardview.SizeListener

/** The image-magazine card as its view model and pages drive it: told page sizes, shows its content. */
interface MagazineNavigator : SizeListener {
    fun showCardContent()
}
