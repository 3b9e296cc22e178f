/*
 * Builds a fixed catalogue of settings entries as shared static constants, each created once in
 * the static initializer when the class is first used. Every entry is either a DropdownAppOption
 * or a TertiaryAppOption. Each is built from two string resource ids, two drawable resource ids
 * and an AppOption.AppOptionInputType, and three of the dropdown entries also pass a trailing
 * true. Code elsewhere reads these constants rather than creating options, so every reference to,
 * say, DARK_MODE points at the same object.
 */
package com.daltavex.video_public.models;

import com.daltavex.video_public.R;

public class AppSettingsOptions {

    /**
     * The fields are final but not initialized where declared, so the static block must assign
     * each one exactly once; a new field added here without an assignment there will not compile.
     */
    public static final AppOption AUTO_START;
    public static final AppOption BATTERY_OPTIMIZATION;
    public static final AppOption AUTOPLAY;
    public static final AppOption AUTO_NEXT_VIDEO;
    public static final AppOption LOCATION;
    public static final AppOption LANGUAGE;
    public static final AppOption NOTIFICATIONS;
    public static final AppOption DARK_MODE;
    public static final AppOption SHARE_APP;
    public static final AppOption SUPPORT_INBOX;
    public static final AppOption RATE_APP;
    public static final AppOption FAQ;
    public static final AppOption T_AND_C;
    public static final AppOption PRIVACY_POLICY;
    public static final AppOption CONTENT_REGULATION_POLICY;
    public static final AppOption INTELLECTUAL_PROPERTY_POLICY;
    public static final AppOption LOGOUT;
    public static final AppOption BLOCKED_ACCOUNT;
    public static final AppOption DEACTIVATE_ACCOUNT;
    public static final AppOption FEEDBACK;
    public static final AppOption SUPPORT;

    static {

        // This entry and BATTERY_OPTIMIZATION are the only dropdowns with input type NONE. Both
        // pass a dedicated message resource as the second string rather than R.string.empty, and
        // both reuse ic_notification_bell for both drawable slots.
        AUTO_START = new DropdownAppOption(
                R.string.settings_miui_auto_start_label,
                R.string.settings_miui_auto_start_message,
                R.drawable.ic_notification_bell,
                R.drawable.ic_notification_bell,
                AppOption.AppOptionInputType.NONE
        );

        BATTERY_OPTIMIZATION = new DropdownAppOption(
                R.string.settings_oneplus_battery_optimization_label,
                R.string.settings_oneplus_battery_optimization_message,
                R.drawable.ic_notification_bell,
                R.drawable.ic_notification_bell,
                AppOption.AppOptionInputType.NONE
        );

        // AUTOPLAY, AUTO_NEXT_VIDEO and DARK_MODE are the only entries built with the six-argument
        // constructor, each passing true last; they are also the only dropdowns with input type
        // LIST.
        AUTOPLAY = new DropdownAppOption(
                R.string.settings_autoplay_label,
                R.string.empty,
                R.drawable.ic_autoplay,
                R.drawable.ic_autoplay,
                AppOption.AppOptionInputType.LIST,
                true
        );

        AUTO_NEXT_VIDEO = new DropdownAppOption(
                R.string.settings_auto_next_video_label,
                R.string.empty,
                R.drawable.ic_fast_forward_icon,
                R.drawable.ic_fast_forward_icon,
                AppOption.AppOptionInputType.LIST,
                true
        );

        // LOCATION and LANGUAGE are the only tertiary entries with input type LIST. Tertiary
        // entries pass 0 for both drawable ids, and 0 is never a valid Android resource id, so
        // they carry no icon resource.
        LOCATION = new TertiaryAppOption(
                R.string.settings_location_label,
                R.string.empty,
                0,
                0,
                AppOption.AppOptionInputType.LIST
        );

        LANGUAGE = new TertiaryAppOption(
                R.string.settings_language_label,
                R.string.empty,
                0,
                0,
                AppOption.AppOptionInputType.LIST
        );

        // The only entry with input type SWITCH; it uses the five-argument dropdown constructor,
        // so no trailing flag is passed.
        NOTIFICATIONS = new DropdownAppOption(
                R.string.settings_notifications_label,
                R.string.empty,
                R.drawable.ic_notification_bell,
                R.drawable.ic_notification_bell,
                AppOption.AppOptionInputType.SWITCH
        );

        // Unlike AUTOPLAY and AUTO_NEXT_VIDEO, this list entry passes its own sub-option label as
        // the second string instead of R.string.empty.
        DARK_MODE = new DropdownAppOption(
                R.string.settings_night_mode_label,
                R.string.settings_night_mode_sub_option_label,
                R.drawable.ic_dark_mode,
                R.drawable.ic_dark_mode,
                AppOption.AppOptionInputType.LIST,
                true
        );

        // From here to the end, every entry is a TertiaryAppOption with input type NONE,
        // R.string.empty as its second string and 0 in both drawable slots; they differ only in
        // the label resource.
        SHARE_APP = new TertiaryAppOption(
                R.string.settings_share_app_label,
                R.string.empty,
                0,
                0,
                AppOption.AppOptionInputType.NONE
        );

        SUPPORT_INBOX = new TertiaryAppOption(
                R.string.settings_support_inbox_label,
                R.string.empty,
                0,
                0,
                AppOption.AppOptionInputType.NONE
        );

        RATE_APP = new TertiaryAppOption(
                R.string.settings_rate_app_label,
                R.string.empty,
                0,
                0,
                AppOption.AppOptionInputType.NONE
        );

        FAQ = new TertiaryAppOption(
                R.string.settings_faq_label,
                R.string.empty,
                0,
                0,
                AppOption.AppOptionInputType.NONE
        );

        T_AND_C = new TertiaryAppOption(
                R.string.settings_terms_label,
                R.string.empty,
                0,
                0,
                AppOption.AppOptionInputType.NONE
        );

        PRIVACY_POLICY = new TertiaryAppOption(
                R.string.settings_privacy_label,
                R.string.empty,
                0,
                0,
                AppOption.AppOptionInputType.NONE
        );

        CONTENT_REGULATION_POLICY = new TertiaryAppOption(
                R.string.settings_content_regulation_policy_label,
                R.string.empty,
                0,
                0,
                AppOption.AppOptionInputType.NONE
        );

        INTELLECTUAL_PROPERTY_POLICY = new TertiaryAppOption(
                R.string.settings_intellectual_property_policy_label,
                R.string.empty,
                0,
                0,
                AppOption.AppOptionInputType.NONE
        );

        LOGOUT = new TertiaryAppOption(
                R.string.logout,
                R.string.empty,
                0,
                0,
                AppOption.AppOptionInputType.NONE
        );

        BLOCKED_ACCOUNT = new TertiaryAppOption(
                R.string.blocked_account,
                R.string.empty,
                0,
                0,
                AppOption.AppOptionInputType.NONE
        );

        DEACTIVATE_ACCOUNT = new TertiaryAppOption(
                R.string.account_deactivate,
                R.string.empty,
                0,
                0,
                AppOption.AppOptionInputType.NONE
        );

        FEEDBACK = new TertiaryAppOption(
                R.string.feedback,
                R.string.empty,
                0,
                0,
                AppOption.AppOptionInputType.NONE
        );

        SUPPORT = new TertiaryAppOption(
                R.string.support,
                R.string.empty,
                0,
                0,
                AppOption.AppOptionInputType.NONE
        );
    }
}
