/*
 * Hosts the bottom strip of a video card: it inflates one layout holding eleven child views and,
 * in bindCard, shows the child that matches the card's bottom-bar type while hiding the rest. For
 * the "AD" type, the ad view is chosen by asking app-wide helpers from MainApplication, in a fixed
 * order, whether they claim the card's position, with adView as the fallback. startAds, stopAds
 * and releaseAds act only on children that are currently visible, while hideAllViews hides every
 * child. smallCardInfoView doubles as the fallback shown in place of an ad view that reports no
 * ad. The constructor inflates and binds the children, so the fields are set once construction
 * finishes.
 */
package com.daltavex.video_public.ui.customviews;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daltavex.video_public.R;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.models.GenericCard;

public class BottomBarView extends FrameLayout {
    /**
     * ButterKnife.bind in initViews fills these fields by id from the inflated layout. They must
     * not be private, because the binding class assigns them directly, and a missing id fails at
     * bind time.
     */
    @BindView(R.id.custom_ad_view)
    public CustomAdView adView;
    @BindView(R.id.custom_dorvador_view)
    public CustomDorvadorView dorvadorView;
    @BindView(R.id.custom_pelvovik_view)
    public CustomPelvovikView pelvovikView;
    @BindView(R.id.custom_pubmatic_view)
    public CustomPubmaticView pubmaticView;
    @BindView(R.id.custom_mintegral_view)
    public CustomMintegralView mintegralView;
    @BindView(R.id.covid_tracker_view)
    public CovidTrackerView covidTrackerView;
    @BindView(R.id.image_bottom_bar_cta)
    public BottomBarImageCtaView imageBottomBarCta;
    @BindView(R.id.small_card_info_view)
    public SmallCardInfoView smallCardInfoView;
    @BindView(R.id.live_score_view)
    public LiveScoreView liveScoreView;
    @BindView(R.id.inshorts_ad_view)
    public InshortsView inshortsView;
    @BindView(R.id.bottom_bar_cube_ad_view)
    public BottomBarCubeAdView bottomBarCubeAdView;

    /**
     * This is the only constructor, and it takes XML attributes, so the view can be created from a
     * layout but not from a Context alone. initViews runs here so every bound field exists before
     * any other method is called.
     */
    public BottomBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Teardown comes before hiding: adView and dorvadorView drop their ads and the covid tracker
     * leaves its event bus. imageBottomBarCta.onViewHidden is called while that view is still
     * visible, before it is set GONE. The remaining views are only hidden.
     */
    public void hideAllViews() {
        adView.destroyAds();
        dorvadorView.releaseAds();

        covidTrackerView.unregisterEventBus();

        adView.setVisibility(GONE);
        dorvadorView.setVisibility(GONE);
        covidTrackerView.setVisibility(GONE);
        imageBottomBarCta.onViewHidden();
        imageBottomBarCta.setVisibility(GONE);
        smallCardInfoView.setVisibility(GONE);
        liveScoreView.setVisibility(GONE);
        inshortsView.setVisibility(GONE);
        bottomBarCubeAdView.setVisibility(GONE);
        pelvovikView.setVisibility(GONE);
        pubmaticView.setVisibility(GONE);
        mintegralView.setVisibility(GONE);
    }

    public void initViews() {
        // With attachToRoot true, the layout's children are added directly under this FrameLayout.
        // ButterKnife.bind must come after this call, because the ids it looks up exist only once
        // inflation is done.
        LayoutInflater.from(getContext()).inflate(R.layout.video_card_bottom_bar, this, true);
        ButterKnife.bind(this);
        setupViews();
    }

    private void setupViews() {

    }

