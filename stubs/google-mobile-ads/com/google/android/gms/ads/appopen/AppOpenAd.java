// Stands in for Google Mobile Ads (com.google.android.gms:play-services-ads), which Maven Central
// does not serve in a resolvable version.
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;

public abstract class AppOpenAd extends FullScreenAd {
    public abstract static class AppOpenAdLoadCallback extends AdLoadCallback<AppOpenAd> {
    }

    protected AppOpenAd(String adUnitId) {
        super(adUnitId);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void load(Context context, String adUnitId, AdRequest request, AppOpenAdLoadCallback callback) {
        // The context and request go unused; only the unit id decides the fill.
        answer(adUnitId, new AppOpenAd(adUnitId) { }, (AdLoadCallback) callback);
    }

    public void show(Activity activity) {
        present(activity, null);
    }
}
