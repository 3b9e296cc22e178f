/*
 * Turns app events into key-value Bundles and sends them to Firebase Analytics, the com.daltavex
 * Analytics tracker, Mixpanel and Flurry, and for a few events also to AppsFlyer and Facebook App
 * Events. initialize must run first: it fills the static client and settings fields and pushes the
 * tenant and district user properties, and most log calls made before it throw on those null
 * fields. Each public log method fills a fresh Bundle, and logEvent adds the shared device,
 * session and location keys, caps strings at 100 characters and hands the result to each SDK in a
 * fixed order. Card, video-delay and notification events can be batched: the settings object keeps
 * a tally, the single events skip Mixpanel, and the logBatch methods send one summary to Mixpanel
 * alone. App-open handling also decides the first-open event and the day-2, day-7 and day-14
 * retention events from the stored first-open time.
 */
package com.daltavex.video_public.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationManagerCompat;

import com.amazonaws.ivs.broadcast.BroadcastException;
import com.appsflyer.AppsFlyerLib;
import com.daltavex.analytics.Analytics;
import com.daltavex.analytics.EventParams;
import com.daltavex.analytics.UserPropertyParams;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.models.BottomBarCta;
import com.daltavex.video_public.models.FeedItem;
import com.daltavex.video_public.models.GenericCard;
import com.daltavex.video_public.models.Tenant;
import com.daltavex.video_public.networks.models.LocationInfo;
import com.comscore.PublisherConfiguration;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import java.util.Locale;
import java.util.Map;

import app.media.AppLogger;
import app.media.AppPreferences;
import app.media.NetworkUtils;
import app.media.RemoteConfigManager;
import app.media.UserDataHelper;

import magazine.AnalyticsEvent;

import analytics.AnalyticsData;

import com.flurry.android.FlurryAgent;

import okhttp3.Response;

import org.json.JSONObject;

/**
 * A static front for several analytics SDKs. All state is static and set by initialize. Most
 * methods build a Bundle and pass it to logEvent.
 */
public class AnalyticsLogger {

    /**
     * Created in initFirebase. logEvent and the user-property methods call it with no null check,
     * so they throw if initialize has not run yet.
     */
    private static FirebaseAnalytics firebaseAnalytics;
    /**
     * Null whenever the Mixpanel setting was off at initialize. Every Mixpanel use in this class
     * checks for null first, so a null client just drops Mixpanel traffic.
     */
    private static MixpanelAPI mixpanel;

    /**
     * Taken from MainApplication in initialize. addCommonParams, getDeviceParams,
     * addAppsFlyerParams and the Facebook helpers read the device id, location and attribution
     * values from it, while other methods call MainApplication.getSettings() directly.
     */
    private static AppPreferences appSettings;
    /**
     * Set true only after initAnalyticsSdk has built the Flurry agent. sendComScoreEvent checks
     * it, so Flurry is not called when remote config turned Flurry off.
     */
    private static boolean sdkEnabled;
    /**
     * Written into every event as network_type. initialize and setNetworkType both pass
     * NO_INTERNET as the fallback to AppUtils.firstNonNull. Before initialize the field is null,
     * and String.valueOf then writes the text null.
     */
    private static String networkType;

    /**
     * The SDKs receive the string values, not the field names. Some differ: FORCE_PHONE_SCREEN
     * sends FORCE_PHONE_SCREEN_VIEW, and a few fields share one value.
     */
    public static class EventName {
        public static String SCREEN_VIEW = "SCREEN_VIEW";
        public static String VIDEO_LOAD_TIME = "VIDEO_LOAD_TIME";
        public static String REDIRECT_OPENED = "REDIRECT_OPENED";
        public static String DELETE_OPINION = "DELETE_OPINION";
        public static String CARD_VIEW = "CARD_VIEW";
        public static String TOKEN_REFRESH = "TOKEN_REFRESH";
        public static String LOGIN_SUCCESS = "LOGIN_SUCCESS";
        public static String LOGIN_FAIL = "LOGIN_FAIL";
        public static String NOTIFICATION_OPEN = "NOTIFICATION_OPEN";
        public static String NOTIFICATION_SHOWN = "NOTIFICATION_SHOWN";
        public static String NOTIFICATION_NOT_SHOWN = "NOTIFICATION_NOT_SHOWN";
        public static String NOTIFICATION_CANCELLED = "NOTIFICATION_CANCELLED";
        public static String NOTIFICATION_DELETED = "NOTIFICATION_DELETED";
        public static String LOCATION_UPDATED = "LOCATION_UPDATED";
        public static String LANGUAGE_UPDATED = "LANGUAGE_UPDATED";
        public static String DEFERRED_DEEP_LINK_OPEN = "DEFERRED_DEEP_LINK_OPEN";
        public static String FACEBOOK_DEFERRED_DEEP_LINK_OPEN = "FACEBOOK_DEFERRED_DEEP_LINK_OPEN";
        public static String DEEP_LINK_OPEN = "DEEP_LINK_OPEN";

        /**
         * These are the two names for which logAnalyticsEvent adds device and memory fields,
         * compared without regard to case, when device analytics is enabled.
         */
        public static String APP_OPEN = "APP_OPEN";
        public static String APP_CLOSE = "APP_CLOSE";

        public static String SHARE_EVENT = "SHARE_EVENT";
        public static String SHARE_EVENT_SUCCESS = "SHARE_EVENT_SUCCESS";
        public static String DOWNLOAD_CARD = "DOWNLOAD_CARD";

        public static String SAVED_SECTION_VIEW = "SAVED_SECTION_VIEW";
        public static String SETTINGS_SCREEN_VIEW = "SETTINGS_SCREEN_VIEW";
        public static String HOME_FEED_SCREEN_VIEW = "HOME_FEED_SCREEN_VIEW";
        public static String USER_PROFILE_SCREEN_VIEW = "USER_PROFILE_SCREEN_VIEW";
        public static String USER_POSTS_FEED_SCREEN_VIEW = "USER_POSTS_FEED_SCREEN_VIEW";
        public static String GROUP_POSTS_FEED_SCREEN_VIEW = "GROUP_POSTS_FEED_SCREEN_VIEW";
        public static String EDIT_PROFILE_SCREEN_VIEW = "EDIT_PROFILE_SCREEN_VIEW";
        public static String RECORD_SCREEN_VIEW = "RECORD_SCREEN_VIEW";
        public static String LANGUAGE_SCREEN_VIEW = "LANGUAGE_SCREEN_VIEW";
        public static String POST_CREATE_SCREEN_VIEW = "POST_CREATE_SCREEN_VIEW";
        /**
         * The value carries a _VIEW suffix that the field name lacks, as BG_MUSIC_SCREEN's does
         * too. Reports show the value.
         */
        public static String FORCE_PHONE_SCREEN = "FORCE_PHONE_SCREEN_VIEW";
        public static String BG_MUSIC_SCREEN = "BG_MUSIC_SCREEN_VIEW";
        public static String FOLLOWING_SCREEN_VIEW = "FOLLOWING_SCREEN_VIEW";
        public static String FOLLOWERS_SCREEN_VIEW = "FOLLOWERS_SCREEN_VIEW";
        public static String GROUP_LIST_SCREEN_VIEW = "GROUP_LIST_SCREEN_VIEW";
        public static String GROUP_SUGGESTION_SCREEN_VIEW = "GROUP_SUGGESTION_SCREEN_VIEW";
        public static String GROUP_MEMBERS_SCREEN_VIEW = "GROUP_MEMBERS_SCREEN_VIEW";
        public static String HASH_TAG_FEED_VIEW = "HASH_TAG_FEED_VIEW";
        public static String OTHER_PERSON_PROFILE_VIEW = "OTHER_PERSON_PROFILE_VIEW";
        public static String GROUP_NAME_CLICK = "GROUP_NAME_CLICK";
        public static String WEBVIEW_FOCUS_VIEW = "WEBVIEW_FOCUS_VIEW";
        public static String FULL_STORY_FOCUS_VIEW = "FULL_STORY_FOCUS_VIEW";
        public static String PLUS_BUTTON_CLICKED = "PLUS_BUTTON_CLICKED";
        public static String ADD_BACKGROUND_MUSIC_SCREEN_VIEW = "ADD_BACKGROUND_MUSIC_SCREEN_VIEW";
        public static String INFLUENCER_POST_CREATE_SCREEN_VIEW = "INFLUENCER_POST_CREATE_SCREEN_VIEW";
        public static String CREATE_BOOKING_SCREEN = "CREATE_BOOKING_SCREEN";
        public static String CREATE_AD_BOOKING_SCREEN = "CREATE_AD_BOOKING_SCREEN";
        public static String BOOKING_SCREEN = "BOOKING_SCREEN";
        public static String OVERLAY_DETAIL_SCREEN_VIEW = "OVERLAY_DETAIL_SCREEN_VIEW";
        public static String VERIFY_PHONE_SCREEN="VERIFY_PHONE_SCREEN";

        public static String LOCATION_PERMISSION_VIEW="LOCATION_PERMISSION_VIEW";
        public static String LOCATION_SELECTION_VIEW="LOCATION_SELECTION_VIEW";
        public static String LOCATION_CONFIRMATION_VIEW="LOCATION_CONFIRMATION_VIEW";
        public static String EARNINGS_SCREEN_VIEW="EARNINGS_SCREEN_VIEW";
        public static String MMI_SEARCH_SCREEN_VIEW="MMI_SEARCH_SCREEN_VIEW";
        public static String DOCUMENT_UPLOAD_SCREEN_VIEW="DOCUMENT_UPLOAD_SCREEN_VIEW";
        public static String PAYMENT_LINK_FOCUS_SCREEN_VIEW="PAYMENT_LINK_FOCUS_SCREEN_VIEW";

        public static String STAR_CARD_VIDEO_SCREEN_VIEW="STAR_CARD_VIDEO_SCREEN_VIEW";
        public static String BANK_DETAILS_UPLOAD_SCREEN_VIEW="BANK_DETAILS_UPLOAD_SCREEN_VIEW";
        public static String CHAT_QUERY_SCREEN_VIEW="CHAT_QUERY_SCREEN_VIEW";

        public static String COVERAGE_QUALITY_SCREEN_VIEW="COVERAGE_QUALITY_SCREEN_VIEW";
        public static String VERIFIED_PERFORMANCE_SCREEN_VIEW="VERIFIED_PERFORMANCE_SCREEN_VIEW";

        public static String LIKES_SCREEN_VIEW="LIKES_SCREEN_VIEW";
        public static String BLOCKED_ACCOUNTS_SCREEN_VIEW="BLOCKED_ACCOUNTS_SCREEN_VIEW";

        public static String MESSAGE_SCREEN_VIEW="MESSAGE_SCREEN_VIEW";

        public static String DISCOVER_SEARCH_SCREEN_VIEW="DISCOVER_SEARCH_SCREEN_VIEW";
        public static String ACTIVITY_LOG_SCREEN_VIEW="ACTIVITY_LOG_SCREEN_VIEW";

        public static String NOTIFICATIONS_PREFERENCE = "NOTIFICATIONS_PREFERENCE";
        public static String DISCOVER_SCREEN_VIEW = "DISCOVER_SCREEN_VIEW";
        public static String PERMISSION_EVENT = "PERMISSION_EVENT";
        public static String TRENDING_VIDEO_CLICK = "TRENDING_VIDEO_CLICK";
        public static String HEADER_TOPIC_CLICKED = "HEADER_TOPIC_CLICKED";
        public static String FEED_ERROR = "FEED_ERROR";
        public static String LOGIN_SCREEN_VIEW = "LOGIN_SCREEN_VIEW";
        public static String BUTTON_CLICKED = "BUTTON_CLICKED";

        // User Profile Edit
        public static String PROFILE_SHARE = "PROFILE_SHARE";
        public static String USERNAME_CHANGED = "USERNAME_CHANGED";
        public static String PROFILE_PIC_CHANGED = "PROFILE_PIC_CHANGED";

        //Notification Preference
        public static String NOTIFICATION_PERMISSION_RESULT = "NOTIFICATION_PERMISSION_RESULT";

        // User Interaction
        public static String SAVE_TO_GALLERY = "SAVE_TO_GALLERY";
        public static String FOLLOW_USER = "FOLLOW_USER";
        public static String REPORT_USER = "REPORT_USER";
        public static String BLOCK_USER = "BLOCK_USER";
        public static String REPORT_COMMENT = "REPORT_COMMENT";
        public static String JOIN_GROUP = "JOIN_GROUP";


        public static String DELETE_VIDEO = "DELETE_VIDEO";

        public static String FOLLOW_HASHTAG = "FOLLOW_HASHTAG";
        public static String HASHTAG_CLICK = "HASHTAG_CLICK";

        public static String USERNAME_CLICK="USERNAME_CLICK";

        public static String APP_SHARE = "APP_SHARE";
        /**
         * logFirstOpenEvents fires these from the time since first open, using the windows (1, 2],
         * (6, 7] and (13, 14] days.
         */
        public static String APP_OPENED_ON_SECOND_DAY="APP_OPENED_ON_SECOND_DAY";
        public static String APP_OPENED_ON_SEVENTH_DAY= "APP_OPENED_ON_SEVENTH_DAY";
        public static String APP_OPENED_ON_FOURTEENTH_DAY="APP_OPENED_ON_FOURTEENTH_DAY";

        public static String LOCATION_CHANGE_CARD_SHOWN = "LOCATION_CHANGE_CARD_SHOWN";
        public static String LOCATION_CHANGE_OPTION = "LOCATION_CHANGE_OPTION";

        /**
         * Also used as a bundle key in logNotificationPermissionResult, where it holds the stored
         * onboarding flag.
         */
        public static String ONBOARDING_COMPLETE = "ONBOARDING_COMPLETE";
        /**
         * Sent on the open where no first-open time was stored before, both to AppsFlyer and
         * through logEvent.
         */
        public static String FIRST_APP_OPEN = "FIRST_APP_OPEN";

        // UGC Events
        public static String VIDEO_UPLOAD_SUCCESS = "VIDEO_UPLOAD_SUCCESS";
        public static String VIDEO_UPLOAD_START = "VIDEO_UPLOAD_START";

        // Engagement Event
        public static String VIDEO_LIKE = "VIDEO_LIKE";
        public static String COMMENT_LIKE = "COMMENT_LIKE";

        // e-commerce events
        public static String PAYMENT_INITIATED  = "PAYMENT_INITIATED";
        public static String PAYMENT_SUCCESS = "PAYMENT_SUCCESS";
        public static String PAYMENT_FAILURE = "PAYMENT_FAILURE";
        public static String OPEN_PAYMENT_PAGE = "OPEN_PAYMENT_PAGE";

        public static String MANUAL_REFRESH_ACTION = "MANUAL_REFRESH_ACTION";
        public static String FEEDBACK_POPUP_SHOWN = "FEEDBACK_POPUP_SHOWN";
        public static String RATINGS_POPUP_SHOWN = "RATINGS_POPUP_SHOWN";
        public static String EXPERIENCES_POPUP_SHOWN = "EXPERIENCES_POPUP_SHOWN";
        public static String CONFIRMATION_POPUP_SHOWN = "CONFIRMATION_POPUP_SHOWN";
        public static String PROMO_WARNING_POPUP_SHOWN = "PROMO_WARNING_POPUP_SHOWN";
        public static String AUTOPLAY_TIMER_EVENT = "AUTOPLAY_TIMER_EVENT";
        public static String COMMENT_DELETE = "COMMENT_DELETE";

        public static String AUTOPLAY_CHANGE = "AUTOPLAY_CHANGE";
        public static String AUTO_NEXT_VIDEO_CHANGE = "AUTO_NEXT_VIDEO_CHANGE";

        public static String POLL_ANSWERED = "POLL_ANSWERED";
        public static String DELETE_POLL_CARD = "DELETE_POLL_CARD";
        public static String LOCATION_CLICKED = "LOCATION_CLICKED";

        /**
         * The three BATCH_ events bypass logEvent and reach only Mixpanel, as summaries of counts
         * the settings object recorded while per-item batching was on.
         */
        public static String BATCH_NOTIFICATION_SHOWN_EVENT = "BATCH_NOTIFICATION_SHOWN_EVENT";
        public static String BATCH_INITIAL_VIDEO_DELAY_EVENT = "BATCH_INITIAL_VIDEO_DELAY_EVENT";
        public static String BATCH_CARD_EVENT = "BATCH_CARD_EVENT";
        public static String BUFFERING_TIME_EVENT = "BUFFERING_TIME_EVENT";
        public static String GOOGLE_PLACE_SEARCH_SCREEN = "GOOGLE_PLACE_SEARCH_SCREEN";
        public static String PLACE_SEARCH_TERM_EVENT = "PLACE_SEARCH_TERM_EVENT";
        public static String PLACE_SEARCH_SELECT_EVENT = "PLACE_SEARCH_SELECT_EVENT";
        public static String POLLING_API_CALL = "POLLING_API_CALL";
        public static String VIDEO_REPLY_BUTTON = "VIDEO_REPLY_BUTTON";
        public static String INITIAL_VIDEO_DELAY = "INITIAL_VIDEO_DELAY";
        /**
         * Holds the same string as AUTOPLAY_CHANGE, so logAutoplayPreferenceChange and
         * logAutoplayChange report under one event name.
         */
        public static String AUTOPLAY_CHANGE2 = "AUTOPLAY_CHANGE";
        public static String LOCATION_LANGUAGE_MISMATCH_SHOWN = "LOCATION_LANGUAGE_MISMATCH_SHOWN";

