/*
 * Holds a user's contact, verification and profile fields as JSON under their @SerializedName
 * keys. The constructor fills most fields, sets manualPhotoUpload and isEdit to false and leaves
 * source null; setters then change single values. bio, userName, fbRegId and freshChatRestoreID
 * have getters but no setters, so they are fixed after construction. The sibling response classes
 * use networks.models.UserProfile, a separate class with the same simple name.
 */
package com.daltavex.video_public.models;

import com.google.gson.annotations.SerializedName;

public class UserProfile {
    @SerializedName("display_name")
    private String displayName;

    @SerializedName("email_id")
    private String emailId;

    @SerializedName("phone_number")
    private String phoneNumber;

    @SerializedName("photo_url")
    private String photoUrl;

    @SerializedName("source")
    private String source;

    @SerializedName("fb_reg_id")
    private String fbRegId;

    @SerializedName("update_firebase_phone_number")
    private boolean updateFirebasePhoneNumber;

    /**
     * A primitive, so a missing key reads as false, unlike isEmailVerified, which can be null.
     */
    @SerializedName("is_phone_verified")
    private boolean isPhoneVerified;

    /**
     * A boxed Boolean, so it can be null. isEmailVerified() returns it boxed, and a caller that
     * unboxes a null value gets a NullPointerException.
     */
    @SerializedName("is_email_verified")
    private Boolean isEmailVerified;

    @SerializedName("fresh_chat_restore_ID")
    private String freshChatRestoreID;

    @SerializedName("manual_photo_upload")
    private boolean manualPhotoUpload;

    @SerializedName("is_edit")
    private boolean isEdit;

    /**
     * userName and bio are package-private while the other fields are private, so code in this
     * package can set them directly.
     */
    @SerializedName("user_name")
    String userName;

    @SerializedName("bio")
    String bio;

    @SerializedName("advertising_id")
    private String advertisingId;

    /**
     * The parameter order differs from the assignment order: userName comes before bio in the
     * argument list, so swapping those two strings still compiles without any error.
     */
    public UserProfile(String displayName, String emailId, String phoneNumber, String photoUrl,
                       Boolean isEmailVerified, String userName, String bio, String fbRegId,
                       boolean updateFirebasePhoneNumber,
                       boolean isPhoneVerified, String freshChatRestoreID, String advertisingId) {
        this.displayName = displayName;
        this.emailId = emailId;
        this.phoneNumber = phoneNumber;
        this.photoUrl = photoUrl;
        this.isEmailVerified = isEmailVerified;
        this.bio = bio;
        this.userName = userName;
        this.fbRegId = fbRegId;
        this.updateFirebasePhoneNumber = updateFirebasePhoneNumber;
        this.isPhoneVerified = isPhoneVerified;
        this.freshChatRestoreID = freshChatRestoreID;
        // Both flags start false on every object built here; callers turn them on with
        // setManualPhotoUpload and setIsEdit.
        this.manualPhotoUpload = false;
        this.isEdit = false;
        this.advertisingId = advertisingId;

    }

    public String getAdvertisingId() {
        return advertisingId;
    }

    public String getBio() {
        return bio;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getEmailId() {
        return emailId;
    }

    public String getFbRegId() {
        return fbRegId;
    }

    public String getFreshChatRestoreID() {
        return freshChatRestoreID;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getSource() {
        return source;
    }

    public String getUserName() {
        return userName;
    }

    public boolean isEdit() {
        return isEdit;
    }

    public Boolean isEmailVerified() {
        return isEmailVerified;
    }

    public boolean isManualPhotoUpload() {
        return manualPhotoUpload;
    }

    public boolean isPhoneVerified() {
        return isPhoneVerified;
    }

    public boolean isUpdateFirebasePhoneNumber() {
        return updateFirebasePhoneNumber;
    }

    public void setAdvertisingId(String advertisingId) {
        this.advertisingId = advertisingId;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }

    /**
     * Takes a primitive, so after this call the boxed field is never null.
     */
    public void setEmailVerified(boolean emailVerified) {
        isEmailVerified = emailVerified;
    }

    public void setIsEdit(boolean isEdit) {
        this.isEdit = isEdit;
    }

    public void setManualPhotoUpload(boolean manualPhotoUpload) {
        this.manualPhotoUpload = manualPhotoUpload;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setPhoneVerified(boolean phoneVerified) {
        isPhoneVerified = phoneVerified;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    /**
     * The only way to fill source on an object built by the constructor, which leaves it null.
     */
    public void setSource(String source) {
        this.source = source;
    }

    public void setUpdateFirebasePhoneNumber(boolean updateFirebasePhoneNumber) {
        this.updateFirebasePhoneNumber = updateFirebasePhoneNumber;
    }
}
