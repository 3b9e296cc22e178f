/*
 * Connects BottomBarView's eleven view fields to the children of an inflated layout by id, and
 * clears them again later. The constructor fills every field in one pass, and unbind nulls them
 * all; unbind may be called only once per binding.
 */
package com.daltavex.video_public.ui.customviews;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daltavex.video_public.R;

public class BottomBarView_ViewBinding implements Unbinder {
    private BottomBarView target;

    /**
     * findRequiredViewAsType throws if an id is absent from source or its view is not of the given
     * class. The quoted field name is used only in that error message, so a layout missing any of
     * these views fails here rather than later.
     */
    public BottomBarView_ViewBinding(BottomBarView target, View source) {
        this.target = target;

        target.adView = Utils.findRequiredViewAsType(source, R.id.custom_ad_view, "field 'adView'", CustomAdView.class);
        target.dorvadorView = Utils.findRequiredViewAsType(source, R.id.custom_dorvador_view, "field 'dorvadorView'", CustomDorvadorView.class);
        target.pelvovikView = Utils.findRequiredViewAsType(source, R.id.custom_pelvovik_view, "field 'pelvovikView'", CustomPelvovikView.class);
        target.pubmaticView = Utils.findRequiredViewAsType(source, R.id.custom_pubmatic_view, "field 'pubmaticView'", CustomPubmaticView.class);
        target.mintegralView = Utils.findRequiredViewAsType(source, R.id.custom_mintegral_view, "field 'mintegralView'", CustomMintegralView.class);
        target.covidTrackerView = Utils.findRequiredViewAsType(source, R.id.covid_tracker_view, "field 'covidTrackerView'", CovidTrackerView.class);
        target.imageBottomBarCta = Utils.findRequiredViewAsType(source, R.id.image_bottom_bar_cta, "field 'imageBottomBarCta'", BottomBarImageCtaView.class);
        target.smallCardInfoView = Utils.findRequiredViewAsType(source, R.id.small_card_info_view, "field 'smallCardInfoView'", SmallCardInfoView.class);
        target.liveScoreView = Utils.findRequiredViewAsType(source, R.id.live_score_view, "field 'liveScoreView'", LiveScoreView.class);
        target.inshortsView = Utils.findRequiredViewAsType(source, R.id.inshorts_ad_view, "field 'inshortsView'", InshortsView.class);
        target.bottomBarCubeAdView = Utils.findRequiredViewAsType(source, R.id.bottom_bar_cube_ad_view, "field 'bottomBarCubeAdView'", BottomBarCubeAdView.class);
    }

    @Override
    public void unbind() {
        BottomBarView target = this.target;
        // A second unbind throws instead of passing silently. target is cleared first, so the
        // binding no longer holds the view.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, releaseAds is the only BottomBarView method that guards against these nulls;
        // its other methods would throw.
        target.adView = null;
        target.dorvadorView = null;
        target.pelvovikView = null;
        target.pubmaticView = null;
        target.mintegralView = null;
        target.covidTrackerView = null;
        target.imageBottomBarCta = null;
        target.smallCardInfoView = null;
        target.liveScoreView = null;
        target.inshortsView = null;
        target.bottomBarCubeAdView = null;
    }
}
