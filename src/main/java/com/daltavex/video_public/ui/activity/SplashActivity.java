/*
 * Launch screen that starts the ad SDKs and app services, picks a tenant from the device locale,
 * shows a cached splash image or a Lottie animation, and then sends the launch intent to the first
 * screen whose condition holds. On API 31 and above, routing waits for the stored splash duration
 * through a main-thread handler. Below that, routing runs straight from onCreate. A sign-in result
 * with request code 200 routes again on success and finishes on failure. Each resume with network
 * access refreshes the stores and clears the caches, and every resume runs the three-day profile
 * and cache staleness checks.
 */
package com.daltavex.video_public.ui.activity;

import ai.pelvovik.PelvoVik;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.dorvador.sdk.mediation.DorvaDor;
import com.airbnb.lottie.LottieAnimationView;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.DTBAdNetwork;
import com.amazon.device.ads.DTBAdNetworkInfo;
import com.daltavex.video_public.R;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AnalyticsLogger;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.helpers.OnAppKilledService;
import com.daltavex.video_public.helpers.ActivityUtils;
import com.daltavex.video_public.models.Tenant;
import com.daltavex.video_public.models.UserAction;
import com.daltavex.video_public.ui.activity.Home.HomeActivity;
import com.daltavex.video_public.ui.customviews.CustomImageView;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.firebase.ui.auth.IdpResponse;
import com.google.android.gms.ads.MobileAds;
import com.mbridge.msdk.MBridgeSDK;
import com.mbridge.msdk.out.MBridgeSDKFactory;
import com.pubmatic.sdk.common.OpenWrapSDK;
import com.pubmatic.sdk.common.OpenWrapSDKConfig;
import com.pubmatic.sdk.common.OpenWrapSDKInitializer;
import com.pubmatic.sdk.common.POBError;
import com.pubmatic.sdk.common.models.POBApplicationInfo;

