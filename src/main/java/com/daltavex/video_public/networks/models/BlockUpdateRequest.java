/*
 * Request body carrying two id lists, one to block and one to unblock, which Gson writes under
 * block_ids and unblock_ids.
 */
package com.daltavex.video_public.networks.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BlockUpdateRequest {


    @SerializedName("block_ids")
    List<String> blockIds;

    @SerializedName("unblock_ids")
    List<String> unblockIds;

    /**
     * Leaves both lists null until the setters fill them.
     */
    public BlockUpdateRequest() {
    }

    public List<String> getBlockIds() {
        return blockIds;
    }

    public List<String> getUnblockIds() {
        return unblockIds;
    }

    public void setBlockIds(List<String> blockIds) {
        this.blockIds = blockIds;
    }

    public void setUnblockIds(List<String> unblockIds) {
        this.unblockIds = unblockIds;
    }

    /**
     * Stores the given references without copying, so later changes to those lists show in this
     * request.
     */
    public BlockUpdateRequest(List<String> blockIds, List<String> unblockIds) {
        this.blockIds = blockIds;
        this.unblockIds = unblockIds;
    }
}
