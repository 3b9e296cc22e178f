/*
 * Maps card actions to fixed lowercase string values and back, and builds comma-separated lists of
 * those values. Each constant carries a value and a hidden flag; the one-argument constructor
 * leaves hidden false, so only the two ad-click constants are hidden.
 */
package com.daltavex.video_public.ui.customviews;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public enum CustomCardViewAction {
    SWIPE_UP("swipe_up"), SWIPE_DOWN("swipe_down"), SWIPE_RIGHT("swipe_right"), SHARE("share"), TOGGLE_ACTION_BAR("toggle_action_bar"),
    MARK_CARD_FOR_DELETION("mark_card_for_deletion"), FETCH_AUTH_TOKEN("fetch_auth_token"), OPEN_URL("open_url"), ANALYTICS("analytics"),
    DFP_AD_CLICKED("dfp_ad_clicked", true),
    DFP_AD_CLICKED_WITHOUT_APP_SWITCH("dfp_ad_clicked_without_app_switch", true), MAGAZINE_SHARE("magazine_share"),
    OPEN_ACTIVITY("open_activity"), CONFIG_REFRESH("config_refresh"), HEADER_REFRESH("header_refresh"),
    OPEN_HEADER("open_header"), RELOAD_CARD("reload_card"), LOGIN("login");

    private final String value;
    private final boolean hidden;

    CustomCardViewAction(String value, boolean hidden) {
        this.value = value;
        this.hidden = hidden;
    }

    CustomCardViewAction(String value) {
        this(value, false);
    }

    /**
     * Returns null for null or empty input and for any string no constant matches; the match is a
     * case-sensitive linear scan, so "Share" yields null while "share" yields SHARE.
     */
    static CustomCardViewAction fromValue(String value) {
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        for (CustomCardViewAction action : CustomCardViewAction.values()) {
            if (action.value.equals(value)) {
                return action;
            }
        }
        return null;
    }


    /**
     * Joins values in declaration order and skips hidden ones, so the result starts
     * "swipe_up,swipe_down,swipe_right" and leaves out both dfp_ad_clicked entries.
     */
    public static String joinVisibleValues() {
        List<String> values = new ArrayList<>();

        for (CustomCardViewAction action : CustomCardViewAction.values()) {
            if (!action.hidden) {
                values.add(action.value);
            }
        }

        return TextUtils.join(",", values);
    }

    public static String joinAllValues() {
        List<String> values = new ArrayList<>();

        for (CustomCardViewAction action : CustomCardViewAction.values()) {
            values.add(action.value);
        }

        return TextUtils.join(",", values);
    }

    public String getValue() {
        return value;
    }
}
