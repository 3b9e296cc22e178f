/*
 * Request body for reporting a comment on a post: the post id, the comment id, a tag and sub-tag
 * with display names, and a message. Built either through the seven-argument constructor or empty
 * and filled through setters before Gson writes it out.
 */
package com.daltavex.video_public.networks.models;

import com.google.gson.annotations.SerializedName;

public class ReportCommentRequest {
    /**
     * The post id is sent under "card_id", the same key the card report uses.
     */
    @SerializedName("card_id")
    String postId;
    @SerializedName("reported_comment_id")
    String commentId;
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

    public String getCommentId() {
        return commentId;
    }

    public String getMessage() {
        return message;
    }

    public String getPostId() {
        return postId;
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

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPostId(String postId) {
        this.postId = postId;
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
     * The comment id comes first here, before the post id, although the fields are declared the
     * other way round; mixing the two at a call site sends each id under the other's key.
     */
    public ReportCommentRequest(String commentId, String postId, String tag, String message, String tagName, String subTag, String subTagName) {
        this.commentId = commentId;
        this.postId = postId;
        this.tag = tag;
        this.message = message;
        this.tagName = tagName;
        this.subTag = subTag;
        this.subTagName = subTagName;
    }

    public ReportCommentRequest() {
    }
}
