/*
 * Looks up the views of a card layout and assigns them to CustomPelvovikView's fields: ad
 * containers, a native ad view, an image, ad texts, a bottom-bar pager, loading indicators and a
 * CustomCardWebView. The binding keeps only the target reference, which unbind uses once to clear
 * every field before dropping it.
 */
package com.daltavex.video_public.ui.customviews;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvador.sdk.mediation.MediationNativeAdView;
import com.daltavex.video_public.R;
import com.daltavex.video_public.helpers.BottomBarCtaDrawable;

/**
 * Binds fifteen views of CustomPelvovikView. There are no click handlers, so unbind only clears
 * fields.
 */
public class CustomPelvovikView_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a later unbind sees null and throws IllegalStateException.
   */
  private CustomPelvovikView target;

  public CustomPelvovikView_ViewBinding(CustomPelvovikView target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the requested class, so
    // building the binding fails for a layout that lacks any of these ids.
    target.cardContainer = Utils.findRequiredViewAsType(source, R.id.card_container, "field 'cardContainer'", ViewGroup.class);
    target.adViewContainer = Utils.findRequiredViewAsType(source, R.id.ad_view_container, "field 'adViewContainer'", FrameLayout.class);
    target.publisherAdViewContainer = Utils.findRequiredViewAsType(source, R.id.publisher_ad_view_container, "field 'publisherAdViewContainer'", FrameLayout.class);
    target.nativeAdViewContainer = Utils.findRequiredViewAsType(source, R.id.native_ad_view_container, "field 'nativeAdViewContainer'", FrameLayout.class);
    target.unifiedNativeDorvadorAdViewContainer = Utils.findRequiredViewAsType(source, R.id.unified_ad_view_dorvador_container, "field 'unifiedNativeDorvadorAdViewContainer'", MediationNativeAdView.class);
    // The image field is typed CustomImageView, so the layout element with this id must be that
    // class for the cast to succeed.
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", CustomImageView.class);
    target.textContainer = Utils.findRequiredViewAsType(source, R.id.text_container, "field 'textContainer'", RelativeLayout.class);
    target.adTitle = Utils.findRequiredViewAsType(source, R.id.ad_title, "field 'adTitle'", MaxLinesTextView.class);
    target.adBody = Utils.findRequiredViewAsType(source, R.id.ad_body, "field 'adBody'", MaxLinesTextView.class);
    target.adBtnAction = Utils.findRequiredViewAsType(source, R.id.ad_btn_action, "field 'adBtnAction'", TextView.class);
    target.imageBottomBarCta = Utils.findRequiredViewAsType(source, R.id.bottom_bar_cta, "field 'imageBottomBarCta'", BottomBarCtaDrawable.class);
    target.viewPagerBottomBarAd = Utils.findRequiredViewAsType(source, R.id.viewPagerBottomBarAd, "field 'viewPagerBottomBarAd'", ViewPager2.class);
    target.loadingImage = Utils.findRequiredViewAsType(source, R.id.loading_image, "field 'loadingImage'", ImageView.class);
    target.loadingFeedText = Utils.findRequiredViewAsType(source, R.id.loading_text, "field 'loadingFeedText'", TextView.class);
    // The web view is found under the adTag_view id rather than an id named after the field.
    target.customCardWebView = Utils.findRequiredViewAsType(source, R.id.adTag_view, "field 'customCardWebView'", CustomCardWebView.class);
  }

  @Override
  public void unbind() {
    CustomPelvovikView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the references are cleared; the views themselves stay attached to the layout.
    target.cardContainer = null;
    target.adViewContainer = null;
    target.publisherAdViewContainer = null;
    target.nativeAdViewContainer = null;
    target.unifiedNativeDorvadorAdViewContainer = null;
    target.image = null;
    target.textContainer = null;
    target.adTitle = null;
    target.adBody = null;
    target.adBtnAction = null;
    target.imageBottomBarCta = null;
    target.viewPagerBottomBarAd = null;
    target.loadingImage = null;
    target.loadingFeedText = null;
    target.customCardWebView = null;
  }
}
