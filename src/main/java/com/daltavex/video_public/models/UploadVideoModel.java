/*
 * Persists, as one Realm record keyed by uploadId, the data of a media post: file paths, titles,
 * post flags, background music, ad and promotion data, and a flattened location. The full
 * constructor is where most fields get their values; it copies a PlaceModel's values into the
 * location fields. A smaller set of setters lets callers adjust location, author and some flag
 * fields afterwards. The no-argument constructor serves Realm, which needs one to create instances
 * when reading records back.
 */
package com.daltavex.video_public.models;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class UploadVideoModel extends RealmObject {
    /**
     * Realm primary key, so no two stored records may share it; with no setter here, it is fixed
     * once the constructor has run.
     */
    @PrimaryKey
    String uploadId;
    String videoPath;
    String videoFullscreenPath;
    String videoTitle;
    String videoRawTitle;
    boolean isVideoFromGallery;
    String placeId;
    String placeName;
    String postalCode;
    String adminArea;
    String subAdminArea;
    String locality;
    String subDistrict;
    /**
     * Boxed Double, so it can hold null when set through setLatitude or taken from a PlaceModel
     * whose getter returns null; unboxing such a value into a double throws a
     * NullPointerException.
     */
    Double latitude;
    Double longitude;
    String plusCode;
    String address;
    String subDistrictCode;
    private String thumbPath;
    boolean isReply;
    boolean isBreakingNews;
    boolean isInterviewNews;
    private String cameraFacing;
    String parentId;
    private String authorName;
    String originalPath;
    private String groupId;
    String selectedAdIdForPublish;
    boolean promotionalVide;
    String promotionalVideoClient;
    long eventDate;
    boolean hasAudio;
    String postType;
    String locationCoverageType;
    String summaryText;
    String bgMusicId;
    String bgMusicTitle;
    String bgMusicUrl;
    private boolean isImageStory;
    String sourceUrl;
    String imagePath;
    String mediaLink;
    boolean isVerticalVideo;
    /**
     * Holds strings in a Realm list; getMediaUploadList returns this list itself, so changes made
     * through it alter the model, and on a record already stored in Realm they must happen inside
     * a write transaction.
     */
    RealmList<String> mediaUploadList;

    /**
     * Realm needs a public no-argument constructor to create instances when reading records;
     * starting with an empty list means a new unmanaged model returns a non-null list from
     * getMediaUploadList.
     */
    public UploadVideoModel() {
        mediaUploadList = new RealmList<>();
    }

    public String getAddress() {
        return address;
    }

    public String getAdminArea() {
        return adminArea;
    }

    public String getAuthorName() {
        return authorName;
    }

    public String getBgMusicId() {
        return bgMusicId;
    }

    public String getBgMusicTitle() {
        return bgMusicTitle;
    }

    public String getBgMusicUrl() {
        return bgMusicUrl;
    }

    public String getCameraFacing() {
        return cameraFacing;
    }

    public long getEventDate() {
        return eventDate;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getImagePath() {
        return imagePath;
    }

    public Double getLatitude() {
        return latitude;
    }

    public String getLocality() {
        return locality;
    }

    public String getLocationCoverageType() {
        return locationCoverageType;
    }

    public Double getLongitude() {
        return longitude;
    }

    public String getMediaLink() {
        return mediaLink;
    }

    public RealmList<String> getMediaUploadList() {
        return mediaUploadList;
    }

    public String getOriginalPath() {
        return originalPath;
    }

    public String getParentId() {
        return parentId;
    }

    public String getPlaceId() {
        return placeId;
    }

    public String getPlaceName() {
        return placeName;
    }

    public String getPlusCode() {
        return plusCode;
    }

    public String getPostType() {
        return postType;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public String getPromotionalVideoClient() {
        return promotionalVideoClient;
    }

    public String getSelectedAdIdForPublish() {
        return selectedAdIdForPublish;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public String getSubAdminArea() {
        return subAdminArea;
    }

    public String getSubDistrict() {
        return subDistrict;
    }

    public String getSubDistrictCode() {
        return subDistrictCode;
    }

    public String getSummaryText() {
        return summaryText;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public String getUploadId() {
        return uploadId;
    }

    public String getVideoFullscreenPath() {
        return videoFullscreenPath;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public String getVideoRawTitle() {
        return videoRawTitle;
    }

    public String getVideoTitle() {
        return videoTitle;
    }

    /**
     * Named hasAudio rather than isHasAudio; it returns the flag passed to the full constructor,
     * as no setter exists for it.
     */
    public boolean hasAudio() {
        return hasAudio;
    }

    public boolean isBreakingNews() {
        return isBreakingNews;
    }

    public boolean isImageStory() {
        return isImageStory;
    }

    public boolean isInterviewNews() {
        return isInterviewNews;
    }

    public boolean isPromotionalVide() {
        return promotionalVide;
    }

    public boolean isReply() {
        return isReply;
    }

    public boolean isVerticalVideo() {
        return isVerticalVideo;
    }

    public boolean isVideoFromGallery() {
        return isVideoFromGallery;
    }

    /**
     * Setters exist only for location parts, author, original path, parent id, place id and name,
     * promotion client and three post flags; no method here changes the other fields after
     * construction.
     */
    public void setAddress(String address) {
        this.address = address;
    }

    public void setAdminArea(String adminArea) {
        this.adminArea = adminArea;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public void setBreakingNews(boolean breakingNews) {
        isBreakingNews = breakingNews;
    }

    public void setImageStory(boolean imageStory) {
        isImageStory = imageStory;
    }

    public void setInterviewNews(boolean interviewNews) {
        isInterviewNews = interviewNews;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public void setLocality(String locality) {
        this.locality = locality;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public void setOriginalPath(String originalPath) {
        this.originalPath = originalPath;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setPlaceId(String placeId) {
        this.placeId = placeId;
    }

    public void setPlaceName(String placeName) {
        this.placeName = placeName;
    }

    public void setPlusCode(String plusCode) {
        this.plusCode = plusCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public void setPromotionalVideoClient(String promotionalVideoClient) {
        this.promotionalVideoClient = promotionalVideoClient;
    }

    public void setSubAdminArea(String subAdminArea) {
        this.subAdminArea = subAdminArea;
    }

    /**
     * Copies each argument into its field one to one, then flattens placeModel into the twelve
     * location fields, so the record keeps plain values and no reference to the PlaceModel.
     * Arguments must follow the parameter order exactly, since many neighbouring parameters share
     * a type and a swapped pair still compiles.
     */
    public UploadVideoModel(String uploadId, String videoPath, String videoFullscreenPath, String videoTitle,
                            String videoRawTitle, boolean isVideoFromGallery, String thumbPath,
                            boolean isReply, String cameraFacing, PlaceModel placeModel, String parentId,
                            String authorName, String originalPath, boolean isBreakingNews,
                            boolean isInterviewNews, boolean isImageStory, String groupId,
                            String selectedAdIdForPublish, boolean promotionalVide, String promotionalVideoClient,
                            long eventDate, boolean hasAudio, String postType, String locationCoverageType,
                            String summaryText, String bgMusicId, String bgMusicTitle, String bgMusicUrl,
                            String sourceUrl, String imagePath, String mediaLink, boolean isVerticalVideo,
                            RealmList<String> mediaUploadList) {
        this.mediaUploadList = new RealmList<>();
        this.videoPath = videoPath;
        this.videoFullscreenPath = videoFullscreenPath;
        this.originalPath = originalPath;
        this.uploadId = uploadId;
        this.videoTitle = videoTitle;
        this.summaryText = summaryText;
        this.thumbPath = thumbPath;
        this.isImageStory = isImageStory;
        this.videoRawTitle = videoRawTitle;
        this.isVideoFromGallery = isVideoFromGallery;
        this.isReply = isReply;
        this.isBreakingNews = isBreakingNews;
        this.isInterviewNews = isInterviewNews;
        this.cameraFacing = cameraFacing;
        this.parentId = parentId;
        this.groupId = groupId;
        this.authorName = authorName;
        this.selectedAdIdForPublish = selectedAdIdForPublish;
        this.promotionalVide = promotionalVide;
        this.promotionalVideoClient = promotionalVideoClient;
        this.eventDate = eventDate;
        this.hasAudio = hasAudio;
        this.postType = postType;
        this.locationCoverageType = locationCoverageType;
        this.bgMusicId = bgMusicId;
        this.bgMusicTitle = bgMusicTitle;
        this.bgMusicUrl = bgMusicUrl;
        this.sourceUrl = sourceUrl;
        this.mediaLink = mediaLink;
        this.imagePath = imagePath;
        this.isVerticalVideo = isVerticalVideo;
        this.mediaUploadList = mediaUploadList;
        // With a place, every location field takes the value of its getter, including subDistrict;
        // for example, a place whose getLatitude returns 12.5 stores latitude 12.5.
        if (placeModel != null) {
            this.placeId = placeModel.getId();
            this.placeName = placeModel.getName();
            this.postalCode = placeModel.getPostalCode();
            this.adminArea = placeModel.getAdminArea();
            this.subAdminArea = placeModel.getSubAdminArea();
            this.locality = placeModel.getLocality();
            this.latitude = placeModel.getLatitude();
            this.longitude = placeModel.getLongitude();
            this.plusCode = placeModel.getPlusCode();
            this.subDistrict = placeModel.getSubDistrict();
            this.address = placeModel.getAddress();
            this.subDistrictCode = placeModel.getSubDistrictCode();
        } else {
            // Without a place, the text location fields all end up null, but latitude and
            // longitude become 0.0, so their getters return 0.0 rather than null and unboxing them
            // cannot throw unless a setter later stores null.
            this.placeId = null;
            this.placeName = null;
            this.postalCode = null;
            this.adminArea = null;
            this.subAdminArea = null;
            this.locality = null;
            this.latitude = 0.0;
            this.longitude = 0.0;
            this.plusCode = null;
            this.address = null;
            this.subDistrictCode = null;
        }
    }
}
