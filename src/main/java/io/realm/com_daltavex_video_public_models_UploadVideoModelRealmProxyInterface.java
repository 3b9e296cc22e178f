/*
 * Declares the Realm accessor contract for a pending upload record. It holds local file paths for
 * the video, image, original and thumbnail. It also holds background music details, location and
 * place fields, post classification flags and a list of media upload strings. Each field has a
 * realmGet$ and a realmSet$ of the same type. Primitive booleans and the eventDate long can never
 * be null. The boxed latitude and longitude, and every String, may be null. For a managed object,
 * reads and writes go through the Realm.
 */
package io.realm;

public interface com_daltavex_video_public_models_UploadVideoModelRealmProxyInterface {
    /**
     * isImageStory is a primitive boolean, so it is false until set and never null.
     */
    public boolean realmGet$isImageStory();
    public void realmSet$isImageStory(boolean value);
    public String realmGet$parentId();
    public void realmSet$parentId(String value);
    public String realmGet$sourceUrl();
    public void realmSet$sourceUrl(String value);
    public String realmGet$adminArea();
    public void realmSet$adminArea(String value);
    public String realmGet$subAdminArea();
    public void realmSet$subAdminArea(String value);
    public String realmGet$address();
    public void realmSet$address(String value);
    public String realmGet$postalCode();
    public void realmSet$postalCode(String value);
    public boolean realmGet$hasAudio();
    public void realmSet$hasAudio(boolean value);
    public String realmGet$videoTitle();
    public void realmSet$videoTitle(String value);
    public String realmGet$videoRawTitle();
    public void realmSet$videoRawTitle(String value);
    public String realmGet$videoPath();
    public void realmSet$videoPath(String value);
    public boolean realmGet$isVideoFromGallery();
    public void realmSet$isVideoFromGallery(boolean value);
    public String realmGet$videoFullscreenPath();
    public void realmSet$videoFullscreenPath(String value);
    public String realmGet$bgMusicTitle();
    public void realmSet$bgMusicTitle(String value);
    public String realmGet$bgMusicId();
    public void realmSet$bgMusicId(String value);
    public String realmGet$bgMusicUrl();
    public void realmSet$bgMusicUrl(String value);
    public String realmGet$imagePath();
    public void realmSet$imagePath(String value);
    public String realmGet$originalPath();
    public void realmSet$originalPath(String value);
    public String realmGet$thumbPath();
    public void realmSet$thumbPath(String value);
    public String realmGet$authorName();
    public void realmSet$authorName(String value);
    public String realmGet$summaryText();
    public void realmSet$summaryText(String value);
    public String realmGet$cameraFacing();
    public void realmSet$cameraFacing(String value);
    public String realmGet$locationCoverageType();
    public void realmSet$locationCoverageType(String value);
    /**
     * longitude and latitude are boxed Doubles and may each be null, so check them before unboxing
     * to double.
     */
    public Double realmGet$longitude();
    public void realmSet$longitude(Double value);
    public Double realmGet$latitude();
    public void realmSet$latitude(Double value);
    public String realmGet$plusCode();
    public void realmSet$plusCode(String value);
    public String realmGet$placeId();
    public void realmSet$placeId(String value);
    public String realmGet$placeName();
    public void realmSet$placeName(String value);
    /**
     * eventDate is a primitive long, so an unset value reads as 0 rather than null.
     */
    public long realmGet$eventDate();
    public void realmSet$eventDate(long value);
    /**
     * mediaUploadList is a RealmList of Strings. On a managed object the returned list is backed
     * by the Realm, so changes to it must happen inside a write transaction.
     */
    public RealmList<String> realmGet$mediaUploadList();
    public void realmSet$mediaUploadList(RealmList<String> value);
    public boolean realmGet$isReply();
    public void realmSet$isReply(boolean value);
    public String realmGet$mediaLink();
    public void realmSet$mediaLink(String value);
    public String realmGet$uploadId();
    public void realmSet$uploadId(String value);
    public String realmGet$subDistrict();
    public void realmSet$subDistrict(String value);
    public String realmGet$subDistrictCode();
    public void realmSet$subDistrictCode(String value);
    public String realmGet$locality();
    public void realmSet$locality(String value);
    public String realmGet$groupId();
    public void realmSet$groupId(String value);
    public String realmGet$postType();
    public void realmSet$postType(String value);
    /**
     * isVerticalVideo and the flags that follow are primitive booleans, so each is only ever true
     * or false.
     */
    public boolean realmGet$isVerticalVideo();
    public void realmSet$isVerticalVideo(boolean value);
    public String realmGet$selectedAdIdForPublish();
    public void realmSet$selectedAdIdForPublish(String value);
    public boolean realmGet$isBreakingNews();
    public void realmSet$isBreakingNews(boolean value);
    public boolean realmGet$promotionalVide();
    public void realmSet$promotionalVide(boolean value);
    public String realmGet$promotionalVideoClient();
    public void realmSet$promotionalVideoClient(String value);
    public boolean realmGet$isInterviewNews();
    public void realmSet$isInterviewNews(boolean value);
}
