// Stands in for PubMatic OpenWrap (com.pubmatic.sdk:openwrap), which Maven Central does not serve.
package com.pubmatic.sdk.common.models;

import java.net.URL;

public class POBApplicationInfo {
    private URL storeURL;

    public void setStoreURL(URL url) {
        storeURL = url;
    }

    public URL getStoreURL() {
        return storeURL;
    }
}
