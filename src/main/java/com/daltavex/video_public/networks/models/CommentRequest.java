/*
 * Holds a new comment for Gson to map: the comment text, the post id and the parent post id, all
 * set once in the constructor and never read back here.
 */
package com.daltavex.video_public.networks.models;

import com.google.gson.annotations.SerializedName;

public class CommentRequest {

    @SerializedName("comment")
    private String comment;

    @SerializedName("post_id")
    private String postId;

    @SerializedName("parent_post_id")
    private String parentPostId;

    public CommentRequest(String comment, String postId, String parentPostId) {
        this.comment = comment;
        this.postId = postId;
        this.parentPostId = parentPostId;
    }
}
