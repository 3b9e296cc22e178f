/*
 * Connects the template group row's text view to the holder's textTv field and sends taps on it to
 * the holder's onItemClicked. The same view is also kept in a field of this class, so unbind can
 * remove the click listener after clearing the holder's field and the target reference.
 */
package com.daltavex.video_public.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.daltavex.video_public.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class TemplateGroupAdapter$TemplateBookingViewHolder_ViewBinding implements Unbinder {
  private TemplateGroupAdapter.TemplateBookingViewHolder target;

  /**
   * Held only so unbind can detach the listener; the holder itself keeps just the cast TextView.
   */
  private View textView;

  public TemplateGroupAdapter$TemplateBookingViewHolder_ViewBinding(final TemplateGroupAdapter.TemplateBookingViewHolder target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.text, "field 'textTv' and method 'onItemClicked'");
    target.textTv = Utils.castView(view, R.id.text, "field 'textTv'", TextView.class);
    textView = view;
    // The debouncing listener filters rapid repeat taps, so a quick double tap normally produces
    // one onItemClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onItemClicked();
      }
    });
  }

  @Override
  public void unbind() {
    TemplateGroupAdapter.TemplateBookingViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textTv = null;

    // Removing the listener releases the anonymous listener, which captured the target.
    textView.setOnClickListener(null);
    textView = null;
  }
}
