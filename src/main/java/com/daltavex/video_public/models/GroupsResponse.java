/*
 * Carries one Gson-mapped response holding a list of search groups and the offset string returned
 * with it; both are null if their keys are absent.
 */
package com.daltavex.video_public.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GroupsResponse {
    @SerializedName("groups")
    List<SearchGroup> groups;

    @SerializedName("offset")
    String offset;

    public List<SearchGroup> getGroups() {
        return groups;
    }

    public String getOffset() {
        return offset;
    }
}
