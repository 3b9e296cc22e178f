/*
 * Holds one page of a card feed as Gson reads it: the feed type, a list of card metadata, a total
 * count and two server flags for reload and sync. HashTagFeed and PaymentInfoFeed extend it, so
 * they read the same keys plus one more each.
 */
package com.daltavex.video_public.networks.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CardFeedResponse {
    @SerializedName("feed_type")
    String feedType;

    @SerializedName("min_card_id")
    String minCardId;

    /**
     * Reads 0 when the key is missing, and both flags read false.
     */
    @SerializedName("total_count")
    int totalCount;

    @SerializedName("card_list")
    List<CardMeta> cardMetaDataList;

    @SerializedName("reload_required")
    boolean reloadRequired;

    @SerializedName("sync_done")
    boolean syncDone;

    public List<CardMeta> getCardMetaDataList() {
        return cardMetaDataList;
    }

    public String getFeedType() {
        return feedType;
    }

    public String getMinCardId() {
        return minCardId;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public boolean isReloadRequired() {
        return reloadRequired;
    }

    public boolean isSyncDone() {
        return syncDone;
    }
}
