package com.daltavex.video_public.models;

import java.io.Serializable;

/**
 * A booking form's video field shown read-only: the field id and its title.
 */
public class VideoShowGroup implements Serializable {
    String id;
    String title;

    public VideoShowGroup(String id, String title) {
        this.id = id;
        this.title = title;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