    /**
     * One block runs per ad view, in a fixed order. A block runs when its ad view or
     * smallCardInfoView is visible. It first passes the call to the ad view, then shows that ad
     * view if it reports an ad. Otherwise it swaps in the small card and calls loadCards, but only
     * when the small card has no card id yet; with an id and no ad, nothing changes. Example:
     * adView is visible, adShown is false and there is no card id, so the small card becomes
     * visible and loads; because it is now visible, every later block's condition is also true.
     */
    public void startAds() {
        if (adView.getVisibility() == VISIBLE || smallCardInfoView.getVisibility() == VISIBLE) {
            adView.pauseAd();
            if (adView.adShown) {
                smallCardInfoView.setVisibility(GONE);
                adView.setVisibility(VISIBLE);
            } else if (!smallCardInfoView.hasCardId()){
                smallCardInfoView.setVisibility(VISIBLE);
                adView.setVisibility(GONE);
                smallCardInfoView.loadCards();
            }
        }
        if (dorvadorView.getVisibility() == VISIBLE || smallCardInfoView.getVisibility() == VISIBLE) {
            dorvadorView.onHostPaused();
            if (dorvadorView.adDisplayed) {
                smallCardInfoView.setVisibility(GONE);
                dorvadorView.setVisibility(VISIBLE);
            } else if (!smallCardInfoView.hasCardId()){
                smallCardInfoView.setVisibility(VISIBLE);
                dorvadorView.setVisibility(GONE);
                smallCardInfoView.loadCards();
            }
        }
        if (pelvovikView.getVisibility() == VISIBLE || smallCardInfoView.getVisibility() == VISIBLE) {
            pelvovikView.recordImpression2();
            if (pelvovikView.adActive) {
                smallCardInfoView.setVisibility(GONE);
                pelvovikView.setVisibility(VISIBLE);
            } else if (!smallCardInfoView.hasCardId()){
                smallCardInfoView.setVisibility(VISIBLE);
                pelvovikView.setVisibility(GONE);
                smallCardInfoView.loadCards();
            }
        }
        if (pubmaticView.getVisibility() == VISIBLE || smallCardInfoView.getVisibility() == VISIBLE) {
            pubmaticView.onAdViewed();
            if (pubmaticView.adViewShown) {
                smallCardInfoView.setVisibility(GONE);
                pubmaticView.setVisibility(VISIBLE);
            } else if (!smallCardInfoView.hasCardId()){
                smallCardInfoView.setVisibility(VISIBLE);
                pubmaticView.setVisibility(GONE);
                smallCardInfoView.loadCards();
            }
        }
        if (mintegralView.getVisibility() == VISIBLE || smallCardInfoView.getVisibility() == VISIBLE) {
            mintegralView.onDetached();
            if (mintegralView.adRequested) {
                smallCardInfoView.setVisibility(GONE);
                mintegralView.setVisibility(VISIBLE);
            } else if (!smallCardInfoView.hasCardId()){
                smallCardInfoView.setVisibility(VISIBLE);
                mintegralView.setVisibility(GONE);
                smallCardInfoView.loadCards();
            }
        }
        // The non-ad views get their call only while visible, and unlike the ad blocks none of
        // these change visibility.
        if (liveScoreView.getVisibility() == VISIBLE) {
            liveScoreView.onHidden();
        }
        if (covidTrackerView.getVisibility() == VISIBLE) {
            covidTrackerView.release();
        }
        if (imageBottomBarCta.getVisibility() == VISIBLE) {
            imageBottomBarCta.endImpression();
        }
        if (inshortsView.getVisibility() == VISIBLE) {
            inshortsView.onResume();
        }
    }

