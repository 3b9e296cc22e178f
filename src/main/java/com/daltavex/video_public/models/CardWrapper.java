/*
 * Wraps a GenericCard and the Bundle parsed from its data string, giving the UI one place to read
 * card fields. Simple values are forwarded to the card. Extra values are looked up in the bundle's
 * nested "data" bundle, and each method has its own fallback for when the bundle or that nested
 * bundle is missing. The constructor and setCard both derive the id and bundle from the card, so
 * these only stay in step if the card is replaced through setCard.
 */
package com.daltavex.video_public.models;

import android.os.Bundle;
import android.text.TextUtils;

import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.helpers.Constants;

import java.util.ArrayList;

public class CardWrapper {

    /**
     * Parsed form of card.getDataStr(); null when the wrapper was built from a null card.
     */
    Bundle bundle;
    String cardId;
    GenericCard card;

    /**
     * A null card is accepted and leaves id and bundle null, but most getters below forward to the
     * card and need it to be non-null.
     */
    public CardWrapper(GenericCard card) {
        this.card = card;
        if(card != null) {
            cardId = card.getId();
            bundle = AppUtils.parseBundle(card.getDataStr());
        } else {
            cardId = null;
            bundle = null;
        }
    }

    /**
     * Title line limit used when the data bundle has no title_max_lines: 4 for the TAMIL tenant, 3
     * for every other tenant.
     */
    private int getTitleMaxLinesDefault() {
        if (MainApplication.getSettings().getTenant() == Tenant.TAMIL) {
            return 4;
        } else {
            return 3;
        }
    }

    /**
     * Reads has_audio, defaulting to true when the key is missing; only a missing bundle or
     * missing "data" gives false.
     */
    public boolean allowChunklessPreparation() {

        if (bundle != null && bundle.getBundle("data") != null) {
            return bundle.getBundle("data").getBoolean("has_audio", true);
        }

        return false;
    }

    /**
     * Returns "" when there is no data bundle, but null when the data bundle exists without
     * uploaded_by_id, so callers must handle both.
     */
    public String getAuthorId() {

        if (bundle != null && bundle.getBundle("data") != null) {
            return bundle.getBundle("data").getString("uploaded_by_id", null);
        }

        return "";
    }

    /**
     * Falls back in two steps: uploaded_by_name, else vendor, else "public_user". For example, a
     * data bundle with only vendor="X" yields "X".
     */
    public String getAuthorName() {

        if (bundle != null && bundle.getBundle("data") != null) {
            return bundle.getBundle("data").getString("uploaded_by_name", bundle.getBundle("data").getString("vendor", "public_user"));
        }

        return "";
    }

    public Bundle getBundle() {
        return bundle;
    }

    public String getByLine() {
        return card.getByLine();
    }

    public GenericCard getCard() {
        return card;
    }

    public String getCardId() {
        return cardId;
    }

    public int getCommentCount() {
        return card.getCommentCount();
    }

    public String getCtaInfoString() {
        if (bundle != null && bundle.getBundle("data") != null) {
            return bundle.getBundle("data").getString("cta_info");
        }

        return null;
    }

    public String getDisplayName() {
        if(bundle != null && bundle.getBundle("data") != null) {
            return bundle.getBundle("data").getString("uploaded_by_display_name", "");
        }

        return "";
    }

    public String getFeedId() {
        return card.getFeedId();
    }

    /**
     * Uses the card's own full-screen URL first and checks video_url_fs in the data bundle only
     * when that is null or empty. It never returns null and gives "" when neither source has a
     * value.
     */
    public String getFullscreenVideoUrl() {
        String videoURL = null;

        if (!TextUtils.isEmpty(card.getVideoUrlFs())) {
            videoURL = card.getVideoUrlFs();
        } else {
            if (bundle != null && bundle.getBundle("data") != null) {
                videoURL = bundle.getBundle("data").getString("video_url_fs");
            }
        }

        return videoURL == null ? "" : videoURL;
    }

    public String getGroupInfoString() {

        if(bundle != null && bundle.getBundle("data") != null) {
            return bundle.getBundle("data").getString("group_info");
        }

        return "";
    }

