/*
 * Holds a PubMatic native ad; its only constructor passes BaseItem a null config and zero values.
 */
package app.ads;

import com.pubmatic.sdk.nativead.POBNativeAd;

public class PubMaticNativeAd extends BaseItem {
    private POBNativeAd nativeAd;

    public POBNativeAd getNativeAd() {
        return nativeAd;
    }

    protected PubMaticNativeAd() {
        super(null, 0, 0, false, 0);
    }
}
