/*
 * Abstract base for ad entries tied to an AdUnitConfig. It holds the unit config, a start time and
 * a duration, a visibility flag, a list position, a tag and an optional title. Subclasses add the
 * SDK or view object they wrap. Position, visibility and title have setters. The config, timing
 * and tag are only set by the constructor.
 */
package app.ads;

import com.daltavex.video_public.models.AdUnitConfig;

public abstract class AdItem {
    /**
     * The constructor does not set this, so it stays null until setTitle is called.
     */
    protected String title;
    protected AdUnitConfig card;
    protected long startTime;
    protected long duration;
    protected boolean visible;
    protected int position;
    protected String tag;

    public AdItem(AdUnitConfig adUnitConfig, long startTime, long duration, boolean visible, int position, String tag) {
        this.card = adUnitConfig;
        this.startTime = startTime;
        this.duration = duration;
        this.visible = visible;
        this.position = position;
        this.tag = tag;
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

    public String getTitle() {
        return title;
    }

    public String getTag() {
        return tag;
    }

    public int getPosition() {
        return position;
    }

    public AdUnitConfig getCard() {
        return card;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
