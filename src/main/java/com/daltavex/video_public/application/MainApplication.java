package com.daltavex.video_public.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.webkit.ValueCallback;
import android.Manifest;

import androidx.annotation.NonNull;
import androidx.work.WorkManager;

import com.bumptech.glide.Glide;
import com.daltavex.video_public.helpers.AnalyticsLogger;
import com.daltavex.video_public.helpers.NotificationUtils;
import com.daltavex.video_public.helpers.RealmHelper;
import com.daltavex.video_public.ui.activity.Home.HomeOverlayController;
import com.daltavex.video_public.ui.bottomsheet.ShareMagazineBottomSheet;
import com.daltavex.video_public.ui.playback.MediaPlayerPool;
import com.facebook.FacebookSdk;
import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.taptap.postal.PostalSdk;

import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.lang.ref.WeakReference;

import app.di.AppComponent;
import app.di.DaggerAppComponent;
import app.garrilio.GarriLio;
import inbox.InboxAppActions;
import app.media.AppPreferences;
import app.media.ImagePreloader;
import app.media.LocationUpdater;
import app.media.PermissionUtils;
import app.media.RemoteConfigManager;
import app.media.LiveScorePoller;
import com.daltavex.video_public.ui.activity.Home.HomeActivity;
import app.media.UploadReceiver;
import ads.AdManager;
import ads.AdPlacementManager;
import ads.AdPositionManager;
import ads.AdScheduler;
import ads.DorvadorInterstitialManager;
import ads.FeedAdManager;
import ads.GoogleInterstitialManager;
import ads.InterstitialManager;
import ads.MintegralPrefetcher;
import ads.PubmaticPrefetcher;
import ads.RewardedAdManager;
import ads.AdSlotManager;
import ads.DorvadorAdPool;
import ads.MintegralAdManager;
import ads.MintegralInterstitialManager;
import io.realm.RealmConfiguration;
import net.gotev.uploadservice.UploadServiceConfig;
import net.gotev.uploadservice.observer.request.GlobalRequestObserver;
import net.gotev.uploadservice.okhttp.OkHttpStack;
import modules.AppModule;

/**
 * The application class the manifest names. It holds the process-wide state the screens and cards
 * share (playback and mute flags, screen size) and hands out the settings store. Every settings
 * getter returns the one AppPreferences over the app's default SharedPreferences.
 */
