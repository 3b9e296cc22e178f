/*
 * Wraps the rate_monitors array as a list of RateCardWidget, which is null if the key is absent.
 */
package com.daltavex.video_public.networks.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RateMonitorResponse {

    @SerializedName("rate_monitors")
    List<RateCardWidget> rateMonitors;

    public List<RateCardWidget> getRateMonitors() {
        return rateMonitors;
    }
}
