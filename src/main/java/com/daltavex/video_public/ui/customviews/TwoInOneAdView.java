/*
 * Renders a video ad card in a feed. createView inflates the layout and binds the fields; bindCard
 * stores the card, resets the CTA color, black layer and aspect ratio, then fills CTA text, video,
 * CTA color, bottom image and blurred background from whichever of the two ad types the card
 * carries. Once the bottom image loads, adjustMediaHeight resizes the media area from the card
 * width and the clamped video aspect ratio. Visibility changes play or pause the player, and taps
 * forward a labelled click to the ad after registering it with a repository. createView must
 * precede bindCard, and setPlayerListener must precede binding and visibility changes, since both
 * use videoListener.
 */
package com.daltavex.video_public.ui.customviews;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.ViewCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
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
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.target.SimpleTarget;
import com.daltavex.video_public.R;
import jp.wasabeef.glide.transformations.BlurTransformation;
import com.bumptech.glide.request.transition.Transition;

public class TwoInOneAdView extends BaseCardItem {

    @BindView(R.id.media_container)
    ConstraintLayout mediaContainer;

    @BindView(R.id.black_layer)
    View blackLayer;

    @BindView(R.id.cta)
    TextView cta;

    @BindView(R.id.bottom_image)
    ImageView bottomImage;

    @BindView(R.id.stack_bg)
    ImageView stackBg;

    @BindView(R.id.video_player)
    VideoPlayerAdView videoPlayer;

    @BindView(R.id.card_container)
    ConstraintLayout cardContainer;

    /**
     * Assumed to be an AdCard: every read casts it.
     */
    private Card card;
    private int position;
    RequestOptions requestOptions;

    private Context context;
    /**
     * The ad's key, or a fresh UUID when there is no card or ad; reported by getTitle3 and cleared
     * in onDetach.
     */
    private String adId;
    private boolean bound;
    private CardPlayerCallback videoListener;

    /**
     * True only after the ad's CTA color parsed; decides whether the blurred background is also
     * drawn into stackBg.
     */
    boolean hasCtaColor;
    /**
     * Zero means the ad gave no ratio; computeMaxWidth clamps it into the range 1.25 to 3.
     */
    float aspectRatio;

    /**
     * The ad now bound; async image callbacks compare against it to drop results for an ad this
     * view no longer shows.
     */
    private BaseItem ad;

    private View rootView;

    public TwoInOneAdView() {
        requestOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .priority(Priority.HIGH);
    }

    private boolean hasAd() {
        return card != null && ((AdCard) card).getAd() != null;
    }

    /**
     * An ad of any other type leaves the view in the reset state bindCard set up.
     */
    private void bindAd() {
        this.ad = hasAd() ? ((AdCard) card).getAd() : null;

        if (ad instanceof CustomFormatBaseItem) {
            bindPrimaryAd((CustomFormatBaseItem) ad);
        } else  if (ad instanceof ProviderCustomItem) {
            bindSecondaryAd((ProviderCustomItem) ad);
        }
    }

