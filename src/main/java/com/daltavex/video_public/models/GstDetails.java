/*
 * Holds a client's GST registration details as a Serializable value, with each field mapped by
 * Gson to a snake_case JSON key through @SerializedName.
 */
package com.daltavex.video_public.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GstDetails implements Serializable {

    @SerializedName("gst_number")
    String gstNumber;

    @SerializedName("gst_client_name")
    String gstClientName;

    @SerializedName("gst_address")
    String gstAddress;

    @SerializedName("gst_pin_code")
    String gstPinCode;

    /**
     * All four values are set only here, since the class has no setters; any of them may be null,
     * as nothing is checked.
     */
    public GstDetails(String gstNumber, String gstClientName, String gstAddress, String gstPinCode) {
        this.gstNumber = gstNumber;
        this.gstClientName = gstClientName;
        this.gstAddress = gstAddress;
        this.gstPinCode = gstPinCode;
    }

    public String getGstAddress() {
        return gstAddress;
    }

    public String getGstClientName() {
        return gstClientName;
    }

    public String getGstNumber() {
        return gstNumber;
    }

    public String getGstPinCode() {
        return gstPinCode;
    }
}
