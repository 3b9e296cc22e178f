/*
 * Holds one comment on a post, mapped by Gson from the server's snake_case keys, together with
 * client-side state used to show replies nested under a parent. The annotated fields carry
 * identity, author, text, timestamp, rank and counts. The unannotated fields (inner-comment flag,
 * parent id, paging offset, opened and load-more flags) are set through setters here.
 * RankComparator orders comments by rank, and setRank lets callers renumber them before sorting
 * again.
 */
package com.daltavex.video_public.models;

import com.daltavex.video_public.helpers.AppUtils;
import com.google.gson.annotations.SerializedName;

import java.util.Comparator;

public class Comment {

    @SerializedName("comment")
    public String comment;

    @SerializedName("comment_id")
    public String id;

    @SerializedName("created_at")
    public long createdAt;

    @SerializedName("distance")
    public String distance;

    private boolean isInnerComment;

    @SerializedName("inner_comment_count")
    public int innerCommentsCount;

    /**
     * Offset string for fetching further replies to this comment; null until
     * setInnerCommentsOffset is called.
     */
    private String innerCommentsOffset;

    private boolean innerCommentsOpened;

    @SerializedName("is_liked")
    boolean isLiked;

    @SerializedName("like_count")
    int likeCount;

    private boolean loadMoreInnerComments;

    private String parentCommentId;

    @SerializedName("post_id")
    public String postId;

    @SerializedName("rank")
    public int rank;

    @SerializedName("user_id")
    public String userId;

    @SerializedName("user_name")
    public String userName;

    @SerializedName("user_photo")
    public String userPhoto;

    /**
     * The constructor leaves distance, likeCount, isLiked, innerCommentsCount and all reply-state
     * fields at their defaults (null, 0 or false).
     */
    public Comment(String id, String userName, String userId, String userPhoto, long createdAt, String comment, String postId, int rank) {
        this.id = id;
        this.userName = userName;
        this.userId = userId;
        this.userPhoto = userPhoto;
        this.createdAt = createdAt;
        this.comment = comment;
        this.postId = postId;
        this.rank = rank;
    }

    /**
     * There is no floor at zero: on a count of 0 this yields -1, which hasInnerComments still
     * treats as having no replies.
     */
    public void decrementInnerCommentCount() {
        innerCommentsCount--;
    }

    public String getComment() {
        return comment;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public String getDistance() {
        return distance;
    }

    public String getId() {
        return id;
    }

    public int getInnerCommentsCount() {
        return innerCommentsCount;
    }

    public String getInnerCommentsOffset() {
        return innerCommentsOffset;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public String getParentCommentId() {
        return parentCommentId;
    }


    public String getPostId() {
        return postId;
    }

    public int getRank() {
        return rank;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserPhoto() {
        return userPhoto;
    }

    /**
     * True only for a positive count, so 3 gives true while 0 or a negative value gives false.
     */
    public boolean hasInnerComments() {
        return innerCommentsCount > 0;
    }

    public boolean isInnerComment() {
        return isInnerComment;
    }

    public boolean isInnerCommentsOpened() {
        return innerCommentsOpened;
    }

    public boolean isLiked() {
        return isLiked;
    }

    public boolean isLoadMoreInnerComments() {
        return loadMoreInnerComments;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setInnerComment(boolean innerComment) {
        isInnerComment = innerComment;
    }

    public void setInnerCommentsCount(int innerCommentsCount) {
        this.innerCommentsCount = innerCommentsCount;
    }

    public void setInnerCommentsOffset(String innerCommentsOffset) {
        this.innerCommentsOffset = innerCommentsOffset;
    }

    public void setInnerCommentsOpened(boolean innerCommentsOpened) {
        this.innerCommentsOpened = innerCommentsOpened;
    }

    public void setLoadMoreInnerComments(boolean loadMoreInnerComments) {
        this.loadMoreInnerComments = loadMoreInnerComments;
    }

    public void setParentCommentId(String parentCommentId) {
        this.parentCommentId = parentCommentId;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    /**
     * Compares only rank, passing o1's rank first to AppUtils.compareInts, so ids, timestamps and
     * text play no part and the sort direction follows that helper's sign convention.
     */
    public static class RankComparator implements Comparator<Comment>{
        @Override
        public int compare(Comment o1, Comment o2) {
            return AppUtils.compareInts(o1.rank, o2.rank);
        }
    }
}
