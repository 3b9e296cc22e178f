/*
 * Holds an offer's call-to-action as read by Gson: an id, a type, a link and an image URL, exposed
 * through read-only getters with no setters or constructor logic.
 */
package com.daltavex.video_public.models;

import com.google.gson.annotations.SerializedName;

public class OfferCta {

    @SerializedName("id")
    String id;

    @SerializedName("type")
    String type;

    @SerializedName("link")
    String link;

    @SerializedName("image_url")
    String imageUrl;

    public String getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLink() {
        return link;
    }

    public String getType() {
        return type;
    }
}
