/*
 * Looks up the views of a PreviewAdActivity layout and stores them in the activity's fields, and
 * attaches click listeners that call the activity's handler methods. The constructor does all of
 * this from one root view. unbind later reverses it by clearing those fields and detaching every
 * listener. The binding keeps each clickable view in a private field so that unbind can reach it,
 * and it must be unbound at most once.
 */
package com.daltavex.video_public.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daltavex.video_public.R;
import com.daltavex.video_public.helpers.BottomBarCtaDrawable;
import com.daltavex.video_public.ui.videoplayer.VideoPlayer;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.tabs.TabLayout;

public class PreviewAdActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind, so a null value means the bindings are gone and
   * a second unbind call fails.
   */
  private PreviewAdActivity target;

  /**
   * Each clickable view is held here, not just in the activity, so unbind can remove its listener
   * even if the activity never stores that view.
   */
  private View videoPlayerClickTarget;

  private View fullVideoPlayerClickTarget;

  private View fullNextView;

  private View previewEyeView;

  private View playPauseView;

  private View fullPlayPauseView;

  private View nextView;

  private View backIconView;

  private View fullBackIconView;

  private View safeAreaInfoView;

  /**
   * Each required lookup under source throws if the id is missing or the view has the wrong class,
   * and the quoted description is used in that error. A layout lacking any of these ids therefore
   * stops binding partway through, leaving earlier fields set.
   */
  public PreviewAdActivity_ViewBinding(PreviewAdActivity target, View source) {
    this.target = target;

    View view;
    target.parentShimmerLayout = Utils.findRequiredViewAsType(source, R.id.parent_shimmer_loader, "field 'parentShimmerLayout'", ShimmerFrameLayout.class);
    target.firstShimmerCard = Utils.findRequiredViewAsType(source, R.id.first_shimmer_card, "field 'firstShimmerCard'", LinearLayout.class);
    target.cardContainer = Utils.findRequiredViewAsType(source, R.id.card_container, "field 'cardContainer'", LinearLayout.class);
    target.secondShimmerCard = Utils.findRequiredViewAsType(source, R.id.second_shimmer_card, "field 'secondShimmerCard'", LinearLayout.class);
    target.fullPageWrapper = Utils.findRequiredViewAsType(source, R.id.full_page_wrapper, "field 'fullPageWrapper'", RelativeLayout.class);
    target.bottomNavigation = Utils.findRequiredViewAsType(source, R.id.bottom_navigation, "field 'bottomNavigation'", RelativeLayout.class);
    target.astonAdBottom = Utils.findRequiredViewAsType(source, R.id.aston_ad_bottom, "field 'astonAdBottom'", BottomBarCtaDrawable.class);
    target.videoShimmer = Utils.findRequiredView(source, R.id.video_shimmer, "field 'videoShimmer'");
    // One lookup serves both the field and the click handler, which is why the description names
    // both uses.
    view = Utils.findRequiredView(source, R.id.video_player_view, "field 'videoPlayerView' and method 'onVideoClicked'");
    // castView checks the view found above against VideoPlayer, so a mismatched layout fails here
    // rather than at the later field use.
    target.videoPlayerView = Utils.castView(view, R.id.video_player_view, "field 'videoPlayerView'", VideoPlayer.class);
    videoPlayerClickTarget = view;
    // The debouncing listener suppresses rapid repeat clicks, so a quick double tap runs the
    // handler once rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The listener calls the constructor's target parameter, not the field, so it would still
        // reach the activity after unbind nulls the field; unbind removes the listeners for that
        // reason.
        target.onVideoClicked();
      }
    });
    target.videoPlayerViewWrapper = Utils.findRequiredViewAsType(source, R.id.video_player_view_wrapper, "field 'videoPlayerViewWrapper'", FrameLayout.class);
    target.fullVideoPlayerViewWrapper = Utils.findRequiredViewAsType(source, R.id.full_video_player_view_wrapper, "field 'fullVideoPlayerViewWrapper'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.full_video_player_view, "field 'fullVideoPlayerView' and method 'onVideoClicked'");
    target.fullVideoPlayerView = Utils.castView(view, R.id.full_video_player_view, "field 'fullVideoPlayerView'", VideoPlayer.class);
    fullVideoPlayerClickTarget = view;
    // The full-page player and the inline player share onVideoClicked, so the handler cannot tell
    // which one was tapped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVideoClicked();
      }
    });
    target.safeAreaWrap = Utils.findRequiredViewAsType(source, R.id.safe_area_wrap, "field 'safeAreaWrap'", LinearLayout.class);
    target.safeAreaAlignmentWrap = Utils.findRequiredViewAsType(source, R.id.safe_area_alignment_wrap, "field 'safeAreaAlignmentWrap'", ConstraintLayout.class);
    target.safeAreaInfoPugmark = Utils.findRequiredViewAsType(source, R.id.safe_area_info_pugmark, "field 'safeAreaInfoPugmark'", ConstraintLayout.class);
    target.safeAreaWrapTitle = Utils.findRequiredViewAsType(source, R.id.safe_area_wrap_title, "field 'safeAreaWrapTitle'", TextView.class);
    target.safeAreaViewTitle = Utils.findRequiredViewAsType(source, R.id.safe_area_view_title, "field 'safeAreaViewTitle'", TextView.class);
    target.safeAreaViewSubtitle = Utils.findRequiredViewAsType(source, R.id.safe_area_view_subtitle, "field 'safeAreaViewSubtitle'", TextView.class);
    target.safeAreaViewAd = Utils.findRequiredViewAsType(source, R.id.safe_area_view_ad, "field 'safeAreaViewAd'", TextView.class);
    target.safeAreaViewImageText = Utils.findRequiredViewAsType(source, R.id.safe_area_view_image_text, "field 'safeAreaViewImageText'", TextView.class);
    target.fullHeader = Utils.findRequiredViewAsType(source, R.id.full_header, "field 'fullHeader'", TextView.class);
    view = Utils.findRequiredView(source, R.id.full_next, "field 'fullNext' and method 'onNextClicked'");
    target.fullNext = Utils.castView(view, R.id.full_next, "field 'fullNext'", TextView.class);
    fullNextView = view;
    // fullNext and next both route to onNextClicked; changes to that handler affect both pages.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.preview_eye, "field 'previewEye' and method 'onEyeClicked'");
    target.previewEye = Utils.castView(view, R.id.preview_eye, "field 'previewEye'", ImageView.class);
    previewEyeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEyeClicked();
      }
    });
    target.fullPageImage = Utils.findRequiredViewAsType(source, R.id.full_page_image, "field 'fullPageImage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.play_pause_button, "field 'playPauseBt' and method 'onPlayPauseButtonClicked'");
    target.playPauseBt = Utils.castView(view, R.id.play_pause_button, "field 'playPauseBt'", ImageView.class);
    playPauseView = view;
    // Both play/pause buttons call the same handler, so it must work out for itself which player
    // to toggle.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPlayPauseButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.full_play_pause_button, "field 'fullPlayPauseBt' and method 'onPlayPauseButtonClicked'");
    target.fullPlayPauseBt = Utils.castView(view, R.id.full_play_pause_button, "field 'fullPlayPauseBt'", ImageView.class);
    fullPlayPauseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPlayPauseButtonClicked();
      }
    });
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.fullProgressBar = Utils.findRequiredViewAsType(source, R.id.full_progress_bar, "field 'fullProgressBar'", ProgressBar.class);
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", TextView.class);
    view = Utils.findRequiredView(source, R.id.next, "field 'next' and method 'onNextClicked'");
    target.next = Utils.castView(view, R.id.next, "field 'next'", TextView.class);
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextClicked();
      }
    });
    target.classifiedHeader = Utils.findRequiredViewAsType(source, R.id.classified_header, "field 'classifiedHeader'", TextView.class);
    target.classifiedViewPager = Utils.findRequiredViewAsType(source, R.id.classified_view_pager, "field 'classifiedViewPager'", ViewPager2.class);
    target.classifiedTabLayout = Utils.findRequiredViewAsType(source, R.id.classified_tab_layout, "field 'classifiedTabLayout'", TabLayout.class);
    target.classifiedContainer = Utils.findRequiredViewAsType(source, R.id.classified_container, "field 'classifiedContainer'", ConstraintLayout.class);
    // back_icon is bound only for its click handler and has no activity field, so this binding
    // holds the only reference to it.
    view = Utils.findRequiredView(source, R.id.back_icon, "method 'onBackIconClicked'");
    backIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackIconClicked();
      }
    });
    // The full-page back icon shares onBackIconClicked with the one above.
    view = Utils.findRequiredView(source, R.id.full_back_icon, "method 'onBackIconClicked'");
    fullBackIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackIconClicked();
      }
    });
    // Like the back icons, this info icon has no activity field; its click opens the handler for
    // the safe-area info.
    view = Utils.findRequiredView(source, R.id.safe_area_i_icon, "method 'onSafeAreaInfoClicked'");
    safeAreaInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSafeAreaInfoClicked();
      }
    });
  }

  @Override
  public void unbind() {
    // A local copy keeps the activity reachable while the field is nulled first, so the guard
    // below trips on any repeated call.
    PreviewAdActivity target = this.target;
    // Calling unbind twice throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's view fields drops its references to the layout; any code reading them
    // after unbind sees null.
    target.parentShimmerLayout = null;
    target.firstShimmerCard = null;
    target.cardContainer = null;
    target.secondShimmerCard = null;
    target.fullPageWrapper = null;
    target.bottomNavigation = null;
    target.astonAdBottom = null;
    target.videoShimmer = null;
    target.videoPlayerView = null;
    target.videoPlayerViewWrapper = null;
    target.fullVideoPlayerViewWrapper = null;
    target.fullVideoPlayerView = null;
    target.safeAreaWrap = null;
    target.safeAreaAlignmentWrap = null;
    target.safeAreaInfoPugmark = null;
    target.safeAreaWrapTitle = null;
    target.safeAreaViewTitle = null;
    target.safeAreaViewSubtitle = null;
    target.safeAreaViewAd = null;
    target.safeAreaViewImageText = null;
    target.fullHeader = null;
    target.fullNext = null;
    target.previewEye = null;
    target.fullPageImage = null;
    target.playPauseBt = null;
    target.fullPlayPauseBt = null;
    target.progressBar = null;
    target.fullProgressBar = null;
    target.header = null;
    target.next = null;
    target.classifiedHeader = null;
    target.classifiedViewPager = null;
    target.classifiedTabLayout = null;
    target.classifiedContainer = null;

    // Each click view is non-null here because every lookup in the constructor either found it or
    // threw. Removing the listener breaks the link from the view back to the activity before the
    // reference is dropped.
    videoPlayerClickTarget.setOnClickListener(null);
    videoPlayerClickTarget = null;
    fullVideoPlayerClickTarget.setOnClickListener(null);
    fullVideoPlayerClickTarget = null;
    fullNextView.setOnClickListener(null);
    fullNextView = null;
    previewEyeView.setOnClickListener(null);
    previewEyeView = null;
    playPauseView.setOnClickListener(null);
    playPauseView = null;
    fullPlayPauseView.setOnClickListener(null);
    fullPlayPauseView = null;
    nextView.setOnClickListener(null);
    nextView = null;
    backIconView.setOnClickListener(null);
    backIconView = null;
    fullBackIconView.setOnClickListener(null);
    fullBackIconView = null;
    safeAreaInfoView.setOnClickListener(null);
    safeAreaInfoView = null;
  }
}
