/*
 * Holds one ad booking as Gson reads it from JSON: a bottom-bar call to action, a paused flag, an
 * id and an ad type, all exposed through read-only getters.
 */
package com.daltavex.video_public.networks.models;

import com.daltavex.video_public.models.BottomBarCta;

import com.google.gson.annotations.SerializedName;

public class AdBookingInfo {

    @SerializedName("cta")
    BottomBarCta cta;

    @SerializedName("is_paused")
    boolean isPaused;

    @SerializedName("ad_booking_id")
    String id;

    @SerializedName("ad_type")
    String adType;

    public String getAdType() {
        return adType;
    }

    public BottomBarCta getCta() {
        return cta;
    }

    public String getId() {
        return id;
    }

    public boolean isPaused() {
        return isPaused;
    }
}
