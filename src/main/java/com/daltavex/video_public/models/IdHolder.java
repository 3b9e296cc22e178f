/*
 * Parses a single "id" string from JSON; it stays null when the key is missing.
 */
package com.daltavex.video_public.models;

import com.google.gson.annotations.SerializedName;

public class IdHolder {

    @SerializedName("id")
    String id;

    public String getId() {
        return id;
    }
}
