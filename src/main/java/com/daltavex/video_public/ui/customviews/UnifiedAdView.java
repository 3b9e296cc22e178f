/*
 * bindCard stores the card and its key, then loadAd picks one ad type in a fixed order (Ad
 * Manager, mediated, Mintegral) and fills that container. The error view's retry runs loadAd again
 * on the same stored card. createView has to run before bindCard, because it binds the views that
 * loadAd and the populate methods write to. getTitle3 returns the key set at bind time and cleared
 * on detach. getPlayerView and getActionView both return the inflated root.
 */
package com.daltavex.video_public.ui.customviews;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daltavex.video_public.R;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.helpers.Constants;
import com.daltavex.video_public.models.cards.AdCard;
import com.daltavex.video_public.models.cards.Card;
import com.dorvador.sdk.mediation.MediationNativeAdView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.mbridge.msdk.nativex.view.MBMediaView;
import com.mbridge.msdk.out.Campaign;
import com.mbridge.msdk.out.MBNativeHandler;
import com.mbridge.msdk.widget.MBAdChoice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.ads.BaseItem;
import app.ads.CampaignBaseItem;
import app.ads.FeedBaseItem;
import app.ads.NativeBaseItem;
import app.cards.callbacks.BaseCardItem;
import app.cards.callbacks.CardPlayerCallback;
import mediation.AdBase;

/**
 * Feed card that shows one already-loaded native ad: an Ad Manager NativeAd in its NativeAdView, a
 * mediated (Dorvador) ad in its MediationNativeAdView, or a Mintegral campaign. Only the container
 * of the shown ad is visible; with no ad to show, the error view with retry is shown.
 */
public class UnifiedAdView extends BaseCardItem {

	/**
	 * These views are bound by ButterKnife in createView and stay null until then.
	 */
	@BindView(R.id.error_view)
	CustomErrorView errorView;
	@BindView(R.id.main_container)
	FrameLayout mainContainer;
	@BindView(R.id.container)
	NativeAdView container;
	@BindView(R.id.dorvador_container)
	MediationNativeAdView dorvadorContainer;
	@BindView(R.id.mintegral_unified_container)
	RelativeLayout mintegralUnifiedContainer;
	@BindView(R.id.custom_media)
	MBMediaView mbMediaView;
	@BindView(R.id.custom_choice)
	MBAdChoice mbAdChoice;
	@BindView(R.id.custom_title)
	TextView tvTitle;
	/**
	 * Set once in the constructor and read in createView to pick the layout parameters.
	 */
	protected boolean fullWidth;
	/**
	 * Comes from setPlayerListener and may stay null, so onVisibilityChanged checks it.
	 */
	CardPlayerCallback callback;
	private int cardPosition;
	private Card card;
	private View rootView;
	private String adKey;
	private Context context;

	public UnifiedAdView(boolean fullWidth) {
		this.fullWidth = fullWidth;
	}

	/**
	 * Shows the first ad type the card's ad matches. A card that is not an AdCard, or an ad with
	 * nothing to show, gets the error view.
	 */
	private void loadAd() {
		BaseItem ad = null;
		if (card instanceof AdCard) {
			ad = ((AdCard) card).getAd();
		}
		// Each branch also needs the ad's own payload to be non-null. For example, a
		// NativeBaseItem whose NativeAd is null falls through to the later checks, and with
		// nothing else to match it ends at showError.
		if (ad instanceof NativeBaseItem && ((NativeBaseItem) ad).getNativeAd() != null) {
			showOnly(container);
			populateNativeAdView(((NativeBaseItem) ad).getNativeAd(), container);
			return;
		}
		if (ad instanceof FeedBaseItem && ((FeedBaseItem) ad).getFeedAd() != null) {
			showOnly(dorvadorContainer);
			populateMediationView(((FeedBaseItem) ad).getFeedAd(), dorvadorContainer);
			return;
		}
		if (ad instanceof CampaignBaseItem) {
			List<Campaign> campaigns = ((CampaignBaseItem) ad).getCampaigns();
			// Only the first campaign is shown; a null or empty list falls through to the error
			// view.
			if (campaigns != null && !campaigns.isEmpty()) {
				showOnly(mintegralUnifiedContainer);
				showCampaign(campaigns.get(0), ((CampaignBaseItem) ad).getNativeHandler());
				return;
			}
		}
		showError();
	}

	private void showOnly(View adContainer) {
		errorView.setVisibility(View.GONE);
		mainContainer.setVisibility(View.VISIBLE);
		// Each container is compared by identity with the chosen one, so the chosen one is VISIBLE
		// and the other two are GONE.
		container.setVisibility(adContainer == container ? View.VISIBLE : View.GONE);
		dorvadorContainer.setVisibility(adContainer == dorvadorContainer ? View.VISIBLE : View.GONE);
		mintegralUnifiedContainer.setVisibility(adContainer == mintegralUnifiedContainer ? View.VISIBLE : View.GONE);
	}

	private void showError() {
		// Only the error view and mainContainer change here; the three ad containers keep whatever
		// showOnly last gave them.
		errorView.setVisibility(View.VISIBLE);
		mainContainer.setVisibility(View.GONE);
	}

