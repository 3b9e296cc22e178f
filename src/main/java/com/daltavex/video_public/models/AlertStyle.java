/*
 * Gson model of an alert's text and colours, with an optional highlighted part; it has only
 * getters, so values come solely from deserialized JSON and any absent key reads as null.
 */
package com.daltavex.video_public.models;

import com.google.gson.annotations.SerializedName;

public class AlertStyle {

    @SerializedName("alert_text_color")
    String alertTextColor;

    @SerializedName("highlight")
    String highlight;

    @SerializedName("highlight_color")
    String highLightColor;

    @SerializedName("alert_text")
    String alertText;

    public String getAlertText() {
        return alertText;
    }

    public String getAlertTextColor() {
        return alertTextColor;
    }

    public String getHighLightColor() {
        return highLightColor;
    }

    public String getHighlight() {
        return highlight;
    }
}
