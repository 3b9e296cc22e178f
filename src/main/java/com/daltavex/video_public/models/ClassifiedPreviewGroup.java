package com.daltavex.video_public.models;

import java.io.Serializable;

/**
 * A booking form's classified-ad preview field: its id and label, with the ad's title, photo and
 * type title as they stood when the form was built.
 */
public class ClassifiedPreviewGroup implements Serializable {
    String id;
    String label;
    String title;
    String photoUrl;
    String typeTitle;

    public ClassifiedPreviewGroup(String id, String label, String title, String photoUrl, String typeTitle) {
        this.id = id;
        this.label = label;
        this.title = title;
        this.photoUrl = photoUrl;
        this.typeTitle = typeTitle;
    }

    public String getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }
}
