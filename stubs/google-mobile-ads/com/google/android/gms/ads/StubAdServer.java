// Stands in for Google Mobile Ads (com.google.android.gms:play-services-ads), which Maven Central
// does not serve in a resolvable version. Answers every load on the main thread: Google's published sample
// ad units (AdMob's ca-app-pub-3940256099942544/..., Ad Manager's /6499/example/...) fill with a plain placeholder ad, every other unit
// gets "no fill", since this host reaches no ad server.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public final class StubAdServer {
    public static final String SAMPLE_PUBLISHER = "ca-app-pub-3940256099942544/";
    public static final String SAMPLE_AD_MANAGER = "/6499/example/";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private StubAdServer() {
    }

    public static boolean fills(String adUnitId) {
        return adUnitId != null && (adUnitId.startsWith(SAMPLE_PUBLISHER) || adUnitId.startsWith(SAMPLE_AD_MANAGER));
    }

    public static LoadAdError noFill() {
        return new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No ad config.", MobileAds.ERROR_DOMAIN, null);
    }

    public static void answer(Runnable runnable) {
        MAIN.post(runnable);
    }
}
