package viewmodel

import com.daltavex.video_public.networks.models.overlay.OverlayDetailClicks

/**
 * Holds the campaign and overlay ids of an overlay detail screen and looks the detail up through
 * [detailSource] (for example the overlay data repository's getDetailForOverlay).
 */
class OverlayViewModel(
    var detailSource: ((campaignId: String, overlayId: String) -> OverlayDetailClicks?)? = null
) {
    private var campaignId: String = ""
    private var overlayId: String = ""

    fun setCampaignId(campaignId: String) {
        this.campaignId = campaignId
    }

    fun setOverlayId(overlayId: String) {
        this.overlayId = overlayId
    }

    fun getOverlayDetail(): OverlayDetailClicks? = detailSource?.invoke(campaignId, overlayId)
}
