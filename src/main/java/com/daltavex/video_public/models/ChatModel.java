/*
 * A Realm record whose only data is a string primary key, which the getCardId and setCardId
 * accessors read and write.
 */
package com.daltavex.video_public.models;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class ChatModel extends RealmObject {
    @PrimaryKey
    @SerializedName("id")
    String id;

    public String getCardId() {
        return id;
    }

    public void setCardId(String id) {
        this.id = id;
    }

    public ChatModel() {
    }

    public ChatModel(String id) {
        this.id = id;
    }

}