import app.media.AppLogger;
import app.media.NetworkUtils;
import app.media.RemoteConfigManager;
import app.media.UserDataHelper;
import tasks.TaskManager;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SplashActivity extends AppCompatActivity {

    private FrameLayout parentContainer;
    private ShimmerFrameLayout shimmerLoader;
    private LinearLayout pagerShimmer;
    private TaskManager settingsStore;
    /**
     * Posts to the main looper, so the delayed routing runs on the UI thread; onDestroy removes
     * the pending callback.
     */
    private final Handler splashHandler = new Handler(Looper.getMainLooper());
    /**
     * Kept in a field so the same instance that postDelayed queued can be passed to
     * removeCallbacks.
     */
    private final Runnable splashRoute = () -> handleIntent();

    static {
        // Runs once when the class loads, before any instance inflates its layout, so vector
        // drawables from resources work on older platform versions.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Asks the task manager to refresh the profile when the last update is at least 3 days old,
     * which is 259,200,000 ms; a stored time of 0 always qualifies. It returns true in every case.
     */
    private boolean refreshStaleProfile() {
        long lastUpdatedProfile = MainApplication.getPrefs().getLastProfileUpdateTime();
        if (System.currentTimeMillis() - lastUpdatedProfile >= 3 * 24 * 60 * 60 * 1000L) {
            MainApplication.getInstance().getAppComponent().getTaskManager().refreshProfile();
        }

        return true;
    }

    private void refreshStaleCache() {
        long lastRefreshCacheTime = MainApplication.getPrefs().getLastCacheRefreshTime();
        // This product is computed in int arithmetic, and 259,200,000 is below the int maximum of
        // about 2.1 billion, so it does not overflow.
        if (System.currentTimeMillis() - lastRefreshCacheTime >= 3 * 24 * 60 * 60 * 1000) {
            MainApplication.getInstance().getAppComponent().getTaskManager().refreshCache();
        }
    }

    private void setTenantFromLocale() {
        // Acts only on first launch-style state: no tenant chosen yet, tenant selection required,
        // and auto-detect allowed. Otherwise the stored tenant is left untouched.
        if (!MainApplication.getPrefs().isTenantSelected() && AppUtils.isTenantSelectionRequired() && MainApplication.getPrefs().isTenantAutoDetectEnabled()) {
            String countryCode = AppUtils.getUserCountry(this.getApplicationContext());
            Tenant tenant = AppUtils.getTenantForCountry(countryCode);
            // When country tenants are disabled, a tenant whose string matches the device language
            // overrides the country result. If several match, the last one in values() order wins.
            if (!AppUtils.isCountryTenantEnabled()) {
                for (Tenant t : Tenant.values()) {
                    if (t.string().equalsIgnoreCase(Locale.getDefault().getLanguage())) {
                        tenant = t;
                    }
                }
            }
            MainApplication.getPrefs().setTenant(tenant);
            // The same detected code is stored both as the current and as the detected country
            // code.
            MainApplication.getPrefs().setCountryCode(countryCode);
            MainApplication.getPrefs().setDetectedCountryCode(countryCode);
        }
    }

    private void handleIntent() {
        routeIntent(getIntent());
    }

    /**
     * Callback passed to DorvaDor.init; it logs the adapter status list and marks the ad SDKs
     * ready in the application.
     */
    private static void logDorvadorResult(List list) {
        Log.e("dorvador intialization", list.toString());
        // DorvaDor reports its adapters' statuses once the ad SDKs have finished initialising.
        MainApplication.getInstance().setAdSdkInitialized(true);
    }

    /**
     * Checks are ordered and the first match wins: email-link sign-in, language, location
     * permission, sub-district, forced welcome/login, missing user name, push extras, then home.
     * Moving a check changes which onboarding step a user sees first.
     */
    private void routeIntent(Intent intent) {
        if (AppUtils.isEmailLinkSignIn(intent)) {
            AppUtils.handleDynamicLink(this, intent);
        } else if (AppUtils.needsLanguageSelection()) {
            ActivityUtils.openDeepLink(this, LanguageSelectionActivity.class, true, intent);
        } else if (AppUtils.shouldRequestLocation()) {
            ActivityUtils.openDeepLink(this, LocationNewActivity.class, true, intent);
        } else if (AppUtils.needsSubDistrictSelection()) {
            // The forwarded intent keeps the original intent's data, and the extra limits the
            // location screen to sub-districts.
            Intent nextIntent = ActivityUtils.buildForwardIntent(this, intent, LocationActivity.class);
            nextIntent.putExtra(LocationActivity.SHOW_ONLY_SUB_DISTRICTS_KEY, true);
            this.startActivity(nextIntent);
            finish();
        } else if (AppUtils.shouldShowWelcome()) {
            // Don't go to home page, app should be blocked
            parentContainer.setVisibility(View.GONE);
            // The container is hidden before the login flow starts, so nothing shows behind it;
            // the sign-in result comes back through onActivityResult.
            AppUtils.startLoginFlow(this, UserAction.FORCED.getString());
        } else if (UserDataHelper.isLoggedIn() && TextUtils.isEmpty(MainApplication.getPrefs().getUserName())) {
            // A logged-in user without a stored name is sent to profile editing with an onboarding
            // flag. Unlike the sub-district and home branches, this branch does not call finish().
            Intent nextIntent = ActivityUtils.buildForwardIntent(this, intent, EditProfileActivity.class);
            nextIntent.putExtra("FROM_ONBOARDING", true);
            this.startActivity(nextIntent);
        } else if (AppUtils.hasPushExtras(intent)) {
            // Push-notification launches go through openDeepLink, so the push extras reach the
            // home screen.
            ActivityUtils.openDeepLink(this, HomeActivity.class, true, intent);
        } else {
            this.startActivity(ActivityUtils.buildForwardIntent(this, intent, HomeActivity.class));
            finish();
        }
    }

    /**
     * Called first in onCreate. It registers the Amazon, Google Mobile Ads, DorvaDor, OpenWrap,
     * MBridge and PelvoVik SDKs. DorvaDor and OpenWrap report back through asynchronous callbacks.
     */
    private void initAdSdks() {
        AdRegistration.getInstance("YOUR_AMAZON_APP_KEY", this);
        AdRegistration.setAdNetworkInfo(new DTBAdNetworkInfo(DTBAdNetwork.GOOGLE_AD_MANAGER));
        MobileAds.initialize(this);
        DorvaDor.INSTANCE.init(getApplicationContext(), (list) -> logDorvadorResult(list));

        String profileId = "YOUR_OPENWRAP_PROFILE_ID";
        List<Integer> listOfPubIds = Arrays.asList(17850);

        OpenWrapSDKConfig openWrapSDKConfig
                = new OpenWrapSDKConfig.Builder(profileId, listOfPubIds) // Pass Profile ID & List of partner's Publisher IDs to initialize OpenWrap SDK.
                .build();

        //Initialize OpenWrap SDK
        OpenWrapSDK.initialize(
                MainApplication.getInstance().getApplicationContext(), openWrapSDKConfig, new OpenWrapSDKInitializer.Listener() {
                    @Override
                    public void onSuccess() {
                        // Handle on SDK initialization success
                        POBApplicationInfo applicationInfo = new POBApplicationInfo();
                        // The URL is a constant literal, so the catch is not expected to run. If
                        // it did, the application info would still be set, just without a store
                        // URL.
                        try {
                            applicationInfo.setStoreURL(new URL("https://play.google.com/store/apps/details?id=com.daltavex.video_public"));
                        } catch (MalformedURLException e) {
                            //do nothing
                        }
                        OpenWrapSDK.setApplicationInfo(applicationInfo); // set the store url
                    }

                    @Override
                    public void onFailure(@NonNull POBError pobError) {
                        // Handle on SDK initialization failure
                    }

                }
        );

        MBridgeSDK sdk = MBridgeSDKFactory.getMBridgeSDK();

        // MBridge builds its configuration map from the app id and key, and init then consumes
        // that map with this activity as context.
        Map<String, String> map = sdk.getMBConfigurationMap("YOUR_MBRIDGE_APP_ID", "YOUR_MBRIDGE_APP_KEY");


        sdk.init(map, this);
        PelvoVik.initSDK("YOUR_PELVOVIK_APP_KEY");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Result of the sign-in flow
        if (requestCode == 200) {
            // fromResultIntent returns null when no result intent comes back, for example when the
            // user backs out. The failure branch guards for that.
            IdpResponse response = IdpResponse.fromResultIntent(intent);

            if (resultCode == Activity.RESULT_OK) {
                // On success the shimmer placeholders show while login state is saved and the user
                // is logged in. Routing then runs again with the original launch intent, which now
                // gets past the welcome check.
                shimmerLoader.setVisibility(View.VISIBLE);
                pagerShimmer.setVisibility(View.VISIBLE);
                shimmerLoader.startShimmer();
                MainApplication.getPrefs().setLoggedIn(true);
                MainApplication.getPrefs().setLoginToken(response.getIdpToken());
                UserDataHelper.loginUser(SplashActivity.this, null);
                routeIntent(getIntent());

            } else {

                shimmerLoader.setVisibility(View.GONE);
                shimmerLoader.stopShimmer();
                parentContainer.setVisibility(View.VISIBLE);
                // Defaults of -1 and an empty message are logged when the response or its error is
                // absent.
                int errorCode = -1;
                String errorMsg = "";
                if (response != null && response.getError() != null) {
                    errorCode = response.getError().getErrorCode();
                }

                if (response != null && response.getError() != null && response.getError().getMessage() != null) {
                    errorMsg = response.getError().getMessage();
                }

                AnalyticsLogger.logLoginFail(getClass().getCanonicalName(), errorCode);
                AppLogger.log("Error in Login : " + errorCode + " " + errorMsg);

                // A failed or cancelled sign-in closes the splash screen instead of falling
                // through to home.
                finish();
            }

        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hide both the navigation bar and the status bar.
        View decorView = getWindow().getDecorView();
        // Immersive sticky mode hides both bars, and they come back only briefly on a swipe.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_FULLSCREEN);

        // From API 30 the window also draws behind system bars rather than being inset by them.
        if (Build.VERSION.SDK_INT >= 30) {
            getWindow().setDecorFitsSystemWindows(false);
        }

        setContentView(R.layout.acitivty_splash);

        // Since API 28, each process that uses WebView needs its own data directory. A secondary
        // process gets its process name as the suffix, and the main process keeps the default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = Application.getProcessName();
            if (!getPackageName().equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }

        initAdSdks();
        MainApplication.getInstance().initCrashReporting();
        MainApplication.getInstance().initAnalytics();
        MainApplication.getInstance().initRemoteConfig();
        MainApplication.getInstance().initImageLoader();
        MainApplication.getInstance().initVideoCache();
        MainApplication.getInstance().initDatabase();
        MainApplication.getInstance().initNetworking();
        MainApplication.getInstance().initNotifications();
        MainApplication.getInstance().initLocation();
        MainApplication.getInstance().initEventBus();
        MainApplication.getInstance().initPlayer();
        MainApplication.getInstance().initPreloading();
        MainApplication.getInstance().initBackgroundJobs();
        // Stored for onResume, which clears its pending tasks.
        settingsStore = MainApplication.getInstance().getAppComponent().getTaskManager();
        MainApplication.getInstance().setAppStarted(true);
        AppUtils.initActivity(this);
        // Runs after the services start and before routing, so routing sees the detected tenant.
        setTenantFromLocale();

        CustomImageView splashPic = (CustomImageView) findViewById(R.id.background_image);
        splashPic.setDisplayType(MainApplication.getPrefs().getSplashDisplayType());
        splashPic.setDisplayPosition(MainApplication.getPrefs().getSplashDisplayPosition());
        parentContainer = findViewById(R.id.parent_container);
        shimmerLoader = findViewById(R.id.parent_shimmer_loader);
        pagerShimmer = findViewById(R.id.pager_shimmer);
        LottieAnimationView lottieAnimationView = findViewById(R.id.lottieAnimationView);
        lottieAnimationView.setAnimation("splash_screen.json");
        lottieAnimationView.playAnimation();

        // Reads the flag from RemoteConfigManager immediately after initRemoteConfig, so the value
        // comes from whatever config is already available.
        MainApplication.setMuteVideoDefault(RemoteConfigManager.getInstance().getFlag("mute_video_default"));

        // The cached splash image is shown only if a URL is stored and the file exists on disk.
        // Otherwise the image view is hidden and only the Lottie animation plays.
        if (!TextUtils.isEmpty(MainApplication.getPrefs().getSplashImageUrl()) && ActivityUtils.findSplashScreenFile(MainApplication.getInstance().getApplicationContext()) != null) {
            File splashFile = ActivityUtils.findSplashScreenFile(MainApplication.getInstance().getApplicationContext());
            // decodeFile returns null for an unreadable file, and the view then gets a null
            // bitmap.
            Bitmap bitmap = BitmapFactory.decodeFile(splashFile.getAbsolutePath());
            splashPic.setImageBitmap(bitmap);
            splashPic.setVisibility(View.VISIBLE);
            AnalyticsLogger.logSplashImageShown(MainApplication.getPrefs().getSplashImageUrl(), MainApplication.getPrefs().getSplashImageId());
        } else {
            splashPic.setVisibility(View.GONE);

            "inshorts_public".equalsIgnoreCase(MainApplication.getPrefs().getAppFlavor());
        }

        // With a stored duration of 2000 ms, routing runs 2 seconds after onCreate through
        // splashRoute. Below API 31 it runs at once.
        if ( Build.VERSION.SDK_INT >= 31) { // Android 12
            // Handler to show splash screen till the time specified
            splashHandler.postDelayed(splashRoute, MainApplication.getPrefs().getSplashDuration());
        } else {
            routeIntent(getIntent());
        }

        if (AppUtils.isAppKillTrackingEnabled()) {
            // Started only when app-kill tracking is enabled; the service is given the base
            // context.
            startService(new Intent(getBaseContext(), OnAppKilledService.class));
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        routeIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (NetworkUtils.isNetworkAvailable(this)) {
            UserDataHelper.updateUserSession(null, null);
            // settingsStore is assigned in onCreate, which always runs before the first onResume.
            settingsStore.clearPendingTasks();
            MainApplication.getInstance().getFeedStore().refresh();
            MainApplication.getInstance().getVideoStore().refresh();
            MainApplication.getInstance().getCategoryStore().refresh();
            MainApplication.getInstance().getChannelStore().refresh();
            MainApplication.getInstance().getMessageStore().refresh();
            MainApplication.getInstance().getImageCache().clear();
            MainApplication.getInstance().getDataCache().clear();
            MainApplication.getInstance().getPlayerPool().release();
            MainApplication.getInstance().getAdPool().release();
            MainApplication.getInstance().getNotificationStore().refresh();
            // fetchConfig(false) is the non-forced fetch.
            RemoteConfigManager.getInstance().fetchConfig(false);
        }

        refreshStaleProfile();
        refreshStaleCache();
    }

    @Override
    protected void onDestroy() {
        splashHandler.removeCallbacks(splashRoute);
        super.onDestroy();
    }
}