        /**
         * Logged by logAppsFlyerInstall, with each AppsFlyer conversion value stored as a string
         * param.
         */
        public static String APPSFLYER_INSTALL = "APPSFLYER_INSTALL";

        public static String PERFORMANCES_TAB_1= "PERFORMANCES_TAB_1";
        public static String PERFORMANCES_TAB_2= "PERFORMANCES_TAB_2";

        public static String STAR_CARD_SHARE = "STAR_CARD_SHARE";
        public static String POLL_CARD_SHARE = "POLL_CARD_SHARE";
        public static String PH_NU_VERIFICATION_DISABLED_FOR_PH_NU_HINT="PH_NU_VERIFICATION_DISABLED_FOR_PH_NU_HINT";

        //Phone verification Analytics
        public static String PHONE_NUMBER_VERIFICATION_SUCCESS = "PHONE_NUMBER_VERIFICATION_SUCCESS";
        public static String PHONE_NUMBER_VERIFICATION_FAILED="PHONE_NUMBER_VERIFICATION_FAILED";
        public static String PHONE_NUMBER_VERIFICATION_DISABLED="PHONE_NUMBER_VERIFICATION_DISABLED";

        //Magazine Analytics
        public static String MAGAZINE_CARD_VIEW = "MAGAZINE_CARD_VIEW";
        /**
         * Holds the same string as MAGAZINE_SWIPE_LEFT, so logMagazineSwipe and
         * logMagazineSwipeLeft produce identical event names.
         */
        public static String MAGAZINE_SWIPE = "MAGAZINE_SWIPE_LEFT";
        public static String MAGAZINE_SWIPE_LEFT = "MAGAZINE_SWIPE_LEFT";
        public static String SHARE_MAGAZINE_CARD = "SHARE_MAGAZINE_CARD";
        public static String SHARE_MAGAZINE = "SHARE_MAGAZINE";

        public static String CUSTOM_CARD_ACTION = "CUSTOM_CARD_ACTION";
        public static String WEB_NOTIFICATION_SHOWN = "WEB_NOTIFICATION_SHOWN";

        public static String CARD_CTA_CLICK = "CARD_CTA_CLICK";
        public static String TOP_BAR_CLICK = "TOP_BAR_CLICK";

        public static String BGM_SELECTED = "BGM_SELECTED";
        public static String IN_APP_UPDATE = "IN_APP_UPDATE";


        // Ads Analytics Events
        public static String BOTTOM_BAR_AD_LOAD_FAILED = "BOTTOM_BAR_AD_LOAD_FAILED";
        public static String ROAD_BLOCK_AD_LOAD_FAILED = "ROAD_BLOCK_AD_LOAD_FAILED";
        public static String FULL_PAGE_AD_LOAD_FAILED = "FULL_PAGE_AD_LOAD_FAILED";

        public static String BOTTOM_BAR_AD_REQUEST = "BOTTOM_BAR_AD_REQUEST";
        public static String FULL_PAGE_AD_REQUEST = "FULL_PAGE_AD_REQUEST";

        public static String BOTTOM_BAR_AD_REQUEST_SUCCESS = "BOTTOM_BAR_AD_REQUEST_SUCCESS";
        public static String FULL_PAGE_AD_REQUEST_SUCCESS = "FULL_PAGE_AD_REQUEST_SUCCESS";

        public static String BOTTOM_BAR_AD_SHOWN = "BOTTOM_BAR_AD_SHOWN";

        public static String BOTTOM_BAR_AD_CLICK = "BOTTOM_BAR_AD_CLICK";
        public static String ROAD_BLOCK_AD_CLICK = "ROAD_BLOCK_AD_CLICK";
        public static String FULL_PAGE_AD_CLICK = "FULL_PAGE_AD_CLICK";

        public static String BOTTOM_BAR_AD_NOT_SHOWN = "BOTTOM_BAR_AD_NOT_SHOWN";

        public static String FULL_PAGE_AD_VIEW = "FULL_PAGE_AD_VIEW";
        public static String ROAD_BLOCK_AD_IMPRESSION = "ROAD_BLOCK_AD_IMPRESSION";
        public static String ROAD_BLOCK_AD_NO_IMPRESSION = "ROAD_BLOCK_AD_NO_IMPRESSION";

        public static String INTERSTITIAL_AD_CLICK = "INTERSTITIAL_AD_CLICK";
        public static String REWARDED_AD_CLICK = "REWARDED_AD_CLICK";

        public static String INTERSTITIAL_AD_VIEW = "INTERSTITIAL_AD_VIEW";
        public static String REWARDED_AD_VIEW = "REWARDED_AD_VIEW";

        public static String INTERSTITIAL_LOAD_FAILED = "INTERSTITIAL_LOAD_FAILED";
        public static String REWARDED_AD_LOAD_FAILED = "REWARDED_AD_LOAD_FAILED";

        public static String PUGMARK_SHOWN = "PUGMARK_SHOWN";

        public static String LIVE_SCORE_SHOWN = "LIVE_SCORE_SHOWN";
        public static String LIVE_SCORE_CTA_CLICKED  = "LIVE_SCORE_CTA_CLICKED";
        public static String RATE_MONITOR_SHOWN  = "RATE_MONITOR_SHOWN";
        public static String RATE_MONITOR_CTA_CLICKED  = "RATE_MONITOR_CTA_CLICKED";

        public static String APP_ICON_CHANGED = "APP_ICON_CHANGED";

        public static String SPLASH_SCREEN_AD_SHOWN = "SPLASH_SCREEN_AD_SHOWN";

        public static String CLASSIFIED_ITEM_CTA_CLICKED = "CLASSIFIED_ITEM_CTA_CLICKED";

        public static String WIDGET_CTA_CLICKED = "WIDGET_CTA_CLICKED";
        public static String WIDGET_SHOWN = "WIDGET_SHOWN";

        public static String OPEN_CUSTOM_TAB = "OPEN_CUSTOM_TAB";
        public static String CLOSE_CUSTOM_TAB = "CLOSE_CUSTOM_TAB";

        public static String DECK_SHOWN = "DECK_SHOWN";
        public static String DECK_CLICKED = "DECK_CLICKED";

        public static String SUPPORT_CTA = "SUPPORT_CTA";

        public static String LIVE_STREAMING_ENDED = "LIVE_STREAMING_ENDED";
        public static String LIVE_STREAMING_STARTED = "LIVE_STREAMING_STARTED";
        public static String LIVE_STREAMING_ERROR = "LIVE_STREAMING_ERROR";
        public static String LIVE_STREAMING_END_BUTTON_CLICKED = "LIVE_STREAMING_END_BUTTON_CLICKED";

        /**
         * Logged by logInterceptedErrorResponse from an OkHttp Response.
         */
        public static String INTERCEPTED_ERROR_RESPONSE = "INTERCEPTED_ERROR_RESPONSE";

        public static String SLIDER_CARD_VIEW = "SLIDER_CARD_VIEW";

        public static String BOTTOM_CTA_SHOWN = "BOTTOM_CTA_SHOWN";

        public static String BOTTOM_BAR_CTA_CLICK = "BOTTOM_BAR_CTA_CLICK";
        public static String SMALL_CARDS_SHOWN = "SMALL_CARDS_SHOWN";
        public static String SMALL_CARD_CLICKED = "SMALL_CARD_CLICKED";

    }

    /**
     * Values written under event_type, and under action in a few events, that group events into
     * views, user actions, network calls and plain events.
     */
    public static class ActionType {
        public static String viewType = "view";
        public static String actionType = "action";
        public static String callType = "call";
        public static String eventType = "event";
    }

    /**
     * Sets up every SDK and must run before logging. initFirebase and initMixpanel have to come
     * before updateTenantProperty and updateDistrictProperty, because those call the Firebase
     * client and read the Mixpanel field. Failures inside initAnalytics are caught and logged, but
     * exceptions from the Firebase, Mixpanel and Flurry steps propagate to the caller.
     */
    public static void initialize(Context context) {
        appSettings = MainApplication.getSettings();
        initFirebase(context);
        initAnalytics(context);
        initMixpanel(context);
        initAnalyticsSdk(context);
        // The network type is captured once here. Later changes reach events only through
        // setNetworkType.
        networkType = AppUtils.firstNonNull(NetworkUtils.getNetworkType(context), "NO_INTERNET");

        updateTenantProperty();
        updateDistrictProperty();
    }

    private static void initFirebase(Context context) {
        firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        // The remote-config timeout is in seconds. Multiplying by 1000L keeps the product in long
        // arithmetic, so 1800 becomes 1,800,000 ms.
        firebaseAnalytics.setSessionTimeoutDuration(RemoteConfigManager.getInstance().getSessionTimeoutFirebase() * 1000L);
    }

    /**
     * Registers a comScore publisher client, names the application and starts collection.
     * logAppOpen calls it on each app open, and initialize does not.
     */
    private static void initComScore(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        // labelRes is 0 when the manifest label is a literal string rather than a resource. In
        // that case nonLocalizedLabel supplies the name instead of getString.
        int stringId = applicationInfo.labelRes;

        PublisherConfiguration myPublisherConfig1 = new PublisherConfiguration.Builder()
                .publisherId("YOUR_PUBLISHER_ID")
                .build();

        com.comscore.Analytics.getConfiguration()
                .addClient(myPublisherConfig1);

        com.comscore.Analytics.getConfiguration()
                .setApplicationName(stringId == 0 ? applicationInfo.nonLocalizedLabel.toString() :
                        context.getString(stringId));

        // Start the data collection
        com.comscore.Analytics.start(context);
    }

    /**
     * Starts Flurry only when remote config enables it, and records the outcome in sdkEnabled,
     * which gates every later Flurry event.
     */
    private static void initAnalyticsSdk(Context context) {
        boolean enableFlurry = RemoteConfigManager.getInstance().isEnableFlurry();
        if (!enableFlurry) {
            sdkEnabled = false;
            return;
        }

        // Flurry keeps a session alive across pauses shorter than the remote-config timeout,
        // converted from seconds to ms. Flurry's own uncaught-exception capture is switched off.
        new FlurryAgent.Builder()
                .withLogEnabled(true)
                .withContinueSessionMillis(RemoteConfigManager.getInstance().getSessionTimeoutFlurry() * 1000L)
                .withCaptureUncaughtExceptions(false)
                .build(context, "YOUR_API_KEY");

        // Location reporting is off. The Flurry user id is the settings device id, the same id
        // this class gives to Firebase, Mixpanel and the Analytics tracker.
        FlurryAgent.setReportLocation(false);
        FlurryAgent.setUserId(MainApplication.getSettings().getDeviceId());
        sdkEnabled = true;
    }

    /**
     * Leaves the field null when the settings flag is off, and every Mixpanel helper treats null
     * as disabled. The flag is read only here, so changing it takes effect on the next initialize.
     */
    private static void initMixpanel(Context context) {
        boolean enableMixpanel = MainApplication.getSettings().getIsMixpanelEnabled();
        if (!enableMixpanel) {
            mixpanel = null;
            return;
        }

        mixpanel = MixpanelAPI.getInstance(context, "YOUR_MIXPANEL_TOKEN", false);
        // Both the event stream and the People profile are keyed by the device id, so the TENANT
        // and DISTRICT properties set later land on the same profile the events use.
        mixpanel.identify(MainApplication.getSettings().getDeviceId());
        mixpanel.getPeople().identify(MainApplication.getSettings().getDeviceId());
    }

    /**
     * Builds the Analytics tracker, installs it as the singleton that Analytics.with returns,
     * resets it when the settings ask for that, and identifies the device. Any exception is logged
     * and swallowed, so initialize still goes on to Mixpanel and Flurry.
     */
    private static void initAnalytics(Context context) {
        try {
            Analytics  analytics = new Analytics.AnalyticsBuilder(context,
                    "YOUR_WRITE_KEY")
                    .trackApplicationLifecycleEvents()
                    .build();

            // Must come before the reset check below and before any logAnalyticsEvent call, since
            // both reach the tracker through Analytics.with.
            Analytics.setSingletonInstance(analytics);

            AppPreferences preferenceHelper = MainApplication.getSettings();

            // Runs the reset once for each new reset id. When a non-empty reset id differs from
            // the last used id, the tracker is reset and flushed, the queue-file flag is set and
            // the id is stored as used. For example, reset id b with used id a triggers one reset,
            // and the next start sees b in both places and skips it.
            if(!TextUtils.isEmpty(preferenceHelper.getSegmentResetId()) && !preferenceHelper.getSegmentResetId().equals(preferenceHelper.getSegmentUsedId())) {
                Analytics.with(MainApplication.getInstance().getApplicationContext()).reset();
                Analytics.with(MainApplication.getInstance().getApplicationContext()).flush();

                preferenceHelper.setClearPayloadQueueFile(true);
                preferenceHelper.setSegmentUsedId(preferenceHelper.getSegmentResetId());
            }

            // The notifications flag becomes a trait on the identified device.
            // logNotificationPreference later updates the same trait when the user changes it.
            UserPropertyParams userProperty = new UserPropertyParams()
                    .putValue("notifications", preferenceHelper.getNotificationsEnabled());

            analytics.identify(preferenceHelper.getDeviceId(), userProperty, null);

        } catch (Exception ex) {
            AppLogger.logException(ex);
        }
    }

    /**
     * Sends one event to each enabled SDK and changes the caller's bundle in place, so a bundle
     * reused after this call already holds the common and AppsFlyer keys. The Firebase call has no
     * try block and throws before initialize, while the Analytics, Mixpanel, Flurry and AppsFlyer
     * helpers catch and log their own exceptions.
     */
    private static void logEvent(String eventName, Bundle bundle, boolean logInMixPanel) {
        // Taken before any keys are added, so Flurry receives only the caller's params. For
        // logManualRefresh that is just event_type.
        Map<String, String> eventDetails = AppUtils.bundleToStringMap(bundle);
        addCommonParams(bundle);
        // Firebase sees the common params but not the AppsFlyer keys, which are added on the next
        // line.
        firebaseAnalytics.logEvent(eventName, AppUtils.trimBundleParams(bundle));
        addAppsFlyerParams(bundle);
        // The Analytics tracker and Mixpanel both receive the bundle with the common and AppsFlyer
        // keys in place.
        logAnalyticsEvent(eventName, AppUtils.bundleToAnalyticsParams(bundle));
        // Passing false keeps an event out of Mixpanel. Batched card, delay and notification
        // events use this so that only the logBatch summaries reach Mixpanel.
        if (logInMixPanel) {
            sendMixpanelEvent(eventName, AppUtils.bundleToJson(bundle));
        }
        // sendComScoreEvent forwards to Flurry, and only when sdkEnabled is true.
        sendComScoreEvent(eventName, eventDetails);
    }

    /**
     * Replaces the network type that addCommonParams and getDeviceParams write into every later
     * event. Events already sent keep the old value.
     */
    public static void setNetworkType(String networkType) {
        AnalyticsLogger.networkType = AppUtils.firstNonNull(networkType, "NO_INTERNET");
    }

    /**
     * Copies the current tenant's full name into the TENANT user property on Firebase and, when
     * Mixpanel is on, on the People profile. Events read the tenant fresh in addCommonParams, so
     * this matters only for the user property.
     */
    public static void updateTenantProperty() {
        String tenant = MainApplication.getSettings().getTenant().fullName();
        firebaseAnalytics.setUserProperty("TENANT", tenant);
        if (mixpanel != null) {
            mixpanel.getPeople().set("TENANT", MainApplication.getSettings().getTenant().fullName());
        }
    }

    /**
     * District counterpart of updateTenantProperty. The stored district goes to both SDKs
     * unchanged.
     */
    public static void updateDistrictProperty() {
        String district = MainApplication.getSettings().getDistrict();
        firebaseAnalytics.setUserProperty("DISTRICT", district);
        if (mixpanel != null) {
            mixpanel.getPeople().set("DISTRICT", MainApplication.getSettings().getDistrict());
        }
    }

    /**
     * Firebase's user id is always the device id. FIREBASE_UID carries the signed-in user id, and
     * passing null when logged out clears that property instead of leaving a previous account's id
     * on the device.
     */
    public static void updateUserIdentity() {
        String deviceId = appSettings.getDeviceId();
        firebaseAnalytics.setUserId(deviceId);

        if(UserDataHelper.isLoggedIn()) {
            firebaseAnalytics.setUserProperty("FIREBASE_UID", UserDataHelper.getUserId());
        } else {
            firebaseAnalytics.setUserProperty("FIREBASE_UID", null);
        }
    }

    /**
     * Sends queued Mixpanel events right away instead of on the SDK's own schedule. The shown,
     * not-shown and deleted notification methods call it after each event. Does nothing when
     * Mixpanel is off.
     */
    public static void flushMixpanel() {
        if (mixpanel != null) {
            mixpanel.flush();
        }
    }

    /**
     * AppsFlyer-only FIRST_APP_OPEN with no values. logFirstOpenEvents sends the same name through
     * logEvent right afterwards.
     */
    private static void logFirstAppOpen() {
        try {
            logAppsFlyerEventWithParams(EventName.FIRST_APP_OPEN, null);
        } catch (Exception ex) {
            AppLogger.logException(ex);
        }
    }

