/*
 * Stores one recent-search entry in Realm and converts between it and four search result models: a
 * user profile, a tag, a group and a video card. Each of the four non-default constructors copies
 * a result's fields and stamps the type string "USER", "TAG", "GROUP" or "CARD". The matching
 * get...Model method turns a stored entry back into that model for display, and the is...Object
 * checks read the same type strings. Entries order by rank through compareTo. Every getter and
 * setter goes through the realmGet$/realmSet$ accessors, so a Realm-managed instance reads and
 * writes the database instead of the plain fields.
 */
package com.daltavex.video_public.models;

import com.google.gson.annotations.SerializedName;

import app.cards.callbacks.RankedItem;
import app.cards.callbacks.SearchTypeProvider;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_daltavex_video_public_models_RecentSearchModelRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class RecentSearchModel extends RealmObject implements SearchTypeProvider, Comparable<RecentSearchModel>, RankedItem,
        com_daltavex_video_public_models_RecentSearchModelRealmProxyInterface {
    /**
     * Realm keys rows by this id, so two entries with the same id cannot both be stored; for tags
     * it holds the tag text itself.
     */
    @PrimaryKey
    @SerializedName("id")
    String id;

    /**
     * Holds "USER", "TAG", "GROUP" or "CARD" when set by the constructors below; the is...Object
     * checks compare against these ignoring case.
     */
    @SerializedName("type")
    String type;

    @SerializedName("photo_url")
    String imageUrl;

    @SerializedName("name")
    String name;

    @SerializedName("user_name")
    String userName;

    @SerializedName("is_followed")
    boolean isFollowed;

    @SerializedName("is_blocked")
    boolean isBlocked;

    @SerializedName("distance")
    String distance;

    /**
     * For groups this holds the member count, which getGroupInfoModel hands back as memberCount.
     */
    @SerializedName("users_followers_count")
    int followersCount;

    @SerializedName("post_count")
    int userPostCount;

    /**
     * Milliseconds since the epoch; the user, tag and group constructors take it from
     * System.currentTimeMillis(), while the card constructor copies the card's own value.
     */
    @SerializedName("createdAt")
    long createdAt;

    @SerializedName("rank")
    int rank;

    /**
     * Has no JSON name annotation and defaults to false; every converter copies it onto the model
     * it builds.
     */
    boolean showDeleteBtn;

    /**
     * Realm needs this no-argument constructor; it leaves every field at its default of null, zero
     * or false.
     */
    public RecentSearchModel() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public long getCreatedAt() {
        return realmGet$createdAt();
    }

    public String getDistance() {
        return realmGet$distance();
    }

    public int getFollowersCount() {
        return realmGet$followersCount();
    }

    /**
     * Rebuilds a group from an entry made by the group constructor; followersCount becomes the
     * member count, so a group stored with 12 members comes back with 12.
     */
    public SearchGroup getGroupInfoModel() {
        SearchGroup searchGroup = new SearchGroup();
        searchGroup.setId(getId());
        searchGroup.setName(getName());
        searchGroup.setFollowed(isFollowed());
        searchGroup.setImageUrl(getImageUrl());
        searchGroup.setFollowed(isFollowed());
        searchGroup.setMemberCount(getFollowersCount());
        searchGroup.setShowDeleteBtn(isShowDeleteBtn());
        return searchGroup;
    }

    /**
     * The stored id is used as the tag text. The tag constructor never sets followersCount, so a
     * tag entry made there comes back with a followers count of 0.
     */
    public SearchTag getHashTagModel() {
        SearchTag tagModel = new SearchTag();
        tagModel.setTag(getId());
        tagModel.setFollowed(isFollowed());
        tagModel.setTagImageUrl(getImageUrl());
        tagModel.setUserPostCount(getUserPostCount());
        tagModel.setUsersFollowersCount(getFollowersCount());
        tagModel.setShowDeleteBtn(isShowDeleteBtn());
        return tagModel;
    }

    public String getId() {
        return realmGet$id();
    }

    public String getImageUrl() {
        return realmGet$imageUrl();
    }

    public String getName() {
        return realmGet$name();
    }

    @Override
    public int getRank() {
        return realmGet$rank();
    }

    @Override
    public String getSearchType() {
        return realmGet$type();
    }

    /**
     * Copies the fields the user constructor stored; follower and post counts are not carried
     * over.
     */
    public com.daltavex.video_public.networks.models.UserProfile getUserInfoModel() {
        com.daltavex.video_public.networks.models.UserProfile profile = new com.daltavex.video_public.networks.models.UserProfile();
        profile.setId(getId());
        profile.setName(getName());
        profile.setUserName(getUserName());
        profile.setBlocked(isBlocked());
        profile.setDistance(getDistance());
        profile.setPhotoUrl(getImageUrl());
        profile.setFollowed(isFollowed());
        profile.setShowDeleteBtn(isShowDeleteBtn());
        return profile;
    }

    public String getUserName() {
        return realmGet$userName();
    }

    public int getUserPostCount() {
        return realmGet$userPostCount();
    }

    /**
     * The card constructor does not fill userName, so a card entry made there comes back with a
     * null user name.
     */
    public SearchCard getVideoSearchModel() {
        SearchCard searchCard = new SearchCard();
        searchCard.setId(getId());
        searchCard.setPhotoUrl(getImageUrl());
        searchCard.setName(getName());
        searchCard.setCreatedAt(getCreatedAt());
        searchCard.setUserName(getUserName());
        searchCard.setShowDeleteBtn(isShowDeleteBtn());
        return searchCard;
    }

    public boolean isBlocked() {
        return realmGet$isBlocked();
    }

    public boolean isFollowed() {
        return realmGet$isFollowed();
    }

    /**
     * type must be non-null, since equalsIgnoreCase is called on it; an entry without a type
     * throws NullPointerException here and in the two checks below.
     */
    public boolean isHashTagObject() {
        return realmGet$type().equalsIgnoreCase("TAG");
    }

    public boolean isShowDeleteBtn() {
        return realmGet$showDeleteBtn();
    }

    public boolean isUserObject() {
        return realmGet$type().equalsIgnoreCase("USER");
    }

    public boolean isVideoObject() {
        return realmGet$type().equalsIgnoreCase("CARD");
    }

    public void setCreatedAt(long createdAt) {
        realmSet$createdAt(createdAt);
    }

    public void setDistance(String distance) {
        realmSet$distance(distance);
    }

    public void setFollowed(boolean followed) {
        realmSet$isFollowed(followed);
    }

    public void setFollowersCount(int followersCount) {
        realmSet$followersCount(followersCount);
    }

    public void setId(String id) {
        realmSet$id(id);
    }

    public void setImageUrl(String imageUrl) {
        realmSet$imageUrl(imageUrl);
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    @Override
    public void setRank(int rank) {
        realmSet$rank(rank);
    }

    public void setShowDeleteBtn(boolean showDeleteBtn) {
        realmSet$showDeleteBtn(showDeleteBtn);
    }

    public void setType(String type) {
        realmSet$type(type);
    }

    public void setUserName(String userName) {
        realmSet$userName(userName);
    }

    public void setUserPostCount(int userPostCount) {
        realmSet$userPostCount(userPostCount);
    }

    /**
     * The Realm proxy context is injected before any setter runs, since each setter writes through
     * realmSet$. Blocked state goes through the accessor directly, and the other fields go through
     * the public setters.
     */
    public RecentSearchModel(com.daltavex.video_public.networks.models.UserProfile profile) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        setType("USER");
        setId(profile.getId());
        setImageUrl(profile.getPhotoUrl());
        setFollowed(profile.isFollowed());
        realmSet$isBlocked(profile.isBlocked());
        setName(profile.getName());
        setUserName(profile.getUserName());
        setDistance(profile.getDistance());
        setCreatedAt(System.currentTimeMillis());
    }

    /**
     * Orders ascending by rank: an entry of rank 2 compared with one of rank 5 gives a negative
     * result, so it sorts first. Equal ranks compare as 0.
     */
    public int compareTo(RecentSearchModel model) {
        return Integer.valueOf(this.getRank()).compareTo(model.getRank());
    }

    /**
     * The tag text fills both id and name, and its post count goes to userPostCount; followed
     * state is left false.
     */
    public RecentSearchModel(SearchTag tagModel) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        setType("TAG");
        setId(tagModel.getTag());
        setImageUrl(tagModel.getTagImageUrl());
        setName(tagModel.getTag());
        setUserPostCount(tagModel.getUserPostCount());
        setCreatedAt(System.currentTimeMillis());
    }

    /**
     * The member count is written to both userPostCount and followersCount.
     */
    public RecentSearchModel(SearchGroup searchGroup) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        setType("GROUP");
        setId(searchGroup.getId());
        setImageUrl(searchGroup.getImageUrl());
        setName(searchGroup.getName());
        setUserPostCount(searchGroup.getMemberCount());
        realmSet$followersCount(searchGroup.getMemberCount());
        setCreatedAt(System.currentTimeMillis());
    }

    /**
     * Keeps the card's createdAt rather than the current time; user name and followed state stay
     * unset.
     */
    public RecentSearchModel(SearchCard searchCard) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        setType("CARD");
        setId(searchCard.getId());
        setImageUrl(searchCard.getPhotoUrl());
        setName(searchCard.getName());
        setCreatedAt(searchCard.getCreatedAt());
    }

    /**
     * When Realm manages this object, its proxy subclass overrides these accessors to read and
     * write the database; on an unmanaged instance they only touch the fields.
     */
    @Override
    public long realmGet$createdAt() {
        return createdAt;
    }

    @Override
    public String realmGet$distance() {
        return distance;
    }

    @Override
    public int realmGet$followersCount() {
        return followersCount;
    }

    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$imageUrl() {
        return imageUrl;
    }

    @Override
    public boolean realmGet$isBlocked() {
        return isBlocked;
    }

    @Override
    public boolean realmGet$isFollowed() {
        return isFollowed;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public int realmGet$rank() {
        return rank;
    }

    @Override
    public boolean realmGet$showDeleteBtn() {
        return showDeleteBtn;
    }

    @Override
    public String realmGet$type() {
        return type;
    }

    @Override
    public String realmGet$userName() {
        return userName;
    }

    @Override
    public int realmGet$userPostCount() {
        return userPostCount;
    }

    @Override
    public void realmSet$createdAt(long createdAt) {
        this.createdAt = createdAt;
    }

    @Override
    public void realmSet$distance(String distance) {
        this.distance = distance;
    }

    @Override
    public void realmSet$followersCount(int followersCount) {
        this.followersCount = followersCount;
    }

    @Override
    public void realmSet$id(String id) {
        this.id = id;
    }

    @Override
    public void realmSet$imageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    @Override
    public void realmSet$isBlocked(boolean isBlocked) {
        this.isBlocked = isBlocked;
    }

    @Override
    public void realmSet$isFollowed(boolean isFollowed) {
        this.isFollowed = isFollowed;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public void realmSet$rank(int rank) {
        this.rank = rank;
    }

    @Override
    public void realmSet$showDeleteBtn(boolean showDeleteBtn) {
        this.showDeleteBtn = showDeleteBtn;
    }

    @Override
    public void realmSet$type(String type) {
        this.type = type;
    }

    @Override
    public void realmSet$userName(String userName) {
        this.userName = userName;
    }

    @Override
    public void realmSet$userPostCount(int userPostCount) {
        this.userPostCount = userPostCount;
    }
}
