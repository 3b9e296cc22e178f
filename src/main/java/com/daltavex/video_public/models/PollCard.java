/*
 * JSON model of a poll card, made of a type, a caption and a list of options. The empty
 * constructor leaves every field null until the setters run. The three-argument constructor stores
 * the given list itself rather than a copy.
 */
package com.daltavex.video_public.models;

import java.util.List;
import com.google.gson.annotations.SerializedName;

public class PollCard {

    @SerializedName("card_type")
    String cardType;

    @SerializedName("caption")
    String caption;

    @SerializedName("poll_options")
    List<PollOption> pollOptions;

    public String getCaption() {
        return caption;
    }

    public String getCardType() {
        return cardType;
    }

    public List<PollOption> getPollOptions() {
        return pollOptions;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setPollOptions(List<PollOption> pollOptions) {
        this.pollOptions = pollOptions;
    }

    public PollCard() {
    }

    public PollCard(String cardType, String caption, List<PollOption> pollOptions) {
        this.cardType = cardType;
        this.caption = caption;
        this.pollOptions = pollOptions;
    }
}
