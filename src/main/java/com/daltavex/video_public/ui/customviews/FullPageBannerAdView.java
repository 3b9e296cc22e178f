/*
 * Renders an ad card that holds a ready-made banner from one of several ad SDKs. bindCard stores
 * the card, derives its key, shows the container and calls loadAd. loadAd places the first
 * available banner view into the container, or shows an error view whose retry repeats the same
 * load. Visibility changes unmute through the player callback and pause or resume only the Ad
 * Manager banner. createView must run before bindCard, since loadAd uses the views it binds.
 */
package com.daltavex.video_public.ui.customviews;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daltavex.video_public.R;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.helpers.Constants;
import com.daltavex.video_public.models.cards.AdCard;
import com.daltavex.video_public.models.cards.Card;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.mbridge.msdk.out.MBBannerView;
import com.pubmatic.sdk.openwrap.banner.POBBannerView;

import app.ads.AdManagerBaseItem;
import app.ads.BaseItem;
import app.ads.BannerBaseItem;
import app.ads.ProviderBaseItem;
import app.ads.PubMaticBannerAd;
import app.ads.ViewBaseItem;
import app.cards.callbacks.BaseCardItem;
import app.cards.callbacks.CardPlayerCallback;
import mediation.BannerAd;

public class FullPageBannerAdView extends BaseCardItem {

	/**
	 * Each of these holds the last banner loadAd placed for its SDK; none is cleared when another
	 * type is shown later.
	 */
	MBBannerView mintegralView;
	BannerAd nativeAdView;
	POBBannerView pubMaticView;
	View nativeView;
	AdManagerAdView adManagerView;
	/**
	 * When true, createView stretches the outer container, the ad container and the error view to
	 * the parent's width.
	 */
	protected boolean fullWidth;
	@BindView(R.id.error_view)
	CustomErrorView errorView;
	@BindView(R.id.main_container)
	FrameLayout mainContainer;
	@BindView(R.id.container)
	FrameLayout container;
	CardPlayerCallback callback;
	private int cardPosition;
	private Card card;
	private View rootView;
	private boolean loaded;
	private String adKey;
	private Context context;
	public FullPageBannerAdView(boolean fullWidth) {
		this.fullWidth = fullWidth;
	}

	private void showContainer() {
		errorView.setVisibility(View.GONE);
		container.setVisibility(View.VISIBLE);
	}

	/**
	 * Tries the ad types in a fixed order: Ad Manager, provider, plain view, PubMatic, then
	 * Mintegral banner. The first type whose view is non-null is added, and the method returns. A
	 * matching type with a null view falls through to the next check, and a null card or unknown
	 * type ends in showError. The card is cast to AdCard, so any other card type would throw.
	 */
	private void loadAd() {
		BaseItem ad = null;
		if(card != null) {
			ad = ((AdCard) card).getAd();
		}
		if (ad instanceof AdManagerBaseItem)  {
			if(((AdManagerBaseItem)ad).getAdManagerView() != null) {
				adManagerView  = ((AdManagerBaseItem) ad).getAdManagerView();
				addAdManagerView(adManagerView);
				container.addView(adManagerView);
				return;
			}
		}

		if (ad instanceof ProviderBaseItem)  {
			if(((ProviderBaseItem)ad).getProviderAd() != null) {
				nativeAdView  = ((ProviderBaseItem) ad).getProviderAd();
				showNativeAd(nativeAdView);
				container.addView(nativeAdView.getView());
				return;
			}
		}
		// Plain and PubMatic views are centered horizontally at their own size before being added.
		if (ad instanceof ViewBaseItem) {
			if(((ViewBaseItem)ad).getView() != null) {
				nativeView  = ((ViewBaseItem) ad).getView();
				if(nativeView != null) {
					// The view may still sit in an earlier container, and Android refuses to add a
					// child that already has a parent, so it is detached first.
					if(nativeView.getParent() != null) ((ViewGroup) nativeView.getParent()).removeView(nativeView);
					FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
					nativeView.setLayoutParams(layoutParams);
					container.removeAllViews();
					container.addView(nativeView);
				}
				return;
			}
		}
		if (ad instanceof PubMaticBannerAd) {
			if(((PubMaticBannerAd)ad).getBannerView() != null) {
				pubMaticView  = ((PubMaticBannerAd) ad).getBannerView();
				if(pubMaticView != null) {
					if(pubMaticView.getParent() != null) ((ViewGroup) pubMaticView.getParent()).removeView(pubMaticView);
					FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
					pubMaticView.setLayoutParams(layoutParams);
					container.removeAllViews();
					container.addView(pubMaticView);
				}
				return;
			}
		}
		if (ad instanceof BannerBaseItem) {
			if(((BannerBaseItem)ad).getBannerView() != null) {
				mintegralView  = ((BannerBaseItem) ad).getBannerView();
				addMintegralView(mintegralView);
				container.removeAllViews();
				container.addView(mintegralView);
				return;
			}
		}
		showError();
	}

