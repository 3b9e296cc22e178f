/*
 * Holds one feed card as a Realm-persisted object that is filled from server JSON and later
 * refreshed with live engagement data. getGenericCard parses the JSON with Gson and keeps the raw
 * text in dataStr. It flattens the categories list into a comma string, resets client-side and
 * count fields to fixed starting values, and builds the uid primary key from id, feedId and
 * bucket. setMetaFields later overwrites counts, flags, state and bar types from a CardMeta, and
 * may move a reply card into the replies feed by rebuilding uid. The copy constructor and
 * setLocalFields move values between instances, and compareTo orders cards by rank and then
 * creation time.
 */
package com.daltavex.video_public.models;

import android.os.Bundle;
import android.text.TextUtils;

import app.cards.callbacks.RankedItem;
import app.media.AppLogger;

import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.helpers.Constants;
import com.daltavex.video_public.networks.models.BottomBarDfpForCardMeta;
import com.daltavex.video_public.networks.models.CardMeta;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.Index;
import io.realm.annotations.PrimaryKey;
import io.realm.com_daltavex_video_public_models_GenericCardRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.util.List;

public class GenericCard extends RealmObject implements Comparable<GenericCard>, RankedItem, com_daltavex_video_public_models_GenericCardRealmProxyInterface {

    /**
     * Primary sort key: compareTo orders by it first, and RankedItem's getRank and setRank read
     * and write this same field.
     */
    private int absoluteRank;
    private String title;
    /**
     * No setSummary exists, so this is written by Gson from summary_text and by the copy
     * constructor through realmSet$summaryText.
     */
    @SerializedName("summary_text")
    private String summaryText;
    /**
     * Tie-breaker in compareTo when two cards share the same absoluteRank.
     */
    private long createdAt;
    private int version;
    private String shareImage;
    private String shareText;
    private String shareMedia;
    /**
     * Reset to 0 by getGenericCard, and kept apart from shareCount, which holds the share_count_v2
     * value.
     */
    private int share;
    /**
     * getGenericCard replaces the parsed value with -2, and setMetaFields later takes it from
     * CardMeta.getLikeCount.
     */
    @SerializedName("like_count")
    private int likeCount;
    @SerializedName("view_count")
    private int viewCount;
    @SerializedName("comment_count")
    private int commentCount;
    /**
     * Third part of uid; getGenericCard sets it to 0, so a freshly parsed card always has a uid
     * ending in "_0".
     */
    private int bucket;
    @Ignore
    private List<String> categories;
    private String customEvent1;
    private String customEvent2;
    private String customEvent3;
    @SerializedName("do_prefetch")
    private boolean doPrefetch;
    @SerializedName("promotional_video")
    private boolean promotionalVideo;
    private boolean read;
    private boolean markReadLater;
    /**
     * Indexed so queries can filter on it quickly; getGenericCard starts every parsed card with
     * true.
     */
    @Index
    private boolean showCard;
    /**
     * Comma-joined categories, e.g. a list of "news" and "sports" becomes "news,sports"; written
     * only when AppUtils.isCollectionEmpty reports the list as non-empty.
     */
    private String categoriesStr;
    /**
     * Indexed, and the second part of uid; setFeedId alone leaves uid unchanged, so setUid() has
     * to be called afterwards for the key to follow.
     */
    @Index
    private String feedId;
    /**
     * Parsed from is_following, but getGenericCard resets it to false and setMetaFields later sets
     * it from CardMeta.isFollowed.
     */
    @SerializedName("is_following")
    private boolean isFollowing;
    @SerializedName("is_user_post")
    private boolean isUserPost;
    private String promotionalClientId;
    private String promotionalClientName;
    private String notificationType;
    private int priorityScore;
    /**
     * Primary key built by setUid() as id_feedId_bucket, so the same server id stored under two
     * feeds gives two distinct rows; for id "42", feedId "F" and bucket 0 it is "42_F_0".
     */
    @PrimaryKey
    private String uid;
    /**
     * Set by getGenericCard from uid.hashCode(), an int widened to long, so it can be negative.
     */
    private long uidHash;
    @Index
    private String tenant;
    /**
     * Indexed server id; it is not the primary key, because uid combines it with feedId and
     * bucket.
     */
    @Index
    private String id;
    private String type;

    private float hwRatio;
    private float score;
    private boolean like;
    @SerializedName("is_blocked")
    private boolean isBlocked;
    @SerializedName("sensitive_data")
    private boolean sensitiveData;
    @SerializedName("video_url")
    private String videoUrl;

    @SerializedName("is_bookmarked")
    private boolean bookmark;

    @SerializedName("video_source")
    private String videoSource;

    /**
     * The copy constructor replaces this with a fresh UserDetails copy, but setMetaFields assigns
     * the meta's object by reference.
     */
    @SerializedName("liked_user")
    private UserDetails likedUser;

    @SerializedName("video_url_fs")
    private String videoUrlFs;
    @SerializedName("youtube_url")
    private String youtubeUrl;

    @SerializedName("top_cta")
    private TopBarCta topBarCta;

    @SerializedName("bottom_bar_cta")
    private BottomBarCta bottomBarCta;

    @SerializedName("bottom_type")
    private String bottomBarType;

    @SerializedName("disable_share")
    private boolean disableShare;

    @SerializedName("editable")
    private boolean editable;

    @SerializedName("answered")
    private boolean isPollAnswered;

    @SerializedName("is_group_following")
    private boolean isGroupFollowing;

    @SerializedName("thumbnail_url")
    private String thumbnailUrl;

    @Ignore
    private long boomarkTime;
    /**
     * Raw JSON text the card was parsed from, stored by getGenericCard so the whole payload
     * survives next to the mapped fields; toString prints it as well.
     */
    private String dataStr;
    private String mediaType;
    @SerializedName("location_name")
    private String locationName;
    @SerializedName("location_code")
    private String locationCode;

    @SerializedName("top_type")
    private String topBarType;

    @SerializedName("sponsored")
    private boolean sponsored;

    @SerializedName("sub_type_id")
    private String subTypeId;

    @SerializedName("share_count_v2")
    private int shareCount;

    /**
     * Boxed so that a missing is_overlay_supported key stays null; isOverlaySupported and
     * isHeaderSupported both treat null as true.
     */
    @SerializedName("is_overlay_supported")
    private Boolean isOverlaySupported;

    @SerializedName("interview_news")
    private boolean interviewNews;

    @SerializedName("parent_id")
    private String parentId;

    @SerializedName("reply_count")
    private int replyCount;
    private String state;

    @SerializedName("parent_card_state")
    private String parentState;

    private String stateText;

    @SerializedName("reply_offset")
    private String replyOffset;

    @SerializedName("by_line_with_link")
    private String byLine;

    @SerializedName("feedback_sent")
    private boolean feedbackSent;

    @SerializedName("paid_on")
    private long paidOn;

    @SerializedName("earning")
    private String earning;

