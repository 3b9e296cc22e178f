/*
 * Request body for reporting a user, with a tag, sub-tag, their display names and a message. Three
 * constructors cover an empty object for setters, a fully filled one, and a one-argument shortcut.
 */
package com.daltavex.video_public.networks.models;

import com.google.gson.annotations.SerializedName;

public class ReportUserRequest {
    /**
     * The user id goes out under the key "reported_user_id".
     */
    @SerializedName("reported_user_id")
    String userId;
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

    public String getUserId() {
        return userId;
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

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public ReportUserRequest(String userId, String tag, String message, String tagName, String subTag, String subTagName) {
        this.userId = userId;
        this.tag = tag;
        this.message = message;
        this.tagName = tagName;
        this.subTag = subTag;
        this.subTagName = subTagName;
    }

    public ReportUserRequest() {
    }

    /**
     * Shortcut that fills both tag and message with the fixed text "Spam" and leaves tag name,
     * sub-tag and sub-tag name null; with Gson's default settings those null fields are left out
     * of the JSON.
     */
    public ReportUserRequest(String userId) {
        this.userId = userId;
        this.message = "Spam";
        this.tag = "Spam";
    }
}
