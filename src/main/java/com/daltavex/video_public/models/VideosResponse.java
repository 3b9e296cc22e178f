/*
 * Holds one page of SearchCard results with its offset. The field is named videos, but Gson reads
 * it from the "cards" key.
 */
package com.daltavex.video_public.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VideosResponse {
    @SerializedName("offset")
    String offset;

    @SerializedName("cards")
    List<SearchCard> videos;

    public String getOffset() {
        return offset;
    }

    public List<SearchCard> getVideos() {
        return videos;
    }
}
