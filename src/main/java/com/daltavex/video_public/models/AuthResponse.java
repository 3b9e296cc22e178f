/*
 * Holds the reply Gson parses from an authentication call: the token, the user-name check, the
 * error text and profile details, each under its JSON key. Callers read the fields through getters
 * and can overwrite only the token and the re-upload flag after parsing.
 */
package com.daltavex.video_public.models;

import com.google.gson.annotations.SerializedName;

public class AuthResponse {

    @SerializedName("auth_token")
    private String authToken;

    /**
     * No constructor is declared, so keys missing from the JSON leave booleans false and strings
     * null.
     */
    @SerializedName("is_uname_valid")
    boolean isUserNameValid;

    @SerializedName("user_name")
    String userName;

    @SerializedName("error_message")
    String errorMessage;

    @SerializedName("reupload_photo")
    private boolean reUploadPhoto;

    @SerializedName("user_display_name")
    String userDisplayName;

    @SerializedName("user_bio")
    String userBio;

    @SerializedName("profile_cdn_url")
    String profileUrl;

    @SerializedName("fresh_chat_restore_ID")
    String freshChatRestoreID;

    public String getAuthToken() {
        return authToken;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getFreshChatRestoreID() {
        return freshChatRestoreID;
    }

    public String getProfileUrl() {
        return profileUrl;
    }

    public boolean getReUploadPhoto(){ return reUploadPhoto; }

    public String getUserBio() {
        return userBio;
    }

    public String getUserDisplayName() {
        return userDisplayName;
    }

    public String getUserName() {
        return userName;
    }

    public boolean isUserNameValid() {
        return isUserNameValid;
    }

    /**
     * Overwrites the parsed token, so later getAuthToken calls return the new value.
     */
    public void setAuthToken(String authToken){
        this.authToken = authToken;
    }

    public void setReUploadPhoto(boolean reUploadPhoto){
        this.reUploadPhoto = reUploadPhoto;
    }
}
