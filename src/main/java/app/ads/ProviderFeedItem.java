/*
 * An AdItem wrapping a mediation AdBase feed ad, stored as passed and returned unchanged by
 * getFeedAd.
 */
package app.ads;

import com.daltavex.video_public.models.AdUnitConfig;

import mediation.AdBase;

public class ProviderFeedItem extends AdItem {
    private AdBase feedAd;

    public ProviderFeedItem(AdUnitConfig card, long startTime, long duration, boolean visible, int position, AdBase feedAd, String tag) {
        super(card, startTime, duration, visible, position, tag);
        this.feedAd = feedAd;
    }
    public AdBase getFeedAd() {
        return feedAd;
    }
}
