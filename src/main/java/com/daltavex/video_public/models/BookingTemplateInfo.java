/*
 * A single booking template, mapped by Gson. It holds an id, a preview image, a label, a rank, a
 * media limit, autogen settings and its field list. getFields never returns null: when no fields
 * were set it returns an immutable empty list, which the caller cannot add to.
 */
package com.daltavex.video_public.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

public class BookingTemplateInfo implements Serializable {

    /**
     * A template-type string constant. The class itself never compares templateType against it.
     */
    public static final String VIDEO_AD_TEMPLATE = "VIDEO_AD_TEMPLATE";
    @SerializedName("id")
    private String id;

    @SerializedName("image")
    private String imageUrl;

    @SerializedName("label")
    private String templateName;

    @SerializedName("template_type")
    private String templateType;

    @SerializedName("rank")
    private int rank;

    @SerializedName("media_limit")
    private int mediaLimit;

    @SerializedName("autogen_enabled")
    private boolean autogenEnabled;

    @SerializedName("autogen_image_url")
    private String previewImageUrl;

    @SerializedName("fields_v2")
    private List<BookingTemplateFields> fields;

    @SerializedName("send_text_image")
    private boolean sendTextImage;

    /**
     * mediaLimit is an Integer unboxed into an int, so passing null throws a NullPointerException.
     * templateType and sendTextImage are left at null and false.
     */
    public BookingTemplateInfo(String id, String imageUrl, String templateName, int rank, Integer mediaLimit, List<BookingTemplateFields> fields, boolean autogenEnabled, String previewImageUrl) {
        this.id = id;
        this.imageUrl = imageUrl;
        this.templateName = templateName;
        this.rank = rank;
        this.mediaLimit = mediaLimit;
        this.fields = fields;
        this.autogenEnabled = autogenEnabled;
        this.previewImageUrl = previewImageUrl;
    }

    /**
     * Leaves mediaLimit 0, autogen off and the preview image null.
     */
    public BookingTemplateInfo(String id, String imageUrl, String templateName, int rank, List<BookingTemplateFields> fields) {
        this.id = id;
        this.imageUrl = imageUrl;
        this.templateName = templateName;
        this.rank = rank;
        this.fields = fields;
    }

    public boolean getAutogenEnabled() {
        return autogenEnabled;
    }

    /**
     * Returns the stored list when set, otherwise Collections.emptyList(), which throws on add.
     */
    public List<BookingTemplateFields> getFields() {
        if (fields != null) return fields;
        else return Collections.emptyList();
    }

    public String getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getMediaLimit() {
        return mediaLimit;
    }

    public String getPreviewImageUrl() {
        return previewImageUrl;
    }

    public int getRank() {
        return rank;
    }

    public String getTemplateName() {
        return templateName;
    }

    public String getTemplateType() {
        return templateType;
    }

    public void setFields(List<BookingTemplateFields> fields) {
        this.fields = fields;
    }

    public boolean isSendTextImage() {
        return sendTextImage;
    }
}
