/*
 * Mutable Gson request body holding a search query, a paging offset and a post id, serialized
 * under the keys query, offset and post_id.
 */
package com.daltavex.video_public.models;

import com.google.gson.annotations.SerializedName;

public class SearchRequest2 {

    @SerializedName("post_id")
    String postId;

    @SerializedName("query")
    String query;

    @SerializedName("offset")
    String offset;

    /**
     * Arguments come in the order query, offset, postId, which differs from the field order; none
     * is checked.
     */
    public SearchRequest2(String query, String offset, String postId) {
        this.query = query;
        this.offset = offset;
        this.postId = postId;
    }

    public String getOffset() {
        return offset;
    }

    public String getPostId() {
        return postId;
    }

    public String getQuery() {
        return query;
    }

    public void setOffset(String offset) {
        this.offset = offset;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public void setQuery(String query) {
        this.query = query;
    }
}
