/*
 * Wires a DocumentUploadCustomView to its inflated layout. The constructor finds each required
 * child by id, casts it to the field's type, stores it on the target, and hooks the upload button
 * to uploadBtClicked. unbind reverses this by clearing those fields and the button's click
 * listener.
 */
package com.daltavex.video_public.ui.customviews;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daltavex.video_public.R;

public class DocumentUploadCustomView_ViewBinding implements Unbinder {
  private DocumentUploadCustomView target;

  private View viewUploadBt;

  /**
   * A missing id, or a view of the wrong type, makes the lookup throw with the field named in the
   * message.
   */
  public DocumentUploadCustomView_ViewBinding(final DocumentUploadCustomView target, View source) {
    this.target = target;

    View view;
    target.line1Tv = Utils.findRequiredViewAsType(source, R.id.line1, "field 'line1Tv'", TextView.class);
    target.line2Tv = Utils.findRequiredViewAsType(source, R.id.line2, "field 'line2Tv'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.upload_progress, "field 'progressBar'", ProgressBar.class);
    target.uploadTick = Utils.findRequiredViewAsType(source, R.id.upload_tick, "field 'uploadTick'", ImageView.class);
    // The button is looked up once and serves both the field and the click listener. The reference
    // is kept so unbind can detach the listener.
    view = Utils.findRequiredView(source, R.id.upload_bt, "field 'uploadBt' and method 'uploadBtClicked'");
    target.uploadBt = Utils.castView(view, R.id.upload_bt, "field 'uploadBt'", TextView.class);
    viewUploadBt = view;
    // The debouncing listener drops repeat clicks that arrive before the first one is handled, so
    // a quick double tap triggers uploadBtClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.uploadBtClicked();
      }
    });
    target.arrowIcon = Utils.findRequiredViewAsType(source, R.id.arrow_icon, "field 'arrowIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
    DocumentUploadCustomView target = this.target;
    // A second unbind throws, because the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.line1Tv = null;
    target.line2Tv = null;
    target.progressBar = null;
    target.uploadTick = null;
    target.uploadBt = null;
    target.arrowIcon = null;

    // Removing the listener stops the button from holding the anonymous listener that references
    // the target.
    viewUploadBt.setOnClickListener(null);
    viewUploadBt = null;
  }
}
