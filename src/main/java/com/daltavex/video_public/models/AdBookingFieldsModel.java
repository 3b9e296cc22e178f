package com.daltavex.video_public.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One filled field of an ad booking's creative: its template field id, label, type and value,
 * and for a text field the photo that goes with it.
 */
public class AdBookingFieldsModel implements Serializable {
    @SerializedName("id")
    String id;

    @SerializedName("label")
    String label;

    @SerializedName("type")
    String type;

    @SerializedName("value")
    String value;

    @SerializedName("photo_url")
    String photoUrl;

    public AdBookingFieldsModel(String id, String label, String type, String value) {
        this.id = id;
        this.label = label;
        this.type = type;
        this.value = value;
    }

    public AdBookingFieldsModel(String id, String label, String type, String value, String photoUrl) {
        this(id, label, type, value);
        this.photoUrl = photoUrl;
    }

    public String getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }
}
