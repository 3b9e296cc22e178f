/*
 * Hosts a feed slot that requests a custom-format native ad from Google Ad Manager and shows it
 * through a child card view chosen by the ad's format ID. bindCard resets the slot's state, parses
 * the card's data bundle and starts a request. The loader callback wraps the ad, builds the child
 * view inside adContainer and records the impression once the slot is visible. A failed load keeps
 * an ad already shown, shows a fallback card, hides the card or shows a retryable error, depending
 * on the data bundle. Each binding creates a fresh AdListener, whose identity lets callbacks from
 * an older request be ignored.
 */
package com.daltavex.video_public.ui.customviews;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Priority;
import com.daltavex.video_public.R;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AnalyticsLogger;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.helpers.Constants;
import com.daltavex.video_public.helpers.RealmHelper;
import com.daltavex.video_public.models.DfpAdSlot;
import com.daltavex.video_public.models.cards.AdCard;
import com.daltavex.video_public.models.cards.Card;
import com.daltavex.video_public.models.cards.NewsCard;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeCustomFormatAd;

import app.ads.AdManagerBaseItem;
import app.ads.BaseItem;
import app.ads.CustomFormatBaseItem;
import app.ads.NativeBaseItem;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.HashSet;
import java.util.Set;

import app.cards.callbacks.BaseCardItem;
import app.cards.callbacks.CardPlayerCallback;

import app.media.AppLogger;
import app.media.FeedbackIntents;
import com.bumptech.glide.request.RequestOptions;

public class DFPRoadBlockCardView extends BaseCardItem {

    @BindView(R.id.error_view)
    CustomErrorView errorView;
    @BindView(R.id.container)
    FrameLayout container;
    @BindView(R.id.ad_container)
    FrameLayout adContainer;
    @BindView(R.id.loading_view)
    RelativeLayout loadingView;
    /**
     * Id of the bound card. onDetach clears it, but getCardId still works while the NewsCard's
     * inner card exists.
     */
    private String cardId;
    private Card card;
    private Context context;
    private Bundle cardData;
    private View rootView;
    private boolean bound;
    /**
     * True while a request is outstanding. loadAd3 will not start another until showNativeAd,
     * onAdLoaded or onAdFailed clears it.
     */
    private boolean loadingAd;
    private boolean resetOnBind;
    private int position;
    /**
     * Recreated on every bindCard. Its identity marks the current request, so callbacks that hold
     * an older instance are dropped.
     */
    private AdListener adListener;
    /**
     * Ad currently displayed. Its visible flag tells loadAd3 whether the ad has been seen and may
     * be replaced.
     */
    private BaseItem nativeAd;
    /**
     * Inner view that renders either the loaded ad or the fallback card. It is passed every
     * visibility change.
     */
    private BaseCardItem childCardView;
    /**
     * Last visibility reported by onVisibilityChanged. bindCard resets it to false.
     */
    private boolean visible4;
    /**
     * Set when the fallback card is shown in place of an ad. It is reported in the failure
     * analytics event.
     */
    private boolean fallbackShown;

    /**
     * Card parameters live in a nested bundle under "data". Returns false when the outer bundle,
     * the nested bundle or the key is missing.
     */
    public static boolean hasDataKey(Bundle cardData, String key) {
        return cardData != null && cardData.getBundle("data") != null && cardData.getBundle("data").containsKey(key);
    }

