package app.ads;

import com.daltavex.video_public.models.AdConfig2;

/**
 * Base for placement-driven ad items. Unlike AdItem, it carries a AdConfig2 and no tag.
 */
public abstract class BaseItem {
    protected AdConfig2 placementAd;
    protected long startTime;
    protected long duration;
    protected boolean visible;
    protected int position;

    public BaseItem(AdConfig2 placementAd, long startTime, long duration, boolean visible, int position) {
        this.placementAd = placementAd;
        this.startTime = startTime;
        this.duration = duration;
        this.visible = visible;
        this.position = position;
    }

    public long getDuration() {
        return duration;
    }

    /**
     * The time the item stops being shown: its start time plus its duration.
     */
    public long getExpiryTime() {
        return startTime + duration;
    }

    /**
     * For example, placement "p1", start 1000 and position 3 give "p1_1000_3". A null placement
     * gives "None_1000_3". Items with equal inputs share a key.
     */
    public String getKey(){
        String placementId = placementAd != null ? placementAd.getPlacementId() : "None";
        return placementId+"_"+ startTime+"_"+position;
    }

    public int getPosition() {
        return position;
    }

    public AdConfig2 getPlacementAd() {
        return placementAd;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
