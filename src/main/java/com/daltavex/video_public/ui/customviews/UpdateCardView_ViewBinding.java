/*
 * Binds UpdateCardView's three text views from its layout and routes debounced taps on the update
 * button to updateApp. unbind clears the fields and the button's listener, and it throws if called
 * a second time.
 */
package com.daltavex.video_public.ui.customviews;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daltavex.video_public.R;

public class UpdateCardView_ViewBinding implements Unbinder {
  private UpdateCardView target;

  /**
   * Held apart from target.appUpdateButton so the listener can still be removed after unbind has
   * nulled the target's fields.
   */
  private View viewAppUpdateButton;

  public UpdateCardView_ViewBinding(UpdateCardView target, View source) {
    this.target = target;

    View view;
    target.appUpdate = Utils.findRequiredViewAsType(source, R.id.app_update, "field 'appUpdate'", TextView.class);
    target.appUpdateDetails = Utils.findRequiredViewAsType(source, R.id.app_update_details, "field 'appUpdateDetails'", TextView.class);
    // A single lookup of the button feeds both the field and the click wiring, and it throws if
    // the id is missing.
    view = Utils.findRequiredView(source, R.id.app_update_button, "field 'appUpdateButton' and method 'updateApp'");
    target.appUpdateButton = Utils.castView(view, R.id.app_update_button, "field 'appUpdateButton'", TextView.class);
    viewAppUpdateButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.updateApp();
      }


    });
  }

  @Override
  public void unbind() {
    UpdateCardView target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.appUpdate = null;
    target.appUpdateDetails = null;
    target.appUpdateButton = null;

    viewAppUpdateButton.setOnClickListener(null);
    viewAppUpdateButton = null;
  }
}
