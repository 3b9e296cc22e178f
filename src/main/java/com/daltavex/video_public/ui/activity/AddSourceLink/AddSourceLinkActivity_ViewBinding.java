/*
 * Connects AddSourceLinkActivity to its inflated layout. The constructor looks up each required
 * view by ID, stores it in the activity's package-visible fields, and attaches click listeners
 * that call onSubmitButtonClicked and onBackArrowClicked. unbind reverses this by nulling the
 * fields and detaching the listeners, and throws if called a second time.
 */
package com.daltavex.video_public.ui.activity.AddSourceLink;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;

import com.daltavex.video_public.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AddSourceLinkActivity_ViewBinding implements Unbinder {
  private AddSourceLinkActivity target;

  /**
   * Clickable views are kept here so unbind can detach their listeners. The back arrow has no
   * field in the activity.
   */
  private View viewSubmitButton;

  private View viewBackArrow;

  public AddSourceLinkActivity_ViewBinding(final AddSourceLinkActivity target, View source) {
    this.target = target;

    View view;
    // The description string is used in the exception message when the view is missing or has the
    // wrong type.
    view = Utils.findRequiredView(source, R.id.submit_button, "field 'submitButton' and method 'onSubmitButtonClicked'");
    target.submitButton = Utils.castView(view, R.id.submit_button, "field 'submitButton'", TextView.class);
    viewSubmitButton = view;
    // Butter Knife's debouncing listener drops rapid repeated clicks, so submit is not triggered
    // twice by one tap burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSubmitButtonClicked();
      }
    });
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", TextView.class);
    target.subHeader = Utils.findRequiredViewAsType(source, R.id.media_link_sub_header, "field 'subHeader'", TextView.class);
    target.sourceLinkText = Utils.findRequiredViewAsType(source, R.id.mediaLinkText, "field 'sourceLinkText'", EditText.class);
    target.titleErrorView = Utils.findRequiredViewAsType(source, R.id.title_length_error_view, "field 'titleErrorView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back_arrow, "method 'onBackArrowClicked'");
    viewBackArrow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackArrowClicked();
      }
    });
  }

  @Override
  public void unbind() {
    AddSourceLinkActivity target = this.target;
    // Clearing target first makes any second call fail here instead of working on null views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.submitButton = null;
    target.header = null;
    target.subHeader = null;
    target.sourceLinkText = null;
    target.titleErrorView = null;

    viewSubmitButton.setOnClickListener(null);
    viewSubmitButton = null;
    viewBackArrow.setOnClickListener(null);
    viewBackArrow = null;
  }
}
