/*
 * Reads an overlay configuration stored as JSON in preferences and assigns overlays to card
 * indices in a list of cards. refreshOverlayData must run first: it parses the configuration and
 * loads the ids stored as clicked for its campaign. resetOverlayPositions then pairs overlays with
 * position ranges and fills a map from card index to overlay, which getPlacedOverlay reads.
 * getDetailForOverlay picks a detail entry keyed either by overlay id or by the stored click
 * count.
 */
package com.daltavex.video_public.data

import app.media.AppPreferences
import com.daltavex.video_public.models.cards.Card
import com.daltavex.video_public.models.cards.NewsCard
import com.daltavex.video_public.networks.models.overlay.ImageOverlay
import com.daltavex.video_public.networks.models.overlay.OverlayData
import com.daltavex.video_public.networks.models.overlay.OverlayDetailClicks
import remote.OverlayRemoteDataSource
import com.google.gson.Gson
import placement.OverlayPlacement
import util.ComparatorUtil

class OverlayDataRepository(
    private val gson: Gson,
    private val preferenceManager: AppPreferences,
    private val overlayRemoteDataSource: OverlayRemoteDataSource
) {
    /**
     * Stays null until refreshOverlayData runs; each reader then falls back to a default.
     */
    private var overlayData: OverlayData? = null
    /**
     * Maps a card index to the overlay shown there; cleared on refresh and rebuilt by
     * resetOverlayPositions.
     */
    private val placedOverlays = mutableMapOf<Int, ImageOverlay>()
    private val shownOverlayIds = mutableSetOf<String>()

    private fun loadOverlayData(): OverlayData? {
        return gson.fromJson(
            preferenceManager.getConfigOverlayData(),
            OverlayData::class.java
        )
    }

    /**
     * A placed overlay matches only the index it was placed at, so it cannot be placed at a second
     * index.
     */
    private fun isOverlayAvailableAt(overlay: ImageOverlay, position: Int): Boolean {
        return isWithinTimeWindow(overlay) && (
                overlay.isUnplaced || overlay.placedPosition == position
        )
    }

    private fun isWithinTimeWindow(overlay: ImageOverlay): Boolean {
        val startTime = overlay.startTime
        val endTime = overlay.endTime
        val currentTimeMillis = System.currentTimeMillis()
        // Both bounds are inclusive: with start 1000 and end 2000, a current time of 2000 still
        // counts.
        return startTime <= currentTimeMillis && currentTimeMillis <= endTime
    }

    fun refresh() {
        refreshOverlayData()
    }

    fun getOverlayIdsForCampaign(campaignId: String): Set<String> {
        return preferenceManager.getOverlayClickedIds(campaignId) ?: emptySet()
    }

    fun countOverlayIds(campaignId: String) = getOverlayIdsForCampaign(campaignId).size

    /**
     * With CLICKS and three stored ids, the key is "3". With OVERLAY_ID and no entry for that id,
     * the lookup falls back to the "3" entry.
     */
    fun getDetailForOverlay(campaignId: String, overlayId: String): OverlayDetailClicks? {
        val clickCount = countOverlayIds(campaignId)
        val key = when (getDetailKey()) {
            OverlayData.DetailKey.OVERLAY_ID -> overlayId
            OverlayData.DetailKey.CLICKS -> clickCount.toString()
        }
        return overlayData?.detailClicksMap?.let {
            it[key] ?: it[clickCount.toString()]
        }
    }

    fun getDetailKey() = overlayData?.detailKey ?: OverlayData.DetailKey.CLICKS

    fun getPlacedOverlay(position: Int): ImageOverlay? = placedOverlays[position]

    fun refreshOverlayData() {
        overlayData = loadOverlayData()
        placedOverlays.clear()
        shownOverlayIds.clear()

        // Without data, the empty campaign id is used for the lookup.
        shownOverlayIds.addAll(getOverlayIdsForCampaign(overlayData?.campaignId ?: ""))
    }

    fun resetOverlayPositions(cards: List<Card>) {
        placedOverlays.clear()

        val overlays = overlayData?.overlays ?: emptyList()
        val positions = overlayData?.positions ?: emptyList()
        // The default of true keeps clicked overlays in the pool.
        val showClickedOverlays = overlayData?.showClickedOverlays ?: true

        // Pairs overlays (by rank) with position ranges (by order); only paired overlays are reset
        val overlaysWithPositions = overlays.asSequence()
            .filter { showClickedOverlays || !shownOverlayIds.contains(it.id) }
            .sortedWith { o1, o2 -> ComparatorUtil.compare(o1.rank, o2.rank) }
            .onEach { it.placedPosition = -1 }
            .zip(
                positions.asSequence()
                    .sortedWith { p1, p2 -> ComparatorUtil.compare(p1.order, p2.order) }
                    .map { IntRange(it.startPosition, it.endPosition) }
            )
            .toList()

        // The first pair in rank order wins; writing pos into placedPosition ties that overlay to
        // this index from then on.
        fun findOverlayForPosition(pos: Int): ImageOverlay? =
            overlaysWithPositions.find { (overlay, range) ->
                isOverlayAvailableAt(overlay, pos) && pos in range
            }?.first?.also {
                it.placedPosition = pos
            }

        // The zip stops at the shorter list: with three overlays and two ranges, only two can be
        // placed.
        fun isEachOverlayPlaced() = placedOverlays.size == overlaysWithPositions.size

        // Indices come from the full card list, so eligible cards at 0 and 4 are checked as
        // positions 0 and 4.
        val cardsToIterate = cards.asSequence().withIndex()
            .filter { (_, card) -> card is NewsCard && card.card.isOverlaySupported }

        for((index,_) in cardsToIterate) {
            findOverlayForPosition(index)?.let {
                placedOverlays[index] = it
            }

            // Stops scanning once every paired overlay has an index.
            if (isEachOverlayPlaced()) break
        }
    }
}
