package com.daltavex.video_public.models;

import java.io.Serializable;

/**
 * A booking form's image field shown read-only: either a generated preview (no URL; centre-cropped
 * unless it is a full-page template) or a stored image given by its URL.
 */
public class ImageShowGroup implements Serializable {
    String id;
    String title;
    String url;
    boolean centerCrop;

    public ImageShowGroup(String id, String title, boolean centerCrop) {
        this.id = id;
        this.title = title;
        this.centerCrop = centerCrop;
    }

    public ImageShowGroup(String id, String title, String url) {
        this.id = id;
        this.title = title;
        this.url = url;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public boolean isCenterCrop() {
        return centerCrop;
    }
}
