/*
 * Holds one received push notification as a Realm-persisted record, with Gson annotations mapping
 * its JSON keys and pushId as the primary key. Instances come from four constructors: an empty one
 * that sets display and timing defaults, a positional one, one that reads a string map of push
 * payload keys and fills gaps with defaults, and a copy constructor. Only the map constructor
 * defaults tenant to English, time to the current clock and priority to a bounded fallback.
 * getOpenComments and getPriority repeat the false and 1 fallbacks on read, and because the copy
 * constructor goes through the getters, those fallbacks also end up in the copy. isNull treats a
 * record with an empty push id as no notification.
 */
package com.daltavex.video_public.models;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Map;

/**
 * Most fields are boxed, so null means never set; doVideoPrefetch and isPersistent are primitives
 * and read false when nothing assigns them.
 */
public class NotificationReceived extends RealmObject {

    /**
     * Realm identifies the row by this value, so two records with the same push id are the same
     * row; isNull treats an empty value here as no notification.
     */
    @SerializedName("push_id")
    @PrimaryKey
    private String pushId;

    @SerializedName("key_ref")
    private String keyRef;

    @SerializedName("notification_key")
    private String notificationKey;

    /**
     * The map constructor sets this from notification_time with any fraction dropped, or from
     * System.currentTimeMillis() when the key is absent.
     */
    @SerializedName("notification_time")
    private Long time;

    private Boolean acknowledged;

    private String notificationTag;

    private String notificationId;

    private Boolean visible;

    private Integer shownCount;

    @SerializedName("card_data")
    private String cardData;

    @SerializedName("thumbnail_data")
    private String thumbnailData;

    @SerializedName("title")
    private String title;

    @SerializedName("body")
    private String body;

    @SerializedName("action")
    private String action;

    @SerializedName("event_name")
    private String eventName;

    @SerializedName("prev_push_id")
    private String prevPushId;

    @SerializedName("version")
    private String version;

    @SerializedName("cdn_url_v3")
    private String cdnUrl;

    /**
     * Under Gson's default naming, a field without SerializedName uses its own name as the JSON
     * key; the same holds for mqttTime, acknowledged, notificationTag, notificationId, visible,
     * shownCount, isPersistent and receivedFromGcm.
     */
    private Long gcmTime;

    private Long mqttTime;

    @SerializedName("tenant")
    private String tenant;

    @SerializedName("force_show")
    private Boolean forceShow;

    @SerializedName("message_body")
    private String messageBody;

    @SerializedName("message_sub_body")
    private String messageSubBody;

    @SerializedName("user_id")
    private String userId;

    @SerializedName("user_name")
    private String userName;

    @SerializedName("tag_id")
    private String tagId;

    @SerializedName("tag_value")
    private String tagValue;

    @SerializedName("group_id")
    private String groupId;

    @SerializedName("group_name")
    private String groupName;

    @SerializedName("group_followed")
    private Boolean groupFollowed;

    @SerializedName("user_photo")
    private String userPhoto;

    @SerializedName("group_photo")
    private String groupPhoto;

    @SerializedName("original_id")
    private String originalCardId;

    @SerializedName("open_comments")
    private Boolean openComments;

    @SerializedName("districts")
    private String targetedCities;

    @SerializedName("notification_image_url")
    private String imageUrl;

    @SerializedName("location_code")
    private String locationCode;

    @SerializedName("video_url")
    private String videoUrl;

    /**
     * Primitive, so it reads false wherever no constructor or payload key sets it.
     */
    @SerializedName("do_video_prefetch")
    private boolean doVideoPrefetch;

    @SerializedName("inshorts_title")
    private String inshortsTitle;

    @SerializedName("notification_type")
    private String notificationType;

    /**
     * Package-private and boxed; null means no priority was stored, and getPriority then reports
     * 1.
     */
    @SerializedName("notification_priority")
    Integer priority;

