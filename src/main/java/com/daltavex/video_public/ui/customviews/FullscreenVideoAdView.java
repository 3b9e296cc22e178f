/*
 * Renders a full-screen video ad card with a call-to-action stack. bindCard resets per-ad styling,
 * then binds either a custom-format ad or a provider ad. Binding sets the CTA text, starts the
 * video with the player callback, applies an optional CTA color and loads a blurred background
 * image. Taps on the CTA, or on the video area when the ad allows it, register the ad with a
 * repository and forward the click. createView and setPlayerListener should run before bindCard,
 * because binding reads the views and hands the callback to the player.
 */
package com.daltavex.video_public.ui.customviews;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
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

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import app.cards.callbacks.BaseCardItem;
import app.cards.callbacks.CardPlayerCallback;

import com.bumptech.glide.Glide;
import jp.wasabeef.glide.transformations.BlurTransformation;

public class FullscreenVideoAdView extends BaseCardItem {

	private Card card;
	@BindView(R.id.video_player)
	VideoPlayerAdView videoPlayer;
	@BindView(R.id.media_container)
	LinearLayout mediaContainer;
	@BindView(R.id.stack_bg)
	ImageView stackBg;
	@BindView(R.id.cta)
	TextView cta;
	@BindView(R.id.stack)
	FrameLayout stack;
	@BindView(R.id.black_layer)
	View blackLayer;
	private CardPlayerCallback callback;
	private BaseItem ad;
	private int cardPosition;
	private View rootView;
	private boolean initialized;
	private String adKey;
	private Context context;
	/**
	 * Becomes true once a CTA color string parses. It hides the black layer and stops the blurred
	 * image from going into the stack background; clearAdState resets it.
	 */
	boolean ctaColored;
	/**
	 * Background captured in createView so clearAdState can restore it after a colored ad.
	 */
	private Drawable ctaDefaultBackground;
	/**
	 * Pending Glide request for the blurred image, kept so clearAdState can cancel it.
	 */
	private SimpleTarget<Drawable> backgroundTarget;
	RequestOptions requestOptions = new RequestOptions()
			.diskCacheStrategy(DiskCacheStrategy.ALL)
			.priority(Priority.HIGH);


	@Override
	public void onRecycle() {
	}

