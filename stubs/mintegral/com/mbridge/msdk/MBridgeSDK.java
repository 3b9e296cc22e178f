// Stands in for Mintegral's SDK (com.mbridge.msdk.oversea), which Maven Central does not serve.
// This host reaches no Mintegral server, so every load ends in "no fill" through the listener the
// code registers; answers come on the main thread.
package com.mbridge.msdk;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class MBridgeSDK {
    private volatile Map<String, String> configuration;

    public Map<String, String> getMBConfigurationMap(String appId, String appKey) {
        Map<String, String> map = new HashMap<>();
        map.put("appId", appId);
        map.put("appKey", appKey);
        return map;
    }

    public void init(Map<String, String> configuration, Context context) {
        this.configuration = configuration;
    }

    public boolean isInitialized() {
        return configuration != null;
    }
}
