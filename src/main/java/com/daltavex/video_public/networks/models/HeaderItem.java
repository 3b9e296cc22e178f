/*
 * Describes a titled header row that takes part in the same ranking and search interfaces as
 * ClassifiedAd: it reports the "HEADER_TYPE" search type and sorts by rank.
 */
package com.daltavex.video_public.networks.models;

import com.google.gson.annotations.SerializedName;

import app.cards.callbacks.RankedItem;
import app.cards.callbacks.SearchTypeProvider;

public class HeaderItem implements SearchTypeProvider, Comparable<HeaderItem>, RankedItem {
    @SerializedName("rank")
    int rank;

    /**
     * The title comes from the constructor and the delete button flag from its setter, not from
     * annotated JSON keys; the flag starts false.
     */
    String headerTitle;
    boolean showDeleteBtn;

    public HeaderItem(String headerTitle) {
        this.headerTitle = headerTitle;
    }

    public String getHeaderTitle() {
        return headerTitle;
    }

    @Override
    public int getRank() {
        return rank;
    }

    public boolean isShowDeleteBtn() {
        return showDeleteBtn;
    }

    public void setShowDeleteBtn(boolean showDeleteBtn) {
        this.showDeleteBtn = showDeleteBtn;
    }

    @Override
    public void setRank(int rank) {

    }

    /**
     * Orders lower ranks first.
     */
    @Override
    public int compareTo(HeaderItem o) {
        return ((Integer) getRank()).compareTo(o.getRank());
    }

    @Override
    public String getSearchType() {
        return "HEADER_TYPE";
    }
}
