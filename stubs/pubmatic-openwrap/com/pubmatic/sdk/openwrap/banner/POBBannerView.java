// Stands in for PubMatic OpenWrap (com.pubmatic.sdk:openwrap), which Maven Central does not serve.
package com.pubmatic.sdk.openwrap.banner;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.pubmatic.sdk.common.POBError;

public class POBBannerView extends FrameLayout {
    /**
     * This stub calls only onAdReceived and onAdFailed. The click, open, close, leave and
     * impression callbacks are never fired, whereas OpenWrap reports them as they happen.
     */
    public abstract static class POBBannerViewListener {
        public void onAdReceived(POBBannerView view) {
        }

        public void onAdFailed(POBBannerView view, POBError error) {
        }

        public void onAdClicked(POBBannerView view) {
        }

        public void onAppLeaving(POBBannerView view) {
        }

        public void onAdOpened(POBBannerView view) {
        }

        public void onAdClosed(POBBannerView view) {
        }

        public void onAdImpression(POBBannerView view) {
        }
    }

    private String publisherId;
    private int profileId;
    private String adUnitId;
    private POBBannerEventHandler eventHandler;
    private POBBannerViewListener listener;
    private boolean autoRefreshPaused;

    public POBBannerView(Context context) {
        super(context);
    }

    public POBBannerView(Context context, String publisherId, int profileId, String adUnitId, POBBannerEventHandler eventHandler) {
        super(context);
        init(publisherId, profileId, adUnitId, eventHandler);
    }

    public void init(String publisherId, int profileId, String adUnitId, POBBannerEventHandler eventHandler) {
        this.publisherId = publisherId;
        this.profileId = profileId;
        this.adUnitId = adUnitId;
        this.eventHandler = eventHandler;
    }

    public void setListener(POBBannerViewListener listener) {
        this.listener = listener;
    }

    /**
     * This only sets a flag, because the stub never reloads a banner by itself. OpenWrap refreshes
     * banners on its own until refresh is paused.
     */
    public void pauseAutoRefresh() {
        autoRefreshPaused = true;
    }

    public void resumeAutoRefresh() {
        autoRefreshPaused = false;
    }

    public boolean isAutoRefreshPaused() {
        return autoRefreshPaused;
    }

    public void loadAd() {
        if (eventHandler == null) {
            if (listener != null) {
                listener.onAdFailed(this, new POBError(POBError.NO_ADS_AVAILABLE, "No ads available"));
            }
            return;
        }
        eventHandler.requestAd(new POBBannerEventHandler.Listener() {
            @Override
            public void onAdServerWin(View view) {
                removeAllViews();
                if (view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                addView(view);
                if (listener != null) {
                    listener.onAdReceived(POBBannerView.this);
                }
            }

            @Override
            public void onFailed(POBError error) {
                if (listener != null) {
                    listener.onAdFailed(POBBannerView.this, error);
                }
            }
        });
    }

    public void destroy() {
        removeAllViews();
        if (eventHandler != null) {
            eventHandler.destroy();
        }
    }
}