    /**
     * Mirrors startAds block for block, with a different call on each child but the same rule:
     * show the ad view if it reports an ad, else fall back to the small card. Changes to one
     * method usually belong in the other too.
     */
    public void stopAds() {
        if (adView.getVisibility() == VISIBLE || smallCardInfoView.getVisibility() == VISIBLE) {
            adView.resumeAd();
            if (adView.adShown) {
                smallCardInfoView.setVisibility(GONE);
                adView.setVisibility(VISIBLE);
            } else if (!smallCardInfoView.hasCardId()){
                smallCardInfoView.setVisibility(VISIBLE);
                adView.setVisibility(GONE);
                smallCardInfoView.loadCards();
            }
        }
        if (dorvadorView.getVisibility() == VISIBLE || smallCardInfoView.getVisibility() == VISIBLE) {
            dorvadorView.onHostResumed();
            if (dorvadorView.adDisplayed) {
                smallCardInfoView.setVisibility(GONE);
                dorvadorView.setVisibility(VISIBLE);
            } else if (!smallCardInfoView.hasCardId()){
                smallCardInfoView.setVisibility(VISIBLE);
                dorvadorView.setVisibility(GONE);
                smallCardInfoView.loadCards();
            }
        }
        if (pelvovikView.getVisibility() == VISIBLE || smallCardInfoView.getVisibility() == VISIBLE) {
            pelvovikView.resume();
            if (pelvovikView.adActive) {
                smallCardInfoView.setVisibility(GONE);
                pelvovikView.setVisibility(VISIBLE);
            } else if (!smallCardInfoView.hasCardId()){
                smallCardInfoView.setVisibility(VISIBLE);
                pelvovikView.setVisibility(GONE);
                smallCardInfoView.loadCards();
            }
        }
        if (pubmaticView.getVisibility() == VISIBLE || smallCardInfoView.getVisibility() == VISIBLE) {
            pubmaticView.onResume();
            if (pubmaticView.adViewShown) {
                smallCardInfoView.setVisibility(GONE);
                pubmaticView.setVisibility(VISIBLE);
            } else if (!smallCardInfoView.hasCardId()){
                smallCardInfoView.setVisibility(VISIBLE);
                pubmaticView.setVisibility(GONE);
                smallCardInfoView.loadCards();
            }
        }
        if (mintegralView.getVisibility() == VISIBLE || smallCardInfoView.getVisibility() == VISIBLE) {
            mintegralView.onResume();
            if (mintegralView.adRequested) {
                smallCardInfoView.setVisibility(GONE);
                mintegralView.setVisibility(VISIBLE);
            } else if (!smallCardInfoView.hasCardId()){
                smallCardInfoView.setVisibility(VISIBLE);
                mintegralView.setVisibility(GONE);
                smallCardInfoView.loadCards();
            }
        }
        if (liveScoreView.getVisibility() == VISIBLE) {
            liveScoreView.reset();
        }
        if (covidTrackerView.getVisibility() == VISIBLE) {
            covidTrackerView.refresh();
        }
        if (imageBottomBarCta.getVisibility() == VISIBLE) {
            imageBottomBarCta.beginImpression();
        }
        if (inshortsView.getVisibility() == VISIBLE) {
            inshortsView.onPause();
        }
    }

    /**
     * Asks each visible ad view to reload or refresh its ad, and leaves hidden ones alone. Unlike
     * the other lifecycle methods, this one null-checks each field, so it does not throw after
     * BottomBarView_ViewBinding.unbind has cleared them.
     */
    public void releaseAds() {
        if (adView != null && adView.getVisibility() == VISIBLE) {
            adView.retryLoadCached();
        }

        if (dorvadorView != null && dorvadorView.getVisibility() == VISIBLE) {
            dorvadorView.refreshIfEmpty();
        }

        if (pelvovikView != null && pelvovikView.getVisibility() == VISIBLE) {
            pelvovikView.refreshFeedAd();
        }

        if (pubmaticView != null && pubmaticView.getVisibility() == VISIBLE) {
            pubmaticView.ensureCachedAd();
        }

        if (mintegralView != null && mintegralView.getVisibility() == VISIBLE) {
            mintegralView.refreshIfNeeded();
        }
    }

