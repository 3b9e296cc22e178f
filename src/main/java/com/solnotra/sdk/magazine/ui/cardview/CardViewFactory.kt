package com.solnotra.sdk.magazine.ui.cardview

import android.content.Context
import com.solnotra.sdk.magazine.model.CustomOptionsVideoStoryCardType
import com.solnotra.sdk.magazine.model.MagazineCard
import com.solnotra.sdk.magazine.model.MagazineType
import com.solnotra.sdk.magazine.model.VideoType
import com.solnotra.sdk.magazine.ui.gallerymagazine.GalleryMagazineCardView
import com.solnotra.sdk.magazine.ui.imagemagazine.magazinecard.ImageMagazineCardView
import com.solnotra.sdk.magazine.ui.videomagazine.magazinecard.VideoMagazineCardView
import magazine.Card2

/**
 * Builds the card view for a magazine card's type: video stories, gallery (video options) cards,
 * and image pages for "slider", "full_page" and any type it does not know.
 */
class CardViewFactory {
    fun create(context: Context, card: Card2): MagazineCardView<*, *> {
        val magazineCard = MagazineCard.from(card)
        return when (MagazineType.fromName(card.type.orEmpty())) {
            VideoType -> VideoMagazineCardView(context, magazineCard)
            CustomOptionsVideoStoryCardType -> GalleryMagazineCardView(context, magazineCard)
            else -> ImageMagazineCardView(context, magazineCard)
        }
    }
}
