package com.daltavex.video_public.models;

/**
 * A booking's video creative: the same path, description, uploaded URL and type as a photo
 * creative, with an id the upload view assigns from its field group.
 */
public class AdBookingVideoModel extends AdBookingPhotoModel {

    public AdBookingVideoModel() {
    }

    public AdBookingVideoModel(String path, String description, String uploadedUrl, String type) {
        super(path, description, uploadedUrl, type);
    }

    public void setId(String id) {
        this.id = id;
    }
}