    /**
     * Stored inverted: setMetaFields writes the negation of CardMeta.isClickable here.
     */
    @SerializedName("click_disabled")
    private boolean clickDisabled;

    private String cardFeedId;

    /**
     * Public, and the same object getBottomBarDfp returns; the copy constructor and setMetaFields
     * each store a new BottomBarDfpForCardMeta built from the source instead of sharing it.
     */
    @SerializedName("bottom_bar_dfp")
    public BottomBarDfpForCardMeta bottomBarDfp;

    @SerializedName("bottom_headline")
    private String bottomHeadline;

    @SerializedName("bottom_panel_link")
    private String bottomPanelLink;

    @SerializedName("click_track_url")
    String clickTrackUrl;

    @SerializedName("ad_tag_url")
    String adTagUrl;

    @SerializedName("role_type")
    String roleType;

    /**
     * Package-private list of media; the copy constructor always gives the new card its own list,
     * filled with MediaInfo copies.
     */
    @SerializedName("media_list")
    RealmList<MediaInfo> mediaList;

    @SerializedName("bottom_text")
    private String bottomText;

    public BottomBarCta getBottomBarCta() {
        return realmGet$bottomBarCta();
    }

    public void setBottomBarCta(BottomBarCta bottomBarCta) {
        this.realmSet$bottomBarCta(bottomBarCta);
    }

    public boolean isDisableShare() {
        return realmGet$disableShare();
    }

    public void setDisableShare(boolean disableShare) {
        this.realmSet$disableShare(disableShare);
    }

    public boolean isEditable() {
        return realmGet$editable();
    }

    public UserDetails getLikedUser() {
        return realmGet$likedUser();
    }

    public void setLikedUser(UserDetails likedUser) {
        this.realmSet$likedUser(likedUser);
    }

    public TopBarCta getTopBarCta() {
        return realmGet$topBarCta();
    }

    public void setTopBarCta(TopBarCta topBarCta) {
        this.realmSet$topBarCta(topBarCta);
    }

    /**
     * Same as the two-argument form with FEED_TAB's string as feedId, so that string also becomes
     * the middle part of uid.
     */
    public static GenericCard getGenericCard(String s) {
        return getGenericCard(s, Constants.CategoryTab.FEED_TAB.toString());
    }

    /**
     * Returns a new BottomBarCta copied from the card's, or null when it has none, so two cards
     * never share the object.
     */
    private BottomBarCta copyBottomBarCta(final GenericCard card) {
        return card.getBottomBarCta() != null ? new BottomBarCta(card.getBottomBarCta()) : null;
    }

    /**
     * Same pattern for the top bar: a TopBarCta copy, or null.
     */
    private TopBarCta copyTopBarCta(final GenericCard card) {
        return card.getTopBarCta() != null ? new TopBarCta(card.getTopBarCta()) : null;
    }

    /**
     * Same pattern for likedUser: a UserDetails copy, or null.
     */
    private UserDetails copyLikedUser(final GenericCard card) {
        return card.getLikedUser() != null ? new UserDetails(card.getLikedUser()) : null;
    }

