/*
 * Holds one page of comments as Gson reads it: the total comment count, an offset string, a reload
 * flag and the list of Comment entries.
 */
package com.daltavex.video_public.networks.models;

import com.daltavex.video_public.models.Comment;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CommentsResponse {
    @SerializedName("comment_count")
    int commentCount;

    /**
     * Kept as a string exactly as sent; null when the key is absent.
     */
    @SerializedName("min_offset")
    String minOffset;

    @SerializedName("reload_required")
    boolean reloadRequired;

    @SerializedName("user_comments")
    List<Comment> userComments;

    public int getCommentCount() {
        return commentCount;
    }

    public String getMinOffset() {
        return minOffset;
    }

    public List<Comment> getUserComments() {
        return userComments;
    }

    public boolean isReloadRequired() {
        return reloadRequired;
    }
}
