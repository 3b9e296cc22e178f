/*
 * Binds CommentMoreBottomSheet's delete and cancel buttons to its fields and click methods, and
 * undoes that binding in unbind. Each view is looked up as required and cast to TextView, and its
 * clicks pass through a debouncing listener to the sheet's handler. unbind may run once; a second
 * call throws IllegalStateException.
 */
package com.daltavex.video_public.ui.bottomsheet;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daltavex.video_public.R;

public class CommentMoreBottomSheet_ViewBinding implements Unbinder {
  private CommentMoreBottomSheet target;

  /**
   * Kept so unbind can detach the click listener after the target's fields are cleared.
   */
  private View deleteView;

  private View cancelView;

  public CommentMoreBottomSheet_ViewBinding(final CommentMoreBottomSheet target, View source) {
    this.target = target;

    View view;
    // The quoted description is used in the error raised when the id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.delete_bt, "field 'deleteButton' and method 'onDeleteClicked'");
    target.deleteButton = Utils.castView(view, R.id.delete_bt, "field 'deleteButton'", TextView.class);
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeleteClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel_bt, "field 'cancelButton' and method 'onCancelClicked'");
    target.cancelButton = Utils.castView(view, R.id.cancel_bt, "field 'cancelButton'", TextView.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelClicked();
      }
    });
  }

  @Override
  public void unbind() {
    CommentMoreBottomSheet target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so a repeated unbind hits the null check above.
    this.target = null;

    target.deleteButton = null;
    target.cancelButton = null;

    // Removing the listeners stops the views from holding a reference to the sheet.
    deleteView.setOnClickListener(null);
    deleteView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
