// Stands in for Google Mobile Ads (com.google.android.gms:play-services-ads), which Maven Central
// does not serve in a resolvable version: the custom-event adapter API.
package com.google.android.gms.ads.mediation;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.ads.AdSize;

public class MediationBannerAdConfiguration extends MediationAdConfiguration {
    private final AdSize adSize;

    public MediationBannerAdConfiguration(Context context, String bidResponse, Bundle serverParameters,
                                          Bundle mediationExtras, String watermark, AdSize adSize) {
        super(context, bidResponse, serverParameters, mediationExtras, watermark);
        this.adSize = adSize;
    }

    public AdSize getAdSize() {
        return adSize;
    }
}
