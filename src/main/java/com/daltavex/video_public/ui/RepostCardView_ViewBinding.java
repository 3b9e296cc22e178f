/*
 * Connects a RepostCardView to the views inside a given source hierarchy: it fills the card's view
 * fields and attaches click listeners that forward taps to the card's handler methods. The
 * constructor does all binding in one pass, and unbind undoes it by clearing the card's fields,
 * detaching every listener and dropping the binding's own view references. Lookups go through
 * ButterKnife's Utils, which throws when a required id is missing or has the wrong type. Clicks
 * arrive through DebouncingOnClickListener, which filters rapid repeat taps before calling
 * doClick. The binding must be constructed before unbind, and unbind succeeds only once.
 */
package com.daltavex.video_public.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;

import com.daltavex.video_public.R;
import com.daltavex.video_public.ui.customviews.BottomBarView;
import com.daltavex.video_public.ui.customviews.TopBarView;
import com.daltavex.video_public.ui.customviews.VideoForwardView;
import com.daltavex.video_public.ui.customviews.VideoRewindView;
import com.daltavex.video_public.ui.videoplayer.VideoPlayer;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class RepostCardView_ViewBinding implements Unbinder {
  /**
   * The card being bound. It is set to null at the start of unbind, and unbind uses that null to
   * detect a second call.
   */
  private RepostCardView target;

  /**
   * The binding keeps its own reference to each view that gets a click listener, so that unbind
   * can detach the listener later. Views that are only assigned to the card's fields need no such
   * reference, because the card's field is cleared directly.
   */
  private View msgIconView;

  private View volumeBtView;

  private View videoPlayerView;

  private View playPauseButtonView;

  private View shareIconView;

  private View subDetailView;

  private View authorNameView;

  private View likeIconView;

  private View stateTextContainerView;

  private View followUserView;

  private View leftClickView;

  private View rightClickView;

  private View chatIconView;

  private View repostIconView;

  private View parentVideoTitleView;

  private View parentAuthorNameView;

  private View parentPostView;

  private View parentVerifiedBadgeView;

  private View parentUserIconView;

  private View replyIconView;

  private View moreIconView;

  private View cancelTimerView;

  private View verifiedUserIconView;

  private View bioView;

  private View parentPostBgView;

  /**
   * Each lookup throws if the id is absent from source or the view is not of the requested class.
   * The quoted description names the card field and handler, and ButterKnife puts it into that
   * error message, so a missing view in the layout fails here at bind time instead of later as a
   * null field.
   */
  public RepostCardView_ViewBinding(final RepostCardView target, View source) {
    this.target = target;
    target.likeCountTv = Utils.findRequiredViewAsType(source, R.id.like_count, "field 'likeCountTv'", TextView.class);
    target.commentCountTv = Utils.findRequiredViewAsType(source, R.id.comment_count, "field 'commentCountTv'", TextView.class);
    target.followGroup = Utils.findRequiredViewAsType(source, R.id.follow_group, "field 'followGroup'", Group.class);
    target.verifiedIconViewGroup = Utils.findRequiredViewAsType(source, R.id.verified_user_icon_view_group, "field 'verifiedIconViewGroup'", Group.class);
    target.seekBackView = Utils.findRequiredViewAsType(source, R.id.seek_back, "field 'seekBackView'", VideoRewindView.class);
    target.seekFrwdView = Utils.findRequiredViewAsType(source, R.id.seek_frwd, "field 'seekFrwdView'", VideoForwardView.class);
    target.playerShadow = Utils.findRequiredView(source, R.id.player_shadow, "field 'playerShadow'");
    // Views that also take a click listener are found as a plain View first and cast in a second
    // step. The untyped reference is kept in the binding's field for the listener, and the cast
    // copy goes to the card's typed field.
    msgIconView = Utils.findRequiredView(source, R.id.msg_icon, "field 'commentIcon' and method 'onComentCountClick'");
    target.commentIcon = Utils.castView(msgIconView, R.id.msg_icon, "field 'commentIcon'", ImageView.class);
    msgIconView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The anonymous listener captures the final target parameter, so while it stays attached
        // the clicked view keeps the card reachable. unbind removes these listeners for that
        // reason.
        target.onComentCountClick();
      }
    });
    target.topGroup = Utils.findRequiredViewAsType(source, R.id.top_group, "field 'topGroup'", Group.class);
    target.progressBarLayout = Utils.findRequiredViewAsType(source, R.id.progressbar_layout, "field 'progressBarLayout'", LinearLayout.class);
    volumeBtView = Utils.findRequiredView(source, R.id.volume_bt, "field 'volumeBt' and method 'onVolumeClick'");
    target.volumeBt = Utils.castView(volumeBtView, R.id.volume_bt, "field 'volumeBt'", ImageView.class);
    volumeBtView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The volume, share and more-icon handlers get the clicked view as an argument. The other
        // handlers are called with no arguments.
        target.onVolumeClick(v);
      }
    });
    videoPlayerView = Utils.findRequiredView(source, R.id.video_player_view, "field 'videoPlayer' and method 'onPlayerParentClicked'");
    target.videoPlayer = Utils.castView(videoPlayerView, R.id.video_player_view, "field 'videoPlayer'", VideoPlayer.class);
    videoPlayerView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Tapping anywhere on the player surface is routed to onPlayerParentClicked, not to a
        // player-specific callback.
        target.onPlayerParentClicked();
      }
    });
    playPauseButtonView = Utils.findRequiredView(source, R.id.play_pause_button, "field 'playPauseBt' and method 'onPlayPauseButtonClicked'");
    target.playPauseBt = Utils.castView(playPauseButtonView, R.id.play_pause_button, "field 'playPauseBt'", ImageView.class);
    playPauseButtonView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPlayPauseButtonClicked();
      }
    });
    shareIconView = Utils.findRequiredView(source, R.id.share_icon, "field 'shareIcon' and method 'onVideoShareClicked'");
    target.shareIcon = Utils.castView(shareIconView, R.id.share_icon, "field 'shareIcon'", ImageView.class);
    shareIconView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onVideoShareClicked(v);
      }
    });
    target.videoTitle = Utils.findRequiredViewAsType(source, R.id.video_title, "field 'videoTitle'", TextView.class);
    // This assigns the binding's own field subDetailView, which happens to share its name with
    // target.subDetailView. The card's typed copy is set on the next line.
    subDetailView = Utils.findRequiredView(source, R.id.sub_detail_view, "field 'subDetailView' and method 'onByLineClicked'");
    target.subDetailView = Utils.castView(subDetailView, R.id.sub_detail_view, "field 'subDetailView'", TextView.class);
    subDetailView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onByLineClicked();
      }
    });
    target.questionIcon = Utils.findRequiredViewAsType(source, R.id.question_icon, "field 'questionIcon'", ImageView.class);
    authorNameView = Utils.findRequiredView(source, R.id.author_name, "field 'authorNameTv' and method 'onAuthorNameClicked'");
    target.authorNameTv = Utils.castView(authorNameView, R.id.author_name, "field 'authorNameTv'", TextView.class);
    authorNameView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // author_name is one of three views (author_name, verified_user_icon and bio) that all
        // call onAuthorNameClicked, so taps on the author's name, icon or bio behave alike.
        target.onAuthorNameClicked();
      }
    });
    target.verifiedBadge = Utils.findRequiredViewAsType(source, R.id.verified_badge, "field 'verifiedBadge'", ImageView.class);
    likeIconView = Utils.findRequiredView(source, R.id.like_icon, "field 'likeIcon' and method 'onLikeClick'");
    target.likeIcon = Utils.castView(likeIconView, R.id.like_icon, "field 'likeIcon'", ImageView.class);
    likeIconView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLikeClick();
      }
    });
    target.stateText = Utils.findRequiredViewAsType(source, R.id.state_text, "field 'stateText'", TextView.class);
    // The id and field spell "conatiner", and the layout must use that exact spelling or the
    // lookup throws.
    stateTextContainerView = Utils.findRequiredView(source, R.id.state_text_conatiner, "field 'stateTextConatiner' and method 'onStateClick'");
    target.stateTextConatiner = Utils.castView(stateTextContainerView, R.id.state_text_conatiner, "field 'stateTextConatiner'", LinearLayout.class);
    stateTextContainerView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onStateClick();
      }
    });
    target.autoPlayTimerBgShadow = Utils.findRequiredView(source, R.id.auto_play_timer_bg_shadow, "field 'autoPlayTimerBgShadow'");
    followUserView = Utils.findRequiredView(source, R.id.follow_user, "field 'followUserBt' and method 'followUser'");
    target.followUserBt = Utils.castView(followUserView, R.id.follow_user, "field 'followUserBt'", TextView.class);
    followUserView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.followUser();
      }
    });
    leftClickView = Utils.findRequiredView(source, R.id.left_click, "field 'leftClick' and method 'onLeftClicked'");
    // leftClick and rightClick are declared as plain View on the card, so no cast step is needed
    // and the found view is assigned as is.
    target.leftClick = leftClickView;
    leftClickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLeftClicked();
      }
    });
    rightClickView = Utils.findRequiredView(source, R.id.right_click, "field 'rightClick' and method 'onRightClicked'");
    target.rightClick = rightClickView;
    rightClickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRightClicked();
      }
    });
    chatIconView = Utils.findRequiredView(source, R.id.chat_icon, "field 'chatIcon' and method 'onChatViewClicked'");
    target.chatIcon = Utils.castView(chatIconView, R.id.chat_icon, "field 'chatIcon'", ImageView.class);
    chatIconView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onChatViewClicked();
      }
    });
    repostIconView = Utils.findRequiredView(source, R.id.repost_icon, "field 'repostIcon' and method 'onRepostClicked'");
    target.repostIcon = Utils.castView(repostIconView, R.id.repost_icon, "field 'repostIcon'", ImageView.class);
    repostIconView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRepostClicked();
      }
    });
    // parent_video_title, parent_author_name, parent_post, parent_verified_badge, parent_user_icon
    // and parent_post_bg all call onParentCardClicked, so the whole embedded original-post area
    // acts as one tap target. To change what a parent-card tap does, edit that single handler, not
    // these six listeners.
    parentVideoTitleView = Utils.findRequiredView(source, R.id.parent_video_title, "field 'parentVideoTitle' and method 'onParentCardClicked'");
    target.parentVideoTitle = Utils.castView(parentVideoTitleView, R.id.parent_video_title, "field 'parentVideoTitle'", TextView.class);
    parentVideoTitleView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onParentCardClicked();
      }
    });
    parentAuthorNameView = Utils.findRequiredView(source, R.id.parent_author_name, "field 'parentAuthorNameTv' and method 'onParentCardClicked'");
    target.parentAuthorNameTv = Utils.castView(parentAuthorNameView, R.id.parent_author_name, "field 'parentAuthorNameTv'", TextView.class);
    parentAuthorNameView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onParentCardClicked();
      }
    });
    parentPostView = Utils.findRequiredView(source, R.id.parent_post, "field 'parentPost' and method 'onParentCardClicked'");
    target.parentPost = Utils.castView(parentPostView, R.id.parent_post, "field 'parentPost'", TextView.class);
    parentPostView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onParentCardClicked();
      }
    });
    parentVerifiedBadgeView = Utils.findRequiredView(source, R.id.parent_verified_badge, "field 'parentVerifiedBadge' and method 'onParentCardClicked'");
    target.parentVerifiedBadge = Utils.castView(parentVerifiedBadgeView, R.id.parent_verified_badge, "field 'parentVerifiedBadge'", ImageView.class);
    parentVerifiedBadgeView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onParentCardClicked();
      }
    });
    // parentBioTv gets no listener, so a tap on the parent bio text is not routed to
    // onParentCardClicked unless a view behind it receives the touch.
    target.parentBioTv = Utils.findRequiredViewAsType(source, R.id.parent_bio, "field 'parentBioTv'", TextView.class);
    parentUserIconView = Utils.findRequiredView(source, R.id.parent_user_icon, "field 'parentUserIcon' and method 'onParentCardClicked'");
    target.parentUserIcon = Utils.castView(parentUserIconView, R.id.parent_user_icon, "field 'parentUserIcon'", ImageView.class);
    parentUserIconView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onParentCardClicked();
      }
    });
    // The repost-unavailable container and its two text views are bound only as fields. The card
    // decides when to show them, and they take no clicks.
    target.repostedText = Utils.findRequiredViewAsType(source, R.id.reposted_text, "field 'repostedText'", TextView.class);
    target.repostUnavailable = Utils.findRequiredViewAsType(source, R.id.repost_unavailable, "field 'repostUnavailable'", LinearLayout.class);
    target.repostUnavailableTitle = Utils.findRequiredViewAsType(source, R.id.repost_unavailable_title, "field 'repostUnavailableTitle'", TextView.class);
    target.repostUnavailableSubTitle = Utils.findRequiredViewAsType(source, R.id.repost_unavailable_sub_title, "field 'repostUnavailableSubTitle'", TextView.class);
    replyIconView = Utils.findRequiredView(source, R.id.reply_icon, "field 'replyIcon' and method 'replyViewClicked'");
    target.replyIcon = Utils.castView(replyIconView, R.id.reply_icon, "field 'replyIcon'", ImageView.class);
    replyIconView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.replyViewClicked();
      }
    });
    moreIconView = Utils.findRequiredView(source, R.id.more_icon, "field 'moreIcon' and method 'moreIconClicked'");
    target.moreIcon = Utils.castView(moreIconView, R.id.more_icon, "field 'moreIcon'", ImageView.class);
    moreIconView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.moreIconClicked(v);
      }
    });
    target.bottomBarView = Utils.findRequiredViewAsType(source, R.id.bottom_bar_container, "field 'bottomBarView'", BottomBarView.class);
    target.topBarView = Utils.findRequiredViewAsType(source, R.id.top_bar_container, "field 'topBarView'", TopBarView.class);
    // respostedGreenIcon, bottomSpace, topSeparator and playerShadow are kept as plain View
    // because the card only needs to toggle or size them.
    target.respostedGreenIcon = Utils.findRequiredView(source, R.id.reposted_green_icon, "field 'respostedGreenIcon'");
    target.parentContainer = Utils.findRequiredViewAsType(source, R.id.parent, "field 'parentContainer'", ConstraintLayout.class);
    target.bottomSpace = Utils.findRequiredView(source, R.id.bottom_space, "field 'bottomSpace'");
    target.topSeparator = Utils.findRequiredView(source, R.id.top_separator, "field 'topSeparator'");
    target.timerTextTv = Utils.findRequiredViewAsType(source, R.id.timer_text, "field 'timerTextTv'", TextView.class);
    cancelTimerView = Utils.findRequiredView(source, R.id.cancel_timer, "field 'cancelTimerTv' and method 'cancelTimerClicked'");
    target.cancelTimerTv = Utils.castView(cancelTimerView, R.id.cancel_timer, "field 'cancelTimerTv'", TextView.class);
    cancelTimerView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancelTimerClicked();
      }
    });
    target.timerHeaderTv = Utils.findRequiredViewAsType(source, R.id.timer_header, "field 'timerHeaderTv'", TextView.class);
    // The field on the card is userIcon, but the layout id is verified_user_icon, and its tap goes
    // to the author handler, not to a separate icon handler.
    verifiedUserIconView = Utils.findRequiredView(source, R.id.verified_user_icon, "field 'userIcon' and method 'onAuthorNameClicked'");
    target.userIcon = Utils.castView(verifiedUserIconView, R.id.verified_user_icon, "field 'userIcon'", ImageView.class);
    verifiedUserIconView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAuthorNameClicked();
      }
    });
    bioView = Utils.findRequiredView(source, R.id.bio, "field 'bioTv' and method 'onAuthorNameClicked'");
    target.bioTv = Utils.castView(bioView, R.id.bio, "field 'bioTv'", TextView.class);
    bioView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAuthorNameClicked();
      }
    });
    // parent_post_bg is the only view bound purely for its click. The card has no field for it,
    // and the description therefore names only the method.
    parentPostBgView = Utils.findRequiredView(source, R.id.parent_post_bg, "method 'onParentCardClicked'");
    parentPostBgView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onParentCardClicked();
      }
    });
  }

  /**
   * Reverses the constructor so that neither the card nor the views keep each other alive after
   * the card is released.
   */
  @Override
  public void unbind() {
    RepostCardView target = this.target;
    // A second unbind finds target already null and throws IllegalStateException instead of
    // clearing twice. The local copy is taken first because the field is nulled on the next line.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every view field that the constructor set on the card is cleared, including the plain-View
    // ones, so the card holds no views after this point.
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
    target.parentContainer = null;
    target.bottomSpace = null;
    target.topSeparator = null;
    target.timerTextTv = null;
    target.cancelTimerTv = null;
    target.timerHeaderTv = null;
    target.userIcon = null;
    target.bioTv = null;

    // Each listener is removed before its reference is dropped. If a listener stayed on a live
    // view, that view would still call into the card and would keep it reachable through the
    // captured target.
    msgIconView.setOnClickListener(null);
    msgIconView = null;
    volumeBtView.setOnClickListener(null);
    volumeBtView = null;
    videoPlayerView.setOnClickListener(null);
    videoPlayerView = null;
    playPauseButtonView.setOnClickListener(null);
    playPauseButtonView = null;
    shareIconView.setOnClickListener(null);
    shareIconView = null;
    // This clears the binding's own subDetailView reference. target.subDetailView was already
    // nulled in the loop over card fields above.
    subDetailView.setOnClickListener(null);
    subDetailView = null;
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
    repostIconView.setOnClickListener(null);
    repostIconView = null;
    parentVideoTitleView.setOnClickListener(null);
    parentVideoTitleView = null;
    parentAuthorNameView.setOnClickListener(null);
    parentAuthorNameView = null;
    parentPostView.setOnClickListener(null);
    parentPostView = null;
    parentVerifiedBadgeView.setOnClickListener(null);
    parentVerifiedBadgeView = null;
    parentUserIconView.setOnClickListener(null);
    parentUserIconView = null;
    replyIconView.setOnClickListener(null);
    replyIconView = null;
    moreIconView.setOnClickListener(null);
    moreIconView = null;
    cancelTimerView.setOnClickListener(null);
    cancelTimerView = null;
    verifiedUserIconView.setOnClickListener(null);
    verifiedUserIconView = null;
    bioView.setOnClickListener(null);
    bioView = null;
    // parent_post_bg had no card field to clear, so detaching its listener here is the only
    // cleanup it needs.
    parentPostBgView.setOnClickListener(null);
    parentPostBgView = null;
  }
}
