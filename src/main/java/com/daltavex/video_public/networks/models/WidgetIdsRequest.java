/*
 * Holds the widget ids given to the constructor, which Gson maps to an "ids" array.
 */
package com.daltavex.video_public.networks.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WidgetIdsRequest {

    @SerializedName("ids")
    private List<String> widgetIds;

    public WidgetIdsRequest(List<String> widgetIds) {
        this.widgetIds = widgetIds;
    }
}