    /**
     * Set only through setPersistent; no constructor assigns it, not even the copy one, so every
     * new instance starts false.
     */
    private boolean isPersistent;

    private Boolean receivedFromGcm;

    @SerializedName ("header_id")
    private String headerId;

    /**
     * Returns true when the push id is null or an empty string. The argument itself must be
     * non-null, because its getter is called without a check.
     */
    public static boolean isNull(NotificationReceived notificationReceived) {
        return TextUtils.isEmpty(notificationReceived.getPushId());
    }


    /**
     * Starts with zero timestamps, force-show on, and a hidden, never-shown, unacknowledged state;
     * every other field, including pushId and priority, stays null.
     */
    public NotificationReceived() {
        this.gcmTime = Long.valueOf(0);
        this.mqttTime = Long.valueOf(0);

        this.forceShow = true;
        this.receivedFromGcm = false;

        this.visible = false;
        this.shownCount = 0;
        this.openComments = false;
        this.doVideoPrefetch = false;
        this.acknowledged = false;
    }

    /**
     * Stores each argument as given, with no null checks or defaults. The message, user, group,
     * tag, photo and original-id fields are cleared and groupFollowed is set false. imageUrl,
     * videoUrl, inshortsTitle and priority are left null, so getPriority reports 1.
     */
    public NotificationReceived(String pushId, String keyRef, String notificationKey, Long time,
                                Boolean acknowledged, String notificationTag, String notificationId,
                                Boolean visible, Integer shownCount, String cardData,
                                String title, String body, String action, String eventName,
                                String prevPushId, String version, String cdnUrl,
                                boolean receivedFromGcm, long gcmTime, long mqttTime,
                                String tenant, String thumbnailData, boolean forceShow,
                                boolean openComments, String targetedCities,
                                boolean doVideoPrefetch, String locationCode,
                                String notificationType, String headerId) {
        this.pushId = pushId;
        this.keyRef = keyRef;
        this.notificationKey = notificationKey;
        this.time = time;
        this.acknowledged = acknowledged;
        this.notificationTag = notificationTag;
        this.notificationId = notificationId;

        this.visible = visible;
        this.shownCount = shownCount;

        // card data
        this.cardData = cardData;
        this.title = title;
        this.body = body;
        this.action = action;
        this.eventName = eventName;
        this.prevPushId = prevPushId;
        this.version = version;
        this.cdnUrl = cdnUrl;

        this.receivedFromGcm = receivedFromGcm;
        this.forceShow = forceShow;

        this.gcmTime = gcmTime;
        this.mqttTime = mqttTime;

        this.tenant = tenant;
        this.thumbnailData = thumbnailData;

        this.messageBody = null;
        this.messageSubBody = null;

        this.userId = null;
        this.userName = null;

        this.groupId = null;
        this.groupName = null;
        this.groupFollowed = false;

        this.tagId = null;
        this.tagValue = null;

        this.userPhoto = null;
        this.groupPhoto = null;

        // original id
        this.originalCardId = null;

        this.openComments = openComments;

        this.targetedCities = targetedCities;

        this.locationCode = locationCode;

        this.doVideoPrefetch = doVideoPrefetch;

        this.notificationType = notificationType;

        this.headerId = headerId;
    }

