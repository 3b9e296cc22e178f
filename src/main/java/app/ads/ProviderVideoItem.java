/*
 * An AdItem wrapping a mediation GoogleNativeAd together with the CustomAdSlotDfp it belongs to.
 * Both are fixed at construction.
 */
package app.ads;

import com.daltavex.video_public.models.CustomAdSlotDfp;

import mediation.GoogleNativeAd;

public class ProviderVideoItem extends AdItem {
    private GoogleNativeAd videoAd;
    private CustomAdSlotDfp adSlot;

    public ProviderVideoItem(CustomAdSlotDfp adUnit, long startTime, long duration, boolean visible, int position, GoogleNativeAd videoAd, String tag) {
        super(adUnit, startTime, duration, visible, position, tag);
        this.videoAd = videoAd;
        // The slot is kept twice: as the AdItem card and as its own typed field, so getAdSlot
        // needs no cast.
        adSlot = adUnit;
    }

    /**
     * These overrides return the same fields as the AdItem versions, so they add no behaviour.
     */
    @Override
    public long getDuration() {
        return duration;
    }


    @Override
    public int getPosition() {
        return position;
    }

    @Override
    public boolean isVisible() {
        return visible;
    }

    @Override
    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public GoogleNativeAd getVideoAd() {
        return videoAd;
    }

    public CustomAdSlotDfp getAdSlot() {
        return adSlot;
    }
}
