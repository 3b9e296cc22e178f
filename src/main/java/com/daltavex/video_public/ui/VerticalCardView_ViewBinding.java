/*
 * Connects a VerticalCardView to the views under source, among them a VideoPlayer, rewind and
 * forward views, seek and play buttons and timer texts, and releases them in unbind. The
 * constructor finds each required id, casts the view to the declared field type and assigns it to
 * the target. 22 of those views also get a debounced listener that calls a handler on the target.
 * The binding keeps its own reference to each of those 22 views, because unbind nulls all 38
 * target fields first and then detaches the listeners through these references. A binding is
 * single-use: a second unbind throws.
 */
package com.daltavex.video_public.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daltavex.video_public.R;
import com.daltavex.video_public.ui.customviews.CustomImageView;
import com.daltavex.video_public.ui.customviews.TopBarView;
import com.daltavex.video_public.ui.customviews.VideoForwardView;
import com.daltavex.video_public.ui.customviews.VideoRewindView;
import com.daltavex.video_public.ui.videoplayer.VideoPlayer;

public class VerticalCardView_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind; unbind checks it to reject a second call.
   */
  private VerticalCardView target;

  /**
   * There is one field for each view that gets a listener, and each is kept so unbind can remove
   * that listener after the target's fields are gone. The names do not always match the target's
   * fields of similar name.
   */
  private View commentCountView;
  private View bylineView;
  private View commentIconView;
  private View volumeView;
  private View videoPlayerView;
  private View playPauseView;
  private View seekBackView;
  private View seekFrontView;
  private View shareIconView;
  private View authorNameView;
  private View likeIconView;
  private View stateContainerView;
  private View followUserView;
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
   * source must contain every id below with a compatible type. The first missing or mistyped id
   * throws IllegalStateException, whose message names the quoted field and method, and the target
   * keeps whatever fields were assigned before it.
   */
  public VerticalCardView_ViewBinding(VerticalCardView target, View source) {
    this.target = target;

    target.likeCountTv = Utils.findRequiredViewAsType(source, R.id.like_count, "field 'likeCountTv'", TextView.class);
    View view;
    // The comment count text and the icon at msg_icon both call onComentCountClick, so either tap
    // takes the same path.
    view = Utils.findRequiredView(source, R.id.comment_count, "field 'commentCountTv' and method 'onComentCountClick'");
    target.commentCountTv = Utils.castView(view, R.id.comment_count, "field 'commentCountTv'", TextView.class);
    commentCountView = view;
    // The debounce flag is shared by every listener of this kind. A tap on any bound view drops
    // taps on all the others until the re-enable task posted to the main thread runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onComentCountClick();
      }
    });
    // seekBackView and seekFrwdView are typed as the custom rewind and forward views and get no
    // listeners; the tappable seek buttons are bound separately further down.
    target.seekBackView = Utils.findRequiredViewAsType(source, R.id.seek_back, "field 'seekBackView'", VideoRewindView.class);
    target.seekFrwdView = Utils.findRequiredViewAsType(source, R.id.seek_frwd, "field 'seekFrwdView'", VideoForwardView.class);
    view = Utils.findRequiredView(source, R.id.by_line, "field 'byLineView' and method 'onByLineClicked'");
    target.byLineView = Utils.castView(view, R.id.by_line, "field 'byLineView'", TextView.class);
    bylineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onByLineClicked();
      }
    });
    target.playerShadow = Utils.findRequiredView(source, R.id.player_shadow, "field 'playerShadow'");
    view = Utils.findRequiredView(source, R.id.msg_icon, "field 'commentIcon' and method 'onComentCountClick'");
    target.commentIcon = Utils.castView(view, R.id.msg_icon, "field 'commentIcon'", ImageView.class);
    commentIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onComentCountClick();
      }
    });
    target.progressBarLayout = Utils.findRequiredViewAsType(source, R.id.progressbar_layout, "field 'progressBarLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.volume_bt, "field 'volumeBt' and method 'onVolumeClick'");
    target.volumeBt = Utils.castView(view, R.id.volume_bt, "field 'volumeBt'", ImageView.class);
    volumeView = view;
    // onVolumeClick receives the clicked view, as do onVideoShareClicked and moreIconClicked;
    // every other handler here takes no argument.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onVolumeClick(v);
      }
    });
    // The player view itself is clickable and forwards to onPlayerParentClicked. Because the
    // debounce flag is shared, a tap on it also briefly blocks the play, seek and volume buttons.
    view = Utils.findRequiredView(source, R.id.video_player_view, "field 'videoPlayer' and method 'onPlayerParentClicked'");
    target.videoPlayer = Utils.castView(view, R.id.video_player_view, "field 'videoPlayer'", VideoPlayer.class);
    videoPlayerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPlayerParentClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.play_pause_button, "field 'playPauseBt' and method 'onPlayPauseButtonClicked'");
    target.playPauseBt = Utils.castView(view, R.id.play_pause_button, "field 'playPauseBt'", ImageView.class);
    playPauseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPlayPauseButtonClicked();
      }
    });
    // seek_back_btn is stored in this binding's seekBackView, which is a different view from the
    // target's seekBackView (the rewind view at seek_back). The same holds for seekFrontView and
    // seek_front_btn. Keep them apart when editing unbind.
    view = Utils.findRequiredView(source, R.id.seek_back_btn, "field 'seeBackBtn' and method 'onBackwardclicked'");
    target.seeBackBtn = Utils.castView(view, R.id.seek_back_btn, "field 'seeBackBtn'", ImageView.class);
    seekBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackwardclicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.seek_front_btn, "field 'seeFrontBtn' and method 'onForwardClicked'");
    target.seeFrontBtn = Utils.castView(view, R.id.seek_front_btn, "field 'seeFrontBtn'", ImageView.class);
    seekFrontView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onForwardClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.share_icon, "field 'shareIcon' and method 'onVideoShareClicked'");
    target.shareIcon = Utils.castView(view, R.id.share_icon, "field 'shareIcon'", ImageView.class);
    shareIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onVideoShareClicked(v);
      }
    });
    target.videoTitle = Utils.findRequiredViewAsType(source, R.id.video_title, "field 'videoTitle'", TextView.class);
    target.questionIcon = Utils.findRequiredViewAsType(source, R.id.question_icon, "field 'questionIcon'", ImageView.class);
    // author_name, and the user icon and bio bound at the end, all call onAuthorNameClicked,
    // giving three views one action.
    view = Utils.findRequiredView(source, R.id.author_name, "field 'authorNameTv' and method 'onAuthorNameClicked'");
    target.authorNameTv = Utils.castView(view, R.id.author_name, "field 'authorNameTv'", TextView.class);
    authorNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAuthorNameClicked();
      }
    });
    target.verifiedBadge = Utils.findRequiredViewAsType(source, R.id.verified_badge, "field 'verifiedBadge'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.like_icon, "field 'likeIcon' and method 'onLikeClick'");
    target.likeIcon = Utils.castView(view, R.id.like_icon, "field 'likeIcon'", ImageView.class);
    likeIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLikeClick();
      }
    });
    target.stateText = Utils.findRequiredViewAsType(source, R.id.state_text, "field 'stateText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.state_text_conatiner, "field 'stateTextConatiner' and method 'onStateClick'");
    target.stateTextConatiner = Utils.castView(view, R.id.state_text_conatiner, "field 'stateTextConatiner'", LinearLayout.class);
    stateContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onStateClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.follow_user, "field 'followUserBt' and method 'followUser'");
    target.followUserBt = Utils.castView(view, R.id.follow_user, "field 'followUserBt'", TextView.class);
    followUserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.followUser();
      }
    });
    // leftClick and rightClick are stored as plain View with no cast. Any view type at these ids
    // is accepted; only their presence is required.
    view = Utils.findRequiredView(source, R.id.left_click, "field 'leftClick' and method 'onLeftClicked'");
    target.leftClick = view;
    leftClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLeftClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.right_click, "field 'rightClick' and method 'onRightClicked'");
    target.rightClick = view;
    rightClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRightClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.chat_icon, "field 'chatIcon' and method 'onChatViewClicked'");
    target.chatIcon = Utils.castView(view, R.id.chat_icon, "field 'chatIcon'", ImageView.class);
    chatIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onChatViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.save_icon, "field 'saveIcon' and method 'onSaveClicked'");
    target.saveIcon = Utils.castView(view, R.id.save_icon, "field 'saveIcon'", ImageView.class);
    saveIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSaveClicked();
      }
    });
    // cardImage, the two containers and every timer text except cancel_timer are bound only as
    // fields, so unbind just nulls them.
    target.cardImage = Utils.findRequiredViewAsType(source, R.id.card_image, "field 'cardImage'", CustomImageView.class);
    target.playerControllerContainer = Utils.findRequiredViewAsType(source, R.id.player_controller_container, "field 'playerControllerContainer'", LinearLayout.class);
    target.mainPlayerContainer = Utils.findRequiredViewAsType(source, R.id.main_player_container, "field 'mainPlayerContainer'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.reply_icon, "field 'replyIcon' and method 'replyViewClicked'");
    target.replyIcon = Utils.castView(view, R.id.reply_icon, "field 'replyIcon'", ImageView.class);
    replyIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.replyViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.more_icon, "field 'moreIcon' and method 'moreIconClicked'");
    target.moreIcon = Utils.castView(view, R.id.more_icon, "field 'moreIcon'", ImageView.class);
    moreIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.moreIconClicked(v);
      }
    });
    target.topBarView = Utils.findRequiredViewAsType(source, R.id.top_bar_container, "field 'topBarView'", TopBarView.class);
    // The view at R.id.parent must be a FrameLayout or a subclass of it, or the cast throws.
    // TextCardView_ViewBinding requires a ConstraintLayout at the same id, so the two cards cannot
    // share one layout.
    target.parentContainer = Utils.findRequiredViewAsType(source, R.id.parent, "field 'parentContainer'", FrameLayout.class);
    target.timerTextTv = Utils.findRequiredViewAsType(source, R.id.timer_text, "field 'timerTextTv'", TextView.class);
    // cancel_timer is the only timer view with a listener; it calls cancelTimerClicked.
    view = Utils.findRequiredView(source, R.id.cancel_timer, "field 'cancelTimerTv' and method 'cancelTimerClicked'");
    target.cancelTimerTv = Utils.castView(view, R.id.cancel_timer, "field 'cancelTimerTv'", TextView.class);
    cancelTimerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancelTimerClicked();
      }
    });
    target.timerHeaderTv = Utils.findRequiredViewAsType(source, R.id.timer_header, "field 'timerHeaderTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.verified_user_icon, "field 'userIcon' and method 'onAuthorNameClicked'");
    target.userIcon = Utils.castView(view, R.id.verified_user_icon, "field 'userIcon'", ImageView.class);
    userIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAuthorNameClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.bio, "field 'bioTv' and method 'onAuthorNameClicked'");
    target.bioTv = Utils.castView(view, R.id.bio, "field 'bioTv'", TextView.class);
    bioView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAuthorNameClicked();
      }
    });
  }

  /**
   * Releases the bindings. It may run once only; every call after the first throws
   * IllegalStateException.
   */
  @Override
  public void unbind() {
    VerticalCardView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // this.target is cleared before anything else, so a repeated call stops at the check above
    // instead of reaching views whose references are already null.
    this.target = null;

    // All 38 fields are nulled, dropping the target's references to the views; code in the target
    // that reads them after unbind gets null.
    target.likeCountTv = null;
    target.commentCountTv = null;
    target.seekBackView = null;
    target.seekFrwdView = null;
    target.byLineView = null;
    target.playerShadow = null;
    target.commentIcon = null;
    target.progressBarLayout = null;
    target.volumeBt = null;
    target.videoPlayer = null;
    target.playPauseBt = null;
    target.seeBackBtn = null;
    target.seeFrontBtn = null;
    target.shareIcon = null;
    target.videoTitle = null;
    target.questionIcon = null;
    target.authorNameTv = null;
    target.verifiedBadge = null;
    target.likeIcon = null;
    target.stateText = null;
    target.stateTextConatiner = null;
    target.followUserBt = null;
    target.leftClick = null;
    target.rightClick = null;
    target.chatIcon = null;
    target.saveIcon = null;
    target.cardImage = null;
    target.playerControllerContainer = null;
    target.mainPlayerContainer = null;
    target.replyIcon = null;
    target.moreIcon = null;
    target.topBarView = null;
    target.parentContainer = null;
    target.timerTextTv = null;
    target.cancelTimerTv = null;
    target.timerHeaderTv = null;
    target.userIcon = null;
    target.bioTv = null;

    // Listeners are detached through the saved views because the matching target fields are
    // already null. This also drops the reference to the target that each listener captured.
    commentCountView.setOnClickListener(null);
    commentCountView = null;
    bylineView.setOnClickListener(null);
    bylineView = null;
    commentIconView.setOnClickListener(null);
    commentIconView = null;
    volumeView.setOnClickListener(null);
    volumeView = null;
    videoPlayerView.setOnClickListener(null);
    videoPlayerView = null;
    playPauseView.setOnClickListener(null);
    playPauseView = null;
    seekBackView.setOnClickListener(null);
    seekBackView = null;
    seekFrontView.setOnClickListener(null);
    seekFrontView = null;
    shareIconView.setOnClickListener(null);
    shareIconView = null;
    authorNameView.setOnClickListener(null);
    authorNameView = null;
    likeIconView.setOnClickListener(null);
    likeIconView = null;
    stateContainerView.setOnClickListener(null);
    stateContainerView = null;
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
    userIconView.setOnClickListener(null);
    userIconView = null;
    // bioView is the last of the 22. A clickable view added to the constructor needs a saved field
    // and a matching pair of lines here, or its listener and the captured target outlive unbind.
    bioView.setOnClickListener(null);
    bioView = null;
  }
}
