/*
 * Fills each annotated view field of a CustomMintegralView by finding the view with the matching
 * id in the given root and casting it to the field's type. Construction performs every lookup at
 * once, and unbind later nulls the same fields and drops the target so the views can be collected.
 */
package com.daltavex.video_public.ui.customviews;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;

import com.daltavex.video_public.R;
import com.daltavex.video_public.helpers.BottomBarCtaDrawable;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.mbridge.msdk.nativex.view.MBMediaView;
import com.mbridge.msdk.widget.MBAdChoice;

import butterknife.internal.Utils;

public class CustomMintegralView_ViewBinding implements Unbinder {
  private CustomMintegralView target;

  /**
   * Each lookup throws if the id is missing from the source hierarchy or the view has an
   * incompatible type, so the layout must contain all of these ids before binding.
   */
  public CustomMintegralView_ViewBinding(CustomMintegralView target, View source) {
    this.target = target;

    // The quoted field description is used only in the error message when this lookup fails.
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
    target.mintegralUnifiedContainer = Utils.findRequiredViewAsType(source, R.id.mintegral_unified_container, "field 'mintegralUnifiedContainer'", RelativeLayout.class);
    target.viewPagerBottomBarAd = Utils.findRequiredViewAsType(source, R.id.viewPagerBottomBarAd, "field 'viewPagerBottomBarAd'", ViewPager2.class);
    target.mbMediaView = Utils.findRequiredViewAsType(source, R.id.custom_media, "field 'mbMediaView'", MBMediaView.class);
    target.mbAdChoice = Utils.findRequiredViewAsType(source, R.id.custom_choice, "field 'mbAdChoice'", MBAdChoice.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.custom_title, "field 'tvTitle'", TextView.class);
    target.customCardWebView = Utils.findRequiredViewAsType(source, R.id.adTag_view, "field 'customCardWebView'", CustomCardWebView.class);
    }

  @Override
  public void unbind() {
    CustomMintegralView target = this.target;
    // A second unbind finds the target already cleared and throws IllegalStateException, so each
    // binding may be released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped before the fields are cleared, so any failure while clearing
    // them still leaves this binding marked as released.
    this.target = null;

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
    target.mintegralUnifiedContainer = null;
    target.viewPagerBottomBarAd = null;
    target.mbMediaView = null;
    target.mbAdChoice = null;
    target.tvTitle = null;
    target.customCardWebView = null;
  }
}
