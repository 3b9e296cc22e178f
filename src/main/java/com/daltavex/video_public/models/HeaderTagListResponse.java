/*
 * Holds two SearchTag lists parsed from "headers_list" and "tag_list", plus an offset string and a
 * reload flag.
 */
package com.daltavex.video_public.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HeaderTagListResponse {
    @SerializedName("offset")
    String offset;

    @SerializedName("headers_list")
    List<SearchTag> headerList;

    @SerializedName("tag_list")
    List<SearchTag> tagList;

    @SerializedName("reload_required")
    boolean reloadRequired;

    public List<SearchTag> getHeaderList() {
        return headerList;
    }

    public String getOffset() {
        return offset;
    }

    /**
     * Returns the "tag_list" entries, or null when that key is missing.
     */
    public List<SearchTag> getTagsList() {
        return tagList;
    }

    public boolean isReloadRequired() {
        return reloadRequired;
    }
}
