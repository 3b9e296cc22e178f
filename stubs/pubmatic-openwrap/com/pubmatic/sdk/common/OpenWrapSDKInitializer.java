// Stands in for PubMatic OpenWrap (com.pubmatic.sdk:openwrap), which Maven Central does not serve.
package com.pubmatic.sdk.common;

public interface OpenWrapSDKInitializer {
    interface Listener {
        void onSuccess();

        void onFailure(POBError error);
    }
}
