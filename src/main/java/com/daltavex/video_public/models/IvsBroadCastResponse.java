/*
 * Carries the card id, stream key and stream server from a JSON response; with no declared
 * constructor, Gson fills the fields itself and a missing key leaves its field null.
 */
package com.daltavex.video_public.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class IvsBroadCastResponse implements Serializable {

    @SerializedName("card_id")
    String cardId;

    @SerializedName("stream_key")
    String streamKey;

    @SerializedName("stream_server")
    String streamServer;

    public String getCardId() {
        return cardId;
    }

    public String getStreamKey() {
        return streamKey;
    }

    public String getStreamServer() {
        return streamServer;
    }
}
