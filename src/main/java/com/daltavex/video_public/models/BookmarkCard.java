package com.daltavex.video_public.models;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A bookmarked card, stored by id with the time it was bookmarked (milliseconds).
 */
public class BookmarkCard extends RealmObject {
    @PrimaryKey
    String id;
    long time;

    public BookmarkCard() {
    }

    public BookmarkCard(String id) {
        this.id = id;
        this.time = System.currentTimeMillis();
    }

    public String getId() {
        return id;
    }

    public long getTime() {
        return time;
    }
}
