/*
 * Connects ReportDialog2 to the views in its inflated layout. The constructor looks up each
 * required view by id, stores it in the dialog's package-visible fields, and sends clicks on the
 * submit and cancel buttons to onSubmit and cancelClicked. unbind reverses all of this once and
 * fails if it is called again.
 */
package com.daltavex.video_public.ui.customviews;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daltavex.video_public.R;

public class ReportDialog2_ViewBinding implements Unbinder {
  private ReportDialog2 target;

  /**
   * Kept so that unbind can remove the click listener from the same view.
   */
  private View submitView;

  private View cancelView;

  /**
   * Each lookup fails with the given description if the id is missing or has the wrong type, so
   * the layout must contain all four views.
   */
  public ReportDialog2_ViewBinding(final ReportDialog2 target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.report_submit, "field 'submitBt' and method 'onSubmit'");
    target.submitBt = Utils.castView(view, R.id.report_submit, "field 'submitBt'", Button.class);
    submitView = view;
    // The debouncing listener drops rapid repeat clicks, which keeps a double tap from submitting
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmit();
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.cancel_button, "field 'cancelButton' and method 'cancelClicked'");
    target.cancelButton = Utils.castView(view, R.id.cancel_button, "field 'cancelButton'", Button.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelClicked();
      }
    });
    target.rootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'rootView'", ViewGroup.class);
  }

  /**
   * Clears the dialog's view fields and both listeners so the views no longer reach the dialog;
   * the target is set to null first, so a second call throws.
   */
  @Override
  public void unbind() {
    ReportDialog2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.submitBt = null;
    target.recyclerView = null;
    target.cancelButton = null;
    target.rootView = null;

    submitView.setOnClickListener(null);
    submitView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
