/*
 * Builds one magazine page as a layout whose children are image views, one for each ImageElement
 * among the entity's area classifiers. bindCard stores the entity and card on the presenter,
 * clears old children and adds a child for each image element, sizing it by percent and placing it
 * by bias. adjustUi remembers the requested dimension and pushes it to the existing image
 * children. Children created by a later bindCard receive that stored dimension when they are
 * bound.
 */
package com.solnotra.sdk.magazine.ui.imagemagazine.magazinepage

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import card.CardData
import card.CardState
import com.solnotra.sdk.magazine.ui.cardview.SizeListener
import com.solnotra.sdk.magazine.model.MagazineCard as Card
import com.solnotra.sdk.magazine.base.BaseConstraintLayout
import com.solnotra.sdk.magazine.model.Entity
import databinding.ImageMagazinePageBinding
import com.solnotra.sdk.magazine.model.ImageElement
import com.solnotra.sdk.magazine.model.Dimension as RequestedDimension
import app.magazine.imagepage.ImageMagazinePageImageView
import app.magazine.presenter.MagazinePresenter
import app.magazine.presenter.MagazineView
import app.overlay.clearConstraintMargins

class ImageMagazinePageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : BaseConstraintLayout<ImageMagazinePageBinding, MagazinePresenter>(context, attrs, defStyleAttr),
    MagazineView {

    /**
     * Stays null until adjustUi is first called, and is passed to each child created in bindCard.
     */
    private var dimension: RequestedDimension? = null

    fun adjustUi(requestedDimension: RequestedDimension) {
        // Compared with equals, so an unchanged dimension is not pushed to every child again.
        if (dimension != requestedDimension) {
            dimension = requestedDimension
            children
                .filterIsInstance<ImageMagazinePageImageView>()
                .forEach { it.setRequestedDimension(requestedDimension) }
        }
    }

    override fun createViewModel(): MagazinePresenter = MagazinePresenter(
        context.applicationContext,
        this,
    )

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup,
    ): ImageMagazinePageBinding = ImageMagazinePageBinding.inflate(inflater, container, true)

    fun bindCard(
        data: Entity,
        card: Card,
        sizeListener: SizeListener?,
        cardData: CardData?,
        cardState: CardState?,
    ) {
        viewModel.data = data
        viewModel.controller = card

        // Every previous child is removed, so a rebind rebuilds the page instead of appending to
        // it; elements that are not ImageElement get no view.
        removeAllViews()
        viewModel.data.areaClassifiers?.forEach { element ->
            if (element is ImageElement) {
                val elementView = ImageMagazinePageImageView(context)
                elementView.bindCard(element, card, data.position, dimension, sizeListener, cardData, cardState)
                // addView fills in default ConstraintLayout params, which the cast below relies on
                // before they are edited and assigned back.
                addView(elementView)

                (elementView.layoutParams as ConstraintLayout.LayoutParams).apply {
                    width = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
                    height = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
                    clearConstraintMargins()

                    // startTarget and endTarget are written as the child's percent width and
                    // height, with both dimensions set to MATCH_CONSTRAINT above.
                    matchConstraintPercentWidth = element.startTarget
                    matchConstraintPercentHeight = element.endTarget
                    // A missing bias falls back to 0.5, the centred value on that axis.
                    horizontalBias = element.horizontalBias ?: 0.5F
                    verticalBias = element.verticalBias ?: 0.5F
                }.also {
                    elementView.layoutParams = it
                }
            }
        }
    }
}