    /**
     * Sends an event name to AppsFlyer without values. The retention events in logFirstOpenEvents
     * use it.
     */
    private static void logAppsFlyerEvent(String event) {
        try {
            logAppsFlyerEventWithParams(event, null);
        } catch (Exception ex) {
            AppLogger.logException(ex);
        }
    }

    /**
     * A null bundle sends no event values. Otherwise AppUtils.bundleToObjectMap converts the
     * bundle to an object map. Exceptions are logged, not thrown, so a failing AppsFlyer call does
     * not stop the caller's other logging.
     */
    private static void logAppsFlyerEventWithParams(String eventName, Bundle bundle) {
        try {
            if (bundle == null) {
                AppsFlyerLib.getInstance().logEvent(MainApplication.getInstance(), eventName, null);
            } else {
                Map<String, Object> eventValue = AppUtils.bundleToObjectMap(bundle);
                AppsFlyerLib.getInstance().logEvent(MainApplication.getInstance(), eventName, eventValue);
            }
        } catch (Exception ex) {
            AppLogger.logException(ex);
        }
    }

    /**
     * Tracks the event on the singleton tracker. For APP_OPEN and APP_CLOSE, matched without
     * regard to case and only while device analytics is enabled, memory and device fields are
     * added to props first. Errors are caught and logged.
     */
    private static void logAnalyticsEvent(String eventName, EventParams props) {
        try {
            if (MainApplication.getSettings().getEnableDeviceAnalytics() &&
                    (EventName.APP_OPEN.equalsIgnoreCase(eventName) || EventName.APP_CLOSE.equalsIgnoreCase(eventName))) {
                addMemoryInfo(props);
                addDeviceInfo(props);
            }
            Analytics.with(MainApplication.getInstance().getApplicationContext()).track(eventName, props);
        } catch (Exception ex) {
            AppLogger.logException(ex);
        }
    }

    /**
     * Updates traits on the tracker's identified profile. Failures are logged and ignored.
     */
    private static void updateAnalyticsProfile(Context context, UserPropertyParams userProperty) {
        try {
            Analytics.with(context).updateTraits(userProperty);
        } catch (Exception ex) {
            AppLogger.logException(ex);
        }
    }

    /**
     * Flurry receives the string map logEvent built before the common params were added. Nothing
     * is sent while sdkEnabled is false, for example when remote config disabled Flurry.
     */
    private static void sendComScoreEvent(String name, Map<String, String> eventDetails) {
        try {
            if (sdkEnabled) {
                FlurryAgent.logEvent(name, eventDetails);
            }
        } catch (Exception ex) {
            AppLogger.logException(ex);
        }
    }

    /**
     * A null client means Mixpanel is off, and the event is dropped silently. logEvent and the
     * logBatch methods both use this helper.
     */
    private static void sendMixpanelEvent(String name, JSONObject params) {
        try {
            if (mixpanel != null) {
                mixpanel.track(name, params);
            }
        } catch (Exception ex) {
            AppLogger.logException(ex);
        }
    }

    /**
     * Builds a new bundle holding only device_id and logs it under the event name. It then passes
     * that bundle to logFacebookLevel, which adds fb_level and logs fb_mobile_level_achieved, so
     * each call produces two Facebook events.
     */
    private static void logFacebookEventWithBundle(String eventName, Bundle bundle) {
        Bundle fbBundle = new Bundle();
        String deviceId = appSettings.getDeviceId();
        fbBundle.putString("device_id", deviceId);
        AppEventsLogger logger = AppEventsLogger.newLogger(MainApplication.getInstance());
        logger.logEvent(eventName, fbBundle);
        logFacebookLevel(eventName, fbBundle);
    }

    /**
     * Turns AppsFlyer conversion data into APPSFLYER_INSTALL. When AppUtils.isMapEmpty reports the
     * map empty, nothing is logged. Values go through String.valueOf, so the number 42 becomes
     * "42" and a null value becomes the text null.
     */
    public static void logAppsFlyerInstall(Map<String, Object> conversionDataMap) {
        if (AppUtils.isMapEmpty(conversionDataMap)) {
            return;
        }

        Bundle bundle = new Bundle();
        for (String key : conversionDataMap.keySet()) {
            bundle.putString(key, String.valueOf(conversionDataMap.get(key)));
        }
        logEvent(EventName.APPSFLYER_INSTALL, bundle, true);
    }

    /**
     * Adds fb_level to the caller's bundle, which is changed rather than copied, and logs
     * Facebook's standard fb_mobile_level_achieved event, so the event name appears as the level
     * reached.
     */
    public static void logFacebookLevel(String eventName, Bundle params) {
        AppEventsLogger logger = AppEventsLogger.newLogger(MainApplication.getInstance());
        params.putString("fb_level", eventName);
        logger.logEvent("fb_mobile_level_achieved", params);
    }

    /**
     * Facebook-only event carrying just device_id. None of the common params are added.
     */
    public static void logFacebookEventWithDeviceId(String eventName) {
        Bundle bundle = new Bundle();
        String deviceId = appSettings.getDeviceId();
        bundle.putString("device_id", deviceId);
        AppEventsLogger logger = AppEventsLogger.newLogger(MainApplication.getInstance());
        logger.logEvent(eventName, bundle);
    }

    /**
     * One of several helpers that share BUTTON_CLICKED. The label key tells the clicks apart, and
     * value, card_id or feedback keys are added where the caller supplies them.
     */
    public static void logButtonClicked(String label, String value) {
        Bundle bundle = new Bundle();
        bundle.putString("label", label);
        bundle.putString("value", value);
        bundle.putString("event_type", ActionType.actionType);
        logEvent(EventName.BUTTON_CLICKED, bundle, true);
    }

    public static void logLabelButtonClick(String label) {
        Bundle bundle = new Bundle();
        bundle.putString("label", label);
        bundle.putString("event_type", ActionType.actionType);
        logEvent(EventName.BUTTON_CLICKED, bundle, true);
    }

    public static void logLabelCardButtonClick(String label, String cardId) {
        Bundle bundle = new Bundle();
        bundle.putString("label", label);
        bundle.putString("event_type", ActionType.actionType);
        bundle.putString("card_id", cardId);
        logEvent(EventName.BUTTON_CLICKED, bundle, true);
    }

    /**
     * A card report is a BUTTON_CLICKED with the fixed label report_card, plus the chosen tag and
     * the free-text message. addCommonParams caps the message at 100 characters.
     */
    public static void logReportCard(String cardId, String contentTag, String contentMessage) {
        Bundle bundle = new Bundle();
        bundle.putString("label", "report_card");
        bundle.putString("card_id", cardId);
        bundle.putString("feedback_tag", contentTag);
        bundle.putString("feedback_message", contentMessage);
        bundle.putString("event_type", ActionType.actionType);
        logEvent(EventName.BUTTON_CLICKED, bundle, true);
    }

    /**
     * With video-delay batching on, the delay is added to the settings tally and this event skips
     * Mixpanel, leaving logBatchInitialVideoDelay to send the aggregate there. Firebase, the
     * Analytics tracker and Flurry still get every single event.
     */
    public static void logInitialVideoDelay(String id, String videoUrl, long initialVideoDelay, long duration, String pipState) {
        Bundle bundle = new Bundle();
        bundle.putString("card_id", id);
        bundle.putString("video_url", videoUrl);
        bundle.putLong("duration", duration);
        bundle.putLong("delay", initialVideoDelay);
        bundle.putString("source", pipState);
        bundle.putString("event_type", ActionType.actionType);

        boolean enableBatch = MainApplication.getSettings().getEnableVideoDelayEventBatchInMixpanel();
        if (enableBatch) {
            MainApplication.getSettings().recordVideoCardInitialDelay(initialVideoDelay);
        }

        // The flag is read again here. The negation means batching on gives false for Mixpanel.
        logEvent(EventName.INITIAL_VIDEO_DELAY, bundle, !MainApplication.getSettings().getEnableVideoDelayEventBatchInMixpanel());
    }

    /**
     * A null or invalid card logs nothing and adds nothing to the batch tally. Otherwise the
     * card's fields and the playback stats from the caller are written, and overlay_id and
     * campaign_id are added only when analyticsData is present.
     */
    public static void logCardView(GenericCard videoCard, int position, long totalTime, boolean isSwipePlay,
                                   boolean isInPipMode, float avgHRes, long videoStartDelay,
                                   long videoBufferingTime, int numLoops, @Nullable AnalyticsData analyticsData,
                                   boolean autoPlayAllowed, boolean isMuted, boolean isUserPaused,
                                   boolean showReadMore, int userPlayPauseCount, int summaryLength, String videoUrlExtension,
                                   String thumbnailSizeBucket, String feedType) {
        if (videoCard == null || !videoCard.isValid()) {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putString("id", videoCard.getId());
        bundle.putString("type", videoCard.getType());
        bundle.putString("title", videoCard.getTitle());
        bundle.putString("feed_id", videoCard.getFeedId());
        bundle.putInt("position", position);
        bundle.putString("feed_type_id", videoCard.getCardFeedId());
        bundle.putLong("timespent", totalTime);
        bundle.putString("location_code", videoCard.getLocationCode());
        bundle.putBoolean("user_swipe", isSwipePlay);
        bundle.putBoolean("is_in_pip", isInPipMode);
        bundle.putString("bottom_type", videoCard.getBottomBarType());
        bundle.putFloat("video_average_height_resolution", avgHRes);
        bundle.putLong("video_buffering_time", videoBufferingTime);
        bundle.putLong("video_start_delay", videoStartDelay);
        bundle.putInt("video_loop_counter", numLoops);
        bundle.putBoolean("autoplay", autoPlayAllowed);
        bundle.putBoolean("muted", isMuted);
        bundle.putBoolean("user_paused", isUserPaused);
        bundle.putBoolean("read_more_button_shown", showReadMore);
        bundle.putInt("play_pause_click_count", userPlayPauseCount);
        bundle.putInt("summary_char_count", summaryLength);
        bundle.putString("video_url_extension", videoUrlExtension);
        bundle.putString("thumbnail_bucket_size", thumbnailSizeBucket);
        bundle.putString("feed_type", feedType);

        if (analyticsData != null) {
            bundle.putString("overlay_id", analyticsData.getOverlayId());
            bundle.putString("campaign_id", analyticsData.getCampaignId());
        }


        // Card batching follows the same path as the video-delay events: time spent is added to
        // the settings tally, this event skips Mixpanel, and logBatchCardEvent later sends the
        // total.
        if (MainApplication.getSettings().getEnableCardEventBatchInMixpanel()) {
            MainApplication.getSettings().recordCardTimeSpent(totalTime);
        }

        logEvent(EventName.CARD_VIEW, bundle, !MainApplication.getSettings().getEnableCardEventBatchInMixpanel());
    }

    /**
     * A null card still logs SHARE_EVENT, with only position and the common params. absolute_rank
     * and position are stored as strings, not numbers.
     */
    public static void logShareEvent(GenericCard videoCard, int position) {
        Bundle bundle = new Bundle();
        if (videoCard != null) {
            bundle.putString("id", videoCard.getId());
            bundle.putString("type", videoCard.getType());
            bundle.putString("absolute_rank", String.valueOf(videoCard.getAbsoluteRank()));
            bundle.putString("title", videoCard.getTitle());
            bundle.putString("feed_id", videoCard.getFeedId());
        }
        bundle.putString("position", String.valueOf(position));
        logEvent(EventName.SHARE_EVENT, bundle, true);
    }

    /**
     * Writes logShareEvent's keys plus plan_active, which is written only when the card is
     * non-null.
     */
    public static void logShareEventWithPlan(GenericCard videoCard, int position, boolean planActive) {
        Bundle bundle = new Bundle();
        if (videoCard != null) {
            bundle.putString("id", videoCard.getId());
            bundle.putString("type", videoCard.getType());
            bundle.putString("absolute_rank", String.valueOf(videoCard.getAbsoluteRank()));
            bundle.putString("title", videoCard.getTitle());
            bundle.putString("feed_id", videoCard.getFeedId());
            bundle.putBoolean("plan_active", planActive);
        }
        bundle.putString("position", String.valueOf(position));
        logEvent(EventName.SHARE_EVENT, bundle, true);
    }

    /**
     * Writes the same keys as logShareEventWithPlan under DOWNLOAD_CARD, so plan_active is absent
     * for a null card.
     */
    public static void logDownloadCard(GenericCard videoCard, int position, boolean planActive) {
        Bundle bundle = new Bundle();
        if (videoCard != null) {
            bundle.putString("id", videoCard.getId());
            bundle.putString("type", videoCard.getType());
            bundle.putString("absolute_rank", String.valueOf(videoCard.getAbsoluteRank()));
            bundle.putString("title", videoCard.getTitle());
            bundle.putString("feed_id", videoCard.getFeedId());
            bundle.putBoolean("plan_active", planActive);
        }
        bundle.putString("position", String.valueOf(position));
        logEvent(EventName.DOWNLOAD_CARD, bundle, true);
    }

    /**
     * Writes the same keys under the same event as logDownloadCard.
     */
    public static void logDownloadCardWithPlan(GenericCard videoCard, int position, boolean planActive) {
        Bundle bundle = new Bundle();
        if (videoCard != null) {
            bundle.putString("id", videoCard.getId());
            bundle.putString("type", videoCard.getType());
            bundle.putString("absolute_rank", String.valueOf(videoCard.getAbsoluteRank()));
            bundle.putString("title", videoCard.getTitle());
            bundle.putString("feed_id", videoCard.getFeedId());
            bundle.putBoolean("plan_active", planActive);
        }
        bundle.putString("position", String.valueOf(position));
        logEvent(EventName.DOWNLOAD_CARD, bundle, true);
    }

    /**
     * shared_on records the share medium and, unlike the card keys, is written even for a null
     * card.
     */
    public static void logShareEventSuccess(GenericCard videoCard, int position, String shareMedium) {
        Bundle bundle = new Bundle();
        if (videoCard != null) {
            bundle.putString("id", videoCard.getId());
            bundle.putString("type", videoCard.getType());
            bundle.putString("absolute_rank", String.valueOf(videoCard.getAbsoluteRank()));
            bundle.putString("title", videoCard.getTitle());
            bundle.putString("feed_id", videoCard.getFeedId());
        }
        bundle.putString("shared_on", shareMedium);
        bundle.putString("position", String.valueOf(position));
        logEvent(EventName.SHARE_EVENT_SUCCESS, bundle, true);
    }

    /**
     * addCommonParams runs here and again inside logEvent. The second run overwrites the same
     * keys, refreshing the timestamp.
     */
    public static void logNotificationPermissionResult(String permissionStatus) {
        Bundle bundle = new Bundle();
        bundle.putString("notification_permission", permissionStatus);
        bundle.putBoolean(EventName.ONBOARDING_COMPLETE, appSettings.getOnboardingCompleted());
        addCommonParams(bundle);
        logEvent(EventName.NOTIFICATION_PERMISSION_RESULT, bundle, true);
    }

    /**
     * Logs through logScreenViewWithActivity with true as the third argument.
     */
    public static void logScreenView(Activity activity, String screenName) {
        logScreenViewWithActivity(activity, screenName, true);
    }

    /**
     * Logs the change, then updates the notifications trait that initAnalytics first set, so the
     * tracker's profile reflects the latest choice.
     */
    public static void logNotificationPreference(boolean enabled) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("notification_preference", enabled);
        logEvent(EventName.NOTIFICATIONS_PREFERENCE, bundle, true);

        UserPropertyParams userProperty = new UserPropertyParams()
                    .putValue("notifications", enabled);
        updateAnalyticsProfile(MainApplication.getInstance().getApplicationContext(), userProperty);
    }



    /**
     * Bypasses logEvent. Firebase gets only setCurrentScreen, which is skipped when activity is
     * null, and the Analytics tracker gets a SCREEN_VIEW event with the common params. No Firebase
     * custom event, Mixpanel call, Flurry call or AppsFlyer keys are involved.
     */
    public static void logScreenViewWithActivity(Activity activity, String screenName, boolean logInMixPanel) {
        Bundle bundle = new Bundle();
        bundle.putString("screen_view", screenName);
        addCommonParams(bundle);
        if (activity != null) {
            firebaseAnalytics.setCurrentScreen(activity, screenName, null);
        }
        logAnalyticsEvent(EventName.SCREEN_VIEW, AppUtils.bundleToAnalyticsParams(bundle));
    }

    /**
     * All the permission helpers share PERMISSION_EVENT and differ only in the key that holds the
     * caller's result string.
     */
    public static void logPermissionEvent(String value) {
        Bundle bundle = new Bundle();
        bundle.putString("read_external_storage", value);
        logEvent(EventName.PERMISSION_EVENT, bundle, true);
    }

    public static void logContactsPermission(String value) {
        Bundle bundle = new Bundle();
        bundle.putString("contacts_permission", value);
        logEvent(EventName.PERMISSION_EVENT, bundle, true);
    }

    public static void logWritePermission(String value) {
        Bundle bundle = new Bundle();
        bundle.putString("write_external_storage_permission", value);
        logEvent(EventName.PERMISSION_EVENT, bundle, true);
    }

    public static void logCameraPermission(String value) {
        Bundle bundle = new Bundle();
        bundle.putString("camera_permission", value);
        logEvent(EventName.PERMISSION_EVENT, bundle, true);
    }

    public static void logRecordAudioPermission(String value) {
        Bundle bundle = new Bundle();
        bundle.putString("record_audio_permission", value);
        logEvent(EventName.PERMISSION_EVENT, bundle, true);
    }

