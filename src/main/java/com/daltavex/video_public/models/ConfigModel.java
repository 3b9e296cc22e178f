/*
 * Holds the app's remote configuration as Gson fills it from one JSON object: each instance field
 * is bound to the key named in its @SerializedName, and each getter returns that field exactly as
 * stored, with no defaults, conversion or range checks. Every instance field has a wrapper or
 * object type, so a key missing from the JSON leaves its field null and its getter returns null.
 * The one exception is imageHostNames, which starts as an empty list. Callers must test for null
 * before unboxing, since unboxing a null Boolean, Integer, Long or Float throws
 * NullPointerException. Values change only through deserialization, the single setter, or direct
 * writes to the package-private fields.
 */
package com.daltavex.video_public.models;

import com.google.gson.annotations.SerializedName;
import com.daltavex.video_public.networks.models.BottomBarAdConfig;
import com.daltavex.video_public.networks.models.overlay.InpixConfig;
import com.daltavex.video_public.networks.models.overlay.OverlayData;
import com.daltavex.video_public.networks.models.overlay.VIPPackageBanner;
import com.daltavex.video_public.networks.models.overlay.VIPPackageInfo;
import datadog.DatadogConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * The only constructor is the implicit no-argument one, so Gson can build an instance through it
 * and field initializers run before JSON values are written over them; a key Gson finds in the
 * JSON with no matching field is ignored.
 */
public class ConfigModel {
    private static final String TAG = "ConfigModel";

    /***************** Ads Related Configs start ************************/

    @SerializedName("disable_ad_selection_option")
    private Boolean disableAdSelectionOption;

    /**
     * Filled from a nested JSON object; InterstitialAdConfig is not imported, so it resolves to a
     * type in this same models package, unlike BottomBarAdConfig below.
     */
    @SerializedName("interstitial_dfp")
    private InterstitialAdConfig interstitialDfp;

    /**
     * BottomBarAdConfig comes from the networks.models package; it is a different value from the
     * bottom_bar_slot list further down, and the two are read through separate getters.
     */
    @SerializedName("bottom_bar_dfp")
    private BottomBarAdConfig bottomBarDfp;

    /**
     * Read through startNativeVideoAdsMuted(), a getter with no get or is prefix, near the end of
     * the class.
     */
    @SerializedName("start_native_video_ads_muted")
    private Boolean startNativeVideoAdsMuted;

    /**
     * Kept as a raw Integer; nothing in this class turns it into a width-to-height value, so any
     * mapping from number to ratio lives with the caller.
     */
    @SerializedName("native_ads_media_aspect_ratio")
    private Integer nativeAdsMediaAspectRatio;

    /**
     * The key rewarded_dfp lands in homeRewardedDfp and is read by getHomeRewardedDfp, while
     * getRewardedDfp reads the separate key rewarded_dfp_inpix; keep the two apart when tracing
     * rewarded ads.
     */
    @SerializedName("rewarded_dfp")
    private AdFrequencyConfig homeRewardedDfp;

    /**
     * Null when the key is absent, unlike imageHostNames, and the getter hands back this same list
     * object, so a caller that changes it changes the config for every other reader.
     */
    @SerializedName("ad_slots_dfp")
    private List<DfpAdSlot> dfpAdSlots;

    /**
     * Bound to bottom_bar_slot; a list of slot entries, separate from the single bottomBarDfp
     * config object above.
     */
    @SerializedName("bottom_bar_slot")
    private List<CustomAdSlotDfp> bottomBarSlot;

    /**
     * The key bottom_bar_fetch_range is stored under the name customAdsFetchRange and read by
     * getCustomAdsFetchRange, so search by the key string, not the field name, when following the
     * server value.
     */
    @SerializedName("bottom_bar_fetch_range")
    private Integer customAdsFetchRange;

    /**
     * This key and full_page_ads_position_delay below are independent Integers; nothing here ties
     * the fetch range to the delay or checks either for zero or negatives.
     */
    @SerializedName("full_page_ads_fetch_range")
    private Integer fullPageAdsFetchRange;

    @SerializedName("full_page_ads_position_delay")
    private Integer fullPageAdsPositionDelay;

    /**
     * This flag, the position and the time that follow are three separate keys; any one can be
     * present while the others stay null.
     */
    @SerializedName("show_discover_new_pugmark")
    private Boolean showDiscoverNewPugmark;

    @SerializedName("show_discover_pugmark_position")
    private Integer showDiscoverPugmarkPosition;

    /**
     * Long rather than Integer, so it holds values past the int range; no unit is applied or
     * converted here.
     */
    @SerializedName("show_discover_pugmark_time")
    private Long showDiscoverPugmarkTime;

    /**
     * Returned as the raw String; an empty string and an absent key are distinct here, empty
     * versus null.
     */
    @SerializedName("segment_reset_id")
    private String segmentResetId;

    /**
     * Both height percents come from the _v2 keys; nothing checks that the min is not greater than
     * the max, or that either lies in any range.
     */
    @SerializedName("card_min_height_percent_v2")
    private Float cardMinHeightPercent;

    @SerializedName("card_max_height_percent_v2")
    private Float cardMaxHeightPercent;

    @SerializedName("auto_fit_title")
    private Boolean autoFitTitle;

    /**
     * Bound to rewarded_dfp_inpix, not to rewarded_dfp; see homeRewardedDfp above.
     */
    @SerializedName("rewarded_dfp_inpix")
    private AdUnitInfo rewardedDfp;

