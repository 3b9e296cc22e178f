/*
 * Groups card ids under an internal id, a type and an id, and serves both as a Gson model and as a
 * value built in code; every field has a getter and a setter.
 */
package com.daltavex.video_public.networks.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CardGroup {
    @SerializedName("internal_id")
    private String internalId;

    @SerializedName("type")
    private String type;

    @SerializedName("id")
    private String id;

    @SerializedName("card_ids")
    private List<String> cardIds;

    /**
     * Sets only the card ids; internal id, type and id stay null until their setters are called.
     */
    public CardGroup(List<String> cardIds) {
        this.cardIds = cardIds;
    }

    public List<String> getCardIds() {
        return cardIds;
    }

    public String getId() {
        return id;
    }

    public String getInternalId() {
        return internalId;
    }

    public String getType() {
        return type;
    }

    public void setCardIds(List<String> cardIds) {
        this.cardIds = cardIds;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInternalId(String internalId) {
        this.internalId = internalId;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Full constructor, taking its values in the same order as the fields.
     */
    public CardGroup(String internalId, String type, String id, List<String> cardIds) {
        this.internalId = internalId;
        this.type = type;
        this.id = id;
        this.cardIds = cardIds;
    }
}
