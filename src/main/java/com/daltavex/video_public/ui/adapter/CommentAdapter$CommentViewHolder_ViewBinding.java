/*
 * Finds each view a CommentViewHolder needs in its inflated row by resource id, casts it to the
 * field's type and stores it on the holder. For the clickable views it also installs a
 * DebouncingOnClickListener that calls the matching holder method. The constructor does all the
 * binding at once. unbind reverses it by nulling the holder's fields and detaching every listener,
 * and it may run only once per instance.
 */
package com.daltavex.video_public.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daltavex.video_public.R;
import com.daltavex.video_public.ui.customviews.CustomImageView;

public class CommentAdapter$CommentViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound. unbind sets it to null, and that null is also how a second unbind call is
   * detected.
   */
  private CommentAdapter.CommentViewHolder target;

  /**
   * The View fields below keep each clickable view so unbind can remove its listener after the
   * holder's own fields are nulled.
   */
  private View viewRepliesToCommentView;

  private View likeIconView;

  private View reportTextView;

  private View reportIconView;

  private View replyButtonView;

  private View userImageView;

  private View userNameView;

  private View moreIconView;

  public CommentAdapter$CommentViewHolder_ViewBinding(CommentAdapter.CommentViewHolder target,
      View source) {
    // findRequiredView fails with an error that quotes the description string when an id is absent
    // from source. The adapter uses this holder for both the top-level and the reply layout, so
    // every id bound here must exist in both.
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.view_replies_to_comment, "field 'viewRepliesToCommentTv' and method 'loadInnerComments'");
    target.viewRepliesToCommentTv = Utils.castView(view, R.id.view_replies_to_comment, "field 'viewRepliesToCommentTv'", TextView.class);
    viewRepliesToCommentView = view;
    // DebouncingOnClickListener ignores repeat clicks delivered before the main thread has
    // processed the first one, so a fast double tap calls loadInnerComments once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.loadInnerComments();
      }
    });
    // like_count, and later time, comment and user_distance, only display data. They are fetched
    // and cast in one step, with no listener and no saved View.
    target.likeCountTv = Utils.findRequiredViewAsType(source, R.id.like_count, "field 'likeCountTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.like_icon, "field 'likeIcon' and method 'likeIconClicked'");
    target.likeIcon = Utils.castView(view, R.id.like_icon, "field 'likeIcon'", ImageView.class);
    likeIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.likeIconClicked(v);
      }
    });
    // report_text and report_icon both route to reportClicked, each passing the tapped view.
    view = Utils.findRequiredView(source, R.id.report_text, "field 'reportText' and method 'reportClicked'");
    target.reportText = Utils.castView(view, R.id.report_text, "field 'reportText'", TextView.class);
    reportTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.reportClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.report_icon, "field 'reportIcon' and method 'reportClicked'");
    target.reportIcon = Utils.castView(view, R.id.report_icon, "field 'reportIcon'", ImageView.class);
    reportIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.reportClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.reply_bt, "field 'replyButton' and method 'onReplyButtonClicked'");
    target.replyButton = Utils.castView(view, R.id.reply_bt, "field 'replyButton'", TextView.class);
    replyButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onReplyButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.user_image, "field 'userImage' and method 'onUserImageClicked'");
    target.userImage = Utils.castView(view, R.id.user_image, "field 'userImage'", CustomImageView.class);
    userImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onUserImageClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.user_name, "field 'userName' and method 'onUserNameClicked'");
    target.userName = Utils.castView(view, R.id.user_name, "field 'userName'", TextView.class);
    userNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onUserNameClicked();
      }
    });
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.commentTv = Utils.findRequiredViewAsType(source, R.id.comment, "field 'commentTv'", TextView.class);
    target.userDistance = Utils.findRequiredViewAsType(source, R.id.user_distance, "field 'userDistance'", TextView.class);
    view = Utils.findRequiredView(source, R.id.more, "field 'moreIcon' and method 'onMoreClicked'");
    target.moreIcon = Utils.castView(view, R.id.more, "field 'moreIcon'", ImageView.class);
    moreIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMoreClicked();
      }
    });
  }

  @Override
  public void unbind() {
    CommentAdapter.CommentViewHolder target = this.target;
    // A second unbind call throws here instead of failing later on the already-nulled View fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewRepliesToCommentTv = null;
    target.likeCountTv = null;
    target.likeIcon = null;
    target.reportText = null;
    target.reportIcon = null;
    target.replyButton = null;
    target.userImage = null;
    target.userName = null;
    target.time = null;
    target.commentTv = null;
    target.userDistance = null;
    target.moreIcon = null;

    // Removing each listener drops the anonymous class that calls back into the old holder, so a
    // click after unbind can no longer reach it.
    viewRepliesToCommentView.setOnClickListener(null);
    viewRepliesToCommentView = null;
    likeIconView.setOnClickListener(null);
    likeIconView = null;
    reportTextView.setOnClickListener(null);
    reportTextView = null;
    reportIconView.setOnClickListener(null);
    reportIconView = null;
    replyButtonView.setOnClickListener(null);
    replyButtonView = null;
    userImageView.setOnClickListener(null);
    userImageView = null;
    userNameView.setOnClickListener(null);
    userNameView = null;
    moreIconView.setOnClickListener(null);
    moreIconView = null;
  }
}
