// Stands in for Mintegral's SDK (com.mbridge.msdk.oversea), which Maven Central does not serve.
// This host reaches no Mintegral server, so every load ends in "no fill" through the listener the
// code registers; answers come on the main thread.
package com.mbridge.msdk.newinterstitial.out;

import android.content.Context;

import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.NoFill;

public class MBNewInterstitialHandler {
    private final MBridgeIds ids;
    private NewInterstitialListener listener;

    public MBNewInterstitialHandler(Context context, String placementId, String unitId) {
        ids = new MBridgeIds(placementId, unitId);
    }

    public void setInterstitialVideoListener(NewInterstitialListener listener) {
        this.listener = listener;
    }

    public void load() {
        NewInterstitialListener l = listener;
        NoFill.answer(() -> {
            if (l != null) {
                l.onResourceLoadFail(ids, NoFill.MESSAGE);
            }
        });
    }

    public boolean isReady() {
        return false;
    }

    public void show() {
        NewInterstitialListener l = listener;
        NoFill.answer(() -> {
            if (l != null) {
                l.onShowFail(ids, "ad not ready");
            }
        });
    }
}
