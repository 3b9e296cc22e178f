package com.daltavex.video_public.models;

/**
 * KYC upload status and URL for the bank, PAN and press documents. The status strings pass through
 * uninterpreted.
 */
public class KycDocumentStatus {

    /**
     * JSON keys are matched exactly. Note "bankID_status" here versus "bankId_url" below.
     */
    @pf.c("bankID_status")
    String bankIDUploadStatus;

    @pf.c("panID_status")
    String panIDUploadStatus;

    @pf.c("pressID_status")
    String pressIDUploadStatus;

    @pf.c("bankId_url")
    String bankIdUrl;

    @pf.c("panId_url")
    String panIdUrl;

    @pf.c("pressId_url")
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
