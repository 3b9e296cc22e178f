/*
 * A placement-keyed BaseItem wrapping a mediation AdBase feed ad, stored as passed and returned
 * unchanged by getFeedAd.
 */
package app.ads;

import com.daltavex.video_public.models.AdConfig2;

import mediation.AdBase;

public class FeedBaseItem extends BaseItem {
    private AdBase feedAd;

    public FeedBaseItem(AdConfig2 placementAd, long startTime, long duration, boolean visible, int position, AdBase feedAd) {
        super(placementAd, startTime, duration, visible, position);
        this.feedAd = feedAd;
    }

    public AdBase getFeedAd() {
        return feedAd;
    }
}
