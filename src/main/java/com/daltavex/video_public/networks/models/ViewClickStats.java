/*
 * Serializable pair of click and view counts, held as strings with no numeric parsing.
 */
package com.daltavex.video_public.networks.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ViewClickStats implements Serializable {
    @SerializedName("clicks")
    String clicks;

    @SerializedName("views")
    String views;

    public String getClicks() {
        return clicks;
    }

    public String getViews() {
        return views;
    }
}
