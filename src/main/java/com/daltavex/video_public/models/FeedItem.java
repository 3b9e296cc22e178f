/*
 * Wraps a CardWrapper for display in a feed, along with its position and per-item flags. Its two
 * constructors fill disjoint sets of fields. One sets the user-post, feedback, editable and
 * location values, the other sets the inpix flags, and whatever a constructor does not set stays
 * false or null. Card lookups go through the wrapped model and return null or false when there is
 * none.
 */
package com.daltavex.video_public.models;

import com.daltavex.video_public.helpers.Constants;

public class FeedItem {
    CardWrapper model;
    private boolean isUserPost;
    private boolean isFromInpix;
    int position;
    private boolean feedbackSent;
    private boolean isEditable;
    private boolean isCardSaved;
    private boolean isFromInpixDownload;
    private String locationName;

    public FeedItem(boolean isUserPost, CardWrapper model, int position, boolean feedbackSent, boolean isEditable, String locationName) {
        this.isUserPost = isUserPost;
        this.model = model;
        this.position = position;
        this.feedbackSent = feedbackSent;
        this.isEditable = isEditable;
        this.locationName = locationName;
    }

    public String getCardId() {
        if(model == null)
            return null;
        return model.getCardId();
    }

    public String getLocationName() {
        return locationName;
    }

    public CardWrapper getModel() {
        return model;
    }

    public int getPosition() {
        return position;
    }

    public boolean isCardSaved() {
        return isCardSaved;
    }

    public boolean isEditable() {
        return isEditable;
    }

    public boolean isFeedbackSent() {
        return feedbackSent;
    }

    public boolean isFromInpix() {
        return isFromInpix;
    }

    public boolean isFromInpixDownload() {
        return isFromInpixDownload;
    }

    /**
     * Compares the card's type case-insensitively with the POLL_CARD constant's toString, so
     * "poll" and "POLL" both match; model and card are null-checked first.
     */
    public boolean isPollCard() {
        return model != null && model.getCard() != null && model.getCard().getType().equalsIgnoreCase(Constants.CardType.POLL_CARD.toString());
    }

    public boolean isReplyCard(){
        return model != null && model.isReply();
    }

    public boolean isUserPost() {
        return isUserPost;
    }

    public void setCardSaved(boolean cardSaved) {
        isCardSaved = cardSaved;
    }

    public FeedItem(boolean isFromInpix, CardWrapper model, int position, boolean isFromInpixDownload) {
        this.isFromInpix = isFromInpix;
        this.model = model;
        this.position = position;
        this.isFromInpixDownload = isFromInpixDownload;
    }
}
