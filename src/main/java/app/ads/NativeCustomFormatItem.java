/*
 * An AdItem wrapping a NativeCustomFormatAd together with the CustomAdSlotDfp it was loaded for,
 * with asset lookup by name. Most getters read through getValue, then textFromItem, then textOf,
 * which return null for a null ad. getCampaign, getImage and getCustomFormatId call the ad
 * directly instead. Flag getters treat only the exact text "1" as true.
 */
package app.ads;

import com.daltavex.video_public.models.CustomAdSlotDfp;
import com.google.android.gms.ads.nativead.NativeCustomFormatAd;

import app.media.StringUtils;

public class NativeCustomFormatItem extends AdItem {
    private NativeCustomFormatAd customFormatAd;
    private CustomAdSlotDfp adSlot;


    public NativeCustomFormatItem(CustomAdSlotDfp adUnit, long startTime, long duration, boolean visible, int position, NativeCustomFormatAd customFormatAd, String tag) {
        super(adUnit, startTime, duration, visible, position, tag);
        this.customFormatAd = customFormatAd;
        // The slot is stored twice: once as the AdItem card and once in its own CustomAdSlotDfp
        // type, so getAdSlot returns it without a cast.
        adSlot = adUnit;
    }

    /**
     * A null ad gives null. Otherwise the getText result for the key is converted by
     * StringUtils.toStringOrNull.
     */
    public static String textOf(NativeCustomFormatAd customFormatAd, String key) {
        return customFormatAd == null ? null
                : StringUtils.toStringOrNull(customFormatAd.getText(key));
    }

    /**
     * A null item and an item with a null ad both return null.
     */
    public static String textFromItem(NativeCustomFormatItem customFormatItem, String key) {
        return customFormatItem == null ? null
                : textOf(customFormatItem.getCustomFormatAd(), key);
    }

    /**
     * These overrides return the same fields the AdItem versions already return, so the behaviour
     * does not change.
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

    public NativeCustomFormatAd getCustomFormatAd() {
        return customFormatAd;
    }

    public String getAdTag() {
        return getValue("AdTag");
    }

    public String getCampaign() {
        // This reads the ad directly rather than through getValue, so it needs a non-null
        // customFormatAd. With a null ad it throws NullPointerException, while getAdTag would
        // return null.
        return StringUtils.toStringOrNull(getCustomFormatAd().getText("Campaign"));
    }

    public CustomAdSlotDfp getAdSlot() {
        return adSlot;
    }

    public String getImage() {
        // Same direct read as getCampaign, with the same non-null requirement on the ad.
        return StringUtils.toStringOrNull(getCustomFormatAd().getText("Image"));
    }

    public String getCustomFormatId() {
        return getCustomFormatAd().getCustomFormatId();
    }

    public String getValue(String key) {
        return NativeCustomFormatItem.textFromItem(this, key);
    }

    public String getThirdPartyClickTracker() {
        return getValue("ThirdPartyClickTracker");
    }

    public String getThirdPartyImpressionTracker() {
        return getValue("ThirdPartyImpressionTracker");
    }

    public String getThirdPartyImpressionTracker2() {
        return getValue("ThirdPartyImpressionTracker2");
    }

    public String getThirdPartyImpressionTracker3() {
        return getValue("ThirdPartyImpressionTracker3");
    }

    public boolean isWebViewConsumeHorizontalTouches() {
        // True only for the exact text "1". A missing asset or a null ad gives false.
        return "1".equals(getValue("WebViewConsumeHorizontalTouches"));
    }

    public boolean isWebViewConsumeTouches() {
        return "1".equals(getValue("WebViewConsumeTouches"));
    }

    public boolean isWebViewConsumeVerticalTouches() {
        return "1".equals(getValue("WebViewConsumeVerticalTouches"));
    }

    public String getWebViewLinkHandler() {
        return getValue("WebViewLinkHandler");
    }
}
