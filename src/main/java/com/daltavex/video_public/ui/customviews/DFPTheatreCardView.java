/*
 * Renders a full-card theatre ad: a background image plus a video player placed at a vertical
 * position chosen by the ad. bindCard takes the wrapped ad from the AdCard and sets up the views
 * for either a custom-format ad or a provider custom item; both expose the same image, position
 * and video fields. Visibility changes play or pause the video, and onBind releases the player.
 * The player callback must be set through setPlayerListener before binding and before the card
 * becomes visible.
 */
package com.daltavex.video_public.ui.customviews;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daltavex.video_public.R;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.helpers.Constants;
import com.daltavex.video_public.models.cards.AdCard;
import com.daltavex.video_public.models.cards.Card;
import com.daltavex.video_public.ui.VideoPlayerAdView;

import app.ads.BaseItem;
import app.ads.CustomFormatBaseItem;
import app.ads.ProviderCustomItem;

import app.cards.callbacks.BaseCardItem;
import app.cards.callbacks.CardPlayerCallback;
import com.bumptech.glide.Glide;

public class DFPTheatreCardView extends BaseCardItem {

    @BindView(R.id.card)
    ConstraintLayout mainCard;
    @BindView(R.id.bg)
    ImageView bg;
    @BindView(R.id.video_player)
    VideoPlayerAdView videoPlayer;
    private boolean bound;
    private Context context;
    private AdCard cardAd;
    private Card card;
    private View rootView;
    private String cardId;
    private CardPlayerCallback playerListener;
    private BaseItem nativeAd;
    private int position;

    private boolean hasAd() {
        // The cast assumes any bound card is an AdCard.
        return card != null && ((AdCard) card).getAd() != null;
    }

    private void bindNativeAd(CustomFormatBaseItem nativeAd) {
        if (nativeAd == null) {
            return;
        }
        if (!TextUtils.isEmpty(nativeAd.getImage())) {
            // Integer.MIN_VALUE for both dimensions is Glide's original-size value, so the image
            // loads unscaled.
            Glide.with(MainApplication.getInstance()).load(nativeAd.getImage()).override(Integer.MIN_VALUE, Integer.MIN_VALUE).into(bg);
        }
        if (!TextUtils.isEmpty(nativeAd.getVideoPosition())) {
            String videoPosition = nativeAd.getVideoPosition();
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) videoPlayer.getLayoutParams();
            // Maps the position string to vertical bias: "top" gives 0.2, "bottom" gives 0.8, and
            // "center" or any other value gives 0.5. For example, "middle" centres the player.
            switch (videoPosition) {
                case "top":
                    params.verticalBias = 0.2F;
                    break;
                case "bottom":
                    params.verticalBias = 0.8F;
                    break;
                case "center":
                default:
                    params.verticalBias = 0.5F;
            }
            videoPlayer.setLayoutParams(params);
        }
        if (!TextUtils.isEmpty(nativeAd.getVideoUrl())) {
            videoPlayer.bindAd(nativeAd.getVideoUrl(), true, playerListener);
        }
    }

    /**
     * Runs the same steps as bindNativeAd for the provider item type.
     */
    private void bindCustomAd(ProviderCustomItem ad) {
        if (ad == null) {
            return;
        }
        if (!TextUtils.isEmpty(ad.getImage())) {
            Glide.with(MainApplication.getInstance()).load(ad.getImage()).override(Integer.MIN_VALUE, Integer.MIN_VALUE).into(bg);
        }
        if (!TextUtils.isEmpty(ad.getVideoPosition())) {
            String videoPosition = ad.getVideoPosition();
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) videoPlayer.getLayoutParams();
            switch (videoPosition) {
                case "top":
                    params.verticalBias = 0.2F;
                    break;
                case "bottom":
                    params.verticalBias = 0.8F;
                    break;
                case "center":
                default:
                    params.verticalBias = 0.5F;
            }
            videoPlayer.setLayoutParams(params);
        }
        if (!TextUtils.isEmpty(ad.getVideoUrl())) {
            videoPlayer.bindAd(ad.getVideoUrl(), true, playerListener);
        }
    }

    @Override
    public View createView(ViewGroup parent) {
        rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_dfp_theatre_video, parent, false);
        context = parent.getContext();
        ButterKnife.bind(this, rootView);
        bound = false;
        return rootView;
    }

    @Override
    public void onRecycle() {

    }

    @Override
    public void onBind() {
        // Releases the player so a reused view does not keep the previous video.
        videoPlayer.release();
    }

    @Override
    public void onVisibilityChanged(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            // setPlayerListener must have been called, because the listener is notified before
            // playback starts.
            playerListener.onMuteChanged(false);
            videoPlayer.play();
        } else {
            videoPlayer.pause();
        }
    }

    @Override
    public Card.Type getCardType() {
        return Card.Type.AD;
    }

    @Override
    public View getPlayerView() {
        return rootView;
    }

    @Override
    public String getTitle3() {
        return cardId;
    }

    @Override
    public View getActionView() {
        return rootView;
    }

    @Override
    public String getSubtitle() {
        return Constants.CardType.AD_VIEW.toString();
    }

    @Override
    public void setPlayerListener(CardPlayerCallback callback) {
        playerListener = callback;
    }

    @Override
    public void bindCard(Card item, int position) {
        this.position = position;
        card = item;
        cardAd = (AdCard) card;
        // Falls back to a random UUID when there is no ad, so the title is not null after binding.
        cardId = card != null && ((AdCard) card).getAd() != null ? ((AdCard) card).getAd().getKey() : AppUtils.generateUuid();
        bindAd();
    }

    public void bindAd() {
        // An ad of any other wrapper type leaves the views unchanged.
        nativeAd = hasAd() ? ((AdCard) card).getAd() : null;
        if (nativeAd instanceof CustomFormatBaseItem) {
            bindNativeAd((CustomFormatBaseItem) nativeAd);
        } else if (nativeAd instanceof ProviderCustomItem) {
            bindCustomAd((ProviderCustomItem) nativeAd);
        }
    }

    @Override
    public void onDetach() {
        cardId = null;
    }
}
