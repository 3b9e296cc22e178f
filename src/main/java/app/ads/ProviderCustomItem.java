/*
 * A placement-keyed BaseItem wrapping a mediation GoogleNativeAd and exposing its named text
 * assets as typed getters. Each asset getter goes through getValue, then textFromItem, then
 * textOf, so a null item or null ad gives null. Flags are true only for the exact text "1".
 * Display position and type are parsed by CustomImageView. Only getCustomFormatId calls the ad
 * without a null check.
 */
package app.ads;

import com.daltavex.video_public.models.DfpAdSlot;
import com.daltavex.video_public.ui.customviews.CustomImageView;

import app.media.StringUtils;
import mediation.GoogleNativeAd;

public class ProviderCustomItem extends BaseItem {
    private GoogleNativeAd videoAd;

    public ProviderCustomItem(DfpAdSlot dfpAdSlot, long startTime, long duration, boolean visible, int position, GoogleNativeAd videoAd) {
        // The DfpAdSlot is handed to BaseItem as its AdConfig2, so getKey is built from the slot's
        // placement id, start time and position.
        super(dfpAdSlot, startTime, duration, visible, position);
        this.videoAd = videoAd;
    }

    /**
     * A null item gives null. An item whose ad is null also gives null, because textOf checks the
     * ad.
     */
    public static String textFromItem(ProviderCustomItem customFormatItem, String key) {
        return customFormatItem == null ? null
                : textOf(customFormatItem.getVideoAd(), key);
    }

    /**
     * A null ad gives null. Otherwise the ad's getText result for the key is converted by
     * StringUtils.toStringOrNull.
     */
    public static String textOf(GoogleNativeAd customFormatAd, String key) {
        return customFormatAd == null ? null
                : StringUtils.toStringOrNull(customFormatAd.getText(key));
    }

    public String getThirdPartyImpressionTracker3() {
        return getValue("ThirdPartyImpressionTracker3");
    }

    /**
     * A missing or empty asset gives 0.0f. Otherwise "1.78" gives 1.78f, and non-numeric text throws
     * NumberFormatException. The asset is looked up once.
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
        // True only when the asset text is exactly "1". So "true", a missing asset or a null ad
        // all give false.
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

    public GoogleNativeAd getVideoAd() {
        return videoAd;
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

    public String getCustomCardUrl() {
        return getValue("CustomCardURL");
    }

    public float getDisplayPosition() {
        // Passes the raw asset text, possibly null, to CustomImageView.parsePosition, which
        // decides the value for missing or unparsable text.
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
        // This calls the ad directly, so it needs a non-null videoAd and throws
        // NullPointerException otherwise.
        return getVideoAd().getCustomFormatId();
    }

    public String getValue(String key) {
        // Shared lookup for every named asset getter. A null ad gives null here rather than an
        // exception.
        return ProviderCustomItem.textFromItem(this, key);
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

    public String getThirdPartyImpressionTracker() {
        return getValue("ThirdPartyImpressionTracker");
    }

    public String getThirdPartyImpressionTracker2() {
        return getValue("ThirdPartyImpressionTracker2");
    }

}
