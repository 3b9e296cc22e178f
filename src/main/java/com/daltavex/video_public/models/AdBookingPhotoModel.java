/*
 * A media item attached to an ad booking, mapped to and from JSON by Gson through the
 * SerializedName keys. The constructors serve different creation paths and differ mainly in which
 * fields they fill. The two constructors that take a type mark the item selected by default.
 * removable is set only by the six-argument constructor, and id has no setter, so an id can only
 * come from a constructor or JSON.
 */
package com.daltavex.video_public.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AdBookingPhotoModel implements Serializable {

    @SerializedName("media_description")
    String description;
    @SerializedName("id")
    String id;
    @SerializedName("path")
    String path;
    @SerializedName("selected")
    boolean selected;
    @SerializedName("media_type")
    String type;
    @SerializedName("media_url")
    String uploadedUrl;
    @SerializedName("removable")
    boolean removable;

    public AdBookingPhotoModel() {
    }

    /**
     * Leaves type null and removable false.
     */
    public AdBookingPhotoModel(String id, String path, String description, String uploadedUrl, boolean selected) {
        this.id = id;
        this.path = path;
        this.description = description;
        this.uploadedUrl = uploadedUrl;
        this.selected = selected;
    }

    /**
     * Forces selected to true, so items built this way start selected.
     */
    public AdBookingPhotoModel(String id, String path, String description, String uploadedUrl, String type) {
        this.id = id;
        this.path = path;
        this.description = description;
        this.uploadedUrl = uploadedUrl;
        this.type = type;
        this.selected = true;
    }

    /**
     * Only id and path are set; selected and removable stay false and the other fields stay null.
     */
    public AdBookingPhotoModel(String id, String path) {
        this.id = id;
        this.path = path;
    }



    /**
     * Builds an item with no id, for example a newly picked local file, and marks it selected.
     */
    public AdBookingPhotoModel(String path, String description, String uploadedUrl, String type) {
        this.path = path;
        this.description = description;
        this.uploadedUrl = uploadedUrl;
        this.type = type;
        this.selected = true;
    }

    /**
     * The only constructor that sets removable; type stays null.
     */
    public AdBookingPhotoModel(String id, String path, String description, String uploadedUrl, boolean selected, boolean removable) {
        this.id = id;
        this.path = path;
        this.description = description;
        this.uploadedUrl = uploadedUrl;
        this.selected = selected;
        this.removable = removable;
    }

    public String getDescription() {
        return description;
    }

    public String getId() {
        return id;
    }

    public String getPath() {
        return path;
    }

    public String getType() {
        return type;
    }

    public String getUploadedUrl() {
        return uploadedUrl;
    }

    public boolean isRemovable() {
        return removable;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUploadedUrl(String uploadedUrl) {
        this.uploadedUrl = uploadedUrl;
    }
}
