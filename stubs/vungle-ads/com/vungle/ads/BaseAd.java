// Stand-in for the Liftoff (Vungle) SDK (com.vungle:vungle-ads 7.x, not served here): only the
// members the Liftoff adapter calls. There is no Vungle service here: every load fails.
package com.vungle.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

/** An ad for one placement. With no Vungle service here, a load always fails. */
public abstract class BaseAd {
    private final Context context;
    private final String placementId;
    private final AdConfig adConfig;
    @Nullable private BaseAdListener adListener;

    protected BaseAd(Context context, String placementId, AdConfig adConfig) {
        this.context = context;
        this.placementId = placementId;
        this.adConfig = adConfig;
    }

    public Context getContext() {
        return context;
    }

    public String getPlacementId() {
        return placementId;
    }

    public AdConfig getAdConfig() {
        return adConfig;
    }

    @Nullable
    public BaseAdListener getAdListener() {
        return adListener;
    }

    public void setAdListener(@Nullable BaseAdListener adListener) {
        this.adListener = adListener;
    }

    public void load() {
        load(null);
    }

    public void load(@Nullable String adMarkup) {
        new Handler(Looper.getMainLooper()).post(() -> {
            BaseAdListener listener = adListener;
            if (listener != null) {
                listener.onAdFailedToLoad(this,
                        new VungleError(VungleError.SDK_NOT_INITIALIZED, "Vungle SDK is not available"));
            }
        });
    }

    public boolean canPlayAd() {
        return false;
    }
}
