// Stand-in for the Liftoff (Vungle) SDK (com.vungle:vungle-ads 7.x, not served here): only the
// members the Liftoff adapter calls. There is no Vungle service here: every load fails.
package com.vungle.ads;

import android.content.Context;

import androidx.annotation.Nullable;

/** SDK entry point. With no Vungle service here, init reports an error and there is no token. */
public final class VungleAds {
    private VungleAds() {
    }

    public static void init(Context context, String appId, InitializationListener callback) {
        callback.onError(new VungleError(VungleError.SDK_NOT_INITIALIZED, "Vungle SDK is not available"));
    }

    public static boolean isInitialized() {
        return false;
    }

    @Nullable
    public static String getBiddingToken(Context context) {
        return null;
    }
}