    /**
     * Reads a push payload in which every value is a string. An absent key leaves its field
     * untouched unless an else branch writes a default. A null map returns at once and, unlike the
     * no-argument constructor, leaves every boxed field null, including gcmTime and mqttTime, so
     * getGcmTime and getMqttTime throw NullPointerException on such an instance.
     */
    public NotificationReceived(Map<String, String> dataDict, boolean receivedFromGcm,
                                long gcmTime, long mqttTime, int defaultPriority) {
        if (dataDict == null) {
            return;
        }

        if (dataDict.containsKey("key_ref")) {
            setKeyRef(dataDict.get("key_ref"));
        }

        if (dataDict.containsKey("header_id")) {
            setHeaderId(dataDict.get("header_id"));
        }

        if (dataDict.containsKey("title")) {
            setTitle(dataDict.get("title"));
        }

        if (dataDict.containsKey("card_data")) {
            setCardData(dataDict.get("card_data"));
        }

        if (dataDict.containsKey("thumbnail_data")) {
            setThumbnailData(dataDict.get("thumbnail_data"));
        }

        if (dataDict.containsKey("body")) {
            setBody(dataDict.get("body"));
        }

        if (dataDict.containsKey("push_id")) {
            setPushId(dataDict.get("push_id"));
        }

        if (dataDict.containsKey("notification_key")) {
            setNotificationKey(dataDict.get("notification_key"));
        }

        if (dataDict.containsKey("action")) {
            setAction(dataDict.get("action"));
        }

        if (dataDict.containsKey("event_name")) {
            setEventName(dataDict.get("event_name"));
        }

        if (dataDict.containsKey("prev_push_id")) {
            setPrevPushId(dataDict.get("prev_push_id"));
        }

        if (dataDict.containsKey("notification_time")) {
            // The value is parsed as a double and truncated, so "1500.75" becomes 1500. A
            // non-numeric value throws NumberFormatException out of the constructor, and a key
            // mapped to null throws NullPointerException.
            setTime(Double.valueOf(dataDict.get("notification_time")).longValue());
        } else {
            // With no payload time, the receive moment is stored in epoch milliseconds.
            setTime(System.currentTimeMillis());
        }

        if (dataDict.containsKey("version")) {
            // String.valueOf turns a key mapped to null into the text "null" rather than a null
            // field.
            setVersion(String.valueOf(dataDict.get("version")));
        }

        if (dataDict.containsKey("cdn_url_v3")) {
            setCdnUrl(dataDict.get("cdn_url_v3"));
        }

        if (dataDict.containsKey("tenant")) {
            setTenant(dataDict.get("tenant"));
        } else {
            // A payload without a tenant falls back to the full name of the ENGLISH tenant.
            setTenant(Tenant.ENGLISH.fullName());
        }

        if (dataDict.containsKey("force_show")) {
            // Boolean.valueOf yields true only for "true" in any letter case, so "1", "yes" or a
            // null value all give false, while a missing key gives true.
            setForceShow(Boolean.valueOf(dataDict.get("force_show")));
        } else {
            setForceShow(true);
        }

        if (dataDict.containsKey("open_comments")) {
            // Same parsing as force_show, but a missing key also gives false.
            setOpenComments(Boolean.valueOf(dataDict.get("open_comments")));
        } else {
            setOpenComments(false);
        }

        // From here through user_photo, each missing key writes an explicit null (false for
        // group_followed), so these fields are in a defined state whether or not the payload names
        // them.
        if (dataDict.containsKey("message_body")) {
            setMessageBody(dataDict.get("message_body"));
        } else {
            setMessageBody(null);
        }

        if (dataDict.containsKey("message_sub_body")) {
            setMessageSubBody(dataDict.get("message_sub_body"));
        } else {
            setMessageSubBody(null);
        }

        if (dataDict.containsKey("original_id")) {
            setOriginalCardId(dataDict.get("original_id"));
        } else {
            setOriginalCardId(null);
        }

        if (dataDict.containsKey("user_id")) {
            setUserId(dataDict.get("user_id"));
        } else {
            setUserId(null);
        }

        if (dataDict.containsKey("user_name")) {
            setUserName(dataDict.get("user_name"));
        } else {
            setUserName(null);
        }

        if (dataDict.containsKey("tag_id")) {
            setTagId(dataDict.get("tag_id"));
        } else {
            setTagId(null);
        }

        if (dataDict.containsKey("tag_value")) {
            setTagValue(dataDict.get("tag_value"));
        } else {
            setTagValue(null);
        }

        if (dataDict.containsKey("group_id")) {
            setGroupId(dataDict.get("group_id"));
        } else {
            setGroupId(null);
        }

        if (dataDict.containsKey("group_name")) {
            setGroupName(dataDict.get("group_name"));
        } else {
            setGroupName(null);
        }

        if (dataDict.containsKey("group_photo")) {
            setGroupPhoto(dataDict.get("group_photo"));
        } else {
            setGroupPhoto(null);
        }

        if (dataDict.containsKey("group_followed")) {
            setGroupFollowed(Boolean.valueOf(dataDict.get("group_followed")));
        } else {
            setGroupFollowed(false);
        }

        if (dataDict.containsKey("user_photo")) {
            setUserPhoto(dataDict.get("user_photo"));
        } else {
            setUserPhoto(null);
        }

        if (dataDict.containsKey("notification_image_url")) {
            // Assigned directly because the class has no setter for imageUrl. This key and the six
            // after it have no else branch, so a missing key leaves the field null, or false for
            // doVideoPrefetch.
            this.imageUrl = dataDict.get("notification_image_url");
        }

        if (dataDict.containsKey("districts")) {
            setTargetedCities(dataDict.get("districts"));
        }

        if (dataDict.containsKey("location_code")) {
            setLocationCode(dataDict.get("location_code"));
        }

        if (dataDict.containsKey("video_url")) {
            this.videoUrl = dataDict.get("video_url");
        }

        if (dataDict.containsKey("do_video_prefetch")) {
            // Boolean.valueOf never returns null, so unboxing into the primitive field cannot
            // fail.
            this.doVideoPrefetch = Boolean.valueOf(dataDict.get("do_video_prefetch"));
        }

        if (dataDict.containsKey("inshorts_title")) {
            this.inshortsTitle = dataDict.get("inshorts_title");
        }

        if (dataDict.containsKey("notification_type")) {
            setNotificationType(dataDict.get("notification_type"));
        }

        // fall back to the given priority when it is in the valid -2..2 range, else 1
        if (dataDict.containsKey("notification_priority") && dataDict.get("notification_priority") != null) {
            // A value that is present goes through Integer.valueOf with no range check: "5" stores
            // 5, while "1.0" or "high" throws NumberFormatException. With the key absent, a
            // defaultPriority of -1 is kept and one of 3 becomes 1.
            this.priority = Integer.valueOf(dataDict.get("notification_priority"));
        } else if(defaultPriority >= -2 && defaultPriority <= 2) {
            this.priority = defaultPriority;
        } else {
            this.priority = 1;
        }

        // A freshly parsed notification starts visible with a shown count of 0, unlike the
        // no-argument constructor, which starts it hidden. This constructor never sets
        // acknowledged, notificationTag or notificationId, so they stay null.
        setVisible(true);
        setShownCount(0);

        // The source flag and both timestamps come from the caller, not from the payload.
        this.receivedFromGcm = receivedFromGcm;

        setGcmTime(gcmTime);
        setMqttTime(mqttTime);

        if (dataDict.containsKey("header_id")) {
            setHeaderId(dataDict.get("header_id"));
        }
    }

