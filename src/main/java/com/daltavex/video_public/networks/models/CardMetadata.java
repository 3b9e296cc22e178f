/*
 * Wraps a "card_obj_map" object whose values Gson leaves in untyped form, so each value must be
 * converted by the caller.
 */
package com.daltavex.video_public.networks.models;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class CardMetadata {
    private static final String TAG = "CardMetadata";

    @SerializedName("card_obj_map")
    private Map<String, Object> cardObjMap;

    public Map<String, Object> getCardObjMap() {
        return cardObjMap;
    }
}
