/*
 * Caches a like state per id in Realm, holding the like flag, a like count and a synced flag, each
 * read and written through plain accessors.
 */
package com.daltavex.video_public.models;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class LikeCacheModel extends RealmObject {

    @PrimaryKey
    String id;
    boolean like;
    private int likeCount;
    private boolean synced;

    /**
     * Realm needs this public no-argument constructor to create instances.
     */
    public LikeCacheModel() {

    }

    public String getId() {
        return id;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public boolean isLike() {
        return like;
    }

    public boolean isSynced() {
        return synced;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLike(boolean like) {
        this.like = like;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public void setSynced(boolean synced) {
        this.synced = synced;
    }

    /**
     * Leaves likeCount at 0 and synced false; the three-argument form below also leaves synced
     * false, so setSynced is the only way to mark it true.
     */
    public LikeCacheModel(String id, boolean like) {
        this.id = id;
        this.like = like;
    }

    public LikeCacheModel(String id, boolean like, int likeCount) {
        this.id = id;
        this.like = like;
        this.likeCount = likeCount;
    }
}
