/*
 * Pairs an enabled flag with a FeedResponse ad, both taken in the constructor and returned as
 * given by the two getters.
 */
package app.media;

import com.daltavex.video_public.models.FeedResponse;

public class AdStatus {
    boolean enabled;
    FeedResponse ad;

    public AdStatus(boolean enabled, FeedResponse ad) {
        this.enabled = enabled;
        this.ad = ad;
    }

    public FeedResponse getAd() {
        return ad;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
