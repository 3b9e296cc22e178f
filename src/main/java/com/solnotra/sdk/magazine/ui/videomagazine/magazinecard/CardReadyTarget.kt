/*
 * Glide listener for the video card: once the thumbnail drawable arrives, it reveals the card and
 * hides the loading spinner.
 */
package com.solnotra.sdk.magazine.ui.videomagazine.magazinecard

import android.graphics.drawable.Drawable
import app.overlay.SimpleRequestListener
import app.overlay.hide
import app.overlay.show

class CardReadyTarget(private val view: VideoMagazineCardView) :
    SimpleRequestListener<Drawable>() {
    override fun handleResource(resource: Drawable) {
        view.binding.cardView.show()
        view.binding.loadingProgressBar.hide()
    }

}
