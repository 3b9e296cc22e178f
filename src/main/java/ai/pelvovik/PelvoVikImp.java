/*
 * Static facade of the SDK that forwards each call to shared singletons such as ActivityHost,
 * AdController, WebManager, BannerManager and SPManager. initSDK uses ActivityHost.initState to
 * decide whether to start, and starts init at once or waits for an Activity, while isInit reads a
 * separate SdkState flag. The open and fragment-show calls pass a type code (0 interactive or
 * interstitial, 1 offer wall, 2 user center) to AdController and turn any throwable into a
 * dispatched GError (302, 402 or 602). Results reach the app through the single
 * BannerErrorDispatcher.listener, which setCallback and setListener overwrite.
 */
package ai.pelvovik;

import ai.pelvovik.common.Configuration;
import ai.pelvovik.common.LifeCycleManager;
import ai.pelvovik.common.util.ContextUtils;
import ai.pelvovik.common.util.SPManager;
import ai.pelvovik.common.util.log.DevLog;
import ai.pelvovik.common.util.log.LogSettings;
import ai.pelvovik.component.GWebFragment;
import ai.pelvovik.sdk.code.ActivityHost;
import ai.pelvovik.sdk.code.ActivityStartListener;
import ai.pelvovik.sdk.code.AdController;
import ai.pelvovik.sdk.code.BannerAd;
import ai.pelvovik.sdk.code.BannerErrorDispatcher;
import ai.pelvovik.sdk.code.BannerManager;
import ai.pelvovik.sdk.code.DeviceInfoProvider;
import ai.pelvovik.sdk.code.ErrorFormatter;
import ai.pelvovik.sdk.code.ErrorLogger;
import ai.pelvovik.sdk.code.EventReporter;
import ai.pelvovik.sdk.code.PelvoVikListenerAdapter;
import ai.pelvovik.sdk.code.IntentLauncher;
import ai.pelvovik.sdk.code.PlacementWebController;
import ai.pelvovik.sdk.code.RewardAdsState;
import ai.pelvovik.sdk.code.SdkState;
import ai.pelvovik.sdk.code.StringBuilderUtils;
import ai.pelvovik.sdk.code.WebManager;
import ai.pelvovik.web.GSecWebManager;
import ai.pelvovik.web.JsMethods;
import ai.pelvovik.web.utils.WebUtils;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Keep;

import java.util.concurrent.atomic.AtomicBoolean;

@Keep
public final class PelvoVikImp {
    /**
     * Adds to the observer collection on the AdController singleton; a null observer is silently
     * ignored.
     */
    public static void addAdvObserver(AdvObserver observer) {
        AdController controller = AdController.InstanceHolder.instance;
        if (observer != null) {
            controller.advObservers.add(observer);
        }
    }

    public static void addJsMethod(String methodName, GContext handler) {
        JsMethods.addJsMethodHandler(methodName, handler);
    }

    public static void debug(boolean enable) {
        LogSettings.setDebugEnabled(enable);
    }

    /**
     * The entry is removed from BannerManager.banners before it is destroyed, so a second call for
     * the same placement finds nothing and does nothing; an empty placement is ignored and any
     * throwable is only logged.
     */
    public static void destroyBanner(String placement) {
        if (!TextUtils.isEmpty(placement)) {
            try {
                BannerAd bannerAd = BannerManager.banners.remove(placement);
                if (bannerAd != null) {
                    bannerAd.placement.destroy(bannerAd.tag);
                }
            } catch (Throwable e) {
                ErrorLogger.log(e, new StringBuilder().append("call destroyIcon failed: ").append(placement).append(", failed: "));
            }
        }
    }

    /**
     * Reads the value that setUserId stores under "cdid"; no id is generated here.
     */
    public static String getUserId() {
        return SPManager.getInstance().getString(ContextUtils.getApplication(), "cdid");
    }