    /**
     * Field-by-field copy. isPersistent is not copied, so it keeps its default
     * of false. A null source returns early and leaves all fields null, without the
     * defaults of the no-argument constructor.
     */
    public NotificationReceived(NotificationReceived other) {
        if (other == null) {
            return;
        }

        setPushId(other.getPushId());
        setKeyRef(other.getKeyRef());
        setNotificationKey(other.getNotificationKey());
        setTime(other.getTime());
        setAcknowledged(other.getAcknowledged());
        setNotificationTag(other.getNotificationTag());
        setNotificationId(other.getNotificationId());

        // view state data
        setVisible(other.getVisible());
        setShownCount(other.getShownCount());

        // card data
        setCardData(other.getCardData());
        setThumbnailData(other.getThumbnailData());
        setTitle(other.getTitle());
        setBody(other.getBody());
        setAction(other.getAction());
        setEventName(other.getEventName());
        setPrevPushId(other.getPrevPushId());
        setVersion(other.getVersion());
        setCdnUrl(other.getCdnUrl());

        setReceivedFromGcm(other.getReceivedFromGcm());
        setForceShow(other.getForceShow());

        // getGcmTime and getMqttTime unbox, so copying a source whose times are null throws
        // NullPointerException here.
        setGcmTime(other.getGcmTime());
        setMqttTime(other.getMqttTime());

        setTenant(other.getTenant());

        setMessageBody(other.getMessageBody());
        setMessageSubBody(other.getMessageSubBody());

        setUserId(other.getUserId());
        setUserName(other.getUserName());

        setTagId(other.getTagId());
        setTagValue(other.getTagValue());

        setGroupId(other.getGroupId());
        setGroupName(other.getGroupName());
        setGroupFollowed(other.getGroupFollowed());

        setGroupPhoto(other.getGroupPhoto());
        setUserPhoto(other.getUserPhoto());

        setOriginalCardId(other.getOriginalCardId());

        // getOpenComments turns null into false, so the copy holds false even when the source
        // field is null.
        setOpenComments(other.getOpenComments());

        setTargetedCities(other.getTargetedCities());

        setLocationCode(other.getLocationCode());

        this.inshortsTitle = other.getInshortsTitle();

        this.videoUrl = other.getVideoUrl();

        setNotificationType(other.getNotificationType());
        this.doVideoPrefetch = other.isDoVideoPrefetch();

        this.imageUrl = other.getImageUrl();

        // getPriority substitutes 1 for a null priority, so copying an instance that has no
        // priority stores an explicit 1.
        this.priority = other.getPriority();

        setHeaderId(other.getHeaderId());
    }

