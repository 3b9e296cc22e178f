/*
 * Shows one image ad inside a card list and forwards taps on it as ad clicks. createView inflates
 * image_ad_view, binds its views, and wires the error view's retry to reloadAd. bindCard then
 * stores the card, derives adId and calls reloadAd, so createView must run before bindCard because
 * reloadAd touches the bound views. reloadAd takes the ad from the AdCard and, for the two ad
 * types it knows, shows the loading view and starts a Glide load whose listener hides loading and
 * shows or hides the error view. setPlayerListener must run before onVisibilityChanged(true),
 * because that path calls the stored callback.
 */
package com.daltavex.video_public.ui.customviews;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.daltavex.video_public.R;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.helpers.Constants;
import com.daltavex.video_public.models.cards.AdCard;
import com.daltavex.video_public.models.cards.Card;

import app.ads.BaseItem;
import app.ads.CustomFormatBaseItem;
import app.ads.ProviderCustomItem;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import app.cards.callbacks.BaseCardItem;
import app.cards.callbacks.CardPlayerCallback;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class ImageAdView extends BaseCardItem {

    @BindView(R.id.error_view)
    CustomErrorView errorView;;

    @BindView(R.id.image_ad)
    CustomImageView image;;

    @BindView(R.id.container)
    FrameLayout container;;

    @BindView(R.id.loading_view)
    RelativeLayout loadingView;;
    /**
     * Caches every disk variant and raises load priority; loadImage applies this as the default
     * for each request.
     */
    RequestOptions glideOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).priority(Priority.HIGH);
    private Context context;
    private BaseItem ad;
    private View rootView;
    private String adId;
    private Card card;
    private boolean pendingFlag;
    private int position;
    CardPlayerCallback callback;

    @Override
    public void onBind() {
    }

    @Override
    public void onRecycle() {
    }

    private void hideErrorView() {
        errorView.setVisibility(View.GONE);
    }

    private void hideLoadingView() {
        loadingView.setVisibility(View.GONE);
    }

    private void reloadAd() {
        // Any non-null card is cast to AdCard, so bindCard must receive an AdCard or null; a null
        // card or a null ad leaves ad null and falls to the error branch.
        ad = hasAd() ? ((AdCard) card).getAd() : null;

        // Each of the two supported ad types supplies an image URL, a display position and a
        // display type; any other type, or null, shows the error view without loading anything.
        if (ad instanceof CustomFormatBaseItem) {
            CustomFormatBaseItem customAd = (CustomFormatBaseItem) ad;
            String url = customAd.getImage();
            image.setDisplayPosition(customAd.getDisplayPosition());
            image.setDisplayType(customAd.getDisplayType());
            // Loading is shown before the request starts, and both listener callbacks in loadImage
            // hide it again.
            showLoadingView();
            loadImage(url, image);
        }
        else if (ad instanceof ProviderCustomItem) {
            ProviderCustomItem customAd = (ProviderCustomItem) ad;
            String url = customAd.getImage();
            image.setDisplayPosition(customAd.getDisplayPosition());
            image.setDisplayType(customAd.getDisplayType());
            showLoadingView();
            loadImage(url, image);
        }
        else {
            // The retry handler set in createView hides this view and calls reloadAd, which lands
            // here again while the card has no usable ad.
            showErrorView();
        }
    }

    private void refreshState() {
    }

    private boolean hasAd() {
        // Also casts card to AdCard, so the AdCard precondition from bindCard holds here as well.
        return card != null && ((AdCard) card).getAd() != null;
    }

    private void showErrorView() {
        errorView.setVisibility(View.VISIBLE);
    }

    private void showLoadingView() {
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public View createView(ViewGroup container) {
        // With attachToRoot false the parent only supplies layout parameters, so the caller has to
        // add rootView to a container itself.
        rootView = LayoutInflater.from(container.getContext()).inflate(R.layout.image_ad_view, container, false);
        this.context = container.getContext();

        // The binding must come after inflation and before errorView is used just below, or
        // errorView is still null.
        ButterKnife.bind(this, rootView);

        pendingFlag = false;

        errorView.setErrorMessageInterface(new CustomErrorView.ErrorMessageInterface() {
            @Override
            public void onRetry() {
                hideErrorView();
                reloadAd();
            }
        });

        return rootView;
    }

    @Override
    public void onVisibilityChanged(boolean isVisible) {
        // Only a change to visible acts; it passes false to onMuteChanged, and callback is null
        // unless setPlayerListener ran first.
        if (isVisible) {
            callback.onMuteChanged(false);
            refreshState();
        }
    }

    @Override
    public void bindCard(Card card, int position) {
        this.position = position;
        this.card = card;
        // If the card's ad has key "k", adId becomes "k"; with no card or no ad, each bind makes a
        // fresh UUID, so the id differs from one bind to the next.
        adId = card != null && ((AdCard) card).getAd() != null ? (((AdCard) card).getAd().getKey()) : AppUtils.generateUuid();
        refreshState();
        // reloadAd reads the card stored two lines above, so the field must be set before this
        // call.
        reloadAd();
    }

    @Override
    public void setPlayerListener(CardPlayerCallback playerListener) {
        this.callback = playerListener;
    }

    void loadImage(String url, CustomImageView imageView) {
        // Uses the application context, so the request is not tied to an Activity's lifecycle.
        Glide.with(MainApplication.getInstance().getApplicationContext())
                .applyDefaultRequestOptions(glideOptions)
                .load(url)
                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                .transition(DrawableTransitionOptions.withCrossFade(700))
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        hideErrorView();
                        hideLoadingView();
                        // Returning false lets Glide go on and set the drawable on the target.
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        hideLoadingView();
                        showErrorView();
                        // Returning false leaves Glide's own failure handling in place after the
                        // error view is shown.
                        return false;
                    }
                })
                .into(imageView);
    }

    @OnClick(R.id.image_ad)
    public void onImageClick() {
        // The branch depends on the ad captured by the last reloadAd, while the cast below reads
        // the ad from the current card again.
        if (ad instanceof CustomFormatBaseItem) {
            CustomFormatBaseItem customAd = hasAd() ? (CustomFormatBaseItem) ((AdCard) card).getAd() : null;
            if (customAd != null) {
                // The ad is stored in the feed repository before its click is reported with the
                // asset name "Image".
                MainApplication.getInstance().getFeedRepository().setNativeAdDefault(customAd);
                customAd.getCustomFormatAd().performClick("Image");
            }
        }
        else if (ad instanceof ProviderCustomItem) {
            ProviderCustomItem customAd = hasAd() ? (ProviderCustomItem) ((AdCard) card).getAd() : null;
            if (customAd != null) {
                // For provider ads the user repository stores the ad, and the click goes through
                // the ad's video object.
                MainApplication.getInstance().getUserRepo().setCurrentNativeAd(customAd);
                customAd.getVideoAd().performClick("Image");
            }
        }
    }

    @Override
    public void onDetach() {
        // After detaching, getTitle3 returns null until the next bindCard sets adId again.
        adId = null;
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
        // Returns the ad key or generated UUID from the last bindCard.
        return adId;
    }

    @Override
    public View getActionView() {
        return rootView;
    }

    @Override
    public String getSubtitle() {
        return Constants.CardType.AD_VIEW.toString();
    }
}
