/*
 * Implements ButterKnife's Unbinder for CustomAdView. The constructor resolves fifteen views by id
 * under the source view and assigns them to the target's package-private fields. These include
 * plain layout containers, a Google Mobile Ads NativeAdView, a ViewPager2 and several of the app's
 * own view classes. unbind() clears the target reference and nulls every field, and a second call
 * throws.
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

public class CustomAdView_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind(); null marks the binding as already cleared.
     */
    private CustomAdView target;

    public CustomAdView_ViewBinding(CustomAdView target, View source) {
        this.target = target;

        // Typed only as ViewGroup, so any layout class under this id passes the type check.
        target.cardContainer = Utils.findRequiredViewAsType(source, R.id.card_container, "field 'cardContainer'", ViewGroup.class);
        target.adViewContainer = Utils.findRequiredViewAsType(source, R.id.ad_view_container, "field 'adViewContainer'", FrameLayout.class);
        target.publisherAdViewContainer = Utils.findRequiredViewAsType(source, R.id.publisher_ad_view_container, "field 'publisherAdViewContainer'", FrameLayout.class);
        target.nativeAdViewContainer = Utils.findRequiredViewAsType(source, R.id.native_ad_view_container, "field 'nativeAdViewContainer'", FrameLayout.class);
        // The view under unified_ad_view_container must be a NativeAdView, or binding throws.
        target.unifiedNativeAdViewContainer = Utils.findRequiredViewAsType(source, R.id.unified_ad_view_container, "field 'unifiedNativeAdViewContainer'", NativeAdView.class);
        target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", CustomImageView.class);
        target.textContainer = Utils.findRequiredViewAsType(source, R.id.text_container, "field 'textContainer'", RelativeLayout.class);
        // Title and body must be the app's MaxLinesTextView, not a plain TextView.
        target.adTitle = Utils.findRequiredViewAsType(source, R.id.ad_title, "field 'adTitle'", MaxLinesTextView.class);
        target.adBody = Utils.findRequiredViewAsType(source, R.id.ad_body, "field 'adBody'", MaxLinesTextView.class);
        target.adBtnAction = Utils.findRequiredViewAsType(source, R.id.ad_btn_action, "field 'adBtnAction'", TextView.class);
        // BottomBarCtaDrawable is looked up here as a view in the layout, so the view under this
        // id must be of that class.
        target.imageBottomBarCta = Utils.findRequiredViewAsType(source, R.id.bottom_bar_cta, "field 'imageBottomBarCta'", BottomBarCtaDrawable.class);
        target.viewPagerBottomBarAd = Utils.findRequiredViewAsType(source, R.id.viewPagerBottomBarAd, "field 'viewPagerBottomBarAd'", ViewPager2.class);
        target.loadingImage = Utils.findRequiredViewAsType(source, R.id.loading_image, "field 'loadingImage'", ImageView.class);
        target.loadingFeedText = Utils.findRequiredViewAsType(source, R.id.loading_text, "field 'loadingFeedText'", TextView.class);
        // The id adTag_view does not follow the field name, so renaming either one needs care.
        target.customCardWebView = Utils.findRequiredViewAsType(source, R.id.adTag_view, "field 'customCardWebView'", CustomCardWebView.class);
    }

    @Override
    public void unbind() {
        CustomAdView target = this.target;
        // Calling unbind() twice throws IllegalStateException rather than returning quietly.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is dropped first; the local copy is used to null the fields below.
        this.target = null;

        target.cardContainer = null;
        target.adViewContainer = null;
        target.publisherAdViewContainer = null;
        target.nativeAdViewContainer = null;
        target.unifiedNativeAdViewContainer = null;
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
