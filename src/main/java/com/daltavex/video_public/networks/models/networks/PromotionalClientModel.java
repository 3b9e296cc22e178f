package com.daltavex.video_public.networks.models.networks;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A client a promotional video can be booked for: its id and display name.
 */
public class PromotionalClientModel implements Serializable {
    @SerializedName("id")
    String id;

    @SerializedName("name")
    String name;

    public PromotionalClientModel(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
