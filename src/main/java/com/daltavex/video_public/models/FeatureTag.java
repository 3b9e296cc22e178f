package com.daltavex.video_public.models;

import com.google.gson.annotations.SerializedName;

/**
 * One feature icon of a payment plan screen: its image and caption.
 */
public class FeatureTag {
    @SerializedName("image_url")
    String imageUrl;

    @SerializedName("text")
    String text;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getText() {
        return text;
    }
}
