/*
 * The read-only, Gson-mapped details of an ad creative in a booking. These include its name, text,
 * notes, status and booking id, plus its field data, media items and template. The media items
 * reuse AdBookingPhotoModel and the template reuses BookingTemplateInfo, so those nested objects
 * keep their own defaults. A list whose key is missing from the JSON stays null, so callers must
 * null-check.
 */
package com.daltavex.video_public.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class BookingAdCreativeInfo implements Serializable {

    @SerializedName("ad_creative_url")
    String adCreativeUrl;
    @SerializedName("ad_name")
    String adName;
    @SerializedName("ad_notes")
    String adNotes;
    @SerializedName("ad_text")
    String adText;
    @SerializedName("booking_id")
    String bookingId;
    @SerializedName("ad_creative_data")
    List<AdBookingFieldsModel> fieldsModels;
    @SerializedName("id")
    String id;
    /**
     * Defaults to false when the key is missing.
     */
    @SerializedName("send_text_image")
    private boolean sendTextImage;
    @SerializedName("ad_media_data")
    List<AdBookingPhotoModel> photos;
    @SerializedName("status")
    String status;
    @SerializedName("ad_template_id")
    String templateId;
    /**
     * The nested template. Its getFields() returns an empty list rather than null.
     */
    @SerializedName("ad_template_details")
    BookingTemplateInfo templateDetails;

    public String getAdCreativeUrl() {
        return adCreativeUrl;
    }

    public String getAdName() {
        return adName;
    }

    public String getAdNotes() {
        return adNotes;
    }

    public String getAdText() {
        return adText;
    }

    public String getBookingId() {
        return bookingId;
    }

    public List<AdBookingFieldsModel> getFieldsModels() {
        return fieldsModels;
    }

    public String getId() {
        return id;
    }

    public List<AdBookingPhotoModel> getPhotos() {
        return photos;
    }

    public String getStatus() {
        return status;
    }

    public BookingTemplateInfo getTemplateDetails() {
        return templateDetails;
    }

    public String getTemplateId() {
        return templateId;
    }

    public boolean isSendTextImage() {
        return sendTextImage;
    }
}