    /**
     * Has no private modifier, so classes in this package can read or replace it directly without
     * going through getInpixConfig.
     */
    @SerializedName("inpix_config")
    InpixConfig inpixConfig;

    /**
     * Nested overlay object from the networks overlay package; null when absent, and the getter
     * returns it unchanged.
     */
    @SerializedName("overlay_data")
    private OverlayData overlayData;

    @SerializedName("bottom_bar_native_template_height")
    private Integer bottomBarNativeTemplateHeight;

    /**
     * Free-form String; this class defines no set of accepted provider values, so comparing or
     * parsing it is left to callers.
     */
    @SerializedName("ad_provider")
    private String adProvider;

    @SerializedName("enable_no_fill_error_event")
    private Boolean enableNoFillErrorEvent;

    /***************** Ads Related Configs ends ************************/

    @SerializedName("coverage_report_enabled")
    private Boolean coverageReportEnabled;

    /**
     * Each report flag here and in the next lines is an independent Boolean with its own
     * is-getter; none implies another.
     */
    @SerializedName("download_report_enabled")
    private Boolean downloadReportEnabled;

    @SerializedName("performance_report_enabled")
    private Boolean performanceReportEnabled;

    @SerializedName("verified_report_enabled")
    private Boolean verifiedReportEnabled;

    @SerializedName("location_coverage_enabled")
    private Boolean locationCoverageEnabled;

    /**
     * Returned as given; no trimming or default tag is applied.
     */
    @SerializedName("chat_tag")
    private String chatTag;

    @SerializedName("show_author_names")
    private Boolean showAuthorNames;

    @SerializedName("share_message")
    private String shareMessage;

    /**
     * Only the crf value and the max resolution are numeric; the bitrate, min, max and buffer-size
     * keys that follow are Strings, so callers receive the text exactly as sent and must parse or
     * pass it on themselves.
     */
    @SerializedName("compression_crf")
    private Integer compressionCrf;

    @SerializedName("compression_bitrate")
    private String compressionBitrate;

    @SerializedName("compression_min_bitrate")
    private String compressionMinBitrate;

    @SerializedName("compression_max_bitrate")
    private String compressionMaxBitrate;

    @SerializedName("compression_buffer_size")
    private String compressionBufferSize;

    @SerializedName("compression_max_resolution")
    private Integer compressionMaxResolution;

    @SerializedName("default_front_cam")
    private Boolean defaultFrontCam;

    /**
     * The back and front values are separate Floats; the front one is read through
     * getRecordingFrontHwratio, whose word order differs from the field name.
     */
    @SerializedName("recording_hwratio")
    private Float recordingHwratio;

    @SerializedName("recording_hwratio_front")
    private Float recordingHwratioFront;

    /**
     * Integer handed back as is; nothing here computes or checks it.
     */
    @SerializedName("device_hash")
    private Integer deviceHash;

    @SerializedName("device_group")
    private String deviceGroup;

    @SerializedName("register_location_version")
    private Integer registerLocationVersion;

    /**
     * Returned as an Integer with no unit conversion; a null here means the key was absent.
     */
    @SerializedName("gcm_ttl_duration")
    private Integer gcmTtlDuration;

    /**
     * The JSON key is spelled allow_live_steam and must stay equal to the key in the payload,
     * because Gson matches key strings exactly; changing it leaves allowIvsLiveStream null.
     */
    @SerializedName("allow_live_steam")
    private Boolean allowIvsLiveStream;

    /**
     * The getter isPremiumUser() shares this field's name, which Java allows because fields and
     * methods live in separate namespaces.
     */
    @SerializedName("is_premium_user")
    private Boolean isPremiumUser;

    @SerializedName("allow_multiple_login")
    private Boolean allowMultipleLogin;

    @SerializedName("enable_pip_mode")
    private Boolean enablePipMode;

    /**
     * Package-private like several fields below, so same-package code can read and write it
     * without the getter.
     */
    @SerializedName("enabled_public_inshorts_header")
    Boolean enabledPublicInshortsHeader;

    /**
     * Major and minor versions are two separate keys; this class never combines or compares them.
     */
    @SerializedName("major_app_version")
    private Integer majorAppVersion;

    @SerializedName("minor_app_version")
    private Integer minorAppVersion;

    /**
     * The server key carries a _v3 suffix, so for example {"feed_type_v3": 3} makes getFeedType()
     * return 3, while a payload that sends only feed_type leaves it null.
     */
    @SerializedName("feed_type_v3")
    private Integer feedType;

    /**
     * The bias distance and the restriction distance are separate Integers; the key names the unit
     * as km, and no conversion is done here.
     */
    @SerializedName("location_bias_distance_km")
    private Integer locationBiasDistanceKm;

    @SerializedName("location_restriction_distance_km")
    private Integer locationRestrictionDistanceKm;

    /**
     * Plain Integer selector with no named choices in this class; callers decide what each number
     * selects.
     */
    @SerializedName("location_selector_service")
    private Integer locationSelectorService;

    @SerializedName("force_location_permission")
    private Boolean forceLocationPermission;

    @SerializedName("force_manual_location")
    private Boolean forceManualLocation;

    @SerializedName("post_target_enabled")
    private Boolean postTargetEnabled;


