/*
 * Turns an image-magazine card's entity list into pager pages, one full-size ImageMagazinePageView
 * per entity. The adapter holds no pages until setEntities supplies the list, and each call
 * replaces the whole list and redraws every page. On each bind, a page gets its own entity plus
 * the same card, navigator and listeners that all pages share.
 */
package com.solnotra.sdk.magazine.ui.imagemagazine.magazinecard

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import card.CardData
import card.CardState
import com.solnotra.sdk.magazine.model.Entity
import com.solnotra.sdk.magazine.model.MagazineCard
import com.solnotra.sdk.magazine.ui.imagemagazine.magazinepage.ImageMagazinePageView

/**
 * The pages of an image-magazine card for its ViewPager2: one [ImageMagazinePageView] per entity,
 * told the card, the card's listeners, and [navigator] for the sizes its images load with.
 */
class ImageMagazineAdapter(
    private val card: MagazineCard,
    private val navigator: MagazineNavigator,
    private val pageListener: CardData?,
    private val cardListener: CardState?,
) : RecyclerView.Adapter<ImageMagazineAdapter.PageHolder>() {

    /**
     * Empty until setEntities is called, so the pager shows no pages before then.
     */
    private var entities: List<Entity> = emptyList()

    fun setEntities(entities: List<Entity>) {
        this.entities = entities
        // Marks every page as changed, so the pages on screen are bound again with the new list.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = entities.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageHolder {
        val page = ImageMagazinePageView(parent.context)
        // ViewPager2 requires its pages to fill the pager in both directions and throws otherwise.
        page.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return PageHolder(page)
    }

    override fun onBindViewHolder(holder: PageHolder, position: Int) {
        // Pages are recycled, so one view may be bound here again with a different entity.
        holder.page.bindCard(entities[position], card, navigator, pageListener, cardListener)
    }

    class PageHolder(val page: ImageMagazinePageView) : RecyclerView.ViewHolder(page)
}