    /**
     * Delegates to AppUtils.getStoredInt with the card id as the key and the card's own like count
     * as the second argument.
     */
    public int getLikeCount() {
        return AppUtils.getStoredInt(card.getId(), card.getLikeCount());
    }

    public String getLocationName() {
        return card.getLocationName();
    }

    /**
     * A null or empty media type from the card is reported as "VIDEO".
     */
    public String getMediaType() {
        String mediaType = card.getMediaType();

        return TextUtils.isEmpty(mediaType) ? "VIDEO" : mediaType;
    }

    /**
     * For replies and reposts this is the card's parent id; for any other card type it is the
     * card's own id.
     */
    public String getParentId() {
        return (isReply() || isRepost()) ? card.getParentId() : card.getId();
    }

    public String getParentState() {
        return card.getParentState();
    }

    public String getParentTitle() {
        if (bundle != null && bundle.getBundle("data") != null) {
            return bundle.getBundle("data").getString("parent_card_title");
        }

        return "";
    }

    public String getParentUserId() {

        if(bundle != null && bundle.getBundle("data") != null) {
            return bundle.getBundle("data").getString("parent_user_id", "");
        }

        return "";
    }

    public String getParentUserName() {

        if(bundle != null && bundle.getBundle("data") != null) {
            return bundle.getBundle("data").getString("parent_user_name", "");
        }

        return "";
    }

    public String getParentUserPhoto() {

        if(bundle != null && bundle.getBundle("data") != null) {
            return bundle.getBundle("data").getString("parent_user_photo");
        }

        return "";
    }

    public boolean getParentUserVerified() {

        if (bundle != null && bundle.getBundle("data") != null) {
            return bundle.getBundle("data").getBoolean("parent_user_verified", false);
        }

        return false;
    }

    public int getParentUserVerifiedValue() {

        if (bundle != null && bundle.getBundle("data") != null) {
            return bundle.getBundle("data").getInt("parent_user_verified_value", 0);
        }

        return 0;
    }

    /**
     * Reads the top-level bundle, not "data", and needs a non-null bundle, meaning a wrapper built
     * from a non-null card.
     */
    public Bundle getPopularHashTagBundle() {
        return bundle.getBundle("popular_hashtag");
    }

    public int getShareCount() {
        return card.getShareCount();
    }

    public String getShareUrl() {
        return card.getShareText();
    }

    public String getSponsoredText() {
        if (bundle != null && bundle.getBundle("data") != null) {
            return bundle.getBundle("data").getString("sponsored_text", null);
        }

        return null;
    }

    public String getState() {
        return card.getState();
    }

    public String getStateText() {
        return card.getStateText();
    }

    public String getSummary() {
        return card.getSummary();
    }

    /**
     * Returns summary_max_lines when present, otherwise getSummaryMaxLinesDefault(). The default
     * is computed even when the key exists, because it is passed as the fallback argument.
     */
    public int getSummaryMaxLines() {
        if (bundle != null && bundle.getBundle("data") != null) {
            return bundle.getBundle("data").getInt("summary_max_lines", getSummaryMaxLinesDefault());
        }

        return getSummaryMaxLinesDefault();
    }

    /**
     * Cards whose bottom bar type equals BOTTOM_BAR_CTA, ignoring case, get 2 lines; all others,
     * including a null card, use the app-wide setting.
     */
    public int getSummaryMaxLinesDefault() {
        if (card != null && "BOTTOM_BAR_CTA".equalsIgnoreCase(card.getBottomBarType())) {
            return 2;
        } else {
            return MainApplication.getSettings().getDefaultSummaryMaxLines();
        }
    }

    public ArrayList<String> getTagsList() {
        return bundle.getStringArrayList("tags");
    }

    /**
     * Uses the same order as getVideoUrl, card first and bundle second, but the result may be null
     * when neither source has a thumbnail.
     */
    public String getThumbUrl() {

        String thumbUrl = null;
        if (!TextUtils.isEmpty(card.getThumbnailUrl())) {
            thumbUrl = card.getThumbnailUrl();
        } else {
            if (bundle != null && bundle.getBundle("data") != null) {
                thumbUrl = bundle.getBundle("data").getString("thumbnail_url");
            }
        }
        return thumbUrl;
    }

