package com.dorvador.sdk.mediation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import mediation.AdBase;

/**
 * The container a mediated native ad is shown in. The host names the views that show the ad's
 * headline, body, advertiser, call to action and media, then hands over the ad they show.
 */
public class MediationNativeAdView extends FrameLayout {

    private View headlineView;
    private View bodyView;
    private View advertiserView;
    private View ctaView;
    private View mediaView;
    private AdBase nativeAd;

    public MediationNativeAdView(Context context) {
        super(context);
    }

    public MediationNativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MediationNativeAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public View getHeadlineView() {
        return headlineView;
    }

    public void setHeadlineView(View headlineView) {
        this.headlineView = headlineView;
    }

    public View getBodyView() {
        return bodyView;
    }

    public void setBodyView(View bodyView) {
        this.bodyView = bodyView;
    }

    public View getAdvertiserView() {
        return advertiserView;
    }

    public void setAdvertiserView(View advertiserView) {
        this.advertiserView = advertiserView;
    }

    public View getCtaView() {
        return ctaView;
    }

    public void setCtaView(View ctaView) {
        this.ctaView = ctaView;
    }

    public View getMediaView() {
        return mediaView;
    }

    public void setMediaView(View mediaView) {
        this.mediaView = mediaView;
    }

    public AdBase getNativeAd() {
        return nativeAd;
    }

    /** The ad now shown here, after its views were tracked. */
    public void setNativeAd(AdBase nativeAd) {
        this.nativeAd = nativeAd;
    }
}