    /**
     * Releases the SDK object behind whichever wrapper type is given. A null or unrecognised
     * wrapper is ignored.
     */
    private void destroyAd(BaseItem customFormatBaseItem) {
        if (customFormatBaseItem != null) {
            if (customFormatBaseItem instanceof AdManagerBaseItem) {
                AdManagerBaseItem adManagerBaseItem = (AdManagerBaseItem) customFormatBaseItem;
                if (adManagerBaseItem.getAdManagerView() != null) {
                    adManagerBaseItem.getAdManagerView().destroy();
                }
            } else if (customFormatBaseItem instanceof NativeBaseItem) {
                NativeBaseItem nativeBaseItem = (NativeBaseItem) customFormatBaseItem;
                if (nativeBaseItem.getNativeAd() != null) {
                    nativeBaseItem.getNativeAd().destroy();
                }
            } else if (customFormatBaseItem instanceof CustomFormatBaseItem) {
                CustomFormatBaseItem customItem = (CustomFormatBaseItem) customFormatBaseItem;
                if (customItem.getCustomFormatAd() != null) {
                    customItem.getCustomFormatAd().destroy();
                }
            }
        }
    }

    private AdManagerAdRequest.Builder buildAdRequest() {
        return new AdManagerAdRequest.Builder();
    }

    /**
     * Uses the card's "ad_unit" value and falls back to the app-wide default when it is absent or
     * empty. For example, data of {"ad_unit": ""} requests the default unit.
     */
    public static String getAdUnitId(Bundle data) {
        String adUnit = null;
        if (hasDataKey(data, "ad_unit")) {
            adUnit = data.getBundle("data").getString("ad_unit");
        }
        if (TextUtils.isEmpty(adUnit)) {
            adUnit = MainApplication.getSettings().getDefaultAdUnitId();
        }
        return adUnit;
    }

    // Picks the card view that renders the given custom format template.
    private BaseCardItem createChildCard(BaseItem nativeAd) {
        BaseCardItem baseCardItemView;
        // The cast holds for ads built by createNativeAd. Any format ID not listed renders with
        // ImageAdView, the same as the last explicit case.
        String customFormatId = ((CustomFormatBaseItem) nativeAd).getCustomFormatId();
        switch (customFormatId) {
            case "12015730":
                baseCardItemView = new FullscreenVideoAdView();
                break;
            case "12026174":
                baseCardItemView = new TwoInOneAdView();
                break;
            case "12276895":
                baseCardItemView = new DFPTheatreCardView();
                break;
            case "12277192":
            case "12277195":
                baseCardItemView = new DFPAdTagCardView();
                break;
            case "12330957":
                baseCardItemView = new DfpTwoInOneAdTagCardView();
                break;
            case "11951509":
                baseCardItemView = new CustomCardAdView();
                break;
            case "11951815":
                baseCardItemView = new ImageAdView();
                break;
            default:
                baseCardItemView = new ImageAdView();
        }
        return baseCardItemView;
    }

    /**
     * A requested template is used only if it is in the valid set. If "template" is missing, empty
     * or unknown, every valid template is registered instead.
     */
    private Set<String> getTemplates() {
        String requestedTemplate = null;
        Set<String> validTemplates = new HashSet<>();
        if (hasDataKey(cardData, "template")) {
            requestedTemplate = cardData.getBundle("data").getString("template");
        }
        if (!TextUtils.isEmpty(requestedTemplate) && isValidTemplate(requestedTemplate)) {
            validTemplates.add(requestedTemplate);
        } else {
            validTemplates = DfpAdSlot.VALID_TEMPLATES;
        }
        return validTemplates;
    }

    private void hideError() {
        errorView.setVisibility(View.GONE);
    }

    private void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    private static boolean isValidTemplate(String templateId) {
        return DfpAdSlot.VALID_TEMPLATES.contains(templateId);
    }