    /**
     * Any initState other than 1 or 0 counts as not started, and only in that case is an empty key
     * rejected with error 101. The reward module step below runs on every call, whichever branch
     * was taken, with the same key.
     */
    public static void initSDK(String appKey) {
        ActivityHost host = ActivityHost.ConfigHolder.instance;
        boolean shouldInit;
        // initState: 1 = already initialized, 0 = initialization in progress
        if (host.initState == 1) {
            // A call made after a successful init gets an immediate init-success dispatch instead
            // of a second init.
            BannerErrorDispatcher.dispatchInitSuccess();
            shouldInit = false;
        } else if (host.initState == 0) {
            DevLog.logW("\u02bb\u02bc\u02bd" + " SDK has already in init process, please waiting for init result");
            shouldInit = false;
        } else if (!TextUtils.isEmpty(appKey)) {
            shouldInit = true;
        } else {
            BannerErrorDispatcher.dispatchInitFailed(new GError(101, "AppKey is empty"));
            shouldInit = false;
        }
        if (shouldInit) {
            // The state is set to in progress before the key is stored and init begins, so any
            // call arriving meanwhile takes the in-progress branch and cannot start a second init.
            host.initState = 0;
            Configuration.setSdkKey(appKey);
            // With no current Activity, init is deferred: an ActivityStartListener holding the
            // host is registered with LifeCycleManager, and waitingForActivity marks the pending
            // start.
            if (ContextUtils.getActivity() == null) {
                LifeCycleManager.getInstance().addOnActivityLifecycleCallback(new ActivityStartListener(host));
                host.waitingForActivity = true;
                DevLog.logW("\u02bb\u02bc\u02bd" + " Init return: No resumed Activity");
            } else {
                host.startInit();
            }
        }
        // The reward module is optional, so it is initialized reflectively when present.
        try {
            // The flag is set before the reflective call, and null is passed as the receiver
            // because initSDK is invoked as a static method; a failure here is only logged and
            // does not undo the main init.
            if (RewardAdsState.isRewardModuleAvailable()) {
                RewardAdsState.rewardModuleEnabled = Boolean.TRUE;
                RewardAds.class.getMethod("initSDK", String.class).invoke(null, appKey);
            } else {
                DevLog.logW("RewardManager init Reward module error: No RewardAds Module");
            }
        } catch (Throwable e) {
            ErrorLogger.log(e, StringBuilderUtils.builder("RewardManager init Reward module error: "));
        }
    }

    public static boolean isInit() {
        return SdkState.initialized;
    }

    /**
     * The interactive and interstitial checks use the same WebManager lookup, so they always give
     * the same answer for a placement.
     */
    public static boolean isInteractiveReady(String placement) {
        return WebManager.InstanceHolder.instance.isReady(placement);
    }

    public static boolean isInterstitialReady(String placement) {
        return WebManager.InstanceHolder.instance.isReady(placement);
    }

