/*
 * Copies fifteen views found under a source view into the matching fields of a CustomPubmaticView,
 * and later clears them. The constructor does all lookups at once, so the view is fully wired
 * before it is used. unbind() reverses this and may run only once per binding, which keeps a
 * detached view from holding stale references.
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

import com.daltavex.video_public.R;
import com.daltavex.video_public.helpers.BottomBarCtaDrawable;
import com.google.android.gms.ads.nativead.NativeAdView;

public class CustomPubmaticView_ViewBinding implements Unbinder {
  /**
   * Holds the bound view until unbind(); being null is the only marker that the bindings were
   * already cleared.
   */
  private CustomPubmaticView target;

  /**
   * Each lookup uses ButterKnife's required lookup, which fails at once if the id is missing from
   * the source hierarchy or the view there is not of the stated class. A layout change that drops
   * or retypes any of these ids therefore breaks construction.
   */
  public CustomPubmaticView_ViewBinding(CustomPubmaticView target, View source) {
    this.target = target;

    target.cardContainer = Utils.findRequiredViewAsType(source, R.id.card_container, "field 'cardContainer'", ViewGroup.class);
    target.adViewContainer = Utils.findRequiredViewAsType(source, R.id.ad_view_container, "field 'adViewContainer'", FrameLayout.class);
    target.publisherAdViewContainer = Utils.findRequiredViewAsType(source, R.id.publisher_ad_view_container, "field 'publisherAdViewContainer'", FrameLayout.class);
    target.nativeAdViewContainer = Utils.findRequiredViewAsType(source, R.id.native_ad_view_container, "field 'nativeAdViewContainer'", FrameLayout.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", CustomImageView.class);
    target.textContainer = Utils.findRequiredViewAsType(source, R.id.text_container, "field 'textContainer'", RelativeLayout.class);
    target.adTitle = Utils.findRequiredViewAsType(source, R.id.ad_title, "field 'adTitle'", MaxLinesTextView.class);
    target.adBody = Utils.findRequiredViewAsType(source, R.id.ad_body, "field 'adBody'", MaxLinesTextView.class);
    target.adBtnAction = Utils.findRequiredViewAsType(source, R.id.ad_btn_action, "field 'adBtnAction'", TextView.class);
    target.imageBottomBarCta = Utils.findRequiredViewAsType(source, R.id.bottom_bar_cta, "field 'imageBottomBarCta'", BottomBarCtaDrawable.class);
    target.unifiedNativeAdViewContainer = Utils.findRequiredViewAsType(source, R.id.unified_ad_view_container, "field 'unifiedNativeAdViewContainer'", NativeAdView.class);
    target.viewPagerBottomBarAd = Utils.findRequiredViewAsType(source, R.id.viewPagerBottomBarAd, "field 'viewPagerBottomBarAd'", ViewPager2.class);
    target.loadingImage = Utils.findRequiredViewAsType(source, R.id.loading_image, "field 'loadingImage'", ImageView.class);
    target.loadingFeedText = Utils.findRequiredViewAsType(source, R.id.loading_text, "field 'loadingFeedText'", TextView.class);
    // The id and the field name differ here, so the layout must supply a CustomCardWebView under
    // that id.
    target.customCardWebView = Utils.findRequiredViewAsType(source, R.id.adTag_view, "field 'customCardWebView'", CustomCardWebView.class);
  }

  @Override
  public void unbind() {
    CustomPubmaticView target = this.target;
    // Rejects a second call so that double unbinding shows up as an error rather than passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are nulled, so a repeat call is refused even if
    // nulling fails midway.
    this.target = null;

    // Nulls the same fields the constructor set, so the target no longer holds views from the old
    // hierarchy.
    target.cardContainer = null;
    target.adViewContainer = null;
    target.publisherAdViewContainer = null;
    target.nativeAdViewContainer = null;
    target.image = null;
    target.textContainer = null;
    target.adTitle = null;
    target.adBody = null;
    target.adBtnAction = null;
    target.imageBottomBarCta = null;
    target.unifiedNativeAdViewContainer = null;
    target.viewPagerBottomBarAd = null;
    target.loadingImage = null;
    target.loadingFeedText = null;
    target.customCardWebView = null;
  }
}
