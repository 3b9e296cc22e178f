/*
 * Binds views by id for CustomDorvadorView and releases them in the usual ButterKnife Unbinder
 * way. Each lookup fails with an exception naming the field when a view is missing or has the
 * wrong type. The binding keeps the target until unbind() is called. unbind() then nulls every
 * field that was set, and a repeated call throws IllegalStateException.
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
 * Fills the fifteen package-private view fields of CustomDorvadorView by id. Apart from the native
 * ad container, the ids and types match those bound for CustomAdView.
 */
public class CustomDorvadorView_ViewBinding implements Unbinder {
    /**
     * Null after unbind(); unbind() reads this to detect a second call.
     */
    private CustomDorvadorView target;

    /**
     * Every lookup is a required one, so the layout passed as source must contain all fifteen ids
     * or construction fails part way through.
     */
    public CustomDorvadorView_ViewBinding(CustomDorvadorView target, View source) {
        this.target = target;

        // Typed as ViewGroup, so whichever layout class sits under card_container is accepted.
        target.cardContainer = Utils.findRequiredViewAsType(source, R.id.card_container, "field 'cardContainer'", ViewGroup.class);
        target.adViewContainer = Utils.findRequiredViewAsType(source, R.id.ad_view_container, "field 'adViewContainer'", FrameLayout.class);
        target.publisherAdViewContainer = Utils.findRequiredViewAsType(source, R.id.publisher_ad_view_container, "field 'publisherAdViewContainer'", FrameLayout.class);
        target.nativeAdViewContainer = Utils.findRequiredViewAsType(source, R.id.native_ad_view_container, "field 'nativeAdViewContainer'", FrameLayout.class);
        // This container uses its own id, unified_ad_view_dorvador_container, and must be a
        // MediationNativeAdView, or binding throws.
        target.unifiedNativeDorvadorAdViewContainer = Utils.findRequiredViewAsType(source, R.id.unified_ad_view_dorvador_container, "field 'unifiedNativeDorvadorAdViewContainer'", MediationNativeAdView.class);
        // The image view has to be the app's CustomImageView.
        target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", CustomImageView.class);
        target.textContainer = Utils.findRequiredViewAsType(source, R.id.text_container, "field 'textContainer'", RelativeLayout.class);
        // Both ad text fields must be MaxLinesTextView instances.
        target.adTitle = Utils.findRequiredViewAsType(source, R.id.ad_title, "field 'adTitle'", MaxLinesTextView.class);
        target.adBody = Utils.findRequiredViewAsType(source, R.id.ad_body, "field 'adBody'", MaxLinesTextView.class);
        target.adBtnAction = Utils.findRequiredViewAsType(source, R.id.ad_btn_action, "field 'adBtnAction'", TextView.class);
        // BottomBarCtaDrawable is found as a view, so the layout must use that class under
        // bottom_bar_cta.
        target.imageBottomBarCta = Utils.findRequiredViewAsType(source, R.id.bottom_bar_cta, "field 'imageBottomBarCta'", BottomBarCtaDrawable.class);
        target.viewPagerBottomBarAd = Utils.findRequiredViewAsType(source, R.id.viewPagerBottomBarAd, "field 'viewPagerBottomBarAd'", ViewPager2.class);
        target.loadingImage = Utils.findRequiredViewAsType(source, R.id.loading_image, "field 'loadingImage'", ImageView.class);
        target.loadingFeedText = Utils.findRequiredViewAsType(source, R.id.loading_text, "field 'loadingFeedText'", TextView.class);
        // The adTag_view id is bound to a field with a different name, customCardWebView.
        target.customCardWebView = Utils.findRequiredViewAsType(source, R.id.adTag_view, "field 'customCardWebView'", CustomCardWebView.class);
    }

    @Override
    public void unbind() {
        CustomDorvadorView target = this.target;
        // Guards against a double unbind by throwing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is cleared before the fields, and the local copy is used for the rest of
        // the method.
        this.target = null;

        target.cardContainer = null;
        target.adViewContainer = null;
        target.publisherAdViewContainer = null;
        target.nativeAdViewContainer = null;
        // The Dorvador container field is the only one whose name differs from the CustomAdView
        // binding, so it is cleared here under its own name.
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
