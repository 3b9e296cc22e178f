/*
 * Mediation entry points for ironSource, AppLovin MAX and AdMob adapters. Readiness and load look
 * the placement up in ActivityHost's config headers, where an empty placement, a missing config or
 * a missing map all mean no info. Load then either lets ErrorFactory report a problem, reports an
 * already-loaded placement at once, or asks AdController to load it. Results go to the
 * MediationCallback kept on AdController. A separate source string decides mediation mode.
 */
package ai.pelvovik;

import ai.pelvovik.common.util.log.DevLog;
import ai.pelvovik.sdk.code.ActivityHost;
import ai.pelvovik.sdk.code.AdController;
import ai.pelvovik.sdk.code.AdPlacementInfo;
import ai.pelvovik.sdk.code.BannerErrorDispatcher;
import ai.pelvovik.sdk.code.ErrorFactory;
import ai.pelvovik.sdk.code.ErrorFormatter;
import ai.pelvovik.sdk.code.EventReporter;
import ai.pelvovik.sdk.code.MediationListenerAdapter;
import ai.pelvovik.sdk.code.SdkConfig;

import android.text.TextUtils;

import androidx.annotation.Keep;

import java.util.Collections;
import java.util.Map;

/**
 * Entry points for mediation adapters. Init, version and display go to PelvoVikImp, and load and
 * readiness are answered from the placement config.
 */
@Keep
public final class PelvoVikMediation {
    public static final String SOURCE_IS = "ironSource";
    public static final String SOURCE_MAX = "AppLovin MAX";
    public static final String SOURCE_ADMOB = "AdMob";
    /**
     * Empty by default, which isMediationMode reads as not in mediation; only setMediationSource
     * changes it.
     */
    private static String mMediationSource = "";

    private PelvoVikMediation() {
    }

    public static boolean isInit() {
        return PelvoVikImp.isInit();
    }

    public static void initSDK(String appKey) {
        PelvoVikImp.initSDK(appKey);
    }

    public static String getVersion() {
        return PelvoVikImp.getVersion();
    }

    public static void debug(boolean debug) {
        PelvoVikImp.debug(debug);
    }

    public static boolean isInterstitialReady(String placement) {
        DevLog.logD("isInterstitialReadyImp: " + placement + ", mediationMode: true");
        AdPlacementInfo placementInfo;
        if (TextUtils.isEmpty(placement)) {
            placementInfo = null;
        } else {
            SdkConfig config = ActivityHost.ConfigHolder.instance.config;
            Map<String, AdPlacementInfo> placements;
            // A null config or header map is swapped for an empty map, so the lookup yields null
            // and readiness is false instead of throwing.
            if (config == null || (placements = config.headers) == null) {
                placements = Collections.emptyMap();
            }
            placementInfo = placements.get(placement);
        }
        // Readiness depends only on jsLoaded; no load is started here.
        return placementInfo == null ? false : placementInfo.jsLoaded;
    }

    public static void loadInterstitial(String placement) {
        AdController controller = AdController.InstanceHolder.instance;
        try {
            EventReporter.report(placement, "loadInterstitial");
            AdPlacementInfo placementInfo;
            if (TextUtils.isEmpty(placement)) {
                placementInfo = null;
            } else {
                SdkConfig config = ActivityHost.ConfigHolder.instance.config;
                Map<String, AdPlacementInfo> placements;
                if (config == null || (placements = config.headers) == null) {
                    placements = Collections.emptyMap();
                }
                placementInfo = placements.get(placement);
            }
            // When no error comes back, placementInfo is read directly, so a null there would
            // throw and end in the 204 branch below.
            GError error = ErrorFactory.createPlacementError(placement, placementInfo, 0);
            if (error != null) {
                BannerErrorDispatcher.dispatchLoadError(placement, error, controller.mediationCallback);
            } else if (placementInfo.jsLoaded) {
                // An already loaded placement is reported loaded at once, with no new load
                // request.
                BannerErrorDispatcher.dispatchLoaded(placement, controller.mediationCallback);
            } else {
                controller.loadPlacement(placementInfo);
            }
        } catch (Throwable e) {
            // Any throwable, including one from the event report, becomes load error 204 sent with
            // the mediation callback.
            BannerErrorDispatcher.dispatchLoadError(placement, new GError(204, ErrorFormatter.format(e, new StringBuilder(String.format("Placement %1s load no fill: ", placement)))), controller.mediationCallback);
        }
    }

    public static void setMediationCallback(MediationCallback callback) {
        // The callback is stored even when null. The dispatcher listener is also replaced,
        // dropping one set through PelvoVikImp.setCallback or setListener.
        AdController.InstanceHolder.instance.mediationCallback = callback;
        if (callback == null) {
            if (BannerErrorDispatcher.listener != null) {
                BannerErrorDispatcher.listener = null;
            }
        } else {
            BannerErrorDispatcher.listener = new MediationListenerAdapter(callback);
        }
    }

    public static void setMediationSource(String value) {
        mMediationSource = value;
    }

    public static boolean isMediationMode() {
        return !TextUtils.isEmpty(mMediationSource);
    }

    public static String getMediationSource() {
        return mMediationSource;
    }

    /**
     * For example, "ironSource" maps to 3, "AdMob" to 1, "AppLovin MAX" to 2, any other non-empty
     * value to 0, and empty or null to -1. The empty check also keeps null out of the string
     * switch, which would throw.
     */
    public static int getMediationSourceValue() {
        if (TextUtils.isEmpty(mMediationSource)) {
            return -1;
        }
        switch (mMediationSource) {
            case SOURCE_IS:
                return 3;
            case SOURCE_ADMOB:
                return 1;
            case SOURCE_MAX:
                return 2;
            default:
                return 0;
        }
    }

    public static void showInterstitial(String placement) {
        PelvoVikImp.showInterstitial(placement);
    }
}