    private void bindPrimaryAd(CustomFormatBaseItem videoAd) {
        // An empty CTA keeps whatever text the TextView already shows.
        if (!TextUtils.isEmpty(videoAd.getCta())) {
            cta.setText(videoAd.getCta());
        }

        if (!TextUtils.isEmpty(videoAd.getVideoUrl())) {
            videoPlayer.bindAd(
                    videoAd.getVideoUrl(),
                    false,
                    videoListener
            );
        }

        // A zero ratio keeps the 0 set by bindCard.
        if (videoAd.getVideoAspectRatio() != 0) {
            aspectRatio = videoAd.getVideoAspectRatio();
        }

        String ctaBackground = videoAd.getCtaBackgroundColor();
        if (!TextUtils.isEmpty(ctaBackground)) {
            // On success the black layer is hidden. A string that Color.parseColor rejects throws,
            // the throw is swallowed, and hasCtaColor stays false with the black layer visible.
            try {
                int color = Color.parseColor(ctaBackground);
                hasCtaColor = true;
                cta.setBackgroundColor(color);
                blackLayer.setVisibility(View.GONE);
            } catch (Exception e) {

            }
        } else {
            hasCtaColor = false;
        }

        if (!TextUtils.isEmpty(videoAd.getBottomImage())) {
            bottomImage.setVisibility(View.VISIBLE);
            Glide.with(MainApplication.getInstance())
                    .load(videoAd.getBottomImage())
                    .override(Integer.MIN_VALUE, Integer.MIN_VALUE)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // post defers the resize to the next UI pass, after the drawable is
                            // set; returning false lets Glide still put it into bottomImage.
                            bottomImage.post(this::adjustHeight);
                            return false;
                        }

                        private void adjustHeight() {
                            adjustMediaHeight();
                        }

                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .into(bottomImage);
        }

