package com.solnotra.sdk.magazine.ui.imagemagazine.magazinecard

import java.util.concurrent.ConcurrentHashMap

/** The page each magazine card was last left on, for this run of the app; -1 for a card never paged. */
object PageTracker {
    private val lastPages = ConcurrentHashMap<String, Int>()

    @JvmStatic
    fun saveLastPage(cardId: String?, page: Int) {
        if (cardId != null) lastPages[cardId] = page
    }

    @JvmStatic
    fun lastPage(cardId: String?): Int = cardId?.let { lastPages[it] } ?: -1
}
