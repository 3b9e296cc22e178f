/*
 * Binds a footer row holder to its layout: the constructor finds the note input and the bottom
 * note text by id in the given view and assigns them to the holder, and unbind releases them.
 */
package com.daltavex.video_public.ui.adapter;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;

import com.daltavex.video_public.R;

import butterknife.internal.Utils;

public class ReportAdapter$ReportFooterViewHolder_ViewBinding implements Unbinder {
  private ReportAdapter.ReportFooterViewHolder target;

  public ReportAdapter$ReportFooterViewHolder_ViewBinding(ReportAdapter.ReportFooterViewHolder target,
      View source) {
    this.target = target;

    // A lookup fails with an exception naming the field when the id is missing or the view has
    // another type.
    target.extraNoteEt = Utils.findRequiredViewAsType(source, R.id.extra_note, "field 'extraNoteEt'", EditText.class);
    target.reportBottomNoteTv = Utils.findRequiredViewAsType(source, R.id.report_bottom_note, "field 'reportBottomNoteTv'", TextView.class);
  }

  @Override
  public void unbind() {
    ReportAdapter.ReportFooterViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.extraNoteEt = null;
    target.reportBottomNoteTv = null;
  }
}
