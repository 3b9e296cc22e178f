// Stand-in for AppsFlyer's licence verification library (com.appsflyer:lvl, not served here), which
// the AppsFlyer SDK calls when it is on the class path: only the members the SDK calls. There is no
// licence service here, so every check is refused.
package com.appsflyer.lvl;

import android.content.Context;

public class AppsFlyerLVL {
    private AppsFlyerLVL() {
    }

    public static void checkLicense(long nonce, Context context, resultListener listener) {
        listener.onLvlFailure(new Exception("No licence service: the check is refused."));
    }

    public interface resultListener {
        void onLvlResult(String signedData, String signature);

        void onLvlFailure(Exception e);
    }
}
