// Stands in for Google Mobile Ads (com.google.android.gms:play-services-ads), which Maven Central
// does not serve in a resolvable version: the custom-event adapter API.
package com.google.android.gms.ads.mediation;

import android.view.View;

import com.google.android.gms.ads.formats.NativeAd;

import java.util.List;
import java.util.Map;

/** The assets of a native ad a custom event loaded, and its click and impression hooks. */
public class UnifiedNativeAdMapper {
    /**
     * This stub keeps no extras Bundle, AdChoices content view or media content aspect ratio,
     * which the public class carries with setters and getters, so adapter code that sets them will
     * not compile against this stub.
     */
    private View mediaView;
    private String headline;
    private String body;
    private String callToAction;
    private String advertiser;
    private String store;
    private String price;
    private Double starRating;
    private NativeAd.Image icon;
    private List<NativeAd.Image> images;
    private boolean overrideClickHandling;
    private boolean overrideImpressionRecording;
    private boolean hasVideoContent;

    public void setHeadline(String headline) {
        this.headline = headline;
    }

    public String getHeadline() {
        return headline;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getBody() {
        return body;
    }

    public void setCallToAction(String callToAction) {
        this.callToAction = callToAction;
    }

    public String getCallToAction() {
        return callToAction;
    }

    public void setAdvertiser(String advertiser) {
        this.advertiser = advertiser;
    }

    public String getAdvertiser() {
        return advertiser;
    }

    public void setStore(String store) {
        this.store = store;
    }

    public String getStore() {
        return store;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPrice() {
        return price;
    }

    public void setStarRating(Double starRating) {
        this.starRating = starRating;
    }

    public Double getStarRating() {
        return starRating;
    }

    public void setIcon(NativeAd.Image icon) {
        this.icon = icon;
    }

    public NativeAd.Image getIcon() {
        return icon;
    }

    public void setImages(List<NativeAd.Image> images) {
        this.images = images;
    }

    public List<NativeAd.Image> getImages() {
        return images;
    }

    public void setOverrideClickHandling(boolean override) {
        overrideClickHandling = override;
    }

    public boolean getOverrideClickHandling() {
        return overrideClickHandling;
    }

    public void setOverrideImpressionRecording(boolean override) {
        overrideImpressionRecording = override;
    }

    public boolean getOverrideImpressionRecording() {
        return overrideImpressionRecording;
    }

    public void setHasVideoContent(boolean hasVideo) {
        hasVideoContent = hasVideo;
    }

    public boolean hasVideoContent() {
        return hasVideoContent;
    }

    public void setMediaView(View mediaView) {
        this.mediaView = mediaView;
    }

    public View getMediaView() {
        return mediaView;
    }

    public void handleClick(View view) {
    }

    public void recordImpression() {
    }

    public void trackViews(View containerView, Map<String, View> clickableAssetViews, Map<String, View> nonClickableAssetViews) {
    }

    public void untrackView(View view) {
    }
}
