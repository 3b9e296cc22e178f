/*
 * Builds a deck card's display data from an Android Bundle. The Bundle comes either directly or
 * from a GenericCard whose data string AppUtils.parseBundle converts, and both routes end in
 * setCardDataFromBundle. The fields also carry Gson keys, so instances can be deserialized from
 * JSON. dfpAdSlots and bottomBarSlot are never read from the Bundle; only Gson or their setters
 * fill them. Each DeckTextField groups a label with its text and background colors, and there are
 * four: three subtexts and the CTA.
 */
package com.daltavex.video_public.models;

import android.os.Bundle;
import android.text.TextUtils;

import com.daltavex.video_public.helpers.AppUtils;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class DeckCardData implements Serializable {

    /**
     * With a null card or an empty data string, no Bundle is parsed and every field stays null.
     */
    public DeckCardData(GenericCard card) {
        if (card != null) {
            if (!TextUtils.isEmpty(card.getDataStr())) {
                Bundle data = AppUtils.parseBundle(card.getDataStr());
                setCardDataFromBundle(data);
            }
        }
    }

    /**
     * A non-static inner class, so each instance holds a reference to the DeckCardData that
     * created it in setCardDataFromBundle.
     */
    public class DeckTextField implements Serializable {
        @SerializedName("label")
        String label;
        @SerializedName("text_color")
        String textColor;
        @SerializedName("background_color")
        String backgroundColor;

        public DeckTextField(String label, String textColor, String backgroundColor) {
            this.label = label;
            this.textColor = textColor;
            this.backgroundColor = backgroundColor;
        }

        public String getBackgroundColor() {
            return backgroundColor;
        }

        public String getLabel() {
            return label;
        }

        public String getTextColor() {
            return textColor;
        }
    }


    @SerializedName("deck_id")
    String deckId;
    @SerializedName("title")
    String title;
    @SerializedName("sub_text_1")
    DeckTextField subtext1;
    @SerializedName("sub_text_2")
    DeckTextField subtext2;
    @SerializedName("sub_text_3")
    DeckTextField subtext3;
    @SerializedName("cta_text")
    DeckTextField ctaText;

    public String getBackgroundColor() {
        return backgroundColor;
    }

    @SerializedName("background_color")
    String backgroundColor;
    @SerializedName("card_thumbnail_url_list")
    List<String> cardThumbnailUrlList;
    @SerializedName("ad_slots_dfp")
    private List<DfpAdSlot> dfpAdSlots;
    @SerializedName("bottom_bar_slot")
    private List<CustomAdSlotDfp> bottomBarSlot;

    public List<CustomAdSlotDfp> getBottomBarSlot() {
        return bottomBarSlot;
    }

    public void setBottomBarSlot(List<CustomAdSlotDfp> bottomBarSlot) {
        this.bottomBarSlot = bottomBarSlot;
    }

    /**
     * Does nothing for a null Bundle. Note that the deck id is read from the key "id", while its
     * JSON key is "deck_id". Each of "sub_text_1", "sub_text_2", "sub_text_3" and "cta_text" must
     * hold a nested Bundle: getBundle returns null for a missing key, and the chained getString
     * would then throw NullPointerException. Each nested Bundle is looked up three times, once per
     * DeckTextField argument.
     */
    public void setCardDataFromBundle(Bundle data) {
        if (data != null) {
            deckId = data.getString("id");
            title = data.getString("title");
            subtext1 = new DeckTextField(data.getBundle("sub_text_1").getString("label"),
                    data.getBundle("sub_text_1").getString("text_color"),
                    data.getBundle("sub_text_1").getString("background_color"));
            subtext2 = new DeckTextField(data.getBundle("sub_text_2").getString("label"),
                    data.getBundle("sub_text_2").getString("text_color"),
                    data.getBundle("sub_text_2").getString("background_color"));
            subtext3 = new DeckTextField(data.getBundle("sub_text_3").getString("label"),
                    data.getBundle("sub_text_3").getString("text_color"),
                    data.getBundle("sub_text_3").getString("background_color"));
            ctaText = new DeckTextField(data.getBundle("cta_text").getString("label"),
                    data.getBundle("cta_text").getString("text_color"),
                    data.getBundle("cta_text").getString("background_color"));
            backgroundColor = data.getString("background_color");
            // Bundle.getStringArrayList returns null when the key is absent, so this list may be
            // null.
            cardThumbnailUrlList = data.getStringArrayList("card_thumbnail_url_list");
        }
    }

    public String getDeckId() {
        return deckId;
    }

    public List<DfpAdSlot> getDfpAdSlots() {
        return dfpAdSlots;
    }

    public DeckTextField getSubtext1() {
        return subtext1;
    }

    public DeckTextField getSubtext2() {
        return subtext2;
    }

    public DeckTextField getSubtext3() {
        return subtext3;
    }

    public DeckTextField getCtaText() {
        return ctaText;
    }

    public String getTitle() {
        return title;
    }

    public List<String> getCardThumbnailUrlList() {
        return cardThumbnailUrlList;
    }

    public void setDfpAdSlots(List<DfpAdSlot> dfpAdSlots) {
        this.dfpAdSlots = dfpAdSlots;
    }

    /**
     * Does no null check of its own; setCardDataFromBundle ignores a null Bundle.
     */
    public DeckCardData(Bundle data) {
        setCardDataFromBundle(data);
    }
}
