package app.magazine.imagepage

import app.overlay.ColoredRect

/**
 * Implemented by ImageMagazinePageView2, which passes itself to its view model.
 */
interface PageImageActions {
    fun openUrl(url: String?)

    fun loadImage(
        url: String?,
        rects: Array<ColoredRect>?
    )
}
