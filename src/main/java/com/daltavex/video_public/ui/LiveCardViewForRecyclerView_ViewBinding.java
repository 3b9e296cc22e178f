/*
 * Connects a LiveCardViewForRecyclerView to the views of its inflated layout. The constructor
 * looks up each required child of source by resource id, casts it where a narrower type is needed,
 * and stores it in the matching field of the target. On eighteen of those views it installs a
 * debouncing click listener that forwards to a handler method on the target. Those eighteen views
 * are also kept in this object's own fields, because unbind needs them to detach the listeners
 * after it has cleared the target's fields. The lifecycle is one construction followed by at most
 * one unbind, and a second unbind throws.
 */
package com.daltavex.video_public.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daltavex.video_public.R;
import com.daltavex.video_public.ui.customviews.BottomBarView;
import com.daltavex.video_public.ui.customviews.TopBarView;
import com.daltavex.video_public.ui.customviews.VideoForwardView;
import com.daltavex.video_public.ui.customviews.VideoRewindView;

import overlay.ImageOverlayView;

/**
 * Implements Unbinder so the owner can hold this object and release every binding later through a
 * single call to unbind.
 */
public class LiveCardViewForRecyclerView_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind runs; unbind treats null as the sign that bindings
   * were already cleared.
   */
  private LiveCardViewForRecyclerView target;

  /**
   * Each of these View fields is set once in the constructor to a clickable view, kept apart from
   * the target's fields so unbind can still reach it to remove the listener after the target's own
   * references are nulled.
   */
  private View commentIconView;

  private View volumeButtonView;

  private View playPauseView;

  private View shareIconView;

  private View subDetailClickView;

  private View authorNameView;

  private View likeIconView;

  private View stateTextContainerView;

  private View followUserView;

  /**
   * Holds the untyped view behind target.leftClick; no cast is applied, so any View subclass at
   * that id works.
   */
  private View leftClickView;

  private View rightClickView;

  private View chatIconView;

  private View saveIconView;

  private View replyIconView;

  private View moreIconView;

  private View cancelTimerView;

  private View userIconView;

  private View bioView;

  /**
   * Lookups run in source order, and findRequiredView or findRequiredViewAsType throws
   * IllegalStateException with the description text if an id is missing in source. In that case
   * the fields assigned before the failure stay set on target and no binding object is returned.
   * castView and findRequiredViewAsType also throw if the found view is not the requested class.
   */
  public LiveCardViewForRecyclerView_ViewBinding(LiveCardViewForRecyclerView target, View source) {
    this.target = target;

    // Scratch variable reused for every clickable lookup, so each one must be copied into its own
    // listener field before the next lookup overwrites it.
    View view;
    // Views without a click handler go through findRequiredViewAsType, which does the lookup and
    // the cast in one step, so no extra reference is retained.
    target.likeCountTv = Utils.findRequiredViewAsType(source, R.id.keyframe_interval_value, "field 'likeCountTv'", TextView.class);
    target.commentCountTv = Utils.findRequiredViewAsType(source, R.id.cloudy, "field 'commentCountTv'", TextView.class);
    target.followGroup = Utils.findRequiredViewAsType(source, R.id.faq_retry, "field 'followGroup'", Group.class);
    target.verifiedIconViewGroup = Utils.findRequiredViewAsType(source, R.id.transition_current_scene, "field 'verifiedIconViewGroup'", Group.class);
    target.seekBackView = Utils.findRequiredViewAsType(source, R.id.row, "field 'seekBackView'", VideoRewindView.class);
    target.seekFrwdView = Utils.findRequiredViewAsType(source, R.id.row1_dead, "field 'seekFrwdView'", VideoForwardView.class);
    // Bound as a plain View with no cast, so the layout may use any view type for this id.
    target.playerShadow = Utils.findRequiredView(source, R.id.permissionView, "field 'playerShadow'");
    // For clickable views the lookup and the cast are split so the uncast View can be kept for
    // unbind; the description names both the field and the handler, so a missing-view error points
    // at both.
    view = Utils.findRequiredView(source, R.id.message, "field 'commentIcon' and method 'onComentCountClick'");
    target.commentIcon = Utils.castView(view, R.id.message, "field 'commentIcon'", ImageView.class);
    commentIconView = view;
    // The anonymous listener captures the constructor parameter target rather than the field, so
    // it keeps calling into the card even after unbind nulls this.target, until unbind removes it.
    // DebouncingOnClickListener suppresses rapid repeated clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onComentCountClick();
      }
    });
    target.topGroup = Utils.findRequiredViewAsType(source, R.id.temp_summary_view, "field 'topGroup'", Group.class);
    target.progressBarLayout = Utils.findRequiredViewAsType(source, R.id.popular_hashtags_view, "field 'progressBarLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.upload, "field 'volumeBt' and method 'onVolumeClick'");
    target.volumeBt = Utils.castView(view, R.id.upload, "field 'volumeBt'", ImageView.class);
    volumeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Unlike the comment handler, onVolumeClick receives the clicked view v.
        target.onVolumeClick(v);
      }
    });
    // VideoPlayer3 is resolved from this package, which is why it has no import.
    target.videoPlayer = Utils.findRequiredViewAsType(source, R.id.trouble_signing_in, "field 'videoPlayer'", VideoPlayer3.class);
    view = Utils.findRequiredView(source, R.id.performance_bg, "field 'playPauseBt' and method 'onPlayPauseButtonClicked'");
    target.playPauseBt = Utils.castView(view, R.id.performance_bg, "field 'playPauseBt'", ImageView.class);
    playPauseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPlayPauseButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.select_advertisement_text, "field 'shareIcon' and method 'onVideoShareClicked'");
    target.shareIcon = Utils.castView(view, R.id.select_advertisement_text, "field 'shareIcon'", ImageView.class);
    shareIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // onVideoShareClicked also receives the clicked view, as onVolumeClick does.
        target.onVideoShareClicked(v);
      }
    });
    target.videoTitle = Utils.findRequiredViewAsType(source, R.id.tv_share, "field 'videoTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.source_url_container, "field 'subDetailView' and method 'onByLineClicked'");
    target.subDetailView = Utils.castView(view, R.id.source_url_container, "field 'subDetailView'", TextView.class);
    subDetailClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onByLineClicked();
      }
    });
    // questionIcon has no handler, so it gets no listener and no retained field.
    target.questionIcon = Utils.findRequiredViewAsType(source, R.id.post_type_question, "field 'questionIcon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.arrow_indicator, "field 'authorNameTv' and method 'onAuthorNameClicked'");
    target.authorNameTv = Utils.castView(view, R.id.arrow_indicator, "field 'authorNameTv'", TextView.class);
    authorNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAuthorNameClicked();
      }
    });
    target.verifiedBadge = Utils.findRequiredViewAsType(source, R.id.total_earnings_sub_text, "field 'verifiedBadge'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.labeled, "field 'likeIcon' and method 'onLikeClick'");
    target.likeIcon = Utils.castView(view, R.id.labeled, "field 'likeIcon'", ImageView.class);
    likeIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLikeClick();
      }
    });
    target.stateText = Utils.findRequiredViewAsType(source, R.id.share_button_text, "field 'stateText'", TextView.class);
    // The listener sits on the LinearLayout container, not on stateText itself, so a tap anywhere
    // inside the container reaches onStateClick.
    view = Utils.findRequiredView(source, R.id.share_icon, "field 'stateTextConatiner' and method 'onStateClick'");
    target.stateTextConatiner = Utils.castView(view, R.id.share_icon, "field 'stateTextConatiner'", LinearLayout.class);
    stateTextContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onStateClick();
      }
    });
    target.autoPlayTimerBgShadow = Utils.findRequiredView(source, R.id.autoComplete, "field 'autoPlayTimerBgShadow'");
    target.imageOverlayView = Utils.findRequiredViewAsType(source, R.id.homeAsUp, "field 'imageOverlayView'", ImageOverlayView.class);
    target.imageOverlayBottomBarPlaceholder = Utils.findRequiredView(source, R.id.home, "field 'imageOverlayBottomBarPlaceholder'");
    view = Utils.findRequiredView(source, R.id.filled, "field 'followUserBt' and method 'followUser'");
    target.followUserBt = Utils.castView(view, R.id.filled, "field 'followUserBt'", TextView.class);
    followUserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.followUser();
      }
    });
    // leftClick and rightClick are stored untyped, as is the retained reference; each forwards to
    // its own parameterless handler.
    view = Utils.findRequiredView(source, R.id.item_touch_helper_previous_elevation, "field 'leftClick' and method 'onLeftClicked'");
    target.leftClick = view;
    leftClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLeftClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.reply_username_close, "field 'rightClick' and method 'onRightClicked'");
    target.rightClick = view;
    rightClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRightClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.chain2, "field 'chatIcon' and method 'onChatViewClicked'");
    target.chatIcon = Utils.castView(view, R.id.chain2, "field 'chatIcon'", ImageView.class);
    chatIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onChatViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.request_sub_heading, "field 'saveIcon' and method 'onSaveClicked'");
    target.saveIcon = Utils.castView(view, R.id.request_sub_heading, "field 'saveIcon'", ImageView.class);
    saveIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSaveClicked();
      }
    });
    // The live container, count container and count text are three separate lookups with no
    // listeners, typed as LinearLayout, FrameLayout and TextView respectively.
    target.liveContainer = Utils.findRequiredViewAsType(source, R.id.leave_option_bg, "field 'liveContainer'", LinearLayout.class);
    target.liveCountContainer = Utils.findRequiredViewAsType(source, R.id.leave_option_icon, "field 'liveCountContainer'", FrameLayout.class);
    target.liveCountText = Utils.findRequiredViewAsType(source, R.id.leave_option_group, "field 'liveCountText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.promotional_video_image, "field 'replyIcon' and method 'replyViewClicked'");
    target.replyIcon = Utils.castView(view, R.id.promotional_video_image, "field 'replyIcon'", ImageView.class);
    replyIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.replyViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_button, "field 'moreIcon' and method 'moreIconClicked'");
    target.moreIcon = Utils.castView(view, R.id.menu_button, "field 'moreIcon'", ImageView.class);
    moreIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // moreIconClicked is the third handler that is passed the clicked view.
        target.moreIconClicked(v);
      }
    });
    target.bottomBarView = Utils.findRequiredViewAsType(source, R.id.booked_amount_separator, "field 'bottomBarView'", BottomBarView.class);
    target.topBarView = Utils.findRequiredViewAsType(source, R.id.team2_logo, "field 'topBarView'", TopBarView.class);
    target.topSpace = Utils.findRequiredView(source, R.id.terrain, "field 'topSpace'");
    // The root ConstraintLayout is bound like any other child of source, so it must carry this id
    // inside the inflated layout.
    target.parent = Utils.findRequiredViewAsType(source, R.id.option4, "field 'parent'", ConstraintLayout.class);
    target.timerTextTv = Utils.findRequiredViewAsType(source, R.id.tag_unhandled_key_event_manager, "field 'timerTextTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.camera_off_icon, "field 'cancelTimerTv' and method 'cancelTimerClicked'");
    target.cancelTimerTv = Utils.castView(view, R.id.camera_off_icon, "field 'cancelTimerTv'", TextView.class);
    cancelTimerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancelTimerClicked();
      }
    });
    target.timerHeaderTv = Utils.findRequiredViewAsType(source, R.id.tag_transition_group, "field 'timerHeaderTv'", TextView.class);
    target.groupIndicator = Utils.findRequiredViewAsType(source, R.id.front, "field 'groupIndicator'", ImageView.class);
    // userIcon forwards to the same onAuthorNameClicked as authorNameTv, and bioTv below does too.
    // Three views therefore share one handler, and changing that method changes the behaviour of
    // all three.
    view = Utils.findRequiredView(source, R.id.transition_closed_to_half_open, "field 'userIcon' and method 'onAuthorNameClicked'");
    target.userIcon = Utils.castView(view, R.id.transition_closed_to_half_open, "field 'userIcon'", ImageView.class);
    userIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAuthorNameClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.below_text, "field 'bioTv' and method 'onAuthorNameClicked'");
    target.bioTv = Utils.castView(view, R.id.below_text, "field 'bioTv'", TextView.class);
    bioView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAuthorNameClicked();
      }
    });
    // cta is the last lookup and has no listener.
    target.cta = Utils.findRequiredViewAsType(source, R.id.cpu_value, "field 'cta'", TextView.class);
  }

  @Override
  public void unbind() {
    // The field is copied into a local and nulled before any clearing, so a repeated call hits the
    // null check and throws "Bindings already cleared." instead of touching views again.
    LiveCardViewForRecyclerView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every target field the constructor assigned, so the card stops referencing the
    // layout's views. This list must mirror the constructor: a field bound there but left out here
    // would keep its view alive.
    target.likeCountTv = null;
    target.commentCountTv = null;
    target.followGroup = null;
    target.verifiedIconViewGroup = null;
    target.seekBackView = null;
    target.seekFrwdView = null;
    target.playerShadow = null;
    target.commentIcon = null;
    target.topGroup = null;
    target.progressBarLayout = null;
    target.volumeBt = null;
    target.videoPlayer = null;
    target.playPauseBt = null;
    target.shareIcon = null;
    target.videoTitle = null;
    target.subDetailView = null;
    target.questionIcon = null;
    target.authorNameTv = null;
    target.verifiedBadge = null;
    target.likeIcon = null;
    target.stateText = null;
    target.stateTextConatiner = null;
    target.autoPlayTimerBgShadow = null;
    target.imageOverlayView = null;
    target.imageOverlayBottomBarPlaceholder = null;
    target.followUserBt = null;
    target.leftClick = null;
    target.rightClick = null;
    target.chatIcon = null;
    target.saveIcon = null;
    target.liveContainer = null;
    target.liveCountContainer = null;
    target.liveCountText = null;
    target.replyIcon = null;
    target.moreIcon = null;
    target.bottomBarView = null;
    target.topBarView = null;
    target.topSpace = null;
    target.parent = null;
    target.timerTextTv = null;
    target.cancelTimerTv = null;
    target.timerHeaderTv = null;
    target.groupIndicator = null;
    target.userIcon = null;
    target.bioTv = null;
    target.cta = null;

    // Removing each listener drops the anonymous object that captured the target, so clicks after
    // unbind no longer reach the card. These fields are non-null here, because an instance exists
    // only when the constructor finished every lookup, and unbind passes this point once.
    commentIconView.setOnClickListener(null);
    commentIconView = null;
    volumeButtonView.setOnClickListener(null);
    volumeButtonView = null;
    playPauseView.setOnClickListener(null);
    playPauseView = null;
    shareIconView.setOnClickListener(null);
    shareIconView = null;
    subDetailClickView.setOnClickListener(null);
    subDetailClickView = null;
    authorNameView.setOnClickListener(null);
    authorNameView = null;
    likeIconView.setOnClickListener(null);
    likeIconView = null;
    stateTextContainerView.setOnClickListener(null);
    stateTextContainerView = null;
    followUserView.setOnClickListener(null);
    followUserView = null;
    leftClickView.setOnClickListener(null);
    leftClickView = null;
    rightClickView.setOnClickListener(null);
    rightClickView = null;
    chatIconView.setOnClickListener(null);
    chatIconView = null;
    saveIconView.setOnClickListener(null);
    saveIconView = null;
    replyIconView.setOnClickListener(null);
    replyIconView = null;
    moreIconView.setOnClickListener(null);
    moreIconView = null;
    cancelTimerView.setOnClickListener(null);
    cancelTimerView = null;
    // userIcon and bio carry separate listener instances, even though they call the same handler
    // as the author name, so each one is removed on its own.
    userIconView.setOnClickListener(null);
    userIconView = null;
    bioView.setOnClickListener(null);
    bioView = null;
  }
}