    /**
     * Returns false when the reward module is missing, even if WebManager holds a ready placement.
     */
    public static boolean isOfferWallReady(String placement) {
        if (RewardAdsState.isRewardModuleAvailable()) {
            if (WebManager.InstanceHolder.instance.isReady(placement)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isUserCenterReady(String placement) {
        if (RewardAdsState.isRewardModuleAvailable()) {
            if (WebManager.InstanceHolder.instance.isReady(placement)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A placement whose showing flag is true is skipped silently, with no event and no error; type
     * 0 is the code shared by all the interactive and interstitial calls.
     */
    public static void openInteractive(String placement, String sceneId) {
        AdController controller = AdController.InstanceHolder.instance;
        try {
            AtomicBoolean showing = controller.showingFlags.get(placement);
            if (showing == null || !showing.get()) {
                EventReporter.report(placement, "openInteractive");
                controller.open(placement, sceneId, 0);
            }
        } catch (Throwable e) {
            // Any throwable from the flag lookup, the event report or the open is turned into show
            // failure 302 with the formatted cause.
            BannerErrorDispatcher.dispatchInterstitialShowFailed(placement,
                    new GError(302,
                    ErrorFormatter.format(e, new StringBuilder().append(String.format("Interstitial %1s show failed: ", placement)))));
        }
    }

    /**
     * Follows the same flow as openInteractive, with type 1 and error 402. Without the reward
     * module it dispatches an open error for type 1 instead and never touches AdController.
     */
    public static void openOfferWall(String placement, String sceneId) {
        if (RewardAdsState.isRewardModuleAvailable()) {
            AdController controller = AdController.InstanceHolder.instance;
            try {
                AtomicBoolean showing = controller.showingFlags.get(placement);
                if (showing == null || !showing.get()) {
                    EventReporter.report(placement, "openOfferWall");
                    controller.open(placement, sceneId, 1);
                }
            } catch (Throwable e) {
                BannerErrorDispatcher.dispatchOfferWallShowFailed(placement,
                        new GError(402,
                        ErrorFormatter.format(e, new StringBuilder().append(String.format("OfferWall %1s show failed: ", placement)))));
            }
        } else {
            BannerErrorDispatcher.dispatchOpenError(placement, 1, "No RewardAd Module");
        }
    }

    /**
     * Follows the same flow with type 2, event name "openUC" and error 602, and with the same open
     * error when the reward module is missing.
     */
    public static void openUserCenter(String placement, String sceneId) {
        if (RewardAdsState.isRewardModuleAvailable()) {
            AdController controller = AdController.InstanceHolder.instance;
            try {
                AtomicBoolean showing = controller.showingFlags.get(placement);
                if (showing == null || !showing.get()) {
                    EventReporter.report(placement, "openUC");
                    controller.open(placement, sceneId, 2);
                }
            } catch (Throwable e) {
                BannerErrorDispatcher.dispatchUserCenterShowFailed(placement,
                        new GError(602,
                        ErrorFormatter.format(e, new StringBuilder().append(String.format("UserCenter %1s show failed: ", placement)))));
            }
        } else {
            BannerErrorDispatcher.dispatchOpenError(placement, 2, "No RewardAd Module");
        }
    }

    /**
     * An empty or null URL is ignored.
     */
    public static void openWebView(String url) {
        if (!TextUtils.isEmpty(url)) {
            IntentLauncher.launchGSecActivity(1, "", url, null, null);
        }
    }

    public static void removeAdvObserver(AdvObserver observer) {
        AdController controller = AdController.InstanceHolder.instance;
        if (observer != null) {
            controller.advObservers.remove(observer);
        }
    }

    /**
     * The wrapped callback replaces whatever listener was set before, including one from
     * setListener or PelvoVikMediation.setMediationCallback. Null clears the listener.
     */
    public static void setCallback(PelvoVikCallback callback) {
        if (callback == null) {
            if (BannerErrorDispatcher.listener != null) {
                BannerErrorDispatcher.listener = null;
            }
        } else {
            BannerErrorDispatcher.listener = new PelvoVikListenerAdapter(callback);
        }
    }

    /**
     * Stores the listener directly, also replacing a wrapped callback or mediation adapter; null
     * is stored as is.
     */
    public static void setListener(PelvoVikListener listener) {
        BannerErrorDispatcher.listener = listener;
    }

    public static void setUserConsent(boolean enable) {
        String perValue;
        DevLog.logD("ʻʽʾʿ setUserConsent: " + enable);
        // Acceptance is persisted as "1" and a deny as "0", so getUserConsent follows the latest
        // call. The choice is also passed to the web layers below.
        SPManager.getInstance().putString(ContextUtils.getApplication(), "user_privacy", enable ? "1" : "0");
        if (enable) {
            perValue = "privacy.accept";
        } else {
            perValue = "privacy.deny";
        }
        WebManager webManager = WebManager.InstanceHolder.instance;
        if (!webManager.controllers.isEmpty()) {
            for (PlacementWebController placementWebController : webManager.controllers.values()) {
                if (placementWebController != null) {
                    WebUtils.reportWvEvent(placementWebController, perValue);
                }
            }
        }
        // Runs even when WebManager holds no placement controllers.
        GSecWebManager.getInstance().notifyUserConsent(perValue);
    }

    /**
     * Writes under the same key that getUserId reads, then calls DeviceInfoProvider.refresh after
     * the write.
     */
    public static void setUserId(String userId) {
        SPManager.getInstance().putString(ContextUtils.getApplication(), "cdid", userId);
        DeviceInfoProvider.refresh();
    }

    /**
     * Unlike openInteractive, this does not check the showing flag. On any throwable it logs,
     * dispatches 302 and returns null.
     */
    public static GWebFragment showInteractiveInFragment(String placement, String sceneId) {
        AdController controller = AdController.InstanceHolder.instance;
        GWebFragment fragment;
        try {
            EventReporter.report(placement, "showInteractiveInFragment");
            fragment = controller.showInFragment(placement, sceneId, 0);
        } catch (Throwable e) {
            DevLog.logW(StringBuilderUtils.builder("showInteractiveInFragment error: ").append(e.getMessage()).toString());
            BannerErrorDispatcher.dispatchInterstitialShowFailed(placement,
                    new GError(302,
                    ErrorFormatter.format(e, new StringBuilder().append(String.format("Interstitial %1s show failed: ", placement)))));
            fragment = null;
        }
        return fragment;
    }

    /**
     * Returns null in two cases: when the reward module is missing, after an open error for type
     * 1, and when showInFragment throws, after error 402.
     */
    public static GWebFragment showOfferWallInFragment(String placement, String sceneId) {
        boolean available = RewardAdsState.isRewardModuleAvailable();
        GWebFragment fragment = null;
        if (available) {
            AdController controller = AdController.InstanceHolder.instance;
            try {
                EventReporter.report(placement, "showOfferWallInFragment");
                fragment = controller.showInFragment(placement, sceneId, 1);
            } catch (Throwable e) {
                DevLog.logW(StringBuilderUtils.builder("showOfferWallInFragment error: ").append(e.getMessage()).toString());
                BannerErrorDispatcher.dispatchOfferWallShowFailed(placement,
                        new GError(402,
                        ErrorFormatter.format(e, new StringBuilder().append(String.format("OfferWall %1s show failed: ", placement)))));
            }
        } else {
            BannerErrorDispatcher.dispatchOpenError(placement, 1, "No RewardAd Module");
        }
        return fragment;
    }

    /**
     * Mirrors the offer-wall version with type 2, error 602 and the same null results.
     */
    public static GWebFragment showUserCenterInFragment(String placement, String sceneId) {
        boolean available = RewardAdsState.isRewardModuleAvailable();
        GWebFragment fragment = null;
        if (available) {
            AdController controller = AdController.InstanceHolder.instance;
            try {
                EventReporter.report(placement, "showUCInFragment");
                fragment = controller.showInFragment(placement, sceneId, 2);
            } catch (Throwable e) {
                DevLog.logW(StringBuilderUtils.builder("showUserCenterInFragment error: ").append(e.getMessage())
                        .toString());
                BannerErrorDispatcher.dispatchUserCenterShowFailed(placement,
                        new GError(602,
                        ErrorFormatter.format(e, new StringBuilder().append(String.format("UserCenter %1s show failed: ", placement)))));
            }
        } else {
            BannerErrorDispatcher.dispatchOpenError(placement, 2, "No RewardAd Module");
        }
        return fragment;
    }

    /**
     * Only the stored string "1" counts as consent; "0", any other value or null gives false.
     */
    public static boolean getUserConsent() {
        return "1".equals(SPManager.getInstance().getString(ContextUtils.getApplication(), "user_privacy"));
    }

    /**
     * This fixed string is also what PelvoVikMediation.getVersion returns.
     */
    public static String getVersion() {
        return "3.3.1";
    }

    public static boolean isBannerReady(String placement) {
        return BannerManager.isBannerReady(placement);
    }

    /**
     * Icons share the banner store, so an icon placement is checked, loaded and shown exactly like
     * a banner.
     */
    public static boolean isIconReady(String placement) {
        return BannerManager.isBannerReady(placement);
    }

    /**
     * The overloads without a size pass AdSize.INVALID to BannerManager.
     */
    public static void loadBanner(String placement) {
        BannerManager.loadBanner(placement, AdSize.INVALID);
    }

    public static void loadIcon(String placement) {
        BannerManager.loadBanner(placement, AdSize.INVALID);
    }

    public static View showBanner(String placement) {
        return BannerManager.showBanner(placement);
    }

    public static View showIcon(String placement) {
        return BannerManager.showBanner(placement);
    }

    /**
     * All the one-argument open and show overloads end in openInteractive(placement, null), that
     * is, with no scene id.
     */
    public static void openInteractive(String placement) {
        openInteractive(placement, null);
    }

    public static void loadBanner(String placement, AdSize size) {
        BannerManager.loadBanner(placement, size);
    }

    /**
     * Interstitial show is an alias of openInteractive, including its showing-flag skip and error
     * 302.
     */
    public static void showInterstitial(String placement) {
        openInteractive(placement);
    }

    public static GWebFragment showInteractiveInFragment(String placement) {
        return showInteractiveInFragment(placement, null);
    }

    public static GWebFragment showInterstitialInFragment(String placement) {
        return showInteractiveInFragment(placement);
    }

    public static void showInterstitial(String placement, String sceneId) {
        openInteractive(placement, sceneId);
    }

    public static GWebFragment showInterstitialInFragment(String placement, String sceneId) {
        return showInteractiveInFragment(placement, sceneId);
    }

}
