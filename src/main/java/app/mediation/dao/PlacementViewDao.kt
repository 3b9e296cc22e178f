/*
 * Suspending data access for view counts kept per placement and ad unit: a row is inserted, read
 * back and updated by both ids, rows are dropped per placement, and a size argument bounds the top
 * placements.
 */
package app.mediation.dao

import com.dorvador.sdk.mediation.database.PlacementViewEntity

/** The views counted per placement and ad unit (table adunit_vc; PlacementViewDaoImpl). */
interface PlacementViewDao {
    suspend fun updateViewCount(placementId: String, adunitId: String, viewCount: Double, lastViewTime: Long)

    suspend fun getPlacementViews(placementId: String, adunitId: String): List<PlacementViewEntity>

    suspend fun insertPlacementView(view: PlacementViewEntity): Long

    suspend fun deletePlacement(placementId: String)

    suspend fun getTopPlacements(size: Int): Map<String, List<String>>
}
