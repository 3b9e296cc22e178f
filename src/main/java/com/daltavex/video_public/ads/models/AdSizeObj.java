package com.daltavex.video_public.ads.models;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

/**
 * One ad size an ad slot accepts, in dp, as the ad settings list it ("size" and
 * "amazon_ad_size"). Realm keeps it inside the cached bottom bar settings, and needs the public
 * no-arg constructor. A missing key reads as 0.
 */
public class AdSizeObj extends RealmObject {

    @SerializedName("ad_width")
    private int adWidth;

    @SerializedName("ad_height")
    private int adHeight;

    public AdSizeObj() {
    }

    public int getAdWidth() {
        return adWidth;
    }

    public int getAdHeight() {
        return adHeight;
    }
}