    public static void logFineLocationPermission(String value) {
        Bundle bundle = new Bundle();
        bundle.putString("fine_location_permission", value);
        logEvent(EventName.PERMISSION_EVENT, bundle, true);
    }

    public static void logCoarseLocationPermission(String value) {
        Bundle bundle = new Bundle();
        bundle.putString("coarse_location_permission", value);
        logEvent(EventName.PERMISSION_EVENT, bundle, true);
    }

    /**
     * Logged as LANGUAGE_UPDATED. A null tenant writes an empty value instead of throwing.
     */
    public static void logTenantUpdated(Tenant tenant, String source) {
        Bundle bundle = new Bundle();
        bundle.putString("source", source);
        bundle.putString("value", tenant != null ? tenant.fullName() : "");
        bundle.putString("event_type", ActionType.actionType);
        logEvent(EventName.LANGUAGE_UPDATED, bundle, true);
    }

    /**
     * Shares the label and value pattern of logButtonClicked, under LOCATION_CLICKED.
     */
    public static void logLocationClicked(String label, String value) {
        Bundle bundle = new Bundle();
        bundle.putString("label", label);
        bundle.putString("value", value);
        bundle.putString("event_type", ActionType.actionType);
        logEvent(EventName.LOCATION_CLICKED, bundle, true);
    }

    /**
     * Sent through logEvent, to Facebook with the device id, and to AppsFlyer with no values.
     */
    public static void logOnboardingComplete() {
        // The bundle starts empty, and logEvent fills in the common and AppsFlyer keys.
        Bundle bundle = new Bundle();
        logEvent(EventName.ONBOARDING_COMPLETE, bundle, true);
        // The Facebook event is built from device_id alone and does not reuse the bundle above.
        logFacebookEventWithDeviceId(EventName.ONBOARDING_COMPLETE);
        logAppsFlyerEventWithParams(EventName.ONBOARDING_COMPLETE, null);
    }

    /**
     * Maps a focus type to its screen event name and logs the time spent. A type with no branch,
     * or null, logs nothing. Several names differ from the type: for example GROUPS_LIST_SCREEN
     * logs GROUP_LIST_SCREEN_VIEW, and VERIFIED_PERFORMANCE_REPORT_SCREEN logs
     * VERIFIED_PERFORMANCE_SCREEN_VIEW.
     */
    public static void logFocusScreen(FocusHelper.FocusType focusType, long timeSpent, Bundle bundle) {
        if (focusType == FocusHelper.FocusType.SAVED_SECTION) {
            logFocusEvent(EventName.SAVED_SECTION_VIEW, timeSpent, bundle);
        } else if (focusType == FocusHelper.FocusType.SETTINGS_SCREEN) {
            logFocusEvent(EventName.SETTINGS_SCREEN_VIEW, timeSpent, bundle);
        } else if (focusType == FocusHelper.FocusType.HOME_FEED) {
            logFocusEvent(EventName.HOME_FEED_SCREEN_VIEW, timeSpent, bundle);
        } else if (focusType == FocusHelper.FocusType.USER_PROFILE_SCREEN) {
            logFocusEvent(EventName.USER_PROFILE_SCREEN_VIEW, timeSpent, bundle);
        } else if (focusType == FocusHelper.FocusType.USER_POSTS_FEED) {
            logFocusEvent(EventName.USER_POSTS_FEED_SCREEN_VIEW, timeSpent, bundle);
        } else if (focusType == FocusHelper.FocusType.GROUP_POSTS_FEED) {
            logFocusEvent(EventName.GROUP_POSTS_FEED_SCREEN_VIEW, timeSpent, bundle);
        } else if (focusType == FocusHelper.FocusType.EDIT_PROFILE_SCREEN) {
            logFocusEvent(EventName.EDIT_PROFILE_SCREEN_VIEW, timeSpent, bundle);
        } else if (focusType == FocusHelper.FocusType.RECORD_SCREEN) {
            logFocusEvent(EventName.RECORD_SCREEN_VIEW, timeSpent, bundle);
        } else if (focusType == FocusHelper.FocusType.LANGUAGE_SCREEN) {
            logFocusEvent(EventName.LANGUAGE_SCREEN_VIEW, timeSpent, bundle);
        } else if (focusType == FocusHelper.FocusType.POST_CREATE_SCREEN) {
            logFocusEvent(EventName.POST_CREATE_SCREEN_VIEW, timeSpent, bundle);
        } else if (focusType == FocusHelper.FocusType.FORCE_PHONE_SCREEN) {
            logFocusEvent(EventName.FORCE_PHONE_SCREEN, timeSpent, bundle);
        } else if (focusType == FocusHelper.FocusType.BG_MUSIC_SCREEN) {
            logFocusEvent(EventName.BG_MUSIC_SCREEN, timeSpent, bundle);
        } else if (focusType == FocusHelper.FocusType.FULL_STORY_FOCUS) {
            logFocusEvent(EventName.FULL_STORY_FOCUS_VIEW, timeSpent, bundle);
        } else if (focusType == FocusHelper.FocusType.WEB_VIEW_OPEN) {
            logFocusEvent(EventName.WEBVIEW_FOCUS_VIEW, timeSpent, bundle);
        } else if (focusType == FocusHelper.FocusType.FOLLOWERS_SCREEN) {
            logFocusEvent(EventName.FOLLOWERS_SCREEN_VIEW, timeSpent, bundle);
        } else if (focusType == FocusHelper.FocusType.FOLLOWING_SCREEN) {
            logFocusEvent(EventName.FOLLOWING_SCREEN_VIEW, timeSpent, bundle);
        } else if (focusType == FocusHelper.FocusType.GROUPS_LIST_SCREEN) {
            logFocusEvent(EventName.GROUP_LIST_SCREEN_VIEW, timeSpent, bundle);
        } else if (focusType == FocusHelper.FocusType.GROUPS_SUGGESTION_SCREEN) {
            logFocusEvent(EventName.GROUP_SUGGESTION_SCREEN_VIEW, timeSpent, bundle);
        } else if (focusType == FocusHelper.FocusType.GROUP_MEMBERS_SCREEN) {
            logFocusEvent(EventName.GROUP_MEMBERS_SCREEN_VIEW, timeSpent, bundle);
        } else if (focusType == FocusHelper.FocusType.HASH_TAG_FEED) {
            logFocusEvent(EventName.HASH_TAG_FEED_VIEW, timeSpent, bundle);
        } else if (focusType == FocusHelper.FocusType.OTHER_PERSON_PROFILE) {
            logFocusEvent(EventName.OTHER_PERSON_PROFILE_VIEW, timeSpent, bundle);
        } else if (focusType == FocusHelper.FocusType.VERIFY_PHONE_SCREEN) {
            logFocusEvent(EventName.VERIFY_PHONE_SCREEN, timeSpent, bundle);
        }else if (focusType == FocusHelper.FocusType.MMI_SEARCH) {
            logFocusEvent(EventName.MMI_SEARCH_SCREEN_VIEW, timeSpent, bundle);
        }else if (focusType == FocusHelper.FocusType.LOCATION_PERMISSION_SCREEN) {
            logFocusEvent(EventName.LOCATION_PERMISSION_VIEW, timeSpent, bundle);
        }else if (focusType == FocusHelper.FocusType.LOCATION_CONFIRMATION_SCREEN) {
            logFocusEvent(EventName.LOCATION_CONFIRMATION_VIEW, timeSpent, bundle);
        }else if (focusType == FocusHelper.FocusType.LOCATION_SELECTION_SCREEN) {
            logFocusEvent(EventName.LOCATION_SELECTION_VIEW, timeSpent, bundle);
        } else if (focusType == FocusHelper.FocusType.EARNING_SCREEN) {
            logFocusEvent(EventName.EARNINGS_SCREEN_VIEW, timeSpent, bundle);
        } else if (focusType == FocusHelper.FocusType.PAYMENT_LINK_FOCUS) {
            logFocusEvent(EventName.PAYMENT_LINK_FOCUS_SCREEN_VIEW, timeSpent, bundle);
        } else if (focusType == FocusHelper.FocusType.DOCUMENT_UPLOAD_SCREEN) {
            logFocusEvent(EventName.DOCUMENT_UPLOAD_SCREEN_VIEW, timeSpent, bundle);
        }else if (focusType == FocusHelper.FocusType.BANK_DETAILS_UPLOAD_SCREEN) {
            logFocusEvent(EventName.BANK_DETAILS_UPLOAD_SCREEN_VIEW, timeSpent, bundle);
        } else if (focusType == FocusHelper.FocusType.STAR_CARD_VIDEO_SCREEN) {
            logFocusEvent(EventName.STAR_CARD_VIDEO_SCREEN_VIEW, timeSpent, bundle);
        } else if (focusType == FocusHelper.FocusType.CHAT_QUERY_SCREEN) {
            logFocusEvent(EventName.CHAT_QUERY_SCREEN_VIEW, timeSpent, bundle);
        }  else if (focusType == FocusHelper.FocusType.GOOGLE_PLACE_SEARCH) {
            logFocusEvent(EventName.GOOGLE_PLACE_SEARCH_SCREEN, timeSpent, bundle);
        } else if (focusType == FocusHelper.FocusType.PERFORMANCES_TAB_1) {
            logFocusEvent(EventName.PERFORMANCES_TAB_1, timeSpent, bundle);
        } else if (focusType == FocusHelper.FocusType.PERFORMANCES_TAB_2) {
            logFocusEvent(EventName.PERFORMANCES_TAB_2, timeSpent, bundle);
        } else if (focusType == FocusHelper.FocusType.COVERAGE_QUALITY_SCREEN) {
            logFocusEvent(EventName.COVERAGE_QUALITY_SCREEN_VIEW, timeSpent, bundle);
        } else if (focusType == FocusHelper.FocusType.VERIFIED_PERFORMANCE_REPORT_SCREEN) {
            logFocusEvent(EventName.VERIFIED_PERFORMANCE_SCREEN_VIEW, timeSpent, bundle);
        }else if (focusType == FocusHelper.FocusType.LIKES_SCREEN) {
            logFocusEvent(EventName.LIKES_SCREEN_VIEW, timeSpent, bundle);
        }else if (focusType == FocusHelper.FocusType.BLOCKED_ACCOUNTS_SCREEN) {
            logFocusEvent(EventName.BLOCKED_ACCOUNTS_SCREEN_VIEW, timeSpent, bundle);
        }else if (focusType == FocusHelper.FocusType.MESSAGE_SCREEN) {
            logFocusEvent(EventName.MESSAGE_SCREEN_VIEW, timeSpent, bundle);
        } else if (focusType == FocusHelper.FocusType.DISCOVER_SCREEN) {
            logFocusEvent(EventName.DISCOVER_SCREEN_VIEW, timeSpent, bundle);
        }else if (focusType == FocusHelper.FocusType.DISCOVER_SEARCH_SCREEN) {
            logFocusEvent(EventName.DISCOVER_SEARCH_SCREEN_VIEW, timeSpent, bundle);
        }else if (focusType == FocusHelper.FocusType.ACTIVITY_LOG_SCREEN) {
            logFocusEvent(EventName.ACTIVITY_LOG_SCREEN_VIEW, timeSpent, bundle);
        } else if (focusType == FocusHelper.FocusType.ADD_BACKGROUND_MUSIC_SCREEN) {
            logFocusEvent(EventName.ADD_BACKGROUND_MUSIC_SCREEN_VIEW, timeSpent, bundle);
        } else if (focusType == FocusHelper.FocusType.INFLUENCER_POST_CREATE_SCREEN) {
            logFocusEvent(EventName.INFLUENCER_POST_CREATE_SCREEN_VIEW, timeSpent, bundle);
        } else if (focusType == FocusHelper.FocusType.CREATE_BOOKING_SCREEN) {
            logFocusEvent(EventName.CREATE_BOOKING_SCREEN, timeSpent, bundle);
        } else if (focusType == FocusHelper.FocusType.CREATE_AD_BOOKING_SCREEN) {
            logFocusEvent(EventName.CREATE_AD_BOOKING_SCREEN, timeSpent, bundle);
        } else if (focusType == FocusHelper.FocusType.BOOKING_SCREEN) {
            logFocusEvent(EventName.BOOKING_SCREEN, timeSpent, bundle);
        }else if (focusType == FocusHelper.FocusType.OVERLAY_DETAIL_SCREEN) {
            logFocusEvent(EventName.OVERLAY_DETAIL_SCREEN_VIEW, timeSpent, bundle);
        }

    }

    /**
     * Copies into a new bundle, so the caller's bundle is not changed by the keys added here or by
     * logEvent. A null bundle is treated as empty.
     */
    private static void logFocusEvent(String eventName, long timeSpent, Bundle bundle) {
        bundle = bundle != null ? bundle : new Bundle();
        Bundle fbBundle = new Bundle();
        fbBundle.putAll(bundle);
        // These three keys are written after putAll, so they replace same-named keys from the
        // caller; a caller's timespent, for example, is overwritten by timeSpent.
        fbBundle.putBoolean("new_discover_feed_enabled", MainApplication.getSettings().getEnableNewFeed());
        fbBundle.putLong("timespent", timeSpent);
        fbBundle.putString("event_type", ActionType.viewType);

        // Screen-focus events reach Mixpanel only while the screen-event setting is on. The other
        // SDKs always get them.
        logEvent(eventName, fbBundle, MainApplication.getSettings().getEnableMixpanelScreenEvent());
    }

    /**
     * Mixpanel-only summary of notifications counted while notification batching was on, dropped
     * entirely when Mixpanel is off. The common params are added here because logEvent is
     * bypassed.
     */
    public static void logBatchNotificationShown(int count) {
        Bundle bundle = new Bundle();
        bundle.putInt("count", count);
        addCommonParams(bundle);
        sendMixpanelEvent(EventName.BATCH_NOTIFICATION_SHOWN_EVENT, AppUtils.bundleToJson(bundle));
    }

    /**
     * avg_delay is computed in float, so 5 cards totalling 1200 ms give 240.0. A count of 0 gives
     * NaN or Infinity instead of throwing.
     */
    public static void logBatchInitialVideoDelay(int count, long totalDelay) {
        Bundle bundle = new Bundle();
        bundle.putInt("cards_count", count);
        bundle.putLong("total_delay", totalDelay);
        bundle.putFloat("avg_delay", (float) totalDelay / (float) count);
        addCommonParams(bundle);
        sendMixpanelEvent(EventName.BATCH_INITIAL_VIDEO_DELAY_EVENT, AppUtils.bundleToJson(bundle));
    }

    /**
     * 3 cards with 4500 ms in total give avg_time_spent 1500.0. A count of 0 gives NaN for a zero
     * total and Infinity otherwise.
     */
    public static void logBatchCardEvent(int count, long totalTime) {
        Bundle bundle = new Bundle();
        bundle.putInt("cards_count", count);
        bundle.putLong("total_time_spent", totalTime);
        bundle.putFloat("avg_time_spent", (float) totalTime / (float) count);
        addCommonParams(bundle);
        sendMixpanelEvent(EventName.BATCH_CARD_EVENT, AppUtils.bundleToJson(bundle));
    }

