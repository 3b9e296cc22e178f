// Stands in for Google Mobile Ads (com.google.android.gms:play-services-ads), which Maven Central
// does not serve in a resolvable version. A registered native ad counts its impression when the ad is set,
// and a click on any asset view is the ad's click.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class NativeAdView extends FrameLayout {
    private NativeAd nativeAd;
    private View headlineView;
    private View bodyView;
    private View callToActionView;
    private View iconView;
    private View imageView;
    private View advertiserView;
    private View storeView;
    private View priceView;
    private View starRatingView;
    private MediaView mediaView;

    public NativeAdView(Context context) {
        super(context);
    }

    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private View asset(View view) {
        if (view != null) {
            view.setOnClickListener(v -> {
                if (nativeAd != null) {
                    nativeAd.performClick(null);
                }
            });
        }
        return view;
    }

    /**
     * Each call with an ad records another impression at once, so setting the same ad twice counts
     * it twice; the SDK counts an impression once the ad view is on screen. The media view must be
     * set before this call, or it shows nothing.
     */
    public void setNativeAd(NativeAd ad) {
        nativeAd = ad;
        if (ad != null) {
            if (mediaView != null) {
                mediaView.setMediaContent(ad.getMediaContent());
            }
            ad.recordImpression(null);
        }
    }

    public void setHeadlineView(View view) {
        headlineView = asset(view);
    }

    public View getHeadlineView() {
        return headlineView;
    }

    public void setBodyView(View view) {
        bodyView = asset(view);
    }

    public View getBodyView() {
        return bodyView;
    }

    public void setCallToActionView(View view) {
        callToActionView = asset(view);
    }

    public View getCallToActionView() {
        return callToActionView;
    }

    public void setIconView(View view) {
        iconView = asset(view);
    }

    public View getIconView() {
        return iconView;
    }

    public void setImageView(View view) {
        imageView = asset(view);
    }

    public View getImageView() {
        return imageView;
    }

    public void setAdvertiserView(View view) {
        advertiserView = asset(view);
    }

    public View getAdvertiserView() {
        return advertiserView;
    }

    public void setStoreView(View view) {
        storeView = asset(view);
    }

    public View getStoreView() {
        return storeView;
    }

    public void setPriceView(View view) {
        priceView = asset(view);
    }

    public View getPriceView() {
        return priceView;
    }

    public void setStarRatingView(View view) {
        starRatingView = asset(view);
    }

    public View getStarRatingView() {
        return starRatingView;
    }

    public void setMediaView(MediaView view) {
        mediaView = view;
    }

    public MediaView getMediaView() {
        return mediaView;
    }

    public void destroy() {
        nativeAd = null;
    }
}
