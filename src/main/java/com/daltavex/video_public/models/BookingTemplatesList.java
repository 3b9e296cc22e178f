/*
 * Wraps the JSON "templates" array as a list of BookingTemplateInfo; the list is null when the key
 * is missing.
 */
package com.daltavex.video_public.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class BookingTemplatesList implements Serializable {

    @SerializedName("templates")
    List<BookingTemplateInfo> bookingTemplateInfoList;

    public List<BookingTemplateInfo> getBookingTemplateInfoList() {
        return bookingTemplateInfoList;
    }
}