    /**
     * Logs APP_OPEN, then FIRST_APP_OPEN if no open was stored before, then any retention event
     * whose window contains the current install age. Each retention event has a sent flag, set
     * either when it fires or once its window has passed, so it goes out at most once and not
     * after its window. An open that comes before a window sets nothing, and a later open can
     * still fire it.
     */
    private static void logFirstOpenEvents(String activityName) {
        AppPreferences preferenceHelper = MainApplication.getSettings();
        // Computed in int: 86,400,000 × 14 = 1,209,600,000, which fits in int before widening to
        // long.
        long fourteenDayInMillis = 86400000 * 14;

        // Read before recordAppFirstOpenTime, so it holds the value stored before this open. A
        // value of 0 or less is treated as the first open.
        long prev = preferenceHelper.getAppFirstOpenTime();

        preferenceHelper.recordAppFirstOpenTime();

        Bundle bundle = new Bundle();
        bundle.putString("activity_name", activityName);
        // Device language code, for example en, with an empty string as the fallback.
        String phoneLanguage = Locale.getDefault() != null ? Locale.getDefault().getLanguage() : "";
        bundle.putString("phone_language", phoneLanguage);
        // Reports whether the system lets this app post notifications, which is separate from the
        // in-app notification preference.
        bundle.putBoolean("settings_notifications_enabled",
                NotificationManagerCompat.from(MainApplication.getInstance().getApplicationContext()).areNotificationsEnabled());
        logEvent(EventName.APP_OPEN, bundle, true);

        // installTime holds the current time here. Subtracting the stored first-open time gives
        // the install age used by the windows below.
        long installTime = System.currentTimeMillis();
        // Read after recordAppFirstOpenTime, so on a first open the age is measured from whatever
        // that call stored.
        long timeFromFirstInstall = installTime - preferenceHelper.getAppFirstOpenTime();

        // The bundle has already been through logEvent, which added AppsFlyer params that were
        // never truncated. This caps them at 100 characters before the bundle is reused for the
        // events below.
        truncateStringParams(bundle);

        // Only the very first open sends FIRST_APP_OPEN, both to AppsFlyer and through logEvent.
        if (prev <= 0) {
            logFirstAppOpen();
            // The same bundle is reused for every event below. logEvent writes the common params
            // again each time, which refreshes fields such as the timestamp.
            logEvent(EventName.FIRST_APP_OPEN, bundle, true);
        }

        // The second-day window is (1, 2] days. An open 30 hours after the first open (108,000,000
        // ms) fires the events, while one at 50 hours (180,000,000 ms) only sets the flag.
        if(!preferenceHelper.getApsalarAppOpenedOnSecondDayEventSent()) {
            if (timeFromFirstInstall > 86400000 && timeFromFirstInstall <= 172800000) {
                logAppsFlyerEvent(EventName.APP_OPENED_ON_SECOND_DAY);
                // Facebook builds its own device_id bundle and does not use this one. logEvent
                // then adds the common params to the shared bundle again, with a new timestamp.
                logFacebookEventWithBundle(EventName.APP_OPENED_ON_SECOND_DAY, bundle);
                logEvent(EventName.APP_OPENED_ON_SECOND_DAY, bundle, true);
                preferenceHelper.markApsalarSecondDayEventSent();
            }else if (timeFromFirstInstall > 172800000) {
                preferenceHelper.markApsalarSecondDayEventSent();
            }
        }

        if(!preferenceHelper.getApsalarAppOpenedOnSeventhDayEventSent()) {
            // The seventh-day window is (518,400,000, 604,800,000] ms. For example, 6.5 days
            // (561,600,000 ms) qualifies.
            if (timeFromFirstInstall > 518400000 && timeFromFirstInstall <= 604800000) {
                logAppsFlyerEvent(EventName.APP_OPENED_ON_SEVENTH_DAY);
                logEvent(EventName.APP_OPENED_ON_SEVENTH_DAY, bundle, true);
                logFacebookEventWithBundle(EventName.APP_OPENED_ON_SEVENTH_DAY, bundle);
                preferenceHelper.markApsalarSeventhDayEventSent();
            }else if (timeFromFirstInstall > 604800000) {
                preferenceHelper.markApsalarSeventhDayEventSent();
            }
        }

        if(!preferenceHelper.getApsalarAppOpenedOnFourteenDayEventSent()) {
            // The fourteenth-day window is (1,123,200,000, 1,209,600,000] ms, that is, (13, 14]
            // days.
            if (timeFromFirstInstall > fourteenDayInMillis - 86400000 && timeFromFirstInstall <= fourteenDayInMillis) {
                logAppsFlyerEvent(EventName.APP_OPENED_ON_FOURTEENTH_DAY);
                logEvent(EventName.APP_OPENED_ON_FOURTEENTH_DAY, bundle, true);
                logFacebookEventWithBundle(EventName.APP_OPENED_ON_FOURTEENTH_DAY, bundle);
                preferenceHelper.markApsalarFourteenDayEventSent();
            }else if (timeFromFirstInstall > fourteenDayInMillis) {
                preferenceHelper.markApsalarFourteenDayEventSent();
            }
        }
    }

    /**
     * Records that the location-change prompt appeared. It carries only the common params.
     */
    public static void logLocationChangeCardShown() {
        Bundle bundle = new Bundle();
        logEvent(EventName.LOCATION_CHANGE_CARD_SHOWN, bundle, true);
    }

