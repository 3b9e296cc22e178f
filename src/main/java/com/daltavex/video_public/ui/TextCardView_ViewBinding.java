/*
 * Connects a TextCardView to the views under its layout root and later releases them. The
 * constructor looks up each required id under source, casts the view to the type of the matching
 * target field and stores it there. Ten of those views also get a debounced click listener that
 * calls a handler method on the target. The binding keeps its own reference to each of those ten
 * views, because unbind nulls all 28 target fields first and then detaches the listeners through
 * these references. A second call to unbind throws.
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

public class TextCardView_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses it to tell whether the bindings are still
   * live; it is the only state that records this.
   */
  private TextCardView target;

  /**
   * Held separately from the target's typed fields because unbind nulls those fields before it
   * removes listeners. There is one such field for each view that gets a listener below.
   */
  private View userIconView;
  private View bioView;
  private View authorNameView;
  private View followUserView;
  private View moreIconView;
  private View likeIconView;
  private View commentIconView;
  private View shareIconView;
  private View chatIconView;
  private View stateContainerView;

  /**
   * source must contain every id used here with a compatible type. findRequiredView and castView
   * throw IllegalStateException, with the quoted field text in the message, when an id is missing
   * or the view has the wrong type. Fields assigned before that point stay set on the target.
   */
  public TextCardView_ViewBinding(TextCardView target, View source) {
    this.target = target;

    target.videoTitle = Utils.findRequiredViewAsType(source, R.id.video_title, "field 'videoTitle'", TextView.class);
    target.subDetailView = Utils.findRequiredViewAsType(source, R.id.sub_detail_view, "field 'subDetailView'", TextView.class);
    target.topSeparator = Utils.findRequiredView(source, R.id.top_separator, "field 'topSeparator'");
    target.groupIndicator = Utils.findRequiredViewAsType(source, R.id.group_indicator, "field 'groupIndicator'", ImageView.class);
    // Reused for each clickable view: it is looked up once without a type so the same reference
    // can be cast into the target field and also kept for unbind.
    View view;
    view = Utils.findRequiredView(source, R.id.verified_user_icon, "field 'userIcon' and method 'onAuthorNameClicked'");
    target.userIcon = Utils.castView(view, R.id.verified_user_icon, "field 'userIcon'", ImageView.class);
    userIconView = view;
    // The library's debounce flag is shared by all its listeners. After a click on any bound view,
    // further clicks on every view are dropped until the re-enable task posted to the main thread
    // runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAuthorNameClicked();
      }
    });
    // The icon, the bio and the author name all forward to onAuthorNameClicked, so a change to
    // that handler changes all three taps.
    view = Utils.findRequiredView(source, R.id.bio, "field 'bioTv' and method 'onAuthorNameClicked'");
    target.bioTv = Utils.castView(view, R.id.bio, "field 'bioTv'", TextView.class);
    bioView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAuthorNameClicked();
      }
    });
    target.verifiedIconViewGroup = Utils.findRequiredViewAsType(source, R.id.verified_user_icon_view_group, "field 'verifiedIconViewGroup'", Group.class);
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
    view = Utils.findRequiredView(source, R.id.follow_user, "field 'followUserBt' and method 'followUser'");
    target.followUserBt = Utils.castView(view, R.id.follow_user, "field 'followUserBt'", TextView.class);
    followUserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.followUser();
      }
    });
    target.followGroup = Utils.findRequiredViewAsType(source, R.id.follow_group, "field 'followGroup'", Group.class);
    view = Utils.findRequiredView(source, R.id.more_icon, "field 'moreIcon' and method 'moreIconClicked'");
    target.moreIcon = Utils.castView(view, R.id.more_icon, "field 'moreIcon'", ImageView.class);
    moreIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // moreIconClicked, and onVideoShareClicked below, receive the clicked view; every other
        // handler here takes no argument.
        target.moreIconClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.like_icon, "field 'likeIcon' and method 'onLikeClick'");
    target.likeIcon = Utils.castView(view, R.id.like_icon, "field 'likeIcon'", ImageView.class);
    likeIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLikeClick();
      }
    });
    target.likeCountTv = Utils.findRequiredViewAsType(source, R.id.like_count, "field 'likeCountTv'", TextView.class);
    target.commentCountTv = Utils.findRequiredViewAsType(source, R.id.comment_count, "field 'commentCountTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.msg_icon, "field 'commentIcon' and method 'onComentCountClick'");
    target.commentIcon = Utils.castView(view, R.id.msg_icon, "field 'commentIcon'", ImageView.class);
    commentIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onComentCountClick();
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
    view = Utils.findRequiredView(source, R.id.chat_icon, "field 'chatIcon' and method 'onChatViewClicked'");
    target.chatIcon = Utils.castView(view, R.id.chat_icon, "field 'chatIcon'", ImageView.class);
    chatIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onChatViewClicked();
      }
    });
    // repostIcon, like every field bound with findRequiredViewAsType alone, gets no listener and
    // no saved reference, so unbind only nulls it.
    target.repostIcon = Utils.findRequiredViewAsType(source, R.id.repost_icon, "field 'repostIcon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.state_text_conatiner, "field 'stateTextConatiner' and method 'onStateClick'");
    target.stateTextConatiner = Utils.castView(view, R.id.state_text_conatiner, "field 'stateTextConatiner'", LinearLayout.class);
    stateContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onStateClick();
      }
    });
    target.stateText = Utils.findRequiredViewAsType(source, R.id.state_text, "field 'stateText'", TextView.class);
    target.questionIcon = Utils.findRequiredViewAsType(source, R.id.question_icon, "field 'questionIcon'", ImageView.class);
    target.bottomBarView = Utils.findRequiredViewAsType(source, R.id.bottom_bar_container, "field 'bottomBarView'", BottomBarView.class);
    target.topBarView = Utils.findRequiredViewAsType(source, R.id.top_bar_container, "field 'topBarView'", TopBarView.class);
    target.replyIcon = Utils.findRequiredViewAsType(source, R.id.reply_icon, "field 'replyIcon'", ImageView.class);
    target.topSpace = Utils.findRequiredView(source, R.id.top_space, "field 'topSpace'");
    target.bottomSpace = Utils.findRequiredView(source, R.id.bottom_space, "field 'bottomSpace'");
    // The view at R.id.parent must be a ConstraintLayout or a subclass of it, or the cast throws.
    target.parentContainer = Utils.findRequiredViewAsType(source, R.id.parent, "field 'parentContainer'", ConstraintLayout.class);
  }

  /**
   * Releases the bindings. Callers get one call: every call after the first throws
   * IllegalStateException.
   */
  @Override
  public void unbind() {
    TextCardView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // this.target is cleared before anything else, so a repeated call stops at the check above
    // instead of working on views that were already released.
    this.target = null;

    // Nulling the fields drops the target's references to the views; code in the target that reads
    // them after unbind sees null.
    target.videoTitle = null;
    target.subDetailView = null;
    target.topSeparator = null;
    target.groupIndicator = null;
    target.userIcon = null;
    target.bioTv = null;
    target.verifiedIconViewGroup = null;
    target.authorNameTv = null;
    target.verifiedBadge = null;
    target.followUserBt = null;
    target.followGroup = null;
    target.moreIcon = null;
    target.likeIcon = null;
    target.likeCountTv = null;
    target.commentCountTv = null;
    target.commentIcon = null;
    target.shareIcon = null;
    target.chatIcon = null;
    target.repostIcon = null;
    target.stateTextConatiner = null;
    target.stateText = null;
    target.questionIcon = null;
    target.bottomBarView = null;
    target.topBarView = null;
    target.replyIcon = null;
    target.topSpace = null;
    target.bottomSpace = null;
    target.parentContainer = null;

    // Listeners are removed through the saved views because the target's fields were cleared
    // above. Removing a listener also drops the reference to the target that the listener
    // captured.
    userIconView.setOnClickListener(null);
    userIconView = null;
    bioView.setOnClickListener(null);
    bioView = null;
    authorNameView.setOnClickListener(null);
    authorNameView = null;
    followUserView.setOnClickListener(null);
    followUserView = null;
    moreIconView.setOnClickListener(null);
    moreIconView = null;
    likeIconView.setOnClickListener(null);
    likeIconView = null;
    commentIconView.setOnClickListener(null);
    commentIconView = null;
    shareIconView.setOnClickListener(null);
    shareIconView = null;
    chatIconView.setOnClickListener(null);
    chatIconView = null;
    // This is the last of the ten. A clickable view added to the constructor needs its own saved
    // field and a matching pair of lines here, or its listener and the captured target outlive
    // unbind.
    stateContainerView.setOnClickListener(null);
    stateContainerView = null;
  }
}
