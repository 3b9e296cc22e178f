/*
 * Wraps the bg_audios array of a response as a list of VideoItem, which is null when the key is
 * absent.
 */
package com.daltavex.video_public.networks.models;

import com.daltavex.video_public.models.VideoItem;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BackgroundAudiosResponse {

    @SerializedName("bg_audios")
    List<VideoItem> list;

    public List<VideoItem> getList() {
        return list;
    }
}
