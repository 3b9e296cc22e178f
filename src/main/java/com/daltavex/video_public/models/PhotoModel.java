/*
 * Reads a photo's "cdn_url" into photoUrl. There is no setter, so only Gson fills it.
 */
package com.daltavex.video_public.models;

import com.google.gson.annotations.SerializedName;

public class PhotoModel {
    @SerializedName("cdn_url")
    private String photoUrl;

    public String getPhotoUrl() {
        return photoUrl;
    }
}
