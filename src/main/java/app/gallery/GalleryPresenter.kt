/*
 * Drives a card's gallery: setCard stores the card, keeps the first area classifier of each entity
 * that is a MagazineCardItem, and sends their titles to the view. handleAction routes a tapped
 * action classifier to item selection, the open callback or a click notification. Selecting an
 * item moves currentIndex into previousIndex, reports time spent on the previous item, restarts
 * the timer and shows the new item. setCard must run before any other call that touches card or
 * galleryAreaClassifiers, since both are lateinit and reading them earlier throws.
 */
package app.gallery

import android.content.Context
import android.view.MotionEvent
import com.solnotra.sdk.magazine.model.MagazineCard as CardModel
import com.solnotra.sdk.magazine.model.MagazineCardItem
import com.solnotra.sdk.magazine.model.MagazineContent as CardContent
import app.overlay.ImageMatrixFactory
import sg.ScreenUtils
import com.solnotra.sdk.magazine.base.BaseViewModel
import com.solnotra.sdk.magazine.model.ActionClassifier
import com.solnotra.sdk.magazine.model.ClickAction
import com.solnotra.sdk.magazine.model.ClickInitialAction
import com.solnotra.sdk.magazine.model.CloseGalleryOptionAction
import com.solnotra.sdk.magazine.model.Entity
import com.solnotra.sdk.magazine.model.NoAction
import com.solnotra.sdk.magazine.model.OpenGalleryOptionAction
import com.solnotra.sdk.magazine.model.ShareAction

