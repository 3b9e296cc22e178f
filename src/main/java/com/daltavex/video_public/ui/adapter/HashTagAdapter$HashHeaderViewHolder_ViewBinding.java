/*
 * Connects a HashHeaderViewHolder to its name, image, post-count and follow views, and to three
 * clickable controls. The constructor finds each required view by id and assigns the typed fields.
 * It then attaches debouncing listeners that call onFollowUserClicked, onBackIconClicked and
 * onMoreOptionsClicked. unbind clears the fields and detaches the listeners, and it throws if
 * called a second time.
 */
package com.daltavex.video_public.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.daltavex.video_public.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class HashTagAdapter$HashHeaderViewHolder_ViewBinding implements Unbinder {
  private HashTagAdapter.HashHeaderViewHolder target;

  /**
   * The three stored views are kept so unbind can remove their listeners; the back and options
   * icons have no holder field.
   */
  private View followView;

  private View backView;

  private View optionsView;

  @UiThread
  public HashTagAdapter$HashHeaderViewHolder_ViewBinding(final HashTagAdapter.HashHeaderViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.hashTagName = Utils.findRequiredViewAsType(source, R.id.hash_tag_name, "field 'hashTagName'", TextView.class);
    target.hashImage = Utils.findRequiredViewAsType(source, R.id.hashImage, "field 'hashImage'", ImageView.class);
    target.postsCountTv = Utils.findRequiredViewAsType(source, R.id.posts_count, "field 'postsCountTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.follow_user, "field 'followUserBt' and method 'onFollowUserClicked'");
    target.followUserBt = Utils.castView(view, R.id.follow_user, "field 'followUserBt'", TextView.class);
    followView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFollowUserClicked();
      }
    });
    // Required even though no field takes it: a layout without back_icon makes this lookup throw.
    view = Utils.findRequiredView(source, R.id.back_icon, "method 'onBackIconClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackIconClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.options_icon, "method 'onMoreOptionsClicked'");
    optionsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMoreOptionsClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HashTagAdapter.HashHeaderViewHolder target = this.target;
    // target doubles as the bound flag: null means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.hashTagName = null;
    target.hashImage = null;
    target.postsCountTv = null;
    target.followUserBt = null;

    // Removing the listeners stops these views from calling into the detached holder.
    followView.setOnClickListener(null);
    followView = null;
    backView.setOnClickListener(null);
    backView = null;
    optionsView.setOnClickListener(null);
    optionsView = null;
  }
}
