// Stands in for Google Mobile Ads (com.google.android.gms:play-services-ads), which Maven Central
// does not serve in a resolvable version: the custom-event adapter API.
package com.google.android.gms.ads.mediation;

import android.os.Bundle;

public class MediationConfiguration {
    private final String format;
    private final Bundle serverParameters;

    public MediationConfiguration(String format, Bundle serverParameters) {
        this.format = format;
        this.serverParameters = serverParameters;
    }

    public String getFormat() {
        return format;
    }

    public Bundle getServerParameters() {
        return serverParameters;
    }
}
