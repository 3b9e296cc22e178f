/*
 * Connects a GlobalSearchUserViewHolder to its row. Seven views are looked up by id and stored in
 * the holder. Three of them (display name, picture and distance), plus the name_layout container,
 * send clicks to onItemClick, and the delete view sends clicks to onDeleteButtonClicked. Each of
 * those five clickable views is also held in a field of this class. That lets unbind first clear
 * the holder's fields and then remove every listener. A second unbind throws.
 */
package com.daltavex.video_public.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.daltavex.video_public.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class GlobalSearchAdapter$GlobalSearchUserViewHolder_ViewBinding implements Unbinder {
  private GlobalSearchAdapter.GlobalSearchUserViewHolder target;

  /**
   * Only views with a click handler get a field here. Plain views such as userName and
   * followingText are reachable through the holder alone.
   */
  private View displayNameView;

  private View userImageView;

  private View userDistanceView;

  private View deleteButtonView;

  private View nameLayoutView;

  public GlobalSearchAdapter$GlobalSearchUserViewHolder_ViewBinding(
      GlobalSearchAdapter.GlobalSearchUserViewHolder target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when an id is absent from the inflated row, so every id looked up
    // here must exist in the user row layout.
    view = Utils.findRequiredView(source, R.id.display_name, "field 'displayName' and method 'onItemClick'");
    target.displayName = Utils.castView(view, R.id.display_name, "field 'displayName'", TextView.class);
    displayNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClick();
      }
    });
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    // dot is bound as a plain View with no cast, since the holder only toggles its visibility.
    target.dot = Utils.findRequiredView(source, R.id.dot, "field 'dot'");
    target.followingText = Utils.findRequiredViewAsType(source, R.id.following_text, "field 'followingText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.user_pic, "field 'userImage' and method 'onItemClick'");
    target.userImage = Utils.castView(view, R.id.user_pic, "field 'userImage'", ImageView.class);
    userImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClick();
      }
    });
    // Distance text is clickable too and opens the same user as the name and picture.
    view = Utils.findRequiredView(source, R.id.user_distance, "field 'userDistanceTv' and method 'onItemClick'");
    target.userDistanceTv = Utils.castView(view, R.id.user_distance, "field 'userDistanceTv'", TextView.class);
    userDistanceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.delete_bt, "field 'deleteBt' and method 'onDeleteButtonClicked'");
    target.deleteBt = Utils.castView(view, R.id.delete_bt, "field 'deleteBt'", ImageView.class);
    deleteButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeleteButtonClicked();
      }
    });
    // name_layout is bound for its click only. No holder field receives it, so unbind clears just
    // its listener.
    view = Utils.findRequiredView(source, R.id.name_layout, "method 'onItemClick'");
    nameLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClick();
      }
    });
  }

  @Override
  public void unbind() {
    GlobalSearchAdapter.GlobalSearchUserViewHolder target = this.target;
    // A null target means unbind already ran. Nulling this.target before the fields makes a repeat
    // call stop here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.displayName = null;
    target.userName = null;
    target.dot = null;
    target.followingText = null;
    target.userImage = null;
    target.userDistanceTv = null;
    target.deleteBt = null;

    // Listeners are removed after the holder's fields are nulled, using the views kept in this
    // class.
    displayNameView.setOnClickListener(null);
    displayNameView = null;
    userImageView.setOnClickListener(null);
    userImageView = null;
    userDistanceView.setOnClickListener(null);
    userDistanceView = null;
    deleteButtonView.setOnClickListener(null);
    deleteButtonView = null;
    nameLayoutView.setOnClickListener(null);
    nameLayoutView = null;
  }
}
