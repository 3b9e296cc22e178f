/*
 * Binds the seven views of one performance report row by id when constructed, and nulls the same
 * seven holder fields when unbound. The fields are usable between those two calls.
 */
package com.daltavex.video_public.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.daltavex.video_public.R;

import butterknife.internal.Utils;

public class PerformanceReportAdapter$PerformanceReportViewHolder_ViewBinding implements Unbinder {
  private PerformanceReportAdapter.PerformanceReportViewHolder target;

  public PerformanceReportAdapter$PerformanceReportViewHolder_ViewBinding(
      PerformanceReportAdapter.PerformanceReportViewHolder target, View source) {
    this.target = target;

    target.userImage = Utils.findRequiredViewAsType(source, R.id.user_image, "field 'userImage'", ImageView.class);
    target.displayNameTv = Utils.findRequiredViewAsType(source, R.id.display_name, "field 'displayNameTv'", TextView.class);
    target.userNameTv = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userNameTv'", TextView.class);
    // scoreView and scoreColor are bound as plain View with no cast, because the holder only
    // changes their visibility and background.
    target.scoreView = Utils.findRequiredView(source, R.id.score_view, "field 'scoreView'");
    target.dailyCountTv = Utils.findRequiredViewAsType(source, R.id.daily_count, "field 'dailyCountTv'", TextView.class);
    // The holder's scoreTv field is bound to R.id.daily_score, not R.id.score. The header's
    // scoreTv uses R.id.score.
    target.scoreTv = Utils.findRequiredViewAsType(source, R.id.daily_score, "field 'scoreTv'", TextView.class);
    target.scoreColor = Utils.findRequiredView(source, R.id.score_color, "field 'scoreColor'");
  }

  @Override
  public void unbind() {
    PerformanceReportAdapter.PerformanceReportViewHolder target = this.target;
    // Clearing target first makes a repeated unbind throw IllegalStateException, not fail later on
    // a null holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userImage = null;
    target.displayNameTv = null;
    target.userNameTv = null;
    target.scoreView = null;
    target.dailyCountTv = null;
    target.scoreTv = null;
    target.scoreColor = null;
  }
}
