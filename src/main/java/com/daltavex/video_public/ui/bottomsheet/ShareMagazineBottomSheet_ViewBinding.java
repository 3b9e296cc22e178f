/*
 * Binds ShareMagazineBottomSheet's five text views and wires three of them, card, magazine and
 * cancel, to the sheet's click handlers through debouncing listeners. The message and description
 * views are bound as fields only. unbind clears every field, removes the three click listeners and
 * throws IllegalStateException on a second call.
 */
package com.daltavex.video_public.ui.bottomsheet;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daltavex.video_public.R;

public class ShareMagazineBottomSheet_ViewBinding implements Unbinder {
  private ShareMagazineBottomSheet target;

  /**
   * Clickable views are kept here so unbind can remove their listeners after the target is
   * released.
   */
  private View shareCardView;

  private View shareMagazineView;

  private View cancelView;

  public ShareMagazineBottomSheet_ViewBinding(final ShareMagazineBottomSheet target, View source) {
    this.target = target;

    View view;
    // Plain field bindings, since these two views have no click handler.
    target.userMessageTv = Utils.findRequiredViewAsType(source, R.id.txt_user_message, "field 'userMessageTv'", TextView.class);
    target.descriptionTv = Utils.findRequiredViewAsType(source, R.id.txt_desc, "field 'descriptionTv'", TextView.class);
    // Looked up as a plain View first so one reference serves both the field cast and the click
    // listener.
    view = Utils.findRequiredView(source, R.id.txt_share_card, "field 'shareCardTv' and method 'onShareCardClicked'");
    target.shareCardTv = Utils.castView(view, R.id.txt_share_card, "field 'shareCardTv'", TextView.class);
    shareCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareCardClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_share_magazine, "field 'shareMagazineTv' and method 'onShareMagazineClicked'");
    target.shareMagazineTv = Utils.castView(view, R.id.txt_share_magazine, "field 'shareMagazineTv'", TextView.class);
    shareMagazineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareMagazineClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_cancel, "field 'cancelTv' and method 'onCancelClicked'");
    target.cancelTv = Utils.castView(view, R.id.txt_cancel, "field 'cancelTv'", TextView.class);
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
    ShareMagazineBottomSheet target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so a repeated unbind hits the null check above.
    this.target = null;

    target.userMessageTv = null;
    target.descriptionTv = null;
    target.shareCardTv = null;
    target.shareMagazineTv = null;
    target.cancelTv = null;

    // Removing the listeners stops the views from holding a reference to the sheet.
    shareCardView.setOnClickListener(null);
    shareCardView = null;
    shareMagazineView.setOnClickListener(null);
    shareMagazineView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
