// Stands in for Google Mobile Ads (com.google.android.gms:play-services-ads), which Maven Central
// does not serve in a resolvable version. Initialization completes at once with the SDK itself ready and no
// mediation adapters.
package com.google.android.gms.ads;

import android.content.Context;
import android.webkit.WebView;

import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

public class MobileAds {
    public static final String ERROR_DOMAIN = "com.google.android.gms.ads";
    private static volatile boolean initialized;
    private static final Map<WebView, Boolean> registeredWebViews = new WeakHashMap<>();

    private MobileAds() {
    }

    public static void initialize(Context context) {
        initialize(context, null);
    }

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        initialized = true;
        if (listener != null) {
            StubAdServer.answer(() -> listener.onInitializationComplete(new InitializationStatus() {
                @Override
                public Map<String, AdapterStatus> getAdapterStatusMap() {
                    return Collections.singletonMap("com.google.android.gms.ads.MobileAds", new AdapterStatus() {
                        @Override
                        public State getInitializationState() {
                            return State.READY;
                        }

                        @Override
                        public String getDescription() {
                            return "Ready";
                        }

                        @Override
                        public int getLatency() {
                            return 0;
                        }
                    });
                }
            }));
        }
    }

    public static boolean isInitialized() {
        return initialized;
    }

    /**
     * This only records the view, weakly; the real SDK also sets the view up for ad monetization.
     */
    public static void registerWebView(WebView webView) {
        synchronized (registeredWebViews) {
            registeredWebViews.put(webView, Boolean.TRUE);
        }
    }

    public static VersionInfo getVersion() {
        // The version is fixed at 23.6.0, unlike the real SDK, which reports the version of the
        // library actually linked.
        return new VersionInfo(23, 6, 0);
    }
}
