/*
 * Holds the id, label, VideoLauncher callback and editable flag for one video upload group; id and
 * label map to the JSON keys named in their annotations.
 */
package com.daltavex.video_public.models;

import com.google.gson.annotations.SerializedName;
import androidx.annotation.NonNull;

import app.cards.callbacks.VideoLauncher;

import java.io.Serializable;

public class UploadVideoGroup implements Serializable {

    @SerializedName("id")
    String id;

    @SerializedName("label")
    String label;

    VideoLauncher listener;

    boolean isEditable;

    public UploadVideoGroup(String id, String label, @NonNull VideoLauncher listener, boolean isEditable) {
        this.id = id;
        this.label = label;
        this.listener = listener;
        this.isEditable = isEditable;
    }

    public String getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public VideoLauncher getListener() {
        return listener;
    }

    public boolean isEditable() {
        return isEditable;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setListener(VideoLauncher listener) {
        this.listener = listener;
    }

    /**
     * Sets only the listener, so id and label stay null and isEditable stays false; only label and
     * listener have setters, so isEditable can be true only through the other constructor.
     */
    public UploadVideoGroup(@NonNull VideoLauncher listener) {
        this.listener = listener;
    }

}
