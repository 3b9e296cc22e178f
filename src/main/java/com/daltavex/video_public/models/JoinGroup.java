/*
 * Stores a pair of flags per id in Realm, recording whether the group is added and whether that
 * state has been synced.
 */
package com.daltavex.video_public.models;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class JoinGroup extends RealmObject {

    /**
     * Realm primary key, so it must be unique; the single-argument constructor sets only this,
     * leaving both flags false.
     */
    @PrimaryKey
    String id;
    boolean isAdded;
    boolean synced;

    public JoinGroup() {

    }

    public String getId() {
        return id;
    }

    public boolean isAdded() {
        return isAdded;
    }

    public boolean isSynced() {
        return synced;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsAdded(boolean isAdded) {
        this.isAdded = isAdded;
    }

    public void setSynced(boolean synced) {
        this.synced = synced;
    }

    public JoinGroup(String id, boolean isAdded, boolean synced) {
        this.id = id;
        this.isAdded = isAdded;
        this.synced = synced;
    }

    public JoinGroup(String id) {
        this.id = id;
    }
}
