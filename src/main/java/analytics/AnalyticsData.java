package analytics;

/**
 * Identifies an overlay for analytics: the overlay's id and its campaign's id.
 */
public class AnalyticsData {
    private final String overlayId;
    private final String campaignId;

    public AnalyticsData(String overlayId, String campaignId) {
        this.overlayId = overlayId;
        this.campaignId = campaignId;
    }

    public String getOverlayId() {
        return overlayId;
    }

    public String getCampaignId() {
        return campaignId;
    }
}
