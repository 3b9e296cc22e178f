package app.magazine.imagepage

import app.overlay.ColoredRect

/** What the page image's view model asks of its view. */
interface PageImageActions {
    /** Fetches [url] ahead of use (a share action's image). */
    fun openUrl(url: String?)

    /** Shows the image at [url], with the action areas [rects] drawn over it when given. */
    fun loadImage(url: String?, rects: Array<ColoredRect>?)
}
