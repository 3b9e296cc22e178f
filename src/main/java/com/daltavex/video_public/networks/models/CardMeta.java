/*
 * Describes one feed card as Gson reads it: identity, rank, type and version, state texts, top and
 * bottom bar settings, the user's follow, like and block flags, counters and nested replies. The
 * card body itself arrives untyped in cardData. Only sectionIndex and likedUser can change after
 * parsing; every other value is read-only.
 */
package com.daltavex.video_public.networks.models;

import com.daltavex.video_public.models.BottomBarCta;
import com.daltavex.video_public.models.UserDetails;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CardMeta {
    @SerializedName("id")
    String id;

    /**
     * Zero when the "rank" key is absent, as with every other int or long here.
     */
    @SerializedName("rank")
    int rank;

    @SerializedName("card_type")
    String cardType;

    @SerializedName("version")
    int version;

    @SerializedName("earning")
    String earning;

    @SerializedName("state")
    String state;

    @SerializedName("top_type")
    private String topBarType;

    @SerializedName("bottom_type")
    private String bottomBarType;

    @SerializedName("bottom_bar_cta")
    private BottomBarCta bottomBarCta;

    @SerializedName("bottom_bar_dfp")
    private BottomBarDfpForCardMeta bottomBarDfp;

    /**
     * Declared as Object, so Gson fills it with its generic form of the JSON, such as a map of
     * nested values for a JSON object, and callers must convert it to a typed model themselves.
     */
    @SerializedName("card_obj")
    private Object cardData;

    @SerializedName("sub_type_id")
    private String subTypeId;

    /**
     * Null for cards whose JSON has no "ad_booking_id" key.
     */
    @SerializedName("ad_booking_id")
    private String adBookingId;

    @SerializedName("paid_on")
    private long paidOn;

    /**
     * The follow, like and block flags read false when their keys are missing.
     */
    @SerializedName("is_followed")
    boolean isFollowed;

    @SerializedName("is_group_followed")
    boolean isGroupFollowed;

    @SerializedName("parent_card_state")
    String parentState;

    @SerializedName("state_text")
    String stateText;

    @SerializedName("reply_offset")
    String replyOffset;

    @SerializedName("reply_count")
    int replyCount;

    @SerializedName("is_liked")
    boolean isLiked;

    @SerializedName("is_blocked")
    boolean isBlocked;

    @SerializedName("like_count")
    private int likeCount;

    @SerializedName("comment_count")
    private int commentCount;

    @SerializedName("view_count")
    private int viewCount;

    /**
     * Read from the "share_count_v2" key, not from a plain share count key.
     */
    @SerializedName("share_count_v2")
    private int shareCount;

    @SerializedName("is_user_post")
    boolean isUserPost;

    @SerializedName("liked_user")
    private UserDetails likedUser;

    @SerializedName("editable")
    private boolean editable;

    @SerializedName("clickable")
    private boolean clickable;

    /**
     * Replies use this same class, so a reply can hold its own replies; the list is null when the
     * key is missing.
     */
    @SerializedName("replies")
    List<CardMeta> replies;

    private int sectionIndex;
    @SerializedName("created_at")
    long createdAt;

    public String getAdBookingId() {
        return adBookingId;
    }

    public boolean isClickable() {
        return clickable;
    }

    public boolean isEditable() {
        return editable;
    }

    public BottomBarCta getBottomBarCta() {
        return bottomBarCta;
    }

    public BottomBarDfpForCardMeta getBottomBarDfp() {
        return bottomBarDfp;
    }

    public String getBottomBarType() {
        return bottomBarType;
    }

    public Object getCardData() {
        return cardData;
    }

    public String getCardType() {
        return cardType;
    }

    public int getViewCount() {
        return viewCount;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public int getShareCount() {
        return shareCount;
    }

    public String getEarning() {
        return earning;
    }

    public String getId() {
        return id;
    }

    public long getPaidOn() {
        return paidOn;
    }

    public String getParentState() {
        return parentState;
    }

    public int getRank() {
        return rank;
    }

    public List<CardMeta> getReplies() {
        return replies;
    }

    public void setSectionIndex(int sectionIndex) {
        this.sectionIndex = sectionIndex;
    }

    public int getSectionIndex() {
        return sectionIndex;
    }

    public String getStateText() {
        return stateText;
    }

    public String getState() {
        return state;
    }

    public String getSubTypeId() {
        return subTypeId;
    }

    public String getTopBarType() {
        return topBarType;
    }

    public int getVersion() {
        return version;
    }

    public boolean isBlocked() {
        return isBlocked;
    }

    public boolean isFollowed() {
        return isFollowed;
    }

    public boolean isGroupFollowed() {
        return isGroupFollowed;
    }

    public boolean isLiked() {
        return isLiked;
    }

    public String getReplyOffset() {
        return replyOffset;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public UserDetails getLikedUser() {
        return likedUser;
    }

    /**
     * Overwrites the user parsed from "liked_user", so later getLikedUser calls return the new
     * value.
     */
    public void setLikedUser(UserDetails likedUser) {
        this.likedUser = likedUser;
    }

    public boolean isUserPost() {
        return isUserPost;
    }
}
