/*
 * Connects a LiveCardView to the child views of its inflated layout and sends taps to the card's
 * handlers. The constructor finds 46 views by resource id, stores each one in a field of the
 * target, and puts a debouncing click listener on 17 of them. For each tappable view it also keeps
 * its own reference. unbind() first nulls every target field, then uses those kept references to
 * remove the listeners. It works only once: a second call throws.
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

public class LiveCardView_ViewBinding implements Unbinder {
  /**
   * The live card being bound; a null value marks this binding as already unbound.
   */
  private LiveCardView target;

  /**
   * This and the following private View fields keep the 17 views that have listeners, so unbind()
   * can clear their listeners after the target's fields are gone.
   */
  private View commentIconView;

  private View volumeView;

  private View shareIconView;

  /**
   * Holds the same view as target.subDetailView, but it is the binding's own field.
   */
  private View subDetailView;

  private View authorNameView;

  private View likeIconView;

  private View stateContainerView;

  private View followUserView;

  private View leftClickView;

  private View rightClickView;

  private View chatIconView;

  private View repostIconView;

  private View replyIconView;

  private View moreIconView;

  private View cancelTimerView;

  private View userIconView;

  private View bioView;

  /**
   * Every view is required: a missing id or a wrong view class makes ButterKnife's Utils throw
   * IllegalStateException naming the field and method. Fields set before the failure stay set on
   * the target.
   */
  public LiveCardView_ViewBinding(final LiveCardView target, View source) {
    this.target = target;

    View view;
    // View lookups and listener wiring follow the order of the statements below; only a lookup
    // that fails stops the views after it from being bound.
    target.likeCountTv = Utils.findRequiredViewAsType(source, R.id.like_count, "field 'likeCountTv'", TextView.class);
    target.commentCountTv = Utils.findRequiredViewAsType(source, R.id.comment_count, "field 'commentCountTv'", TextView.class);
    target.followGroup = Utils.findRequiredViewAsType(source, R.id.follow_group, "field 'followGroup'", Group.class);
    target.verifiedIconViewGroup = Utils.findRequiredViewAsType(source, R.id.verified_user_icon_view_group, "field 'verifiedIconViewGroup'", Group.class);
    target.seekBackView = Utils.findRequiredViewAsType(source, R.id.seek_back, "field 'seekBackView'", VideoRewindView.class);
    target.seekFrwdView = Utils.findRequiredViewAsType(source, R.id.seek_frwd, "field 'seekFrwdView'", VideoForwardView.class);
    // Stored as a plain View with no cast, so any view type under this id fits.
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
    target.topGroup = Utils.findRequiredViewAsType(source, R.id.top_group, "field 'topGroup'", Group.class);
    target.progressBarLayout = Utils.findRequiredViewAsType(source, R.id.progressbar_layout, "field 'progressBarLayout'", LinearLayout.class);
    // A listener view is found once as a View, then cast for the target field and also kept for
    // unbind().
    view = Utils.findRequiredView(source, R.id.volume_bt, "field 'volumeBt' and method 'onVolumeClick'");
    target.volumeBt = Utils.castView(view, R.id.volume_bt, "field 'volumeBt'", ImageView.class);
    volumeView = view;
    // DebouncingOnClickListener ignores a tap that arrives before the previous tap has finished,
    // so fast repeated taps call the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The volume handler, like share and more, receives the tapped view itself.
        target.onVolumeClick(v);
      }
    });
    // The player view must have exactly the VideoPlayer3 class, or castView inside
    // findRequiredViewAsType throws.
    target.videoPlayer = Utils.findRequiredViewAsType(source, R.id.video_player_view, "field 'videoPlayer'", VideoPlayer3.class);
    target.playPauseBt = Utils.findRequiredViewAsType(source, R.id.play_pause_button, "field 'playPauseBt'", ImageView.class);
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
    view = Utils.findRequiredView(source, R.id.sub_detail_view, "field 'subDetailView' and method 'onByLineClicked'");
    target.subDetailView = Utils.castView(view, R.id.sub_detail_view, "field 'subDetailView'", TextView.class);
    subDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onByLineClicked();
      }
    });
    target.questionIcon = Utils.findRequiredViewAsType(source, R.id.question_icon, "field 'questionIcon'", ImageView.class);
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
    target.autoPlayTimerBgShadow = Utils.findRequiredView(source, R.id.auto_play_timer_bg_shadow, "field 'autoPlayTimerBgShadow'");
    view = Utils.findRequiredView(source, R.id.follow_user, "field 'followUserBt' and method 'followUser'");
    target.followUserBt = Utils.castView(view, R.id.follow_user, "field 'followUserBt'", TextView.class);
    followUserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.followUser();
      }
    });
    // leftClick and rightClick are kept as plain Views with no cast; each one sends taps to its
    // own handler, onLeftClicked or onRightClicked.
    view = Utils.findRequiredView(source, R.id.left_click, "field 'leftClick' and method 'onLeftClicked'");
    target.leftClick = view;
    leftClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLeftClicked();
      }
    });
    // Binds the right-hand counterpart to leftClick above.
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
    // The repost icon maps to onRepostClicked, a handler ImageCardView's binding does not wire.
    view = Utils.findRequiredView(source, R.id.repost_icon, "field 'repostIcon' and method 'onRepostClicked'");
    target.repostIcon = Utils.castView(view, R.id.repost_icon, "field 'repostIcon'", ImageView.class);
    repostIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRepostClicked();
      }
    });
    target.liveContainer = Utils.findRequiredViewAsType(source, R.id.live_container, "field 'liveContainer'", LinearLayout.class);
    target.liveCountContainer = Utils.findRequiredViewAsType(source, R.id.live_count_container, "field 'liveCountContainer'", FrameLayout.class);
    target.liveCountText = Utils.findRequiredViewAsType(source, R.id.live_count, "field 'liveCountText'", TextView.class);
    // Handler name is replyViewClicked, without an on prefix; a renamed method must match this
    // call.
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
    target.bottomBarView = Utils.findRequiredViewAsType(source, R.id.bottom_bar_container, "field 'bottomBarView'", BottomBarView.class);
    target.topBarView = Utils.findRequiredViewAsType(source, R.id.top_bar_container, "field 'topBarView'", TopBarView.class);
    target.topSpace = Utils.findRequiredView(source, R.id.top_space, "field 'topSpace'");
    target.parentContainer = Utils.findRequiredViewAsType(source, R.id.parent, "field 'parentContainer'", ConstraintLayout.class);
    target.bottomSpace = Utils.findRequiredView(source, R.id.bottom_space, "field 'bottomSpace'");
    target.topSeparator = Utils.findRequiredView(source, R.id.top_separator, "field 'topSeparator'");
    target.timerTextTv = Utils.findRequiredViewAsType(source, R.id.timer_text, "field 'timerTextTv'", TextView.class);
    // cancelTimerClicked is the only tap handler among the timer views; timer text and header are
    // display-only.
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
    target.groupIndicator = Utils.findRequiredViewAsType(source, R.id.group_indicator, "field 'groupIndicator'", ImageView.class);
    // The user icon, the author name and the bio all go to onAuthorNameClicked, so that method
    // must handle taps from any of the three.
    view = Utils.findRequiredView(source, R.id.verified_user_icon, "field 'userIcon' and method 'onAuthorNameClicked'");
    target.userIcon = Utils.castView(view, R.id.verified_user_icon, "field 'userIcon'", ImageView.class);
    userIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAuthorNameClicked();
      }
    });
    // Third view that calls onAuthorNameClicked.
    view = Utils.findRequiredView(source, R.id.bio, "field 'bioTv' and method 'onAuthorNameClicked'");
    target.bioTv = Utils.castView(view, R.id.bio, "field 'bioTv'", TextView.class);
    bioView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAuthorNameClicked();
      }
    });
    // cta is looked up last and gets no listener.
    target.cta = Utils.findRequiredViewAsType(source, R.id.cta, "field 'cta'", TextView.class);
  }

  @Override
  public void unbind() {
    LiveCardView target = this.target;
    // Raised on a repeated unbind(), because the first call has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else so that a repeated call is caught by the check above even if a
    // later step fails.
    this.target = null;

    // Nulls all 46 target fields, including videoPlayer, so the card no longer keeps these views
    // reachable through its fields.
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
    target.liveContainer = null;
    target.liveCountContainer = null;
    target.liveCountText = null;
    target.replyIcon = null;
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

    // Detaching uses the 17 kept references, because the target fields above are already null;
    // without this step each view's listener would keep holding the card.
    commentIconView.setOnClickListener(null);
    commentIconView = null;
    volumeView.setOnClickListener(null);
    volumeView = null;
    shareIconView.setOnClickListener(null);
    shareIconView = null;
    subDetailView.setOnClickListener(null);
    subDetailView = null;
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
    repostIconView.setOnClickListener(null);
    repostIconView = null;
    replyIconView.setOnClickListener(null);
    replyIconView = null;
    moreIconView.setOnClickListener(null);
    moreIconView = null;
    cancelTimerView.setOnClickListener(null);
    cancelTimerView = null;
    userIconView.setOnClickListener(null);
    userIconView = null;
    // bioView is the last of the kept references to be cleared, leaving the binding holding no
    // views.
    bioView.setOnClickListener(null);
    bioView = null;
  }
}
