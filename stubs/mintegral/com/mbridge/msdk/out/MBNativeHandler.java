// Stands in for Mintegral's SDK (com.mbridge.msdk.oversea), which Maven Central does not serve.
// This host reaches no Mintegral server, so every load ends in "no fill" through the listener the
// code registers; answers come on the main thread.
package com.mbridge.msdk.out;

import android.content.Context;
import android.view.View;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MBNativeHandler {
    private final Map<String, Object> properties;
    private NativeListener.NativeAdListener listener;

    public MBNativeHandler(Map<String, Object> properties, Context context) {
        this.properties = properties;
    }

    public static Map<String, Object> getNativeProperties(String placementId, String unitId) {
        Map<String, Object> map = new HashMap<>();
        map.put("placement_id", placementId);
        map.put("unit_id", unitId);
        return map;
    }

    public void setAdListener(NativeListener.NativeAdListener listener) {
        this.listener = listener;
    }

    public boolean load() {
        NativeListener.NativeAdListener l = listener;
        NoFill.answer(() -> {
            if (l != null) {
                l.onAdLoadError(NoFill.MESSAGE);
            }
        });
        return true;
    }

    public void registerView(View view, Campaign campaign) {
        registerView(view, null, campaign);
    }

    public void registerView(View view, List<View> clickableViews, Campaign campaign) {
        View.OnClickListener click = v -> {
            if (listener != null) {
                listener.onAdClick(campaign);
            }
        };
        if (clickableViews != null) {
            for (View clickable : clickableViews) {
                clickable.setOnClickListener(click);
            }
        } else if (view != null) {
            view.setOnClickListener(click);
        }
    }

    public void release() {
        listener = null;
    }
}
