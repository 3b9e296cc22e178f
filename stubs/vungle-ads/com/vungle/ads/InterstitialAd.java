// Stand-in for the Liftoff (Vungle) SDK (com.vungle:vungle-ads 7.x, not served here): only the
// members the Liftoff adapter calls. There is no Vungle service here: every load fails.
package com.vungle.ads;

import android.content.Context;

import androidx.annotation.Nullable;

public class InterstitialAd extends BaseAd {
    public InterstitialAd(Context context, String placementId, AdConfig adConfig) {
        super(context, placementId, adConfig);
    }

    public void play() {
        play(null);
    }

    public void play(@Nullable Context context) {
        BaseAdListener listener = getAdListener();
        if (listener != null) {
            listener.onAdFailedToPlay(this, new VungleError(VungleError.AD_UNABLE_TO_PLAY, "No ad loaded"));
        }
    }
}
