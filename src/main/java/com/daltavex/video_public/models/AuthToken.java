/*
 * Plain JSON model of a token record, holding an object id, a creation time and a refresh-token
 * flag, each with a getter and a setter.
 */
package com.daltavex.video_public.models;

import com.google.gson.annotations.SerializedName;

public class AuthToken {

    @SerializedName("object_id")
    private String objectId;

    @SerializedName("created_at")
    private long createdAt;

    @SerializedName("refresh_token")
    private boolean refreshToken;

    public long getCreatedAt() {
        return createdAt;
    }

    public String getObjectId() {
        return objectId;
    }

    public boolean isRefreshToken() {
        return refreshToken;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public void setRefreshToken(boolean refreshToken) {
        this.refreshToken = refreshToken;
    }
}
