/*
 * Adds onBannerShowed, which PelvoVikCallback lacks. Every event names its placement, so one
 * listener can serve several banners.
 */
package ai.pelvovik.banner;

import ai.pelvovik.GError;

import androidx.annotation.Keep;

/** Results of one banner placement (AdView.setAdListener). */
@Keep
public interface BannerAdListener {
    void onBannerReady(String placement);

    void onBannerLoadFailed(String placement, GError error);

    void onBannerClick(String placement);

    void onBannerShowed(String placement);

    void onBannerShowFailed(String placement, GError error);
}
