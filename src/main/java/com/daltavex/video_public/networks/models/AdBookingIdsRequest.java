/*
 * Carries a list of ad booking ids that Gson maps to a single "booking_ids" array; the list passed
 * in is stored as given and can be swapped with the setter.
 */
package com.daltavex.video_public.networks.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AdBookingIdsRequest {
    @SerializedName("booking_ids")
    private List<String> adBookingIds;

    public AdBookingIdsRequest(List<String> adBookingIds) {
        this.adBookingIds = adBookingIds;
    }

    public List<String> getAdBookingIds() {
        return adBookingIds;
    }

    public void setAdBookingIds(List<String> adBookingIds) {
        this.adBookingIds = adBookingIds;
    }
}
