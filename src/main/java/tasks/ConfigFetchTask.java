/*
 * Fetches the server's app configuration and copies it field by field into the shared
 * AppPreferences store, then reports the outcome. The constructor reads the onboarding flag and
 * injects configService. runInBackground throttles repeat loads, gathers device memory figures and
 * calls the config endpoint synchronously. On a successful, non-null body it writes every setting,
 * and applyBottomBarDfp handles the bottom-bar ad group; several application components are then
 * asked to reload. onPostExecute and onCancelled post a Flag event carrying configFetched to any
 * subscriber, and onPostExecute also caches or deletes the splash image according to the stored
 * URL.
 */
package tasks;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.helpers.ActivityUtils;
import com.daltavex.video_public.models.InterstitialAdConfig;
import com.daltavex.video_public.models.AdFrequencyConfig;
import com.daltavex.video_public.models.AdUnitInfo;
import com.daltavex.video_public.models.ConfigModel;
import com.daltavex.video_public.models.CustomAdSlotDfp;
import com.daltavex.video_public.models.DfpAdSlot;
import com.daltavex.video_public.models.SettingsMenuItem;
import com.daltavex.video_public.networks.models.BottomBarAdConfig;
import com.daltavex.video_public.networks.models.overlay.OverlayData;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

import app.cards.services.ServiceHolder;
import app.media.AppLogger;
import app.media.AppPreferences;
import app.media.EmptyHolder;
import app.media.Flag;
import app.media.RemoteConfigManager;
import org.greenrobot.eventbus.EventBus;
import retrofit2.Response;
import com.google.gson.Gson;

/**
 * Most fields follow one rule: a non-null or non-empty response value is stored, and otherwise a
 * fixed default is written. A field the server omits therefore resets instead of keeping an older
 * value. The few fields that keep their previous value when absent are marked where they occur.
 */
public class ConfigFetchTask extends BaseApiTask<Void> {

    /**
     * Assigned only by the inject call in the constructor. runInBackground reaches the config
     * endpoint through its getCardService(), so injection must have run first.
     */
    @Inject
    public ServiceHolder configService;

    /**
     * True when the ONBOARDING_COMPLETED preference is false or was never stored; it is sent as a
     * request parameter. It is read once at construction, so a later change to the preference does
     * not affect this task.
     */
    private boolean showOnboarding;

    /**
     * Becomes true only after a successful response with a non-null body. It stays false when the
     * throttle skips the request, when the call fails or returns an error code, or when it throws
     * before the body is read. Its value at completion is what the Flag event carries.
     */
    private boolean configFetched;
    /**
     * When true, the one-minute throttle in runInBackground is bypassed and the request is always
     * made.
     */
    private final boolean forceRefresh;
    /**
     * Four fixed template id strings. They are written as the bottom-bar template set whenever the
     * response gives no templates or no bottom-bar block at all.
     */
    private final String templateId1 = "11951515";
    private final String templateId2 = "12154964";
    private final String templateId3 = "12277198";
    private final String templateId4 = "12371258";

    /**
     * Captures forceRefresh and the onboarding state, then injects dependencies. Injection must
     * finish before runInBackground runs, because configService is only assigned by it.
     */
    public ConfigFetchTask(boolean force, boolean background) {
        forceRefresh = force;
        // With the default of false, an install that has never stored the flag counts as not
        // onboarded, so showOnboarding becomes true.
        showOnboarding = !MainApplication.getSettings().getBooleanValue("ONBOARDING_COMPLETED", false);
        configFetched = false;
        MainApplication.getInstance().getAppComponent().inject(this);
    }

    /**
     * Caches the splash image named by the stored URL. onPostExecute posts it through a Handler
     * when that URL is non-empty.
     */
    private static void launchHomeWithPending() {
        ActivityUtils.cacheSplashScreen(MainApplication.getSettings().getSplashScreenImageUrl(), MainApplication.getInstance().getApplicationContext());
    }

    /**
     * Deletes any cached splash image. This is the onPostExecute path when the stored URL is
     * empty, so an image cached by an earlier run is removed once the server stops sending a URL
     * and "" is stored in its place.
     */
    private static void launchHome() {
        ActivityUtils.deleteSplashScreen(MainApplication.getInstance().getApplicationContext());
    }

    /**
     * Asks the upload helper to schedule a config load. runInBackground posts it to the main
     * looper after the home rewarded-ad config is stored.
     */
    private static void refreshMainHeader() {
        MainApplication.getInstance().getUploadHelper().scheduleConfigLoad();
    }

    /**
     * Writes the bottom-bar ad settings. A null argument writes a full default set: empty unit and
     * type, the four fixed templates, both adaptive banners off, a 320 by 50 size and a maximum
     * inline height of 150. A non-null argument takes each missing optional field from the same
     * defaults, so both paths write every key.
     */
    private void applyBottomBarDfp(BottomBarAdConfig adInfo) {
        AppPreferences sharedPref = MainApplication.getSettings();
        if (adInfo != null) {
            // Unit and type are stored as returned, with no null or empty check, unlike the size
            // fields below.
            sharedPref.setBottomBarAdUnit(adInfo.getAdUnit());
            sharedPref.setBottomBarAdType(adInfo.getAdType());
            // Both banner flags come straight from the config's methods with no fallback.
            sharedPref.setShowAnchorAdaptiveBanner(adInfo.shouldShowAnchoredAdaptiveBanner());
            sharedPref.setShowInlineAdaptiveBanner(adInfo.shouldShowInlineAdaptiveBanner());
            // A config with no inline maximum height stores 150, the same value the null-config
            // branch writes.
            if (adInfo.getInlineAdaptiveBannerMaxHeight() != null) {
                sharedPref.setBottomBarInlineAdaptiveBannerMaxHeight(adInfo.getInlineAdaptiveBannerMaxHeight());
            } else {
                sharedPref.setBottomBarInlineAdaptiveBannerMaxHeight(150);
            }
            // A null or empty template collection falls back to the fixed set. A non-empty one
            // replaces the stored set entirely; nothing is merged.
            if (!AppUtils.isCollectionEmpty(adInfo.getTemplates())) {
                sharedPref.setBottomBarAdTemplates(adInfo.getTemplates());
            } else {
                Set<String> set = new HashSet<>();
                set.add(templateId1);
                set.add(templateId2);
                set.add(templateId3);
                set.add(templateId4);
                sharedPref.setBottomBarAdTemplates(set);
            }

            // Width and height fall back to 320 and 50 independently. For example, a config that
            // gives only width 300 stores 300 by 50.
            if (adInfo.getAdWidth() != null) {
                sharedPref.setBottomBarAdWidth(adInfo.getAdWidth());
            } else {
                sharedPref.setBottomBarAdWidth(320);
            }

            if (adInfo.getAdHeight() != null) {
                sharedPref.setBottomBarAdHeight(adInfo.getAdHeight());
            } else {
                sharedPref.setBottomBarAdHeight(50);
            }
        } else {
            // With no bottom-bar config, unit and type become empty strings rather than null.
            // Every other key gets the same default the non-null branch uses for a missing field.
            sharedPref.setBottomBarAdUnit("");
            sharedPref.setBottomBarAdType("");
            Set<String> set = new HashSet<>();
            set.add(templateId1);
            set.add(templateId2);
            set.add(templateId3);
            set.add(templateId4);
            sharedPref.setBottomBarAdTemplates(set);
            sharedPref.setShowAnchorAdaptiveBanner(false);
            sharedPref.setShowInlineAdaptiveBanner(false);
            sharedPref.setBottomBarAdWidth(320);
            sharedPref.setBottomBarAdHeight(50);
            sharedPref.setBottomBarInlineAdaptiveBannerMaxHeight(150);
        }
    }

    /**
     * Nothing to prepare here; the work happens in runInBackground and in the completion
     * callbacks.
     */
    @Override
    protected void onPreExecute() {

    }

    /**
     * On cancellation only the Flag event is posted, carrying configFetched as it stood when the
     * task stopped; the splash image is neither cached nor deleted. The subscriber check avoids
     * posting an event that nobody would receive.
     */
    @Override
    protected void onCancelled(Void aVoid) {
        if (EventBus.getDefault().hasSubscriberForEvent(Flag.class)) {
            EventBus.getDefault().post(new Flag(configFetched));
        }
    }

