package com.daltavex.video_public.models;

import com.google.gson.annotations.SerializedName;

/**
 * Asks the server for a live broadcast's stream details, by broadcast type.
 */
public class IvsBroadCastRequest {
    @SerializedName("ivs_type")
    String ivsType;

    public IvsBroadCastRequest(String ivsType) {
        this.ivsType = ivsType;
    }

    public String getIvsType() {
        return ivsType;
    }
}
