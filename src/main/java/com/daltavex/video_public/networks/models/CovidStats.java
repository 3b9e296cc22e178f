/*
 * Case figures for one named area, parsed from and written to JSON by Gson; the two static helpers
 * log any failure and return null instead, so callers only need a null check.
 */
package com.daltavex.video_public.networks.models;

import com.google.gson.annotations.SerializedName;
import android.text.TextUtils;

import app.media.AppLogger;
import com.google.gson.Gson;

public class CovidStats {
    @SerializedName("name")
    String name;

    /**
     * The JSON key is "cases", not "total"; an absent number reads as 0.
     */
    @SerializedName("cases")
    int total;

    @SerializedName("recovered")
    int recovered;

    @SerializedName("deaths")
    int deaths;

    public int getDeaths() {
        return deaths;
    }

    public String getName() {
        return name;
    }

    public int getRecovered() {
        return recovered;
    }

    public int getTotal() {
        return total;
    }

    public static CovidStats fromJson(String jsonString) {
        try {
            // TextUtils.isEmpty is true for both null and "", so either input returns null without
            // calling Gson.
            if (TextUtils.isEmpty(jsonString)) {
                return null;
            }
            return new Gson().fromJson(jsonString, CovidStats.class);
        } catch (Exception | IncompatibleClassChangeError e) {
            AppLogger.logException(e);
            return null;
        }
    }

    public static String toJson(CovidStats object) {
        // A null object gives null here rather than the text Gson would write for it.
        if (object != null) {
            try {
                return new Gson().toJson(object);
            } catch (Exception | IncompatibleClassChangeError e) {
                AppLogger.logException(e);
                return null;
            }
        } else return null;
    }
}
