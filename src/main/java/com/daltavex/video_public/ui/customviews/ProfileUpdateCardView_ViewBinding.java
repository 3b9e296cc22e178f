/*
 * Connects ProfileUpdateCardView's fields to views found by id in source and routes taps to its
 * handlers. The image container and the selection button both call onChangePic, and the save icon
 * calls onSaveIconClicked. The three clickable views are kept in fields so that unbind can detach
 * their listeners after clearing the target's view fields.
 */
package com.daltavex.video_public.ui.customviews;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daltavex.video_public.R;

public class ProfileUpdateCardView_ViewBinding implements Unbinder {
  private ProfileUpdateCardView target;

  private View imageContainerView;

  private View imageSelectionBtnView;

  private View saveIconView;

  /**
   * target is final so the anonymous listeners below can capture it; each required lookup throws
   * if its id is missing from source.
   */
  public ProfileUpdateCardView_ViewBinding(final ProfileUpdateCardView target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.profile_image_container, "field 'imageView' and method 'onChangePic'");
    target.imageView = Utils.castView(view, R.id.profile_image_container, "field 'imageView'", ImageView.class);
    imageContainerView = view;
    // A debouncing listener, so a quick double tap does not run onChangePic twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onChangePic();
      }
    });
    view = Utils.findRequiredView(source, R.id.profile_image_selection_btn, "field 'imageSelectionBtn' and method 'onChangePic'");
    target.imageSelectionBtn = Utils.castView(view, R.id.profile_image_selection_btn, "field 'imageSelectionBtn'", TextView.class);
    imageSelectionBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onChangePic();
      }
    });
    // The views below get no listener, so a combined lookup and cast is enough.
    target.displayName = Utils.findRequiredViewAsType(source, R.id.profile_name, "field 'displayName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.save_icon, "field 'saveIcon' and method 'onSaveIconClicked'");
    target.saveIcon = Utils.castView(view, R.id.save_icon, "field 'saveIcon'", TextView.class);
    saveIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onSaveIconClicked();
      }
    });
    target.swipeIcon = Utils.findRequiredViewAsType(source, R.id.swipe_icon, "field 'swipeIcon'", ImageView.class);
    target.hintTextContainer = Utils.findRequiredViewAsType(source, R.id.hint_text, "field 'hintTextContainer'", LinearLayout.class);
    target.hintLine1 = Utils.findRequiredViewAsType(source, R.id.hint_line_1, "field 'hintLine1'", TextView.class);
    target.hintLine2 = Utils.findRequiredViewAsType(source, R.id.hint_line_2, "field 'hintLine2'", TextView.class);
  }

  @Override
  public void unbind() {
    ProfileUpdateCardView target = this.target;
    // Calling unbind twice fails here, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.imageSelectionBtn = null;
    target.displayName = null;
    target.saveIcon = null;
    target.swipeIcon = null;
    target.hintTextContainer = null;
    target.hintLine1 = null;
    target.hintLine2 = null;

    // Listeners are removed so the views no longer call into the unbound card.
    imageContainerView.setOnClickListener(null);
    imageContainerView = null;
    imageSelectionBtnView.setOnClickListener(null);
    imageSelectionBtnView = null;
    saveIconView.setOnClickListener(null);
    saveIconView = null;
  }
}
