/*
 * Fills a YoutubeVideoCardView's view fields from views found by id inside a given source view,
 * and attaches thirteen click listeners that forward taps to the card's handler methods. The
 * constructor does all lookups and wiring in one pass. `unbind` undoes it: it clears the card's
 * fields, detaches each listener and drops its own references. The card reference it holds marks
 * the binding as live, and `unbind` works once only. The `view*` fields exist so `unbind` can
 * reach the clickable views after binding.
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

/**
 * Implements ButterKnife's Unbinder, so callers keep this object to release the card's views
 * later.
 */
public class YoutubeVideoCardView_ViewBinding implements Unbinder {
  /**
   * The card whose fields are set; non-null from construction until `unbind`, and its null value
   * is how a second `unbind` is detected.
   */
  private YoutubeVideoCardView target;

  /**
   * Raw reference to the msg_icon view, kept only so `unbind` can remove its listener; each
   * `view*` field below plays the same role for its own id.
   */
  private View viewMsgIcon;

  private View viewShareIcon;

  private View viewSubDetailView;

  private View viewAuthorName;

  private View viewLikeIcon;

  private View viewStateTextConatiner;

  private View viewFollowUser;

  private View viewChatIcon;

  private View viewSummaryView;

  private View viewCancelTimer;

  private View viewVerifiedUserIcon;

  private View viewBio;

  private View viewMoreIcon;