class GalleryPresenter(context: Context, navigator: GalleryView) :
    BaseViewModel<GalleryView>(context, navigator) {

    private lateinit var card: CardModel
    private lateinit var galleryAreaClassifiers: List<MagazineCardItem>

    /**
     * -1 means nothing has been selected by index yet.
     */
    private var currentIndex: Int = -1
    private var previousIndex: Int = -1

    /**
     * Stays -1 until startTimer first runs; reportElapsed reports nothing while it is -1.
     */
    private var lastTimestamp: Long = -1L

    private var selectedClassifier: MagazineCardItem? = null

    private val itemCount: Int
        get() = card.content.count

    val cardData: CardContent
        get() = card.content

    /**
     * Returns null when the item or its action list is null; otherwise returns a new list with the
     * highest layer first.
     */
    fun getSortedActions(galleryAreaClassifier: MagazineCardItem?): List<ActionClassifier>? =
        galleryAreaClassifier?.actionClassifiers?.sortedWith(ActionScoreComparator())

    fun setCard(card: CardModel) {
        this.card = card
        // get all entities
        // get primary gallery entity
        // get all gallery area
        val entities: List<Entity> = card.content.entities ?: emptyList()
        // Only the first area classifier of each entity counts, and entities without one give
        // null. Nulls and non-items are dropped below, so a position in galleryAreaClassifiers can
        // differ from the entity's position.
        val leadEntityG = entities.map {
            it.areaClassifiers?.firstOrNull()
        }

        galleryAreaClassifiers = leadEntityG
            .filterNotNull()
            .filter { classifier -> classifier is MagazineCardItem }
            .map { galleryAreaClassifiers -> galleryAreaClassifiers as MagazineCardItem }

        publishTitles()
    }

    fun hitTest(actionClassifier: ActionClassifier, event: MotionEvent): Boolean {
        val imageFactory = ImageMatrixFactory
        // Alpha is 1 only when highlight is true and 0.5 for any other value.
        val alpha = when (cardData.highlight) {
            true -> 1f
            else -> 0.5f
        }
        return imageFactory.isPointInAction(
            event.x,
            event.y,
            actionClassifier,
            1080,
            2345,
            ScreenUtils.screenWidth(),
            ScreenUtils.screenHeight(),
            0,
            alpha
        )
    }

    /**
     * A null action and ShareAction both call hideGallery(false), so neither notifies anyone.
     * NoAction notifies onActionClassifierClick. The three gallery-option actions all select the
     * item at galleryOptionIndex, and any other action is ignored.
     */
    fun handleAction(actionClassifier: ActionClassifier?) {
        if (actionClassifier == null) {
            hideGallery(false)
            return
        }

        when (actionClassifier.action) {
            OpenGalleryOptionAction -> {
                selectItem(
                    actionClassifier,
                    actionClassifier.galleryOptionIndex
                )
            }
            CloseGalleryOptionAction -> {
                selectItem(
                    actionClassifier,
                    actionClassifier.galleryOptionIndex
                )
            }
            ClickInitialAction -> selectItem(
                actionClassifier,
                actionClassifier.galleryOptionIndex
            )
            ClickAction -> {
                // model action
                openAction(actionClassifier)
            }
            NoAction -> hideGallery()
            ShareAction -> hideGallery(false)
            else -> {
            }
        }
    }

    /**
     * The index must be below both itemCount and the list size. For example, with itemCount 5 and
     * three items, index 3 returns null and changes nothing. With updateIndex false, only
     * selectedClassifier changes and no timing event is sent.
     */
    fun selectClassifier(updateIndex: Boolean, index: Int): MagazineCardItem? {
        if (index >= 0 && index < itemCount && index < galleryAreaClassifiers.size) {
            if (updateIndex) {
                previousIndex = currentIndex
                currentIndex = index
                // report time spent on the previous item and restart the timer
                onSelectionChanged()
            }
            selectedClassifier = galleryAreaClassifiers[index]
            return selectedClassifier
        }
        return null
    }

    /**
     * There is no bounds check here, so the index must be valid in galleryAreaClassifiers.
     * Otherwise the lookup throws after the timing and onItemEvent callbacks have already fired.
     */
    private fun selectItem(actionClassifier: ActionClassifier, index: Int) {
        previousIndex = currentIndex
        currentIndex = index

        // Runs before selectedClassifier changes; startTimer sends the label for the new
        // current index.
        onSelectionChanged()

        primaryCallback?.onItemEvent(
            card,
            actionClassifier.galleryOptionIndex,
            actionClassifier.actionValue
        )
        selectedClassifier = galleryAreaClassifiers[index]
        model.showClassifier(galleryAreaClassifiers[index])
    }

    /**
     * Null titles are dropped, so the title list can be shorter than the item list and positions
     * need not line up.
     */
    private fun publishTitles() {
        val titles = galleryAreaClassifiers.map { it.title }.filterNotNull()
        model.showTitles(titles)
    }

    private fun openAction(actionClassifier: ActionClassifier) {
        primaryCallback?.onMagazineReady(
            card, actionClassifier.galleryOptionIndex,
            actionClassifier
        )
    }

    /**
     * This only decides whether to notify the primary callback. The default is true, so NoAction
     * notifies and explicit false calls stay silent.
     */
    private fun hideGallery(notify: Boolean = true) {
        if (notify) {
            primaryCallback?.onActionClassifierClick()
        }
    }

    /**
     * The order matters: reportElapsed must read the old lastTimestamp and previousIndex before
     * startTimer overwrites the timestamp.
     */
    private fun onSelectionChanged() {
        reportElapsed()
        startTimer()
    }

    /**
     * Elapsed time is sent in whole seconds, truncated, so 2750 ms reports 2. The timestamp is not
     * reset here, so calling it again reports time counted from the same start.
     */
    fun reportElapsed() {
        if (lastTimestamp == -1L) {
            return
        }
        val curtime = System.currentTimeMillis()
        val elapsed: Long = curtime - lastTimestamp
        secondaryCallback?.onMagazineCardView(card, previousIndex, elapsed / 1000)
    }

    /**
     * This is public, so callers can restart the timer directly, and each call also sends the
     * label for currentIndex.
     */
    fun startTimer() {
        lastTimestamp = System.currentTimeMillis()
        sendCurrentLabel(currentIndex)
    }

    private fun sendCurrentLabel(index: Int) {
        // Before any indexed selection (index -1) the selected item's label is sent; with neither,
        // an empty label is still sent as a one-element list.
        val label = galleryAreaClassifiers.getOrNull(index)?.label ?: selectedClassifier?.label ?: ""
        secondaryCallback?.onTrackAll(card, listOf(label))
    }

    companion object
}
