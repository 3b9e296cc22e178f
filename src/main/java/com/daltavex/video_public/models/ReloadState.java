/*
 * Read-only Gson result telling whether a reload is needed and which offset string to reload from.
 */
package com.daltavex.video_public.models;

import com.google.gson.annotations.SerializedName;

public class ReloadState {

    @SerializedName("reload_required")
    boolean reloadRequired;

    @SerializedName("offset")
    String offset;

    public String getOffset() {
        return offset;
    }

    public boolean isReloadRequired() {
        return reloadRequired;
    }
}
