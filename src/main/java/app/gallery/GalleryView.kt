/*
 * Lets the presenter show the selected gallery item and the list of titles.
 */
package app.gallery

import com.solnotra.sdk.magazine.model.MagazineCardItem

interface GalleryView {
    fun showClassifier(classifier: MagazineCardItem?)
    fun showTitles(titles: List<String>)
}
