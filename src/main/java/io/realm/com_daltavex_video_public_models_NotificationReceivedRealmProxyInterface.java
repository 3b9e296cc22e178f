/*
 * Declares the accessor contract Realm uses for a received-notification record. Each listed field
 * has a realmGet$ that returns its value and a realmSet$ that stores it. A managed object reads
 * and writes these through its Realm, and an unmanaged one through its plain fields. Most fields
 * are Strings. The rest mix boxed Boolean, Integer and Long types, which can store null, with
 * primitive booleans, which cannot. Code that reads a boxed value must handle null before unboxing
 * it.
 */
package io.realm;

public interface com_daltavex_video_public_models_NotificationReceivedRealmProxyInterface {
    public String realmGet$notificationKey();
    public void realmSet$notificationKey(String value);
    /**
     * forceShow is a boxed Boolean, so it has three states: true, false, or null when never set.
     * Assigning a null result to a boolean throws NullPointerException.
     */
    public Boolean realmGet$forceShow();
    public void realmSet$forceShow(Boolean value);
    public String realmGet$cardData();
    public void realmSet$cardData(String value);
    public String realmGet$keyRef();
    public void realmSet$keyRef(String value);
    public String realmGet$tenant();
    public void realmSet$tenant(String value);
    public String realmGet$version();
    public void realmSet$version(String value);
    public String realmGet$notificationId();
    public void realmSet$notificationId(String value);
    /**
     * time is a nullable Long. Check it against null before doing arithmetic, since auto-unboxing
     * null throws.
     */
    public Long realmGet$time();
    public void realmSet$time(Long value);
    public String realmGet$notificationTag();
    public void realmSet$notificationTag(String value);
    /**
     * priority is a boxed Integer and may come back null rather than 0.
     */
    public Integer realmGet$priority();
    public void realmSet$priority(Integer value);
    /**
     * isPersistent is a primitive boolean, so it is never null and reads as false when not set.
     */
    public boolean realmGet$isPersistent();
    public void realmSet$isPersistent(boolean value);
    public String realmGet$action();
    public void realmSet$action(String value);
    public String realmGet$notificationType();
    public void realmSet$notificationType(String value);
    public String realmGet$cdnUrl();
    public void realmSet$cdnUrl(String value);
    public String realmGet$eventName();
    public void realmSet$eventName(String value);
    public Boolean realmGet$visible();
    public void realmSet$visible(Boolean value);
    public String realmGet$groupId();
    public void realmSet$groupId(String value);
    public String realmGet$groupName();
    public void realmSet$groupName(String value);
    public String realmGet$userId();
    public void realmSet$userId(String value);
    public String realmGet$userName();
    public void realmSet$userName(String value);
    public String realmGet$userPhoto();
    public void realmSet$userPhoto(String value);
    public String realmGet$tagValue();
    public void realmSet$tagValue(String value);
    public String realmGet$prevPushId();
    public void realmSet$prevPushId(String value);
    public String realmGet$pushId();
    public void realmSet$pushId(String value);
    public Boolean realmGet$openComments();
    public void realmSet$openComments(Boolean value);
    public String realmGet$groupPhoto();
    public void realmSet$groupPhoto(String value);
    public String realmGet$title();
    public void realmSet$title(String value);
    public String realmGet$body();
    public void realmSet$body(String value);
    /**
     * doVideoPrefetch is primitive like isPersistent, so it can only be true or false.
     */
    public boolean realmGet$doVideoPrefetch();
    public void realmSet$doVideoPrefetch(boolean value);
    public String realmGet$originalCardId();
    public void realmSet$originalCardId(String value);
    public String realmGet$locationCode();
    public void realmSet$locationCode(String value);
    public String realmGet$headerId();
    public void realmSet$headerId(String value);
    public String realmGet$tagId();
    public void realmSet$tagId(String value);
    /**
     * shownCount is a boxed Integer, so a caller that increments it must handle null as its own
     * case before adding one.
     */
    public Integer realmGet$shownCount();
    public void realmSet$shownCount(Integer value);
    public String realmGet$targetedCities();
    public void realmSet$targetedCities(String value);
    /**
     * mqttTime, like time and gcmTime, is a nullable Long, so each of the three may be null
     * independently of the others.
     */
    public Long realmGet$mqttTime();
    public void realmSet$mqttTime(Long value);
    public Boolean realmGet$receivedFromGcm();
    public void realmSet$receivedFromGcm(Boolean value);
    public Long realmGet$gcmTime();
    public void realmSet$gcmTime(Long value);
    public String realmGet$messageBody();
    public void realmSet$messageBody(String value);
    public String realmGet$messageSubBody();
    public void realmSet$messageSubBody(String value);
    public String realmGet$imageUrl();
    public void realmSet$imageUrl(String value);
    public String realmGet$videoUrl();
    public void realmSet$videoUrl(String value);
    public String realmGet$thumbnailData();
    public void realmSet$thumbnailData(String value);
    public Boolean realmGet$groupFollowed();
    public void realmSet$groupFollowed(Boolean value);
    public String realmGet$inshortsTitle();
    public void realmSet$inshortsTitle(String value);
    /**
     * acknowledged is nullable, so a null result is distinct from an explicit false.
     */
    public Boolean realmGet$acknowledged();
    public void realmSet$acknowledged(Boolean value);
}
