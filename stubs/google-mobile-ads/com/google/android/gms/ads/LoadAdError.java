// Stands in for Google Mobile Ads (com.google.android.gms:play-services-ads), which Maven Central
// does not serve in a resolvable version.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message, String domain, AdError cause) {
        super(code, message, domain, cause);
    }
}
