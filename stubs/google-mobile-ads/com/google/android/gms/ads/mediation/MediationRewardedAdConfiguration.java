// Stands in for Google Mobile Ads (com.google.android.gms:play-services-ads), which Maven Central
// does not serve in a resolvable version: the custom-event adapter API.
package com.google.android.gms.ads.mediation;

import android.content.Context;
import android.os.Bundle;

public class MediationRewardedAdConfiguration extends MediationAdConfiguration {
    public MediationRewardedAdConfiguration(Context context, String bidResponse, Bundle serverParameters,
                                    Bundle mediationExtras, String watermark) {
        super(context, bidResponse, serverParameters, mediationExtras, watermark);
    }
}
