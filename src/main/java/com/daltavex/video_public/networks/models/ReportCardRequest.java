/*
 * Request body for reporting a card: the card id, a tag and sub-tag each with a display name, and
 * a free-text message. It can be built at once through the six-argument constructor or built empty
 * and filled through setters; Gson then writes each field under its snake_case key.
 */
package com.daltavex.video_public.networks.models;

import com.google.gson.annotations.SerializedName;

public class ReportCardRequest {
    @SerializedName("card_id")
    String cardId;
    @SerializedName("tag")
    String tag;
    @SerializedName("message")
    String message;
    @SerializedName("tag_name")
    String tagName;
    @SerializedName("sub_tag")
    String subTag;
    @SerializedName("sub_tag_name")
    String subTagName;

    public String getCardId() {
        return cardId;
    }

    public String getMessage() {
        return message;
    }

    public String getSubTag() {
        return subTag;
    }

    public String getSubTagName() {
        return subTagName;
    }

    public String getTag() {
        return tag;
    }

    public String getTagName() {
        return tagName;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSubTag(String subTag) {
        this.subTag = subTag;
    }

    public void setSubTagName(String subTagName) {
        this.subTagName = subTagName;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    /**
     * Arguments come in field order: card id, tag, message, tag name, sub-tag, sub-tag name; since
     * all are strings, the compiler will not catch two of them swapped at a call site.
     */
    public ReportCardRequest(String cardId, String tag, String message, String tagName, String subTag, String subTagName) {
        this.cardId = cardId;
        this.tag = tag;
        this.message = message;
        this.tagName = tagName;
        this.subTag = subTag;
        this.subTagName = subTagName;
    }

    public ReportCardRequest() {
    }
}
