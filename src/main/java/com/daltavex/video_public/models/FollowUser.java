/*
 * A Realm record keyed by a user id, holding a following flag and a synced flag. The primary key
 * means Realm stores at most one row per id.
 */
package com.daltavex.video_public.models;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class FollowUser extends RealmObject {
    @PrimaryKey
    String id;
    boolean isFollowing;
    boolean synced;

    public FollowUser() {
    }

    public String getId() {
        return this.id;
    }

    public boolean isFollowing() {
        return this.isFollowing;
    }

    public boolean isSynced() {
        return this.synced;
    }

    public void setFollowing(boolean following) {
        this.isFollowing = following;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSynced(boolean synced) {
        this.synced = synced;
    }

    public FollowUser(String id, boolean following, boolean synced) {
        this.id = id;
        this.isFollowing = following;
        this.synced = synced;
    }

    /**
     * Sets only the id, leaving isFollowing and synced at false.
     */
    public FollowUser(String id) {
        this.id = id;
    }
}
