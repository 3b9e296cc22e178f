/*
 * Collects uploaded document image URLs and related bank and PAN fields into one Gson-serialisable
 * object. AppUtils helpers classify the document type codes, either for each list entry or for a
 * single document passed with its name and number.
 */
package com.daltavex.video_public.models;

import com.daltavex.video_public.helpers.AppUtils;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DocumentUrls {

    @SerializedName("bankId_url")
    String bankIdUrl;

    @SerializedName("bank_acc")
    String bankAcc;

    @SerializedName("bank_ifsc")
    String bankIfsc;

    @SerializedName("panId_url")
    String panIdUrl;

    @SerializedName("user_pan_name")
    String panName;

    @SerializedName("pressId_url")
    String pressIdUrl;

    @SerializedName("user_pan_number")
    String panNumber;

    /**
     * The list must be non-null. Null entries are skipped, and a later entry of the same kind
     * overwrites an earlier URL.
     */
    public DocumentUrls(List<DocumentUploadModel> documentUploadModels) {
        for (DocumentUploadModel dumv: documentUploadModels) {
            if (dumv == null) {
                continue;
            }

            setUrlForDocument(dumv.getDocumentType(), dumv.getImageUrl());
        }
    }

    /**
     * Checks press, then PAN, then bank; a type matching none of these sets nothing.
     */
    private void setUrlForDocument(int documentType, String url) {
        if (AppUtils.isPressIdDocument(documentType)) {
            pressIdUrl = url;
            return;
        }

        if (AppUtils.isPanDocument(documentType)) {
            panIdUrl = url;
            return;
        }

        if (AppUtils.isBankDocument(documentType)) {
            bankIdUrl = url;
        }
    }

    /**
     * For bank documents, name goes to bankAcc and number to bankIfsc; every non-bank type, press
     * included, fills the PAN fields.
     */
    public DocumentUrls(int documentType, String imageUrl, String name, String number) {
        if(AppUtils.isBankDocument(documentType)) {
            bankIdUrl = imageUrl;
            bankAcc = name;
            bankIfsc = number;
        } else {
            panIdUrl = imageUrl;
            panName = name;
            panNumber = number;
        }
    }
}
