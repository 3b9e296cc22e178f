/*
 * Wraps the "ad_booking_list" array, which Gson reads into AdBookingInfo entries; the list is null
 * when the key is missing.
 */
package com.daltavex.video_public.networks.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AdBookingListResponse {
    @SerializedName("ad_booking_list")
    List<AdBookingInfo> adBookingList;

    public List<AdBookingInfo> getAdBookingList() {
        return adBookingList;
    }

}