    public Boolean getAcknowledged() {
        return acknowledged;
    }

    public String getAction() {
        return action;
    }

    public String getBody() {
        return body;
    }

    public String getCardData() {
        return cardData;
    }

    public String getCdnUrl() {
        return cdnUrl;
    }

    public String getEventName() {
        return eventName;
    }

    public Boolean getForceShow() {
        return forceShow;
    }

    /**
     * Unboxes the stored Long and throws NullPointerException when gcmTime is null, as after the
     * map constructor returns early on a null map.
     */
    public long getGcmTime() {
        return gcmTime;
    }

    public Boolean getGroupFollowed() {
        return groupFollowed;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getGroupPhoto() {
        return groupPhoto;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getInshortsTitle() {
        return inshortsTitle;
    }

    public String getKeyRef() {
        return keyRef;
    }

    public String getLocationCode() {
        return locationCode;
    }

    public String getMessageBody() {
        return messageBody;
    }

    public String getMessageSubBody() {
        return messageSubBody;
    }

    /**
     * Same unboxing rule as getGcmTime.
     */
    public long getMqttTime() {
        return mqttTime;
    }

    public String getNotificationId() {
        return notificationId;
    }

    public String getNotificationKey() {
        return notificationKey;
    }

    public String getNotificationTag() {
        return notificationTag;
    }

    public String getNotificationType() {
        return notificationType;
    }

    public String getHeaderId() {
        return headerId;
    }

    /**
     * A null field reads as false, so callers never see null from this getter.
     */
    public Boolean getOpenComments() {
        return openComments != null ? openComments : false;
    }

    public String getOriginalCardId() {
        return originalCardId;
    }

    public String getPrevPushId() {
        return prevPushId;
    }

    /**
     * A missing priority reads as 1, the same fallback the map constructor uses when the given
     * default lies outside -2..2.
     */
    public int getPriority() {
        if (priority == null) {
            return 1;
        } else {
            return priority.intValue();
        }
    }

    public String getPushId() {
        return pushId;
    }

    public Boolean getReceivedFromGcm() {
        return receivedFromGcm;
    }

    public Integer getShownCount() {
        return shownCount;
    }

    public String getTagId() {
        return tagId;
    }

    public String getTagValue() {
        return tagValue;
    }

    public String getTargetedCities() {
        return targetedCities;
    }

    public String getTenant() {
        return tenant;
    }

    public String getThumbnailData() {
        return thumbnailData;
    }

    public Long getTime() {
        return time;
    }

    public String getTitle() {
        return title;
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

    public String getVersion() {
        return version;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public Boolean getVisible() {
        return visible;
    }

    public boolean isDoVideoPrefetch() {
        return doVideoPrefetch;
    }

    public boolean isPersistent() {
        return isPersistent;
    }

    public void setAcknowledged(Boolean acknowledged) {
        this.acknowledged = acknowledged;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setCardData(String cardData) {
        this.cardData = cardData;
    }

    public void setCdnUrl(String cdnUrl) {
        this.cdnUrl = cdnUrl;
    }

    public void setDoVideoPrefetch(boolean doVideoPrefetch) {
        this.doVideoPrefetch = doVideoPrefetch;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public void setForceShow(Boolean forceShow) {
        this.forceShow = forceShow;
    }

    /**
     * Takes a primitive, so the stored value is never null; the no-argument constructor starts it
     * at 0.
     */
    public void setGcmTime(long gcmTime) {
        this.gcmTime = gcmTime;
    }

    public void setGroupFollowed(Boolean groupFollowed) {
        this.groupFollowed = groupFollowed;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setGroupPhoto(String groupPhoto) {
        this.groupPhoto = groupPhoto;
    }

    public void setHeaderId(String headerId) {
        this.headerId = headerId;
    }

    public void setKeyRef(String keyRef) {
        this.keyRef = keyRef;
    }

    public void setLocationCode(String locationCode) {
        this.locationCode = locationCode;
    }

    public void setMessageBody(String messageBody) {
        this.messageBody = messageBody;
    }

    public void setMessageSubBody(String messageSubBody) {
        this.messageSubBody = messageSubBody;
    }

    public void setMqttTime(long mqttTime) {
        this.mqttTime = mqttTime;
    }

    public void setNotificationId(String notificationId) {
        this.notificationId = notificationId;
    }

    public void setNotificationKey(String notificationKey) {
        this.notificationKey = notificationKey;
    }

    public void setNotificationTag(String notificationTag) {
        this.notificationTag = notificationTag;
    }

    public void setNotificationType(String notificationType) {
        this.notificationType = notificationType;
    }

    public void setOpenComments(Boolean openComments) {
        this.openComments = openComments;
    }

    public void setOriginalCardId(String originalCardId) {
        this.originalCardId = originalCardId;
    }

    /**
     * The only writer of isPersistent.
     */
    public void setPersistent(boolean persistent) {
        isPersistent = persistent;
    }

    public void setPrevPushId(String prevPushId) {
        this.prevPushId = prevPushId;
    }

    public void setPushId(String pushId) {
        this.pushId = pushId;
    }

    public void setReceivedFromGcm(Boolean receivedFromGcm) {
        this.receivedFromGcm = receivedFromGcm;
    }

    public void setShownCount(Integer shownCount) {
        this.shownCount = shownCount;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public void setTagValue(String tagValue) {
        this.tagValue = tagValue;
    }

    public void setTargetedCities(String targetedCities) {
        this.targetedCities = targetedCities;
    }

    public void setTenant(String tenant) {
        this.tenant = tenant;
    }

    public void setThumbnailData(String thumbnailData) {
        this.thumbnailData = thumbnailData;
    }

    /**
     * Accepts null, while the map constructor always stores a number here.
     */
    public void setTime(Long time) {
        this.time = time;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserPhoto(String userPhoto) {
        this.userPhoto = userPhoto;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    /**
     * The map constructor calls this with true, while the no-argument constructor writes false
     * directly.
     */
    public void setVisible(Boolean visible) {
        this.visible = visible;
    }
}
