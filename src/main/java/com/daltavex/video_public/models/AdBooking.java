/*
 * Carries an ad booking in the shape Gson writes as JSON, each field under its @SerializedName
 * key. The first constructor fills the text, the notes and a photo list. The second fills a list
 * of creative field models instead. Both set the template id, the two flags and the service.
 * addPreviewData appends more field models, and setBookingId attaches a booking id after
 * construction.
 */
package com.daltavex.video_public.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class AdBooking {

    @SerializedName("ad_template_id")
    String templateId;

    @SerializedName("promotional_video_only")
    boolean promotionalVideoOnly;

    @SerializedName("ad_text")
    String adText;

    @SerializedName("ad_notes")
    String notes;

    @SerializedName("ad_media_data")
    List<AdBookingPhotoModel> photos;

    @SerializedName("service")
    String service;

    @SerializedName("is_drafted")
    Boolean isDrafted;

    @SerializedName("booking_id")
    String bookingId;

    @SerializedName("ad_creative_data")
    List<AdBookingFieldsModel> fieldsModels;

    /**
     * Leaves fieldsModels and bookingId null, so a later addPreviewData call must create the list
     * itself.
     */
    public AdBooking(String templateId, String adText, String notes, List<AdBookingPhotoModel> photos, boolean promotionalVideoOnly, boolean isDrafted, String service) {
        this.templateId = templateId;
        this.adText = adText;
        this.notes = notes;
        this.photos = photos;
        this.promotionalVideoOnly = promotionalVideoOnly;
        this.isDrafted = isDrafted;
        this.service = service;
    }

    /**
     * Stores the given list reference as it is, so later addPreviewData calls add to the caller's
     * own list, and an unmodifiable list makes add throw.
     */
    public AdBooking(String templateId, List<AdBookingFieldsModel> fieldsModels, boolean promotionalVideoOnly, boolean isDrafted, String service) {
        this.templateId = templateId;
        this.fieldsModels = fieldsModels;
        this.promotionalVideoOnly = promotionalVideoOnly;
        this.isDrafted = isDrafted;
        this.service = service;
    }

    public void addPreviewData(AdBookingFieldsModel adBookingFieldsModel) {
        // Creates the list on first use, for objects built with the text-and-photos constructor.
        if(fieldsModels == null)
            fieldsModels = new ArrayList<>();

        fieldsModels.add(adBookingFieldsModel);
    }

    public String getAdText() {
        return adText;
    }

    public String getNotes() {
        return notes;
    }

    public List<AdBookingPhotoModel> getPhotos() {
        return photos;
    }

    public void setBookingId(String bookingId) {
        this.bookingId = bookingId;
    }
}
