/*
 * Connects a TextCardViewForRecyclerView to the child views of a given source view and routes taps
 * on some of those views to methods on the card. The constructor does every lookup and listener
 * hookup in one pass: it assigns each target field and, for the clickable views, stores the view
 * in a private field and attaches a listener that calls back into the target. unbind reverses that
 * work by nulling the target's fields and detaching each stored listener. It is meant to run once
 * per binding, and a second call throws IllegalStateException.
 */
package com.daltavex.video_public.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daltavex.video_public.R;
import com.daltavex.video_public.ui.customviews.BottomBarView;
import com.daltavex.video_public.ui.customviews.TopBarView;

public class TextCardViewForRecyclerView_ViewBinding implements Unbinder {
  /**
   * Holds the bound card until unbind runs, and null afterwards; unbind uses that null to detect a
   * repeated call.
   */
  private TextCardViewForRecyclerView target;

  /**
   * This field and the nine like it exist only so unbind can later remove the click listener from
   * the same view the constructor wired.
   */
  private View userIconView;

  private View bioTvView;

  private View authorNameView;

  private View followButtonView;

  private View moreIconView;

  private View likeIconView;

  private View commentIconView;

  private View shareIconView;

  private View chatIconView;

  private View stateContainerView;

  /**
   * findRequiredView and castView throw when the id is absent from source or the view has the
   * wrong class, with the quoted description in the message, so a layout lacking any of these
   * views fails here instead of leaving a null field.
   */
  public TextCardViewForRecyclerView_ViewBinding(TextCardViewForRecyclerView target, View source) {
    this.target = target;

    target.videoTitle = Utils.findRequiredViewAsType(source, R.id.tv_share, "field 'videoTitle'", TextView.class);
    target.subDetailView = Utils.findRequiredViewAsType(source, R.id.source_url_container, "field 'subDetailView'", TextView.class);
    target.topSeparator = Utils.findRequiredView(source, R.id.template_view, "field 'topSeparator'");
    target.groupIndicator = Utils.findRequiredViewAsType(source, R.id.front, "field 'groupIndicator'", ImageView.class);
    // Reused for each clickable view: it is looked up once, cast into the target field, kept in a
    // private field, then given its listener.
    View view;
    view = Utils.findRequiredView(source, R.id.transition_closed_to_half_open, "field 'userIcon' and method 'onAuthorNameClicked'");
    target.userIcon = Utils.castView(view, R.id.transition_closed_to_half_open, "field 'userIcon'", ImageView.class);
    userIconView = view;
    // The debouncing listener ignores a further click until the main thread re-enables it, so a
    // rapid double tap reaches onAuthorNameClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAuthorNameClicked();
      }
    });
    // The icon, this text and the author name at the next step all call the same
    // onAuthorNameClicked handler.
    view = Utils.findRequiredView(source, R.id.below_text, "field 'bioTv' and method 'onAuthorNameClicked'");
    target.bioTv = Utils.castView(view, R.id.below_text, "field 'bioTv'", TextView.class);
    bioTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAuthorNameClicked();
      }
    });
    target.verifiedIconViewGroup = Utils.findRequiredViewAsType(source, R.id.transition_current_scene, "field 'verifiedIconViewGroup'", Group.class);
    view = Utils.findRequiredView(source, R.id.arrow_indicator, "field 'authorNameTv' and method 'onAuthorNameClicked'");
    target.authorNameTv = Utils.castView(view, R.id.arrow_indicator, "field 'authorNameTv'", TextView.class);
    authorNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAuthorNameClicked();
      }
    });
    target.verifiedBadge = Utils.findRequiredViewAsType(source, R.id.total_earnings_sub_text, "field 'verifiedBadge'", ImageView.class);
    // A tap here calls followUser; the followGroup looked up next is bound without a listener.
    view = Utils.findRequiredView(source, R.id.filled, "field 'followUserBt' and method 'followUser'");
    target.followUserBt = Utils.castView(view, R.id.filled, "field 'followUserBt'", TextView.class);
    followButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.followUser();
      }
    });
    target.followGroup = Utils.findRequiredViewAsType(source, R.id.faq_retry, "field 'followGroup'", Group.class);
    view = Utils.findRequiredView(source, R.id.menu_button, "field 'moreIcon' and method 'moreIconClicked'");
    target.moreIcon = Utils.castView(view, R.id.menu_button, "field 'moreIcon'", ImageView.class);
    moreIconView = view;
    // Unlike most handlers here, moreIconClicked and onVideoShareClicked receive the tapped view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.moreIconClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.labeled, "field 'likeIcon' and method 'onLikeClick'");
    target.likeIcon = Utils.castView(view, R.id.labeled, "field 'likeIcon'", ImageView.class);
    likeIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLikeClick();
      }
    });
    // The two count views are bound for display only and get no listener; the like and comment
    // icons beside them handle the taps.
    target.likeCountTv = Utils.findRequiredViewAsType(source, R.id.keyframe_interval_value, "field 'likeCountTv'", TextView.class);
    target.commentCountTv = Utils.findRequiredViewAsType(source, R.id.cloudy, "field 'commentCountTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.message, "field 'commentIcon' and method 'onComentCountClick'");
    target.commentIcon = Utils.castView(view, R.id.message, "field 'commentIcon'", ImageView.class);
    commentIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onComentCountClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.select_advertisement_text, "field 'shareIcon' and method 'onVideoShareClicked'");
    target.shareIcon = Utils.castView(view, R.id.select_advertisement_text, "field 'shareIcon'", ImageView.class);
    shareIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onVideoShareClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.chain2, "field 'chatIcon' and method 'onChatViewClicked'");
    target.chatIcon = Utils.castView(view, R.id.chain2, "field 'chatIcon'", ImageView.class);
    chatIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onChatViewClicked();
      }
    });
    target.repostIcon = Utils.findRequiredViewAsType(source, R.id.record_fg, "field 'repostIcon'", ImageView.class);
    // The LinearLayout container takes the click, and the stateText inside it is bound separately
    // without a listener.
    view = Utils.findRequiredView(source, R.id.share_icon, "field 'stateTextConatiner' and method 'onStateClick'");
    target.stateTextConatiner = Utils.castView(view, R.id.share_icon, "field 'stateTextConatiner'", LinearLayout.class);
    stateContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onStateClick();
      }
    });
    target.stateText = Utils.findRequiredViewAsType(source, R.id.share_button_text, "field 'stateText'", TextView.class);
    target.questionIcon = Utils.findRequiredViewAsType(source, R.id.post_type_question, "field 'questionIcon'", ImageView.class);
    // The castView check applies to the custom bar classes too, so a layout holding a different
    // view type under these ids throws.
    target.bottomBarView = Utils.findRequiredViewAsType(source, R.id.booked_amount_separator, "field 'bottomBarView'", BottomBarView.class);
    target.topBarView = Utils.findRequiredViewAsType(source, R.id.team2_logo, "field 'topBarView'", TopBarView.class);
    target.replyIcon = Utils.findRequiredViewAsType(source, R.id.promotional_video_image, "field 'replyIcon'", ImageView.class);
    // The two spacers are bound as plain View with no type check.
    target.topSpace = Utils.findRequiredView(source, R.id.terrain, "field 'topSpace'");
    target.bottomSpace = Utils.findRequiredView(source, R.id.bottom_action_view, "field 'bottomSpace'");
  }

  /**
   * Clears everything the constructor set; call it once, after which the target's view fields are
   * null.
   */
  @Override
  public void unbind() {
    TextCardViewForRecyclerView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that any later call hits the guard above.
    this.target = null;

    // Nulling every field stops the card from holding references to views in the source tree; card
    // code that reads these fields after unbind sees null.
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

    // Each anonymous listener captured the target, so detaching it stops a view that outlives the
    // binding from keeping the card reachable; the stored reference is then dropped.
    userIconView.setOnClickListener(null);
    userIconView = null;
    bioTvView.setOnClickListener(null);
    bioTvView = null;
    authorNameView.setOnClickListener(null);
    authorNameView = null;
    followButtonView.setOnClickListener(null);
    followButtonView = null;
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
    stateContainerView.setOnClickListener(null);
    stateContainerView = null;
  }
}