    /**
     * The key names seconds; min and max arrive as separate keys, and nothing checks that min does
     * not exceed max, so for example min 30 and max 10 are both kept as sent.
     */
    @SerializedName("min_recording_time_seconds")
    private Integer minRecordingTime;

    @SerializedName("max_recording_time_seconds")
    private Integer maxRecordingTime;

    /**
     * Read through isAdsEnabled, not a getter named after enableAds.
     */
    @SerializedName("enable_ads")
    private Boolean enableAds;

    @SerializedName("enable_hw_acc_hack")
    private Boolean enableHwAccHack;

    @SerializedName("enable_device_analytics")
    private Boolean enableDeviceAnalytics;

    @SerializedName("ask_contact_permission")
    private Boolean askContactPermission;

    /**
     * Package-private and read through getShowInshortsIcon.
     */
    @SerializedName("show_inshorts_icon")
    Boolean showInshortsIcon;

    @SerializedName("verify_phone_number")
    private Boolean verifyPhoneNumber;

    @SerializedName("force_phone_number")
    private Boolean forcePhoneNumber;

    @SerializedName("user_leave_enabled")
    private Boolean userLeaveEnabled;

    /**
     * The field is named isSummaryEnabled and its getter has the same name; the min, max and
     * max-lines keys below stay set even when this flag is false or null.
     */
    @SerializedName("summary_enabled")
    private Boolean isSummaryEnabled;

    @SerializedName("summary_min_limit")
    private Integer summaryMinLimit;

    @SerializedName("summary_max_limit")
    private Integer summaryMaxLimit;

    @SerializedName("summary_max_lines")
    private Integer summaryMaxLines;

    @SerializedName("enable_delete_card")
    private Boolean enableDeleteCard;

    @SerializedName("inshorts_logo_enabled")
    private Boolean inshortsLogoEnabled;

    /**
     * Stored as isForceLogin and read by isForceLogin(); a null here must be handled before
     * treating it as true or false.
     */
    @SerializedName("force_login")
    private Boolean isForceLogin;


    /**
     * The min and max timespent are Longs with no check that min is below max and no unit
     * conversion.
     */
    @SerializedName("analytics_min_timespent")
    private Long analyticsMinTimespent;

    @SerializedName("analytics_max_timespent")
    private Long analyticsMaxTimespent;

    /**
     * Four min/max caption pairs follow (poll option, poll, plain and text card); each value is
     * its own key, and no pair is checked for order or sign.
     */
    @SerializedName("min_poll_option_caption_limit")
    private Integer minPollOptionCaptionLimit;

    @SerializedName("max_poll_option_caption_limit")
    private Integer maxPollOptionCaptionLimit;


    @SerializedName("min_poll_caption_limit")
    private Integer minPollCaptionLimit;

    @SerializedName("max_poll_caption_limit")
    private Integer maxPollCaptionLimit;

    @SerializedName("min_caption_limit")
    private Integer minCaptionLimit;

    @SerializedName("max_caption_limit")
    private Integer maxCaptionLimit;

    @SerializedName("text_card_min_caption_limit")
    private Integer textCardMinCaptionLimit;

    @SerializedName("text_card_max_caption_limit")
    private Integer textCardMaxCaptionLimit;

    /**
     * The width and height crop limits are independent; either may be null while the other is set.
     */
    @SerializedName("video_width_crop_limit")
    private Integer videoWidthCropLimit;

    @SerializedName("video_height_crop_limit")
    private Integer videoHeightCropLimit;

    @SerializedName("enable_discover_tab")
    private Boolean enableDiscoverTab;

    @SerializedName("enable_mobile_side_compression")
    private Boolean enableMobileSideCompression;

    /**
     * The key enable_text_comments fills the field isCommentEnabled, which is read by
     * isCommentEnabled().
     */
    @SerializedName("enable_text_comments")
    private Boolean isCommentEnabled;

    @SerializedName("enable_screenshots")
    private Boolean enableScreenshots;

    @SerializedName("enable_liked_list")
    private Boolean enableLikedList;


    /**
     * Bound to the _v3 key only; the URL text is returned without validation.
     */
    @SerializedName("web_notification_url_v3")
    private String webNotificationUrl;

    @SerializedName("profile_pop_url")
    private String profilePopUrl;

    @SerializedName("app_open_pop_url")
    private String appOpenPopUrl;

    @SerializedName("faq_url")
    private String faqUrl;

    /**
     * Integer with no unit applied here; the related profile pop URL above is a separate key.
     */
    @SerializedName("profile_pop_time")
    private Integer profilePopTime;

    @SerializedName("video_upload_enabled")
    private Boolean videoUploadEnabled;

    @SerializedName("document_upload_enabled")
    private Boolean documentUploadEnabled;

    /**
     * The key enable_image_to_video fills enableImage2Video, read by getEnableImage2VideoFeature;
     * the duration below is a separate key with its own null case.
     */
    @SerializedName("enable_image_to_video")
    private Boolean enableImage2Video;

    @SerializedName("image_to_video_duration")
    private Integer imageToVideoDuration;

    /**
     * Both pinned-comment fields are package-private; the fetch time is stored as
     * pinnedCommentFetchtime and read by getPinnedCommentFetchingTime.
     */
    @SerializedName("pinned_comment_length_proportion")
    Integer pinnedCommentLengthProportion;

    @SerializedName("pinned_comment_fetch_time")
    Integer pinnedCommentFetchtime;

