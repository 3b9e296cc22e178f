/*
 * Binds a FullVideoCardView to the views under a root view with ButterKnife, and wires their
 * clicks to the card's handler methods. The constructor looks up each view by its resource id,
 * stores it in a field of the target, and for clickable views installs a debouncing listener that
 * calls a method on the target. It also keeps its own reference to every clickable view, so that
 * unbind can later detach those listeners. The constructor must finish before unbind is called,
 * and unbind may run only once; after that the target's view fields are null.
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
import com.daltavex.video_public.ui.customviews.TopBarView;
import com.daltavex.video_public.ui.customviews.VideoForwardView;
import com.daltavex.video_public.ui.customviews.VideoRewindView;
import com.daltavex.video_public.ui.videoplayer.VideoPlayer;

/**
 * Implements Unbinder so the owner can release every binding through one unbind call.
 */
public class FullVideoCardView_ViewBinding implements Unbinder {
  /**
   * Holds the bound card from construction until unbind. A null value means the bindings are
   * already cleared, and unbind checks it for that.
   */
  private FullVideoCardView target;

  /**
   * These fields keep only the views that got a click listener, so unbind can remove each
   * listener. Views that are only assigned to the target, such as the like count or video title,
   * are not kept here.
   */
  private View byLineView;

  private View commentIconView;

  private View volumeButtonView;

  private View playPauseButtonView;

  private View stateTextContainerView;

  private View leftClickView;

  private View rightClickView;

  private View saveIconView;

  private View replyIconView;

  private View moreIconView;

  private View cancelTimerView;

  private View userIconView;

  private View bioView;

  private View videoPlayerView;

  private View shareIconView;

  private View likeIconView;

  private View followUserView;

  private View chatIconView;

  private View commentCountView;

  private View authorNameView;

