/*
 * Binding holder for ReportDialog that looks up a required title TextView in the source view; its
 * unbind always throws IllegalStateException.
 */
package com.daltavex.video_public.ui.customviews;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daltavex.video_public.R;

public class ReportDialog_ViewBinding implements Unbinder {
  public ReportDialog_ViewBinding(final ReportDialog target, View source) {
    TextView title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    throw null;
  }

  @Override
  public void unbind() {
    throw new IllegalStateException("Bindings already cleared.");
  }
}