    @SerializedName("enable_post_rejection_dialog")
    private Boolean enablePostRejectionDialog;

    @SerializedName("show_confirm_post_alert")
    private Boolean showConfirmPostAlert;

    @SerializedName("gallery_upload_enabled")
    private Boolean galleryUploadEnabled;

    /**
     * Integer count taken as sent; zero or negative values are not filtered here.
     */
    @SerializedName("gallery_selection_days")
    private Integer gallerySelectionDays;

    @SerializedName("enable_bgm_feature")
    private Boolean enableBgmFeature;

    @SerializedName("enable_additional_field_for_upload")
    Boolean enableAdditionalFieldForUpload;

    @SerializedName("enable_location_for_upload")
    Boolean enableLocationSelectionForUpload;

    @SerializedName("add_source_link")
    Boolean addSourceLInk;

    @SerializedName("add_media_link")
    Boolean addMediaLink;

    @SerializedName("classified_booking_enabled")
    Boolean classifiedBookingEnabled;

    /**
     * Read through isMixpanelEnabled; the finer event flags below are separate keys and are not
     * gated by this one here.
     */
    @SerializedName("enable_mixpanel")
    private Boolean enableMixpanel;

    @SerializedName("enable_new_design")
    private Boolean enableNewDesign;


    /**
     * The field and getter isEnableAdditonalEvents keep the spelling Additonal, and callers must
     * match it.
     */
    @SerializedName("enable_additional_events")
    private Boolean enableAdditonalEvents;

    @SerializedName("enable_mixpanel_screen_event")
    private Boolean enableMixpanelScreenEvent;

    @SerializedName("enable_mixpanel_custom_card_custom_event")
    private Boolean enableMixpanelCustomCardCustomEvent;

    /**
     * Keys in this group mix upper and lower case, such as enable_videoDelay_event_batch; Gson
     * matches them case-sensitively, so the exact casing must be kept.
     */
    @SerializedName("enable_videoDelay_event_batch")
    private Boolean enableVideoDelayEventBatchInMixPanel;

    @SerializedName("enable_Notification_event_batch")
    private Boolean enableNotificationEventBatchInMixPanel;

    @SerializedName("enable_card_event_batch")
    private Boolean enableCardEventBatchInMixPanel;

    @SerializedName("package_booking_enabled")
    Boolean packageBookingEnabled;

    @SerializedName("booking_delete_enabled")
    Boolean bookingDeleteEnabled;

    @SerializedName("promo_warning_enabled")
    Boolean promoWarningEnabled;

    /**
     * The key poll_notification_disabled maps to pollingDisabled, so true means disabled; read it
     * with that inverted sense.
     */
    @SerializedName("poll_notification_disabled")
    private Boolean pollingDisabled;

    @SerializedName("enable_text_post_creation")
    private Boolean enableTextPostCreation;

    /**
     * The URL and the message that follows are separate keys; either can be null while upload
     * stays enabled or disabled.
     */
    @SerializedName("video_upload_disabled_url")
    private String videoUploadDisabledUrl;

    @SerializedName("video_upload_disabled_message")
    private String videoUploadDisabledMessage;

    @SerializedName("enable_unfocused_overlay")
    private Boolean enableUnfocusedOverlay;

    @SerializedName("enable_image_card")
    Boolean enableImageCard;

    /**
     * Package-private String; no list of allowed auto-play values exists in this class.
     */
    @SerializedName("auto_play_type")
    String autoPlayType;

    @SerializedName("create_poll_enabled")
    private Boolean createPollEnabled;

    @SerializedName("enable_messenger")
    private Boolean enableMessenger;

    /**
     * Raw Integer; nothing caps it or treats zero specially here.
     */
    @SerializedName("max_notifications_count")
    private Integer maxNotificationsCount;

    @SerializedName("reply_enabled")
    private Boolean replyEnabled;

    @SerializedName("create_ad_booking_enabled")
    private Boolean createAdBookingEnabled;

    @SerializedName("ad_booking_enabled")
    private Boolean adBookingEnabled;

    @SerializedName("check_booking_amount")
    Boolean checkBookingAmount;

    @SerializedName("enable_persistent_notification")
    private Boolean enablePersistentNotification;

    /**
     * Long value passed through unchanged; any comparison with stored times is done by callers.
     */
    @SerializedName("privacy_policy_update_time")
    private Long privacyPolicyUpdateTime;

    @SerializedName("booking_header_enabled")
    Boolean bookingHeaderEnabled;

    @SerializedName("fullscreen_post_enabled")
    Boolean fullscreenPostEnabled;

    /**
     * Bound to the _v2 key and read through shouldAskPostType.
     */
    @SerializedName("ask_post_type_v2")
    private Boolean askPostType;

    @SerializedName("ask_breaking_news")
    private Boolean askBreakingNews;

    @SerializedName("ask_interview_news")
    private Boolean askInterviewNews;

    /**
     * DatadogConfig comes from the datadog package and is deserialized as a nested object; null
     * when the key is absent.
     */
    @SerializedName("datadog_config")
    private DatadogConfig datadogConfig;

    /**
     * The key splash_screen_logos_enabled fills showDefaultSplashScreen, which is read by the
     * method showDefaultSplashScreen() of the same name.
     */
    @SerializedName("splash_screen_logos_enabled")
    Boolean showDefaultSplashScreen;

