package com.daltavex.video_public.models;

/**
 * Read-only alert text and highlight, with their colors kept as strings; there are no setters.
 */
public class AlertStyle {

    @pf.c("alert_text_color")
    String alertTextColor;

    @pf.c("highlight")
    String highlight;

    @pf.c("highlight_color")
    String highLightColor;

    @pf.c("alert_text")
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
