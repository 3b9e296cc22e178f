/*
 * Attaches GroupPageActivity's header text, post icon and back button to views found under the
 * source view, after the superclass constructor has bound the shared feed views. The post icon
 * fills a field and also sends debounced clicks to onCreatePostClicked. The back view comes from
 * bindBack. unbind clears these fields and listeners before calling super.unbind.
 */
package com.daltavex.video_public.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltavex.video_public.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds GroupPageActivity's own views (header, post icon, back button) over the common feed part.
 * unbind() reverses this and may run only once.
 */
public class GroupPageActivity_ViewBinding extends FeedScreenActivity_ViewBinding {
  private GroupPageActivity target;

  /**
   * Kept only so unbind can remove the click listener; the target gets the same view cast to
   * ImageView.
   */
  private View postIconView;

  private View backView;

  public GroupPageActivity_ViewBinding(final GroupPageActivity target, View source) {
    super(target, source);
    this.target = target;

    target.headerTv = Utils.findRequiredViewAsType(source, R.id.header_tv, "field 'headerTv'", TextView.class);
    View view = Utils.findRequiredView(source, R.id.post_icon, "field 'postIcon' and method 'onCreatePostClicked'");
    target.postIcon = Utils.castView(view, R.id.post_icon, "field 'postIcon'", ImageView.class);
    postIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onCreatePostClicked();
      }
    });
    backView = bindBack(target, source, "method 'onBackClicked'");
  }

  @Override
  public void unbind() {
    GroupPageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerTv = null;
    target.postIcon = null;

    postIconView.setOnClickListener(null);
    postIconView = null;
    backView.setOnClickListener(null);
    backView = null;
    // The parent's bindings are released only after this class has cleared its own fields and
    // listeners.
    super.unbind();
  }
}