    /**
     * success records whether the user switched to the new location.
     */
    public static void logLocationChangeOption(boolean success) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("location_changed_to_new_location", success);
        logEvent(EventName.LOCATION_CHANGE_OPTION, bundle, true);
    }

    /**
     * The refresh and popup helpers carry only event_type. The confirmation and promo-warning
     * popups use viewType, and the rest use actionType.
     */
    public static void logManualRefresh() {
        Bundle bundle = new Bundle();
        bundle.putString("event_type", ActionType.actionType);
        logEvent(EventName.MANUAL_REFRESH_ACTION, bundle, true);
    }

    public static void logFeedbackPopupShown() {
        Bundle bundle = new Bundle();
        bundle.putString("event_type", ActionType.actionType);
        logEvent(EventName.FEEDBACK_POPUP_SHOWN, bundle, true);
    }

    public static void logRatingsPopupShown() {
        Bundle bundle = new Bundle();
        bundle.putString("event_type", ActionType.actionType);
        logEvent(EventName.RATINGS_POPUP_SHOWN, bundle, true);
    }

    public static void logExperiencesPopupShown() {
        Bundle bundle = new Bundle();
        bundle.putString("event_type", ActionType.actionType);
        logEvent(EventName.EXPERIENCES_POPUP_SHOWN, bundle, true);
    }

    /**
     * Uses viewType, unlike the feedback, ratings and experiences popups above.
     */
    public static void logConfirmationPopupShown() {
        Bundle bundle = new Bundle();
        bundle.putString("event_type", ActionType.viewType);
        logEvent(EventName.CONFIRMATION_POPUP_SHOWN, bundle, true);
    }

    public static void logPromoWarningShown() {
        Bundle bundle = new Bundle();
        bundle.putString("event_type", ActionType.viewType);
        logEvent(EventName.PROMO_WARNING_POPUP_SHOWN, bundle, true);
    }

    /**
     * The comment text is capped at 100 characters by the truncation in addCommonParams, like
     * every string param.
     */
    public static void logCommentDelete(String id, String commentTxt, String parentId, String createdUserId) {
        Bundle bundle = new Bundle();
        bundle.putString("user_id", createdUserId);
        bundle.putString("comment", commentTxt);
        bundle.putString("post_id", parentId);
        bundle.putString("comment_id", id);
        bundle.putString("event_type", ActionType.actionType);
        logEvent(EventName.COMMENT_DELETE, bundle, true);
    }

    /**
     * The timer value goes under timer_time, and ActionType.eventType is written under action
     * rather than event_type.
     */
    public static void logAutoplayTimer(String cardId, int autoplayTimerSeconds) {
        Bundle bundle = new Bundle();
        bundle.putString("card_id", cardId);
        bundle.putInt("timer_time", autoplayTimerSeconds);
        bundle.putString("action", ActionType.eventType);
        logEvent(EventName.AUTOPLAY_TIMER_EVENT, bundle, true);
    }

    /**
     * The two in-app update helpers share IN_APP_UPDATE and differ only in update_type: immediate
     * or flexible.
     */
    public static void logImmediateUpdate() {
        Bundle bundle = new Bundle();
        bundle.putString("update_type", "immediate");
        logEvent(EventName.IN_APP_UPDATE, bundle, true);
    }

    public static void logFlexibleUpdate() {
        Bundle bundle = new Bundle();
        bundle.putString("update_type", "flexible");
        logEvent(EventName.IN_APP_UPDATE, bundle, true);
    }

    /**
     * contentId is stored under card_id, next to the chosen option id.
     */
    public static void logPollAnswered(String optionId, String contentId) {
        Bundle bundle = new Bundle();
        bundle.putString("option_id", optionId);
        bundle.putString("card_id", contentId);
        logEvent(EventName.POLL_ANSWERED, bundle, true);
    }

    /**
     * Poll-card deletion is an action event keyed by card id. logOpinionDeleted below follows the
     * same shape under DELETE_OPINION.
     */
    public static void logDeletePollCard(String cardId) {
        Bundle bundle = new Bundle();
        bundle.putString("card_id", cardId);
        bundle.putString("event_type", ActionType.actionType);
        logEvent(EventName.DELETE_POLL_CARD, bundle, true);
    }

    /** An opinion (a poll item that is not a poll) removed by its author. */
    public static void logOpinionDeleted(String cardId) {
        Bundle bundle = new Bundle();
        bundle.putString("card_id", cardId);
        bundle.putString("event_type", ActionType.actionType);
        logEvent(EventName.DELETE_OPINION, bundle, true);
    }

    /** A notification or link that redirected the user to an outside page was opened. */
    public static void logRedirectOpened() {
        Bundle bundle = new Bundle();
        bundle.putString("event_type", ActionType.actionType);
        logEvent(EventName.REDIRECT_OPENED, bundle, true);
    }

    /** Time from the play request to the first rendered frame of a streamed video, in ms. */
    public static void logVideoLoadTime(String source, String videoUrl, long loadTime, long duration, String cardId) {
        Bundle bundle = new Bundle();
        bundle.putString("source", source);
        bundle.putString("video_url", videoUrl);
        bundle.putLong("load_time", loadTime);
        bundle.putLong("duration", duration);
        bundle.putString("card_id", cardId);
        logEvent(EventName.VIDEO_LOAD_TIME, bundle, true);
    }

    /**
     * Records the splash image URL and whether the logo was enabled.
     */
    public static void logSplashScreenAdShown(String imageUrl, boolean logoEnabled) {
        Bundle bundle = new Bundle();
        bundle.putString("imageUrl", imageUrl);
        bundle.putBoolean("logoEnabled", logoEnabled);
        logEvent(EventName.SPLASH_SCREEN_AD_SHOWN, bundle, true);
    }

    /**
     * The preference arrives as a string, not a boolean, and is logged unchanged.
     */
    public static void logAutoNextVideoChange(String isVideoAutoNextOn) {
        Bundle bundle = new Bundle();
        bundle.putString("preference", isVideoAutoNextOn);
        bundle.putString("event_type", ActionType.actionType);
        logEvent(EventName.AUTO_NEXT_VIDEO_CHANGE, bundle, true);
    }

    /**
     * Produces the same event name as logAutoplayPreferenceChange, because AUTOPLAY_CHANGE2 holds
     * the same string.
     */
    public static void logAutoplayChange(String newVideoAutoplaySetting) {
        Bundle bundle = new Bundle();
        bundle.putString("preference", newVideoAutoplaySetting);
        bundle.putString("event_type", ActionType.actionType);
        logEvent(EventName.AUTOPLAY_CHANGE, bundle, true);
    }

    public static void logAutoplayPreferenceChange(String newVideoAutoplaySetting) {
        Bundle bundle = new Bundle();
        bundle.putString("preference", newVideoAutoplaySetting);
        bundle.putString("event_type", ActionType.actionType);
        logEvent(EventName.AUTOPLAY_CHANGE2, bundle, true);
    }

    /**
     * Keys follow argument position, not parameter name: tenant goes under platform, locale under
     * search_query, queryLength under char_count and tag under session_token.
     */
    public static void logPlaceSearchTerm(String tenant, String locale, int queryLength, String tag) {
        Bundle bundle = new Bundle();
        bundle.putString("platform", tenant);
        bundle.putString("search_query", locale);
        bundle.putInt("char_count", queryLength);
        bundle.putString("session_token", tag);
        bundle.putString("event_type", ActionType.actionType);
        logEvent(EventName.PLACE_SEARCH_TERM_EVENT, bundle, true);
    }

    /**
     * Same mapping as logPlaceSearchTerm, plus the chosen place: text as first_line, name as
     * second_line, and value as session_token.
     */
    public static void logPlaceSearchSelect(String tenant, String locale, String text, String name, String value) {
        Bundle bundle = new Bundle();
        bundle.putString("platform", tenant);
        bundle.putString("search_query", locale);
        bundle.putString("first_line", text);
        bundle.putString("second_line", name);
        bundle.putString("session_token", value);
        bundle.putString("event_type", ActionType.actionType);
        logEvent(EventName.PLACE_SEARCH_SELECT_EVENT, bundle, true);
    }

    /**
     * Action event for the reply button on a card. logCardEvent also routes here.
     */
    public static void logVideoReplyButtonClick(String cardId) {
        Bundle bundle = new Bundle();
        bundle.putString("card_id", cardId);
        bundle.putString("event_type", ActionType.actionType);
        logEvent(EventName.VIDEO_REPLY_BUTTON, bundle, true);
    }

    /**
     * Tagged as callType. shown_count and total_count hold the caller's counts of cards shown and
     * buffered.
     */
    public static void logPollingApiCall(boolean success, int cardShown, int cardsBuffered, boolean notificationsEnabled, String pollingUrl) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("success", success);
        bundle.putBoolean("notifications_enabled", notificationsEnabled);
        bundle.putInt("shown_count", cardShown);
        bundle.putInt("total_count", cardsBuffered);
        bundle.putString("polling_url", pollingUrl);
        bundle.putString("event_type", ActionType.callType);
        logEvent(EventName.POLLING_API_CALL, bundle, true);
    }

    /**
     * shareService is stored under user_id.
     */
    public static void logStarCardShare(String cardId, String shareService) {
        Bundle bundle = new Bundle();
        bundle.putString("card_id", cardId);
        bundle.putString("user_id", shareService);
        bundle.putString("event_type", ActionType.actionType);
        logEvent(EventName.STAR_CARD_SHARE, bundle, true);
    }

    /**
     * Starts comScore and then runs the first-open logic, so comScore is configured on each app
     * open rather than in initialize.
     */
    public static void logAppOpen(String activityName) {
        initComScore(MainApplication.getInstance().getApplicationContext());
        logFirstOpenEvents(activityName);
    }

    /**
     * APP_CLOSE also triggers the device and memory fields in logAnalyticsEvent when device
     * analytics is enabled.
     */
    public static void logAppClose(String activityName) {
        Bundle bundle = new Bundle();
        bundle.putString("activity_name", activityName);
        logEvent(EventName.APP_CLOSE, bundle, true);
    }

    /**
     * Sent through logEvent and to AppsFlyer with no values.
     */
    public static void logAppShare() {
        Bundle bundle = new Bundle();
        logEvent(EventName.APP_SHARE, bundle, true);
        logAppsFlyerEventWithParams(EventName.APP_SHARE, null);
    }



    /**
     * Logged as VIDEO_UPLOAD_SUCCESS, with replySuccess under is_reply. The same bundle then goes
     * to AppsFlyer after logEvent has added the common and AppsFlyer keys, converted by
     * bundleToObjectMap.
     */
    public static void logCommentReply( boolean replySuccess, String cardId, String parentId) {
        Bundle bundle = new Bundle();
        bundle.putString("card_id", cardId);
        bundle.putBoolean("is_reply", replySuccess);
        bundle.putString("parent_id", parentId);
        bundle.putString("event_type", ActionType.callType);
        logEvent(EventName.VIDEO_UPLOAD_SUCCESS, bundle, true);
        logAppsFlyerEventWithParams(EventName.VIDEO_UPLOAD_SUCCESS, bundle);
    }

    /**
     * Keys here are camelCase, unlike most events. fileSize stays a double as given, and
     * validVideoForUpload is stored as compressionRequired.
     */
    public static void logVideoUploadStart(String videoSource, String filePath, String thumbPath,
                                           String hwRatio, String createdAt, String uploadId,
                                           boolean validVideoForUpload, String fileType, double fileSize) {

        Bundle bundle = new Bundle();
        bundle.putString("method", videoSource);
        bundle.putString("videoPath", filePath);
        bundle.putString("thumbPath", thumbPath);
        bundle.putString("hwRatio", hwRatio);
        bundle.putString("createdAt", createdAt);
        bundle.putString("uploadID", uploadId);
        bundle.putBoolean("compressionRequired", validVideoForUpload);
        bundle.putString("cardType", fileType);
        bundle.putDouble("fileSize", fileSize);
        logEvent(EventName.VIDEO_UPLOAD_START, bundle, true);
    }

    /**
     * Calls resetBufferingStats on the settings object. logBufferingTime runs it after each
     * report.
     */
    private static void resetSessionState() {
        MainApplication.getSettings().resetBufferingStats();
    }

    /**
     * The averages come from the caller. After the event is logged, the settings buffering stats
     * are reset so the next report covers a new period.
     */
    public static void logBufferingTime(long sessionTime, int totalBufferingTime, int totalCardTime, int bufferingCardTime, float bufferingTimeAvg, float cardTime) {
        Bundle bundle = new Bundle();
        bundle.putLong("session_time", sessionTime);
        bundle.putInt("total_buffering_time", totalBufferingTime);
        bundle.putInt("total_card_time", totalCardTime);
        bundle.putInt("total_buffering_cards", bufferingCardTime);
        bundle.putFloat("avg_buffering_time", bufferingTimeAvg);
        bundle.putFloat("avg_card_time", cardTime);
        bundle.putString("event_type", ActionType.actionType);
        logEvent(EventName.BUFFERING_TIME_EVENT, bundle, true);

        resetSessionState();
    }

    /**
     * The phone verification events use callType. The failure message is capped at 100 characters
     * like other strings.
     */
    public static void logPhoneVerificationFailed(String verifier, String message) {
        Bundle bundle = new Bundle();
        bundle.putString("event_type", ActionType.callType);
        bundle.putString("verifier", verifier);
        bundle.putString("error", message);
        logEvent(EventName.PHONE_NUMBER_VERIFICATION_FAILED, bundle, true);
    }

    public static void logPhoneVerificationSuccess(String verifier) {
        Bundle bundle = new Bundle();
        bundle.putString("event_type", ActionType.callType);
        bundle.putString("verifier", verifier);
        logEvent(EventName.PHONE_NUMBER_VERIFICATION_SUCCESS, bundle, true);
    }

    public static void logPhoneVerificationDisabled() {
        Bundle bundle = new Bundle();
        bundle.putString("event_type", ActionType.callType);
        logEvent(EventName.PHONE_NUMBER_VERIFICATION_DISABLED, bundle, true);
    }

    public static void logPhoneHintVerificationDisabled() {
        Bundle bundle = new Bundle();
        bundle.putString("event_type", ActionType.callType);
        logEvent(EventName.PH_NU_VERIFICATION_DISABLED_FOR_PH_NU_HINT, bundle, true);
    }


    /**
     * timeSpent arrives in ms and is logged in seconds as a double, so 2500 becomes 2.5. native is
     * written as true.
     */
    public static void logMagazineCardView(@NonNull AnalyticsEvent analyticsEvent, int cardPosition, long timeSpent) {
        Bundle bundle = new Bundle();
        bundle.putString("magazine_id", analyticsEvent.getMagazineId());
        bundle.putString("type", analyticsEvent.getType());
        bundle.putBoolean("native", true);
        bundle.putString("campaign", analyticsEvent.getCampaign());
        bundle.putInt("position", cardPosition);
        bundle.putDouble("timeSpent", (double) timeSpent / 1000);
        logEvent(EventName.MAGAZINE_CARD_VIEW, bundle, true);
    }

    /**
     * Logs under MAGAZINE_SWIPE, whose value equals MAGAZINE_SWIPE_LEFT's.
     */
    public static void logMagazineSwipe(@NonNull AnalyticsEvent analyticsEvent, int cardPosition) {
        Bundle bundle = new Bundle();
        bundle.putString("magazine_id", analyticsEvent.getMagazineId());
        bundle.putString("type", analyticsEvent.getType());
        bundle.putBoolean("native", true);
        bundle.putString("campaign", analyticsEvent.getCampaign());
        bundle.putInt("position", cardPosition);
        logEvent(EventName.MAGAZINE_SWIPE, bundle, true);
    }

    public static void logMagazineSwipeLeft(@NonNull AnalyticsEvent analyticsEvent, int cardPosition) {
        Bundle bundle = new Bundle();
        bundle.putString("magazine_id", analyticsEvent.getMagazineId());
        bundle.putString("type", analyticsEvent.getType());
        bundle.putBoolean("native", true);
        bundle.putString("campaign", analyticsEvent.getCampaign());
        bundle.putInt("position", cardPosition);
        logEvent(EventName.MAGAZINE_SWIPE_LEFT, bundle, true);
    }

    public static void logShareMagazine(String id) {
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        logEvent(EventName.SHARE_MAGAZINE, bundle, true);
    }

    /**
     * position is an Integer unboxed by putInt, so a null position throws NullPointerException.
     */
    public static void logShareMagazineCard(String id, Integer position) {
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putInt("position", position);
        logEvent(EventName.SHARE_MAGAZINE_CARD, bundle, true);
    }

    /**
     * Records the link id, the app state when it was opened and the link type.
     */
    public static void logDeepLinkOpen(String id, String appState, String deeplinkType) {
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putString("app_state", appState);
        bundle.putString("deeplink_type", deeplinkType);
        logEvent(EventName.DEEP_LINK_OPEN, bundle, true);
    }

    /**
     * dd is written only for a non-null param1, since putInt needs an int. param2 to param6 map in
     * order to audience_group, campaign, source, referrer_feed_id and referrer_tenant, and the
     * last URL goes under target_url.
     */
    public static void logFacebookDeferredDeepLink(String id, Integer param1, String param2, String param3, String param4,
                                                   String param5, String param6, String fbDuplicateLogEventUrl) {
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        if (param1 != null) {
            bundle.putInt("dd", param1);
        }
        bundle.putString("audience_group", param2);
        bundle.putString("campaign", param3);
        bundle.putString("source", param4);
        bundle.putString("referrer_feed_id", param5);
        bundle.putString("referrer_tenant", param6);
        bundle.putString("target_url", fbDuplicateLogEventUrl);
        logEvent(EventName.FACEBOOK_DEFERRED_DEEP_LINK_OPEN, bundle, true);
    }

    /**
     * Records whether the icon change succeeded and which icon was chosen.
     */
    public static void logAppIconChanged(boolean success, boolean inShortIconEnabled) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("change_successful", success);
        bundle.putBoolean("changed_to_inshorts_icon", inShortIconEnabled);
        logEvent(EventName.APP_ICON_CHANGED, bundle, true);
    }

    /**
     * Same null guard on dd as the Facebook variant. received_on and referrer take the place of
     * target_url.
     */
    public static void logDeferredDeepLinkOpen(String url, Integer dd, String audienceGroup, String campaign, String source,
                                               String deepLinkFeedId, String deepLinkTenant, String onChange, String analyticsTag) {
        Bundle bundle = new Bundle();
        bundle.putString("id", url);
        if (dd != null) {
            bundle.putInt("dd", dd);
        }
        bundle.putString("audience_group", audienceGroup);
        bundle.putString("campaign", campaign);
        bundle.putString("source", source);
        bundle.putString("referrer_feed_id", deepLinkFeedId);
        bundle.putString("referrer_tenant", deepLinkTenant);
        bundle.putString("received_on", onChange);
        bundle.putString("referrer", analyticsTag);
        logEvent(EventName.DEFERRED_DEEP_LINK_OPEN, bundle, true);
    }

    public static void logWebNotificationShown() {
        Bundle bundle = new Bundle();
        bundle.putString("event_type", ActionType.viewType);
        logEvent(EventName.WEB_NOTIFICATION_SHOWN, bundle, true);
    }

    /**
     * The caller's action string goes under action, not event_type.
     */
    public static void logCustomCardAction(String cardId, String action) {
        Bundle bundle = new Bundle();
        bundle.putString("card_id", cardId);
        bundle.putString("action", action);
        logEvent(EventName.CUSTOM_CARD_ACTION, bundle, true);
    }

    /**
     * requestHeaders holds only the header names from headers().names(). The status code, status
     * message and the request's toString are also logged. response must be non-null.
     */
    public static void logInterceptedErrorResponse(Response response) {
        Bundle bundle = new Bundle();
        bundle.putInt("responseCode", response.code());
        bundle.putString("responseMessage", response.message());
        bundle.putString("responseRequest", response.request().toString());
        bundle.putString("requestHeaders", response.request().headers().names().toString());
        logEvent(EventName.INTERCEPTED_ERROR_RESPONSE, bundle, true);
    }

    /**
     * actionButtonText goes under type, and ActionType.actionType under action.
     */
    public static void logTopBarClick(String actionButtonText, String id, String type, int position) {
        Bundle bundle = new Bundle();
        bundle.putString("card_id", id);
        bundle.putString("card_type", type);
        bundle.putString("type", actionButtonText);
        bundle.putInt("position", position);
        bundle.putString("action", ActionType.actionType);
        logEvent(EventName.TOP_BAR_CLICK, bundle, true);
    }

    public static void logFullPageAdRequest(String adUnit, String adType) {
        Bundle bundle = new Bundle();
        bundle.putString("ad_unit", adUnit);
        bundle.putString("type", adType);
        logEvent(EventName.FULL_PAGE_AD_REQUEST, bundle, true);
    }

    /**
     * source is stored as id and cardRank as position.
     */
    public static void logFullPageAdRequestSuccess(String source, int cardRank, String adUnit, String adType) {
        Bundle bundle = new Bundle();
        bundle.putString("id", source);
        bundle.putString("ad_unit", adUnit);
        bundle.putString("type", adType);
        bundle.putInt("position", cardRank);
        logEvent(EventName.FULL_PAGE_AD_REQUEST_SUCCESS, bundle, true);
    }

    /**
     * template and campaign are left out when TextUtils.isEmpty reports them empty or null,
     * instead of being written as empty strings.
     */
    public static void logFullPageAdClick(String adUnit, String debugTag, String adCampaign, String adType, int cardRank) {
        Bundle bundle = new Bundle();
        bundle.putString("ad_unit", adUnit);
        bundle.putString("type", adType);
        if (!TextUtils.isEmpty(debugTag)) {
            bundle.putString("template", debugTag);
        }
        if (!TextUtils.isEmpty(adCampaign)) {
            bundle.putString("campaign", adCampaign);
        }
        bundle.putInt("position", cardRank);
        logEvent(EventName.FULL_PAGE_AD_CLICK, bundle, true);
    }

    /**
     * All SDKs except Mixpanel receive every failure code.
     */
    public static void logFullPageAdLoadFailed(int errorCode, String adUnit, String adType) {
        Bundle bundle = new Bundle();
        bundle.putString("ad_unit", adUnit);
        bundle.putString("type", adType);
        bundle.putInt("error_code", errorCode);
        // error code 3 (no fill) reaches Mixpanel only when enabled in settings
        logEvent(EventName.FULL_PAGE_AD_LOAD_FAILED, bundle, errorCode != 3 || MainApplication.getSettings().getEnableNoFillErrorEvent());
    }

    /**
     * timeViewed is stored under timespent and loggerName under id. template and campaign are
     * optional, as in logFullPageAdClick.
     */
    public static void logFullPageAdView(long timeViewed, int cardPosition, String adUnit, String adType, String debugTag, String adCampaign, String loggerName) {
        Bundle bundle = new Bundle();
        bundle.putString("ad_unit", adUnit);
        bundle.putString("type", adType);
        bundle.putString("id", loggerName);
        if (!TextUtils.isEmpty(debugTag)) {
            bundle.putString("template", debugTag);
        }
        if (!TextUtils.isEmpty(adCampaign)) {
            bundle.putString("campaign", adCampaign);
        }
        bundle.putInt("position", cardPosition);
        bundle.putLong("timespent", timeViewed);
        logEvent(EventName.FULL_PAGE_AD_VIEW, bundle, true);
    }

    /**
     * The same id is written under both card_id and id, and empty template or campaign values are
     * left out.
     */
    public static void logRoadBlockAdClick(String adUnit, String template, String campaign, String id, int cardPosition) {
        Bundle bundle = new Bundle();
        bundle.putString("ad_unit", adUnit);
        bundle.putString("card_id", id);
        bundle.putString("id", id);
        if (!TextUtils.isEmpty(template)) {
            bundle.putString("template", template);
        }
        if (!TextUtils.isEmpty(campaign)) {
            bundle.putString("campaign", campaign);
        }
        bundle.putInt("position", cardPosition);
        logEvent(EventName.ROAD_BLOCK_AD_CLICK, bundle, true);
    }

    /**
     * The three booleans describe what happened to the ad slot after the failure. Every error
     * code, including 3, reaches Mixpanel here.
     */
    public static void logRoadBlockAdLoadFailed(int errorCode, String adUnit, String loggerName, boolean oldCardUsed, boolean cardExhausted, boolean addCardAdded, int cardPosition) {
        Bundle bundle = new Bundle();
        bundle.putString("ad_unit", adUnit);
        bundle.putString("card_id", loggerName);
        bundle.putString("id", loggerName);
        bundle.putInt("error_code", errorCode);
        bundle.putBoolean("fallback_used", oldCardUsed);
        bundle.putBoolean("old_ad_used", addCardAdded);
        bundle.putBoolean("ad_card_removed", cardExhausted);
        bundle.putInt("position", cardPosition);
        logEvent(EventName.ROAD_BLOCK_AD_LOAD_FAILED, bundle, true);
    }

    /**
     * Each of the campaign and template arguments is written only when it is non-empty.
     */
    public static void logRoadBlockAdImpression(int cardPosition, String adUnit, String loggerName, String campaign, String template) {
        Bundle bundle = new Bundle();
        bundle.putString("ad_unit", adUnit);
        bundle.putString("card_id", loggerName);
        bundle.putString("id", loggerName);
        if (!TextUtils.isEmpty(campaign)) {
            bundle.putString("template", campaign);
        }
        if (!TextUtils.isEmpty(template)) {
            bundle.putString("campaign", template);
        }
        bundle.putInt("position", cardPosition);
        logEvent(EventName.ROAD_BLOCK_AD_IMPRESSION, bundle, true);
    }

    /**
     * Uses the same id, ad unit and position keys as the impression event, with no template or
     * campaign keys.
     */
    public static void logRoadBlockAdNoImpression(int cardPosition, String adUnit, String loggerName, String campaign, String template) {
        Bundle bundle = new Bundle();
        bundle.putString("ad_unit", adUnit);
        bundle.putString("card_id", loggerName);
        bundle.putString("id", loggerName);
        bundle.putInt("position", cardPosition);
        logEvent(EventName.ROAD_BLOCK_AD_NO_IMPRESSION, bundle, true);
    }

    /**
     * cardId is stored under type.
     */
    public static void logBottomBarAdRequest(String adUnit, String cardId) {
        Bundle bundle = new Bundle();
        bundle.putString("ad_unit", adUnit);
        bundle.putString("type", cardId);
        logEvent(EventName.BOTTOM_BAR_AD_REQUEST, bundle, true);
    }

    /**
     * adType goes under id and cardId under type. position is an int here.
     */
    public static void logBottomBarAdRequestSuccess(String adType, int cardPosition, String adUnit, String cardId) {
        Bundle bundle = new Bundle();
        bundle.putString("id", adType);
        bundle.putString("ad_unit", adUnit);
        bundle.putString("type", cardId);
        bundle.putInt("position", cardPosition);
        logEvent(EventName.BOTTOM_BAR_AD_REQUEST_SUCCESS, bundle, true);
    }

    /**
     * position is written as a string made from itemCount. adType lands in campaign and adKey in
     * card_id.
     */
    public static void logBottomBarAdClick(String adType, String adUnit, String adKey, int itemCount, String cardId) {
        Bundle bundle = new Bundle();
        bundle.putString("ad_unit", adUnit);
        bundle.putString("type", cardId);
        bundle.putString("campaign", adType);
        bundle.putString("card_id", adKey);
        bundle.putString("position", String.valueOf(itemCount));
        logEvent(EventName.BOTTOM_BAR_AD_CLICK, bundle, true);
    }

    /**
     * Shares BOTTOM_BAR_AD_CLICK with logBottomBarAdClick, but writes position as an int and
     * leaves out empty template or campaign.
     */
    public static void logBottomBarAdClickWithTemplate(String adUnit, String cardId, String adType, String presentedCardId, int position) {
        Bundle bundle = new Bundle();
        bundle.putString("ad_unit", adUnit);
        bundle.putString("type", presentedCardId);
        if (!TextUtils.isEmpty(cardId)) {
            bundle.putString("template", cardId);
        }
        if (!TextUtils.isEmpty(adType)) {
            bundle.putString("campaign", adType);
        }
        bundle.putInt("position", position);
        logEvent(EventName.BOTTOM_BAR_AD_CLICK, bundle, true);
    }

    /**
     * Follows the same no-fill rule as the full-page failure: code 3 goes to Mixpanel only when
     * the no-fill setting is on.
     */
    public static void logBottomBarAdLoadFailed(int errorCode, String adUnit, String cardId) {
        Bundle bundle = new Bundle();
        bundle.putString("ad_unit", adUnit);
        bundle.putString("type", cardId);
        bundle.putInt("error_code", errorCode);
        logEvent(EventName.BOTTOM_BAR_AD_LOAD_FAILED, bundle, errorCode != 3 || MainApplication.getSettings().getEnableNoFillErrorEvent());
    }

    /**
     * debugTag goes under type, and cardRank is written as a string.
     */
    public static void logBottomBarAdLoadFailedWithCard(int errorCode, String adUnit, String cardId, int cardRank, String debugTag) {
        Bundle bundle = new Bundle();
        bundle.putString("ad_unit", adUnit);
        bundle.putString("type", debugTag);
        bundle.putInt("error_code", errorCode);
        bundle.putString("card_id", cardId);
        bundle.putString("position", String.valueOf(cardRank));
        logEvent(EventName.BOTTOM_BAR_AD_LOAD_FAILED, bundle, errorCode != 3 || MainApplication.getSettings().getEnableNoFillErrorEvent());
    }

    /**
     * Interstitial and rewarded clicks carry only the ad unit key and the position.
     */
    public static void logInterstitialAdClick(String adKey, int itemCount) {
        Bundle bundle = new Bundle();
        bundle.putString("ad_unit", adKey);
        bundle.putInt("position", itemCount);
        logEvent(EventName.INTERSTITIAL_AD_CLICK, bundle, true);
    }

    public static void logRewardedAdClick(String adKey, int itemCount) {
        Bundle bundle = new Bundle();
        bundle.putString("ad_unit", adKey);
        bundle.putInt("position", itemCount);
        logEvent(EventName.REWARDED_AD_CLICK, bundle, true);
    }

    /**
     * time_spent is already in seconds, as a double. ad_from_backpress records whether a back
     * press led to the ad.
     */
    public static void logInterstitialAdView(String adKey, int itemCount, double timeSpentInSeconds, boolean shownAfterBackPress) {
        Bundle bundle = new Bundle();
        bundle.putString("ad_unit", adKey);
        bundle.putInt("position", itemCount);
        bundle.putDouble("time_spent", timeSpentInSeconds);
        bundle.putBoolean("ad_from_backpress", shownAfterBackPress);
        logEvent(EventName.INTERSTITIAL_AD_VIEW, bundle, true);
    }

    public static void logRewardedAdView(String adKey, int itemCount, double timeSpentInSeconds, boolean shownAfterBackPress) {
        Bundle bundle = new Bundle();
        bundle.putString("ad_unit", adKey);
        bundle.putInt("position", itemCount);
        bundle.putDouble("time_spent", timeSpentInSeconds);
        bundle.putBoolean("ad_from_backpress", shownAfterBackPress);
        logEvent(EventName.REWARDED_AD_VIEW, bundle, true);
    }

    /**
     * Unlike the bottom-bar and full-page failures, every error code reaches Mixpanel here.
     */
    public static void logInterstitialLoadFailed(int errorCode, String adKey) {
        Bundle bundle = new Bundle();
        bundle.putString("ad_unit", adKey);
        bundle.putInt("error_code", errorCode);
        logEvent(EventName.INTERSTITIAL_LOAD_FAILED, bundle, true);
    }

    public static void logRewardedAdLoadFailed(int errorCode, String adKey) {
        Bundle bundle = new Bundle();
        bundle.putString("ad_unit", adKey);
        bundle.putInt("error_code", errorCode);
        logEvent(EventName.REWARDED_AD_LOAD_FAILED, bundle, true);
    }

    /**
     * source becomes id, and new_discover_feed_enabled records which discover feed setting was
     * active.
     */
    public static void logTrendingVideoClick(String source, String name, String id) {
        Bundle bundle = new Bundle();
        bundle.putString("id", source);
        bundle.putString("origin", name);
        bundle.putString("origin_id", id);
        bundle.putBoolean("new_discover_feed_enabled", MainApplication.getSettings().getEnableNewFeed());
        bundle.putString("event_type", ActionType.actionType);
        logEvent(EventName.TRENDING_VIDEO_CLICK, bundle, true);
    }

    /**
     * id goes under internal_id, origin under id, and originId under type.
     */
    public static void logHeaderTopicClick(String id, String origin, String originId) {
        Bundle bundle = new Bundle();
        bundle.putString("internal_id", id);
        bundle.putString("id", origin);
        bundle.putString("type", originId);
        bundle.putString("event_type", ActionType.actionType);
        logEvent(EventName.HEADER_TOPIC_CLICKED, bundle, true);
    }

    /**
     * id is the match id, and origin is stored under card_id.
     */
    public static void logLiveScoreShown(String id, String origin) {
        Bundle bundle = new Bundle();
        bundle.putString("match_id", id);
        bundle.putString("card_id", origin);
        logEvent(EventName.LIVE_SCORE_SHOWN, bundle, true);
    }

    /**
     * type goes under link and name under card_id.
     */
    public static void logLiveScoreCtaClick(String id, String type, String name) {
        Bundle bundle = new Bundle();
        bundle.putString("match_id", id);
        bundle.putString("link", type);
        bundle.putString("card_id", name);
        logEvent(EventName.LIVE_SCORE_CTA_CLICKED, bundle, true);
    }

    /**
     * The rate-monitor events store the caller's data string under type or link.
     */
    public static void logRateMonitorShown(String data) {
        Bundle bundle = new Bundle();
        bundle.putString("type", data);
        logEvent(EventName.RATE_MONITOR_SHOWN, bundle, true);
    }

    public static void logRateMonitorCtaClick(String data, String type) {
        Bundle bundle = new Bundle();
        bundle.putString("link", data);
        bundle.putString("type", type);
        logEvent(EventName.RATE_MONITOR_CTA_CLICKED, bundle, true);
    }

    /**
     * logEvent calls this after the Firebase call and after the 100-character cap, so these values
     * are not truncated. They reach the Analytics tracker and Mixpanel, and AppsFlyer where
     * logCommentReply or logProfileShare reuse the bundle.
     */
    private static void addAppsFlyerParams(Bundle bundle) {
        bundle.putString("appsflyer_media_source", appSettings.getAppsflyerMediaSource());
        bundle.putString("appsflyer_campaign", appSettings.getAppsflyerCampaign());
    }


    /**
     * Device fields used only for APP_OPEN and APP_CLOSE. Width comes from getScreenMinPx, height
     * from getScreenMaxPx, and density from the system display metrics.
     */
    private static void addDeviceInfo(EventParams props) {
        props.put("manufacturer", Build.MANUFACTURER);
        props.put("model", Build.MODEL);
        props.put("board", Build.BOARD);
        props.put("brand", Build.BRAND);
        props.put("cores", Runtime.getRuntime().availableProcessors());
        props.put("screen_width", MainApplication.getScreenMinPx());
        props.put("screen_height", MainApplication.getScreenMaxPx());
        props.put("screen_density_x", Resources.getSystem().getDisplayMetrics().xdpi);
        props.put("screen_density_y", Resources.getSystem().getDisplayMetrics().ydpi);
    }

    /**
     * Written into every event through logEvent. The keys here and in getDeviceParams should stay
     * in step.
     */
    private static void addCommonParams(Bundle bundle) {
        String deviceId = appSettings.getDeviceId();
        bundle.putString("device_id", deviceId);
        bundle.putString("android_id", appSettings.getAndroidId());
        // Taken on each call, so a bundle passed through logEvent again gets the later time.
        bundle.putLong("timestamp", System.currentTimeMillis());

        bundle.putInt("device_bucket", AppUtils.getUserBucket());
        bundle.putString("session_id", AppUtils.getSessionKey());

        bundle.putLong("first_app_open", appSettings.getAppFirstOpenTime());
        bundle.putLong("first_app_register", appSettings.getAppFirstRegisterTime());

        // Counted with AppUtils.daysSince from the first register time, not the first open time.
        bundle.putLong("event_day", AppUtils.daysSince(appSettings.getAppFirstRegisterTime()));
        // A fixed number in code. getDeviceParams writes the same value and must be changed with
        // it.
        bundle.putInt("app_version", 728);
        bundle.putString("network_type", String.valueOf(networkType));
        bundle.putDouble("network_speed", appSettings.getLastNetworkSpeed());

        bundle.putString("location_district", appSettings.getDistrict());
        bundle.putString("location_sub_district_code", appSettings.getSubDistrictCode());

        bundle.putString("device_tenant", appSettings.getTenant().fullName());
        bundle.putString("device_region", appSettings.getRegion());
        bundle.putString("advertising_id", appSettings.getAdvertisingId());
        // A feed type of 0 maps to recycler_view, and any other value to view_pager.
        bundle.putString("current_feed_type", appSettings.getCurrentFeedType() == 0 ? "recycler_view" : "view_pager");
        bundle.putString("device_group", appSettings.getDeviceGroup());
        bundle.putString("app_id", appSettings.getPackageVariant());

        // uid is an empty string when logged out, so the key is present in every event.
        if(UserDataHelper.isLoggedIn()) {
            String userId = UserDataHelper.getUserId();
            bundle.putString("uid", userId);
        } else {
            bundle.putString("uid", "");
        }

        // Runs last, so the strings above and the caller's strings are all capped. Keys added
        // after this call are not.
        truncateStringParams(bundle);
    }

    /**
     * Keeps the first 100 UTF-16 chars: a 150-char value becomes its first 100, a 40-char value is
     * unchanged, and null is returned as null.
     */
    private static String truncateValue(String value) {
        return value != null ? value.substring(0, Math.min(100, value.length())) : value;
    }

    /**
     * Replaces each String value with its truncated form. Longs, ints, booleans and other
     * non-string values are left as they are.
     */
    private static void truncateStringParams(Bundle bundle) {
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            if (value instanceof String) {
                bundle.putString(key, truncateValue((String) value));
            }
        }
    }

    /**
     * Same keys and sources as addCommonParams, but as EventParams, with no 100-character cap and
     * no AppsFlyer keys. The timestamp is taken at the moment of the call.
     */
    public static EventParams getDeviceParams() {
        EventParams params = new EventParams();

        params.putValue("device_id", appSettings.getDeviceId())
                .putValue("android_id", appSettings.getAndroidId())
                .putValue("timestamp", System.currentTimeMillis()).putValue("device_bucket", AppUtils.getUserBucket())
                .putValue("session_id", AppUtils.getSessionKey())
                .putValue("first_app_open", appSettings.getAppFirstOpenTime())
                .putValue("first_app_register", appSettings.getAppFirstRegisterTime())
                .putValue("event_day", AppUtils.daysSince(appSettings.getAppFirstRegisterTime()))
                .putValue("app_version", 728)
                .putValue("network_type", String.valueOf(networkType))
                .putValue("network_speed", appSettings.getLastNetworkSpeed())
                .putValue("location_district", appSettings.getDistrict())
                .putValue("location_sub_district_code", appSettings.getSubDistrictCode())
                .putValue("device_tenant", appSettings.getTenant().fullName())
                .putValue("device_region", appSettings.getRegion())
                .putValue("advertising_id", appSettings.getAdvertisingId())
                .putValue("current_feed_type", appSettings.getCurrentFeedType() == 0 ? "recycler_view" : "view_pager")
                .putValue("device_group", appSettings.getDeviceGroup())
                .putValue("app_id", appSettings.getPackageVariant());

        if(UserDataHelper.isLoggedIn()) {
            String userId = UserDataHelper.getUserId();
            params.putValue("uid", userId);
        } else {
            params.putValue("uid", "");
        }
        return params;
    }

    /**
     * Storage and RAM figures from AppUtils, added only to APP_OPEN and APP_CLOSE when device
     * analytics is on.
     */
    private static void addMemoryInfo(EventParams props) {
        props.put("available_internal_memory", AppUtils.getInternalFreeSpace());
        props.put("total_internal_memory", AppUtils.getInternalTotalSpace());
        props.put("available_external_memory", AppUtils.getExternalFreeSpace());
        props.put("total_external_memory", AppUtils.getStorageTotalSpaceLegacy());
        props.put("available_memory", AppUtils.getAvailableMemory());
        props.put("total_memory", AppUtils.getTotalMemory());
    }

    /**
     * Same keys as logMagazineSwipe, logged under SLIDER_CARD_VIEW.
     */
    public static void logSliderCardView(@NonNull AnalyticsEvent analyticsEvent, int cardPosition) {
        Bundle bundle = new Bundle();
        bundle.putString("magazine_id", analyticsEvent.getMagazineId());
        bundle.putString("type", analyticsEvent.getType());
        bundle.putBoolean("native", true);
        bundle.putString("campaign", analyticsEvent.getCampaign());
        bundle.putInt("position", cardPosition);
        logEvent(EventName.SLIDER_CARD_VIEW, bundle, true);
    }

    /**
     * A null cta or card writes empty strings for its keys instead of throwing.
     */
    public static void logBottomCtaShown(BottomBarCta cta, GenericCard card, int position) {
        Bundle bundle = new Bundle();
        bundle.putString("id", cta == null ? "" : cta.getId());
        bundle.putString("link", cta == null? "" : cta.getLink());
        bundle.putString("card_id", card == null ? "" : card.getId());
        bundle.putString("feed_id", card == null ? "" : card.getFeedId());
        bundle.putInt("position", position);
        logEvent(EventName.BOTTOM_CTA_SHOWN, bundle, true);
    }

    /**
     * bottomCta may be null. cardId, feedId and type are written as given.
     */
    public static void logBottomBarCtaClick(BottomBarCta bottomCta, String cardId, int position, String feedId, String type) {
        Bundle bundle = new Bundle();
        bundle.putString("id", bottomCta == null ? "" : bottomCta.getId());
        bundle.putString("link", bottomCta == null? "" : bottomCta.getLink());
        bundle.putString("card_id", cardId);
        bundle.putInt("position", position);
        bundle.putString("feed_id", feedId);
        bundle.putString("bottom_type", type);
        logEvent(EventName.BOTTOM_BAR_CTA_CLICK, bundle, true);
    }

    /**
     * Passes the caller's bundle straight to logEvent, which adds the common and AppsFlyer params
     * to it. A null bundle throws.
     */
    public static void logRawEvent(String eventName, Bundle eventParams, boolean enableMixpanel) {
        logEvent(eventName, eventParams, enableMixpanel);
    }

    /**
     * ActionType.actionType is written under action rather than event_type.
     */
    public static void logCardCtaClick(String cardId, int position) {
        Bundle bundle = new Bundle();
        bundle.putString("card_id", cardId);
        bundle.putInt("position", position);
        bundle.putString("action", ActionType.actionType);
        logEvent(EventName.CARD_CTA_CLICK, bundle, true);
    }

    public static void logSupportCta() {
        Bundle bundle = new Bundle();
        logEvent(EventName.SUPPORT_CTA, bundle, true);
    }

    /**
     * deckType is stored under source.
     */
    public static void logDeckShown(String deckId, String deckType) {
        Bundle bundle = new Bundle();
        bundle.putString("deck_id", deckId);
        bundle.putString("source", deckType);
        logEvent(EventName.DECK_SHOWN, bundle, true);
    }

    /**
     * link is stored under url, capped at 100 characters like other strings.
     */
    public static void logOpenCustomTab(String cardId, String link) {
        Bundle bundle = new Bundle();
        bundle.putString("card_id", cardId);
        bundle.putString("url", link);
        logEvent(EventName.OPEN_CUSTOM_TAB, bundle, true);
    }

    /**
     * cardId goes under id and sourceId under card_id.
     */
    public static void logWidgetCtaClick(String cardId, String link, String type, String sourceId, int position) {
        Bundle bundle = new Bundle();
        bundle.putString("id", cardId);
        bundle.putString("link", link);
        bundle.putString("widget_category", type);
        bundle.putString("card_id", sourceId);
        bundle.putInt("position", position);
        logEvent(EventName.WIDGET_CTA_CLICKED, bundle, true);
    }

    public static void logCloseCustomTab() {
        Bundle bundle = new Bundle();
        logEvent(EventName.CLOSE_CUSTOM_TAB, bundle, true);
    }

    public static void logWidgetShown(String type, String id) {
        Bundle bundle = new Bundle();
        bundle.putString("widget_category", type);
        bundle.putString("card_id", id);
        logEvent(EventName.WIDGET_SHOWN, bundle, true);
    }

    public static void logPugmarkShown(String id) {
        Bundle bundle = new Bundle();
        bundle.putString("pugmark_type", id);
        bundle.putString("event_type", ActionType.viewType);
        logEvent(EventName.PUGMARK_SHOWN, bundle, true);
    }

    public static void logClassifiedItemCta(String id, String link, int position) {
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putString("link", link);
        bundle.putInt("position", position);
        logEvent(EventName.CLASSIFIED_ITEM_CTA_CLICKED, bundle, true);
    }

    /**
     * Both overloads log FEED_ERROR. This one records whether the card list was empty, and the
     * other records the card id.
     */
    public static void logFeedError(boolean listEmpty, String errMsg) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("card_list_empty", listEmpty);
        bundle.putString("error_msg", errMsg);
        logEvent(EventName.FEED_ERROR, bundle, true);
    }

    /**
     * card_id ties the error to one card, where the other overload records list emptiness.
     */
    public static void logFeedError(String errMsg, String cardId) {
        Bundle bundle = new Bundle();
        bundle.putString("error_msg", errMsg);
        bundle.putString("card_id", cardId);
        logEvent(EventName.FEED_ERROR, bundle, true);
    }

    /**
     * The live-stream events use the camelCase keys cardId, serverKey and streamUrl.
     */
    public static void logLiveStreamEnded(String cardId, String serverKey, String streamUrl) {
        Bundle bundle = new Bundle();
        bundle.putString("cardId", cardId);
        bundle.putString("serverKey", serverKey);
        bundle.putString("streamUrl", streamUrl);
        logEvent(EventName.LIVE_STREAMING_ENDED, bundle, true);
    }

    public static void logLiveStreamStarted(String cardId, String serverKey, String streamUrl) {
        Bundle bundle = new Bundle();
        bundle.putString("cardId", cardId);
        bundle.putString("serverKey", serverKey);
        bundle.putString("streamUrl", streamUrl);
        logEvent(EventName.LIVE_STREAMING_STARTED, bundle, true);
    }

    public static void logLiveStreamEndClicked(String cardId, String serverKey, String streamUrl) {
        Bundle bundle = new Bundle();
        bundle.putString("cardId", cardId);
        bundle.putString("serverKey", serverKey);
        bundle.putString("streamUrl", streamUrl);
        logEvent(EventName.LIVE_STREAMING_END_BUTTON_CLICKED, bundle, true);
    }

    /**
     * Each field falls back when exception is null: empty strings for error, message and source,
     * -1 for code and uid, and false for fatal. error is also empty when getError() returns null.
     */
    public static void logLiveStreamingError(@NonNull BroadcastException exception) {
        Bundle bundle = new Bundle();
        bundle.putString("error", exception != null && exception.getError() != null ? exception.getError().toString() : "");
        bundle.putInt("code", exception != null ? exception.getCode() : -1);
        bundle.putString("message", exception != null ? exception.getMessage() : "");
        bundle.putString("source", exception != null ? exception.getSource() : "");
        bundle.putInt("uid", exception != null ? exception.getUid() : -1);
        bundle.putBoolean("fatal", exception != null ? exception.isFatal() : false);
        logEvent(EventName.LIVE_STREAMING_ERROR, bundle, true);
    }

    /**
     * Records the detected area, the sub-district and the tenant the user selected.
     */
    public static void logLocationLanguageMismatch(String subAdminArea, String subDistrict, String tenant) {
        Bundle bundle = new Bundle();
        bundle.putString("location_sub_admin_area", subAdminArea);
        bundle.putString("location_sub_district", subDistrict);
        bundle.putString("selected_tenant", tenant);
        logEvent(EventName.LOCATION_LANGUAGE_MISMATCH_SHOWN, bundle, true);
    }

    /**
     * locationInfo must be non-null. Each of its fields is written and then capped at 100
     * characters.
     */
    public static void logLocationUpdated(LocationInfo locationInfo) {
        Bundle bundle = new Bundle();
        bundle.putString("location_postal_code", locationInfo.getPostalCode());
        bundle.putString("location_admin_area", locationInfo.getAdminArea());
        bundle.putString("location_sub_admin_area", locationInfo.getSubAdminArea());
        bundle.putString("location_locality", locationInfo.getLocality());
        bundle.putString("location_district", locationInfo.getDistrict());
        bundle.putString("location_sub_district", locationInfo.getSubDistrict());
        bundle.putString("location_sub_district_code", locationInfo.getSubDistrictCode());
        bundle.putString("event_type", ActionType.callType);
        logEvent(EventName.LOCATION_UPDATED, bundle, true);
    }

    /**
     * extend_session is added as 1 only when all three conditions hold: the stored extend-until
     * time is later than the normalized current time, remote config enables session extension, and
     * the app is not in the foreground.
     */
    public static void logNotificationShown(String id, String title, boolean notificationPreference, String source,
                                            String eventName, String senderId, String locationCode) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("id", id);
        bundle.putString("source", source);
        bundle.putString("event_name", eventName);
        bundle.putString("sender_id", senderId);
        bundle.putString("location_code", locationCode);
        bundle.putBoolean("notification_preference", notificationPreference);
        // marks the session as extended while the app is not in the foreground
        if (MainApplication.getSettings().getExtendSessionUntil() > AppUtils.normalizeTime(System.currentTimeMillis())
                && RemoteConfigManager.getInstance().isExtendSession()
                && !MainApplication.getInstance().isAppInForeground()) {
            bundle.putLong("extend_session", 1L);
        }
        // With notification batching on, the shown count is recorded and this event skips
        // Mixpanel, and logBatchNotificationShown later sends the total.
        if (MainApplication.getSettings().getEnableNotificationEventBatchInMixpanel()) {
            MainApplication.getSettings().recordNotificationShown();
        }
        logEvent(EventName.NOTIFICATION_SHOWN, bundle, !MainApplication.getSettings().getEnableNotificationEventBatchInMixpanel());
        // Flushes Mixpanel right after logging, even when this event itself was kept out of
        // Mixpanel.
        flushMixpanel();
    }

    /**
     * Follows the notification batching flag for Mixpanel but, unlike logNotificationShown,
     * records nothing in the settings tally. reason holds the caller's explanation.
     */
    public static void logNotificationNotShown(String id, String title, String eventName, String locationCode, String reason) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("id", id);
        bundle.putString("event_name", eventName);
        bundle.putString("location_code", locationCode);
        bundle.putString("reason", reason);
        logEvent(EventName.NOTIFICATION_NOT_SHOWN, bundle, !MainApplication.getSettings().getEnableNotificationEventBatchInMixpanel());
        flushMixpanel();
    }

    /**
     * Same batching and flush pattern as logNotificationNotShown, with the notification preference
     * recorded.
     */
    public static void logNotificationDeleted(String id, String title, boolean notificationPreference, String eventName,
                                              String senderId, String locationCode) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("id", id);
        bundle.putString("event_name", eventName);
        bundle.putString("sender_id", senderId);
        bundle.putString("location_code", locationCode);
        bundle.putBoolean("notification_preference", notificationPreference);
        logEvent(EventName.NOTIFICATION_DELETED, bundle, !MainApplication.getSettings().getEnableNotificationEventBatchInMixpanel());
        flushMixpanel();
    }

    /**
     * Follows the batching flag, but unlike the shown, not-shown and deleted variants it does not
     * flush Mixpanel.
     */
    public static void logNotificationCancelled(String pushId, String id) {
        Bundle bundle = new Bundle();
        bundle.putString("push_id", pushId);
        bundle.putString("id", id);
        logEvent(EventName.NOTIFICATION_CANCELLED, bundle, !MainApplication.getSettings().getEnableNotificationEventBatchInMixpanel());
    }

    /**
     * Fills senderId and locationCode with empty strings.
     */
    public static void logNotificationOpen(String id, String appState, String title, String eventName) {
        logNotificationOpenWithDetails(id, appState, title, eventName, "", "");
    }

    /**
     * Always goes to Mixpanel, unlike the shown and deleted events, which follow the batching
     * flag.
     */
    public static void logNotificationOpenWithDetails(String id, String appState, String title, String eventName,
                                                      String senderId, String locationCode) {
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putString("app_state", appState);
        bundle.putString("title", title);
        bundle.putString("event_name", eventName);
        bundle.putString("sender_id", senderId);
        bundle.putString("location_code", locationCode);
        logEvent(EventName.NOTIFICATION_OPEN, bundle, true);
    }

    /**
     * The open-page event carries only the common params.
     */
    public static void logOpenPaymentPage() {
        Bundle bundle = new Bundle();
        logEvent(EventName.OPEN_PAYMENT_PAGE, bundle, true);
    }

    /**
     * The payment events carry the caller's plan subscription id under planSubId.
     */
    public static void logPaymentInitiated(String planSubId) {
        Bundle bundle = new Bundle();
        bundle.putString("planSubId", planSubId);
        logEvent(EventName.PAYMENT_INITIATED, bundle, true);
    }

    public static void logPaymentSuccess(String planSubId) {
        Bundle bundle = new Bundle();
        bundle.putString("planSubId", planSubId);
        logEvent(EventName.PAYMENT_SUCCESS, bundle, true);
    }

    public static void logPaymentFailure(String planSubId) {
        Bundle bundle = new Bundle();
        bundle.putString("planSubId", planSubId);
        logEvent(EventName.PAYMENT_FAILURE, bundle, true);
    }

    public static void logCommentLike(String cardId, String commentId, boolean isLiked) {
        Bundle bundle = new Bundle();
        bundle.putString("card_id", cardId);
        bundle.putString("comment_id", commentId);
        bundle.putBoolean("is_liked", isLiked);
        bundle.putString("event_type", ActionType.actionType);
        logEvent(EventName.COMMENT_LIKE, bundle, true);
    }

    public static void logVideoLike(String cardId, boolean isLiked) {
        Bundle bundle = new Bundle();
        bundle.putString("card_id", cardId);
        bundle.putBoolean("is_liked", isLiked);
        bundle.putString("event_type", ActionType.actionType);
        logEvent(EventName.VIDEO_LIKE, bundle, true);
    }

    public static void logDeckClicked(String deckId, String source) {
        Bundle bundle = new Bundle();
        bundle.putString("deck_id", deckId);
        bundle.putString("source", source);
        logEvent(EventName.DECK_CLICKED, bundle, true);
    }

    /**
     * userId is stored under user_id next to the card id.
     */
    public static void logPollCardShare(String cardId, String userId) {
        Bundle bundle = new Bundle();
        bundle.putString("card_id", cardId);
        bundle.putString("user_id", userId);
        bundle.putString("event_type", ActionType.actionType);
        logEvent(EventName.POLL_CARD_SHARE, bundle, true);
    }

    /**
     * Two overloads log PROFILE_PIC_CHANGED, and the second adds card_id.
     */
    public static void logProfilePicChanged() {
        Bundle bundle = new Bundle();
        bundle.putString("event_type", ActionType.actionType);
        logEvent(EventName.PROFILE_PIC_CHANGED, bundle, true);
    }

    public static void logProfilePicChangedForCard(String cardId) {
        Bundle bundle = new Bundle();
        bundle.putString("event_type", ActionType.actionType);
        bundle.putString("card_id", cardId);
        logEvent(EventName.PROFILE_PIC_CHANGED, bundle, true);
    }

    /**
     * The same bundle goes to AppsFlyer after logEvent. By then it also carries the common and
     * AppsFlyer params.
     */
    public static void logProfileShare(String profileId) {
        Bundle bundle = new Bundle();
        bundle.putString("profile_id", profileId);
        logEvent(EventName.PROFILE_SHARE, bundle, true);
        logAppsFlyerEventWithParams(EventName.PROFILE_SHARE, bundle);
    }

    public static void logFollowHashtag(String hashtagId, boolean isFollowing, String screen) {
        Bundle bundle = new Bundle();
        bundle.putString("hashtag_id", hashtagId);
        bundle.putBoolean("is_following", isFollowing);
        bundle.putString("event_type", ActionType.actionType);
        logEvent(EventName.FOLLOW_HASHTAG, bundle, true);
    }

    /**
     * screen records where the follow action happened.
     */
    public static void logFollowUser(String userId, boolean isFollowing, String screen) {
        Bundle bundle = new Bundle();
        bundle.putString("user_id", userId);
        bundle.putBoolean("is_following", isFollowing);
        bundle.putString("screen", screen);
        bundle.putString("event_type", ActionType.actionType);
        logEvent(EventName.FOLLOW_USER, bundle, true);
    }

    public static void logGroupNameClick(String groupId, String groupName, String origin) {
        Bundle bundle = new Bundle();
        bundle.putString("group_id", groupId);
        bundle.putString("group_name", groupName);
        bundle.putString("origin", origin);
        bundle.putString("event_type", ActionType.actionType);
        logEvent(EventName.GROUP_NAME_CLICK, bundle, true);
    }

    /**
     * new_discover_feed_enabled records which discover feed setting was active at the click.
     */
    public static void logHashtagClick(String hashtagId, String tag, String origin) {
        Bundle bundle = new Bundle();
        bundle.putString("hashtag_id", hashtagId);
        bundle.putString("tag", tag);
        bundle.putString("origin", origin);
        bundle.putBoolean("new_discover_feed_enabled", MainApplication.getSettings().getEnableNewFeed());
        bundle.putString("event_type", ActionType.actionType);
        logEvent(EventName.HASHTAG_CLICK, bundle, true);
    }

    public static void logReportComment(String commentId, String postId) {
        Bundle bundle = new Bundle();
        bundle.putString("comment_id", commentId);
        bundle.putString("post_id", postId);
        bundle.putString("event_type", ActionType.actionType);
        logEvent(EventName.REPORT_COMMENT, bundle, true);
    }

    public static void logReportUser(String userId) {
        Bundle bundle = new Bundle();
        bundle.putString("user_id", userId);
        bundle.putString("event_type", ActionType.actionType);
        logEvent(EventName.REPORT_USER, bundle, true);
    }

    public static void logBlockUser(String userId, String origin) {
        Bundle bundle = new Bundle();
        bundle.putString("user_id", userId);
        bundle.putString("origin", origin);
        bundle.putString("event_type", ActionType.actionType);
        logEvent(EventName.BLOCK_USER, bundle, true);
    }

    /**
     * is_member holds the caller's membership state, and screen records where the action happened.
     */
    public static void logJoinGroup(String groupId, boolean isMember, String screen) {
        Bundle bundle = new Bundle();
        bundle.putString("group_id", groupId);
        bundle.putBoolean("is_member", isMember);
        bundle.putString("screen", screen);
        bundle.putString("event_type", ActionType.actionType);
        logEvent(EventName.JOIN_GROUP, bundle, true);
    }

    /**
     * position is written as a string, as in logBottomBarAdShown.
     */
    public static void logBottomBarAdNotShown(String adUnit, String cardId, int position, String adType) {
        Bundle bundle = new Bundle();
        bundle.putString("ad_unit", adUnit);
        bundle.putString("type", adType);
        bundle.putString("card_id", cardId);
        bundle.putString("position", String.valueOf(position));
        logEvent(EventName.BOTTOM_BAR_AD_NOT_SHOWN, bundle, true);
    }

    public static void logBottomBarAdShown(String id, String campaign, String adUnit, String cardId, int position, String adType) {
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putString("ad_unit", adUnit);
        bundle.putString("type", adType);
        bundle.putString("campaign", campaign);
        bundle.putString("card_id", cardId);
        bundle.putString("position", String.valueOf(position));
        logEvent(EventName.BOTTOM_BAR_AD_SHOWN, bundle, true);
    }

    public static void logSaveToGallery(String cardId, boolean isSaved) {
        Bundle bundle = new Bundle();
        bundle.putString("card_id", cardId);
        bundle.putBoolean("is_saved", isSaved);
        bundle.putString("event_type", ActionType.actionType);
        logEvent(EventName.SAVE_TO_GALLERY, bundle, true);
    }

    /**
     * error_code stays an int, so it keeps its numeric type in every SDK.
     */
    public static void logLoginFail(String activityName, int errorCode) {
        Bundle bundle = new Bundle();
        bundle.putString("activity_name", activityName);
        bundle.putInt("error_code", errorCode);
        logEvent(EventName.LOGIN_FAIL, bundle, true);
    }

    public static void logLoginSuccess(String activityName, String provider) {
        Bundle bundle = new Bundle();
        bundle.putString("activity_name", activityName);
        bundle.putString("provider", provider);
        logEvent(EventName.LOGIN_SUCCESS, bundle, true);
    }

    /**
     * Goes through logEvent, unlike logScreenView, so every SDK receives it.
     */
    public static void logLoginScreenView(String activityName, String action) {
        Bundle bundle = new Bundle();
        bundle.putString("event_type", ActionType.viewType);
        bundle.putString("action", action);
        bundle.putString("activity_name", activityName);
        logEvent(EventName.LOGIN_SCREEN_VIEW, bundle, true);
    }

    /**
     * An empty event name or null params logs nothing. Each value is stored as its String.valueOf
     * text, so 5 becomes "5" and null becomes "null". Whether the event reaches Mixpanel follows
     * the custom-events setting.
     */
    public static void logCustomEvent(String eventName, Map<String, Object> params) {
        if (!TextUtils.isEmpty(eventName) && params != null) {
            Bundle bundle = new Bundle();
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                bundle.putString(entry.getKey(), String.valueOf(entry.getValue()));
            }
            logEvent(eventName, bundle, MainApplication.getSettings().getEnableMixpanelCustomEvents());
        }
    }

    /**
     * Token refresh is tagged as a network call with callType.
     */
    public static void logTokenRefresh() {
        Bundle bundle = new Bundle();
        bundle.putString("event_type", ActionType.callType);
        logEvent(EventName.TOKEN_REFRESH, bundle, true);
    }

    public static void logBgmSelected(String title) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        logEvent(EventName.BGM_SELECTED, bundle, true);
    }

    public static void logUsernameChanged() {
        Bundle bundle = new Bundle();
        bundle.putString("event_type", ActionType.actionType);
        logEvent(EventName.USERNAME_CHANGED, bundle, true);
    }

    /**
     * Records the clicked user's id and name, where the click came from, and the discover feed
     * setting.
     */
    public static void logUsernameClick(String userId, String userName, String origin) {
        Bundle bundle = new Bundle();
        bundle.putString("user_id", userId);
        bundle.putString("user_name", userName);
        bundle.putString("origin", origin);
        bundle.putBoolean("new_discover_feed_enabled", MainApplication.getSettings().getEnableNewFeed());
        bundle.putString("event_type", ActionType.actionType);
        logEvent(EventName.USERNAME_CLICK, bundle, true);
    }

    /**
     * cardItem and its model must be non-null. is_reply and parent_id come from the model.
     */
    public static void logDeleteVideo(FeedItem cardItem) {
        Bundle bundle = new Bundle();
        bundle.putString("card_id", cardItem.getCardId());
        bundle.putBoolean("is_reply", cardItem.getModel().isReply());
        bundle.putString("parent_id", cardItem.getModel().getParentId());
        bundle.putString("event_type", ActionType.actionType);
        logEvent(EventName.DELETE_VIDEO, bundle, true);
    }

    public static void logPlusButtonClicked(String cardId) {
        Bundle bundle = new Bundle();
        bundle.putString("card_id", cardId);
        bundle.putString("event_type", ActionType.actionType);
        logEvent(EventName.PLUS_BUTTON_CLICKED, bundle, true);
    }

    // Events the cards, the home screen and the bottom bar log under their own names.

    public static void logNotificationCardOpened(String id, String appState, String title, String eventName,
                                                 String senderId, String locationCode) {
        // Passes all six fields through, unlike logNotificationOpen, which blanks the sender and
        // location.
        logNotificationOpenWithDetails(id, appState, title, eventName, senderId, locationCode);
    }

    public static void logCardEvent(String cardId) {
        // Logs VIDEO_REPLY_BUTTON for the card.
        logVideoReplyButtonClick(cardId);
    }

    /**
     * Logs AUTOPLAY_TIMER_EVENT through logAutoplayTimer, as logCardComplete also does.
     */
    public static void logAutoplayNext(String cardId, int autoplayTimerSeconds) {
        logAutoplayTimer(cardId, autoplayTimerSeconds);
    }

    public static void logCardComplete(String cardId, int autoplayTimerSeconds) {
        logAutoplayTimer(cardId, autoplayTimerSeconds);
    }

    /**
     * Uses SPLASH_SCREEN_AD_SHOWN like logSplashScreenAdShown, but writes imageId instead of
     * logoEnabled.
     */
    public static void logSplashImageShown(String imageUrl, String imageId) {
        Bundle bundle = new Bundle();
        bundle.putString("imageUrl", imageUrl);
        bundle.putString("imageId", imageId);
        logEvent(EventName.SPLASH_SCREEN_AD_SHOWN, bundle, true);
    }

    public static void logSmallCardsShown(String cardId, String source) {
        Bundle bundle = new Bundle();
        bundle.putString("card_id", cardId);
        bundle.putString("source", source);
        logEvent(EventName.SMALL_CARDS_SHOWN, bundle, true);
    }

    /**
     * Records which small card was clicked, its link, the parent card, the source and the
     * position.
     */
    public static void logSmallCardClicked(String id, String link, String cardId, String source, int position) {
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putString("link", link);
        bundle.putString("card_id", cardId);
        bundle.putString("source", source);
        bundle.putInt("position", position);
        bundle.putString("event_type", ActionType.actionType);
        logEvent(EventName.SMALL_CARD_CLICKED, bundle, true);
    }

}