	@Override
	public View createView(ViewGroup parent) {
		rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fullscreen_video_ad_view, parent, false);
		context = parent.getContext();
		ButterKnife.bind(this, rootView);
		ctaDefaultBackground = cta.getBackground();
		initialized = false;
		return rootView;
	}

	@Override
	public void onBind() {
		// Releases the player before the item is bound again.
		videoPlayer.release();
	}

	@Override
	public void onVisibilityChanged(boolean visible) {
		if (visible) {
			callback.onMuteChanged(false);
			videoPlayer.play();

		} else {
			videoPlayer.pause();
		}
	}

	@Override
	public void bindCard(Card card, int position) {
		this.cardPosition = position;
		this.card = card;
		// Uses the ad's key, or a random UUID when the card or its ad is missing. getTitle3
		// returns it.
		adKey = card != null && ((AdCard)card).getAd() != null ? ((AdCard)card).getAd().getKey() : AppUtils.generateUuid();
		// Runs before bindAd so the previous ad's color, pending background load and hidden black
		// layer do not carry over.
		clearAdState();

		bindAd();
	}

	private void bindAd() {

		// Ad types other than the two below leave the views as clearAdState set them.
		ad = hasAd() ? ((AdCard)card).getAd() : null;

		if(ad instanceof CustomFormatBaseItem) {
			bindVideoAd((CustomFormatBaseItem) ad);

		} else if(ad instanceof ProviderCustomItem) {
			bindRichAd((ProviderCustomItem)ad);

		}
	}

	private boolean hasAd() {
		return card != null && ((AdCard)card).getAd() != null;
	}

	private void bindVideoAd(CustomFormatBaseItem ad) {

		if (!TextUtils.isEmpty(ad.getCta())) {
			stack.setVisibility(View.VISIBLE);
			cta.setText(ad.getCta());
		} else {
			stack.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(ad.getVideoUrl()))
			videoPlayer.bindAd(ad.getVideoUrl(), true, callback);
		// An unparsable color throws before ctaColored is set. The CTA then keeps its default
		// background, and the black layer stays visible.
		if (!TextUtils.isEmpty(ad.getCtaBackgroundColor())) {
			try {
				int color = Color.parseColor(ad.getCtaBackgroundColor());
				ctaColored = true;
				cta.setBackgroundColor(color);
				blackLayer.setVisibility(View.GONE);
			} catch (Exception e) {

			}
		}
		final boolean showBackground = ad.isShowVideoBackgroundImage();
		String bannerImage = ad.getVideoBackgroundImage();
		// The image is fetched only if it has a use. For example, with a CTA color set and
		// showBackground false, neither the container nor the stack would take it, so nothing is
		// loaded.
		if (!TextUtils.isEmpty(bannerImage) && (showBackground || !ctaColored)) {
			// Integer.MIN_VALUE for both dimensions asks Glide for the original size, and the blur
			// uses radius 16 and sampling 8. The request is tied to the application rather than to
			// this view.
			backgroundTarget = Glide.with(MainApplication.getInstance())
					.load(bannerImage)
					.override(Integer.MIN_VALUE, Integer.MIN_VALUE)
					.apply(RequestOptions.bitmapTransform(new BlurTransformation(16, 8)))
					.into(new SimpleTarget<Drawable>() {

				@Override
				public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
					// ctaColored is read when the image arrives, not when the request starts.
					if (showBackground)
						ViewCompat.setBackground(mediaContainer, resource);
					if (!ctaColored)
						Glide.with(MainApplication.getInstance())
								.load(resource)
								.into(stackBg);
				}
			});
		}
	}

	/**
	 * Same steps as bindVideoAd, applied to a provider ad.
	 */
	private void bindRichAd(ProviderCustomItem ad) {
		if (!TextUtils.isEmpty(ad.getCta())) {
			stack.setVisibility(View.VISIBLE);
			cta.setText(ad.getCta());
		} else {
			stack.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(ad.getVideoUrl()))
			videoPlayer.bindAd(ad.getVideoUrl(), true, callback);
		if (!TextUtils.isEmpty(ad.getCtaBackgroundColor())) {
			try {
				int color = Color.parseColor(ad.getCtaBackgroundColor());
				ctaColored = true;
				cta.setBackgroundColor(color);
				blackLayer.setVisibility(View.GONE);
			} catch (Exception e) {

			}
		}
		final boolean showBackground = ad.isShowVideoBackgroundImage();
		String bannerImage = ad.getVideoBackgroundImage();
		if (!TextUtils.isEmpty(bannerImage) && (showBackground || !ctaColored)) {
			backgroundTarget = Glide.with(MainApplication.getInstance())
					.load(bannerImage)
					.override(Integer.MIN_VALUE, Integer.MIN_VALUE)
					.apply(RequestOptions.bitmapTransform(new BlurTransformation(16, 8)))
					.into(new SimpleTarget<Drawable>() {

						@Override
						public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
							if (showBackground)
								ViewCompat.setBackground(mediaContainer, resource);
							if (!ctaColored)
								Glide.with(MainApplication.getInstance())
										.load(resource)
										.into(stackBg);

						}
					});
		}
	}

	@Override
	public void setPlayerListener(CardPlayerCallback callback) {
		this.callback = callback;
	}

	/**
	 * Cancels the pending background load so a late result cannot paint the next ad, then restores
	 * the CTA's default background and the black layer.
	 */
	private void clearAdState() {
		if (backgroundTarget != null) {
			Glide.with(MainApplication.getInstance()).clear(backgroundTarget);
			backgroundTarget = null;
		}
		ctaColored = false;
		ViewCompat.setBackground(cta, ctaDefaultBackground);
		blackLayer.setVisibility(View.VISIBLE);
	}

	@OnClick(R.id.cta)
	public void onCtaClick() {

		// The item is fetched again from the card. Each ad type is registered with a different
		// repository before the click is forwarded with the asset name CTA.
		if(ad instanceof CustomFormatBaseItem) {
			CustomFormatBaseItem item  = hasAd() ? (CustomFormatBaseItem) ((AdCard)card).getAd() : null;
			if(item != null) {
				MainApplication.getInstance().getFeedRepository().setNativeAdDefault(item);
				item.getCustomFormatAd().performClick("CTA");
			}

		} else if(ad instanceof ProviderCustomItem) {
			ProviderCustomItem item  = hasAd() ? (ProviderCustomItem) ((AdCard)card).getAd() : null;
			if(item != null) {
				MainApplication.getInstance().getUserRepo().setCurrentNativeAd(item);
				item.getVideoAd().performClick("CTA");
			}

		}
	}

	@OnClick(R.id.media_container)
	public void onMediaContainerClick() {

		if(ad instanceof CustomFormatBaseItem) {
			CustomFormatBaseItem item  = hasAd() ? (CustomFormatBaseItem) ((AdCard)card).getAd() : null;
			// Taps on the video area count only when the ad enables them, and they are forwarded
			// as VIDEOCLICKED.
			if(item != null && item.isEnableVideoClick()) {
				MainApplication.getInstance().getFeedRepository().setNativeAdDefault(item);
				item.getCustomFormatAd().performClick("VIDEOCLICKED");
			}

		} else if(ad instanceof ProviderCustomItem) {
			ProviderCustomItem item  = hasAd() ? (ProviderCustomItem) ((AdCard)card).getAd() : null;
			if(item != null && item.isEnableVideoClick()) {
				MainApplication.getInstance().getUserRepo().setCurrentNativeAd(item);
				item.getVideoAd().performClick("VIDEOCLICKED");
			}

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
}
