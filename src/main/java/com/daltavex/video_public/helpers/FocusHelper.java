package com.daltavex.video_public.helpers;

import android.app.Activity;
import android.os.Bundle;

import com.daltavex.video_public.application.MainApplication;

/**
 * Tracks which screen has focus and logs how long it kept it once focus moves to another type or
 * is cleared.
 */
public class FocusHelper {

    public enum FocusType {
        // Search screen
        MMI_SEARCH,
        // Main home feed
        HOME_FEED,
        //Other user profile
        OTHER_PERSON_PROFILE,
        //User profile screen
        USER_PROFILE_SCREEN,
        //Activity log screen
        ACTIVITY_LOG_SCREEN,
        //User profile cards screen
        USER_POSTS_FEED,
        //Single card screen
        SINGLE_CARD_FEED,
        //Edit profile screen
        EDIT_PROFILE_SCREEN,
        //Record screen
        RECORD_SCREEN,
        //Language screen
        LANGUAGE_SCREEN,
        //Post create screen
        POST_CREATE_SCREEN,
        //Background music screen
        BG_MUSIC_SCREEN,
        //Force phone screen
        FORCE_PHONE_SCREEN,
        //Influencer post create screen
        INFLUENCER_POST_CREATE_SCREEN,
        //Add background music screen
        ADD_BACKGROUND_MUSIC_SCREEN,
        //Verify phone screen
        VERIFY_PHONE_SCREEN,
        //Discover screen
        DISCOVER_SCREEN,
        //Discover search screen
        DISCOVER_SEARCH_SCREEN,
        //Settings screen
        SETTINGS_SCREEN,
        // Save screen
        SAVED_SECTION,
        // User posts
        USER_POSTS,
        //No Focus Type
        NO_FOCUS,
        // Hash tag screen
        HASH_TAG_FEED,
        // Followers screen
        FOLLOWERS_SCREEN,
        // Likes screen
        LIKES_SCREEN,
        // Blocked accounts screen
        BLOCKED_ACCOUNTS_SCREEN,
        // Messages screen
        MESSAGE_SCREEN,
        // switch user screen
        SWITCH_ACCOUNT_SCREEN,
        // Following screen
        FOLLOWING_SCREEN,
        // Location Permission screen
        LOCATION_PERMISSION_SCREEN,
        // Earning screen
        EARNING_SCREEN,
        FULL_STORY_FOCUS,
        // Web View Open
        WEB_VIEW_OPEN,
        // Payment Link focus
        PAYMENT_LINK_FOCUS,
        // Document upload screen
        DOCUMENT_UPLOAD_SCREEN,
        // Bank details upload screen
        BANK_DETAILS_UPLOAD_SCREEN,
        // Star Card Video Screen
        STAR_CARD_VIDEO_SCREEN,
        CHAT_QUERY_SCREEN,
        GOOGLE_PLACE_SEARCH,
        COVERAGE_QUALITY_SCREEN,
        VERIFIED_PERFORMANCE_REPORT_SCREEN,

        // Performance dash board tabs
        PERFORMANCES_TAB_1,
        PERFORMANCES_TAB_2,
        LOCATION_SELECTION_SCREEN,
        LOCATION_CONFIRMATION_SCREEN,

        // group feed screen
        GROUP_POSTS_FEED,

        // groups list screen
        GROUPS_LIST_SCREEN,

        GROUPS_SUGGESTION_SCREEN,
        GROUP_MEMBERS_SCREEN,
        CREATE_BOOKING_SCREEN,
        CREATE_AD_ACTIVITY,
        VIEW_BOOKING_REPORT_SCREEN,
        CREATE_AD_BOOKING_SCREEN,
        BOOKING_SCREEN,
        OVERLAY_DETAIL_SCREEN,
        PREVIEW_AD_ACTIVITY
    }

    private FocusType focusType;
    private Bundle focusExtras;
    private long focusStartTime;

    private static FocusHelper instance;

    public FocusHelper() {
        initFields();
    }

    public static FocusHelper getInstance() {
        if (instance == null)
            instance = new FocusHelper();

        return instance;
    }

    private void initFields() {
        focusType = FocusType.NO_FOCUS;
        focusStartTime = 0;
        focusExtras = new Bundle();
    }

    /**
     * Logs only while a screen is focused and a start time is set. A negative elapsed time, as
     * when the wall clock moves back, is clamped to 0. The result is capped: a setting of 30 gives
     * 30 * 1000 * 60 = 1,800,000 ms.
     */
    private void recordFocusDuration() {
        if (focusType != FocusType.NO_FOCUS && focusStartTime > 0) {
            long totalDuration = System.currentTimeMillis() - focusStartTime;
            totalDuration = Math.max(0, totalDuration);
            // Cap is configured in minutes
            long cappedTime = MainApplication.getSettings().getMaxFocusMinutes() * 1000L * 60;
            if (totalDuration > cappedTime)
                totalDuration = cappedTime;
            AnalyticsLogger.logFocusScreen(focusType, totalDuration, focusExtras);
        }
    }

    /**
     * The outgoing focus is logged before the reset. An existing extras Bundle is emptied in place
     * rather than replaced.
     */
    public void clearFocus() {
        recordFocusDuration();
        focusType = FocusType.NO_FOCUS;
        focusStartTime = 0;
        if (focusExtras == null)
            focusExtras = new Bundle();
        else
            focusExtras.clear();
    }

    /**
     * A screen view is logged on every call. Setting the same type again logs no duration but
     * restarts the timer, so the span before it is not counted.
     */
    public void setFocus(Activity activity, FocusType focusType) {
        AnalyticsLogger.logScreenView(activity, focusType.toString());
        // clearFocus must run while this.focusType still holds the old type, so the duration is
        // logged under the screen being left.
        if (!focusType.equals(this.focusType)) {
            clearFocus();
        }
        this.focusType = focusType;
        this.focusStartTime = System.currentTimeMillis();
    }

    /**
     * Works like setFocus, but the caller's bundle becomes the extras, and a later clearFocus
     * empties that same bundle in place.
     */
    public void setFocusWithExtras(Activity activity, FocusType focusType, Bundle bundle) {
        AnalyticsLogger.logScreenView(activity, focusType.toString());
        if (!focusType.equals(this.focusType)) {
            clearFocus();
        }
        this.focusType = focusType;
        this.focusStartTime = System.currentTimeMillis();
        this.focusExtras = bundle;
    }
}