    public String getTitle() {
        return card.getTitle();
    }

    public int getTitleMaxLines() {
        if (bundle != null && bundle.getBundle("data") != null) {
            return bundle.getBundle("data").getInt("title_max_lines", getTitleMaxLinesDefault());
        }

        return getTitleMaxLinesDefault();
    }

    public String getUserInfoString() {
        if(bundle != null && bundle.getBundle("data") != null) {
            return bundle.getBundle("data").getString("user_info");
        }

        return "";
    }

    public int getVersion() {
        return card.getVersion();
    }

    public String getVideoUrl() {

        String videoURL = null;

        if(!TextUtils.isEmpty(card.getVideoUrl())) {
            videoURL = card.getVideoUrl();
        } else {
            if(bundle != null && bundle.getBundle("data") != null) {
                videoURL = bundle.getBundle("data").getString("video_url");
            }
        }

        return videoURL == null ? "" : videoURL;
    }

    public int getViewCount() {
        return card.getViewCount();
    }

    /**
     * Null or empty input returns "" without calling AppUtils.extractYoutubeId.
     */
    public String getYoutubeVideoId(String youtubeUrl) {
        if (youtubeUrl == null || TextUtils.isEmpty(youtubeUrl)) {
            return "";
        }
        return AppUtils.extractYoutubeId(youtubeUrl);
    }

    /**
     * True only when the top-level key exists with a non-null value; needs a non-null bundle.
     */
    public boolean hasPopularHashTag() {
        return bundle.containsKey("popular_hashtag") && bundle.get("popular_hashtag") != null;
    }

    public boolean hasReplies() {
        if(card != null) {
            return card.getReplyCount() > 0;
        }

        return false;
    }

    public boolean isDisableShare() {
        return card.isDisableShare();
    }

    public boolean isDoVideoCache() {
        return card.isDoPrefetch();
    }

    public boolean isEditable() {
        return card.isEditable();
    }

    public boolean isGroupFollowing() {
        return card.isGroupFollowing();
    }

    public boolean isLike() {
        return card.isLike();
    }

    /**
     * Compares the card type to the enum name, ignoring case; false for a null card.
     */
    public boolean isReply() {
        return card != null && Constants.CardType.UGC_REPLY.toString().equalsIgnoreCase(card.getType());
    }

    public boolean isRepost() {
        return card != null && Constants.CardType.UGC_REPOST.toString().equalsIgnoreCase(card.getType());
    }

    public boolean isSensitiveVideo() {
        return card.isSensitiveData();
    }

    public boolean isSponsored() {
        return card.isSponsored();
    }

    public boolean isUserBlocked() {
        return card.isBlocked();
    }

    public boolean isUserFollowing() {
        return card.isFollowing();
    }

    public boolean isUserPost() {
        return card != null && card.isUserPost();
    }

    /**
     * Re-derives cardId and bundle from the new card so they match it; a null card throws
     * NullPointerException at the first getId call.
     */
    public void setCard(GenericCard card) {
        this.card = card;
        cardId = this.card.getId();
        bundle = AppUtils.parseBundle(card.getDataStr());
    }

    /**
     * Changes only the id and leaves card and bundle untouched, so getCardId can then differ from
     * getCard().getId().
     */
    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    /**
     * True when the data bundle exists and cta_info is non-empty; the top-level bundle itself must
     * be non-null.
     */
    public boolean shouldShowCta() {
        return !(bundle.getBundle("data") == null || TextUtils.isEmpty(bundle.getBundle("data").getString("cta_info")));
    }

    public boolean shouldShowGroupInfo() {
        if(bundle != null && bundle.getBundle("data") != null) {
            return !TextUtils.isEmpty(getGroupInfoString());
        }

        return false;
    }

    /**
     * Same test as shouldShowCta, but on user_info.
     */
    public boolean shouldShowNewVerifiedView() {
        if(!(bundle.getBundle("data") == null || TextUtils.isEmpty(bundle.getBundle("data").getString("user_info")))) {
            return true;
        }

        return false;
    }
}
