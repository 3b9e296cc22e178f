package magazine;

/**
 * What a magazine or slider card event is logged with: the magazine (card) id, its type and the
 * campaign.
 */
public class AnalyticsEvent {
    private final String magazineId;
    private final String type;
    private final String campaign;

    public AnalyticsEvent(String magazineId, String type, String campaign) {
        this.magazineId = magazineId;
        this.type = type;
        this.campaign = campaign;
    }

    public String getMagazineId() {
        return magazineId;
    }

    public String getType() {
        return type;
    }

    public String getCampaign() {
        return campaign;
    }
}