  /**
   * Searches source for every id. A missing id or a view of the wrong class throws rather than
   * returning null, so the layout must contain all of these ids with matching view types. The
   * quoted description names the field and handler and only goes into that error message.
   */
  public FullVideoCardView_ViewBinding(final FullVideoCardView target, View source) {
    // Stored first so that unbind can reach the same target later.
    this.target = target;

    // findRequiredViewAsType does the lookup and the cast in one step; it is used for views that
    // need no listener.
    target.likeCountTv = Utils.findRequiredViewAsType(source, R.id.like_count, "field 'likeCountTv'", TextView.class);
    // Looked up as a plain View first because the raw reference is needed both for the listener
    // and for this class's own field. castView then does the typed assignment.
    View commentCount = Utils.findRequiredView(source, R.id.comment_count, "field 'commentCountTv' and method 'onComentCountClick'");
    target.commentCountTv = Utils.castView(commentCount, R.id.comment_count, "field 'commentCountTv'", TextView.class);
    commentCountView = commentCount;
    // The debouncing listener routes clicks through doClick and drops a click that comes right
    // after another, which stops a fast double tap from firing the handler twice.
    commentCount.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The comment count text and the message icon both call onComentCountClick, so either tap
        // does the same thing.
        target.onComentCountClick();
      }
    });
    // The rewind and forward views only get assigned here, with no listener, so unbind just nulls
    // them.
    target.seekBackView = Utils.findRequiredViewAsType(source, R.id.seek_back, "field 'seekBackView'", VideoRewindView.class);
    target.seekFrwdView = Utils.findRequiredViewAsType(source, R.id.seek_frwd, "field 'seekFrwdView'", VideoForwardView.class);
    View byLine = Utils.findRequiredView(source, R.id.by_line, "field 'byLineView' and method 'onByLineClicked'");
    target.byLineView = Utils.castView(byLine, R.id.by_line, "field 'byLineView'", TextView.class);
    byLineView = byLine;
    byLine.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onByLineClicked();
      }
    });
    // The shadow is kept as a plain View, so no class check is done on it.
    target.playerShadow = Utils.findRequiredView(source, R.id.player_shadow, "field 'playerShadow'");
    View msgIcon = Utils.findRequiredView(source, R.id.msg_icon, "field 'commentIcon' and method 'onComentCountClick'");
    target.commentIcon = Utils.castView(msgIcon, R.id.msg_icon, "field 'commentIcon'", ImageView.class);
    commentIconView = msgIcon;
    msgIcon.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onComentCountClick();
      }
    });
    target.progressBarLayout = Utils.findRequiredViewAsType(source, R.id.progressbar_layout, "field 'progressBarLayout'", LinearLayout.class);
    View volumeBt = Utils.findRequiredView(source, R.id.volume_bt, "field 'volumeBt' and method 'onVolumeClick'");
    target.volumeBt = Utils.castView(volumeBt, R.id.volume_bt, "field 'volumeBt'", ImageView.class);
    volumeButtonView = volumeBt;
    volumeBt.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Passes the clicked view to the handler. Only onVolumeClick, onVideoShareClicked and
        // moreIconClicked receive it; every other handler here takes no arguments.
        target.onVolumeClick(v);
      }
    });
    // The whole player view is clickable and calls onPlayerParentClicked. The cast requires the
    // layout element to be a VideoPlayer.
    View videoPlayer = Utils.findRequiredView(source, R.id.video_player_view, "field 'videoPlayer' and method 'onPlayerParentClicked'");
    target.videoPlayer = Utils.castView(videoPlayer, R.id.video_player_view, "field 'videoPlayer'", VideoPlayer.class);
    videoPlayerView = videoPlayer;
    videoPlayer.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPlayerParentClicked();
      }
    });
    View playPauseBt = Utils.findRequiredView(source, R.id.play_pause_button, "field 'playPauseBt' and method 'onPlayPauseButtonClicked'");
    target.playPauseBt = Utils.castView(playPauseBt, R.id.play_pause_button, "field 'playPauseBt'", ImageView.class);
    playPauseButtonView = playPauseBt;
    playPauseBt.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPlayPauseButtonClicked();
      }
    });
    View shareIcon = Utils.findRequiredView(source, R.id.share_icon, "field 'shareIcon' and method 'onVideoShareClicked'");
    target.shareIcon = Utils.castView(shareIcon, R.id.share_icon, "field 'shareIcon'", ImageView.class);
    shareIconView = shareIcon;
    shareIcon.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onVideoShareClicked(v);
      }
    });
    target.videoTitle = Utils.findRequiredViewAsType(source, R.id.video_title, "field 'videoTitle'", TextView.class);
    target.questionIcon = Utils.findRequiredViewAsType(source, R.id.question_icon, "field 'questionIcon'", ImageView.class);
    View authorName = Utils.findRequiredView(source, R.id.author_name, "field 'authorNameTv' and method 'onAuthorNameClicked'");
    target.authorNameTv = Utils.castView(authorName, R.id.author_name, "field 'authorNameTv'", TextView.class);
    authorNameView = authorName;
    authorName.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The author name, the verified user icon and the bio all call onAuthorNameClicked, so
        // these three views share one handler.
        target.onAuthorNameClicked();
      }
    });
    target.verifiedBadge = Utils.findRequiredViewAsType(source, R.id.verified_badge, "field 'verifiedBadge'", ImageView.class);
    View likeIcon = Utils.findRequiredView(source, R.id.like_icon, "field 'likeIcon' and method 'onLikeClick'");
    target.likeIcon = Utils.castView(likeIcon, R.id.like_icon, "field 'likeIcon'", ImageView.class);
    likeIconView = likeIcon;
    likeIcon.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLikeClick();
      }
    });
    target.stateText = Utils.findRequiredViewAsType(source, R.id.state_text, "field 'stateText'", TextView.class);
    // The id and field name are spelled "conatiner" and must stay that way. The lookup uses the
    // layout id and the assignment uses the target field, so renaming one without the other breaks
    // binding.
    View stateTextConatiner = Utils.findRequiredView(source, R.id.state_text_conatiner, "field 'stateTextConatiner' and method 'onStateClick'");
    target.stateTextConatiner = Utils.castView(stateTextConatiner, R.id.state_text_conatiner, "field 'stateTextConatiner'", LinearLayout.class);
    stateTextContainerView = stateTextConatiner;
    stateTextConatiner.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onStateClick();
      }
    });
    View followUserBt = Utils.findRequiredView(source, R.id.follow_user, "field 'followUserBt' and method 'followUser'");
    target.followUserBt = Utils.castView(followUserBt, R.id.follow_user, "field 'followUserBt'", TextView.class);
    followUserView = followUserBt;
    followUserBt.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.followUser();
      }
    });
    View leftClick = Utils.findRequiredView(source, R.id.left_click, "field 'leftClick' and method 'onLeftClicked'");
    // Left and right tap areas are assigned as plain View with no cast, so any view class in the
    // layout is accepted.
    target.leftClick = leftClick;
    leftClickView = leftClick;
    leftClick.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLeftClicked();
      }
    });
    // Mirrors the left tap area, calling onRightClicked instead.
    View rightClick = Utils.findRequiredView(source, R.id.right_click, "field 'rightClick' and method 'onRightClicked'");
    target.rightClick = rightClick;
    rightClickView = rightClick;
    rightClick.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRightClicked();
      }
    });
    View chatIcon = Utils.findRequiredView(source, R.id.chat_icon, "field 'chatIcon' and method 'onChatViewClicked'");
    target.chatIcon = Utils.castView(chatIcon, R.id.chat_icon, "field 'chatIcon'", ImageView.class);
    chatIconView = chatIcon;
    chatIcon.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onChatViewClicked();
      }
    });
    View saveIcon = Utils.findRequiredView(source, R.id.save_icon, "field 'saveIcon' and method 'onSaveClicked'");
    target.saveIcon = Utils.castView(saveIcon, R.id.save_icon, "field 'saveIcon'", ImageView.class);
    saveIconView = saveIcon;
    saveIcon.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSaveClicked();
      }
    });
    View replyIcon = Utils.findRequiredView(source, R.id.reply_icon, "field 'replyIcon' and method 'replyViewClicked'");
    target.replyIcon = Utils.castView(replyIcon, R.id.reply_icon, "field 'replyIcon'", ImageView.class);
    replyIconView = replyIcon;
    replyIcon.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.replyViewClicked();
      }
    });
    View moreIcon = Utils.findRequiredView(source, R.id.more_icon, "field 'moreIcon' and method 'moreIconClicked'");
    target.moreIcon = Utils.castView(moreIcon, R.id.more_icon, "field 'moreIcon'", ImageView.class);
    moreIconView = moreIcon;
    moreIcon.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.moreIconClicked(v);
      }
    });
    target.topBarView = Utils.findRequiredViewAsType(source, R.id.top_bar_container, "field 'topBarView'", TopBarView.class);
    target.parentContainer = Utils.findRequiredViewAsType(source, R.id.parent, "field 'parentContainer'", FrameLayout.class);
    target.timerTextTv = Utils.findRequiredViewAsType(source, R.id.timer_text, "field 'timerTextTv'", TextView.class);
    // The cancel control for the timer is cast to TextView and calls cancelTimerClicked. The timer
    // text and header views around it get no listener.
    View cancelTimer = Utils.findRequiredView(source, R.id.cancel_timer, "field 'cancelTimerTv' and method 'cancelTimerClicked'");
    target.cancelTimerTv = Utils.castView(cancelTimer, R.id.cancel_timer, "field 'cancelTimerTv'", TextView.class);
    cancelTimerView = cancelTimer;
    cancelTimer.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancelTimerClicked();
      }
    });
    target.timerHeaderTv = Utils.findRequiredViewAsType(source, R.id.timer_header, "field 'timerHeaderTv'", TextView.class);
    // The layout id here is verified_user_icon, while the field is userIcon. It shares the author
    // handler.
    View userIcon = Utils.findRequiredView(source, R.id.verified_user_icon, "field 'userIcon' and method 'onAuthorNameClicked'");
    target.userIcon = Utils.castView(userIcon, R.id.verified_user_icon, "field 'userIcon'", ImageView.class);
    userIconView = userIcon;
    userIcon.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAuthorNameClicked();
      }
    });
    View bio = Utils.findRequiredView(source, R.id.bio, "field 'bioTv' and method 'onAuthorNameClicked'");
    target.bioTv = Utils.castView(bio, R.id.bio, "field 'bioTv'", TextView.class);
    bioView = bio;
    bio.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAuthorNameClicked();
      }
    });
  }

  /**
   * Releases the references made by the constructor, first on the target and then on the stored
   * clickable views.
   */
  @Override
  public void unbind() {
    // Read into a local because the field is cleared two lines later, while the field assignments
    // below still need the object.
    FullVideoCardView target = this.target;
    // A second call finds target null and throws, so each binding can be cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field assignments so that the binding is already marked as released when
    // they run.
    this.target = null;

    // Nulling every target field drops the card's references to its views. Code in
    // FullVideoCardView that runs after unbind will see null here.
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
    target.replyIcon = null;
    target.moreIcon = null;
    target.topBarView = null;
    target.parentContainer = null;
    target.timerTextTv = null;
    target.cancelTimerTv = null;
    target.timerHeaderTv = null;
    target.userIcon = null;
    target.bioTv = null;

    // Each anonymous listener captures target, so removing it from the view releases that
    // reference. The non-null dereference relies on the constructor having finished, because
    // findRequiredView throws rather than leaving these fields null.
    commentCountView.setOnClickListener(null);
    // Nulling the stored view after detaching its listener leaves this binding holding no views
    // once unbind returns.
    commentCountView = null;
    byLineView.setOnClickListener(null);
    byLineView = null;
    commentIconView.setOnClickListener(null);
    commentIconView = null;
    volumeButtonView.setOnClickListener(null);
    volumeButtonView = null;
    videoPlayerView.setOnClickListener(null);
    videoPlayerView = null;
    playPauseButtonView.setOnClickListener(null);
    playPauseButtonView = null;
    shareIconView.setOnClickListener(null);
    shareIconView = null;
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
    userIconView.setOnClickListener(null);
    userIconView = null;
    // The bio is the last of the three views sharing the author handler. After this line no
    // listener installed by the constructor remains.
    bioView.setOnClickListener(null);
    bioView = null;
  }
}
