/*
 * Describes media after upload, as read by Gson: its id, CDN URL, media type and whether a
 * thumbnail was added.
 */
package com.daltavex.video_public.models;

import com.google.gson.annotations.SerializedName;

public class UploadedMediaInfo {

    @SerializedName("media_id")
    private String mediaId;

    /**
     * The cdn_url key is exposed as photoUrl, whatever the media type.
     */
    @SerializedName("cdn_url")
    private String photoUrl;

    @SerializedName("media_type")
    private String type;

    @SerializedName("thumbnail_added")
    private boolean thumbnailAdded;

    public String getMediaId() {
        return mediaId;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getType() {
        return type;
    }

    public boolean isThumbnailAdded() {
        return thumbnailAdded;
    }
}
