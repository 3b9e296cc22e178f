/*
 * Gson wrapper that exposes the SearchTagsResponse found under tags_response, or null when that
 * key is absent.
 */
package com.daltavex.video_public.models;

import com.google.gson.annotations.SerializedName;

public class TagsResponseWrapper {
    @SerializedName("tags_response")
    SearchTagsResponse tagsResponse;

    public SearchTagsResponse getTagsResponse() {
        return tagsResponse;
    }
}
