/*
 * Describes a live match card for Gson: colours and texts for display, a nested MatchDetails, a
 * validity window, a polling interval and a call-to-action. fromJson and toJson convert through
 * the application's shared Gson instance. On empty input or any failure they return null rather
 * than throwing, so callers must check for null.
 */
package com.daltavex.video_public.models;

import com.google.gson.annotations.SerializedName;
import android.text.TextUtils;

import com.daltavex.video_public.application.MainApplication;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import app.media.AppLogger;

public class LiveMatch {

    @SerializedName("bg_image")
    String bgImage;

    @SerializedName("comment_bg_color")
    String commentBgColor;

    @SerializedName("comment_text_color")
    String commentTextColor;


    @SerializedName("over_text_color")
    String overTextColor;

    @SerializedName("match_id")
    String matchId;

    @SerializedName("header_text_color")
    String headerTextColor;

    @SerializedName("match_details")
    MatchDetails matchDetails;

    @SerializedName("powered_by_text_color")
    String poweredByTextColor;

    @SerializedName("team_text_color")
    String teamTextColor;

    @SerializedName("vs_text_color")
    String vsTextColor;

    @SerializedName("score_text_color")
    String scoreTextColor;

    @SerializedName("vs_text")
    String vsText;

    @SerializedName("powered_by_text")
    String poweredByText;

    @SerializedName("validity_period")
    TimeWindow validityPeriod;

    /**
     * Stays 0 when the key is absent from the JSON.
     */
    @SerializedName("polling_interval")
    long pollingInterval;

    @SerializedName("cta")
    BottomBarCta cta;

    /**
     * Returns null at once for null or empty text. Parse errors and IncompatibleClassChangeError
     * are caught, logged and turned into null.
     */
    public static LiveMatch fromJson(String jsonValue) {
        try {
            if (TextUtils.isEmpty(jsonValue)) {
                return null;
            }

            // The anonymous TypeToken subclass captures the full target type for Gson.
            Type type = new TypeToken<LiveMatch>() {
            }.getType();

            return MainApplication.getGson().fromJson(jsonValue, type);
        } catch (Exception | IncompatibleClassChangeError e) {
            AppLogger.logException(e);
        }

        return null;
    }

    /**
     * A null match gives null without calling Gson. A serialization failure is logged and also
     * gives null.
     */
    public static String toJson(LiveMatch liveMatch) {
        if (liveMatch == null) {
            return null;
        }

        try {
            return MainApplication.getGson().toJson(liveMatch);
        } catch (Exception | IncompatibleClassChangeError e) {
            AppLogger.logException(e);
        }

        return null;
    }


    public String getBgImage() {
        return bgImage;
    }

    public String getCommentBgColor() {
        return commentBgColor;
    }

    public String getCommentTextColor() {
        return commentTextColor;
    }

    public String getOverTextColor() {
        return overTextColor;
    }

    public String getMatchId() {
        return matchId;
    }

    public String getHeaderTextColor() {
        return headerTextColor;
    }

    public MatchDetails getMatchDetails() {
        return matchDetails;
    }

    public String getPoweredByTextColor() {
        return poweredByTextColor;
    }

    public String getTeamTextColor() {
        return teamTextColor;
    }

    public String getVsTextColor() {
        return vsTextColor;
    }

    public String getScoreTextColor() {
        return scoreTextColor;
    }

    public String getVsText() {
        return vsText;
    }

    public String getPoweredByText() {
        return poweredByText;
    }

    public TimeWindow getValidityPeriod() {
        return validityPeriod;
    }

    public long getPollingInterval() {
        return pollingInterval;
    }

    public BottomBarCta getCta() {
        return cta;
    }
}
