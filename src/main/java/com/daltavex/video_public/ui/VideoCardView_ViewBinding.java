/*
 * Binds the views of a video card layout into the fields of a VideoCardView, routes their taps to
 * the card's handler methods, and later undoes both. The constructor looks up each view by id
 * under the given source view, casts it to the field's declared type and stores it on the target.
 * For tappable views it also keeps the view in a private field and attaches a debouncing click
 * listener that calls back into the target. Several ids share one handler, so likes, comments,
 * author details and sharing each respond to more than one tap area. The unbind method may run at
 * most once; it nulls the target's view fields and detaches every listener, using the kept views.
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
import com.daltavex.video_public.ui.shapeimage.RoundedImageView;
import com.daltavex.video_public.ui.videoplayer.VideoPlayer;

/**
 * Implements ButterKnife's Unbinder so the owner can hold this object and release all bindings in
 * one call. The bindings are live from the end of the constructor until unbind.
 */
public class VideoCardView_ViewBinding implements Unbinder {
  /**
   * The card whose fields are filled. unbind sets it to null, and that null is how a second unbind
   * call is detected.
   */
  private VideoCardView target;

  /**
   * Each view field below keeps a view that received a click listener, 22 in all, one per listener
   * installed. unbind needs the view itself to detach the listener once the target's own fields
   * are cleared, and share_text has no target field at all.
   */
  private View viewLikeCount;

  private View viewCommentCount;

  private View viewMsgIcon;

  private View viewVolumeBt;

  private View viewVideoPlayer;

  private View viewPlayPauseButton;

  private View viewShareIcon;

  private View viewSubDetail;

  private View viewAuthorName;

  private View viewLikeIcon;

  private View viewStateTextContainer;

  private View viewFollowUser;

  private View viewLeftClick;

  private View viewRightClick;

  private View viewChatIcon;

  private View viewSummary;

  private View viewPinCommentContainer;

  private View viewMoreIcon;

  private View viewCancelTimer;

  private View viewVerifiedUserIcon;

  private View viewBio;

  private View viewShareText;

