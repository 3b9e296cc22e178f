/*
 * Describes one media item, stored in Realm and read from JSON through Gson, with URLs for the
 * media, HLS stream, thumbnail and image variant, plus ratio, duration and type.
 */
package com.daltavex.video_public.models;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

public class MediaInfo extends RealmObject {

    @SerializedName("media_url")
    private String mediaUrl;

    @SerializedName("hls_url")
    private String hlsUrl;

    @SerializedName("thumbnail_url")
    private String thumbnailUrl;

    @SerializedName("hw_ratio")
    private float hwRation;

    @SerializedName("duration")
    private float duration;

    @SerializedName("type")
    private String type;

    @SerializedName("image_variant_url")
    private String imageUrl;

    public MediaInfo() {

    }

    public float getDuration() {
        return duration;
    }

    public String getHlsUrl() {
        return hlsUrl;
    }

    public float getHwRation() {
        return hwRation;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getType() {
        return type;
    }


    /**
     * Copies every field from another instance; a null source returns early, leaving the strings
     * null and the floats 0. Reading through getters rather than fields lets the source be a
     * Realm-managed object, whose values come through its accessors, while the new copy is
     * unmanaged.
     */
    public MediaInfo(MediaInfo mediaInfo) {
        if (mediaInfo == null) {
            return;
        }
        this.mediaUrl = mediaInfo.getMediaUrl();
        this.hlsUrl = mediaInfo.getHlsUrl();
        this.thumbnailUrl = mediaInfo.getThumbnailUrl();
        this.hwRation = mediaInfo.getHwRation();
        this.duration = mediaInfo.getDuration();
        this.type = mediaInfo.getType();
        this.imageUrl = mediaInfo.getImageUrl();
    }
}
