// Stands in for Google Mobile Ads (com.google.android.gms:play-services-ads), which Maven Central
// does not serve in a resolvable version.
package com.google.android.gms.ads.initialization;

public interface AdapterStatus {
    enum State { NOT_READY, READY }

    State getInitializationState();

    String getDescription();

    int getLatency();
}