public class MainApplication extends Application implements Application.ActivityLifecycleCallbacks,
        androidx.work.Configuration.Provider {

    private static MainApplication instance;
    private static AppPreferences settings;
    private static final Gson gson = new Gson();
    private static final String REALM_NAME = "daltavex.realm";
    private static final long REALM_SCHEMA_VERSION = 1;

    private AppComponent appComponent;

    // The ad pools the feed's ad cards draw from, each created on first use.
    private AdManager adManager;
    private ads2.AdManager screenAdManager;
    private AdSlotManager pelvovikAdManager;
    private DorvadorAdPool dorvadorAdPool;
    private MintegralAdManager mintegralAdManager;
    private PubmaticPrefetcher pubmaticPrefetcher;
    private AdScheduler adScheduler;
    private FeedAdManager feedAdManager;
    private MintegralPrefetcher mintegralPrefetcher;
    private AdPlacementManager adPlacementManager;
    private AdPositionManager adPositionManager;
    private GoogleInterstitialManager googleInterstitialManager;
    private DorvadorInterstitialManager dorvadorInterstitialManager;
    private InterstitialManager pelvovikInterstitialManager;
    private MintegralInterstitialManager mintegralInterstitialManager;
    private RewardedAdManager rewardedAdManager;

    // Playback state shared by the feed cards.
    public static boolean muted = true;
    public static boolean playbackPaused;
    public static boolean isAppVisible;
    public static boolean isLargeScreen;
    private static boolean userPaused;
    private static boolean pipPaused;
    private static boolean feedPaused;
    private static boolean feedInitialized;
    private static boolean fromNotification;

    public static int screenMinPx;
    public static int screenMaxPx;
    private static int screenWidth;
    private static int screenHeight;

    // The web chooser callbacks the web screens park here until the picker returns.
    public ValueCallback<Uri[]> filePathCallback;
    public ValueCallback<Uri[]> fileUploadCallback;
    public ValueCallback<Uri[]> fileChooserCallback;

    private int resumedActivities;
    private int startedActivities;
    private boolean appStarted;
    private boolean feedLoaded;
    private boolean loadingFlag;
    private boolean feedRefreshRequired;
    private boolean adSdkInitialized;
    private LiveScorePoller liveScorePoller;
    private MediaPlayerPool playerPool;
    /** The default EventBus is built once a process, with the subscriber index. */
    private static boolean eventBusInstalled;

    // The overlays the home screen shows over the feed, by the tags it adds them under.
    private final HomeOverlayController overlayController = new HomeOverlayController("CUSTOM_WEBVIEW_FRAGMENT");
    private final HomeOverlayController popupController = new HomeOverlayController("Experience_Dialog", "Feedback_Dialog", "Rating_Dialog");
    private final HomeOverlayController promptController = new HomeOverlayController("tagDialogFragment");
    private final HomeOverlayController sheetController = new HomeOverlayController(ShareMagazineBottomSheet.class.getCanonicalName());
    private WeakReference<HomeActivity> mainActivity;
    private boolean analyticsStarted;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // On a device the libraries' init providers (manifest) start Firebase and Facebook before
        // this; where they don't run, these do (each is a no-op once started).
        FirebaseApp.initializeApp(this);
        FacebookSdk.sdkInitialize(this);
        // Before anything can ask for the default bus, which may be set only before its first use.
        initEventBus();
        settings = new AppPreferences(this);
        appComponent = DaggerAppComponent.builder().setAppModule(new AppModule(this)).build();
        appComponent.inject(this);
        initAnalytics();
        // The inbox module (messages, support chat) runs on its own component, built on the app.
        PostalSdk.getINSTANCE().build(this, new InboxAppActions());
        // Uploads go through the REST client, with its headers and server (HeaderInterceptor);
        // every upload reports to UploadReceiver, whichever screen started it.
        UploadServiceConfig.setHttpStack(new OkHttpStack(appComponent.provideClient()));
        new GlobalRequestObserver(this, new UploadReceiver());
        registerActivityLifecycleCallbacks(this);
        initScreenSize(this);
    }

    // ---- start: the splash sets up the app's subsystems; each does its work once a process ----

    /**
     * Crashlytics runs on the default FirebaseApp, which exists only when the build carries
     * Firebase's options (the google-services values); without them nothing is reported.
     */
    public void initCrashReporting() {
        if (FirebaseApp.initializeApp(this) != null) {
            FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
        }
    }

    /** Firebase Analytics, Segment, Mixpanel and Flurry, as AnalyticsLogger sets them up. */
    public void initAnalytics() {
        if (!analyticsStarted) {
            analyticsStarted = true;
            AnalyticsLogger.initialize(this);
        }
    }

    /** Creating the manager applies the in-app defaults (R.xml.remote_config_defaults). */
    public void initRemoteConfig() {
        RemoteConfigManager.getInstance();
    }

    /** Glide's memory and disk caches, which the cards and the image preloader fill. */
    public void initImageLoader() {
        Glide.get(this);
    }

    /** The folder the recorded and shared videos are cached in. */
    public void initVideoCache() {
        getVideoCacheDir();
    }

    /** RealmHelper initialises Realm with this app's configuration when it is first used. */
    public void initDatabase() {
        RealmHelper.getInstance();
    }

    /** The REST clients of the object graph: RetrofitFactory's four endpoints and their services. */
    public void initNetworking() {
        appComponent.getServiceHolder();
    }

    /** The channels NotificationUtils posts on: "public" and the sticky one. */
    public void initNotifications() {
        NotificationUtils.ensureChannel(this, "public", "Public");
        NotificationUtils.ensureChannel(this, "Sticky", "Sticky");
    }

    /**
     * With fine location granted and no location picked by hand, the device location is fetched
     * and registered (the same conditions as the home screen's tracking).
     */
    public void initLocation() {
        if (PermissionUtils.hasPermissions(Manifest.permission.ACCESS_FINE_LOCATION) && !getSettings().getLocationManual()) {
            new LocationUpdater(this, false, false).fetchLocation();
        }
    }

    /** The default EventBus with the generated subscriber index (GarriLio). */
    public void initEventBus() {
        synchronized (MainApplication.class) {
            if (!eventBusInstalled) {
                EventBus.builder().addIndex(new GarriLio()).installDefaultEventBus();
                eventBusInstalled = true;
            }
        }
    }

    /** The pool the GIF and video views borrow their players from. */
    public void initPlayer() {
        getPlayerPool();
    }

    /** The image preloader the feed hands its thumbnails to. */
    public void initPreloading() {
        ImagePreloader.getInstance();
    }

    /**
     * WorkManager starts from getWorkManagerConfiguration (the manifest has no startup initializer
     * for it), so the periodic jobs the app enqueues (the home screen's sync job) are scheduled.
     */
    public void initBackgroundJobs() {
        WorkManager.getInstance(this);
    }

    @NonNull
    @Override
    public androidx.work.Configuration getWorkManagerConfiguration() {
        return new androidx.work.Configuration.Builder().build();
    }

    // ---- stores, caches and pools the splash refreshes, clears and releases ----

    /** The feed's cards live in the Realm that RealmHelper keeps. */
    public RealmHelper getFeedStore() {
        return RealmHelper.getInstance();
    }

    /** The video cards, kept with the other cards in the Realm. */
    public RealmHelper getVideoStore() {
        return RealmHelper.getInstance();
    }

    /** The cards of each category tab (feed id), kept in the Realm. */
    public RealmHelper getCategoryStore() {
        return RealmHelper.getInstance();
    }

    /** The groups and hashtags the user joined or follows, kept in the Realm. */
    public RealmHelper getChannelStore() {
        return RealmHelper.getInstance();
    }

    /** The chat messages (ChatModel), kept in the Realm. */
    public RealmHelper getMessageStore() {
        return RealmHelper.getInstance();
    }

    /** The notifications received, kept in the Realm. */
    public RealmHelper getNotificationStore() {
        return RealmHelper.getInstance();
    }

    /** The image preloader, which keeps the urls it has preloaded. */
    public ImagePreloader getImageCache() {
        return ImagePreloader.getInstance();
    }

    /** The mediation layer's process-wide cache of loaded ads. */
    public mediation.AdCache getDataCache() {
        return mediation.AdCache.INSTANCE;
    }

    public synchronized MediaPlayerPool getPlayerPool() {
        if (playerPool == null) {
            playerPool = new MediaPlayerPool();
        }
        return playerPool;
    }

    /** The Dorvador bottom-bar ad pool (getDataStore); ConfigFetchTask restarts its load. */
    public DorvadorAdPool getAdPool() {
        return getDataStore();
    }

    // ---- the home screen's overlays ----

    public HomeOverlayController getOverlayController() {
        return overlayController;
    }

    public HomeOverlayController getPopupController() {
        return popupController;
    }

    public HomeOverlayController getPromptController() {
        return promptController;
    }

    public HomeOverlayController getSheetController() {
        return sheetController;
    }

    /** The rewarded video ads the feed shows over the home screen. */
    public RewardedAdManager getPlayerController() {
        return getUploadHelper();
    }

    /** The object graph: tasks, screens and views get their services from it. */
    public AppComponent getAppComponent() {
        return appComponent;
    }

    public AppComponent getComponent() {
        return appComponent;
    }

    /** The configuration of the app's one Realm, which RealmHelper opens. */
    public static RealmConfiguration createRealmConfiguration() {
        return new RealmConfiguration.Builder()
                .name(REALM_NAME)
                .schemaVersion(REALM_SCHEMA_VERSION)
                .deleteRealmIfMigrationNeeded()
                .build();
    }

    public static MainApplication getInstance() {
        return instance;
    }

    // ---- ad pools: one pool a provider, created on first use ----

    /**
     * The bottom bar ads of a screen that brings its own ad slots, or null; the ad cards then
     * draw from the provider pools below.
     */
    public ads2.AdManager getAdManager() {
        return screenAdManager;
    }

    /** The Google Ad Manager pool; every ad card reports its shown ads here. */
    public synchronized AdManager getCacheStore() {
        if (adManager == null) {
            adManager = new AdManager();
        }
        return adManager;
    }

    /** The Pelvovik pool. */
    public synchronized AdSlotManager getAnalyticsHelper() {
        if (pelvovikAdManager == null) {
            pelvovikAdManager = new AdSlotManager();
        }
        return pelvovikAdManager;
    }

    /** The Dorvador pool. */
    public synchronized DorvadorAdPool getDataStore() {
        if (dorvadorAdPool == null) {
            dorvadorAdPool = new DorvadorAdPool();
        }
        return dorvadorAdPool;
    }

    /** The Mintegral pool. */
    public synchronized MintegralAdManager getPlayerHelper() {
        if (mintegralAdManager == null) {
            mintegralAdManager = new MintegralAdManager();
        }
        return mintegralAdManager;
    }

    /** The Pubmatic bottom bar pool. */
    public synchronized PubmaticPrefetcher getNotificationHelper() {
        if (pubmaticPrefetcher == null) {
            pubmaticPrefetcher = new PubmaticPrefetcher();
        }
        return pubmaticPrefetcher;
    }

    // ---- full page ad pools: each hands the feed its ads for the positions near the current one ----

    /** The Google Ad Manager full page ads, with the custom-format ad now showing. */
    public synchronized AdScheduler getFeedRepository() {
        if (adScheduler == null) {
            adScheduler = new AdScheduler();
        }
        return adScheduler;
    }

    /** The Dorvador full page ads, with the provider ad now showing. */
    public synchronized FeedAdManager getUserRepo() {
        if (feedAdManager == null) {
            feedAdManager = new FeedAdManager();
        }
        return feedAdManager;
    }

    /** The Mintegral full page ads. */
    public synchronized MintegralPrefetcher getPrefsHelper() {
        if (mintegralPrefetcher == null) {
            mintegralPrefetcher = new MintegralPrefetcher();
        }
        return mintegralPrefetcher;
    }

    /** The banner full page ads. */
    public synchronized AdPlacementManager getServerApi() {
        if (adPlacementManager == null) {
            adPlacementManager = new AdPlacementManager();
        }
        return adPlacementManager;
    }

    /** The Pubmatic full page ads. */
    public synchronized AdPositionManager getSharedHelper() {
        if (adPositionManager == null) {
            adPositionManager = new AdPositionManager();
        }
        return adPositionManager;
    }

    /** The feed screen creates the pools when it starts, so their ads begin loading then. */
    public void initFeedRepository() {
        getFeedRepository();
    }

    public void initUserRepo() {
        getUserRepo();
    }

    public void initPrefsHelper() {
        getPrefsHelper();
    }

    public void initServerApi() {
        getServerApi();
    }

    public void initCacheStore() {
        getCacheStore();
    }

    public void initDataStore() {
        getDataStore();
    }

    public void initAnalyticsHelper() {
        getAnalyticsHelper();
    }

    public void initNotificationHelper() {
        getNotificationHelper();
    }

    // ---- interstitial and rewarded ads: shown on feed swipes while the feed screen is attached ----

    /** The Google Ad Manager interstitials. */
    public synchronized GoogleInterstitialManager getContentRepo() {
        if (googleInterstitialManager == null) {
            googleInterstitialManager = new GoogleInterstitialManager();
        }
        return googleInterstitialManager;
    }

    /** The Dorvador interstitials. */
    public synchronized DorvadorInterstitialManager getLogHelper() {
        if (dorvadorInterstitialManager == null) {
            dorvadorInterstitialManager = new DorvadorInterstitialManager();
        }
        return dorvadorInterstitialManager;
    }

    /** The Pelvovik interstitials. */
    public synchronized InterstitialManager getFeatureFlags() {
        if (pelvovikInterstitialManager == null) {
            pelvovikInterstitialManager = new InterstitialManager();
        }
        return pelvovikInterstitialManager;
    }

    /** The Mintegral interstitials. */
    public synchronized MintegralInterstitialManager getSessionHelper() {
        if (mintegralInterstitialManager == null) {
            mintegralInterstitialManager = new MintegralInterstitialManager();
        }
        return mintegralInterstitialManager;
    }

    /** The rewarded ads. */
    public synchronized RewardedAdManager getUploadHelper() {
        if (rewardedAdManager == null) {
            rewardedAdManager = new RewardedAdManager();
        }
        return rewardedAdManager;
    }

    // ---- settings stores: one store under every name the callers use ----

    public static AppPreferences getSettings() {
        if (settings == null && instance != null) {
            settings = new AppPreferences(instance);
        }
        return settings;
    }

    public static AppPreferences getPrefs() {
        return getSettings();
    }

    public static AppPreferences getPreferences() {
        return getSettings();
    }

    public static AppPreferences getAppPreferences() {
        return getSettings();
    }

    public static AppPreferences getUserPrefs() {
        return getSettings();
    }

    public static AppPreferences getConfig() {
        return getSettings();
    }

    public static AppPreferences getAppConfig() {
        return getSettings();
    }

    public static AppPreferences getAppSettings() {
        return getSettings();
    }

    public static Gson getGson() {
        return gson;
    }

    public static EventBus getEventBus() {
        return EventBus.getDefault();
    }

    // ---- playback flags ----

    public static boolean isMuted() {
        return muted;
    }

    public static void setMuted(boolean mute) {
        muted = mute;
    }

    public static void setMuteVideoDefault(boolean mute) {
        muted = mute;
    }

    public static boolean isVolumeOn() {
        return !muted;
    }

    public static boolean isPlaybackPaused() {
        return playbackPaused;
    }

    public static boolean isPlayerPaused() {
        return playbackPaused;
    }

    public static void setPlayerPaused(boolean paused) {
        playbackPaused = paused;
    }

    public static boolean isUserPaused() {
        return userPaused;
    }

    public static void setUserPaused(boolean paused) {
        userPaused = paused;
    }

    public static void setPausedByUser(boolean paused) {
        userPaused = paused;
    }

    public static boolean isAppVisible() {
        return isAppVisible;
    }

    public static void setAppVisible(boolean visible) {
        isAppVisible = visible;
    }

    public static boolean isLargeScreen() {
        return isLargeScreen;
    }

    public static void setLargeScreen(boolean large) {
        isLargeScreen = large;
    }

    public static void setPipPaused(boolean paused) {
        pipPaused = paused;
    }

    public static void setFeedPaused(boolean paused) {
        feedPaused = paused;
    }

    public static void setFeedInitialized(boolean initialized) {
        feedInitialized = initialized;
    }

    public static void setFromNotification(boolean value) {
        fromNotification = value;
    }

    public static boolean isDebugMode() {
        return instance != null
                && (instance.getApplicationInfo().flags & android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static boolean isDarkTheme() {
        if (instance == null) {
            return false;
        }
        int mode = instance.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return mode == Configuration.UI_MODE_NIGHT_YES;
    }

    // ---- screen size ----

    private static void initScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        screenMinPx = Math.min(screenWidth, screenHeight);
        screenMaxPx = Math.max(screenWidth, screenHeight);
    }

    public static int getScreenMinPx() {
        return screenMinPx;
    }

    public static int getScreenMaxPx() {
        return screenMaxPx;
    }

    public static int getScreenWidth() {
        return screenWidth;
    }

    public static int getScreenHeight() {
        return screenHeight;
    }

    public static int[] getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    public static float getScreenAspectRatio(Context context) {
        int[] size = getScreenSize(context);
        return Math.max(size[0], size[1]) * 1.0f / Math.max(1, Math.min(size[0], size[1]));
    }

    public float getDensity() {
        return getResources().getDisplayMetrics().density;
    }

    // ---- folders ----

    private File dir(File parent, String name) {
        File dir = new File(parent, name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public File getVideoCacheDir() {
        return dir(getCacheDir(), "video_cache");
    }

    public File getVideosDir() {
        return dir(getFilesDir(), "videos");
    }

    public File getVideoDirectory() {
        return getVideosDir();
    }

    public File getMediaDir() {
        return dir(getFilesDir(), "media");
    }

    public File getMediaDirectory() {
        return getMediaDir();
    }

    public File getImageDirectory() {
        return dir(getFilesDir(), "images");
    }

    public File getMusicDir() {
        return dir(getFilesDir(), "music");
    }

    public File getBgMusicDir() {
        return dir(getCacheDir(), "bg_music");
    }

    // ---- app state ----

    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public boolean isInForeground() {
        return startedActivities > 0;
    }

    public boolean isAppInForeground() {
        return isInForeground();
    }

    public boolean hasResumedActivities() {
        return resumedActivities > 0;
    }

    /** Ads load only while a screen of the app is in front and the network is up. */
    public boolean canLoadAds() {
        return isInForeground() && isNetworkAvailable();
    }

    public boolean isAdLoadingAllowed() {
        return canLoadAds();
    }

    public boolean isAdLoadAllowed() {
        return canLoadAds();
    }

    public boolean canRequestAds() {
        return canLoadAds();
    }

    public void setAppStarted(boolean started) {
        appStarted = started;
    }

    public void setFeedLoaded(boolean loaded) {
        feedLoaded = loaded;
    }

    public void setLoadingFlag(boolean loading) {
        loadingFlag = loading;
    }

    /** The home screen while it is alive (created and not yet destroyed), or null. */
    public HomeActivity getMainActivity() {
        return mainActivity != null ? mainActivity.get() : null;
    }

    /** The live score fetcher the live score views share. */
    public synchronized LiveScorePoller getLiveScorePoller() {
        if (liveScorePoller == null) {
            liveScorePoller = new LiveScorePoller();
        }
        return liveScorePoller;
    }

    /** Set once the ad SDKs' initialisation callback has run; ad loads wait for it. */
    public boolean isAdSdkInitialized() {
        return adSdkInitialized;
    }

    public void setAdSdkInitialized(boolean initialized) {
        adSdkInitialized = initialized;
    }

    public boolean isFeedRefreshRequired() {
        return feedRefreshRequired;
    }

    public void setFeedRefreshRequired(boolean required) {
        feedRefreshRequired = required;
    }

    public void setShouldRefreshFeed(boolean refresh) {
        feedRefreshRequired = refresh;
    }

    // ---- activity lifecycle ----

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (activity instanceof HomeActivity) {
            mainActivity = new WeakReference<>((HomeActivity) activity);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedActivities++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        resumedActivities++;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        resumedActivities = Math.max(0, resumedActivities - 1);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedActivities = Math.max(0, startedActivities - 1);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (mainActivity != null && mainActivity.get() == activity) {
            mainActivity = null;
        }
    }
}