	/** Headline, body and call to action, each hidden when the ad has none; then the ad is set. */
	private void populateNativeAdView(NativeAd nativeAd, NativeAdView adView) {
		adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
		adView.setBodyView(adView.findViewById(R.id.unified_ad_body));
		adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
		// The advertiser view is handled like the other three and is hidden when the ad has no
		// advertiser. setNativeAd is the last step, after every text is in place.
		adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

		setText(adView.getHeadlineView(), nativeAd.getHeadline());
		setText(adView.getBodyView(), nativeAd.getBody());
		setText(adView.getCallToActionView(), nativeAd.getCallToAction());
		setText(adView.getAdvertiserView(), nativeAd.getAdvertiser());

		adView.setNativeAd(nativeAd);
	}

	/** The mediated ad's texts and media; its views are tracked before the ad is handed over. */
	private void populateMediationView(AdBase ad, MediationNativeAdView adView) {
		adView.setHeadlineView(adView.findViewById(R.id.ad_dorvador_headline));
		adView.setBodyView(adView.findViewById(R.id.unified_ad_dorvador_body));
		adView.setAdvertiserView(adView.findViewById(R.id.ad_dorvador_advertiser));
		adView.setCtaView(adView.findViewById(R.id.ad_dorvador_call_to_action));

		FrameLayout mediaView = adView.findViewById(R.id.media_view);
		if (mediaView != null) {
			// The holder is emptied first, so a card that is bound again never keeps the previous
			// ad's media next to the new one.
			mediaView.removeAllViews();
			View media = ad.getAdView();
			if (media != null) {
				// A view can have only one parent, and addView throws if it already has one, so
				// the ad's view is first detached from wherever it was shown before.
				if (media.getParent() != null) {
					((ViewGroup) media.getParent()).removeView(media);
				}
				mediaView.addView(media);
			}
			// The holder is GONE when the ad supplies no view. setMediaView below receives the
			// holder even then, or null when the layout lacks it.
			mediaView.setVisibility(media != null ? View.VISIBLE : View.GONE);
		}
		adView.setMediaView(mediaView);

		setText(adView.getHeadlineView(), ad.getHeadline());
		setText(adView.getBodyView(), ad.getBody());
		setText(adView.getCtaView(), ad.getCallToAction());
		setText(adView.getAdvertiserView(), ad.getAdvertiser());

		// Only headline, body and call to action are listed, under these three keys; the
		// advertiser and media views are left out of the map.
		Map<String, View> viewMap = new HashMap<>();
		viewMap.put("headline", adView.getHeadlineView());
		viewMap.put("body", adView.getBodyView());
		viewMap.put("cta", adView.getCtaView());
		ad.trackView(adView, null, viewMap);
		adView.setNativeAd(ad);
	}

	private void showCampaign(Campaign campaign, MBNativeHandler nativeHandler) {
		mbAdChoice.setCampaign(campaign);
		mbMediaView.setNativeAd(campaign);
		// The app name is the only text shown. The container and the title become click views only
		// when a handler is present.
		tvTitle.setText(campaign.getAppName());
		if (nativeHandler != null) {
			List<View> clickViews = new ArrayList<>();
			clickViews.add(mintegralUnifiedContainer);
			clickViews.add(tvTitle);
			nativeHandler.registerView(mintegralUnifiedContainer, clickViews, campaign);
		}
	}

	/** A missing view or text leaves the view hidden (invisible, so the layout keeps its place). */
	private static void setText(View view, String text) {
		if (view == null) {
			return;
		}
		if (TextUtils.isEmpty(text)) {
			view.setVisibility(View.INVISIBLE);
			return;
		}
		// A view that is not a TextView gets no text but is still made visible.
		if (view instanceof Button) {
			((Button) view).setText(text);
		} else if (view instanceof TextView) {
			((TextView) view).setText(text);
		}
		view.setVisibility(View.VISIBLE);
	}

	/**
	 * Nothing is released here; the shown ad stays in its container until the next bindCard
	 * replaces it.
	 */
	@Override
	public void onRecycle() {
	}

	@Override
	public View createView(ViewGroup parent) {
		// Inflated without attaching, so the parent adds the returned view itself.
		rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.unified_ad_view, parent, false);
		context = parent.getContext();
		ButterKnife.bind(this, rootView);
		errorView.setErrorMessageInterface(new CustomErrorView.ErrorMessageInterface() {
			@Override
			public void onRetry() {
				// Reloads from the card already bound. Before any bindCard the card is null, so
				// the instanceof check fails and the error view is shown again.
				loadAd();
			}
		});

		// In full-width mode the containers and the error view span the width and take their
		// height from their content.
		if (fullWidth) {
			mainContainer.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			errorView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		return rootView;
	}

	@Override
	public void onBind() {
	}

	@Override
	public void onVisibilityChanged(boolean visible) {
		// Each time the card becomes visible, the callback gets onMuteChanged(false); becoming
		// hidden sends nothing.
		if (visible && callback != null) {
			callback.onMuteChanged(false);
		}
	}

	@Override
	public void bindCard(Card card, int position) {
		this.cardPosition = position;
		this.card = card;
		// The ad's key identifies the card through getTitle3; an ad-less card gets a random one.
		adKey = card instanceof AdCard && ((AdCard) card).getAd() != null ? ((AdCard) card).getAd().getKey() : AppUtils.generateUuid();
		// loadAd reads the card just stored, so both fields have to be set before it runs.
		loadAd();
	}

	@Override
	public void setPlayerListener(CardPlayerCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onDetach() {
		// getTitle3 returns null from here until the next bindCard.
		adKey = null;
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
		return adKey;
	}

	@Override
	public View getActionView() {
		return rootView;
	}

	@Override
	public String getSubtitle() {
		// The same AD_VIEW type name for every ad card.
		return Constants.CardType.AD_VIEW.toString();
	}
}
