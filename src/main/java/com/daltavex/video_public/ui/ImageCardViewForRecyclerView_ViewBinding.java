/*
 * Binds the child views of an ImageCardViewForRecyclerView, found inside a source view, to that
 * card's fields, wires their click handlers, and later releases them on demand. The constructor
 * looks up each child by resource id, casts it to the field's declared type, and stores it on the
 * target. For each clickable child it also installs a debouncing listener that forwards to a
 * method on the target. Each clickable child is also kept in a private field so that unbind can
 * later detach its listener. unbind may be called only once after construction, because a second
 * call throws.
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

public class ImageCardViewForRecyclerView_ViewBinding implements Unbinder {
  /**
   * Held only until unbind, which nulls it and uses that null as the marker that the bindings are
   * already cleared.
   */
  private ImageCardViewForRecyclerView target;

  /**
   * This field and the other View fields below keep each clicked child so that unbind can remove
   * the listener installed on it; this class reads them nowhere else.
   */
  private View commentIconTarget;

  private View shareIconTarget;

  private View subDetailTarget;

  private View authorNameTarget;

  private View likeIconTarget;

  private View stateTextContainerTarget;

  private View followUserTarget;

  private View chatIconTarget;

  private View saveIconTarget;

  private View summaryTarget;

  private View replyIconTarget;

  private View moreIconTarget;

  private View userIconTarget;

  private View bioTarget;

  /**
   * If an id is missing from source, findRequiredView throws an IllegalStateException whose
   * message includes the quoted description, so a layout that lacks a child fails here rather than
   * at first use. The target's fields are written directly, so they cannot be private in the
   * target class.
   */
  public ImageCardViewForRecyclerView_ViewBinding(ImageCardViewForRecyclerView target, View source) {
    this.target = target;

    // Reused for each clickable child: it holds the uncast lookup so the same reference can be
    // cast into the target field and also kept for unbind.
    View view;
    // findRequiredViewAsType does the lookup and the cast in one step, so a child of the wrong
    // class throws instead of leaving a mismatched field.
    target.cardImage = Utils.findRequiredViewAsType(source, R.id.camera_title, "field 'cardImage'", CustomImageView.class);
    target.likeCountTv = Utils.findRequiredViewAsType(source, R.id.keyframe_interval_value, "field 'likeCountTv'", TextView.class);
    target.commentCountTv = Utils.findRequiredViewAsType(source, R.id.cloudy, "field 'commentCountTv'", TextView.class);
    target.followGroup = Utils.findRequiredViewAsType(source, R.id.faq_retry, "field 'followGroup'", Group.class);
    target.verifiedIconViewGroup = Utils.findRequiredViewAsType(source, R.id.transition_current_scene, "field 'verifiedIconViewGroup'", Group.class);
    // Clickable children use findRequiredView and then castView because the uncast view is still
    // needed for the listener field; the description names both the field and the handler, so a
    // failure message points at either.
    view = Utils.findRequiredView(source, R.id.message, "field 'commentIcon' and method 'onComentCountClick'");
    target.commentIcon = Utils.castView(view, R.id.message, "field 'commentIcon'", ImageView.class);
    commentIconTarget = view;
    // DebouncingOnClickListener ignores a click while an earlier debounced click is still pending
    // in the same frame, so rapid taps across these controls fire at most one handler per frame.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The listener captures the constructor parameter target, not the field, so it keeps
        // calling and keeps the target reachable until unbind removes the listener itself.
        target.onComentCountClick();
      }
    });
    target.topGroup = Utils.findRequiredViewAsType(source, R.id.temp_summary_view, "field 'topGroup'", Group.class);
    view = Utils.findRequiredView(source, R.id.select_advertisement_text, "field 'shareIcon' and method 'onVideoShareClicked'");
    target.shareIcon = Utils.castView(view, R.id.select_advertisement_text, "field 'shareIcon'", ImageView.class);
    shareIconTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Unlike most handlers here, share receives the clicked view, and moreIconClicked below
        // does the same.
        target.onVideoShareClicked(v);
      }
    });
    target.videoTitle = Utils.findRequiredViewAsType(source, R.id.tv_share, "field 'videoTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.source_url_container, "field 'subDetailView' and method 'onByLineClicked'");
    target.subDetailView = Utils.castView(view, R.id.source_url_container, "field 'subDetailView'", TextView.class);
    subDetailTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onByLineClicked();
      }
    });
    target.questionIcon = Utils.findRequiredViewAsType(source, R.id.post_type_question, "field 'questionIcon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.arrow_indicator, "field 'authorNameTv' and method 'onAuthorNameClicked'");
    target.authorNameTv = Utils.castView(view, R.id.arrow_indicator, "field 'authorNameTv'", TextView.class);
    authorNameTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAuthorNameClicked();
      }
    });
    target.verifiedBadge = Utils.findRequiredViewAsType(source, R.id.total_earnings_sub_text, "field 'verifiedBadge'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.labeled, "field 'likeIcon' and method 'onLikeClick'");
    target.likeIcon = Utils.castView(view, R.id.labeled, "field 'likeIcon'", ImageView.class);
    likeIconTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLikeClick();
      }
    });
    target.stateText = Utils.findRequiredViewAsType(source, R.id.share_button_text, "field 'stateText'", TextView.class);
    // The stateText label and its container are bound separately; only the LinearLayout container
    // takes clicks.
    view = Utils.findRequiredView(source, R.id.share_icon, "field 'stateTextConatiner' and method 'onStateClick'");
    target.stateTextConatiner = Utils.castView(view, R.id.share_icon, "field 'stateTextConatiner'", LinearLayout.class);
    stateTextContainerTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onStateClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.filled, "field 'followUserBt' and method 'followUser'");
    target.followUserBt = Utils.castView(view, R.id.filled, "field 'followUserBt'", TextView.class);
    followUserTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.followUser();
      }
    });
    view = Utils.findRequiredView(source, R.id.chain2, "field 'chatIcon' and method 'onChatViewClicked'");
    target.chatIcon = Utils.castView(view, R.id.chain2, "field 'chatIcon'", ImageView.class);
    chatIconTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onChatViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.request_sub_heading, "field 'saveIcon' and method 'onSaveClicked'");
    target.saveIcon = Utils.castView(view, R.id.request_sub_heading, "field 'saveIcon'", ImageView.class);
    saveIconTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSaveClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.startVertical, "field 'summaryView' and method 'onSummaryClick'");
    target.summaryView = Utils.castView(view, R.id.startVertical, "field 'summaryView'", TextView.class);
    summaryTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSummaryClick();
      }
    });
    target.tempSummaryView = Utils.findRequiredViewAsType(source, R.id.sub_title_tv, "field 'tempSummaryView'", TextView.class);
    // actionIconBg, topSpace and bottomSpace are bound as plain View with no cast, so any view
    // class at these ids is accepted.
    target.actionIconBg = Utils.findRequiredView(source, R.id.action_icon_bg, "field 'actionIconBg'");
    view = Utils.findRequiredView(source, R.id.promotional_video_image, "field 'replyIcon' and method 'replyViewClicked'");
    target.replyIcon = Utils.castView(view, R.id.promotional_video_image, "field 'replyIcon'", ImageView.class);
    replyIconTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.replyViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_button, "field 'moreIcon' and method 'moreIconClicked'");
    target.moreIcon = Utils.castView(view, R.id.menu_button, "field 'moreIcon'", ImageView.class);
    moreIconTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.moreIconClicked(v);
      }
    });
    target.bottomBarView = Utils.findRequiredViewAsType(source, R.id.booked_amount_separator, "field 'bottomBarView'", BottomBarView.class);
    target.topBarView = Utils.findRequiredViewAsType(source, R.id.team2_logo, "field 'topBarView'", TopBarView.class);
    target.topSpace = Utils.findRequiredView(source, R.id.terrain, "field 'topSpace'");
    target.parent = Utils.findRequiredViewAsType(source, R.id.option4, "field 'parent'", ConstraintLayout.class);
    target.bottomSpace = Utils.findRequiredView(source, R.id.bottom_action_view, "field 'bottomSpace'");
    target.groupIndicator = Utils.findRequiredViewAsType(source, R.id.front, "field 'groupIndicator'", ImageView.class);
    // userIcon, bioTv and authorNameTv all route to onAuthorNameClicked, so a tap on any of the
    // three has the same effect, and changing that handler changes all three.
    view = Utils.findRequiredView(source, R.id.transition_closed_to_half_open, "field 'userIcon' and method 'onAuthorNameClicked'");
    target.userIcon = Utils.castView(view, R.id.transition_closed_to_half_open, "field 'userIcon'", ImageView.class);
    userIconTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAuthorNameClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.below_text, "field 'bioTv' and method 'onAuthorNameClicked'");
    target.bioTv = Utils.castView(view, R.id.below_text, "field 'bioTv'", TextView.class);
    bioTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAuthorNameClicked();
      }
    });
    // cta is looked up last and gets no click handler, so it needs no listener field and no entry
    // in the listener cleanup of unbind.
    target.cta = Utils.findRequiredViewAsType(source, R.id.cpu_value, "field 'cta'", TextView.class);
  }

  @Override
  public void unbind() {
    // Reads the field into a local first, so the null check and all the clearing below act on one
    // reference.
    ImageCardViewForRecyclerView target = this.target;
    // A null target means unbind already ran, so a second call throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the target's fields, so this binding drops its hold on the target even if a
    // later step throws.
    this.target = null;

    // Nulls every view field the constructor wrote, so the target keeps no reference to the
    // layout; code in the target that reads these fields after unbind gets null.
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
    target.saveIcon = null;
    target.summaryView = null;
    target.tempSummaryView = null;
    target.actionIconBg = null;
    target.replyIcon = null;
    target.moreIcon = null;
    target.bottomBarView = null;
    target.topBarView = null;
    target.topSpace = null;
    target.parent = null;
    target.bottomSpace = null;
    target.groupIndicator = null;
    target.userIcon = null;
    target.bioTv = null;
    target.cta = null;

    // Removing each listener drops the anonymous class that captured target; nulling only the
    // fields above would leave the views pointing back at the target through these listeners. Each
    // click field is dereferenced without a null check, which relies on the constructor having
    // completed.
    commentIconTarget.setOnClickListener(null);
    commentIconTarget = null;
    shareIconTarget.setOnClickListener(null);
    shareIconTarget = null;
    subDetailTarget.setOnClickListener(null);
    subDetailTarget = null;
    authorNameTarget.setOnClickListener(null);
    authorNameTarget = null;
    likeIconTarget.setOnClickListener(null);
    likeIconTarget = null;
    stateTextContainerTarget.setOnClickListener(null);
    stateTextContainerTarget = null;
    followUserTarget.setOnClickListener(null);
    followUserTarget = null;
    chatIconTarget.setOnClickListener(null);
    chatIconTarget = null;
    saveIconTarget.setOnClickListener(null);
    saveIconTarget = null;
    summaryTarget.setOnClickListener(null);
    summaryTarget = null;
    replyIconTarget.setOnClickListener(null);
    replyIconTarget = null;
    moreIconTarget.setOnClickListener(null);
    moreIconTarget = null;
    userIconTarget.setOnClickListener(null);
    userIconTarget = null;
    // bioTarget is the last click field; a new clickable binding needs its own field, an
    // assignment in the constructor and a matching removal here.
    bioTarget.setOnClickListener(null);
    bioTarget = null;
  }
}
