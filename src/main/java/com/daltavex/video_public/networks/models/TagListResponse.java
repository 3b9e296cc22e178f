/*
 * One page of SearchTag results with paging data: a string offset, a count and a reload_required
 * flag, all read by Gson.
 */
package com.daltavex.video_public.networks.models;

import com.daltavex.video_public.models.SearchTag;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TagListResponse {

    @SerializedName("tag_list")
    List<SearchTag> tagList;

    @SerializedName("offset")
    String offset;

    /**
     * Primitive fields default to 0 and false when their keys are missing.
     */
    @SerializedName("count")
    int count;

    @SerializedName("reload_required")
    boolean reloadRequired;

    public int getCount() {
        return count;
    }

    public String getOffset() {
        return offset;
    }

    public List<SearchTag> getTagList() {
        return tagList;
    }

    public boolean isReloadRequired() {
        return reloadRequired;
    }
}