    /**
     * Realm creates proxy subclasses through this constructor, and for them the object context is
     * injected before any field is used; a plain instance skips the step.
     */
    public GenericCard() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Builds a detached copy of another card. Scalars and strings are copied value for value,
     * nested objects are rebuilt through their own copy constructors, and categories is shared by
     * reference. Fields not set here, such as uidHash, paidOn, earning, clickDisabled, mediaType,
     * videoUrlFs, youtubeUrl, sensitiveData, isOverlaySupported and boomarkTime, keep Java
     * defaults.
     */
    public GenericCard(GenericCard card) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // A null source leaves every field at its default, and mediaList stays null because the
        // early return skips its allocation.
        if(card == null) {
            return;
        }
        this.categories = card.getCategories();
        this.realmSet$createdAt(card.getCreatedAt());
        // uid is copied as it is rather than rebuilt with setUid(), so the copy keeps the source's
        // primary key value.
        this.setUid(card.getUid());
        this.setFeedId(card.getFeedId());
        this.setId(card.getId());
        this.setType(card.getType());
        this.setAbsoluteRank(card.getAbsoluteRank());
        this.setTitle(card.getTitle());
        // There is no setSummary, so the accessor is called directly.
        this.realmSet$summaryText(card.getSummary());
        this.setVersion(card.getVersion());
        this.setTenant(card.getTenant());
        this.setShareImage(card.getShareImage());
        this.setShareMedia(card.getShareMedia());
        this.setShareText(card.getShareText());
        this.setCustomEvent1(card.getCustomEvent1());
        this.setCustomEvent2(card.getCustomEvent2());
        this.setCustomEvent3(card.getCustomEvent3());
        this.setScore(card.getScore());
        this.setHwRatio(card.getHwRatio());
        this.setVideoSource(card.getVideoSource());
        this.setDataStr(card.getDataStr());
        this.setPriorityScore(card.getPriorityScore());
        this.setNotificationType(card.getNotificationType());
        this.setShowCard(card.getShowCard());
        this.setRead(card.isRead());
        this.setMarkReadLater(card.isMarkReadLater());
        this.setShare(card.getShare());
        this.setCategoriesStr(card.getCategoriesStr());
        this.setBucket(card.getBucket());
        this.setLike(card.isLike());
        this.setBlocked(card.isBlocked());
        this.setFollowing(card.isFollowing());
        this.setGroupFollowing(card.isGroupFollowing());
        this.setLikeCount(card.getLikeCount());
        this.setShareCount(card.getShareCount());
        this.setViewCount(card.getViewCount());
        this.setCommentCount(card.getCommentCount());
        this.setBookmark(card.isBookmark());
        this.setFeedbackSent(card.isFeedbackSent());
        this.setVideoUrl(card.getVideoUrl());
        this.setThumbnailUrl(card.getThumbnailUrl());
        this.setDoPrefetch(card.isDoPrefetch());
        this.setPromotionalVideo(card.isPromotionalVideo());
        this.setPromotionalClientId(card.getPromotionalClientId());
        this.setPromotionalClientName(card.getPromotionalClientName());
        this.setInterviewNews(card.isInterviewNews());
        this.setState(card.getState());
        this.setParentState(card.getParentState());
        this.setStateText(card.getStateText());
        this.setUserPost(card.isUserPost());
        this.setParentId(card.getParentId());
        this.setReplyCount(card.getReplyCount());
        this.setReplyOffset(card.getReplyOffset());
        this.setByLine(card.getByLine());
        this.setDisableShare(card.isDisableShare());
        this.realmSet$editable(card.isEditable());
        // The three nested objects are rebuilt so that edits on this copy do not reach the
        // source's objects.
        this.setLikedUser(copyLikedUser(card));
        this.setTopBarCta(copyTopBarCta(card));
        this.setBottomBarCta(copyBottomBarCta(card));
        this.setBottomBarType(card.getBottomBarType());
        this.setTopBarType(card.getTopBarType());
        this.realmSet$locationName(card.getLocationName());
        this.setLocationCode(card.getLocationCode());
        this.setPollAnswered(card.isPollAnswered());
        this.setSponsored(card.isSponsored());
        this.realmSet$subTypeId(card.getSubTypeId());
        this.setCardFeedId(card.getCardFeedId());
        // Replaced only when the source has one; otherwise the field stays null from construction.
        if (card.getBottomBarDfp() != null) {
            this.realmSet$bottomBarDfp(new BottomBarDfpForCardMeta(card.getBottomBarDfp()));
        }
        this.realmSet$bottomHeadline(card.getBottomHeadline());
        this.realmSet$bottomPanelLink(card.getBottomPanelLink());
        this.realmSet$clickTrackUrl(card.getClickTrackUrl());
        this.realmSet$adTagUrl(card.getAdTagUrl());
        this.realmSet$roleType(card.getRoleType());
        // A fresh list is always created, so getMediaList() on the copy is non-null even when the
        // source list is null or empty.
        this.realmSet$mediaList(new RealmList<MediaInfo>());
        if (card.getMediaList() != null && !card.getMediaList().isEmpty()) {
            for (int i = 0; i < card.getMediaList().size(); i++) {
                // Each MediaInfo is copied through its own constructor, keeping the source's
                // order.
                this.getMediaList().add(new MediaInfo(card.getMediaList().get(i)));
            }
        }
        this.realmSet$bottomText(card.getBottomText());
    }

    public static GenericCard getGenericCard(String s, String feedId) {
        GenericCard card = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create().fromJson(s, GenericCard.class);
        // categories is not persisted, so it is flattened into categoriesStr before the card
        // reaches the database.
        if (!AppUtils.isCollectionEmpty(card.getCategories())) {
            card.setCategoriesStr(TextUtils.join(",", card.getCategories()));
        }
        // Keeps the exact input text, so values this class does not map are still available from
        // the stored card.
        card.setDataStr(s);
        // The fields below get fixed starting values that replace anything the JSON carried for
        // them; for example is_following: true still ends up false.
        card.setBucket(0);
        card.setFeedId(feedId);
        card.setPriorityScore(0);
        card.setNotificationType("");
        card.setRead(false);
        card.setMarkReadLater(false);
        card.setShowCard(true);
        card.setShare(0);
        // Must run after setFeedId and setBucket above, because uid is built from id, feedId and
        // bucket; with id "42", feedId "F" and bucket 0 the key is "42_F_0".
        card.setUid();
        // Depends on uid having just been set; before setUid() it would still be null here.
        card.setUidHash(card.getUid().hashCode());
        card.setLike(false);
        card.setFollowing(false);
        card.setGroupFollowing(false);
        // -1, -1 and -2 are the starting values for shareCount, viewCount and likeCount;
        // setMetaFields replaces all three from CardMeta.
        card.setShareCount(-1);
        card.setViewCount(-1);
        card.setUserPost(false);
        card.setLikeCount(-2);
        card.setCommentCount(0);
        card.setState("");
        card.setParentState("");
        card.setStateText("");
        card.setReplyCount(0);
        card.setReplyOffset("");

        // The same JSON is parsed a second time into a Bundle only to read the nested promotional
        // client info, which has no mapped field in this class.
        Bundle bundle = AppUtils.parseBundle(s);

        // Both checks are needed because the key can be present with a null value; when no nested
        // bundle is found, promotionalClientId and promotionalClientName stay as Gson left them.
        if (bundle != null && bundle.containsKey("promotional_video_client_info") && bundle.getBundle("promotional_video_client_info") != null) {
            card.setPromotionalClientId(bundle.getBundle("promotional_video_client_info").getString("id"));
            card.setPromotionalClientName(bundle.getBundle("promotional_video_client_info").getString("name"));
        }

        return card;
    }

    public String getUid() {
        return realmGet$uid();
    }

    /**
     * Rebuilds the primary key from the current id, feedId and bucket. A null part becomes the
     * text "null", e.g. id null, feedId "F" and bucket 2 give "null_F_2".
     */
    public void setUid() {
        realmSet$uid(this.getId() + "_" + this.getFeedId() + "_" + this.getBucket());
    }

    /**
     * Stores the given key unchanged; the copy constructor uses this to keep the source's uid.
     */
    public void setUid(String uid) {
        this.realmSet$uid(uid);
    }

    public String getId() {
        return realmGet$id();
    }

    public void setId(String id) {
        this.realmSet$id(id);
    }

    public String getType() {
        return realmGet$type();
    }

    public void setType(String type) {
        this.realmSet$type(type);
    }

    public int getAbsoluteRank() {
        return realmGet$absoluteRank();
    }

    public void setAbsoluteRank(int absoluteRank) {
        this.realmSet$absoluteRank(absoluteRank);
    }

    public String getTitle() {
        return realmGet$title();
    }

    public void setTitle(String title) {
        this.realmSet$title(title);
    }

    public String getSummary() {
        return realmGet$summaryText();
    }

    public int getVersion() {
        return realmGet$version();
    }

    public void setVersion(int version) {
        this.realmSet$version(version);
    }

    public String getTenant() {
        return realmGet$tenant();
    }

    public void setTenant(String tenant) {
        this.realmSet$tenant(tenant);
    }

    public String getShareImage() {
        return realmGet$shareImage();
    }

    public void setShareImage(String shareImage) {
        this.realmSet$shareImage(shareImage);
    }

    public String getShareText() {
        return realmGet$shareText();
    }

    public void setShareText(String shareText) {
        this.realmSet$shareText(shareText);
    }

    public String getCustomEvent1() {
        return realmGet$customEvent1();
    }

    public void setCustomEvent1(String customEvent1) {
        this.realmSet$customEvent1(customEvent1);
    }

    public String getCustomEvent2() {
        return realmGet$customEvent2();
    }

    public void setCustomEvent2(String customEvent2) {
        this.realmSet$customEvent2(customEvent2);
    }

    public String getCustomEvent3() {
        return realmGet$customEvent3();
    }

    public void setCustomEvent3(String customEvent3) {
        this.realmSet$customEvent3(customEvent3);
    }

    public float getScore() {
        return realmGet$score();
    }

    public void setScore(float score) {
        this.realmSet$score(score);
    }

    public boolean isLike() {
        return realmGet$like();
    }

    public void setLike(boolean like) {
        this.realmSet$like(like);
    }

    public boolean isBlocked() {
        return realmGet$isBlocked();
    }

    public void setBlocked(boolean blocked) {
        this.realmSet$isBlocked(blocked);
    }

    public boolean isSensitiveData() {
        return realmGet$sensitiveData();
    }

    public int getShareCount() {
        return realmGet$shareCount();
    }

    public void setShareCount(int shareCount) {
        this.realmSet$shareCount(shareCount);
    }

    public int getLikeCount() {
        return realmGet$likeCount();
    }

    public void setLikeCount(int likeCount) {
        this.realmSet$likeCount(likeCount);
    }

    public int getViewCount() {
        return realmGet$viewCount();
    }

    public void setViewCount(int viewCount) {
        this.realmSet$viewCount(viewCount);
    }

    public int getCommentCount() {
        return realmGet$commentCount();
    }

    public void setCommentCount(int commentCount) {
        this.realmSet$commentCount(commentCount);
    }

    /**
     * Reads the same bookmark field as isBookmark, filled by Gson from is_bookmarked.
     */
    public boolean getBookmark() {
        return realmGet$bookmark();
    }

    public void setBookmark(boolean bookmark) {
        realmSet$bookmark(bookmark);
    }

    public boolean isDoPrefetch() {
        return realmGet$doPrefetch();
    }

    public void setDoPrefetch(boolean doPrefetch) {
        this.realmSet$doPrefetch(doPrefetch);
    }

    public boolean isPromotionalVideo() {
        return realmGet$promotionalVideo();
    }

    public void setPromotionalVideo(boolean promotionalVideo) {
        this.realmSet$promotionalVideo(promotionalVideo);
    }

    public boolean isRead() {
        return realmGet$read();
    }

    public void setRead(boolean read) {
        this.realmSet$read(read);
    }

    public boolean isMarkReadLater() {
        return realmGet$markReadLater();
    }

    public void setMarkReadLater(boolean markReadLater) {
        this.realmSet$markReadLater(markReadLater);
    }

    public boolean getShowCard() {
        return realmGet$showCard();
    }

    public void setShowCard(boolean showCard) {
        this.realmSet$showCard(showCard);
    }

    public String getCategoriesStr() {
        return realmGet$categoriesStr();
    }

    public void setCategoriesStr(String categoriesStr) {
        this.realmSet$categoriesStr(categoriesStr);
    }

    /**
     * Returns the in-memory list, which is not persisted; it is null unless Gson filled it or it
     * was set on this instance.
     */
    public List<String> getCategories() {
        return categories;
    }

    public void setCategories(List<String> categories) {
        this.categories = categories;
    }

    public String getPromotionalClientId() {
        return realmGet$promotionalClientId();
    }

    public void setPromotionalClientId(String promotionalClientId) {
        this.realmSet$promotionalClientId(promotionalClientId);
    }

    public String getPromotionalClientName() {
        return realmGet$promotionalClientName();
    }

    public void setPromotionalClientName(String promotionalClientName) {
        this.realmSet$promotionalClientName(promotionalClientName);
    }

    public String getNotificationType() {
        return realmGet$notificationType();
    }

    public void setNotificationType(String notificationType) {
        this.realmSet$notificationType(notificationType);
    }

    /**
     * Third part of uid; a change here only reaches the key after setUid() runs again.
     */
    public int getBucket() {
        return realmGet$bucket();
    }

    public void setBucket(int bucket) {
        this.realmSet$bucket(bucket);
    }

    public boolean isFollowing() {
        return realmGet$isFollowing();
    }

    public void setFollowing(boolean following) {
        this.realmSet$isFollowing(following);
    }

    public boolean isUserPost() {
        return realmGet$isUserPost();
    }

    public void setUserPost(boolean userPost) {
        this.realmSet$isUserPost(userPost);
    }

    public boolean isGroupFollowing() {
        return realmGet$isGroupFollowing();
    }

    public void setGroupFollowing(boolean groupFollowing) {
        this.realmSet$isGroupFollowing(groupFollowing);
    }

    public String getFeedId() {
        return realmGet$feedId();
    }

    /**
     * Does not rebuild uid; call setUid() afterwards when the card should be keyed under the new
     * feed, as setMetaFields does for replies.
     */
    public void setFeedId(String feedId) {
        this.realmSet$feedId(feedId);
    }

    public void setFeedbackSent(boolean feedbackSent) {
        this.realmSet$feedbackSent(feedbackSent);
    }

    public String getVideoUrl() {
        return realmGet$videoUrl();
    }

    public void setVideoUrl(String videoUrl) {
        this.realmSet$videoUrl(videoUrl);
    }

    public String getVideoUrlFs() {
        return realmGet$videoUrlFs();
    }

    public String getYoutubeUrl() {
        return realmGet$youtubeUrl();
    }

    public String getThumbnailUrl() {
        return realmGet$thumbnailUrl();
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.realmSet$thumbnailUrl(thumbnailUrl);
    }

    @Override
    // ordered by rank, then by creation time
    public int compareTo(GenericCard o) {
        // Both keys sort ascending: ranks 3 and 5 give a negative result, equal ranks with
        // createdAt 100 and 200 also give a negative result, and equal rank and time give 0.
        if (this.getAbsoluteRank() == o.getAbsoluteRank()) {
            return ((Long) this.getCreatedAt()).compareTo(o.getCreatedAt());
        } else {
            return ((Integer) this.getAbsoluteRank()).compareTo(o.getAbsoluteRank());
        }
    }

    /**
     * Applies server meta with the move into the replies feed enabled; see the two-argument form.
     */
    public void setMetaFields(CardMeta metaCard) {
        setMetaFields(metaCard, false);
    }

    public long getUidHash() {
        return realmGet$uidHash();
    }

    public void setUidHash(long uidHash) {
        this.realmSet$uidHash(uidHash);
    }

    /**
     * Copies live engagement and state values from CardMeta onto this card, overwriting whatever
     * was there. bottomBarCta and bottomBarDfp are replaced only when the meta carries one, so
     * existing bars survive a meta without them.
     */
    public void setMetaFields(CardMeta metaCard, boolean skipReplyUpdate) {
        // A null meta is reported through AppLogger with the parent and card ids and leaves the
        // card unchanged.
        if (metaCard == null) {
            AppLogger.logException(new Exception("Reply Meta is null" + " parentCard = " + this.getParentId() + " cardID = " + this.getId()));
            return;
        }
        this.realmSet$isUserPost(metaCard.isUserPost());
        this.realmSet$like(metaCard.isLiked());
        this.realmSet$likeCount(metaCard.getLikeCount());
        this.realmSet$isFollowing(metaCard.isFollowed());
        this.realmSet$isBlocked(metaCard.isBlocked());
        this.realmSet$isGroupFollowing(metaCard.isGroupFollowed());
        this.realmSet$shareCount(metaCard.getShareCount());
        this.realmSet$viewCount(metaCard.getViewCount());
        this.realmSet$commentCount(metaCard.getCommentCount());
        this.realmSet$state(metaCard.getState());
        this.realmSet$parentState(metaCard.getParentState());
        this.realmSet$stateText(metaCard.getStateText());
        this.realmSet$replyCount(metaCard.getReplyCount());
        // type comes from the meta, and the reply check at the end reads this new value, not the
        // one parsed from JSON.
        this.realmSet$type(metaCard.getCardType());
        this.realmSet$replyOffset(metaCard.getReplyOffset());
        this.realmSet$earning(metaCard.getEarning());
        // Turns the meta's clickable flag into its opposite for clickDisabled.
        this.realmSet$clickDisabled(!metaCard.isClickable());
        this.realmSet$paidOn(metaCard.getPaidOn());
        this.realmSet$editable(metaCard.isEditable());
        // Assigned by reference, unlike the copy constructor, which copies the UserDetails.
        this.realmSet$likedUser(metaCard.getLikedUser());
        this.realmSet$bottomBarType(metaCard.getBottomBarType());
        this.realmSet$topBarType(metaCard.getTopBarType());
        this.realmSet$subTypeId(metaCard.getSubTypeId());
        if (metaCard.getBottomBarCta() != null) {
            this.realmSet$bottomBarCta(new BottomBarCta(metaCard.getBottomBarCta()));
        }
        if (metaCard.getBottomBarDfp() != null) {
            this.realmSet$bottomBarDfp(new BottomBarDfpForCardMeta(metaCard.getBottomBarDfp()));
        }
        // When the updated type equals "UGC_REPLY" ignoring case and the caller did not ask to
        // skip, the card moves to the REPLIES feed and uid is rebuilt. For example "42_F_0"
        // becomes "42_" plus the REPLIES string plus "_0", a new primary key value.
        if ("UGC_REPLY".equalsIgnoreCase(this.realmGet$type()) && !skipReplyUpdate) {
            this.setFeedId(Constants.CategoryTab.REPLIES.toString());
            this.setUid();
        }
    }

    public boolean isSponsored() {
        return realmGet$sponsored();
    }

    public void setSponsored(boolean sponsored) {
        this.realmSet$sponsored(sponsored);
    }

    public void setPollAnswered(boolean pollAnswered) {
        this.realmSet$isPollAnswered(pollAnswered);
    }

    public long getCreatedAt() {
        return realmGet$createdAt();
    }

    public void setCreatedAt(long createdAt) {
        this.realmSet$createdAt(createdAt);
    }

    public boolean isPollAnswered() {
        return realmGet$isPollAnswered();
    }

    public String getCardFeedId() {
        return realmGet$cardFeedId();
    }

    public void setCardFeedId(String cardFeedId) {
        this.realmSet$cardFeedId(cardFeedId);
    }

    public String getBottomBarType() {
        return realmGet$bottomBarType();
    }

    public void setBottomBarType(String bottomBarType) {
        this.realmSet$bottomBarType(bottomBarType);
    }

    public String getTopBarType() {
        return realmGet$topBarType();
    }

    public void setTopBarType(String topBarType) {
        this.realmSet$topBarType(topBarType);
    }

    public String getLocationName() {
        return realmGet$locationName();
    }

    public String getLocationCode() {
        return realmGet$locationCode();
    }

    public void setLocationCode(String locationCode) {
        this.realmSet$locationCode(locationCode);
    }

    public String getShareMedia() {
        return realmGet$shareMedia();
    }

    public void setShareMedia(String shareMedia) {
        this.realmSet$shareMedia(shareMedia);
    }

    public int getShare() {
        return realmGet$share();
    }

    public void setShare(int share) {
        this.realmSet$share(share);
    }

    public float getHwRatio() {
        return realmGet$hwRatio();
    }

    public void setHwRatio(float hwRatio) {
        this.realmSet$hwRatio(hwRatio);
    }

    /**
     * Takes a primitive, so after this call the stored flag can no longer be null.
     */
    public void setIsOverlaySupported(boolean overlaySupported) {
        this.realmSet$isOverlaySupported(overlaySupported);
    }

    public String getVideoSource() {
        return realmGet$videoSource();
    }

    public void setVideoSource(String videoSource) {
        this.realmSet$videoSource(videoSource);
    }

    public boolean isInterviewNews() {
        return realmGet$interviewNews();
    }

    public void setInterviewNews(boolean interviewNews) {
        this.realmSet$interviewNews(interviewNews);
    }

    public String getByLine() {
        return realmGet$byLine();
    }

    public void setByLine(String byLine) {
        this.realmSet$byLine(byLine);
    }

    public String getDataStr() {
        return realmGet$dataStr();
    }

    public void setDataStr(String dataStr) {
        this.realmSet$dataStr(dataStr);
    }

    public void setPriorityScore(int priorityScore) {
        this.realmSet$priorityScore(priorityScore);
    }

    public int getPriorityScore() {
        return realmGet$priorityScore();
    }

    public boolean isBookmark() {
        return realmGet$bookmark();
    }


    /**
     * True only when the type matches VIDEO_CARD, UGC_VIDEO, UGC_REPLY or LIVE_VIDEO ignoring
     * case, and the overlay flag is null or true. For example, a VIDEO_CARD with
     * is_overlay_supported false returns false, and one without the key returns true.
     */
    public boolean isOverlaySupported() {
        boolean isSupportedCard = Constants.CardType.VIDEO_CARD.toString().equalsIgnoreCase(this.getType()) ||
                Constants.CardType.UGC_VIDEO.toString().equalsIgnoreCase(this.getType()) ||
                Constants.CardType.UGC_REPLY.toString().equalsIgnoreCase(this.getType()) ||
                Constants.CardType.LIVE_VIDEO.toString().equalsIgnoreCase(this.getType());
        // A missing flag counts as supported; the null check comes first, so the Boolean is never
        // unboxed while null.
        boolean areOverlaysSupported = realmGet$isOverlaySupported() == null || realmGet$isOverlaySupported();
        return areOverlaysSupported && isSupportedCard;
    }

    /**
     * Uses the same overlay flag as isOverlaySupported, but accepts only AD_VIEW and CUSTOM_CARD
     * types.
     */
    public boolean isHeaderSupported() {
        boolean isSupportedCard = Constants.CardType.AD_VIEW.toString().equalsIgnoreCase(this.getType()) ||
                Constants.CardType.CUSTOM_CARD.toString().equalsIgnoreCase(this.getType());
        boolean areOverlaysSupported = realmGet$isOverlaySupported() == null || realmGet$isOverlaySupported();
        return areOverlaysSupported && isSupportedCard;
    }

    public int getReplyCount() {
        return realmGet$replyCount();
    }

    public void setReplyCount(int replyCount) {
        this.realmSet$replyCount(replyCount);
    }

    public String getState() {
        return realmGet$state();
    }

    public void setState(String state) {
        this.realmSet$state(state);
    }

    public void setParentId(String parentId) {
        this.realmSet$parentId(parentId);
    }

    public void setStateText(String stateText) {
        this.realmSet$stateText(stateText);
    }

    public String getParentState() {
        return realmGet$parentState();
    }

    public void setParentState(String parentState) {
        this.realmSet$parentState(parentState);
    }

    public String getReplyOffset() {
        return realmGet$replyOffset();
    }

    public void setReplyOffset(String replyOffset) {
        this.realmSet$replyOffset(replyOffset);
    }

    public String getParentId() {
        return realmGet$parentId();
    }

    /**
     * Case-insensitive match of type against the UGC_REPLY card type; a null type gives false.
     */
    public boolean isReplyCard() {
        return Constants.CardType.UGC_REPLY.toString().equalsIgnoreCase(realmGet$type());
    }

    public String getStateText() {
        return realmGet$stateText();
    }

    public String getSubTypeId() {
        return realmGet$subTypeId();
    }

    public boolean isFeedbackSent() {
        return realmGet$feedbackSent();
    }

    public long getPaidOn() {
        return realmGet$paidOn();
    }

    public void setPaidOn(long paidOn) {
        this.realmSet$paidOn(paidOn);
    }

    /**
     * RankedItem view of absoluteRank, so ranking code that sets a rank also changes the order
     * compareTo produces.
     */
    @Override
    public int getRank() {
        return realmGet$absoluteRank();
    }

    @Override
    public void setRank(int rank) {
        this.realmSet$absoluteRank(rank);
    }

    public long getBoomarkTime() {
        return boomarkTime;
    }

    public void setBookmarkTime(long value) {
        boomarkTime = value;
    }

    public String getEarning() {
        return realmGet$earning();
    }

    public void setEarning(String earning) {
        this.realmSet$earning(earning);
    }

    public boolean isClickDisabled() {
        return realmGet$clickDisabled();
    }

    public void setClickDisabled(boolean clickDisabled) {
        this.realmSet$clickDisabled(clickDisabled);
    }

    /**
     * Copies four client-side values (markReadLater, read, priorityScore, notificationType) from
     * another card. getGenericCard resets these four, so calling this on a freshly parsed card
     * with an older copy carries them over. A null card changes nothing.
     */
    public void setLocalFields(GenericCard card) {
        if(card == null) {
            return;
        }
        this.realmSet$markReadLater(card.isMarkReadLater());
        this.realmSet$read(card.isRead());
        this.realmSet$priorityScore(card.getPriorityScore());
        this.realmSet$notificationType(card.getNotificationType());
    }

    /**
     * Returns the same object as the public bottomBarDfp field.
     */
    public BottomBarDfpForCardMeta getBottomBarDfp() {
        return realmGet$bottomBarDfp();
    }

    public String getBottomHeadline() {
        return realmGet$bottomHeadline();
    }

    public String getBottomPanelLink() {
        return realmGet$bottomPanelLink();
    }

    public String getClickTrackUrl() {
        return realmGet$clickTrackUrl();
    }

    public String getAdTagUrl() {
        return realmGet$adTagUrl();
    }

    public String getRoleType() {
        return realmGet$roleType();
    }

    /**
     * Can be null on a card built by Gson when media_list is absent; the copy constructor always
     * supplies a list.
     */
    public RealmList<MediaInfo> getMediaList() {
        return realmGet$mediaList();
    }

    public String getMediaType() {
        return realmGet$mediaType();
    }

    public void setMediaType(String mediaType) {
        this.realmSet$mediaType(mediaType);
    }

    public String getBottomText() {
        return realmGet$bottomText();
    }

    /**
     * Lists only some of the fields, and dataStr holds the whole JSON, so the output can be long.
     */
    @Override
    public String toString() {
        return "GenericCard{" +
                "categories=" + categories +
                ", categoriesStr=" + realmGet$categoriesStr() +
                ", createdAt=" + realmGet$createdAt() +
                ", feedId=" + realmGet$feedId() +
                ", uid=" + realmGet$uid() +
                ", id='" + realmGet$id() + '\'' +
                ", type='" + realmGet$type() + '\'' +
                ", absoluteRank='" + realmGet$absoluteRank() + '\'' +
                ", title='" + realmGet$title() + '\'' +
                ", summaryText='" + realmGet$summaryText() + '\'' +
                ", version='" + realmGet$version() + '\'' +
                ", shareImage='" + realmGet$shareImage() + '\'' +
                ", shareText='" + realmGet$shareText() + '\'' +
                ", customEvent1='" + realmGet$customEvent1() + '\'' +
                ", customEvent2='" + realmGet$customEvent2() + '\'' +
                ", customEvent3='" + realmGet$customEvent3() + '\'' +
                ", notificationType='" + realmGet$notificationType() + '\'' +
                ", score=" + realmGet$score() +
                ", hwRatio=" + realmGet$hwRatio() +
                ", read=" + realmGet$read() +
                ", share=" + realmGet$share() +
                ", markReadLater=" + realmGet$markReadLater() +
                ", priorityScore=" + realmGet$priorityScore() +
                ", showCard=" + realmGet$showCard() +
                ", DataStr=" + realmGet$dataStr() +
                '}';
    }

    /**
     * Like every realmGet$ and realmSet$ method below, this reads or writes the plain field on
     * this instance, and a Realm proxy subclass can override it to go to the database instead. The
     * public getters and setters above call these accessors rather than the fields, so both cases
     * work.
     */
    @Override
    public int realmGet$absoluteRank() {
        return this.absoluteRank;
    }

    @Override
    public String realmGet$title() {
        return this.title;
    }

    @Override
    public String realmGet$summaryText() {
        return this.summaryText;
    }

    @Override
    public long realmGet$createdAt() {
        return this.createdAt;
    }

    @Override
    public int realmGet$version() {
        return this.version;
    }

    @Override
    public String realmGet$shareImage() {
        return this.shareImage;
    }

    @Override
    public String realmGet$shareText() {
        return this.shareText;
    }

    @Override
    public String realmGet$shareMedia() {
        return this.shareMedia;
    }

    @Override
    public int realmGet$share() {
        return this.share;
    }

    @Override
    public int realmGet$likeCount() {
        return this.likeCount;
    }

    @Override
    public int realmGet$viewCount() {
        return this.viewCount;
    }

    @Override
    public int realmGet$commentCount() {
        return this.commentCount;
    }

    @Override
    public int realmGet$bucket() {
        return this.bucket;
    }

    @Override
    public String realmGet$customEvent1() {
        return this.customEvent1;
    }

    @Override
    public String realmGet$customEvent2() {
        return this.customEvent2;
    }

    @Override
    public String realmGet$customEvent3() {
        return this.customEvent3;
    }

    @Override
    public boolean realmGet$doPrefetch() {
        return this.doPrefetch;
    }

    @Override
    public boolean realmGet$promotionalVideo() {
        return this.promotionalVideo;
    }

    @Override
    public boolean realmGet$read() {
        return this.read;
    }

    @Override
    public boolean realmGet$markReadLater() {
        return this.markReadLater;
    }

    @Override
    public boolean realmGet$showCard() {
        return this.showCard;
    }

    @Override
    public String realmGet$categoriesStr() {
        return this.categoriesStr;
    }

    @Override
    public String realmGet$feedId() {
        return this.feedId;
    }

    @Override
    public boolean realmGet$isFollowing() {
        return this.isFollowing;
    }

    @Override
    public boolean realmGet$isGroupFollowing() {
        return this.isGroupFollowing;
    }

    @Override
    public boolean realmGet$isUserPost() {
        return this.isUserPost;
    }

    @Override
    public boolean realmGet$feedbackSent() {
        return this.feedbackSent;
    }

    @Override
    public String realmGet$promotionalClientId() {
        return this.promotionalClientId;
    }

    @Override
    public String realmGet$promotionalClientName() {
        return this.promotionalClientName;
    }

    @Override
    public boolean realmGet$interviewNews() {
        return this.interviewNews;
    }

    @Override
    public String realmGet$notificationType() {
        return this.notificationType;
    }

    @Override
    public int realmGet$priorityScore() {
        return this.priorityScore;
    }

    /**
     * Primary key value; null until setUid() or setUid(String) has run.
     */
    @Override
    public String realmGet$uid() {
        return this.uid;
    }

    @Override
    public String realmGet$tenant() {
        return this.tenant;
    }

    @Override
    public String realmGet$id() {
        return this.id;
    }

    @Override
    public String realmGet$type() {
        return this.type;
    }

    @Override
    public float realmGet$hwRatio() {
        return this.hwRatio;
    }

    @Override
    public float realmGet$score() {
        return this.score;
    }

    @Override
    public boolean realmGet$like() {
        return this.like;
    }

    @Override
    public boolean realmGet$isBlocked() {
        return this.isBlocked;
    }

    @Override
    public boolean realmGet$sensitiveData() {
        return this.sensitiveData;
    }

    @Override
    public String realmGet$videoUrl() {
        return this.videoUrl;
    }

    @Override
    public String realmGet$videoSource() {
        return this.videoSource;
    }

    @Override
    public long realmGet$uidHash() {
        return this.uidHash;
    }

    @Override
    public boolean realmGet$bookmark() {
        return this.bookmark;
    }

    @Override
    public void realmSet$absoluteRank(int value) {
        this.absoluteRank = value;
    }

    @Override
    public void realmSet$title(String value) {
        this.title = value;
    }

    @Override
    public void realmSet$summaryText(String value) {
        this.summaryText = value;
    }

    @Override
    public void realmSet$createdAt(long value) {
        this.createdAt = value;
    }

    @Override
    public void realmSet$version(int value) {
        this.version = value;
    }

    @Override
    public void realmSet$shareImage(String value) {
        this.shareImage = value;
    }

    @Override
    public void realmSet$shareText(String value) {
        this.shareText = value;
    }

    @Override
    public void realmSet$shareMedia(String value) {
        this.shareMedia = value;
    }

    @Override
    public void realmSet$share(int value) {
        this.share = value;
    }

    @Override
    public void realmSet$likeCount(int value) {
        this.likeCount = value;
    }

    @Override
    public void realmSet$viewCount(int value) {
        this.viewCount = value;
    }

    @Override
    public void realmSet$commentCount(int value) {
        this.commentCount = value;
    }

    @Override
    public void realmSet$bucket(int value) {
        this.bucket = value;
    }

    @Override
    public void realmSet$customEvent1(String value) {
        this.customEvent1 = value;
    }

    @Override
    public void realmSet$customEvent2(String value) {
        this.customEvent2 = value;
    }

    @Override
    public void realmSet$customEvent3(String value) {
        this.customEvent3 = value;
    }

    @Override
    public void realmSet$doPrefetch(boolean value) {
        this.doPrefetch = value;
    }

    @Override
    public void realmSet$promotionalVideo(boolean value) {
        this.promotionalVideo = value;
    }

    @Override
    public void realmSet$read(boolean value) {
        this.read = value;
    }

    @Override
    public void realmSet$markReadLater(boolean value) {
        this.markReadLater = value;
    }

    @Override
    public void realmSet$showCard(boolean value) {
        this.showCard = value;
    }

    @Override
    public void realmSet$categoriesStr(String value) {
        this.categoriesStr = value;
    }

    @Override
    public void realmSet$feedId(String value) {
        this.feedId = value;
    }

    @Override
    public void realmSet$isFollowing(boolean value) {
        this.isFollowing = value;
    }

    @Override
    public void realmSet$isGroupFollowing(boolean value) {
        this.isGroupFollowing = value;
    }

    @Override
    public void realmSet$isUserPost(boolean value) {
        this.isUserPost = value;
    }

    @Override
    public void realmSet$feedbackSent(boolean value) {
        this.feedbackSent = value;
    }

    @Override
    public void realmSet$promotionalClientId(String value) {
        this.promotionalClientId = value;
    }

    @Override
    public void realmSet$promotionalClientName(String value) {
        this.promotionalClientName = value;
    }

    @Override
    public void realmSet$interviewNews(boolean value) {
        this.interviewNews = value;
    }

    @Override
    public void realmSet$notificationType(String value) {
        this.notificationType = value;
    }

    @Override
    public void realmSet$priorityScore(int value) {
        this.priorityScore = value;
    }

    /**
     * Leaves uidHash untouched; getGenericCard derives that from uid in a separate step.
     */
    @Override
    public void realmSet$uid(String value) {
        this.uid = value;
    }

    @Override
    public void realmSet$tenant(String value) {
        this.tenant = value;
    }

    @Override
    public void realmSet$id(String value) {
        this.id = value;
    }

    @Override
    public void realmSet$type(String value) {
        this.type = value;
    }

    @Override
    public void realmSet$hwRatio(float value) {
        this.hwRatio = value;
    }

    @Override
    public void realmSet$score(float value) {
        this.score = value;
    }

    @Override
    public void realmSet$like(boolean value) {
        this.like = value;
    }

    @Override
    public void realmSet$isBlocked(boolean value) {
        this.isBlocked = value;
    }

    @Override
    public void realmSet$sensitiveData(boolean value) {
        this.sensitiveData = value;
    }

    @Override
    public void realmSet$videoUrl(String value) {
        this.videoUrl = value;
    }

    @Override
    public void realmSet$videoSource(String value) {
        this.videoSource = value;
    }

    /**
     * Holds the widened uid.hashCode() that getGenericCard computes.
     */
    @Override
    public void realmSet$uidHash(long value) {
        this.uidHash = value;
    }

    @Override
    public void realmSet$bookmark(boolean value) {
        this.bookmark = value;
    }

    @Override
    public UserDetails realmGet$likedUser() {
        return this.likedUser;
    }

    @Override
    public void realmSet$likedUser(UserDetails value) {
        this.likedUser = value;
    }

    @Override
    public String realmGet$videoUrlFs() {
        return this.videoUrlFs;
    }

    @Override
    public void realmSet$videoUrlFs(String value) {
        this.videoUrlFs = value;
    }

    @Override
    public TopBarCta realmGet$topBarCta() {
        return this.topBarCta;
    }

    @Override
    public void realmSet$topBarCta(TopBarCta value) {
        this.topBarCta = value;
    }

    @Override
    public BottomBarCta realmGet$bottomBarCta() {
        return this.bottomBarCta;
    }

    @Override
    public void realmSet$bottomBarCta(BottomBarCta value) {
        this.bottomBarCta = value;
    }

    @Override
    public String realmGet$bottomBarType() {
        return this.bottomBarType;
    }

    @Override
    public void realmSet$bottomBarType(String value) {
        this.bottomBarType = value;
    }

    @Override
    public boolean realmGet$disableShare() {
        return this.disableShare;
    }

    @Override
    public void realmSet$disableShare(boolean value) {
        this.disableShare = value;
    }

    @Override
    public boolean realmGet$editable() {
        return this.editable;
    }

    @Override
    public void realmSet$editable(boolean value) {
        this.editable = value;
    }

    @Override
    public String realmGet$youtubeUrl() {
        return this.youtubeUrl;
    }

    @Override
    public void realmSet$youtubeUrl(String value) {
        this.youtubeUrl = value;
    }

    @Override
    public boolean realmGet$isPollAnswered() {
        return this.isPollAnswered;
    }

    @Override
    public void realmSet$isPollAnswered(boolean value) {
        this.isPollAnswered = value;
    }

    @Override
    public String realmGet$thumbnailUrl() {
        return this.thumbnailUrl;
    }

    @Override
    public void realmSet$thumbnailUrl(String value) {
        this.thumbnailUrl = value;
    }

    @Override
    public String realmGet$dataStr() {
        return this.dataStr;
    }

    @Override
    public void realmSet$dataStr(String value) {
        this.dataStr = value;
    }

    @Override
    public String realmGet$mediaType() {
        return this.mediaType;
    }

    @Override
    public void realmSet$mediaType(String value) {
        this.mediaType = value;
    }

    @Override
    public String realmGet$locationName() {
        return this.locationName;
    }

    @Override
    public void realmSet$locationName(String value) {
        this.locationName = value;
    }

    @Override
    public String realmGet$locationCode() {
        return this.locationCode;
    }

    @Override
    public void realmSet$locationCode(String value) {
        this.locationCode = value;
    }

    @Override
    public String realmGet$topBarType() {
        return this.topBarType;
    }

    @Override
    public void realmSet$topBarType(String value) {
        this.topBarType = value;
    }

    @Override
    public boolean realmGet$sponsored() {
        return this.sponsored;
    }

    @Override
    public void realmSet$sponsored(boolean value) {
        this.sponsored = value;
    }

    @Override
    public int realmGet$replyCount() {
        return this.replyCount;
    }

    @Override
    public void realmSet$replyCount(int value) {
        this.replyCount = value;
    }

    @Override
    public String realmGet$state() {
        return this.state;
    }

    @Override
    public void realmSet$state(String value) {
        this.state = value;
    }

    @Override
    public String realmGet$parentState() {
        return this.parentState;
    }

    @Override
    public void realmSet$parentState(String value) {
        this.parentState = value;
    }

    @Override
    public String realmGet$stateText() {
        return this.stateText;
    }

    @Override
    public void realmSet$stateText(String value) {
        this.stateText = value;
    }

    @Override
    public String realmGet$parentId() {
        return this.parentId;
    }

    @Override
    public void realmSet$parentId(String value) {
        this.parentId = value;
    }

    @Override
    public String realmGet$replyOffset() {
        return this.replyOffset;
    }

    @Override
    public void realmSet$replyOffset(String value) {
        this.replyOffset = value;
    }

    @Override
    public String realmGet$byLine() {
        return this.byLine;
    }

    @Override
    public void realmSet$byLine(String value) {
        this.byLine = value;
    }

    @Override
    public String realmGet$subTypeId() {
        return this.subTypeId;
    }

    @Override
    public void realmSet$subTypeId(String value) {
        this.subTypeId = value;
    }

    /**
     * Returns the boxed value, which can be null; isOverlaySupported and isHeaderSupported check
     * for null before unboxing.
     */
    @Override
    public Boolean realmGet$isOverlaySupported() {
        return this.isOverlaySupported;
    }

    /**
     * setIsOverlaySupported passes a primitive, which is boxed on the way in, so that path never
     * stores null.
     */
    @Override
    public void realmSet$isOverlaySupported(Boolean value) {
        this.isOverlaySupported = value;
    }

    @Override
    public BottomBarDfpForCardMeta realmGet$bottomBarDfp() {
        return this.bottomBarDfp;
    }

    @Override
    public void realmSet$bottomBarDfp(BottomBarDfpForCardMeta value) {
        this.bottomBarDfp = value;
    }

    @Override
    public String realmGet$bottomHeadline() {
        return this.bottomHeadline;
    }

    @Override
    public void realmSet$bottomHeadline(String value) {
        this.bottomHeadline = value;
    }

    @Override
    public String realmGet$bottomPanelLink() {
        return this.bottomPanelLink;
    }

    @Override
    public void realmSet$bottomPanelLink(String value) {
        this.bottomPanelLink = value;
    }

    @Override
    public String realmGet$earning() {
        return this.earning;
    }

    @Override
    public void realmSet$earning(String value) {
        this.earning = value;
    }

    @Override
    public boolean realmGet$clickDisabled() {
        return this.clickDisabled;
    }

    @Override
    public void realmSet$clickDisabled(boolean value) {
        this.clickDisabled = value;
    }

    @Override
    public String realmGet$cardFeedId() {
        return this.cardFeedId;
    }

    @Override
    public void realmSet$cardFeedId(String value) {
        this.cardFeedId = value;
    }

    @Override
    public long realmGet$paidOn() {
        return this.paidOn;
    }

    @Override
    public void realmSet$paidOn(long value) {
        this.paidOn = value;
    }

    @Override
    public int realmGet$shareCount() {
        return this.shareCount;
    }

    @Override
    public void realmSet$shareCount(int value) {
        this.shareCount = value;
    }

    @Override
    public String realmGet$clickTrackUrl() {
        return this.clickTrackUrl;
    }

    @Override
    public void realmSet$clickTrackUrl(String value) {
        this.clickTrackUrl = value;
    }

    @Override
    public String realmGet$roleType() {
        return roleType;
    }

    @Override
    public void realmSet$roleType(String value) {
        this.roleType = value;
    }

    /**
     * Raw RealmList type to match the proxy interface; getMediaList hands it out as
     * RealmList<MediaInfo>.
     */
    @Override
    public RealmList realmGet$mediaList() {
        return this.mediaList;
    }

    /**
     * The copy constructor calls this with a new empty list before adding copied MediaInfo items.
     */
    @Override
    public void realmSet$mediaList(RealmList value) {
        this.mediaList = value;
    }

    @Override
    public String realmGet$adTagUrl() {
        return adTagUrl;
    }

    @Override
    public void realmSet$adTagUrl(String value) {
        this.adTagUrl = value;
    }

    @Override
    public String realmGet$bottomText() {
        return bottomText;
    }

    @Override
    public void realmSet$bottomText(String value) {
        this.bottomText = value;
    }
}
