/*
 * Holds a reporter's id and name as mapped by Gson, with getters only.
 */
package com.daltavex.video_public.models;

import com.google.gson.annotations.SerializedName;

public class Reporter {
    @SerializedName("id")
    String id;
    @SerializedName("name")
    String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
