/*
 * Wraps a NativeCustomFormatAd as a placement-keyed BaseItem and exposes its named text assets
 * through typed getters. Each asset getter reads through getValue, then textFromItem, then textOf,
 * so a null item or null ad yields null without touching the ad. On top of these strings, "1"
 * flags become booleans, the aspect ratio becomes a float, and display position and type are
 * parsed by CustomImageView.
 */
package app.ads;

import com.daltavex.video_public.models.DfpAdSlot;
import com.daltavex.video_public.ui.customviews.CustomImageView;
import com.google.android.gms.ads.nativead.NativeCustomFormatAd;

import app.media.StringUtils;

public class CustomFormatBaseItem extends BaseItem {
    private NativeCustomFormatAd customFormatAd;


    /**
     * The DfpAdSlot goes to BaseItem as its AdConfig2, so getKey uses the slot's placement id,
     * start time and position.
     */
    public CustomFormatBaseItem(DfpAdSlot dfpAdSlot, long startTime, long duration, boolean visible, int position, NativeCustomFormatAd customFormatAd) {
        super(dfpAdSlot, startTime, duration, visible, position);
        this.customFormatAd = customFormatAd;
    }

    /**
     * A null ad gives null. Otherwise the ad's getText result for the key is turned into a String,
     * or null, by StringUtils.toStringOrNull.
     */
    public static String textOf(NativeCustomFormatAd customFormatAd, String key) {
        return customFormatAd == null ? null
                : StringUtils.toStringOrNull(customFormatAd.getText(key));
    }

    /**
     * Chains the null checks: a null item and an item whose ad is null both return null, because
     * textOf checks the ad again.
     */
    public static String textFromItem(CustomFormatBaseItem customFormatItem, String key) {
        return customFormatItem == null ? null
                : textOf(customFormatItem.getCustomFormatAd(), key);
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

    /**
     * An empty asset gives 0.0f. Otherwise "1.78" gives 1.78f, and non-numeric text throws
     * NumberFormatException. A missing asset or a null ad also gives 0.0f.
     */
    public float getVideoAspectRatio() {
        String value = getValue("VideoAspectRatio");
        return value == null || value.isEmpty() ? 0.0f : Float.parseFloat(value);
    }

    public String getVideoBackgroundImage() {
        return getValue("VideoBackgroundImage");
    }

    public String getVideoPosition() {
        return getValue("VideoPosition");
    }

    public String getVideoUrl() {
        return getValue("VideoUrl");
    }

    public boolean isWebViewConsumeHorizontalTouches() {
        // Like the other flag getters, this is true only when the asset text is exactly "1". So
        // "true", "1 ", a missing asset or a null ad all give false.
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

    public boolean isVideoCard() {
        return "1".equals(getValue("IsVideoCard"));
    }

    public boolean isEnableVideoClick() {
        return "1".equals(getValue("EnableVideoClick"));
    }

    public NativeCustomFormatAd getCustomFormatAd() {
        return customFormatAd;
    }

    public String getAdTag() {
        return getValue("AdTag");
    }

    public String getBottomImage() {
        return getValue("BottomImage");
    }

    public String getCta() {
        return getValue("CTA");
    }

    public String getCtaBackgroundColor() {
        return getValue("CTABackgroundColor");
    }

    public String getCampaign() {
        return getValue("Campaign");
    }

    public String getClickThroughUrl() {
        return getValue("ClickThroughUrl");
    }

    public String getCustomCardUrl() {
        return getValue("CustomCardURL");
    }

    public String getDeeplink() {
        return getValue("Deeplink");
    }

    public float getDisplayPosition() {
        // Hands the raw asset text, which may be null, to CustomImageView.parsePosition, so the
        // result for missing or odd text is whatever that parser returns.
        return CustomImageView.parsePosition(getValue("DisplayPosition"));
    }

    public int getDisplayType() {
        return CustomImageView.parseType(getValue("DisplayType"));
    }

    public String getImage() {
        return getValue("Image");
    }

    public boolean isShowVideoBackgroundImage() {
        return "1".equals(getValue("ShowVideoBackgroundImage"));
    }

    public String getCustomFormatId() {
        // Unlike getValue, this calls the ad directly, so it requires a non-null customFormatAd
        // and throws NullPointerException otherwise.
        return getCustomFormatAd().getCustomFormatId();
    }

    public String getValue(String key) {
        // The single lookup path for every named asset. Passing this through textFromItem makes a
        // null ad give null here.
        return CustomFormatBaseItem.textFromItem(this, key);
    }

    /**
     * The custom format's title asset, its "Headline" text.
     */
    public String getTitle() {
        return getValue("Headline");
    }

    public String getThirdPartyClickTracker() {
        return getValue("ThirdPartyClickTracker");
    }

}
