/*
 * Carries the settings for one group of image uploads: the shown label, whether the group can be
 * edited, how many images it takes, the ids that tie images and their descriptions together, and
 * the PhotoLauncher callback held for the group. Other code reads it through getters, and as a
 * Serializable class it can be passed whole where Java serialization is used.
 */
package com.daltavex.video_public.models;

import com.google.gson.annotations.SerializedName;
import app.cards.callbacks.PhotoLauncher;

import java.io.Serializable;

/**
 * Settings for one image upload group. Only label and listener can change after construction;
 * every other value is fixed by the constructor. Only label, editable and default_upload_method
 * carry the SerializedName annotation.
 */
public class UploadImagesGroup implements Serializable {

    @SerializedName("label")
    String label;

    @SerializedName("editable")
    boolean editable;

    /**
     * Not bound to any JSON key; it comes from the constructor and can be swapped later through
     * setListener.
     */
    PhotoLauncher listener;

    @SerializedName("default_upload_method")
    boolean defaultUploadMethod;

    String imageId;

    String imageDescriptionId;

    String imageDescriptionPlaceholder;

    int limit;

    boolean getModelFromActivity;

    /**
     * Stores each argument as given with no checks, so null strings or a null listener stay null,
     * and limit keeps any value, including zero or a negative number.
     */
    public UploadImagesGroup(String label, boolean editable, PhotoLauncher listener, boolean defaultUploadMethod,
                             String imageId, String imageDescriptionId, String imageDescriptionPlaceholder, int limit,
                             boolean getModelFromActivity) {
        this.label = label;
        this.editable = editable;
        this.listener = listener;
        this.defaultUploadMethod = defaultUploadMethod;
        this.imageId = imageId;

        this.imageDescriptionId = imageDescriptionId;
        this.imageDescriptionPlaceholder = imageDescriptionPlaceholder;
        this.limit = limit;
        this.getModelFromActivity = getModelFromActivity;
    }

    public String getImageDescriptionId() {
        return imageDescriptionId;
    }

    public String getImageDescriptionPlaceholder() {
        return imageDescriptionPlaceholder;
    }

    public String getImageId() {
        return imageId;
    }

    public String getLabel() {
        return label;
    }

    public int getLimit() {
        return limit;
    }

    public PhotoLauncher getListener() {
        return listener;
    }

    public boolean isDefaultUploadMethod() {
        return defaultUploadMethod;
    }

    public boolean isEditable() {
        return editable;
    }

    public boolean isGetModelFromActivity() {
        return getModelFromActivity;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setListener(PhotoLauncher listener) {
        this.listener = listener;
    }
}
