/*
 * One page of tag search results, returned together with an offset string. getSearchItems exposes
 * the tags as the shared search item type.
 */
package com.daltavex.video_public.models;

import app.cards.callbacks.SearchTypeProvider;
import java.util.ArrayList;
import java.util.List;
import com.google.gson.annotations.SerializedName;

public class SearchTagsResponse {

    @SerializedName("tags")
    List<SearchTag> tags;

    @SerializedName("offset")
    String offset;

    public String getOffset() {
        return offset;
    }

    /**
     * Returns null rather than an empty list when tags is absent. Otherwise it returns a new list
     * holding the same tag objects typed as SearchTypeProvider, so adding to or removing from it
     * leaves tags unchanged.
     */
    public List<SearchTypeProvider> getSearchItems() {
        if (this.tags == null) {
            return null;
        }
        List<SearchTypeProvider> searchItems = new ArrayList<>();
        searchItems.addAll(this.tags);

        return searchItems;
    }

    public List<SearchTag> getTags() {
        return tags;
    }
}