    /**
     * Opens the URL in whatever app handles ACTION_VIEW. NEW_TASK is needed because the caller
     * passes the application context rather than an Activity, and any launch failure is only
     * logged.
     */
    private static void openUrl(Context context, String clickUrl) {
        if (TextUtils.isEmpty(clickUrl)) {
            return;
        }
        try {
            Uri link = Uri.parse(clickUrl);
            Intent i = new Intent(Intent.ACTION_VIEW, link);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    /**
     * Hides the card by id in local storage instead of removing it from this view.
     */
    private void removeCard() {
        RealmHelper.getInstance().hideCardById(cardId);
    }

    /**
     * Starts a request only when none is in flight and there is either no ad or the current one
     * has already been seen. For example, an ad that has loaded but was never shown blocks
     * reloading, so it is not discarded unseen.
     */
    private void loadAd3() {
        if (!loadingAd && (nativeAd == null || nativeAd.isVisible())) {
            loadingAd = true;
            String adUnitId = getAdUnitId(cardData);
            // Captures this binding's listener so the loaded-ad callback below can tell whether
            // bindCard has replaced it since.
            final AdListener requestListener = adListener;
            AdLoader.Builder adLoaderBuilder = new AdLoader.Builder(context, adUnitId).withAdListener(adListener).withNativeAdOptions(new NativeAdOptions.Builder()
                    .setMediaAspectRatio(3)
                    .setRequestMultipleImages(false)
                    .setAdChoicesPlacement(3)
                    .setVideoOptions(new VideoOptions.Builder().setStartMuted(true).build()).build());
            Set<String> templates = getTemplates();
            // Each template ID is registered with the loader. Only format 11951509 gets a custom
            // click handler; the others pass null.
            if (!AppUtils.isCollectionEmpty(templates)) {
                for (String templateId : templates) {
                    NativeCustomFormatAd.OnCustomClickListener clickListener = null;
                    if ("11951509".equals(templateId)) {
                        clickListener = new NativeCustomFormatAd.OnCustomClickListener() {
                            @Override
                            public void onCustomClick(NativeCustomFormatAd ad, String s) {
                                onCustomClick2(ad);
                            }
                        };
                    }
                    adLoaderBuilder.forCustomFormatAd(templateId, new NativeCustomFormatAd.OnCustomFormatAdLoadedListener() {
                        @Override
                        public void onCustomFormatAdLoaded(NativeCustomFormatAd ad) {
                            // An ad that arrives after the card was rebound is destroyed instead
                            // of shown, so it cannot overwrite the new binding's content.
                            if (ad != null && requestListener == adListener) {
                                showNativeAd(ad);
                            } else if (ad != null) {
                                ad.destroy();
                            }
                        }
                    }, clickListener);
                }
            }
            // The request carries no targeting. The loader's listener reports load and failure
            // events back to this card.
            adLoaderBuilder.build().loadAd(buildAdRequest().build());
        }
    }

    private void showError() {
        errorView.setVisibility(View.VISIBLE);
    }

    private void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * There are three outcomes. An ad already held is kept. Otherwise a non-empty "fallback_url"
     * shows a CustomCardView bound to the same card. Otherwise the card is hidden when
     * "remove_card" is true, or the retry error view is shown.
     */
    private void onAdFailed(LoadAdError errorCode) {
        loadingAd = false;
        hideLoading();
        boolean removeCard = false;
        boolean reuse = false;
        if (nativeAd != null) {
            reuse = true;
        } else if (hasDataKey(cardData, "fallback_url") && !TextUtils.isEmpty(cardData.getBundle("data").getString("fallback_url"))) {
            childCardView = new CustomCardView();
            View view = childCardView.createView(adContainer);
            childCardView.bindCard(card, position);
            // The fallback child gets the current visibility at once, so it does not wait for the
            // next visibility change to learn whether it is on screen.
            childCardView.onVisibilityChanged(visible4);
            adContainer.removeAllViews();
            adContainer.addView(view);
            fallbackShown = true;
        } else {
            fallbackShown = false;
            if (hasDataKey(cardData, "remove_card") && cardData.getBundle("data").getBoolean("remove_card", false)) {
                removeCard = true;
                removeCard();
            } else {
                showError();
            }
        }
        // -1 is reported when the SDK passes no error object.
        int errCode = -1;
        if (errorCode != null) {
            errCode = errorCode.getCode();
        }
        AnalyticsLogger.logRoadBlockAdLoadFailed(errCode, getAdUnitId(cardData), getCardId(), fallbackShown, removeCard, reuse, position);
    }

    /**
     * Returns true only when the parsed intent resolves and is launched. Parse errors, launch
     * errors and unresolvable links return false, so the caller can fall back to the click URL.
     */
    private static boolean openDeepLink(Context context, String deepLinkUri) {
        if (TextUtils.isEmpty(deepLinkUri)) {
            return false;
        }

        try {
            Intent intent = Intent.parseUri(deepLinkUri, Intent.URI_INTENT_SCHEME);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            // Clearing the component and selector and adding BROWSABLE limits the link to
            // activities that accept browsable intents, rather than any component named in the
            // URI.
            intent.setComponent(null);
            intent.setSelector(null);
            if (FeedbackIntents.canResolveIntent(context, intent)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                return true;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    private String getCardId() {
        // Prefers the id inside the NewsCard, which is still available after onDetach clears
        // cardId.
        return card != null && ((NewsCard) card).getCard() != null ? ((NewsCard) card).getCard().getId() : cardId;
    }

    @Override
    public View createView(ViewGroup parent) {
        // Must run before bindCard, because binding shows the loading view and loading needs the
        // context set here.
        rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.dfp_roadblock_view, parent, false);
        context = parent.getContext();
        ButterKnife.bind(this, rootView);
        bound = false;
        // Retry reuses the normal load path. It does nothing while a request is still in flight or
        // an unseen ad is held.
        errorView.setErrorMessageInterface(new CustomErrorView.ErrorMessageInterface() {
            @Override
            public void onRetry() {
                hideError();
                showLoading();
                loadAd3();
            }
        });
        return rootView;
    }

    @Override
    public void onRecycle() {

    }

    @Override
    public void onBind() {
        // Releasing and nulling the held ad lets the next loadAd3 call pass its guard.
        destroyAd(nativeAd);
        nativeAd = null;
    }

    @Override
    public void onVisibilityChanged(boolean isVisibleToUser) {
        // The previous value is kept to detect a change from visible to hidden.
        boolean wasVisible = visible4;
        visible4 = isVisibleToUser;
        if (childCardView != null) {
            childCardView.onVisibilityChanged(visible4);
        }
        recordImpression3();
        if (!visible4) {
            // Leaving the screen while a request is pending and no ad has arrived is logged as a
            // missed impression.
            if (wasVisible && loadingAd && nativeAd == null) {
                AnalyticsLogger.logRoadBlockAdNoImpression(position, getAdUnitId(cardData), getCardId(), null, null);
            }
            // Going off screen is when a replacement is requested, so a new ad can be ready before
            // the slot is seen again. The guard in loadAd3 keeps an ad that has not been seen.
            loadAd3();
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

    }

    @Override
    public void bindCard(Card item, int position) {
        // Resets all per-binding state before loading, because this view instance may be reused
        // for another card.
        this.position = position;
        card = item;
        nativeAd = null;
        visible4 = false;
        resetOnBind = false;
        fallbackShown = false;
        loadingAd = false;
        // The first two callbacks act only if this listener is still current. onAdLoaded only
        // clears the loading flag, because the ad itself arrives through the custom-format
        // callback in loadAd3.
        adListener = new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError errorCode) {
                if (adListener == this) {
                    onAdFailed(errorCode);
                }
            }

            @Override
            public void onAdLoaded() {
                if (adListener == this) {
                    resetLoading();
                }
            }

            @Override
            public void onAdOpened() {
                trackAdOpened();
            }
        };
        // Card parameters are parsed from the card's data string, which assumes the bound card is
        // a NewsCard.
        cardData = AppUtils.parseBundle(((NewsCard) card).getCard().getDataStr());
        cardId = ((NewsCard) card).getCard().getId();
        showLoading();
        loadAd3();
    }

    /**
     * The analytics impression is logged only the first time the held ad is seen. The SDK
     * impression is recorded on every call that finds the slot visible with an ad.
     */
    private void recordImpression3() {
        if (nativeAd != null && visible4) {
            if (!nativeAd.isVisible()) {
                AnalyticsLogger.logRoadBlockAdImpression(position, getAdUnitId(cardData), getCardId(), ((CustomFormatBaseItem) nativeAd).getCustomFormatId(), ((CustomFormatBaseItem) nativeAd).getCampaign());
            }
            nativeAd.setVisible(true);
            if (nativeAd instanceof CustomFormatBaseItem) {
                CustomFormatBaseItem customNativeAd = ((CustomFormatBaseItem) nativeAd);
                customNativeAd.getCustomFormatAd().recordImpression();
            }
        }
    }

    /**
     * Logs a click analytics event for an ad opened through the SDK, using the held ad's format ID
     * and campaign.
     */
    public void trackAdOpened() {
        String adId = ((CustomFormatBaseItem) nativeAd).getCustomFormatId();
        String source = ((CustomFormatBaseItem) nativeAd).getCampaign();
        AnalyticsLogger.logRoadBlockAdClick(getAdUnitId(cardData), adId, source, getCardId(), position);
    }


    /**
     * Acts only when the clicked ad is the one stored in the feed repository. The click is logged
     * even when suppressed; otherwise the deep link is tried first, then the click-through URL.
     */
    public void onCustomClick2(NativeCustomFormatAd ad) {
        CustomFormatBaseItem storedAd = MainApplication.getInstance().getFeedRepository().getNativeAd();
        boolean theatreAdSkipped = MainApplication.getInstance().getFeedRepository().isSuppressed();
        if (storedAd != null && storedAd.getCustomFormatAd() == ad) {
            String adId = storedAd.getCustomFormatId();
            String source = storedAd.getCampaign();
            AnalyticsLogger.logRoadBlockAdClick(getAdUnitId(cardData), adId, source, getCardId(), position);
            if (theatreAdSkipped) {
                return;
            }
            String deeplink = storedAd.getDeeplink();
            String clickUrl = storedAd.getClickThroughUrl();
            // Links are launched from the application context, which is why both helpers add
            // FLAG_ACTIVITY_NEW_TASK.
            MainApplication context = MainApplication.getInstance();
            if (!openDeepLink(context, deeplink)) {
                openUrl(context, clickUrl);
            }
        }
    }

    void resetLoading() {
        loadingAd = false;
    }

    /**
     * Replaces any held ad, builds the child view for the new ad's format, and records the
     * impression at once if the slot is already visible.
     */
    void showNativeAd(NativeCustomFormatAd ad) {
        loadingAd = false;
        hideLoading();
        hideError();
        destroyAd(nativeAd);
        nativeAd = createNativeAd(ad);
        childCardView = createChildCard(nativeAd);
        View view = childCardView.createView(adContainer);
        childCardView.bindCard(new AdCard(nativeAd), position);
        childCardView.onVisibilityChanged(visible4);
        adContainer.removeAllViews();
        adContainer.addView(view);
        recordImpression3();
    }

    // The wrapped ad expires 24 hours after it was loaded.
    private BaseItem createNativeAd(NativeCustomFormatAd ad) {
        // One timestamp serves as both the load time and the base for the expiry.
        long currentTimeMillis = System.currentTimeMillis();
        return new CustomFormatBaseItem(null, currentTimeMillis, currentTimeMillis + 86400000L, false, -1, ad);
    }

    /**
     * Only the cached id is cleared. The held ad and child view remain until the next onBind or
     * bindCard.
     */
    @Override
    public void onDetach() {
        cardId = null;
    }

    /**
     * Glide options that cache images on disk with every strategy and load them at high priority.
     */
    RequestOptions requestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).priority(Priority.HIGH);

}