	/**
	 * Empties the container and detaches the banner from any old parent so the caller's addView
	 * succeeds. The Mintegral and native helpers below do the same.
	 */
	private void addAdManagerView(AdManagerAdView view) {
		container.removeAllViews();
		if (view.getParent() != null) {
			((ViewGroup)view.getParent()).removeView(view);
		}
	}

	private void addMintegralView(MBBannerView view) {
		container.removeAllViews();
		if (view.getParent() != null) {
			((ViewGroup)view.getParent()).removeView(view);
		}
	}

	private void showNativeAd(BannerAd ad) {
		container.removeAllViews();
		View view = ad.getView();
		if (view.getParent() != null) {
			((ViewGroup)view.getParent()).removeView(view);
		}
	}

	private void showError() {
		errorView.setVisibility(View.VISIBLE);
		container.setVisibility(View.GONE);
	}


	@Override
	public void onRecycle() {
	}

	@Override
	public View createView(ViewGroup parent) {
		rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.full_page_banner_ad_view, parent, false);
		context = parent.getContext();
		ButterKnife.bind(this, rootView);
		loaded = false;
		// Retry shows the container again before reloading. If the ad is still unavailable, loadAd
		// switches back to the error view.
		errorView.setErrorMessageInterface(new CustomErrorView.ErrorMessageInterface() {
			@Override
			public void onRetry() {
				restoreContainer(FullPageBannerAdView.this);
				reloadAd(FullPageBannerAdView.this);
			}
		});

		// Sets width to MATCH_PARENT and height to WRAP_CONTENT for the outer container, the ad
		// container and the error view.
		if(fullWidth) {
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			mainContainer.setLayoutParams(params);
			container.setLayoutParams(params1);
			errorView.setLayoutParams(params1);
		}

		return rootView;
	}

	@Override
	public void onBind() {
		if(mintegralView != null) mintegralView.release();
		container.removeAllViews();
	}

	@Override
	public void onVisibilityChanged(boolean visible) {
		// The callback is set by setPlayerListener and must be present before visibility changes
		// arrive.
		if (visible) {
			callback.onMuteChanged(false);
			clearAdState();
			resumeAd();
		} else {
			pauseAd();
		}
	}

	@Override
	public void bindCard(Card card, int position) {
		this.cardPosition = position;
		this.card = card;
		// Uses the ad's key, or a random UUID when the card or its ad is missing. getTitle3
		// returns it, and onDetach clears it.
		adKey = card != null && ((AdCard)card).getAd() != null ? ((AdCard)card).getAd().getKey() : AppUtils.generateUuid();
		clearAdState();

		showContainer();
		loadAd();
	}

	@Override
	public void setPlayerListener(CardPlayerCallback callback) {
		this.callback = callback;
	}

	private void clearAdState() {
	}

	public void pauseAd() {
		if (adManagerView != null) {
			adManagerView.pause();
		}
	}

	public void resumeAd() {
		if (adManagerView != null) {
			adManagerView.resume();
		}
	}

	@Override
	public void onDetach() {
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
		return Constants.CardType.AD_VIEW.toString();
	}

	/**
	 * Static helpers called from the error view's retry listener.
	 */
	static void restoreContainer(FullPageBannerAdView adView) {
		adView.showContainer();
	}

	static void reloadAd(FullPageBannerAdView adView) {
		adView.loadAd();
	}
}
