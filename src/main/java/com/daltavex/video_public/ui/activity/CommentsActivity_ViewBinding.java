/*
 * Looks up the required comment_view in the source view, casts it to CommentView and stores it in
 * CommentsActivity's commentView; unbind() clears that field and throws if called a second time.
 */
package com.daltavex.video_public.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daltavex.video_public.R;
import com.daltavex.video_public.ui.customviews.CommentView;

public class CommentsActivity_ViewBinding implements Unbinder {
  private CommentsActivity target;

  public CommentsActivity_ViewBinding(CommentsActivity target, View source) {
    this.target = target;

    target.commentView = Utils.findRequiredViewAsType(source, R.id.comment_view, "field 'commentView'", CommentView.class);
  }

  @Override
  public void unbind() {
    CommentsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field so a repeated unbind() fails at the check above.
    this.target = null;

    target.commentView = null;
  }
}
