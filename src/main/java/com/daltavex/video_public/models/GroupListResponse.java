/*
 * Holds one Gson-parsed page of groups together with its offset string and a reload flag, each
 * read through a getter.
 */
package com.daltavex.video_public.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GroupListResponse {

    @SerializedName("offset")
    String offset;

    @SerializedName("group_list")
    List<SearchGroup> groupList;

    /**
     * False when the key is missing from the JSON.
     */
    @SerializedName("reload_required")
    boolean reloadRequired;

    public List<SearchGroup> getGroupList() {
        return groupList;
    }

    public String getOffset() {
        return offset;
    }

    public boolean isReloadRequired() {
        return reloadRequired;
    }
}
