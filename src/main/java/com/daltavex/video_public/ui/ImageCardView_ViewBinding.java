/*
 * Connects an ImageCardView to the child views of an inflated layout and routes their taps to its
 * handler methods. The constructor finds each view by resource id and stores it in a field of the
 * target. For each tappable view it also attaches a debouncing click listener that calls the
 * matching method on the target, and it keeps its own reference to that view. unbind() reverses
 * this in one pass: it clears the target's fields, then detaches each listener through those kept
 * references. The instance can be unbound only once.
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
import com.daltavex.video_public.ui.customviews.CustomImageView;
import com.daltavex.video_public.ui.customviews.TopBarView;

public class ImageCardView_ViewBinding implements Unbinder {
  /**
   * The card being bound; set by the constructor and nulled by unbind(), which uses null to detect
   * that unbinding already happened.
   */
  private ImageCardView target;

  /**
   * This and the other private View fields hold only the 12 views that received a click listener,
   * because unbind() needs to reach them after the target's own fields have been nulled.
   */
  private View commentIconView;

  private View shareIconView;

  /**
   * Binding-side reference to the view also stored in target.subDetailView; the two are separate
   * fields that share a name.
   */
  private View subDetailView;

  private View authorNameView;

  private View likeIconView;

  private View stateContainerView;

  private View followUserView;

  private View chatIconView;

  private View summaryClickView;

  private View moreIconView;

  private View userIconView;

  private View bioView;

  /**
   * Every lookup here is required: if an id is missing from source, or a view is not of the
   * requested class, ButterKnife's Utils throws IllegalStateException with the quoted description,
   * and fields assigned before that point stay set on the target.
   */
  public ImageCardView_ViewBinding(final ImageCardView target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType performs the lookup and the cast in one call; this form is used for
    // views that get no listener.
    target.cardImage = Utils.findRequiredViewAsType(source, R.id.card_image, "field 'cardImage'", CustomImageView.class);
    target.likeCountTv = Utils.findRequiredViewAsType(source, R.id.like_count, "field 'likeCountTv'", TextView.class);
    target.commentCountTv = Utils.findRequiredViewAsType(source, R.id.comment_count, "field 'commentCountTv'", TextView.class);
    target.followGroup = Utils.findRequiredViewAsType(source, R.id.follow_group, "field 'followGroup'", Group.class);
    target.verifiedIconViewGroup = Utils.findRequiredViewAsType(source, R.id.verified_user_icon_view_group, "field 'verifiedIconViewGroup'", Group.class);
    // Views that get a listener are found first as a plain View, so the same object can be cast
    // for the target field and also kept for unbinding.
    view = Utils.findRequiredView(source, R.id.msg_icon, "field 'commentIcon' and method 'onComentCountClick'");
    target.commentIcon = Utils.castView(view, R.id.msg_icon, "field 'commentIcon'", ImageView.class);
    commentIconView = view;
    // DebouncingOnClickListener drops a tap that arrives while an earlier tap is still being
    // handled, so a quick double tap results in a single handler call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onComentCountClick();
      }
    });
    target.topGroup = Utils.findRequiredViewAsType(source, R.id.top_group, "field 'topGroup'", Group.class);
    view = Utils.findRequiredView(source, R.id.share_icon, "field 'shareIcon' and method 'onVideoShareClicked'");
    target.shareIcon = Utils.castView(view, R.id.share_icon, "field 'shareIcon'", ImageView.class);
    shareIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Unlike most handlers here, share receives the tapped view as an argument.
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
    // The author name, the user icon and the bio all call onAuthorNameClicked, so a change to that
    // method affects taps on all three views.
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
    view = Utils.findRequiredView(source, R.id.chat_icon, "field 'chatIcon' and method 'onChatViewClicked'");
    target.chatIcon = Utils.castView(view, R.id.chat_icon, "field 'chatIcon'", ImageView.class);
    chatIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onChatViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.summary_view, "field 'summaryView' and method 'onSummaryClick'");
    target.summaryView = Utils.castView(view, R.id.summary_view, "field 'summaryView'", TextView.class);
    summaryClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSummaryClick();
      }
    });
    target.tempSummaryView = Utils.findRequiredViewAsType(source, R.id.temp_summary_view, "field 'tempSummaryView'", TextView.class);
    // actionIconBg is stored as a plain View with no cast, so any view type under this id is
    // accepted.
    target.actionIconBg = Utils.findRequiredView(source, R.id.action_icon_bg, "field 'actionIconBg'");
    target.shareContainer = Utils.findRequiredViewAsType(source, R.id.share_container, "field 'shareContainer'", LinearLayout.class);
    target.commentContainer = Utils.findRequiredViewAsType(source, R.id.msg_container, "field 'commentContainer'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.more_icon, "field 'moreIcon' and method 'moreIconClicked'");
    target.moreIcon = Utils.castView(view, R.id.more_icon, "field 'moreIcon'", ImageView.class);
    moreIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The more icon, like share, passes the tapped view to its handler.
        target.moreIconClicked(v);
      }
    });
    target.bottomBarView = Utils.findRequiredViewAsType(source, R.id.bottom_bar_container, "field 'bottomBarView'", BottomBarView.class);
    target.topBarView = Utils.findRequiredViewAsType(source, R.id.top_bar_container, "field 'topBarView'", TopBarView.class);
    target.topSpace = Utils.findRequiredView(source, R.id.top_space, "field 'topSpace'");
    target.parentContainer = Utils.findRequiredViewAsType(source, R.id.parent, "field 'parentContainer'", ConstraintLayout.class);
    target.bottomSpace = Utils.findRequiredView(source, R.id.bottom_space, "field 'bottomSpace'");
    target.topSeparator = Utils.findRequiredView(source, R.id.top_separator, "field 'topSeparator'");
    target.groupIndicator = Utils.findRequiredViewAsType(source, R.id.group_indicator, "field 'groupIndicator'", ImageView.class);
    // Second of the three views wired to onAuthorNameClicked.
    view = Utils.findRequiredView(source, R.id.verified_user_icon, "field 'userIcon' and method 'onAuthorNameClicked'");
    target.userIcon = Utils.castView(view, R.id.verified_user_icon, "field 'userIcon'", ImageView.class);
    userIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAuthorNameClicked();
      }
    });
    // Third view wired to onAuthorNameClicked.
    view = Utils.findRequiredView(source, R.id.bio, "field 'bioTv' and method 'onAuthorNameClicked'");
    target.bioTv = Utils.castView(view, R.id.bio, "field 'bioTv'", TextView.class);
    bioView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAuthorNameClicked();
      }
    });
    // cta is bound last and gets no listener.
    target.cta = Utils.findRequiredViewAsType(source, R.id.cta, "field 'cta'", TextView.class);
  }

  @Override
  public void unbind() {
    ImageCardView target = this.target;
    // A second call to unbind() ends up here and throws rather than failing later on views that
    // were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is nulled before any other work, so even if a later step throws, a repeated
    // unbind() still hits the check above.
    this.target = null;

    // Nulls all 34 view fields of the card, letting the card release its views while the card
    // object itself lives on.
    target.cardImage = null;
    target.likeCountTv = null;
    target.commentCountTv = null;
    target.followGroup = null;
    target.verifiedIconViewGroup = null;
    target.commentIcon = null;
    target.topGroup = null;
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
    target.shareContainer = null;
    target.commentContainer = null;
    target.moreIcon = null;
    target.bottomBarView = null;
    target.topBarView = null;
    target.topSpace = null;
    target.parentContainer = null;
    target.bottomSpace = null;
    target.topSeparator = null;
    target.groupIndicator = null;
    target.userIcon = null;
    target.bioTv = null;
    target.cta = null;

    // Listeners are removed through the binding's own references, because the target's fields were
    // nulled just above; each view then drops its listener and, with it, the listener's hold on
    // the card.
    commentIconView.setOnClickListener(null);
    commentIconView = null;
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
    chatIconView.setOnClickListener(null);
    chatIconView = null;
    summaryClickView.setOnClickListener(null);
    summaryClickView = null;
    moreIconView.setOnClickListener(null);
    moreIconView = null;
    userIconView.setOnClickListener(null);
    userIconView = null;
    bioView.setOnClickListener(null);
    bioView = null;
  }
}
