/*
 * A user record read by Gson from JSON, with identity, bio, counts, earnings strings, scores,
 * verification values, optional analytics and a nested list of mutual followers. It serves as a
 * search result through SearchTypeProvider, always reporting the type USER, and as a RankedItem
 * whose rank can be set and read. compareTo orders profiles by that rank, so sorting a list of
 * them puts lower ranks first. Setters let callers change selected fields after parsing, such as
 * follow and block state.
 */
package com.daltavex.video_public.networks.models;

import app.cards.callbacks.RankedItem;
import app.cards.callbacks.SearchTypeProvider;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserProfile implements SearchTypeProvider, Comparable<UserProfile>, RankedItem {

    @SerializedName("id")
    String id;

    @SerializedName("user_name")
    String userName;

    @SerializedName("name")
    String name;

    @SerializedName("bio")
    String bio;

    @SerializedName("currency_symbol")
    String currencySymbol;

    /**
     * Earnings are kept as strings, and this class does no arithmetic on them.
     */
    @SerializedName("total_earnings")
    String totalEarnings;

    @SerializedName("total_ads")
    String totalAdsEarnings;

    @SerializedName("total_news")
    String totalNewsEarnings;

    @SerializedName("photo_url")
    String photoUrl;

    /**
     * Counts are ints and read as 0 when their keys are absent.
     */
    @SerializedName("post_count")
    int postCount;

    @SerializedName("mentions_count")
    int mentionsCount;

    @SerializedName("reply_count")
    int replyCount;

    @SerializedName("sub_bio")
    String subBio;

    /**
     * is_blocked and is_followed are read from JSON and can be overwritten locally by setBlocked
     * and setFollowed.
     */
    @SerializedName("is_blocked")
    boolean isBlocked;

    /**
     * The field is named isUserVerified but reads the is_user_verified_v2 key; no field here reads
     * a plain is_user_verified key.
     */
    @SerializedName("is_user_verified_v2")
    boolean isUserVerified;

    @SerializedName("is_followed")
    boolean isFollowed;

    @SerializedName("users_followers_count")
    int usersFollowersCount;

    @SerializedName("users_following_count")
    int usersFollowingCount;

    @SerializedName("group_count")
    int usersGroupCount;

    /**
     * performance_score is stored in score and returned by both getPerformanceScore and getScore;
     * setScore changes what both return.
     */
    @SerializedName("performance_score")
    float score;

    @SerializedName("coverage_score")
    private float coverageScore;

    /**
     * amount_gc is returned by getCoverageIncomeEarned, and amount_gc_missed by
     * getCoverageIncomeToBeEarned.
     */
    @SerializedName("amount_gc")
    private String coverageIncome;

    @SerializedName("amount_gc_missed")
    private String coverageIncomeMissed;

    @SerializedName("enable_profile_grid_view")
    private boolean enableProfileGridView;

    @SerializedName("c_url")
    String reportCertificateUrl;

    @SerializedName("verified_score")
    private int verifiedScore;

    @SerializedName("verified_bonus")
    private int verifiedBonus;

    @SerializedName("user_verified_value")
    private int userVerifiedValue;

    @SerializedName("mutual_followers_count")
    int mutualFollowersCount;

    @SerializedName("daily_count")
    int dailyCount;

    @SerializedName("analytics_data")
    private UserAnalytics analyticsData;

    /**
     * Each mutual follower is itself a UserProfile, so Gson parses this list recursively; it is
     * null when the key is absent.
     */
    @SerializedName("mutual_followers")
    List<UserProfile> mutualFollowers;

    @SerializedName("share_text")
    String shareText;

    @SerializedName("distance")
    String distance;

    /**
     * rank defaults to 0 when missing, so unranked profiles sort before any positive rank in
     * compareTo.
     */
    @SerializedName("rank")
    int rank;

    boolean showDeleteBtn;

    public UserAnalytics getAnalyticsData() {
        return analyticsData;
    }

    public String getBio() {
        return bio;
    }

    public String getCoverageIncomeEarned() {
        return coverageIncome;
    }

    public String getCoverageIncomeToBeEarned() {
        return coverageIncomeMissed;
    }

    public float getCoverageScore() {
        return coverageScore;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public int getDailyCount() {
        return dailyCount;
    }

    public String getDistance() {
        return distance;
    }

    public boolean getEnableProfileGridView() {
        return enableProfileGridView;
    }

    public String getId() {
        return id;
    }

    public int getMentionsCount() {
        return mentionsCount;
    }

    /**
     * Returns the stored list itself, so changes made by callers alter this profile's list.
     */
    public List<UserProfile> getMutualFollowers() {
        return mutualFollowers;
    }

    public int getMutualFollowersCount() {
        return mutualFollowersCount;
    }

    public String getName() {
        return name;
    }

    public float getPerformanceScore() {
        return score;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public int getPostCount() {
        return postCount;
    }

    /**
     * Implements RankedItem and returns the rank field used by compareTo.
     */
    @Override
    public int getRank() {
        return rank;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public String getReportCertificateUrl() {
        return reportCertificateUrl;
    }

    public float getScore() {
        return score;
    }

    public String getShareText() {
        return shareText;
    }

    public String getSubBio() {
        return subBio;
    }

    public String getTotalAdsEarnings() {
        return totalAdsEarnings;
    }

    public String getTotalEarnings() {
        return totalEarnings;
    }

    public String getTotalNewsEarnings() {
        return totalNewsEarnings;
    }

    public String getUserName() {
        return userName;
    }

    public int getUserVerifiedValue() {
        return userVerifiedValue;
    }

    public int getUsersFollowersCount() {
        return usersFollowersCount;
    }

    public int getUsersFollowingCount() {
        return usersFollowingCount;
    }

    public int getUsersGroupCount() {
        return usersGroupCount;
    }

    public int getVerifiedBonus() {
        return verifiedBonus;
    }

    public int getVerifiedScore() {
        return verifiedScore;
    }

    public boolean isBlocked() {
        return isBlocked;
    }

    public boolean isFollowed() {
        return isFollowed;
    }

    public boolean isShowDeleteBtn() {
        return showDeleteBtn;
    }

    public boolean isUserVerified() {
        return isUserVerified;
    }

    public void setBio(String bio) {
        this.bio = bio;
    }

    /**
     * Changes only the local flag; nothing here sends a block request.
     */
    public void setBlocked(boolean blocked) {
        isBlocked = blocked;
    }

    public void setDailyCount(int dailyCount) {
        this.dailyCount = dailyCount;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setFollowed(boolean followed) {
        isFollowed = followed;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMentionsCount(int mentionsCount) {
        this.mentionsCount = mentionsCount;
    }

    /**
     * Stores the given list reference without copying it.
     */
    public void setMutualFollowers(List<UserProfile> mutualFollowers) {
        this.mutualFollowers = mutualFollowers;
    }

    public void setMutualFollowersCount(int mutualFollowersCount) {
        this.mutualFollowersCount = mutualFollowersCount;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public void setPostCount(int postCount) {
        this.postCount = postCount;
    }

    /**
     * Changing rank after a list has been sorted does not reorder it; the list must be sorted
     * again to apply the new order.
     */
    @Override
    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public void setShowDeleteBtn(boolean showDeleteBtn) {
        this.showDeleteBtn = showDeleteBtn;
    }

    public void setSubBio(String subBio) {
        this.subBio = subBio;
    }

    public void setTotalEarnings(String totalEarnings) {
        this.totalEarnings = totalEarnings;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserVerified(boolean userVerified) {
        isUserVerified = userVerified;
    }

    public void setUsersFollowersCount(int usersFollowersCount) {
        this.usersFollowersCount = usersFollowersCount;
    }

    public void setUsersFollowingCount(int usersFollowingCount) {
        this.usersFollowingCount = usersFollowingCount;
    }

    /**
     * Returns the constant USER for every profile, whatever its field values.
     */
    @Override
    public String getSearchType() {
        return "USER";
    }

    /**
     * Boxes this rank and compares it with the other one's, giving a negative result when this
     * rank is lower: rank 2 against rank 5 is negative, so 2 sorts first, and equal ranks give 0.
     * A null argument throws NullPointerException from o.getRank().
     */
    @Override
    public int compareTo(UserProfile o) {
        return Integer.valueOf(getRank()).compareTo(o.getRank());
    }
}