    /**
     * Dispatches on item.getBottomBarType(), compared case-insensitively. Each branch sets every
     * child's visibility explicitly, leaving at most one visible, then binds that child with the
     * arguments it takes. A null or unrecognised type falls to the last branch and hides
     * everything; a null item changes nothing.
     */
    public void bindCard(Context context, GenericCard item, int pos, View viewHolder, Bundle payload) {
        if (item != null) {
            // This runs for every non-null item whatever its type, so smallCardInfoView always
            // carries the current card's ids, which startAds and stopAds check through hasCardId.
            smallCardInfoView.setCardInfo(item.getSubTypeId(), item.getId());

            if ("AD".equalsIgnoreCase(item.getBottomBarType())) {
                // The position is tested against four helpers in order, and the first that claims
                // it decides the ad view. For example, a position claimed by both getDataStore()
                // and getPlayerHelper() gets dorvadorView, because the data store is asked first.
                if (MainApplication.getInstance().getDataStore().hasPosition(pos)) {
                    adView.setVisibility(GONE);
                    pelvovikView.setVisibility(GONE);
                    dorvadorView.setVisibility(VISIBLE);
                    pubmaticView.setVisibility(GONE);
                    mintegralView.setVisibility(GONE);
                } else if (MainApplication.getInstance().getAnalyticsHelper().hasAdsFor(pos)) {
                    adView.setVisibility(GONE);
                    pelvovikView.setVisibility(VISIBLE);
                    dorvadorView.setVisibility(GONE);
                    pubmaticView.setVisibility(GONE);
                    mintegralView.setVisibility(GONE);
                } else if (MainApplication.getInstance().getNotificationHelper().hasPosition(pos)) {
                    adView.setVisibility(GONE);
                    pelvovikView.setVisibility(GONE);
                    dorvadorView.setVisibility(GONE);
                    pubmaticView.setVisibility(VISIBLE);
                    mintegralView.setVisibility(GONE);
                } else if (MainApplication.getInstance().getPlayerHelper().hasPosition(pos)) {
                    adView.setVisibility(GONE);
                    pelvovikView.setVisibility(GONE);
                    dorvadorView.setVisibility(GONE);
                    pubmaticView.setVisibility(GONE);
                    mintegralView.setVisibility(VISIBLE);
                } else {
                    adView.setVisibility(VISIBLE);
                    pelvovikView.setVisibility(GONE);
                    dorvadorView.setVisibility(GONE);
                    pubmaticView.setVisibility(GONE);
                    mintegralView.setVisibility(GONE);
                }

                // Whichever ad view was chosen, all non-ad children are hidden.
                covidTrackerView.setVisibility(GONE);
                imageBottomBarCta.setVisibility(GONE);
                smallCardInfoView.setVisibility(GONE);
                liveScoreView.setVisibility(GONE);
                inshortsView.setVisibility(GONE);
                bottomBarCubeAdView.setVisibility(GONE);

                // Repeats the same four checks in the same order to bind the view made visible
                // above. The two chains must stay in matching order, or a hidden view would be
                // bound while the visible one is left unbound.
                if (MainApplication.getInstance().getDataStore().hasPosition(pos)) {
                    dorvadorView.bindCard(context, item, pos, viewHolder, payload);
                } else if (MainApplication.getInstance().getAnalyticsHelper().hasAdsFor(pos)) {
                    pelvovikView.bindCard(context, item, pos, viewHolder, payload);
                } else if (MainApplication.getInstance().getNotificationHelper().hasPosition(pos)) {
                    pubmaticView.bind(context, item, pos, viewHolder, payload);
                } else if (MainApplication.getInstance().getPlayerHelper().hasPosition(pos)) {
                    mintegralView.bind(context, item, pos, viewHolder, payload);
                } else {
                    adView.bind(context, item, pos, viewHolder, payload);
                }
            } else if ("COVID".equalsIgnoreCase(item.getBottomBarType())) {
                adView.setVisibility(GONE);
                dorvadorView.setVisibility(GONE);
                pelvovikView.setVisibility(GONE);
                pubmaticView.setVisibility(GONE);
                mintegralView.setVisibility(GONE);
                imageBottomBarCta.setVisibility(GONE);
                smallCardInfoView.setVisibility(GONE);
                liveScoreView.setVisibility(GONE);
                covidTrackerView.setVisibility(VISIBLE);
                inshortsView.setVisibility(GONE);
                bottomBarCubeAdView.setVisibility(GONE);

                covidTrackerView.bind(context, item, pos, viewHolder, payload);
            } else if ("BOTTOM_BAR_CTA".equalsIgnoreCase(item.getBottomBarType())) {
                adView.setVisibility(GONE);
                dorvadorView.setVisibility(GONE);
                pelvovikView.setVisibility(GONE);
                pubmaticView.setVisibility(GONE);
                mintegralView.setVisibility(GONE);
                covidTrackerView.setVisibility(GONE);
                imageBottomBarCta.setVisibility(VISIBLE);
                smallCardInfoView.setVisibility(GONE);
                liveScoreView.setVisibility(GONE);
                inshortsView.setVisibility(GONE);
                bottomBarCubeAdView.setVisibility(GONE);

                imageBottomBarCta.bindCard(context, item, pos, payload);
            } else if ("LIVE_SCORE".equalsIgnoreCase(item.getBottomBarType())) {
                adView.setVisibility(GONE);
                dorvadorView.setVisibility(GONE);
                pelvovikView.setVisibility(GONE);
                pubmaticView.setVisibility(GONE);
                mintegralView.setVisibility(GONE);
                covidTrackerView.setVisibility(GONE);
                imageBottomBarCta.setVisibility(GONE);
                smallCardInfoView.setVisibility(GONE);
                liveScoreView.setVisibility(VISIBLE);
                inshortsView.setVisibility(GONE);
                bottomBarCubeAdView.setVisibility(GONE);

                liveScoreView.bind(item.getSubTypeId(), item.getId());
            } else if ("SMALL_CARD".equalsIgnoreCase(item.getBottomBarType())) {
                adView.setVisibility(GONE);
                dorvadorView.setVisibility(GONE);
                pelvovikView.setVisibility(GONE);
                pubmaticView.setVisibility(GONE);
                mintegralView.setVisibility(GONE);
                covidTrackerView.setVisibility(GONE);
                imageBottomBarCta.setVisibility(GONE);
                liveScoreView.setVisibility(GONE);
                inshortsView.setVisibility(GONE);
                bottomBarCubeAdView.setVisibility(GONE);

                // Unlike the other branches, the small card gets no item here; its only input from
                // this method is the setCardInfo call at the top.
                smallCardInfoView.setVisibility(VISIBLE);
                smallCardInfoView.loadCards();
            } else if ("INSHORTS_BOTTOM_CTA".equalsIgnoreCase(item.getBottomBarType())) {
                // Switches this bar to wrap_content height before binding. Nothing in this class
                // sets the height back, so later cards bound to this bar keep wrap_content.
                setWrapContentHeight();
              
                adView.setVisibility(GONE);
                dorvadorView.setVisibility(GONE);
                pelvovikView.setVisibility(GONE);
                pubmaticView.setVisibility(GONE);
                mintegralView.setVisibility(GONE);
                covidTrackerView.setVisibility(GONE);
                imageBottomBarCta.setVisibility(GONE);
                liveScoreView.setVisibility(GONE);
                smallCardInfoView.setVisibility(GONE);
                bottomBarCubeAdView.setVisibility(GONE);

                inshortsView.setVisibility(VISIBLE);
                inshortsView.bindCard(item, pos);
            } else if ("BOTTOM_BAR_CUBE".equalsIgnoreCase(item.getBottomBarType())) {
                setWrapContentHeight();

                adView.setVisibility(GONE);
                dorvadorView.setVisibility(GONE);
                pelvovikView.setVisibility(GONE);
                pubmaticView.setVisibility(GONE);
                mintegralView.setVisibility(GONE);
                covidTrackerView.setVisibility(GONE);
                imageBottomBarCta.setVisibility(GONE);
                liveScoreView.setVisibility(GONE);
                smallCardInfoView.setVisibility(GONE);
                inshortsView.setVisibility(GONE);

                bottomBarCubeAdView.setVisibility(VISIBLE);
                bottomBarCubeAdView.bindCard(item, pos, context);
            } else {
                adView.setVisibility(GONE);
                dorvadorView.setVisibility(GONE);
                pelvovikView.setVisibility(GONE);
                pubmaticView.setVisibility(GONE);
                mintegralView.setVisibility(GONE);
                covidTrackerView.setVisibility(GONE);
                imageBottomBarCta.setVisibility(GONE);
                liveScoreView.setVisibility(GONE);
                smallCardInfoView.setVisibility(GONE);
                inshortsView.setVisibility(GONE);
                bottomBarCubeAdView.setVisibility(GONE);
            }
          }
    }

    /**
     * liveScoreView re-renders only when it is showing; a hidden live score is skipped.
     */
    public void stopLiveScore() {
        if (liveScoreView.getVisibility() == VISIBLE) {
            liveScoreView.render();
        }
    }

    // The card views ask the bar to refresh its ads when they are ready (refresh) and to redraw
    // the live score (refreshCta).
    public void refresh() {
        // Delegates to releaseAds, so it gets the same null checks and visible-only rule.
        releaseAds();
    }

    public void refreshCta() {
        // Delegates to stopLiveScore, so this does nothing unless the live score is visible.
        stopLiveScore();
    }

    private void setWrapContentHeight() {
        // The cast requires the parent's params to be ConstraintLayout.LayoutParams, and
        // getLayoutParams returns null until this view has been given params; in either case this
        // line throws. setLayoutParams is needed because it requests a relayout, which changing
        // the height field alone does not.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) this.getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        this.setLayoutParams(layoutParams);
    }
}
