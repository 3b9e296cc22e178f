/*
 * Holds the state and actions for one image on a magazine page: its card, image element, position
 * and tappable action areas. Callers must set card and data before calling loadImage. loadImage
 * sorts the actions by layer, opens share URLs, builds overlay rects and asks model to load the
 * image. The Glide listener records the image's intrinsic size and reports it to sizeListener.
 * Once the size is recorded, hitTest maps touches through the image transform instead of plain
 * view fractions. handleAction sends a hit action to the matching primaryCallback, or dismisses.
 */
package com.solnotra.sdk.magazine.ui.imagemagazine.magazinepageimage

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.MotionEvent
import com.solnotra.sdk.magazine.ui.cardview.SizeListener
import com.solnotra.sdk.magazine.model.MagazineCard as Card
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.solnotra.sdk.magazine.base.ContextViewModel
import com.solnotra.sdk.magazine.customview.CustomImageView
import com.solnotra.sdk.magazine.model.ActionClassifier
import com.solnotra.sdk.magazine.model.ClickAction
import com.solnotra.sdk.magazine.model.NoAction
import com.solnotra.sdk.magazine.model.ShareAction
import com.solnotra.sdk.magazine.model.ImageElement
import app.magazine.imagepage.PageImageActions
import app.overlay.ActionOverlayHelper
import app.overlay.ImageMatrixFactory

class ImageMagazinePageImageViewModel(
    context: Context,
    navigator: PageImageActions,
) : ContextViewModel<PageImageActions>(context, navigator) {

    /**
     * lateinit: reading card or data before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var card: Card
    lateinit var data: ImageElement
    var position: Int = 0
    var sizeListener: SizeListener? = null

    /**
     * Assigned only by loadImage, so handlers that use it must run after loadImage.
     */
    lateinit var actionClassifiers: List<ActionClassifier>
    /**
     * Set to true by the Glide listener and never reset in this class, so a reused instance keeps
     * the old size until the next load succeeds.
     */
    var imageLoaded: Boolean = false
    var imageWidth: Int = 0
    var imageHeight: Int = 0
    var text: String = ""

    private fun dispatchClickAction(actionClassifier: ActionClassifier) {
        // Missing tags are sent as an empty list.
        primaryCallback?.onMagazineFeedReady(card, position, actionClassifier, card.model.tags ?: listOf())
    }

    private fun dispatchOpenAction(actionClassifier: ActionClassifier) {
        primaryCallback?.onMagazineReady(card, position, actionClassifier)
    }

    /**
     * With cardOpened false nothing happens; this is the path taken when handleAction gets null.
     */
    private fun dispatchDismiss(cardOpened: Boolean = true) {
        if (cardOpened) {
            primaryCallback?.onActionClassifierClick()
        }
    }

    private fun showTextActions() {
        actionClassifiers.forEach {
            // Only ShareAction entries with a non-empty shareImageUrl open a URL. This runs on
            // every loadImage call.
            if (it.action == ShareAction) {
                val shareText = it.shareImageUrl
                if (!shareText.isNullOrEmpty())
                    model.openUrl(it.shareImageUrl)
            }
        }
    }

    val glideRequestListener by lazy {
        object : RequestListener<Drawable> {
            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Drawable>,
                isFirstResource: Boolean
            ): Boolean {
                // Returning false lets Glide carry on with its default handling of the target.
                return false
            }

            override fun onResourceReady(
                resource: Drawable,
                model: Any,
                target: Target<Drawable>?,
                dataSource: DataSource,
                isFirstResource: Boolean
            ): Boolean {
                sizeListener?.onSizeChanged(resource.intrinsicWidth, resource.intrinsicHeight)
                imageLoaded = true
                imageWidth = resource.intrinsicWidth
                imageHeight = resource.intrinsicHeight
                return false
            }
        }
    }

    fun loadImage() {
        // A null list becomes empty, and the rest is ordered highest layer first.
        actionClassifiers = (data.actionClassifiers ?: emptyList()).sortedByDescending { it.layer }
        showTextActions()
        val rectF = ActionOverlayHelper.createOverlayRects(actionClassifiers)
        model.loadImage(data.imageUrl, rectF)
    }

    fun hitTest(
        actionClassifier: ActionClassifier,
        event: MotionEvent,
        width: Int,
        height: Int,
    ): Boolean {
        val x = event.x
        val y = event.y

        val left = actionClassifier.leftX
        val right = actionClassifier.rightX
        val top = actionClassifier.topY
        val bottom = actionClassifier.bottomY

        // Once the image size is known the touch is mapped through the image's display transform;
        // before that the bounds are compared as fractions of the view size.
        val returns = if (imageLoaded) {
            val isPointInAction = ImageMatrixFactory.isPointInAction(
                x,
                y,
                actionClassifier,
                imageWidth,
                imageHeight,
                width,
                height,
                CustomImageView.parseScaleType(data.displayType),
                0.5F,
            )
            isPointInAction
        } else {
            // Inclusive fraction test. For example, a tap at (150, 300) in a 600x1200 view gives
            // 0.25 and 0.25, which is inside bounds 0.2..0.4 and 0.1..0.3. A zero width or height
            // gives Infinity or NaN, which is outside every range, so the test fails.
            val newX = x / width
            val newY = y / height
            (newX in left..right) && (newY in top..bottom)
        }
        return returns
    }

    fun handleAction(actionClassifier: ActionClassifier?) {
        actionClassifier?.let {
            // Actions other than these three are ignored. Because let returns Unit for any
            // non-null classifier, the elvis branch runs only for null, which dismisses without
            // calling onActionClassifierClick.
            when (it.action) {
                ClickAction -> dispatchOpenAction(it)
                ShareAction -> dispatchClickAction(it)
                NoAction -> dispatchDismiss()
                else -> Unit
            }
        } ?: dispatchDismiss(false)
    }
}
