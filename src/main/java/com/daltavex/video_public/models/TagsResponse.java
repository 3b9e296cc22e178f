/*
 * Holds one page of SearchTag results and its offset string, under the "tags" and "offset" keys.
 */
package com.daltavex.video_public.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TagsResponse {
    @SerializedName("offset")
    String offset;

    @SerializedName("tags")
    List<SearchTag> tags;

    public String getOffset() {
        return offset;
    }

    public List<SearchTag> getTags() {
        return tags;
    }
}