    @SerializedName("splash_screen_display_position")
    Float splashScreenDisplayPosition;

    @SerializedName("splash_screen_display_type")
    Integer splashScreenDisplayType;

    /**
     * The key splash_screen_background is stored as splashScreenImageUrl and returned as raw text.
     */
    @SerializedName("splash_screen_background")
    String splashScreenImageUrl;

    @SerializedName("splash_screen_time")
    Long splashScreenTime;

    @SerializedName("cash_collected_enabled")
    Boolean cashCollectedEnabled;

    /**
     * The key enable_external_links fills configEnableExternalLinks, read by
     * getConfigEnableExternalLinks.
     */
    @SerializedName("enable_external_links")
    private Boolean configEnableExternalLinks;

    @SerializedName("rate_monitor_enabled")
    Boolean rateMonitorEnabled;

    /**
     * The four initial_live_streaming_* keys fill initWidth, initHeight, initBitRate and
     * initFrameRate; width and height are Floats while bit rate and frame rate are Integers.
     */
    @SerializedName("initial_live_streaming_width")
    Float initWidth;

    @SerializedName("initial_live_streaming_height")
    Float initHeight;

    @SerializedName("initial_live_streaming_bit_rate")
    Integer initBitRate;

    @SerializedName("initial_live_streaming_frame_rate")
    Integer initFrameRate;

    @SerializedName("enable_discover_feed")
    private Boolean enableDiscoverFeed;

    /**
     * Starts as an empty ArrayList, so when the key is absent getImageHostNames returns an empty
     * list rather than null; the getter returns this same list object.
     */
    @SerializedName("image_host_names")
    private List<String> imageHostNames = new ArrayList<>();

    /**
     * The key names the interval in days; it and the pop-up count below are unrelated keys with
     * separate null cases.
     */
    @SerializedName("ratings_pop_up_interval_days")
    private Integer ratingsPopUpInterval;

    @SerializedName("ratings_pop_up_count")
    private Integer ratingsPopUpCount;

    @SerializedName("ad_skip_enabled")
    Boolean adSkipEnabled;

    /**
     * The VIP info and banner are package-private nested objects; their getters differ in case,
     * getVipPackageInfo versus getVIPPackageBanner.
     */
    @SerializedName("vip_package_info")
    VIPPackageInfo vipPackageInfo;

    @SerializedName("vip_package_banner")
    VIPPackageBanner vipPackageBanner;

    /**
     * The key override_user_agent fills userAgent; a null means no override value was sent.
     */
    @SerializedName("override_user_agent")
    private String userAgent;

    @SerializedName("booking_name_mandatory")
    Boolean bookingNameMandatory;

    @SerializedName("booking_mobile_mandatory")
    Boolean bookingMobileMandatory;

    @SerializedName("enable_release_order")
    private Boolean enableReleaseOrder;

    @SerializedName("enable_plus_tab")
    private Boolean enablePlusTab;

    @SerializedName("chat_enabled")
    private Boolean chatEnabled;

    @SerializedName("enable_vertical_upload")
    Boolean enableVerticalVideoUpload;

    @SerializedName("enable_vertical_story_upload")
    Boolean enableVerticalStoryUpload;

    @SerializedName("enable_auto_next_video_settings")
    private Boolean enableAutoNextVideoSettings;

    @SerializedName("enable_event_date_option")
    private Boolean enableEventDateOption;

    /**
     * Null when the key is absent, and the getter returns this same list object without copying.
     */
    @SerializedName("settings_menu_items")
    private List<SettingsMenuItem> settingsMenuItems;

    /**
     * The key onboarding_language_first_enabled fills onboardingLanguageFirst, read by
     * getOnboardingLanguageFirst.
     */
    @SerializedName("onboarding_language_first_enabled")
    Boolean onboardingLanguageFirst;

    /***************** Config Getters start ************************/

    public Boolean getFullscreenPostEnabled() {
        return fullscreenPostEnabled;
    }

    public InpixConfig getInpixConfig() {
        return inpixConfig;
    }

    public Boolean getRateMonitorEnabled() {
        return rateMonitorEnabled;
    }

    public Boolean getConfigEnableExternalLinks() {
        return configEnableExternalLinks;
    }

    public Float getInitWidth() {
        return initWidth;
    }

    public Float getInitHeight() {
        return initHeight;
    }

    public Integer getInitBitRate() {
        return initBitRate;
    }

    public Integer getInitFrameRate() {
        return initFrameRate;
    }

    public Boolean isBookingHeaderEnabled() {
        return bookingHeaderEnabled;
    }

    public Boolean getCashCollectedEnabled() {
        return cashCollectedEnabled;
    }

    public Boolean isVideoUploadEnabled() {
        return videoUploadEnabled;
    }

    public Boolean isUnfocusedOverlayEnabled() {
        return enableUnfocusedOverlay;
    }

    public Boolean isDocumentUploadEnabled() {
        return documentUploadEnabled;
    }

    public String getVideoUploadDisabledMessage() {
        return videoUploadDisabledMessage;
    }

    public Boolean isNewDesignEnabled() {
        return enableNewDesign;
    }

    public Boolean isEnableAdditonalEvents() {
        return enableAdditonalEvents;
    }


    public Boolean isEnableMixpanelScreenEvent() {
        return enableMixpanelScreenEvent;
    }

