/*
 * A Realm record of a hashtag id with a following flag and a synced flag. Unlike FollowUser, the
 * id here is not a @PrimaryKey, so Realm does not prevent two rows with the same id.
 */
package com.daltavex.video_public.models;

import io.realm.RealmObject;

public class FollowHashTag extends RealmObject {
    String id;
    boolean isFollowing;
    boolean synced;

    public FollowHashTag() {
    }

    public FollowHashTag(String id, boolean isFollowing, boolean synced) {
        this.id = id;
        this.isFollowing = isFollowing;
        this.synced = synced;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isFollowing() {
        return isFollowing;
    }

    public void setFollowing(boolean following) {
        isFollowing = following;
    }

    public boolean isSynced() {
        return synced;
    }

    public void setSynced(boolean synced) {
        this.synced = synced;
    }
}