  /**
   * Each required lookup fails with an exception if its id is absent from `source` or the view has
   * another class, so the layout must contain every id used here. The first failure stops binding
   * and leaves earlier fields already set.
   */
  public YoutubeVideoCardView_ViewBinding(final YoutubeVideoCardView target, View source) {
    this.target = target;

    // Reused scratch holder for each clickable view between lookup, cast, storing and listener
    // setup.
    View view;
    // The quoted text names the target field and only feeds the error message when the lookup or
    // type check fails.
    target.likeCountTv = Utils.findRequiredViewAsType(source, R.id.like_count, "field 'likeCountTv'", TextView.class);
    target.commentCountTv = Utils.findRequiredViewAsType(source, R.id.comment_count, "field 'commentCountTv'", TextView.class);
    target.followGroup = Utils.findRequiredViewAsType(source, R.id.follow_group, "field 'followGroup'", Group.class);
    target.verifiedIconViewGroup = Utils.findRequiredViewAsType(source, R.id.verified_user_icon_view_group, "field 'verifiedIconViewGroup'", Group.class);
    // Plain View with no cast, so any view class is accepted for this id.
    target.playerShadow = Utils.findRequiredView(source, R.id.player_shadow, "field 'playerShadow'");
    // For clickable ids the message also names the handler method, so a missing view reports both
    // the field and the click binding it breaks.
    view = Utils.findRequiredView(source, R.id.msg_icon, "field 'commentIcon' and method 'onComentCountClick'");
    // castView checks the already-found view against ImageView; a mismatch throws instead of
    // causing a later ClassCastException.
    target.commentIcon = Utils.castView(view, R.id.msg_icon, "field 'commentIcon'", ImageView.class);
    // Stored before the listener is attached so `unbind` can detach it even though the card only
    // keeps the cast field.
    viewMsgIcon = view;
    // ButterKnife's debouncing listener drops a second click that arrives before its re-enable
    // runs on the main thread, so a double tap triggers the handler once. The anonymous class
    // captures `target`, which is why `unbind` later removes it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onComentCountClick();
      }
    });
    target.topGroup = Utils.findRequiredViewAsType(source, R.id.top_group, "field 'topGroup'", Group.class);
    target.progressBarLayout = Utils.findRequiredViewAsType(source, R.id.progressbar_layout, "field 'progressBarLayout'", LinearLayout.class);
    target.videoPlayerWrapper = Utils.findRequiredViewAsType(source, R.id.video_player_view_wrapper, "field 'videoPlayerWrapper'", FrameLayout.class);
    target.videoThumbnail = Utils.findRequiredViewAsType(source, R.id.video_thumbnail, "field 'videoThumbnail'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.share_icon, "field 'shareIcon' and method 'onVideoShareClicked'");
    target.shareIcon = Utils.castView(view, R.id.share_icon, "field 'shareIcon'", ImageView.class);
    viewShareIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // Unlike most handlers here, this one receives the tapped view, so the card can use it,
        // for example as an anchor.
        target.onVideoShareClicked(clickedView);
      }
    });
    target.videoTitle = Utils.findRequiredViewAsType(source, R.id.video_title, "field 'videoTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.sub_detail_view, "field 'subDetailView' and method 'onByLineClicked'");
    target.subDetailView = Utils.castView(view, R.id.sub_detail_view, "field 'subDetailView'", TextView.class);
    viewSubDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onByLineClicked();
      }
    });
    target.questionIcon = Utils.findRequiredViewAsType(source, R.id.question_icon, "field 'questionIcon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.author_name, "field 'authorNameTv' and method 'onAuthorNameClicked'");
    target.authorNameTv = Utils.castView(view, R.id.author_name, "field 'authorNameTv'", TextView.class);
    viewAuthorName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onAuthorNameClicked();
      }
    });
    target.verifiedBadge = Utils.findRequiredViewAsType(source, R.id.verified_badge, "field 'verifiedBadge'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.like_icon, "field 'likeIcon' and method 'onLikeClick'");
    target.likeIcon = Utils.castView(view, R.id.like_icon, "field 'likeIcon'", ImageView.class);
    viewLikeIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onLikeClick();
      }
    });
    target.stateText = Utils.findRequiredViewAsType(source, R.id.state_text, "field 'stateText'", TextView.class);
    // Only the container is clickable; `stateText` inside it is bound as a plain field, so taps on
    // the text reach `onStateClick` only through the container's touch handling.
    view = Utils.findRequiredView(source, R.id.state_text_conatiner, "field 'stateTextConatiner' and method 'onStateClick'");
    target.stateTextConatiner = Utils.castView(view, R.id.state_text_conatiner, "field 'stateTextConatiner'", LinearLayout.class);
    viewStateTextConatiner = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onStateClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.follow_user, "field 'followUserBt' and method 'followUser'");
    target.followUserBt = Utils.castView(view, R.id.follow_user, "field 'followUserBt'", TextView.class);
    viewFollowUser = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.followUser();
      }
    });
    view = Utils.findRequiredView(source, R.id.chat_icon, "field 'chatIcon' and method 'onChatViewClicked'");
    target.chatIcon = Utils.castView(view, R.id.chat_icon, "field 'chatIcon'", ImageView.class);
    viewChatIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onChatViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.summary_view, "field 'summaryView' and method 'onSummaryClick'");
    target.summaryView = Utils.castView(view, R.id.summary_view, "field 'summaryView'", TextView.class);
    viewSummaryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onSummaryClick();
      }
    });
    // Bound without a listener, unlike `summaryView`, so taps on it trigger nothing through this
    // binding.
    target.tempSummaryView = Utils.findRequiredViewAsType(source, R.id.temp_summary_view, "field 'tempSummaryView'", TextView.class);
    target.actionIconBg = Utils.findRequiredView(source, R.id.action_icon_bg, "field 'actionIconBg'");
    view = Utils.findRequiredView(source, R.id.more_icon, "field 'moreIcon' and method 'moreIconClicked'");
    target.moreIcon = Utils.castView(view, R.id.more_icon, "field 'moreIcon'", ImageView.class);
    viewMoreIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // Like share, this handler gets the tapped view passed through.
        target.moreIconClicked(clickedView);
      }
    });
    target.bottomBarView = Utils.findRequiredViewAsType(source, R.id.bottom_bar_container, "field 'bottomBarView'", BottomBarView.class);
    target.topBarView = Utils.findRequiredViewAsType(source, R.id.top_bar_container, "field 'topBarView'", TopBarView.class);
    target.topSpace = Utils.findRequiredView(source, R.id.top_space, "field 'topSpace'");
    target.parentContainer = Utils.findRequiredViewAsType(source, R.id.parent, "field 'parentContainer'", ConstraintLayout.class);
    target.bottomSpace = Utils.findRequiredView(source, R.id.bottom_space, "field 'bottomSpace'");
    target.topSeparator = Utils.findRequiredView(source, R.id.top_separator, "field 'topSeparator'");
    target.timerTextTv = Utils.findRequiredViewAsType(source, R.id.timer_text, "field 'timerTextTv'", TextView.class);
    // The listener field for this id is `viewCancelTimer`, which `unbind` detaches after
    // `viewMoreIcon`; the order of detaching does not matter because each view is handled on its
    // own.
    view = Utils.findRequiredView(source, R.id.cancel_timer, "field 'cancelTimerTv' and method 'cancelTimerClicked'");
    target.cancelTimerTv = Utils.castView(view, R.id.cancel_timer, "field 'cancelTimerTv'", TextView.class);
    viewCancelTimer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.cancelTimerClicked();
      }
    });
    target.timerHeaderTv = Utils.findRequiredViewAsType(source, R.id.timer_header, "field 'timerHeaderTv'", TextView.class);
    target.groupIndicator = Utils.findRequiredViewAsType(source, R.id.group_indicator, "field 'groupIndicator'", ImageView.class);
    // Second of three ids routed to `onAuthorNameClicked`: author_name, verified_user_icon and bio
    // all run the same handler, so tapping the name, the icon or the bio has one effect.
    view = Utils.findRequiredView(source, R.id.verified_user_icon, "field 'userIcon' and method 'onAuthorNameClicked'");
    target.userIcon = Utils.castView(view, R.id.verified_user_icon, "field 'userIcon'", ImageView.class);
    viewVerifiedUserIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onAuthorNameClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.bio, "field 'bioTv' and method 'onAuthorNameClicked'");
    target.bioTv = Utils.castView(view, R.id.bio, "field 'bioTv'", TextView.class);
    viewBio = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onAuthorNameClicked();
      }
    });
    // Last lookup; after this line every field that `unbind` clears has been set.
    target.cta = Utils.findRequiredViewAsType(source, R.id.cta, "field 'cta'", TextView.class);
  }

  @Override
  public void unbind() {
    // Copied to a local so the fields can still be cleared after `this.target` is nulled below.
    YoutubeVideoCardView target = this.target;
    // A second call finds `target` already null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the field clearing, so the binding counts as cleared even if a later step
    // throws.
    this.target = null;

    // Clearing the card's fields lets the views be collected once the card drops the layout; code
    // that reads these fields after `unbind` sees null.
    target.likeCountTv = null;
    target.commentCountTv = null;
    target.followGroup = null;
    target.verifiedIconViewGroup = null;
    target.playerShadow = null;
    target.commentIcon = null;
    target.topGroup = null;
    target.progressBarLayout = null;
    target.videoPlayerWrapper = null;
    target.videoThumbnail = null;
    target.shareIcon = null;
    target.videoTitle = null;
    target.subDetailView = null;
    target.questionIcon = null;
    target.authorNameTv = null;
    target.verifiedBadge = null;
    target.likeIcon = null;
    target.stateText = null;
    target.stateTextConatiner = null;
    target.followUserBt = null;
    target.chatIcon = null;
    target.summaryView = null;
    target.tempSummaryView = null;
    target.actionIconBg = null;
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

    // Detaching the listener removes the view's reference to the anonymous listener and the card
    // it captured. The field is then nulled so this binding keeps no view alive either; the same
    // pair repeats for each clickable id.
    viewMsgIcon.setOnClickListener(null);
    viewMsgIcon = null;
    viewShareIcon.setOnClickListener(null);
    viewShareIcon = null;
    viewSubDetailView.setOnClickListener(null);
    viewSubDetailView = null;
    viewAuthorName.setOnClickListener(null);
    viewAuthorName = null;
    viewLikeIcon.setOnClickListener(null);
    viewLikeIcon = null;
    viewStateTextConatiner.setOnClickListener(null);
    viewStateTextConatiner = null;
    viewFollowUser.setOnClickListener(null);
    viewFollowUser = null;
    viewChatIcon.setOnClickListener(null);
    viewChatIcon = null;
    viewSummaryView.setOnClickListener(null);
    viewSummaryView = null;
    viewMoreIcon.setOnClickListener(null);
    viewMoreIcon = null;
    viewCancelTimer.setOnClickListener(null);
    viewCancelTimer = null;
    viewVerifiedUserIcon.setOnClickListener(null);
    viewVerifiedUserIcon = null;
    viewBio.setOnClickListener(null);
    // After this line the binding holds no views or card, and any further use goes through the
    // exception above.
    viewBio = null;
  }
}
