/*
 * Binds a RepostCardViewForRecyclerview to the views inside an inflated layout. The constructor
 * looks up each view by resource id under the given source view, casts it to the type its field
 * expects and stores it on the target. For clickable views it also installs a debouncing click
 * listener that forwards to a handler method on the target. Each clickable view is also kept in a
 * private field here so that unbind can later detach its listener. Call unbind at most once: it
 * nulls every bound field on the target, removes all listeners, and makes any later call throw.
 */
package com.daltavex.video_public.ui;

import android.view.View;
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
import com.daltavex.video_public.ui.videoplayer.VideoPlayer;

/**
 * Pairs one target with its views for the lifetime between construction and unbind. Several views
 * share a handler: onParentCardClicked is reached from six views and onAuthorNameClicked from
 * three.
 */
public class RepostCardViewForRecyclerview_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind runs. unbind uses null here as its marker that the
   * bindings were already cleared.
   */
  private RepostCardViewForRecyclerview target;

  /**
   * This and the following view* fields hold only the views that received click listeners, so
   * unbind can remove them. They are separate from the target's fields because viewParentCard has
   * no matching field on the target.
   */
  private View viewCommentIcon;

  private View viewVolumeBt;

  private View viewVideoPlayer;

  private View viewPlayPauseBt;

  private View viewShareIcon;

  private View viewSubDetailView;

  private View viewAuthorNameTv;

  private View viewLikeIcon;

  private View viewStateTextConatiner;

  private View viewFollowUserBt;

  private View viewLeftClick;

  private View viewRightClick;

  private View viewChatIcon;

  private View viewRepostIcon;

  private View viewParentVideoTitle;

  private View viewParentAuthorNameTv;

  private View viewParentPost;

  private View viewParentVerifiedBadge;

  private View viewParentUserIcon;

  private View viewReplyIcon;

  private View viewMoreIcon;

  private View viewCancelTimerTv;

  private View viewUserIcon;

  private View viewBioTv;

  private View viewParentCard;

  /**
   * Every lookup is required: if an id is missing under source, or the view found has the wrong
   * type, the library throws an IllegalStateException whose message includes the quoted
   * description string. Binding therefore either completes fully or fails at the first bad view.
   * The click listeners capture the target parameter directly, not this.target.
   */
  public RepostCardViewForRecyclerview_ViewBinding(RepostCardViewForRecyclerview target,
      View source) {
    this.target = target;

    // Views that need no listener are found and cast in one call.
    target.likeCountTv = Utils.findRequiredViewAsType(source, R.id.keyframe_interval_value, "field 'likeCountTv'", TextView.class);
    target.commentCountTv = Utils.findRequiredViewAsType(source, R.id.cloudy, "field 'commentCountTv'", TextView.class);
    target.followGroup = Utils.findRequiredViewAsType(source, R.id.faq_retry, "field 'followGroup'", Group.class);
    target.verifiedIconViewGroup = Utils.findRequiredViewAsType(source, R.id.transition_current_scene, "field 'verifiedIconViewGroup'", Group.class);
    target.seekBackView = Utils.findRequiredViewAsType(source, R.id.row, "field 'seekBackView'", VideoRewindView.class);
    target.seekFrwdView = Utils.findRequiredViewAsType(source, R.id.row1_dead, "field 'seekFrwdView'", VideoForwardView.class);
    target.playerShadow = Utils.findRequiredView(source, R.id.permissionView, "field 'playerShadow'");
    // Reused for each view that needs both a field and a listener, so that the same instance can
    // be cast, remembered for unbind and given a listener.
    View view;
    // The description names both the field and the handler, so a failed lookup reports both of
    // them.
    view = Utils.findRequiredView(source, R.id.message, "field 'commentIcon' and method 'onComentCountClick'");
    // castView only checks and casts the view already found. On a type mismatch it throws with the
    // field description instead of a bare ClassCastException.
    target.commentIcon = Utils.castView(view, R.id.message, "field 'commentIcon'", ImageView.class);
    viewCommentIcon = view;
    // The debouncing listener suppresses a second click that arrives in quick succession, so a
    // rapid double tap runs onComentCountClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onComentCountClick();
      }
    });
    target.topGroup = Utils.findRequiredViewAsType(source, R.id.temp_summary_view, "field 'topGroup'", Group.class);
    target.progressBarLayout = Utils.findRequiredViewAsType(source, R.id.popular_hashtags_view, "field 'progressBarLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.upload, "field 'volumeBt' and method 'onVolumeClick'");
    target.volumeBt = Utils.castView(view, R.id.upload, "field 'volumeBt'", ImageView.class);
    viewVolumeBt = view;
    // Unlike most handlers here, onVolumeClick receives the clicked view. The same holds for
    // onVideoShareClicked and moreIconClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onVolumeClick(clickedView);
      }
    });
    // The video player itself is clickable. A tap anywhere on it goes to onPlayerParentClicked,
    // separately from playPauseBt.
    view = Utils.findRequiredView(source, R.id.trouble_signing_in, "field 'videoPlayer' and method 'onPlayerParentClicked'");
    target.videoPlayer = Utils.castView(view, R.id.trouble_signing_in, "field 'videoPlayer'", VideoPlayer.class);
    viewVideoPlayer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onPlayerParentClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.performance_bg, "field 'playPauseBt' and method 'onPlayPauseButtonClicked'");
    target.playPauseBt = Utils.castView(view, R.id.performance_bg, "field 'playPauseBt'", ImageView.class);
    viewPlayPauseBt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onPlayPauseButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.select_advertisement_text, "field 'shareIcon' and method 'onVideoShareClicked'");
    target.shareIcon = Utils.castView(view, R.id.select_advertisement_text, "field 'shareIcon'", ImageView.class);
    viewShareIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onVideoShareClicked(clickedView);
      }
    });
    target.videoTitle = Utils.findRequiredViewAsType(source, R.id.tv_share, "field 'videoTitle'", TextView.class);
    // subDetailView is a TextView whose click goes to onByLineClicked.
    view = Utils.findRequiredView(source, R.id.source_url_container, "field 'subDetailView' and method 'onByLineClicked'");
    target.subDetailView = Utils.castView(view, R.id.source_url_container, "field 'subDetailView'", TextView.class);
    viewSubDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onByLineClicked();
      }
    });
    target.questionIcon = Utils.findRequiredViewAsType(source, R.id.post_type_question, "field 'questionIcon'", ImageView.class);
    // This is one of three views that route to onAuthorNameClicked; userIcon and bioTv are the
    // other two.
    view = Utils.findRequiredView(source, R.id.arrow_indicator, "field 'authorNameTv' and method 'onAuthorNameClicked'");
    target.authorNameTv = Utils.castView(view, R.id.arrow_indicator, "field 'authorNameTv'", TextView.class);
    viewAuthorNameTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onAuthorNameClicked();
      }
    });
    target.verifiedBadge = Utils.findRequiredViewAsType(source, R.id.total_earnings_sub_text, "field 'verifiedBadge'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.labeled, "field 'likeIcon' and method 'onLikeClick'");
    target.likeIcon = Utils.castView(view, R.id.labeled, "field 'likeIcon'", ImageView.class);
    viewLikeIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onLikeClick();
      }
    });
    target.stateText = Utils.findRequiredViewAsType(source, R.id.share_button_text, "field 'stateText'", TextView.class);
    // stateTextConatiner is the clickable container, while stateText above is bound without a
    // listener. A tap on the container goes to onStateClick.
    view = Utils.findRequiredView(source, R.id.share_icon, "field 'stateTextConatiner' and method 'onStateClick'");
    target.stateTextConatiner = Utils.castView(view, R.id.share_icon, "field 'stateTextConatiner'", LinearLayout.class);
    viewStateTextConatiner = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onStateClick();
      }
    });
    target.autoPlayTimerBgShadow = Utils.findRequiredView(source, R.id.autoComplete, "field 'autoPlayTimerBgShadow'");
    // The follow button's click goes to target.followUser.
    view = Utils.findRequiredView(source, R.id.filled, "field 'followUserBt' and method 'followUser'");
    target.followUserBt = Utils.castView(view, R.id.filled, "field 'followUserBt'", TextView.class);
    viewFollowUserBt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.followUser();
      }
    });
    // leftClick is stored as a plain View with no cast, so any view type under this id is
    // accepted.
    view = Utils.findRequiredView(source, R.id.item_touch_helper_previous_elevation, "field 'leftClick' and method 'onLeftClicked'");
    target.leftClick = view;
    viewLeftClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onLeftClicked();
      }
    });
    // Same as leftClick: an uncast View whose click goes to onRightClicked.
    view = Utils.findRequiredView(source, R.id.reply_username_close, "field 'rightClick' and method 'onRightClicked'");
    target.rightClick = view;
    viewRightClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onRightClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.chain2, "field 'chatIcon' and method 'onChatViewClicked'");
    target.chatIcon = Utils.castView(view, R.id.chain2, "field 'chatIcon'", ImageView.class);
    viewChatIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onChatViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.record_fg, "field 'repostIcon' and method 'onRepostClicked'");
    target.repostIcon = Utils.castView(view, R.id.record_fg, "field 'repostIcon'", ImageView.class);
    viewRepostIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onRepostClicked();
      }
    });
    // From here, each clickable view of the reposted parent post routes to the same
    // onParentCardClicked handler, as does the card container bound at the end of the constructor.
    // Tapping any of them has the same effect.
    view = Utils.findRequiredView(source, R.id.option_name_layout, "field 'parentVideoTitle' and method 'onParentCardClicked'");
    target.parentVideoTitle = Utils.castView(view, R.id.option_name_layout, "field 'parentVideoTitle'", TextView.class);
    viewParentVideoTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onParentCardClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.option_bg, "field 'parentAuthorNameTv' and method 'onParentCardClicked'");
    target.parentAuthorNameTv = Utils.castView(view, R.id.option_bg, "field 'parentAuthorNameTv'", TextView.class);
    viewParentAuthorNameTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onParentCardClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.option_landscape, "field 'parentPost' and method 'onParentCardClicked'");
    target.parentPost = Utils.castView(view, R.id.option_landscape, "field 'parentPost'", TextView.class);
    viewParentPost = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onParentCardClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.option_middle_resolution, "field 'parentVerifiedBadge' and method 'onParentCardClicked'");
    target.parentVerifiedBadge = Utils.castView(view, R.id.option_middle_resolution, "field 'parentVerifiedBadge'", ImageView.class);
    viewParentVerifiedBadge = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onParentCardClicked();
      }
    });
    // parentBioTv gets no listener of its own, unlike the other parent views around it.
    target.parentBioTv = Utils.findRequiredViewAsType(source, R.id.option_highest_framerate, "field 'parentBioTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.option_middle_framerate, "field 'parentUserIcon' and method 'onParentCardClicked'");
    target.parentUserIcon = Utils.castView(view, R.id.option_middle_framerate, "field 'parentUserIcon'", ImageView.class);
    viewParentUserIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onParentCardClicked();
      }
    });
    // The repost status and "unavailable" views are bound without listeners.
    target.repostedText = Utils.findRequiredViewAsType(source, R.id.rejected_container, "field 'repostedText'", TextView.class);
    target.repostUnavailable = Utils.findRequiredViewAsType(source, R.id.rectangle, "field 'repostUnavailable'", LinearLayout.class);
    target.repostUnavailableTitle = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'repostUnavailableTitle'", TextView.class);
    target.repostUnavailableSubTitle = Utils.findRequiredViewAsType(source, R.id.rectangles, "field 'repostUnavailableSubTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.promotional_video_image, "field 'replyIcon' and method 'replyViewClicked'");
    target.replyIcon = Utils.castView(view, R.id.promotional_video_image, "field 'replyIcon'", ImageView.class);
    viewReplyIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.replyViewClicked();
      }
    });
    // moreIconClicked receives the clicked view.
    view = Utils.findRequiredView(source, R.id.menu_button, "field 'moreIcon' and method 'moreIconClicked'");
    target.moreIcon = Utils.castView(view, R.id.menu_button, "field 'moreIcon'", ImageView.class);
    viewMoreIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.moreIconClicked(clickedView);
      }
    });
    target.bottomBarView = Utils.findRequiredViewAsType(source, R.id.booked_amount_separator, "field 'bottomBarView'", BottomBarView.class);
    target.topBarView = Utils.findRequiredViewAsType(source, R.id.team2_logo, "field 'topBarView'", TopBarView.class);
    // respostedGreenIcon is kept as an uncast View, like playerShadow, bottomSpace and
    // topSeparator.
    target.respostedGreenIcon = Utils.findRequiredView(source, R.id.refresh_view, "field 'respostedGreenIcon'");
    target.parent = Utils.findRequiredViewAsType(source, R.id.option4, "field 'parent'", ConstraintLayout.class);
    target.bottomSpace = Utils.findRequiredView(source, R.id.bottom_action_view, "field 'bottomSpace'");
    target.topSeparator = Utils.findRequiredView(source, R.id.template_view, "field 'topSeparator'");
    target.timerTextTv = Utils.findRequiredViewAsType(source, R.id.tag_unhandled_key_event_manager, "field 'timerTextTv'", TextView.class);
    // The cancel text sits between timerTextTv and timerHeaderTv, which are bound without
    // listeners.
    view = Utils.findRequiredView(source, R.id.camera_off_icon, "field 'cancelTimerTv' and method 'cancelTimerClicked'");
    target.cancelTimerTv = Utils.castView(view, R.id.camera_off_icon, "field 'cancelTimerTv'", TextView.class);
    viewCancelTimerTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.cancelTimerClicked();
      }
    });
    target.timerHeaderTv = Utils.findRequiredViewAsType(source, R.id.tag_transition_group, "field 'timerHeaderTv'", TextView.class);
    // userIcon and bioTv reuse onAuthorNameClicked, so tapping the avatar, the bio or the author
    // name runs the same handler.
    view = Utils.findRequiredView(source, R.id.transition_closed_to_half_open, "field 'userIcon' and method 'onAuthorNameClicked'");
    target.userIcon = Utils.castView(view, R.id.transition_closed_to_half_open, "field 'userIcon'", ImageView.class);
    viewUserIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onAuthorNameClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.below_text, "field 'bioTv' and method 'onAuthorNameClicked'");
    target.bioTv = Utils.castView(view, R.id.below_text, "field 'bioTv'", TextView.class);
    viewBioTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onAuthorNameClicked();
      }
    });
    // This view gets only a listener. Nothing is stored on the target, so the description names
    // just the method, and viewParentCard is the only reference kept for unbind.
    view = Utils.findRequiredView(source, R.id.option_low_framerate, "method 'onParentCardClicked'");
    viewParentCard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onParentCardClicked();
      }
    });
  }

  @Override
  public void unbind() {
    // Reads the field into a local so the check and the clearing below work on the same reference
    // even though this.target is nulled next.
    RepostCardViewForRecyclerview target = this.target;
    // A null field means unbind already ran, so a second call fails here before touching any
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the remaining steps, so even if a later line threw, a retry would fail the
    // check above.
    this.target = null;

    // Nulling each bound field leaves the target with no view references. Target code that touches
    // these fields after unbind will see null.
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
    target.followUserBt = null;
    target.leftClick = null;
    target.rightClick = null;
    target.chatIcon = null;
    target.repostIcon = null;
    target.parentVideoTitle = null;
    target.parentAuthorNameTv = null;
    target.parentPost = null;
    target.parentVerifiedBadge = null;
    target.parentBioTv = null;
    target.parentUserIcon = null;
    target.repostedText = null;
    target.repostUnavailable = null;
    target.repostUnavailableTitle = null;
    target.repostUnavailableSubTitle = null;
    target.replyIcon = null;
    target.moreIcon = null;
    target.bottomBarView = null;
    target.topBarView = null;
    target.respostedGreenIcon = null;
    target.parent = null;
    target.bottomSpace = null;
    target.topSeparator = null;
    target.timerTextTv = null;
    target.cancelTimerTv = null;
    target.timerHeaderTv = null;
    target.userIcon = null;
    target.bioTv = null;

    // Each listener captures the target directly, not this.target, so leaving it attached would
    // still forward clicks to the target after unbind. Removing it and then nulling the binder's
    // reference drops both links.
    viewCommentIcon.setOnClickListener(null);
    viewCommentIcon = null;
    viewVolumeBt.setOnClickListener(null);
    viewVolumeBt = null;
    viewVideoPlayer.setOnClickListener(null);
    viewVideoPlayer = null;
    viewPlayPauseBt.setOnClickListener(null);
    viewPlayPauseBt = null;
    viewShareIcon.setOnClickListener(null);
    viewShareIcon = null;
    viewSubDetailView.setOnClickListener(null);
    viewSubDetailView = null;
    viewAuthorNameTv.setOnClickListener(null);
    viewAuthorNameTv = null;
    viewLikeIcon.setOnClickListener(null);
    viewLikeIcon = null;
    viewStateTextConatiner.setOnClickListener(null);
    viewStateTextConatiner = null;
    viewFollowUserBt.setOnClickListener(null);
    viewFollowUserBt = null;
    viewLeftClick.setOnClickListener(null);
    viewLeftClick = null;
    viewRightClick.setOnClickListener(null);
    viewRightClick = null;
    viewChatIcon.setOnClickListener(null);
    viewChatIcon = null;
    viewRepostIcon.setOnClickListener(null);
    viewRepostIcon = null;
    viewParentVideoTitle.setOnClickListener(null);
    viewParentVideoTitle = null;
    viewParentAuthorNameTv.setOnClickListener(null);
    viewParentAuthorNameTv = null;
    viewParentPost.setOnClickListener(null);
    viewParentPost = null;
    viewParentVerifiedBadge.setOnClickListener(null);
    viewParentVerifiedBadge = null;
    viewParentUserIcon.setOnClickListener(null);
    viewParentUserIcon = null;
    viewReplyIcon.setOnClickListener(null);
    viewReplyIcon = null;
    viewMoreIcon.setOnClickListener(null);
    viewMoreIcon = null;
    viewCancelTimerTv.setOnClickListener(null);
    viewCancelTimerTv = null;
    viewUserIcon.setOnClickListener(null);
    viewUserIcon = null;
    viewBioTv.setOnClickListener(null);
    viewBioTv = null;
    // viewParentCard has no field on the target, so this is the only place its listener is
    // removed.
    viewParentCard.setOnClickListener(null);
    viewParentCard = null;
  }
}
