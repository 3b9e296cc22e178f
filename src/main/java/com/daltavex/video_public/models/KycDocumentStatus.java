/*
 * Carries the upload status and the file URL for three kinds of identity document, read from JSON
 * and exposed through read-only getters.
 */
package com.daltavex.video_public.models;

import com.google.gson.annotations.SerializedName;

public class KycDocumentStatus {

    /**
     * The JSON keys mix "ID" in the status keys with "Id" in the URL keys and must match the
     * server exactly.
     */
    @SerializedName("bankID_status")
    String bankIDUploadStatus;

    @SerializedName("panID_status")
    String panIDUploadStatus;

    @SerializedName("pressID_status")
    String pressIDUploadStatus;

    @SerializedName("bankId_url")
    String bankIdUrl;

    @SerializedName("panId_url")
    String panIdUrl;

    @SerializedName("pressId_url")
    String pressIdUrl;

    public String getBankIDUploadStatus() {
        return bankIDUploadStatus;
    }

    public String getPanIDUploadStatus() {
        return panIDUploadStatus;
    }

    public String getPressIDUploadStatus() {
        return pressIDUploadStatus;
    }

    public String getBankIdUrl() {
        return bankIdUrl;
    }

    public String getPanIdUrl() {
        return panIdUrl;
    }

    public String getPressIdUrl() {
        return pressIdUrl;
    }
}
