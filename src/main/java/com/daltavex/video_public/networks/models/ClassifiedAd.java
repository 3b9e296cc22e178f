/*
 * Describes a classified ad that can be listed, ranked and searched: it reports a fixed search
 * type, sorts by rank, and falls back on its optional call to action for the link and action
 * settings. Built by Gson or through two constructors that differ only in the link.
 */
package com.daltavex.video_public.networks.models;

import android.content.Context;
import android.text.TextUtils;

import com.daltavex.video_public.models.BottomBarCta;
import com.daltavex.video_public.ui.activity.CreateAdActivity;
import com.google.gson.annotations.SerializedName;

import app.cards.callbacks.RankedItem;
import app.cards.callbacks.SearchTypeProvider;

public class ClassifiedAd implements SearchTypeProvider, Comparable<ClassifiedAd>, RankedItem {
    @SerializedName("id")
    String id;

    @SerializedName("classified_ad_title")
    String title;

    @SerializedName("rank")
    int rank;

    @SerializedName("classified_ad_type")
    String typeTitle;

    @SerializedName("classified_ad_image_url")
    String photoUrl;

    @SerializedName("classified_ad_link_url")
    String link;

    @SerializedName("cta")
    BottomBarCta callToActionModel;

    public ClassifiedAd(String id, String title, int rank, String photoUrl, String typeTitle) {
        this.id = id;
        this.title = title;
        this.rank = rank;
        this.photoUrl = photoUrl;
        this.typeTitle = typeTitle;
        // Stores "" rather than null, so getLink falls through to the call to action.
        this.link = "";
    }

    public ClassifiedAd(String id, String title, int rank, String photoUrl, String typeTitle, String link) {
        this.id = id;
        this.title = title;
        this.rank = rank;
        this.photoUrl = photoUrl;
        this.typeTitle = typeTitle;
        this.link = link;
    }

    /**
     * Uses the ad's own link when it is neither null nor empty, then the call to action's link,
     * and "" when there is no call to action.
     */
    public String getLink() {
        if (!TextUtils.isEmpty(link)) {
            return link;
        } else {
            if (callToActionModel==null) {
                return "";
            }
            return callToActionModel.getLink();
        }
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public void setRank(int rank) {
        this.rank = rank;
    }

    @Override
    public int getRank() {
        return rank;
    }

    /**
     * Maps a non-empty type to a display label through CreateAdActivity.getAdTypeLabel; null or ""
     * is returned unchanged.
     */
    public String getTypeTitle(Context context) {
        if (!TextUtils.isEmpty(typeTitle)) {
            return CreateAdActivity.getAdTypeLabel(context, typeTitle);
        } else {
            return typeTitle;
        }
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    /**
     * Sorts ascending by rank, so rank 1 comes before rank 3; comparing boxed Integers avoids the
     * overflow a subtraction could hit on extreme ranks.
     */
    @Override
    public int compareTo(ClassifiedAd o) {
        return ((Integer) getRank()).compareTo(o.getRank());
    }

    @Override
    public String getSearchType() {
        return "CLASSIFIED_ITEM_TYPE";
    }

    public BottomBarCta getCallToActionModel() {
        return callToActionModel;
    }

    /**
     * Takes the call to action's type when present and non-empty, otherwise defaults to
     * "OPEN_URL".
     */
    public String getCtaType() {
        if (callToActionModel!=null && !TextUtils.isEmpty(callToActionModel.getType())) {
            return callToActionModel.getType();
        }

        return "OPEN_URL";
    }

    /**
     * Returns null rather than false when there is no call to action, so callers can tell an unset
     * value from an explicit false; isPreferChrome works the same way.
     */
    public Boolean isOpenOutside() {
        if (callToActionModel==null) {
            return null;
        } else {
            return callToActionModel.getOpenOutside();
        }
    }

    public Boolean isPreferChrome() {
        if (callToActionModel==null) {
            return null;
        } else {
            return callToActionModel.getPreferChrome();
        }
    }
}
