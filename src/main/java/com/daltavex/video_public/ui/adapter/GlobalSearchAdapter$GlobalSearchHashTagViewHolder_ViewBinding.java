/*
 * Attaches a GlobalSearchHashTagViewHolder to its row views. The picture, tag name and count views
 * are stored in the holder, and each routes a click to onItemClick. The delete view routes its
 * clicks to onDeleteButtonClicked. Every clickable view is also kept in a private field here, so
 * unbind can detach all four listeners after clearing the holder's fields. unbind must run at most
 * once.
 */
package com.daltavex.video_public.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.daltavex.video_public.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class GlobalSearchAdapter$GlobalSearchHashTagViewHolder_ViewBinding implements Unbinder {
  private GlobalSearchAdapter.GlobalSearchHashTagViewHolder target;

  /**
   * One field per clickable view. These are the only references unbind has for removing listeners,
   * because the holder's own fields are nulled first.
   */
  private View hashTagImageView;

  private View hashDisplayNameView;

  private View deleteButtonView;

  private View opinionCountView;

  public GlobalSearchAdapter$GlobalSearchHashTagViewHolder_ViewBinding(
      GlobalSearchAdapter.GlobalSearchHashTagViewHolder target, View source) {
    this.target = target;

    View view;
    // Three of the four views share onItemClick, so tapping the picture, the name or the count
    // opens the tag in the same way.
    view = Utils.findRequiredView(source, R.id.hash_pic, "field 'hashTagImage' and method 'onItemClick'");
    target.hashTagImage = Utils.castView(view, R.id.hash_pic, "field 'hashTagImage'", ImageView.class);
    hashTagImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.hash_tag_name, "field 'hashDisplayName' and method 'onItemClick'");
    target.hashDisplayName = Utils.castView(view, R.id.hash_tag_name, "field 'hashDisplayName'", TextView.class);
    hashDisplayNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClick();
      }
    });
    // delete_bt is the only view here wired to onDeleteButtonClicked. Any missing id makes
    // findRequiredView throw while the row is being bound.
    view = Utils.findRequiredView(source, R.id.delete_bt, "field 'deleteBt' and method 'onDeleteButtonClicked'");
    target.deleteBt = Utils.castView(view, R.id.delete_bt, "field 'deleteBt'", ImageView.class);
    deleteButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeleteButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.count, "field 'opinionCount' and method 'onItemClick'");
    target.opinionCount = Utils.castView(view, R.id.count, "field 'opinionCount'", TextView.class);
    opinionCountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClick();
      }
    });
  }

  @Override
  public void unbind() {
    GlobalSearchAdapter.GlobalSearchHashTagViewHolder target = this.target;
    // this.target is cleared before anything else, so a second call fails fast here instead of
    // touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.hashTagImage = null;
    target.hashDisplayName = null;
    target.deleteBt = null;
    target.opinionCount = null;

    hashTagImageView.setOnClickListener(null);
    hashTagImageView = null;
    hashDisplayNameView.setOnClickListener(null);
    hashDisplayNameView = null;
    deleteButtonView.setOnClickListener(null);
    deleteButtonView = null;
    opinionCountView.setOnClickListener(null);
    opinionCountView = null;
  }
}
