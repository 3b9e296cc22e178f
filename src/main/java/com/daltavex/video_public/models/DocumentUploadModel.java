/*
 * A Realm record that pairs an integer document type with an image URL. The document type is the
 * primary key, so Realm keeps at most one row per type.
 */
package com.daltavex.video_public.models;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class DocumentUploadModel extends RealmObject {

    @PrimaryKey
    int documentType;

    @SerializedName("imageUrl")
    String imageUrl;

    public int getDocumentType() {
        return documentType;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setDocumentType(int documentType) {
        this.documentType = documentType;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public DocumentUploadModel() {
    }

    public DocumentUploadModel(int documentType, String imageUrl) {
        this.documentType = documentType;
        this.imageUrl = imageUrl;
    }
}
