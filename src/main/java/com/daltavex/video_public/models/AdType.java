/*
 * A serializable ad-type entry holding an id, a name and optional detail fields. Fields not passed
 * to a constructor keep their defaults: null for strings and 0 for imageId.
 */
package com.daltavex.video_public.models;

import java.io.Serializable;

public class AdType implements Serializable {

    String id;
    String name;
    String detail;
    int imageId;
    String imageDetail;

    /**
     * Leaves detail and imageDetail null and imageId 0.
     */
    public AdType(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public AdType(String id, String name, String detail, int imageId, String imageDetail) {
        this.id = id;
        this.name = name;
        this.detail = detail;
        this.imageId = imageId;
        this.imageDetail = imageDetail;
    }

    /**
     * Leaves imageDetail null.
     */
    public AdType(String id, String name, String detail, int imageId) {
        this.id = id;
        this.name = name;
        this.detail = detail;
        this.imageId = imageId;
    }

    public String getDetail() {
        return detail;
    }

    public String getId() {
        return id;
    }

    public String getImageDetail() {
        return imageDetail;
    }

    public int getImageId() {
        return imageId;
    }

    public String getName() {
        return name;
    }
}