    public Boolean isEnableMixpanelCustomCardCustomEvent() {
        return enableMixpanelCustomCardCustomEvent;
    }

    public Boolean isEnableVideoDelayEventBatchInMixPanel() {
        return enableVideoDelayEventBatchInMixPanel;
    }

    public Boolean isEnableNotificationEventBatchInMixPanel() {
        return enableNotificationEventBatchInMixPanel;
    }

    public Boolean isEnableCardEventBatchInMixPanel() {
        return enableCardEventBatchInMixPanel;
    }

    public String getVideoUploadDisabledUrl() {
        return videoUploadDisabledUrl;
    }


    public Boolean getPollingDisabled() {
        return pollingDisabled;
    }

    public Boolean getVerifyPhoneNumber() {
        return verifyPhoneNumber;
    }

    public Boolean getForcePhoneNumber() {
        return forcePhoneNumber;
    }

    public Boolean isPostTargetEnabled() {
        return postTargetEnabled;
    }

    public Integer getMajorAppVersion() {
        return majorAppVersion;
    }

    public Integer getMinorAppVersion() {
        return minorAppVersion;
    }

    public Float getRecordingHwratio() {
        return recordingHwratio;
    }

    public Float getRecordingFrontHwratio() {
        return recordingHwratioFront;
    }

    public Integer getDeviceHash() {
        return deviceHash;
    }

    public String getDeviceGroup() {
        return deviceGroup;
    }

    public Integer getRegisterLocationVersion() {
        return registerLocationVersion;
    }

    public Boolean isAllowIvsLiveStream() {
        return allowIvsLiveStream;
    }

    public Boolean getAllowMultipleLogin() {
        return allowMultipleLogin;
    }

    public Integer getGcmTtlDuration() {
        return gcmTtlDuration;
    }

    public Boolean isPerformanceReportEnabled() {
        return performanceReportEnabled;
    }

    public Boolean isVerifiedReportEnabled() {
        return verifiedReportEnabled;
    }

    public Boolean isDownloadReportEnabled() {
        return downloadReportEnabled;
    }

    public Boolean isCoverageReportEnabled() {
        return coverageReportEnabled;
    }

    /**
     * Shares its name with the field it returns; it returns the splash_screen_logos_enabled value.
     */
    public Boolean showDefaultSplashScreen() {
        return showDefaultSplashScreen;
    }

    public Float getSplashScreenDisplayPosition() {
        return splashScreenDisplayPosition;
    }

    public Integer getSplashScreenDisplayType() {
        return splashScreenDisplayType;
    }

    public String getSplashScreenImageUrl() {
        return splashScreenImageUrl;
    }

    public Long getSplashScreenTime() {
        return splashScreenTime;
    }

    public Integer getFeedType() {
        return feedType;
    }

    public Integer getImageToVideoDuration() {
        return imageToVideoDuration;
    }

    /**
     * Returns enableImage2Video; the name differs from both the field and the key
     * enable_image_to_video.
     */
    public Boolean getEnableImage2VideoFeature() {
        return enableImage2Video;
    }

    public Boolean getClassifiedBookingEnabled() {
        return classifiedBookingEnabled;
    }

    public String getChatTag() {
        return chatTag;
    }

    public Boolean getEnabledPublicInshortsHeader() {
        return enabledPublicInshortsHeader;
    }

    public Integer getLocationBiasDistanceKm() {
        return locationBiasDistanceKm;
    }

    public Integer getLocationRestrictionDistanceKm() {
        return locationRestrictionDistanceKm;
    }


    public String getShareMessage() {
        return shareMessage;
    }

    public Boolean getDefaultFrontCam() {
        return defaultFrontCam;
    }

    public Boolean getForceLocationPermission() {
        return forceLocationPermission;
    }

    public Boolean getForceManualLocation() {
        return forceManualLocation;
    }

    public String getAutoPlayType() {
        return autoPlayType;
    }

    public Integer getMinRecordingTime() {
        return minRecordingTime;
    }

    public Integer getLocationSelectorService() {
        return locationSelectorService;
    }

    public Integer getMaxRecordingTime() {
        return maxRecordingTime;
    }

    public Boolean isPostRejectionDialogEnabled() {
        return enablePostRejectionDialog;
    }

    public Boolean getShowDiscoverNewPugmark() {
        return showDiscoverNewPugmark;
    }

    public Integer getShowDiscoverPugmarkPosition() {
        return showDiscoverPugmarkPosition;
    }

