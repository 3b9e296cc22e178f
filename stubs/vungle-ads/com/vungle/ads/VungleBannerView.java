// Stand-in for the Liftoff (Vungle) SDK (com.vungle:vungle-ads 7.x, not served here): only the
// members the Liftoff adapter calls. There is no Vungle service here: every load fails.
package com.vungle.ads;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

/** A banner view for one placement; it loads through a BaseAd and shows nothing here. */
public class VungleBannerView extends FrameLayout {
    private final VungleAdSize adSize;
    private final BaseAd ad;

    public VungleBannerView(Context context, String placementId, VungleAdSize adSize) {
        super(context);
        this.adSize = adSize;
        this.ad = new BaseAd(context, placementId, new AdConfig()) { };
    }

    public VungleAdSize getAdViewSize() {
        return adSize;
    }

    @Nullable
    public BannerAdListener getAdListener() {
        return (BannerAdListener) ad.getAdListener();
    }

    public void setAdListener(@Nullable BannerAdListener adListener) {
        ad.setAdListener(adListener);
    }

    public void load() {
        ad.load(null);
    }

    public void load(@Nullable String adMarkup) {
        ad.load(adMarkup);
    }

    public void finishAd() {
        removeAllViews();
    }
}
