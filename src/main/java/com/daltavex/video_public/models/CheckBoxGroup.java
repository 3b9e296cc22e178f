package com.daltavex.video_public.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Serializable holder for a checkbox's icon resource id, title and initial checked state. Each
 * field carries its Gson key, and there is a setter for each.
 */
public class CheckBoxGroup implements Serializable {
    @SerializedName("icon_resource_id")
    int iconResourceId;

    public int getIconResourceId() {
        return iconResourceId;
    }

    public String getTitle() {
        return title;
    }

    @SerializedName("title")
    String title;

    public boolean isInitialCheck() {
        return initialCheck;
    }

    @SerializedName("initial_check")
    boolean initialCheck = false;

    public void setIconResourceId(int iconResourceId) {
        this.iconResourceId = iconResourceId;
    }

    public void setInitialCheck(boolean initialCheck) {
        this.initialCheck = initialCheck;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
