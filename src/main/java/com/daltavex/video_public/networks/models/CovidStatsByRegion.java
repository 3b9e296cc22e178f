/*
 * Pairs two sets of case figures from JSON, one under "all" and one under "state"; either is null
 * when its key is absent.
 */
package com.daltavex.video_public.networks.models;

import com.google.gson.annotations.SerializedName;

public class CovidStatsByRegion {
    @SerializedName("all")
    CovidStats all;

    @SerializedName("state")
    CovidStats state;

    public CovidStats getAll() {
        return all;
    }

    public CovidStats getState() {
        return state;
    }
}