    /**
     * Chooses splash handling from the URL that runInBackground may just have stored, then reports
     * configFetched. When the throttle skipped the request, the URL from an earlier run decides
     * and the Flag carries false.
     */
    @Override
    protected void onPostExecute(Void aVoid) {
        try {
            // A non-null, non-empty URL leads to caching; null or "" leads to deletion. Either
            // action is posted through a Handler bound to the current thread's looper instead of
            // running inline.
            if (MainApplication.getSettings().getSplashScreenImageUrl() != null && !MainApplication.getSettings().getSplashScreenImageUrl().isEmpty()) {
                new Handler().post(ConfigFetchTask::launchHomeWithPending);
            } else {
                new Handler().post(ConfigFetchTask::launchHome);
            }
        } catch (Exception e) {
            // Building a Handler on a thread without a Looper throws. That error, and any other
            // one here, is logged so that the Flag post below still runs.
            AppLogger.logException(e);
        }

        // Subscribers receive true here only if this run stored a fresh config.
        if (EventBus.getDefault().hasSubscriberForEvent(Flag.class)) {
            EventBus.getDefault().post(new Flag(configFetched));
        }
    }

    @Override
    public Void runInBackground() {
        try {
            // One preferences instance serves every read and write below.
            AppPreferences sharedPref = MainApplication.getSettings();

            // Skip the request if the config was loaded within the last minute, unless forced
            if (!forceRefresh && AppUtils.isWithin(sharedPref.getLastConfigLoadTime(), DateUtils.MINUTE_IN_MILLIS)) {
                // Returning here leaves configFetched false, so listeners receive Flag(false) even
                // though the stored config is recent.
                return null;
            }

            String availableRam;
            String totalRam;

            // Available and total memory are read in bytes and sent as decimal strings, alongside
            // the device model and manufacturer.
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            ActivityManager activityManager = (ActivityManager) MainApplication.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
            activityManager.getMemoryInfo(mi);
            // String.valueOf turns the long byte count into plain digits; for example, 3221225472
            // bytes is sent as "3221225472".
            availableRam = String.valueOf(mi.availMem);
            totalRam = String.valueOf(mi.totalMem);

            // execute() runs the call synchronously on the current thread and returns once the
            // response arrives. An I/O failure throws and ends in the catch below without touching
            // the preferences. The stored tenant is converted by AppUtils.getTenantString before
            // it is sent.
            Response<ConfigModel> response = configService.getCardService().getConfig(AppUtils.getTenantString(MainApplication.getSettings().getTenant()), showOnboarding, Build.MODEL, Build.MANUFACTURER, availableRam, totalRam).execute();
            // Fields are copied only when response.isSuccessful() is true and the body is non-null. Otherwise
            // nothing is stored, configFetched stays false and the load time keeps its previous
            // value.
            if (response.isSuccessful()) {
                ConfigModel configModel = response.body();
                if (configModel != null) {
                    // The task is marked as fetched and timestamped before any field is written,
                    // so the throttle counts this load even if a later write throws.
                    configFetched = true;
                    sharedPref.setLastConfigLoadTime(System.currentTimeMillis());

                    // A missing device hash is stored as -1.
                    if (configModel.getDeviceHash() != null) {
                        sharedPref.setDeviceHash(configModel.getDeviceHash());
                    } else {
                        sharedPref.setDeviceHash(-1);
                    }

                    // A missing share message clears the stored one to null.
                    if (configModel.getShareMessage() != null) {
                        sharedPref.setAppShareMessage(configModel.getShareMessage());
                    } else {
                        sharedPref.setAppShareMessage(null);
                    }

                    // A missing value here leaves the previously stored setting unchanged.
                    if (configModel.getConfigEnableExternalLinks() != null) {
                        sharedPref.setConfigEnableExternalLinks(configModel.getConfigEnableExternalLinks());
                    }

                    // fetched records whether the server's value differs from the stored one. Only
                    // a change to true resets the manual-location choice: stored false with server
                    // true clears it, while stored true with server true leaves it alone.
                    if (configModel.getForceLocationPermission() != null) {
                        boolean fetched = false;
                        if (sharedPref.getForceLocationPermission() != configModel.getForceLocationPermission()) {
                            fetched = true;
                        }
                        // The server value is stored whether or not it changed.
                        sharedPref.setForceLocationPermission(configModel.getForceLocationPermission());

                        if (configModel.getForceLocationPermission() && fetched) {
                            sharedPref.setLocationManual(false);
                        }
                    } else {
                        // Without a server value, the flag takes whatever AppUtils.isIndia()
                        // returns.
                        sharedPref.setForceLocationPermission(AppUtils.isIndia());
                    }

                    if (configModel.getForceManualLocation() != null) {
                        sharedPref.setForceManualLocation(configModel.getForceManualLocation());
                    } else {
                        if (AppUtils.isIndia()) {
                            sharedPref.setForceManualLocation(false);
                        } else {
                            sharedPref.setForceManualLocation(false);
                        }
                    }

                    if (configModel.getForcePhoneNumber() != null) {
                        sharedPref.setForcePhoneNumber(configModel.getForcePhoneNumber());
                    } else {
                        sharedPref.setForcePhoneNumber(false);
                    }

                    // The bias and restriction distances default to 25 and 50, each on its own
                    // when missing.
                    if (configModel.getLocationBiasDistanceKm() != null) {
                        sharedPref.setLocationBiasDistance(configModel.getLocationBiasDistanceKm());
                    } else {
                        sharedPref.setLocationBiasDistance(25);
                    }

                    if (configModel.getLocationRestrictionDistanceKm() != null) {
                        sharedPref.setLocationRestrictionDistance(configModel.getLocationRestrictionDistanceKm());
                    } else {
                        sharedPref.setLocationRestrictionDistance(50);
                    }

                    // An empty tag counts as missing and falls back to the default tag held by
                    // RemoteConfigManager, not to a constant.
                    if (!TextUtils.isEmpty(configModel.getChatTag())) {
                        sharedPref.setChatTag(configModel.getChatTag());
                    } else {
                        sharedPref.setChatTag(RemoteConfigManager.getInstance().getDefaultChatTag());
                    }

                    // From here on, each flag takes the server value when present, or else the
                    // literal in its else branch. That literal differs from flag to flag.
                    if (configModel.isPremiumUser() != null) {
                        sharedPref.setIsPremiumUser(configModel.isPremiumUser());
                    } else {
                        sharedPref.setIsPremiumUser(false);
                    }

                    // Chat, document upload, performance report and coverage report each default
                    // to false.
                    if (configModel.isChatEnabled() != null) {
                        sharedPref.setIsChatEnabled(configModel.isChatEnabled());
                    } else {
                        sharedPref.setIsChatEnabled(false);
                    }

                    if (configModel.isDocumentUploadEnabled() != null) {
                        sharedPref.setIsDocumentUploadEnabled(configModel.isDocumentUploadEnabled());
                    } else {
                        sharedPref.setIsDocumentUploadEnabled(false);
                    }

                    if (configModel.isPerformanceReportEnabled() != null) {
                        sharedPref.setIsPerformanceReportEnabled(configModel.isPerformanceReportEnabled());
                    } else {
                        sharedPref.setIsPerformanceReportEnabled(false);
                    }

                    if (configModel.isCoverageReportEnabled() != null) {
                        sharedPref.setIsCoverageReportEnabled(configModel.isCoverageReportEnabled());
                    } else {
                        sharedPref.setIsCoverageReportEnabled(false);
                    }

                    // Both booking flags default to false.
                    if (configModel.isAdBookingEnabled() != null) {
                        sharedPref.setIsAdBookingEnabled(configModel.isAdBookingEnabled());
                    } else {
                        sharedPref.setIsAdBookingEnabled(false);
                    }

                    if (configModel.isCreateAdBookingEnabled() != null) {
                        sharedPref.setIsCreateAdBookingEnabled(configModel.isCreateAdBookingEnabled());
                    } else {
                        sharedPref.setIsCreateAdBookingEnabled(false);
                    }

                    if (configModel.isVerifiedReportEnabled() != null) {
                        sharedPref.setIsVerifiedReportEnabled(configModel.isVerifiedReportEnabled());
                    } else {
                        sharedPref.setIsVerifiedReportEnabled(false);
                    }

                    // A missing multiple-login value also clears the stored child user id to an
                    // empty string. A present value leaves the child id as it was.
                    if (configModel.getAllowMultipleLogin() != null) {
                        sharedPref.setIsMultipleLoginEnabled(configModel.getAllowMultipleLogin());
                    } else {
                        sharedPref.setIsMultipleLoginEnabled(false);
                        sharedPref.setChildUserId("");
                    }

                    // Poll creation and gallery upload default to false.
                    if (configModel.getCreatePollEnabled() != null) {
                        sharedPref.setIsCreatePollEnabled(configModel.getCreatePollEnabled());
                    } else {
                        sharedPref.setIsCreatePollEnabled(false);
                    }
                    if (configModel.isGalleryUploadEnabled() != null) {
                        sharedPref.setIsGalleryUploadEnabled(configModel.isGalleryUploadEnabled());
                    } else {
                        sharedPref.setIsGalleryUploadEnabled(false);
                    }

                    // Each recording limit is stored on its own, so a response with only a maximum
                    // keeps the default minimum of 5, and one with only a minimum keeps the
                    // default maximum of 300.
                    if (configModel.getMinRecordingTime() != null) {
                        sharedPref.setMinRecordingTime(configModel.getMinRecordingTime());
                    } else {
                        sharedPref.setMinRecordingTime(5);
                    }

                    if (configModel.getMaxRecordingTime() != null) {
                        sharedPref.setMaxRecordingTime(configModel.getMaxRecordingTime());
                    } else {
                        sharedPref.setMaxRecordingTime(300);
                    }

                    // Caption limits default in min/max pairs: 24 and 120 for regular captions,
                    // and 48 and 240 for text cards.
                    if (configModel.getMinCaptionLimit() != null) {
                        sharedPref.setMinCaptionLimit(configModel.getMinCaptionLimit());
                    } else {
                        sharedPref.setMinCaptionLimit(24);
                    }

                    if (configModel.getMaxCaptionLimit() != null) {
                        sharedPref.setMaxCaptionLimit(configModel.getMaxCaptionLimit());
                    } else {
                        sharedPref.setMaxCaptionLimit(120);
                    }

                    if (configModel.getTextCardMinCaptionLimit() != null) {
                        sharedPref.setTextCardMinCaptionLimit(configModel.getTextCardMinCaptionLimit());
                    } else {
                        sharedPref.setTextCardMinCaptionLimit(48);
                    }

                    if (configModel.getTextCardMaxCaptionLimit() != null) {
                        sharedPref.setTextCardMaxCaptionLimit(configModel.getTextCardMaxCaptionLimit());
                    } else {
                        sharedPref.setTextCardMaxCaptionLimit(240);
                    }

                    // Poll defaults are a caption maximum of 70 and minimum of 1, and an option
                    // maximum of 35 and minimum of 2. Each applies on its own when its field is
                    // missing.
                    if (configModel.getMaxPollCaptionLimit() != null) {
                        sharedPref.setMaxPollCaptionLimit(configModel.getMaxPollCaptionLimit());
                    } else {
                        sharedPref.setMaxPollCaptionLimit(70);
                    }

                    if (configModel.getMaxPollOptionCaptionLimit() != null) {
                        sharedPref.setMaxPollOptionCaptionLimit(configModel.getMaxPollOptionCaptionLimit());
                    } else {
                        sharedPref.setMaxPollOptionCaptionLimit(35);
                    }

                    if (configModel.getMinPollCaptionLimit() != null) {
                        sharedPref.setMinPollCaptionLimit(configModel.getMinPollCaptionLimit());
                    } else {
                        sharedPref.setMinPollCaptionLimit(1);
                    }

                    if (configModel.getMinPollOptionCaptionLimit() != null) {
                        sharedPref.setMinPollOptionCaptionLimit(configModel.getMinPollOptionCaptionLimit());
                    } else {
                        sharedPref.setMinPollOptionCaptionLimit(2);
                    }

                    // Defaults to 1 when missing.
                    if (configModel.getGallerySelectionDays() != null) {
                        sharedPref.setGallerySelectionDays(configModel.getGallerySelectionDays());
                    } else {
                        sharedPref.setGallerySelectionDays(1);
                    }

                    // URL fields treat null and empty alike and store null, so readers see null,
                    // never an empty string.
                    if (!TextUtils.isEmpty(configModel.getProfilePopUrl())) {
                        sharedPref.setProfilePopUrl(configModel.getProfilePopUrl());
                    } else {
                        sharedPref.setProfilePopUrl(null);
                    }

                    if (!TextUtils.isEmpty(configModel.getAppOpenPopUrl())) {
                        sharedPref.setAppOpenPopUrl(configModel.getAppOpenPopUrl());
                    } else {
                        sharedPref.setAppOpenPopUrl(null);
                    }

                    // Video upload defaults to enabled, unlike the document and gallery upload
                    // flags above.
                    if (configModel.isVideoUploadEnabled() != null) {
                        sharedPref.setIsVideoUploadEnabled(configModel.isVideoUploadEnabled());
                    } else {
                        sharedPref.setIsVideoUploadEnabled(true);
                    }

                    // The disabled message and URL are kept only when non-empty; otherwise they
                    // are cleared to null.
                    if (!TextUtils.isEmpty(configModel.getVideoUploadDisabledMessage())) {
                        sharedPref.setVideoUploadDisabledMessage(configModel.getVideoUploadDisabledMessage());
                    } else {
                        sharedPref.setVideoUploadDisabledMessage(null);
                    }

                    if (!TextUtils.isEmpty(configModel.getVideoUploadDisabledUrl())) {
                        sharedPref.setVideoUploadDisabledUrl(configModel.getVideoUploadDisabledUrl());
                    } else {
                        sharedPref.setVideoUploadDisabledUrl(null);
                    }

                    // Defaults to false.
                    if (configModel.getShowConfirmPostAlert() != null) {
                        sharedPref.setShowConfirmPostAlert(configModel.getShowConfirmPostAlert());
                    } else {
                        sharedPref.setShowConfirmPostAlert(false);
                    }

                    if (!TextUtils.isEmpty(configModel.getFaqUrl())) {
                        sharedPref.setFaqUrl(configModel.getFaqUrl());
                    } else {
                        sharedPref.setFaqUrl(null);
                    }


                    // Defaults to 24 when missing.
                    if (configModel.getProfilePopTime() != null) {
                        sharedPref.setProfilePopTime(configModel.getProfilePopTime());
                    } else {
                        sharedPref.setProfilePopTime(24);
                    }

                    // The hour count is multiplied by HOUR_IN_MILLIS in long arithmetic. For
                    // example, 12 hours gives 12 × 3,600,000 = 43,200,000 ms, the same value the
                    // else branch writes.
                    if (configModel.getGcmTtlDuration() != null) {
                        sharedPref.setGcmPushTtlDuration((long) configModel.getGcmTtlDuration() * DateUtils.HOUR_IN_MILLIS);
                    } else {
                        sharedPref.setGcmPushTtlDuration(43200000L);
                    }

                    // A missing value stores false, so polling notifications are not disabled.
                    if (configModel.getPollingDisabled() != null) {
                        sharedPref.setPollNotificationDisabled(configModel.getPollingDisabled());
                    } else {
                        sharedPref.setPollNotificationDisabled(false);
                    }

                    // The selector service falls back to 0.
                    if (configModel.getLocationSelectorService() != null) {
                        sharedPref.setLocationSelectorService(configModel.getLocationSelectorService());
                    } else {
                        sharedPref.setLocationSelectorService(0);
                    }

                    // Host names are serialized to a JSON array with Gson and stored only when the
                    // list is non-empty; ["a","b"] is stored as the text ["a","b"]. A null or
                    // empty list keeps the hosts from the previous load.
                    List<String> imageHosts = configModel.getImageHostNames();
                    if (!AppUtils.isCollectionEmpty(imageHosts)) {
                        sharedPref.setConfigImageHosts(new Gson().toJson(imageHosts));
                    }

                    // Defaults to false.
                    if (configModel.isPersistentNotificationEnabled() != null) {
                        sharedPref.setShouldStartPublicNotificationService(configModel.isPersistentNotificationEnabled());
                    } else {
                        sharedPref.setShouldStartPublicNotificationService(false);
                    }

                    // The three ask-prompt flags default to false.
                    if (configModel.shouldAskPostType() != null) {
                        sharedPref.setShouldAskPostType(configModel.shouldAskPostType());
                    } else {
                        sharedPref.setShouldAskPostType(false);
                    }

                    if (configModel.shouldAskBreakingNews() != null) {
                        sharedPref.setShouldAskBreakingNews(configModel.shouldAskBreakingNews());
                    } else {
                        sharedPref.setShouldAskBreakingNews(false);
                    }

                    if (configModel.shouldAskInterviewNews() != null) {
                        sharedPref.setShouldAskInterviewNews(configModel.shouldAskInterviewNews());
                    } else {
                        sharedPref.setShouldAskInterviewNews(false);
                    }

                    // Title auto-fit defaults to true.
                    if (configModel.shouldAutoFitTitle() != null) {
                        sharedPref.setShouldAutoFitTitle(configModel.shouldAutoFitTitle());
                    } else {
                        sharedPref.setShouldAutoFitTitle(true);
                    }

                    // The rating pop-up count defaults to 40 and its interval to 3.
                    if (configModel.getRatingsPopUpCount() != null) {
                        sharedPref.setShowRatingPopUpCount(configModel.getRatingsPopUpCount());
                    } else {
                        sharedPref.setShowRatingPopUpCount(40);
                    }

                    if (configModel.getRatingsPopUpInterval() != null) {
                        sharedPref.setShowRatingPopUpInterval(configModel.getRatingsPopUpInterval());
                    } else {
                        sharedPref.setShowRatingPopUpInterval(3);
                    }

                    // The version is stored only when it rises and a location has already been
                    // captured. In that case the last register time is zeroed, and a location
                    // update task starts if onboarding is done. For example, stored 2 with server
                    // 3 and a captured location runs all three steps; stored 3 with server 3
                    // changes nothing.
                    if (configModel.getRegisterLocationVersion() != null) {
                        if (configModel.getRegisterLocationVersion() > sharedPref.getRegisterLocationVersion() && sharedPref.getLocationCaptured()) {
                            sharedPref.setLastLocationRegisterTaskTime(0);
                            sharedPref.setRegisterLocationVersion(configModel.getRegisterLocationVersion());
                            if (sharedPref.getOnboardingCompleted()) {
                                // The task starts with false as its argument, and only after
                                // onboarding has completed.
                                MainApplication.getInstance().getAppComponent().getTaskManager().startUpdateLocationTask(false);
                            }
                        }
                    } else {
                        // A missing version resets the stored one to 0, so a later response with
                        // any positive version passes the comparison above once a location is
                        // captured.
                        sharedPref.setRegisterLocationVersion(0);
                    }

                    // Empty or null clears the stored URL to null.
                    if (!TextUtils.isEmpty(configModel.getWebNotificationUrl())) {
                        sharedPref.setWebNotificationsUrl(configModel.getWebNotificationUrl());
                    } else {
                        sharedPref.setWebNotificationsUrl(null);
                    }

                    // Forced login defaults to false.
                    if (configModel.isForceLogin() != null) {
                        sharedPref.setForceLogin(configModel.isForceLogin());
                    } else {
                        sharedPref.setForceLogin(false);
                    }

                    // Comments default to false.
                    if (configModel.isCommentEnabled() != null) {
                        sharedPref.setCommentsEnabled(configModel.isCommentEnabled());
                    } else {
                        sharedPref.setCommentsEnabled(false);
                    }

                    // Defaults to false.
                    if (configModel.getEnableHwAccHack() != null) {
                        sharedPref.setEnableHardwareAccHack(configModel.getEnableHwAccHack());
                    } else {
                        sharedPref.setEnableHardwareAccHack(false);
                    }

                    // When an interstitial config is present, its JSON is stored first and four
                    // components are then told to reload, so they read the new value. A missing
                    // config clears the JSON but triggers no reload.
                    if (configModel.getInterstitialDfp() != null) {
                        sharedPref.setConfigInterstitialDfp(InterstitialAdConfig.toJson(configModel.getInterstitialDfp()));
                        MainApplication.getInstance().getContentRepo().reload();
                        MainApplication.getInstance().getLogHelper().reload();
                        MainApplication.getInstance().getFeatureFlags().reloadConfig();
                        MainApplication.getInstance().getSessionHelper().scheduleLoad();

                    } else {
                        sharedPref.setConfigInterstitialDfp(null);
                    }

                    if (configModel.getRewardedDfp() != null) {
                        sharedPref.setConfigRewardedDfp(AdUnitInfo.toJson(configModel.getRewardedDfp()));
                    } else {
                        sharedPref.setConfigRewardedDfp(null);
                    }

                    if (!AppUtils.isCollectionEmpty(configModel.getDfpAdSlots())) {
                        // The ad slots are serialized with DfpAdSlot.toJson before five components
                        // reload. An empty or null list stores null and reloads nothing.
                        sharedPref.setConfigDfpAdSlots(DfpAdSlot.toJson(configModel.getDfpAdSlots()));
                        MainApplication.getInstance().getFeedRepository().reloadConfig();
                        MainApplication.getInstance().getUserRepo().reloadAds();
                        MainApplication.getInstance().getSharedHelper().restartLoading();
                        MainApplication.getInstance().getPrefsHelper().scheduleConfigReload();
                        MainApplication.getInstance().getServerApi().reloadAds();

                    } else {
                        sharedPref.setConfigDfpAdSlots(null);
                    }

                    if (!AppUtils.isCollectionEmpty(configModel.getBottomBarSlot())) {
                        // The bottom-bar slot list follows the same store-then-reload order, with
                        // three components reloaded. An empty or null list stores null without any
                        // reload.
                        sharedPref.setConfigBottomBarSlot(CustomAdSlotDfp.toJson(configModel.getBottomBarSlot()));
                        MainApplication.getInstance().getCacheStore().reload();
                        MainApplication.getInstance().getDataStore().restartLoad();
                        MainApplication.getInstance().getAnalyticsHelper().reload();
                    } else {
                        sharedPref.setConfigBottomBarSlot(null);
                    }

                    // Auto-next settings default to on.
                    if (configModel.getEnableAutoNextVideoSettings() != null) {
                        sharedPref.setShowAutonextVideoSettings(configModel.getEnableAutoNextVideoSettings());
                    } else {
                        sharedPref.setShowAutonextVideoSettings(true);
                    }

                    // PiP mode defaults to off.
                    if (configModel.getEnablePipMode() != null) {
                        sharedPref.setEnablePipMode(configModel.getEnablePipMode());
                    } else {
                        sharedPref.setEnablePipMode(false);
                    }

                    // Liked list, discover tab, plus tab and author names each default to true.
                    if (configModel.getEnableLikedList() != null) {
                        sharedPref.setEnableLikedList(configModel.getEnableLikedList());
                    } else {
                        sharedPref.setEnableLikedList(true);
                    }

                    if (configModel.getEnableDiscoverTab() != null) {
                        sharedPref.setEnableDiscoverTab(configModel.getEnableDiscoverTab());
                    } else {
                        sharedPref.setEnableDiscoverTab(true);
                    }

                    if (configModel.getEnablePlusTab() != null) {
                        sharedPref.setEnablePlusTab(configModel.getEnablePlusTab());
                    } else {
                        sharedPref.setEnablePlusTab(true);
                    }

                    if (configModel.getShowAuthorNames() != null) {
                        sharedPref.setShowAuthorNames(configModel.getShowAuthorNames());
                    } else {
                        sharedPref.setShowAuthorNames(true);
                    }

                    // The no-fill error event and device analytics default to off.
                    if (configModel.getEnableNoFillErrorEvent() != null) {
                        sharedPref.setEnableNoFillErrorEvent(configModel.getEnableNoFillErrorEvent());
                    } else {
                        sharedPref.setEnableNoFillErrorEvent(false);
                    }

                    if (configModel.getEnableDeviceAnalytics() != null) {
                        sharedPref.setEnableDeviceAnalytics(configModel.getEnableDeviceAnalytics());
                    } else {
                        sharedPref.setEnableDeviceAnalytics(false);
                    }

                    // Mobile-side compression defaults to on.
                    if (configModel.getEnableMobileSideCompression() != null) {
                        sharedPref.setEnableMobileSideCompression(configModel.getEnableMobileSideCompression());
                    } else {
                        sharedPref.setEnableMobileSideCompression(true);
                    }

                    // The new design defaults to off.
                    if (configModel.isNewDesignEnabled() != null) {
                        sharedPref.setIsNewDesignEnabled(configModel.isNewDesignEnabled());
                    } else {
                        sharedPref.setIsNewDesignEnabled(false);
                    }

                    // Ads default to enabled when the flag is missing.
                    if (configModel.isAdsEnabled() != null) {
                        sharedPref.setIsAdsEnabled(configModel.isAdsEnabled());
                    } else {
                        sharedPref.setIsAdsEnabled(true);
                    }

                    if (configModel.isMixpanelEnabled() != null) {
                        sharedPref.setIsMixpanelEnabled(configModel.isMixpanelEnabled());
                    } else {
                        sharedPref.setIsMixpanelEnabled(false);
                    }

                    // Compression defaults are crf 29, maximum resolution 480, and the bitrate
                    // strings "512k" and "535k", an empty minimum bitrate and a "1250k" buffer,
                    // all stored as text.
                    if (configModel.getCompressionCrf() != null) {
                        sharedPref.setCompressionCrf(configModel.getCompressionCrf());
                    } else {
                        sharedPref.setCompressionCrf(29);
                    }

                    if (configModel.getCompressionMaxResolution() != null) {
                        sharedPref.setCompressionMaxResolution(configModel.getCompressionMaxResolution());
                    } else {
                        sharedPref.setCompressionMaxResolution(480);
                    }

                    if (configModel.getCompressionBitrate() != null) {
                        sharedPref.setCompressionBitrate(configModel.getCompressionBitrate());
                    } else {
                        sharedPref.setCompressionBitrate("512k");
                    }

                    if (configModel.getCompressionMaxBitrate() != null) {
                        sharedPref.setCompressionMaxBitrate(configModel.getCompressionMaxBitrate());
                    } else {
                        sharedPref.setCompressionMaxBitrate("535k");
                    }

                    if (configModel.getCompressionMinBitrate() != null) {
                        sharedPref.setCompressionMinBitrate(configModel.getCompressionMinBitrate());
                    } else {
                        sharedPref.setCompressionMinBitrate("");
                    }

                    if (configModel.getCompressionBufferSize() != null) {
                        sharedPref.setCompressionBufferSize(configModel.getCompressionBufferSize());
                    } else {
                        sharedPref.setCompressionBufferSize("1250k");
                    }

                    // Both branches go through applyBottomBarDfp, whose null path writes the
                    // default bottom-bar set.
                    if (configModel.getBottomBarDfp() != null) {
                        applyBottomBarDfp(configModel.getBottomBarDfp());
                    } else {
                        applyBottomBarDfp(null);
                    }

                    // Replies default to enabled.
                    if (configModel.getReplyFeatureEnabled() != null) {
                        sharedPref.setIsReplyFeatureEnabled(configModel.getReplyFeatureEnabled());
                    } else {
                        sharedPref.setIsReplyFeatureEnabled(true);
                    }

                    // Width and height crop limits each default to 30.
                    if (configModel.getVideoWidthCropLimit() != null) {
                        sharedPref.setVideoWidthCropLimit(configModel.getVideoWidthCropLimit());
                    } else {
                        sharedPref.setVideoWidthCropLimit(30);
                    }

                    if (configModel.getVideoHeightCropLimit() != null) {
                        sharedPref.setVideoHeightCropLimit(configModel.getVideoHeightCropLimit());
                    } else {
                        sharedPref.setVideoHeightCropLimit(30);
                    }

                    // The default maximum time spent is HOUR_IN_MILLIS × 12 = 43,200,000; the
                    // minimum below defaults to 200.
                    if (configModel.getAnalyticsMaxTimespent() != null) {
                        sharedPref.setAnalyticsMaxTimespent(configModel.getAnalyticsMaxTimespent());
                    } else {
                        sharedPref.setAnalyticsMaxTimespent(DateUtils.HOUR_IN_MILLIS * 12);
                    }

                    // Defaults to 25.
                    if (configModel.getMaxNotificationsCount() != null) {
                        sharedPref.setConfigMaxNotificationsCount(configModel.getMaxNotificationsCount());
                    } else {
                        sharedPref.setConfigMaxNotificationsCount(25);
                    }

                    if (configModel.getAnalyticsMinTimespent() != null) {
                        sharedPref.setAnalyticsMinTimespent(configModel.getAnalyticsMinTimespent());
                    } else {
                        sharedPref.setAnalyticsMinTimespent(200L);
                    }

                    // The front camera default is false.
                    if (configModel.getDefaultFrontCam() != null) {
                        sharedPref.setDefaultFrontCam(configModel.getDefaultFrontCam());
                    } else {
                        sharedPref.setDefaultFrontCam(false);
                    }

                    // Phone verification defaults to on.
                    if (configModel.getVerifyPhoneNumber() != null) {
                        sharedPref.setVerifyPhoneNumber(configModel.getVerifyPhoneNumber());
                    } else {
                        sharedPref.setVerifyPhoneNumber(true);
                    }

                    // Both recording ratios default to 0.75.
                    if (configModel.getRecordingHwratio() != null) {
                        sharedPref.setRecordingHwRatio(configModel.getRecordingHwratio());
                    } else {
                        sharedPref.setRecordingHwRatio(0.75F);
                    }

                    if (configModel.getRecordingFrontHwratio() != null) {
                        sharedPref.setRecordingFrontHwRatio(configModel.getRecordingFrontHwratio());
                    } else {
                        sharedPref.setRecordingFrontHwRatio(0.75F);
                    }

                    // Missing version numbers are stored as -1.
                    if (configModel.getMinorAppVersion() != null) {
                        sharedPref.setMinorAppVersion(configModel.getMinorAppVersion());
                    } else {
                        sharedPref.setMinorAppVersion(-1);
                    }

                    if (configModel.getMajorAppVersion() != null) {
                        sharedPref.setMajorAppVersion(configModel.getMajorAppVersion());
                    } else {
                        sharedPref.setMajorAppVersion(-1);
                    }

                    // Messenger defaults to off.
                    if (configModel.getEnableMessenger() != null) {
                        sharedPref.setConfigMessengerEnabled(configModel.getEnableMessenger());
                    } else {
                        sharedPref.setConfigMessengerEnabled(false);
                    }

                    // Stored unconditionally: whatever SettingsMenuItem.toJson returns for the
                    // list, including when the response has none.
                    sharedPref.setConfigMenuItems(SettingsMenuItem.toJson(configModel.getSettingsMenuItems()));

                    // Background music defaults to on; screenshots default to off.
                    if (configModel.getEnableBgmFeature() != null) {
                        sharedPref.setEnableBackgroundMusicFeature(configModel.getEnableBgmFeature());
                    } else {
                        sharedPref.setEnableBackgroundMusicFeature(true);
                    }

                    if (configModel.getEnableScreenshots() != null) {
                        sharedPref.setEnableScreenshots(configModel.getEnableScreenshots());
                    } else {
                        sharedPref.setEnableScreenshots(false);
                    }

                    // The image-to-video duration defaults to 10, and the feature flag itself
                    // defaults to off.
                    if (configModel.getImageToVideoDuration() != null) {
                        sharedPref.setImage2videoDuration(configModel.getImageToVideoDuration());
                    } else {
                        sharedPref.setImage2videoDuration(10);
                    }
                    if (configModel.getEnableImage2VideoFeature() != null) {
                        sharedPref.setEnableImage2videoFeature(configModel.getEnableImage2VideoFeature());
                    } else {
                        sharedPref.setEnableImage2videoFeature(false);
                    }

                    // Card height bounds default to the floats 0.5 and 0.85.
                    if (configModel.getCardMinHeightPercent() != null) {
                        sharedPref.setCardMinHeightPercent(configModel.getCardMinHeightPercent());
                    } else {
                        sharedPref.setCardMinHeightPercent(0.5F);
                    }

                    if (configModel.getCardMaxHeightPercent() != null) {
                        sharedPref.setCardMaxHeightPercent(configModel.getCardMaxHeightPercent());
                    } else {
                        sharedPref.setCardMaxHeightPercent(0.85F);
                    }

                    // Text post creation defaults to off.
                    if (configModel.getEnableTextPostCreation() != null) {
                        sharedPref.setEnableTextPostCreation(configModel.getEnableTextPostCreation());
                    } else {
                        sharedPref.setEnableTextPostCreation(false);
                    }

                    // Feed type defaults to 0.
                    if (configModel.getFeedType() != null) {
                        sharedPref.setFeedType(configModel.getFeedType());
                    } else {
                        sharedPref.setFeedType(0);
                    }

                    // Additional events default to off; card deletion defaults to on.
                    if (configModel.isEnableAdditonalEvents() != null) {
                        sharedPref.setEnableAdditionalEvent(configModel.isEnableAdditonalEvents());
                    } else {
                        sharedPref.setEnableAdditionalEvent(false);
                    }

                    if (configModel.getEnableDeleteCard() != null) {
                        sharedPref.setEnableDeleteCard(configModel.getEnableDeleteCard());
                    } else {
                        sharedPref.setEnableDeleteCard(true);
                    }

                    // Defaults to false.
                    if (configModel.isDownloadReportEnabled() != null) {
                        sharedPref.setDownloadReportEnabled(configModel.isDownloadReportEnabled());
                    } else {
                        sharedPref.setDownloadReportEnabled(false);
                    }

                    // The toast flag is raised only when a non-null server time differs from the
                    // stored one. A missing or equal time leaves both the stored time and the
                    // toast flag unchanged. For example, stored "A" with server "B" stores "B" and
                    // sets the toast; a later response with "B" does nothing.
                    if (configModel.getPrivacyPolicyUpdateTime() != null && !sharedPref.getPrivacyPolicyUpdateTime().equals(configModel.getPrivacyPolicyUpdateTime())) {
                        sharedPref.setPrivacyPolicyUpdateTime(configModel.getPrivacyPolicyUpdateTime());
                        sharedPref.setShowPrivacyPolicyToast(true);
                    }

                    // The rejection dialog defaults to on.
                    if (configModel.isPostRejectionDialogEnabled() != null) {
                        sharedPref.setEnablePostRejectionDialog(configModel.isPostRejectionDialogEnabled());
                    } else {
                        sharedPref.setEnablePostRejectionDialog(true);
                    }

                    // Release order defaults to off.
                    if (configModel.getEnableReleaseOrder() != null) {
                        sharedPref.setEnableReleaseOrder(configModel.getEnableReleaseOrder());
                    } else {
                        sharedPref.setEnableReleaseOrder(false);
                    }

                    // The aspect ratio defaults to 1.
                    if (configModel.getNativeAdsMediaAspectRatio() != null) {
                        sharedPref.setNativeAdsMediaAspectRatio(configModel.getNativeAdsMediaAspectRatio());
                    } else {
                        sharedPref.setNativeAdsMediaAspectRatio(1);
                    }

                    // Video ads start unmuted by default.
                    if (configModel.startNativeVideoAdsMuted() != null) {
                        sharedPref.setStartVideoAdsMuted(configModel.startNativeVideoAdsMuted());
                    } else {
                        sharedPref.setStartVideoAdsMuted(false);
                    }

                    // Both fetch ranges default to 5, the template height to 75 and the position
                    // delay to 1500.
                    if (configModel.getFullPageAdsFetchRange() != null) {
                        sharedPref.setConfigFullPageAdsFetchRange(configModel.getFullPageAdsFetchRange());
                    } else {
                        sharedPref.setConfigFullPageAdsFetchRange(5);
                    }

                    if (configModel.getCustomAdsFetchRange() != null) {
                        sharedPref.setConfigCustomAdsFetchRange(configModel.getCustomAdsFetchRange());
                    } else {
                        sharedPref.setConfigCustomAdsFetchRange(5);
                    }

                    if (configModel.getBottomBarNativeTemplateHeight() != null) {
                        sharedPref.setConfigBottomBarTemplateHeight(configModel.getBottomBarNativeTemplateHeight());
                    } else {
                        sharedPref.setConfigBottomBarTemplateHeight(75);
                    }

                    if (configModel.getFullPageAdsPositionDelay() != null) {
                        sharedPref.setConfigFullPageAdsPositionDelay(configModel.getFullPageAdsPositionDelay());
                    } else {
                        sharedPref.setConfigFullPageAdsPositionDelay(1500);
                    }

                    // Among the batch and event flags, card batching defaults to false, while
                    // notification batching, video-delay batching, screen events and custom-card
                    // events default to true.
                    if (configModel.isEnableCardEventBatchInMixPanel() != null) {
                        sharedPref.setEnableCardEventBatchInMixpanel(configModel.isEnableCardEventBatchInMixPanel());
                    } else {
                        sharedPref.setEnableCardEventBatchInMixpanel(false);
                    }

                    if (configModel.isEnableNotificationEventBatchInMixPanel() != null) {
                        sharedPref.setEnableNotificationEventBatchInMixpanel(configModel.isEnableNotificationEventBatchInMixPanel());
                    } else {
                        sharedPref.setEnableNotificationEventBatchInMixpanel(true);
                    }

                    if (configModel.isEnableVideoDelayEventBatchInMixPanel() != null) {
                        sharedPref.setEnableVideoDelayEventBatchInMixpanel(configModel.isEnableVideoDelayEventBatchInMixPanel());
                    } else {
                        sharedPref.setEnableVideoDelayEventBatchInMixpanel(true);
                    }

                    if (configModel.isEnableMixpanelScreenEvent() != null) {
                        sharedPref.setEnableMixpanelScreenEvent(configModel.isEnableMixpanelScreenEvent());
                    } else {
                        sharedPref.setEnableMixpanelScreenEvent(true);
                    }

                    if (configModel.isEnableMixpanelCustomCardCustomEvent() != null) {
                        sharedPref.setEnableMixpanelCustomCardCustomEvent(configModel.isEnableMixpanelCustomCardCustomEvent());
                    } else {
                        sharedPref.setEnableMixpanelCustomCardCustomEvent(true);
                    }

                    // The event date option and the ad selection switch both default to false.
                    if (configModel.isEnableEventDateOption() != null) {
                        sharedPref.setEnableEventDateOption(configModel.isEnableEventDateOption());
                    } else {
                        sharedPref.setEnableEventDateOption(false);
                    }

                    if (configModel.getDisableAdSelectionOption() != null) {
                        sharedPref.setDisableAdSelectionOption(configModel.getDisableAdSelectionOption());
                    } else {
                        sharedPref.setDisableAdSelectionOption(false);
                    }

                    // User leave and post target default to off.
                    if (configModel.isUserLeaveEnabled() != null) {
                        sharedPref.setIsUserLeaveEnabled(configModel.isUserLeaveEnabled());
                    } else {
                        sharedPref.setIsUserLeaveEnabled(false);
                    }

                    if (configModel.isPostTargetEnabled() != null) {
                        sharedPref.setIsNewsTargetEnabled(configModel.isPostTargetEnabled());
                    } else {
                        sharedPref.setIsNewsTargetEnabled(false);
                    }

                    // This config value and the segment reset id below are stored as null when
                    // missing.
                    if (configModel.getDatadogConfig() != null) {
                        sharedPref.setDatadogConfig(configModel.getDatadogConfig());
                    } else {
                        sharedPref.setDatadogConfig(null);
                    }

                    if (configModel.getSegmentResetId() != null) {
                        sharedPref.setSegmentResetId(configModel.getSegmentResetId());
                    } else {
                        sharedPref.setSegmentResetId(null);
                    }

                    // Defaults to off.
                    if (configModel.isUnfocusedOverlayEnabled() != null) {
                        sharedPref.setEnableUnfocusedOverlay(configModel.isUnfocusedOverlayEnabled());
                    } else {
                        sharedPref.setEnableUnfocusedOverlay(false);
                    }

                    // Overlay data is serialized and stored with no null check, so the stored
                    // value always follows the latest response.
                    sharedPref.setConfigOverlayData(OverlayData.toJson(configModel.getOverlayData()));

                    // Posted after the overlay data is stored but before the fields below. A
                    // subscriber that handles it at once may read older values for anything
                    // written after this point.
                    if (EventBus.getDefault().hasSubscriberForEvent(EmptyHolder.class)) {
                        EventBus.getDefault().post(new EmptyHolder());
                    }

                    // The contact permission prompt defaults to off.
                    if (configModel.shouldAskContactPermission() != null) {
                        sharedPref.setAskContactPermission(configModel.shouldAskContactPermission());
                    } else {
                        sharedPref.setAskContactPermission(false);
                    }

                    // The discover feed defaults to off.
                    if (configModel.isEnableDiscoverFeed() != null) {
                        sharedPref.setEnableNewFeed(configModel.isEnableDiscoverFeed());
                    } else {
                        sharedPref.setEnableNewFeed(false);
                    }

                    // Pugmark position and reset time default to -1; the new-feed pugmark flag
                    // defaults to false.
                    if (configModel.getShowDiscoverPugmarkPosition() != null) {
                        sharedPref.setDiscoverPugmarkCardPos(configModel.getShowDiscoverPugmarkPosition());
                    } else {
                        sharedPref.setDiscoverPugmarkCardPos(-1);
                    }

                    if (configModel.getShowDiscoverPugmarkTime() != null) {
                        sharedPref.setDiscoverPugmarkResetTime(configModel.getShowDiscoverPugmarkTime());
                    } else {
                        sharedPref.setDiscoverPugmarkResetTime(-1L);
                    }

                    if (configModel.getShowDiscoverNewPugmark() != null) {
                        sharedPref.setDiscoverNewFeedPugmark(configModel.getShowDiscoverNewPugmark());
                    } else {
                        sharedPref.setDiscoverNewFeedPugmark(false);
                    }

                    // Location coverage and the summary field default to off.
                    if (configModel.isLocationCoverageEnabled() != null) {
                        sharedPref.setShowLocationCoverage(configModel.isLocationCoverageEnabled());
                    } else {
                        sharedPref.setShowLocationCoverage(false);
                    }

                    if (configModel.isSummaryEnabled() != null) {
                        sharedPref.setEnableSummaryField(configModel.isSummaryEnabled());
                    } else {
                        sharedPref.setEnableSummaryField(false);
                    }

                    // Summary defaults are a minimum of 50, a maximum of 1500 and up to 7 lines.
                    if (configModel.getSummaryMinLimit() != null) {
                        sharedPref.setSummaryMinLimit(configModel.getSummaryMinLimit());
                    } else {
                        sharedPref.setSummaryMinLimit(50);
                    }

                    if (configModel.getSummaryMaxLimit() != null) {
                        sharedPref.setSummaryMaxLimit(configModel.getSummaryMaxLimit());
                    } else {
                        sharedPref.setSummaryMaxLimit(1500);
                    }

                    if (configModel.getSummaryMaxLines() != null) {
                        sharedPref.setSummaryMaxLines(configModel.getSummaryMaxLines());
                    } else {
                        sharedPref.setSummaryMaxLines(7);
                    }

                    // An empty or null group is stored as an empty string, not null.
                    if (!TextUtils.isEmpty(configModel.getDeviceGroup())) {
                        sharedPref.setDeviceGroup(configModel.getDeviceGroup());
                    } else {
                        sharedPref.setDeviceGroup("");
                    }

                    // The logo flag defaults to on.
                    if (configModel.isInshortsLogoEnabled() != null) {
                        sharedPref.setShowInshortsLogo(configModel.isInshortsLogoEnabled());
                    } else {
                        sharedPref.setShowInshortsLogo(true);
                    }

                    // Live streaming defaults to off.
                    if (configModel.isAllowIvsLiveStream() != null) {
                        sharedPref.setAllowIvsLiveStream(configModel.isAllowIvsLiveStream());
                    } else {
                        sharedPref.setAllowIvsLiveStream(false);
                    }

                    // Initial stream defaults are height 720, width 480, bitrate 100000 and frame
                    // rate 30.
                    if (configModel.getInitHeight() != null) {
                        sharedPref.setInitialLiveStreamHeight(configModel.getInitHeight());
                    } else {
                        sharedPref.setInitialLiveStreamHeight(720.0F);
                    }

                    if (configModel.getInitWidth() != null) {
                        sharedPref.setInitialLiveStreamWidth(configModel.getInitWidth());
                    } else {
                        sharedPref.setInitialLiveStreamWidth(480.0F);
                    }

                    if (configModel.getInitBitRate() != null) {
                        sharedPref.setInitialLiveStreamBitrate(configModel.getInitBitRate());
                    } else {
                        sharedPref.setInitialLiveStreamBitrate(100000);
                    }

                    if (configModel.getInitFrameRate() != null) {
                        sharedPref.setInitialLiveStreamFramerate(configModel.getInitFrameRate());
                    } else {
                        sharedPref.setInitialLiveStreamFramerate(30);
                    }

                    // Defaults to off.
                    if (configModel.isPromoWarningEnabled() != null) {
                        sharedPref.setPromoWarningEnabled(configModel.isPromoWarningEnabled());
                    } else {
                        sharedPref.setPromoWarningEnabled(false);
                    }

                    // Both pinned-comment values default to 10.
                    if (configModel.getPinnedCommentFetchingTime() != null) {
                        sharedPref.setPinnedCommentFetchingTime(configModel.getPinnedCommentFetchingTime());
                    } else {
                        sharedPref.setPinnedCommentFetchingTime(10);
                    }

                    if (configModel.getPinnedCommentLengthProportion() != null) {
                        sharedPref.setPinnedCommentLengthProportion(configModel.getPinnedCommentLengthProportion());
                    } else {
                        sharedPref.setPinnedCommentLengthProportion(10);
                    }

                    // The rate monitor and the header flag below default to off.
                    if (configModel.getRateMonitorEnabled() != null) {
                        sharedPref.setIsEnabledRateMonitor(configModel.getRateMonitorEnabled());
                    } else {
                        sharedPref.setIsEnabledRateMonitor(false);
                    }

                    if (configModel.getEnabledPublicInshortsHeader() != null) {
                        sharedPref.setIsEnabledPublicInshortsHeader(configModel.getEnabledPublicInshortsHeader());
                    } else {
                        sharedPref.setIsEnabledPublicInshortsHeader(false);
                    }

                    // A missing splash URL becomes "", which onPostExecute treats as no splash, so
                    // it deletes any cached image. A non-null URL is stored as given, even when it
                    // is empty.
                    if (configModel.getSplashScreenImageUrl() != null) {
                        sharedPref.setSplashScreenImageUrl(configModel.getSplashScreenImageUrl());
                    } else {
                        sharedPref.setSplashScreenImageUrl("");
                    }

                    // Splash defaults are a time of 1500, the default splash on, a position of 0.5
                    // and display type 0.
                    if (configModel.getSplashScreenTime() != null) {
                        sharedPref.setSplashScreenTime(configModel.getSplashScreenTime());
                    } else {
                        sharedPref.setSplashScreenTime(1500L);
                    }


                    if (configModel.showDefaultSplashScreen() != null) {
                        sharedPref.setIsEnabledDefaultSplashScreen(configModel.showDefaultSplashScreen());
                    } else {
                        sharedPref.setIsEnabledDefaultSplashScreen(true);
                    }

                    if (configModel.getSplashScreenDisplayPosition() != null) {
                        sharedPref.setSplashScreenDisplayPosition(configModel.getSplashScreenDisplayPosition());
                    } else {
                        sharedPref.setSplashScreenDisplayPosition(0.5F);
                    }

                    if (configModel.getSplashScreenDisplayType() != null) {
                        sharedPref.setSplashScreenDisplayType(configModel.getSplashScreenDisplayType());
                    } else {
                        sharedPref.setSplashScreenDisplayType(0);
                    }

                    // The booking amount check defaults to true.
                    if (configModel.getCheckBookingAmount() != null) {
                        sharedPref.setCheckBookingAmount(configModel.getCheckBookingAmount());
                    } else {
                        sharedPref.setCheckBookingAmount(true);
                    }

                    // The icon, fullscreen post, image card, media link and source link flags each
                    // default to false.
                    if (configModel.getShowInshortsIcon() != null) {
                        sharedPref.setShowInshortsIcon(configModel.getShowInshortsIcon());
                    } else {
                        sharedPref.setShowInshortsIcon(false);
                    }

                    if (configModel.getFullscreenPostEnabled() != null) {
                        sharedPref.setFullscreenPostEnabled(configModel.getFullscreenPostEnabled());
                    } else {
                        sharedPref.setFullscreenPostEnabled(false);
                    }

                    if (configModel.getEnableImageCard() != null) {
                        sharedPref.setEnableImageCard(configModel.getEnableImageCard());
                    } else {
                        sharedPref.setEnableImageCard(false);
                    }

                    if (configModel.getAddMediaLink() != null) {
                        sharedPref.setAddMediaLink(configModel.getAddMediaLink());
                    } else {
                        sharedPref.setAddMediaLink(false);
                    }

                    if (configModel.getAddSourceLInk() != null) {
                        sharedPref.setAddSourceLink(configModel.getAddSourceLInk());
                    } else {
                        sharedPref.setAddSourceLink(false);
                    }

                    // Booking header and ad skip default to off.
                    if (configModel.isBookingHeaderEnabled() != null) {
                        sharedPref.setBookingHeaderEnabled(configModel.isBookingHeaderEnabled());
                    } else {
                        sharedPref.setBookingHeaderEnabled(false);
                    }

                    if (configModel.isAdSkipEnabled() != null) {
                        sharedPref.setAdSkipEnabled(configModel.isAdSkipEnabled());
                    } else {
                        sharedPref.setAdSkipEnabled(false);
                    }

                    // Booking name and mobile number both default to mandatory.
                    if (configModel.isBookingNameMandatory() != null) {
                        sharedPref.setIsBookingNameMandatory(configModel.isBookingNameMandatory());
                    } else {
                        sharedPref.setIsBookingNameMandatory(true);
                    }

                    if (configModel.isBookingMobileMandatory() != null) {
                        sharedPref.setIsBookingMobileMandatory(configModel.isBookingMobileMandatory());
                    } else {
                        sharedPref.setIsBookingMobileMandatory(true);
                    }

                    // An empty auto-play type falls back to "AUTO_PLAY_USER_SPECIFIED".
                    if (!TextUtils.isEmpty(configModel.getAutoPlayType())) {
                        sharedPref.setConfigAutoPlayType(configModel.getAutoPlayType());
                    } else {
                        sharedPref.setConfigAutoPlayType("AUTO_PLAY_USER_SPECIFIED");
                    }

                    // The fallback user agent keeps its brace placeholders for release, model,
                    // build and app version as literal text; nothing in this method fills them in.
                    if (!TextUtils.isEmpty(configModel.getUserAgent())) {
                        sharedPref.setConfigUserAgent(configModel.getUserAgent());
                    } else {
                        sharedPref.setConfigUserAgent("Mozilla/5.0 (Linux; Android {release}; {model} {build}) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.6099.43 Mobile Safari/537.36 public(v,{app_version})");
                    }

                    // Booking delete, classified booking, package booking and cash collection each
                    // default to false.
                    if (configModel.getBookingDeleteEnabled() != null) {
                        sharedPref.setBookingDeleteEnabled(configModel.getBookingDeleteEnabled());
                    } else {
                        sharedPref.setBookingDeleteEnabled(false);
                    }

                    if (configModel.getClassifiedBookingEnabled() != null) {
                        sharedPref.setClassifiedBookingEnabled(configModel.getClassifiedBookingEnabled());
                    } else {
                        sharedPref.setClassifiedBookingEnabled(false);
                    }

                    if (configModel.getPackageBookingEnabled() != null) {
                        sharedPref.setPackageBookingEnabled(configModel.getPackageBookingEnabled());
                    } else {
                        sharedPref.setPackageBookingEnabled(false);
                    }

                    if(configModel.getCashCollectedEnabled() != null) {
                        sharedPref.setCashCollectionEnabled(configModel.getCashCollectedEnabled());
                    } else {
                        sharedPref.setCashCollectionEnabled(false);
                    }

                    // A missing provider falls back to a fixed provider string.
                    if(configModel.getAdProvider() != null) {
                        sharedPref.setAdProvider(configModel.getAdProvider());
                    } else {
                        sharedPref.setAdProvider("GOOGLE");
                    }

                    // Both vertical upload flags default to false.
                    if(configModel.getEnableVerticalVideoUpload() != null) {
                        sharedPref.setVerticalVideoUploadEnabled(configModel.getEnableVerticalVideoUpload());
                    } else {
                        sharedPref.setVerticalVideoUploadEnabled(false);
                    }

                    if(configModel.getEnableVerticalStoryUpload() != null) {
                        sharedPref.setVerticalStoryUploadEnabled(configModel.getEnableVerticalStoryUpload());
                    } else {
                        sharedPref.setVerticalStoryUploadEnabled(false);
                    }

                    // Location selection and the additional field for uploads default to true,
                    // unlike the vertical upload flags above.
                    if(configModel.getEnableLocationSelectionForUpload() != null) {
                        sharedPref.setLocationSelectionForUploadEnabled(configModel.getEnableLocationSelectionForUpload());
                    } else {
                        sharedPref.setLocationSelectionForUploadEnabled(true);
                    }

                    if(configModel.getEnableAdditionalFieldForUpload() != null) {
                        sharedPref.setEnableAdditionalFieldForUpload(configModel.getEnableAdditionalFieldForUpload());
                    } else {
                        sharedPref.setEnableAdditionalFieldForUpload(true);
                    }

                    configModel.getInpixConfig();
                    // When the nested plan config is present, its seven plan fields are copied as
                    // returned. Without it, the plan is marked inactive and not cancelled, and its
                    // strings are cleared to "".
                    if(configModel.getInpixConfig() != null) {

                        sharedPref.setIsInpixPlanActive(configModel.getInpixConfig().getPlanActive());
                        sharedPref.setInpixPlanType(configModel.getInpixConfig().getPlanType());
                        sharedPref.setInpixValidityDate(configModel.getInpixConfig().getValidityDate());
                        sharedPref.setInpixDetailUrl(configModel.getInpixConfig().getInpixDetailUrl());
                        sharedPref.setInpixPlanCancelled(configModel.getInpixConfig().isCancelled());
                        sharedPref.setEnableInpixPost(configModel.getInpixConfig().getEnableInpixPost());
                        sharedPref.setShowRewardedAdAlertBox(configModel.getInpixConfig().getShowAlertBox());
                    } else {
                        sharedPref.setIsInpixPlanActive(false);
                        sharedPref.setInpixPlanType("");
                        sharedPref.setInpixValidityDate("");
                        sharedPref.setInpixDetailUrl("");
                        sharedPref.setInpixPlanCancelled(false);
                        sharedPref.setEnableInpixPost(false);
                        sharedPref.setShowRewardedAdAlertBox(false);
                    }

                    // Each payment and order field is checked on its own, so a present config with
                    // a null payment mode still stores "" for that field. All six write "" when
                    // the nested config is missing.
                    if(configModel.getInpixConfig() != null && configModel.getInpixConfig().getInpixPaymentCardId() != null) {
                        sharedPref.setInpixPaymentCardId(configModel.getInpixConfig().getInpixPaymentCardId());
                    } else {
                        sharedPref.setInpixPaymentCardId("");
                    }
                    if(configModel.getInpixConfig() != null && configModel.getInpixConfig().getPaymentMode() != null) {
                        sharedPref.setInpixPaymentMode(configModel.getInpixConfig().getPaymentMode());
                    } else {
                        sharedPref.setInpixPaymentMode("");
                    }
                    if(configModel.getInpixConfig() != null && configModel.getInpixConfig().getSubscriptionId() != null) {
                        sharedPref.setInpixSubscriptionId(configModel.getInpixConfig().getSubscriptionId());
                    } else {
                        sharedPref.setInpixSubscriptionId("");
                    }
                    if(configModel.getInpixConfig() != null && configModel.getInpixConfig().getPaymentSourceInfo() != null) {
                        sharedPref.setInpixPaymentSourceInfo(configModel.getInpixConfig().getPaymentSourceInfo());
                    } else {
                        sharedPref.setInpixPaymentSourceInfo("");
                    }
                    if(configModel.getInpixConfig() != null && configModel.getInpixConfig().getPaymentType() != null) {
                        sharedPref.setInpixPaymentType(configModel.getInpixConfig().getPaymentType());
                    } else {
                        sharedPref.setInpixPaymentType("");
                    }
                    if(configModel.getInpixConfig() != null && configModel.getInpixConfig().getOrderId() != null) {
                        sharedPref.setInpixOrderId(configModel.getInpixConfig().getOrderId());
                    } else {
                        sharedPref.setInpixOrderId("");
                    }

                    // Without a banner block only the show flag is cleared; the banner text stored
                    // from an earlier response stays.
                    if(configModel.getVIPPackageBanner() != null) {
                        sharedPref.setShowVipPackageBanner(configModel.getVIPPackageBanner().getShowVIPBanner());
                        sharedPref.setVipPackageProfileBannerText(configModel.getVIPPackageBanner().getBannerText());
                    } else {
                        sharedPref.setShowVipPackageBanner(false);
                    }

                    // Without package info only the active flag is cleared. Plan type, purchase
                    // date, booking id and validity keep their earlier values.
                    if(configModel.getVipPackageInfo() != null) {
                        sharedPref.setIsVipPackagePlanActive(configModel.getVipPackageInfo().getPlanActive());
                        sharedPref.setVipPackagePlanType(configModel.getVipPackageInfo().getPlanType());
                        sharedPref.setVipPackagePurchasedOn(configModel.getVipPackageInfo().getPurchasedOn());
                        sharedPref.setVipPackageBookingId(configModel.getVipPackageInfo().getBookingId());
                        sharedPref.setVipPackageValidityDate(configModel.getVipPackageInfo().getValidityDate());
                    } else {
                        sharedPref.setIsVipPackagePlanActive(false);
                    }

                    // The home rewarded-ad config is stored as JSON before refreshMainHeader is
                    // posted, so the scheduled load reads the new value. A missing config clears
                    // it without scheduling anything.
                    if (configModel.getHomeRewardedDfp() != null) {
                        sharedPref.setConfigRewardedDfpHome(AdFrequencyConfig.toJson(configModel.getHomeRewardedDfp()));
                        // Looper.getMainLooper() targets the main thread, whichever thread runs
                        // this method.
                        Handler handlerMain = new Handler(Looper.getMainLooper());
                        handlerMain.post(ConfigFetchTask::refreshMainHeader);
                    } else {
                        sharedPref.setConfigRewardedDfpHome(null);
                    }
                }
            }

        } catch (Exception e) {
            // Any exception from the request or from a field write ends processing here. Fields
            // already written stay, and configFetched keeps the value it had.
            AppLogger.logException(e);
        }
        return null;
    }
}
