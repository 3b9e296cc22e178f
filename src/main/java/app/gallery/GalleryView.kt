package app.gallery

import app.classifier.MagazineCardItem

interface GalleryView {
    /**
     * Takes a nullable classifier, so a null selection can be passed through.
     */
    fun showClassifier(classifier: MagazineCardItem?)
    fun showTitles(titles: List<String>)
}