    public Long getShowDiscoverPugmarkTime() {
        return showDiscoverPugmarkTime;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public Boolean getAddMediaLink() {
        return addMediaLink;
    }

    public Boolean getAddSourceLInk() {
        return addSourceLInk;
    }

    public Boolean getEnableHwAccHack() {
        return enableHwAccHack;
    }

    public Boolean getEnableDeviceAnalytics() {
        return enableDeviceAnalytics;
    }

    public Boolean getEnableAdditionalFieldForUpload() {
        return enableAdditionalFieldForUpload;
    }

    public Boolean getEnableLocationSelectionForUpload() {
        return enableLocationSelectionForUpload;
    }

    public Float getCardMinHeightPercent() {
        return cardMinHeightPercent;
    }

    public Float getCardMaxHeightPercent() {
        return cardMaxHeightPercent;
    }

    public Boolean isMixpanelEnabled() {
        return enableMixpanel;
    }

    public Boolean getPackageBookingEnabled() {
        return packageBookingEnabled;
    }

    public Boolean shouldAskContactPermission() {
        return askContactPermission;
    }

    public Boolean isInshortsLogoEnabled() {
        return inshortsLogoEnabled;
    }

    public Boolean getCheckBookingAmount() {
        return checkBookingAmount;
    }

    public Boolean isForceLogin() {
        return isForceLogin;
    }

    public Boolean isSummaryEnabled() {
        return isSummaryEnabled;
    }

    public Integer getSummaryMaxLimit() {
        return summaryMaxLimit;
    }

    public Integer getSummaryMaxLines() {
        return summaryMaxLines;
    }

    public Integer getSummaryMinLimit() {
        return summaryMinLimit;
    }

    public Boolean getEnablePipMode() {
        return enablePipMode;
    }

    public Long getAnalyticsMinTimespent() {
        return analyticsMinTimespent;
    }

    public Long getAnalyticsMaxTimespent() {
        return analyticsMaxTimespent;
    }

    public Integer getMaxPollOptionCaptionLimit() {
        return maxPollOptionCaptionLimit;
    }

    public Integer getMinPollOptionCaptionLimit() {
        return minPollOptionCaptionLimit;
    }

    public Integer getMaxPollCaptionLimit() {
        return maxPollCaptionLimit;
    }

    public Integer getMinPollCaptionLimit() {
        return minPollCaptionLimit;
    }

    public Integer getMaxCaptionLimit() {
        return maxCaptionLimit;
    }

    public Integer getMinCaptionLimit() {
        return minCaptionLimit;
    }

    public Integer getTextCardMinCaptionLimit() {
        return textCardMinCaptionLimit;
    }

    public Integer getTextCardMaxCaptionLimit() {
        return textCardMaxCaptionLimit;
    }

    public Integer getVideoWidthCropLimit() {
        return videoWidthCropLimit;
    }

    public Integer getVideoHeightCropLimit() {
        return videoHeightCropLimit;
    }

    public Boolean getEnableDiscoverTab() {
        return enableDiscoverTab;
    }

    public Boolean isCommentEnabled() {
        return isCommentEnabled;
    }

    public Boolean getEnableMobileSideCompression() {
        return enableMobileSideCompression;
    }

    public Boolean getEnableScreenshots() {
        return enableScreenshots;
    }

    public Boolean getEnableLikedList() {
        return enableLikedList;
    }

    public String getWebNotificationUrl() {
        return webNotificationUrl;
    }

    public String getProfilePopUrl() {
        return profilePopUrl;
    }

    public String getAppOpenPopUrl() {
        return appOpenPopUrl;
    }

    public String getFaqUrl() {
        return faqUrl;
    }

    public Integer getProfilePopTime() {
        return profilePopTime;
    }

    public Integer getCompressionCrf() {
        return compressionCrf;
    }

    public String getCompressionBitrate() {
        return compressionBitrate;
    }

    public String getCompressionMinBitrate() {
        return compressionMinBitrate;
    }

    public String getCompressionMaxBitrate() {
        return compressionMaxBitrate;
    }

    public String getCompressionBufferSize() {
        return compressionBufferSize;
    }

    public Integer getCompressionMaxResolution() {
        return compressionMaxResolution;
    }

    public Integer getRatingsPopUpInterval() {
        return ratingsPopUpInterval;
    }

    public Integer getRatingsPopUpCount() {
        return ratingsPopUpCount;
    }

    public Boolean isEnableDiscoverFeed() {
        return enableDiscoverFeed;
    }

    public Boolean getEnableTextPostCreation() {
        return enableTextPostCreation;
    }

    /**
     * Returns the reply_enabled value under a getter name that adds the word Feature.
     */
    public Boolean getReplyFeatureEnabled() {
        return replyEnabled;
    }

    /**
     * Never null unless the JSON itself sets the key; an absent key leaves the empty initial list.
     */
    public List<String> getImageHostNames() {
        return imageHostNames;
    }

    public Integer getPinnedCommentLengthProportion() {
        return pinnedCommentLengthProportion;
    }

    /**
     * Reads pinnedCommentFetchtime; the getter spells the word as FetchingTime.
     */
    public Integer getPinnedCommentFetchingTime() {
        return pinnedCommentFetchtime;
    }

    public Boolean isBookingNameMandatory() {
        return bookingNameMandatory;
    }

    public Boolean isBookingMobileMandatory() {
        return bookingMobileMandatory;
    }

    public DatadogConfig getDatadogConfig() {
        return datadogConfig;
    }

    public VIPPackageBanner getVIPPackageBanner() {
        return vipPackageBanner;
    }

    public Boolean getShowInshortsIcon() {
        return showInshortsIcon;
    }

    public Boolean getDisableAdSelectionOption() {
        return disableAdSelectionOption;
    }

    /**
     * The only setter in the class; every other field changes only through deserialization or
     * direct package access, so a value set here replaces what came from the JSON for all holders
     * of this instance.
     */
    public void setDisableAdSelectionOption(Boolean disableAdSelectionOption) {
        this.disableAdSelectionOption = disableAdSelectionOption;
    }

    public InterstitialAdConfig getInterstitialDfp() {
        return interstitialDfp;
    }

    public BottomBarAdConfig getBottomBarDfp() {
        return bottomBarDfp;
    }

    public Integer getNativeAdsMediaAspectRatio() {
        return nativeAdsMediaAspectRatio;
    }

     /**
      * Returns the stored list itself; null if the ad_slots_dfp key was missing.
      */
     public List<DfpAdSlot> getDfpAdSlots() {
        return dfpAdSlots;
    }
    public  List<CustomAdSlotDfp>  getBottomBarSlot() {
        return bottomBarSlot;
    }

    public Integer getCustomAdsFetchRange() {
        return customAdsFetchRange;
    }

    public Integer getFullPageAdsFetchRange() {
        return fullPageAdsFetchRange;
    }

    public Integer getFullPageAdsPositionDelay() {
        return fullPageAdsPositionDelay;
    }
    /**
     * Returns the value of key rewarded_dfp; contrast getRewardedDfp below.
     */
    public AdFrequencyConfig getHomeRewardedDfp() {
        return homeRewardedDfp;
    }

    public Boolean isAdBookingEnabled() {
        return adBookingEnabled;
    }

    public String getAdProvider() {
        return adProvider;
    }

    public Boolean getShowConfirmPostAlert() {
        return showConfirmPostAlert;
    }

    public String getSegmentResetId() {
        return segmentResetId;
    }

    public Boolean getEnableNoFillErrorEvent() {
        return enableNoFillErrorEvent;
    }

    /**
     * Returns the value of key rewarded_dfp_inpix, not rewarded_dfp.
     */
    public AdUnitInfo getRewardedDfp() {
        return rewardedDfp;
    }

    public Boolean getEnableBgmFeature() {
        return enableBgmFeature;
    }

    public Integer getMaxNotificationsCount() {
        return maxNotificationsCount;
    }

    public Boolean isPersistentNotificationEnabled() {
        return enablePersistentNotification;
    }

    public Long getPrivacyPolicyUpdateTime() {
        return privacyPolicyUpdateTime;
    }

    public OverlayData getOverlayData() {
        return overlayData;
    }

    public Boolean getEnableDeleteCard() {
        return enableDeleteCard;
    }

    public Boolean getEnablePlusTab() {
        return enablePlusTab;
    }

    public Integer getBottomBarNativeTemplateHeight() {
        return bottomBarNativeTemplateHeight;
    }

    public Boolean isPromoWarningEnabled() {
        return promoWarningEnabled;
    }

    /**
     * Returns the ask_post_type_v2 value; a null Boolean here must be checked before use in a
     * condition.
     */
    public Boolean shouldAskPostType() {
        return askPostType;
    }

    public Boolean getBookingDeleteEnabled() {
        return bookingDeleteEnabled;
    }

    public Boolean isCreateAdBookingEnabled() {
        return createAdBookingEnabled;
    }

    public Boolean getCreatePollEnabled() {
        return createPollEnabled;
    }

    public Boolean getEnableMessenger() {
        return enableMessenger;
    }

    public Boolean getEnableImageCard() {
        return enableImageCard;
    }

    public VIPPackageInfo getVipPackageInfo() {
        return vipPackageInfo;
    }

    public Boolean isAdSkipEnabled() {
        return adSkipEnabled;
    }

    public Boolean getOnboardingLanguageFirst() {
        return onboardingLanguageFirst;
    }

    /**
     * Returns enableAds under a name built from isAds rather than the field name.
     */
    public Boolean isAdsEnabled() {
        return enableAds;
    }

    /**
     * Method and field share the name isPremiumUser; the method returns the is_premium_user value.
     */
    public Boolean isPremiumUser() {
        return isPremiumUser;
    }

    public Boolean isUserLeaveEnabled() {
        return userLeaveEnabled;
    }

    public Boolean getEnableReleaseOrder() {
        return enableReleaseOrder;
    }

    public Boolean isChatEnabled() {
        return chatEnabled;
    }

    public Boolean getEnableVerticalVideoUpload() {
        return enableVerticalVideoUpload;
    }

    public Boolean getEnableVerticalStoryUpload() {
        return enableVerticalStoryUpload;
    }

    public Boolean getEnableAutoNextVideoSettings() {
        return enableAutoNextVideoSettings;
    }

    public Boolean isEnableEventDateOption() {
        return enableEventDateOption;
    }

    public Boolean isGalleryUploadEnabled() {
        return galleryUploadEnabled;
    }

    public Integer getGallerySelectionDays() {
        return gallerySelectionDays;
    }

    /**
     * May return null; callers that loop over it need a null check first.
     */
    public List<SettingsMenuItem> getSettingsMenuItems() {
        return settingsMenuItems;
    }

    public Boolean isLocationCoverageEnabled() {
        return locationCoverageEnabled;
    }
    /***************** Config Getters ends ************************/

    public Boolean shouldAskBreakingNews() {
        // Returns ask_breaking_news; the interview flag below is read separately and neither
        // implies the other.
        return askBreakingNews;
    }

    public Boolean shouldAskInterviewNews() {
        return askInterviewNews;
    }

    public Boolean getShowAuthorNames() {
        return showAuthorNames;
    }

    /**
     * Named like the field, with no get or is prefix; returns the start_native_video_ads_muted
     * value.
     */
    public Boolean startNativeVideoAdsMuted() {
        return startNativeVideoAdsMuted;
    }

    /**
     * Returns the auto_fit_title value and, like the other getters, null when the key was absent.
     */
    public Boolean shouldAutoFitTitle() {
        return autoFitTitle;
    }

}
