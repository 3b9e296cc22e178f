/*
 * Holds a reply to a comment: the reply text, the post ids, and the replied comment's id under
 * "parent_id".
 */
package com.daltavex.video_public.networks.models;

import com.google.gson.annotations.SerializedName;

public class ReplyCommentRequest {

    @SerializedName("comment")
    private String comment;

    @SerializedName("post_id")
    private String postId;

    @SerializedName("parent_post_id")
    private String parentPostId;

    @SerializedName("parent_id")
    private String commentId;

    /**
     * Arguments come in the order comment, commentId, postId, parentPostId, which differs from the
     * field order.
     */
    public ReplyCommentRequest(String comment, String commentId, String postId, String parentPostId) {
        this.comment = comment;
        this.postId = postId;
        this.commentId = commentId;
        this.parentPostId = parentPostId;
    }
}