        boolean showVideoBg = videoAd.isShowVideoBackgroundImage();
        String videoBackgroundImg = videoAd.getVideoBackgroundImage();
        // The background loads only if it will be shown behind the video or is needed in stackBg
        // for lack of a CTA color; with showVideoBg false and hasCtaColor true nothing loads.
        if (!TextUtils.isEmpty(videoBackgroundImg) && (showVideoBg || !hasCtaColor)) {
            Glide.with(MainApplication.getInstance())
                    .load(videoBackgroundImg)
                    .override(Integer.MIN_VALUE, Integer.MIN_VALUE)
                    .apply(RequestOptions.bitmapTransform(new BlurTransformation(16, 8)))
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            if (ad != videoAd) {
                                return;
                            }
                            if (showVideoBg) {
                                ViewCompat.setBackground(mediaContainer, resource);
                            }
                            // hasCtaColor is read when the image arrives, not when the request was
                            // made.
                            if (!hasCtaColor) {
                                Glide.with(MainApplication.getInstance())
                                        .load(resource)
                                        .into(stackBg);
                            }
                        }
                    });
        }
    }

    /**
     * Goes through the same steps as bindPrimaryAd, for the other ad type; a change to one usually
     * belongs in both.
     */
    private void bindSecondaryAd(ProviderCustomItem videoAd) {
        if (!TextUtils.isEmpty(videoAd.getCta())) {
            cta.setText(videoAd.getCta());
        }

        if (!TextUtils.isEmpty(videoAd.getVideoUrl())) {
            videoPlayer.bindAd(
                    videoAd.getVideoUrl(),
                    false,
                    videoListener
            );
        }

        if (videoAd.getVideoAspectRatio() != 0) {
            aspectRatio = videoAd.getVideoAspectRatio();
        }

        String ctaBackground = videoAd.getCtaBackgroundColor();
        if (!TextUtils.isEmpty(ctaBackground)) {
            try {
                int color = Color.parseColor(ctaBackground);
                hasCtaColor = true;
                cta.setBackgroundColor(color);
                blackLayer.setVisibility(View.GONE);
            } catch (Exception e) {

            }
        } else {
            hasCtaColor = false;
        }

        if (!TextUtils.isEmpty(videoAd.getBottomImage())) {
            bottomImage.setVisibility(View.VISIBLE);
            Glide.with(MainApplication.getInstance())
                    .load(videoAd.getBottomImage())
                    .override(Integer.MIN_VALUE, Integer.MIN_VALUE)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            bottomImage.post(this::adjustHeight);
                            return false;
                        }

                        private void adjustHeight() {
                            adjustMediaHeight();
                        }

                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .into(bottomImage);
        }

        boolean showVideoBg = videoAd.isShowVideoBackgroundImage();
        String videoBackgroundImg = videoAd.getVideoBackgroundImage();
        if (!TextUtils.isEmpty(videoBackgroundImg) && (showVideoBg || !hasCtaColor)) {
            Glide.with(MainApplication.getInstance())
                    .load(videoBackgroundImg)
                    .override(Integer.MIN_VALUE, Integer.MIN_VALUE)
                    .apply(RequestOptions.bitmapTransform(new BlurTransformation(16, 8)))
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            // Drops the result if the view was rebound to another ad while the
                            // image loaded.
                            if (ad != videoAd) {
                                return;
                            }
                            if (showVideoBg) {
                                ViewCompat.setBackground(mediaContainer, resource);
                            }
                            if (!hasCtaColor) {
                                Glide.with(MainApplication.getInstance())
                                        .load(resource)
                                        .into(stackBg);
                            }
                        }
                    });
        }
    }

    /**
     * The root is kept for getActionView.
     */
    @Override
    public View createView(ViewGroup parent) {
        View view = createAdView(parent);
        rootView = view;
        return view;
    }

    private View createAdView(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(com.daltavex.video_public.R.layout.two_in_one_video_ad_view, parent, false);
        // Binds the fields and remembers the parent's context.
        context = parent.getContext();
        ButterKnife.bind(this, view);
        bound = false;
        return view;
    }


    @Override
    public void onBind() {
        // Releases the player so the previous ad's video does not linger; bindCard then supplies
        // the new URL.
        videoPlayer.release();
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        if (visible) {
            // Reports the ad as unmuted to the listener before playback starts.
            videoListener.onMuteChanged(false);
            videoPlayer.play();
        } else {
            videoPlayer.pause();
        }
    }

    @Override
    public void setPlayerListener(CardPlayerCallback videoListener) {
        this.videoListener = videoListener;
    }

    @Override
    public void bindCard(Card card, int position) {
        this.position = position;
        this.card = card;
        adId = card != null && ((AdCard) card).getAd() != null ?
                ((AdCard) card).getAd().getKey() : AppUtils.generateUuid();

        // Leftovers from the previous ad are reset before bindAd, so a CTA color or hidden black
        // layer does not carry over.
        hasCtaColor = false;
        cta.setBackgroundColor(Color.TRANSPARENT);
        blackLayer.setVisibility(View.VISIBLE);
        aspectRatio = 0f;

        resetState();
        bindAd();

    }

    /**
     * The result serves as the minimum media height: at a card width of 1080, a ratio of 16/9
     * gives 607, a ratio of 0 clamps to 1.25 and gives 864, and a ratio of 4 clamps to 3 and gives
     * 360.
     */
    int computeMaxWidth(float aspectRatio) {
        int maxWidth = cardContainer.getWidth();
        return (int) (maxWidth / Math.min(3.f, Math.max(1.25f, aspectRatio)));
    }

    // Resizes the media area so the bottom image keeps its aspect ratio, never below the clamped video height
    void adjustMediaHeight() {
        if (bottomImage.getVisibility() != View.VISIBLE) {
            return;
        }

        Drawable drawable = bottomImage.getDrawable();
        if (drawable == null) {
            return;
        }

        int intrinsicHeight = drawable.getIntrinsicHeight();
        float whRatio = (float) (1.f * drawable.getIntrinsicWidth() / intrinsicHeight);
        int width = cardContainer.getWidth();
        int height = (int) (width / whRatio);

        int bottomImageHeight = bottomImage.getHeight();
        int containerHeight = mediaContainer.getHeight();
        // Example: a card width of 1000 and a 1000x250 image give a height of 250; with the image
        // now 200 high and the container 800, offset is 50 and videoHeight 750, which beats the
        // minimum of 562 for 16/9.
        int offset = height - bottomImageHeight;
        int videoHeight = containerHeight - offset;
        int maxHeight = computeMaxWidth(aspectRatio);
        videoHeight = Math.max(maxHeight, videoHeight);
        setViewHeight(mediaContainer, videoHeight);
    }

    /**
     * Reassigning the layout params triggers a new layout with the new height.
     */
    public void setViewHeight(View view, int height) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = height;
        view.setLayoutParams(layoutParams);
    }


    /**
     * Each click handler reads the ad again from the card and registers it with a repository
     * before calling performClick with a label. CustomFormatBaseItem uses the feed repository and
     * ProviderCustomItem the user repository.
     */
    @OnClick(R.id.bottom_image)
    public void onBottomImageClick() {
        if (ad instanceof CustomFormatBaseItem) {
            CustomFormatBaseItem videoAd = hasAd() ? (CustomFormatBaseItem) ((AdCard) card).getAd() : null;
            if (videoAd != null) {
                MainApplication.getInstance().getFeedRepository().setNativeAdDefault(videoAd);
                videoAd.getCustomFormatAd().performClick("BottomImage");
            }
        } else if (ad instanceof ProviderCustomItem) {
            ProviderCustomItem videoAd = hasAd() ? (ProviderCustomItem) ((AdCard) card).getAd() : null;
            if (videoAd != null) {
                MainApplication.getInstance().getUserRepo().setCurrentNativeAd(videoAd);
                videoAd.getVideoAd().performClick("BottomImage");
            }
        }
    }

    /**
     * Bound to the stack view, not the cta TextView.
     */
    @OnClick(R.id.stack)
    public void onCtaClick() {
        if (ad instanceof CustomFormatBaseItem) {
            CustomFormatBaseItem videoAd = hasAd() ? (CustomFormatBaseItem) ((AdCard) card).getAd() : null;
            if (videoAd != null) {
                MainApplication.getInstance().getFeedRepository().setNativeAdDefault(videoAd);
                videoAd.getCustomFormatAd().performClick("CTA");
            }
        } else if (ad instanceof ProviderCustomItem) {
            ProviderCustomItem videoAd = hasAd() ? (ProviderCustomItem) ((AdCard) card).getAd() : null;
            if (videoAd != null) {
                MainApplication.getInstance().getUserRepo().setCurrentNativeAd(videoAd);
                videoAd.getVideoAd().performClick("CTA");
            }
        }
    }

    /**
     * Taps on the video count only when the ad enables video clicks.
     */
    @OnClick(R.id.media_container)
    public void onMediaContainerClick() {
        if (ad instanceof CustomFormatBaseItem) {
            CustomFormatBaseItem videoAd = hasAd() ? (CustomFormatBaseItem) ((AdCard) card).getAd() : null;
            if (videoAd != null && videoAd.isEnableVideoClick()) {
                MainApplication.getInstance().getFeedRepository().setNativeAdDefault(videoAd);
                videoAd.getCustomFormatAd().performClick("VIDEOCLICKED");
            }
        } else if (ad instanceof ProviderCustomItem) {
            ProviderCustomItem videoAd = hasAd() ? (ProviderCustomItem) ((AdCard) card).getAd() : null;
            if (videoAd != null && videoAd.isEnableVideoClick()) {
                MainApplication.getInstance().getUserRepo().setCurrentNativeAd(videoAd);
                videoAd.getVideoAd().performClick("VIDEOCLICKED");
            }
        }
    }

    @Override
    public Card.Type getCardType() {
        return Card.Type.AD;
    }

    @Override
    public void onDetach() {
        // getTitle3 returns null from here until the next bindCard.
        adId = null;
    }

    private void resetState() {
    }

    @Override
    public void onRecycle() {
    }

    /**
     * Null between onDetach and the next bindCard.
     */
    @Override
    public String getTitle3() {
        return adId;
    }

    @Override
    public String getSubtitle() {
        // Every instance reports the AD_VIEW card type name.
        return Constants.CardType.AD_VIEW.toString();
    }

    @Override
    public View getPlayerView() {
        // The player surface is the media container, not the VideoPlayerAdView inside it.
        return mediaContainer;
    }

    @Override
    public View getActionView() {
        // Null until createView has run.
        return rootView;
    }


}