  /**
   * Every lookup is required: if the source tree lacks an id, or the view found is not of the
   * expected class, the ButterKnife helper throws. The card is then left partly bound, with the
   * fields set so far assigned and their listeners attached. The quoted description strings only
   * feed those exception messages.
   */
  public VideoCardView_ViewBinding(VideoCardView target, View source) {
    this.target = target;

    // Reused for each clickable view so the same reference can be cast into the target field,
    // saved for unbind and given a listener.
    View view;
    view = Utils.findRequiredView(source, R.id.like_count, "field 'likeCountTv' and method 'onLikeClick'");
    target.likeCountTv = Utils.castView(view, R.id.like_count, "field 'likeCountTv'", TextView.class);
    viewLikeCount = view;
    // ButterKnife's debouncing listener shares one enabled flag across all its instances and
    // re-enables it with a post to the view. A second tap on any bound view before that post runs
    // is dropped, not just a second tap on this one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Calls through the constructor parameter, which shadows the field. Clearing this.target
        // in unbind therefore does not stop this call; only removing the listener does.
        target.onLikeClick();
      }
    });
    // comment_count, msg_icon and pin_comment_container all route to onComentCountClick, so the
    // count, the icon and the pinned comment trigger the same comment action.
    view = Utils.findRequiredView(source, R.id.comment_count, "field 'commentCountTv' and method 'onComentCountClick'");
    target.commentCountTv = Utils.castView(view, R.id.comment_count, "field 'commentCountTv'", TextView.class);
    viewCommentCount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onComentCountClick();
      }
    });
    // Group views get no listener. In ConstraintLayout a Group sets the visibility of the views it
    // references, so the card can show or hide the follow and verified-icon sets as one unit.
    target.followGroup = Utils.findRequiredViewAsType(source, R.id.follow_group, "field 'followGroup'", Group.class);
    target.verifiedIconViewGroup = Utils.findRequiredViewAsType(source, R.id.verified_user_icon_view_group, "field 'verifiedIconViewGroup'", Group.class);
    target.seekBackView = Utils.findRequiredViewAsType(source, R.id.seek_back, "field 'seekBackView'", VideoRewindView.class);
    target.seekFrwdView = Utils.findRequiredViewAsType(source, R.id.seek_frwd, "field 'seekFrwdView'", VideoForwardView.class);
    // No cast is made, so any view class at this id is accepted. The same holds for the other
    // fields below that are assigned straight from findRequiredView.
    target.playerShadow = Utils.findRequiredView(source, R.id.player_shadow, "field 'playerShadow'");
    view = Utils.findRequiredView(source, R.id.msg_icon, "field 'commentIcon' and method 'onComentCountClick'");
    target.commentIcon = Utils.castView(view, R.id.msg_icon, "field 'commentIcon'", ImageView.class);
    viewMsgIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onComentCountClick();
      }
    });
    target.topGroup = Utils.findRequiredViewAsType(source, R.id.top_group, "field 'topGroup'", Group.class);
    target.progressBarLayout = Utils.findRequiredViewAsType(source, R.id.progressbar_layout, "field 'progressBarLayout'", LinearLayout.class);
    // onVolumeClick receives the tapped view, unlike most handlers here, which take no argument.
    view = Utils.findRequiredView(source, R.id.volume_bt, "field 'volumeBt' and method 'onVolumeClick'");
    target.volumeBt = Utils.castView(view, R.id.volume_bt, "field 'volumeBt'", ImageView.class);
    viewVolumeBt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onVolumeClick(v);
      }
    });
    // The whole player view is itself a tap target with its own handler, separate from
    // play_pause_button, which is bound next.
    view = Utils.findRequiredView(source, R.id.video_player_view, "field 'videoPlayer' and method 'onPlayerParentClicked'");
    target.videoPlayer = Utils.castView(view, R.id.video_player_view, "field 'videoPlayer'", VideoPlayer.class);
    viewVideoPlayer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPlayerParentClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.play_pause_button, "field 'playPauseBt' and method 'onPlayPauseButtonClicked'");
    target.playPauseBt = Utils.castView(view, R.id.play_pause_button, "field 'playPauseBt'", ImageView.class);
    viewPlayPauseButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPlayPauseButtonClicked();
      }
    });
    // share_icon here and share_text at the end both call onVideoShareClicked with their own view.
    // The handler can tell from that argument which one was tapped.
    view = Utils.findRequiredView(source, R.id.share_icon, "field 'shareIcon' and method 'onVideoShareClicked'");
    target.shareIcon = Utils.castView(view, R.id.share_icon, "field 'shareIcon'", ImageView.class);
    viewShareIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onVideoShareClicked(v);
      }
    });
    target.shareContainer = Utils.findRequiredViewAsType(source, R.id.share_container, "field 'shareContainer'", LinearLayout.class);
    target.commentContainer = Utils.findRequiredViewAsType(source, R.id.msg_container, "field 'commentContainer'", LinearLayout.class);
    target.videoTitle = Utils.findRequiredViewAsType(source, R.id.video_title, "field 'videoTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.sub_detail_view, "field 'subDetailView' and method 'onByLineClicked'");
    target.subDetailView = Utils.castView(view, R.id.sub_detail_view, "field 'subDetailView'", TextView.class);
    viewSubDetail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onByLineClicked();
      }
    });
    target.questionIcon = Utils.findRequiredViewAsType(source, R.id.question_icon, "field 'questionIcon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.author_name, "field 'authorNameTv' and method 'onAuthorNameClicked'");
    target.authorNameTv = Utils.castView(view, R.id.author_name, "field 'authorNameTv'", TextView.class);
    viewAuthorName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAuthorNameClicked();
      }
    });
    target.verifiedBadge = Utils.findRequiredViewAsType(source, R.id.verified_badge, "field 'verifiedBadge'", ImageView.class);
    // This is the second route to onLikeClick besides like_count. Because the debounce flag is
    // shared, quick taps on both before the re-enable post runs yield a single call.
    view = Utils.findRequiredView(source, R.id.like_icon, "field 'likeIcon' and method 'onLikeClick'");
    target.likeIcon = Utils.castView(view, R.id.like_icon, "field 'likeIcon'", ImageView.class);
    viewLikeIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLikeClick();
      }
    });
    target.stateText = Utils.findRequiredViewAsType(source, R.id.state_text, "field 'stateText'", TextView.class);
    // The click handler sits on the container rather than on stateText inside it, which is bound
    // above without a listener.
    view = Utils.findRequiredView(source, R.id.state_text_conatiner, "field 'stateTextConatiner' and method 'onStateClick'");
    target.stateTextConatiner = Utils.castView(view, R.id.state_text_conatiner, "field 'stateTextConatiner'", LinearLayout.class);
    viewStateTextContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onStateClick();
      }
    });
    target.autoPlayTimerBgShadow = Utils.findRequiredView(source, R.id.auto_play_timer_bg_shadow, "field 'autoPlayTimerBgShadow'");
    view = Utils.findRequiredView(source, R.id.follow_user, "field 'followUserBt' and method 'followUser'");
    target.followUserBt = Utils.castView(view, R.id.follow_user, "field 'followUserBt'", TextView.class);
    viewFollowUser = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.followUser();
      }
    });
    // leftClick and rightClick are stored as plain View with no cast. Each gets its own handler,
    // onLeftClicked and onRightClicked.
    view = Utils.findRequiredView(source, R.id.left_click, "field 'leftClick' and method 'onLeftClicked'");
    target.leftClick = view;
    viewLeftClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLeftClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.right_click, "field 'rightClick' and method 'onRightClicked'");
    target.rightClick = view;
    viewRightClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRightClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.chat_icon, "field 'chatIcon' and method 'onChatViewClicked'");
    target.chatIcon = Utils.castView(view, R.id.chat_icon, "field 'chatIcon'", ImageView.class);
    viewChatIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onChatViewClicked();
      }
    });
    target.liveContainer = Utils.findRequiredViewAsType(source, R.id.live_container, "field 'liveContainer'", LinearLayout.class);
    target.liveCountContainer = Utils.findRequiredViewAsType(source, R.id.live_count_container, "field 'liveCountContainer'", FrameLayout.class);
    target.liveCountText = Utils.findRequiredViewAsType(source, R.id.live_count, "field 'liveCountText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.summary_view, "field 'summaryView' and method 'onSummaryClick'");
    target.summaryView = Utils.castView(view, R.id.summary_view, "field 'summaryView'", TextView.class);
    viewSummary = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSummaryClick();
      }
    });
    target.tempSummaryView = Utils.findRequiredViewAsType(source, R.id.temp_summary_view, "field 'tempSummaryView'", TextView.class);
    target.actionIconBg = Utils.findRequiredView(source, R.id.action_icon_bg, "field 'actionIconBg'");
    // The container is the tap target. pinCommentUserIcon and pinnedComment inside it are bound
    // next without listeners.
    view = Utils.findRequiredView(source, R.id.pin_comment_container, "field 'pinCommentContainer' and method 'onComentCountClick'");
    target.pinCommentContainer = Utils.castView(view, R.id.pin_comment_container, "field 'pinCommentContainer'", LinearLayout.class);
    viewPinCommentContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onComentCountClick();
      }
    });
    target.pinCommentUserIcon = Utils.findRequiredViewAsType(source, R.id.pin_comment_user_icon, "field 'pinCommentUserIcon'", RoundedImageView.class);
    target.pinnedComment = Utils.findRequiredViewAsType(source, R.id.pin_comment, "field 'pinnedComment'", TextView.class);
    view = Utils.findRequiredView(source, R.id.more_icon, "field 'moreIcon' and method 'moreIconClicked'");
    target.moreIcon = Utils.castView(view, R.id.more_icon, "field 'moreIcon'", ImageView.class);
    viewMoreIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // moreIconClicked gets the tapped view as its argument.
        target.moreIconClicked(v);
      }
    });
    target.bottomBarView = Utils.findRequiredViewAsType(source, R.id.bottom_bar_container, "field 'bottomBarView'", BottomBarView.class);
    target.topBarView = Utils.findRequiredViewAsType(source, R.id.top_bar_container, "field 'topBarView'", TopBarView.class);
    target.topSpace = Utils.findRequiredView(source, R.id.top_space, "field 'topSpace'");
    target.parentContainer = Utils.findRequiredViewAsType(source, R.id.parent, "field 'parentContainer'", ConstraintLayout.class);
    target.bottomSpace = Utils.findRequiredView(source, R.id.bottom_space, "field 'bottomSpace'");
    target.topSeparator = Utils.findRequiredView(source, R.id.top_separator, "field 'topSeparator'");
    target.timerTextTv = Utils.findRequiredViewAsType(source, R.id.timer_text, "field 'timerTextTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cancel_timer, "field 'cancelTimerTv' and method 'cancelTimerClicked'");
    target.cancelTimerTv = Utils.castView(view, R.id.cancel_timer, "field 'cancelTimerTv'", TextView.class);
    viewCancelTimer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancelTimerClicked();
      }
    });
    target.timerHeaderTv = Utils.findRequiredViewAsType(source, R.id.timer_header, "field 'timerHeaderTv'", TextView.class);
    target.groupIndicator = Utils.findRequiredViewAsType(source, R.id.group_indicator, "field 'groupIndicator'", ImageView.class);
    // verified_user_icon and, just below, bio join author_name in calling onAuthorNameClicked, so
    // three areas lead to the same author action.
    view = Utils.findRequiredView(source, R.id.verified_user_icon, "field 'userIcon' and method 'onAuthorNameClicked'");
    target.userIcon = Utils.castView(view, R.id.verified_user_icon, "field 'userIcon'", ImageView.class);
    viewVerifiedUserIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAuthorNameClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.bio, "field 'bioTv' and method 'onAuthorNameClicked'");
    target.bioTv = Utils.castView(view, R.id.bio, "field 'bioTv'", TextView.class);
    viewBio = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAuthorNameClicked();
      }
    });
    target.cta = Utils.findRequiredViewAsType(source, R.id.cta, "field 'cta'", TextView.class);
    // Only a listener is bound for share_text. No target field receives this view, so
    // viewShareText is the only reference this class keeps to it.
    view = Utils.findRequiredView(source, R.id.share_text, "method 'onVideoShareClicked'");
    viewShareText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onVideoShareClicked(v);
      }
    });
  }

  /**
   * Releases everything the constructor set up. It must be called at most once, since a second
   * call finds target null and throws IllegalStateException.
   */
  @Override
  public void unbind() {
    VideoCardView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so any later unbind call fails at the check above instead of repeating the
    // release.
    this.target = null;

    // Nulls every view field the constructor assigned so the card no longer holds these views
    // after release. A field added to the constructor must be added to this list too.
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
    target.shareContainer = null;
    target.commentContainer = null;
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
    target.liveContainer = null;
    target.liveCountContainer = null;
    target.liveCountText = null;
    target.summaryView = null;
    target.tempSummaryView = null;
    target.actionIconBg = null;
    target.pinCommentContainer = null;
    target.pinCommentUserIcon = null;
    target.pinnedComment = null;
    target.moreIcon = null;
    target.bottomBarView = null;
    target.topBarView = null;
    target.topSpace = null;
    target.parentContainer = null;
    target.bottomSpace = null;
    target.topSeparator = null;
    target.timerTextTv = null;
    target.cancelTimerTv = null;
    target.timerHeaderTv = null;
    target.groupIndicator = null;
    target.userIcon = null;
    target.bioTv = null;
    target.cta = null;

    // Each listener is detached through the kept view rather than the target's field, which is
    // already null, and this drops the listener's captured reference to the card. Passing null
    // removes whatever listener the view has, so afterwards these views have no click listener,
    // even one the card set itself.
    viewLikeCount.setOnClickListener(null);
    viewLikeCount = null;
    viewCommentCount.setOnClickListener(null);
    viewCommentCount = null;
    viewMsgIcon.setOnClickListener(null);
    viewMsgIcon = null;
    viewVolumeBt.setOnClickListener(null);
    viewVolumeBt = null;
    viewVideoPlayer.setOnClickListener(null);
    viewVideoPlayer = null;
    viewPlayPauseButton.setOnClickListener(null);
    viewPlayPauseButton = null;
    viewShareIcon.setOnClickListener(null);
    viewShareIcon = null;
    viewSubDetail.setOnClickListener(null);
    viewSubDetail = null;
    viewAuthorName.setOnClickListener(null);
    viewAuthorName = null;
    viewLikeIcon.setOnClickListener(null);
    viewLikeIcon = null;
    viewStateTextContainer.setOnClickListener(null);
    viewStateTextContainer = null;
    viewFollowUser.setOnClickListener(null);
    viewFollowUser = null;
    viewLeftClick.setOnClickListener(null);
    viewLeftClick = null;
    viewRightClick.setOnClickListener(null);
    viewRightClick = null;
    viewChatIcon.setOnClickListener(null);
    viewChatIcon = null;
    viewSummary.setOnClickListener(null);
    viewSummary = null;
    viewPinCommentContainer.setOnClickListener(null);
    viewPinCommentContainer = null;
    viewMoreIcon.setOnClickListener(null);
    viewMoreIcon = null;
    viewCancelTimer.setOnClickListener(null);
    viewCancelTimer = null;
    viewVerifiedUserIcon.setOnClickListener(null);
    viewVerifiedUserIcon = null;
    viewBio.setOnClickListener(null);
    viewBio = null;
    // share_text is reachable only through viewShareText, so this is the only place its listener
    // can be removed.
    viewShareText.setOnClickListener(null);
    viewShareText = null;
  }
}
