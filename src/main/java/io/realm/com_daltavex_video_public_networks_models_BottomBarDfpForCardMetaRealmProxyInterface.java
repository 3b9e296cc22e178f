/*
 * Declares the Realm accessor pairs for a bottom-bar ad configuration attached to card metadata.
 * It holds lists of template strings and ad sizes, an ad unit and ad type string, two primitive
 * banner flags and optional height and width limits.
 */
package io.realm;

import com.daltavex.video_public.ads.models.AdSizeObj;

public interface com_daltavex_video_public_networks_models_BottomBarDfpForCardMetaRealmProxyInterface {
    /**
     * templates is a RealmList of Strings. On a managed object it is backed by the Realm and must
     * be changed only inside a write transaction.
     */
    public RealmList<String> realmGet$templates();
    public void realmSet$templates(RealmList<String> value);
    /**
     * size holds AdSizeObj elements, so each entry is its own Realm-stored object rather than a
     * plain value.
     */
    public RealmList<AdSizeObj> realmGet$size();
    public void realmSet$size(RealmList<AdSizeObj> value);
    public String realmGet$adUnit();
    public void realmSet$adUnit(String value);
    public boolean realmGet$showInlineAdaptiveBanner();
    public void realmSet$showInlineAdaptiveBanner(boolean value);
    public boolean realmGet$showAnchoredAdaptiveBanner();
    public void realmSet$showAnchoredAdaptiveBanner(boolean value);
    /**
     * The height and width values are boxed Integers and may be null, which is distinct from 0;
     * check them before unboxing.
     */
    public Integer realmGet$inlineAdaptiveBannerMaxHeight();
    public void realmSet$inlineAdaptiveBannerMaxHeight(Integer value);
    public Integer realmGet$adHeight();
    public void realmSet$adHeight(Integer value);
    public Integer realmGet$adWidth();
    public void realmSet$adWidth(Integer value);
    public String realmGet$adType();
    public void realmSet$adType(String value);
}
