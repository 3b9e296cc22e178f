package ai.pelvovik.sdk.code;

import ai.pelvovik.banner.BannerAdListener;

/** The banner a presenter reports to: it names the listener results go to. */
public abstract class BannerWebAd {
    public abstract BannerAdListener getListener();
}
