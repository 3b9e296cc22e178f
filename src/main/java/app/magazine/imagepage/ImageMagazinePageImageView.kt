/*
 * Shows one magazine page image and turns taps on its action areas into actions. bindCard copies
 * the card's data into the view model, asks it to load, sizes the image view and installs the
 * touch listener. The view model reaches back through PageImageActions: loadImage draws the image
 * with coloured rectangles over it, and openUrl only preloads an image. Each down or up touch is
 * hit-tested against the view model's action classifiers at the image view's current size.
 */
package app.magazine.imagepage

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import app.overlay.ActionOverlayHelper
import app.overlay.ColoredRect
import app.overlay.OverlayTransformation
import card.CardData
import card.CardState
import com.solnotra.sdk.magazine.ui.cardview.SizeListener
import com.solnotra.sdk.magazine.model.MagazineCard
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.Target
import com.solnotra.sdk.magazine.base.BaseConstraintLayout
import com.solnotra.sdk.magazine.customview.CustomImageView
import com.solnotra.sdk.magazine.model.ActionClassifier
import com.solnotra.sdk.magazine.ui.imagemagazine.magazinepageimage.ImageMagazinePageImageViewModel
import databinding.MagazinePageImageBinding
import com.solnotra.sdk.magazine.model.Dimension
import com.solnotra.sdk.magazine.model.ImageElement
import com.daltavex.video_public.application.MainApplication

class ImageMagazinePageImageView
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseConstraintLayout<MagazinePageImageBinding, ImageMagazinePageImageViewModel>(
        context,
        attrs,
        defStyleAttr
    ),
    PageImageActions {
    // Order matters here: viewModel.data must be set before its layoutType is read below, and
    // actionClassifiers are read only after the card is assigned.
    @SuppressLint("ClickableViewAccessibility")
    fun bindCard(
        areaClassifier: ImageElement,
        card: MagazineCard,
        position: Int,
        dimension: Dimension?,
        sizeListener: SizeListener?,
        primaryCallback: CardData?,
        secondaryCallback: CardState?
    ) {
        viewModel.data = areaClassifier
        viewModel.card = card
        viewModel.text = card.text
        viewModel.sizeListener = sizeListener
        viewModel.secondaryCallback = secondaryCallback
        viewModel.primaryCallback = primaryCallback
        viewModel.position = position
        viewModel.loadImage()
        // With no dimension given, the view is sized to the full screen, e.g. 1080 by 1920 on a
        // 1080x1920 display.
        setRequestedDimension(dimension ?: Dimension(MainApplication.getScreenWidth(), MainApplication.getScreenHeight()))

        binding.imageView.displayType =
            CustomImageView.parseScaleType(viewModel.data.layoutType)
        // Only the touch listener decides which touches are consumed.
        binding.imageView.isClickable = false
        // This view fills both roles: it is hit-tested and its view model receives the action.
        binding.imageView.setOnTouchListener(PageTouchListener(viewModel.actionClassifiers, this, this))
    }

    // Hit-testing uses the image view's current width and height, so it depends on the view having
    // been laid out.
    private fun handleTouch(
        actionClassifier: ActionClassifier,
        event: MotionEvent
    ): Boolean =
        viewModel.hitTest(actionClassifier, event, binding.imageView.width, binding.imageView.height)

    /**
     * Consumes down/up touches that land on an action area and reports the action on release;
     * touches outside every area clear the action.
     */
    class PageTouchListener(
        private val list: List<ActionClassifier>,
        private val component: ImageMagazinePageImageView,
        private val parent: ImageMagazinePageImageView
    ) : View.OnTouchListener {
        override fun onTouch(
            v: View,
            event: MotionEvent
        ): Boolean {
            // Moves, cancels and other actions are left unconsumed.
            if (event.action != MotionEvent.ACTION_UP &&
                event.action != MotionEvent.ACTION_DOWN
            ) {
                return false
            }

            // The first classifier that matches wins, so where areas overlap, list order decides.
            list.forEach { classifier ->
                if (parent.handleTouch(classifier, event)) {
                    // A down is consumed without firing so that the same gesture's up still
                    // reaches this listener. The action fires only on release.
                    if (event.action == MotionEvent.ACTION_UP) {
                        component.viewModel.handleAction(classifier)
                    }
                    return true
                }
            }
            // Reached for a down or up outside every area, and it clears any pending action.
            component.viewModel.handleAction(null)
            return false
        }
    }

    /**
     * Resizes the image view to [requestedDimension]; the change is posted to the image view's message queue.
     */
    fun setRequestedDimension(requestedDimension: Dimension) {
        // The width and height are changed in place. The params are then assigned back so the view
        // lays itself out again.
        binding.imageView.post {
            val layoutParams = binding.imageView.layoutParams
            (layoutParams as ViewGroup.LayoutParams).width = requestedDimension.width
            layoutParams.height = requestedDimension.height
            binding.imageView.layoutParams = layoutParams
        }
    }

    override fun createViewModel(): ImageMagazinePageImageViewModel {
        // Passing this view gives the view model its PageImageActions callbacks.
        return ImageMagazinePageImageViewModel(context.applicationContext, this)
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup
    ): MagazinePageImageBinding {
        return MagazinePageImageBinding.inflate(inflater, container, true)
    }

    override fun openUrl(url: String?) {
        // Nothing is opened here. The image is only fetched ahead of use.
        ActionOverlayHelper.preloadImage(context, url)
    }

    override fun loadImage(
        url: String?,
        rects: Array<ColoredRect>?
    ) {
        // Loads at original resolution with no downscaling. Null rects give an empty overlay, and
        // the view model's listener is told how the load went.
        Glide.with(context)
            .load(url)
            .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
            .listener(viewModel.glideRequestListener)
            .transform(OverlayTransformation(*(rects ?: arrayOf()))).into(binding.imageView)
    }
}
