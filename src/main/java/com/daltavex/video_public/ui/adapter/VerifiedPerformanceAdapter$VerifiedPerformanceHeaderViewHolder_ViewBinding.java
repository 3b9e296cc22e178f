/*
 * Looks up the header row's ten text views by id and assigns them to the header holder. They are
 * three column titles and, for each of total bonus, average activity score and remaining bonus, a
 * label and a value, plus a subtext under the remaining bonus. unbind clears all ten fields and
 * the held target, and a second call throws.
 */
package com.daltavex.video_public.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.daltavex.video_public.R;

import butterknife.internal.Utils;

public class VerifiedPerformanceAdapter$VerifiedPerformanceHeaderViewHolder_ViewBinding implements Unbinder {
  private VerifiedPerformanceAdapter.VerifiedPerformanceHeaderViewHolder target;

  public VerifiedPerformanceAdapter$VerifiedPerformanceHeaderViewHolder_ViewBinding(
      VerifiedPerformanceAdapter.VerifiedPerformanceHeaderViewHolder target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the field if the id is missing or the view there is
    // not a TextView, so the layout must hold all ten ids.
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.name, "field 'nameTv'", TextView.class);
    target.countTv = Utils.findRequiredViewAsType(source, R.id.count, "field 'countTv'", TextView.class);
    target.scoreTv = Utils.findRequiredViewAsType(source, R.id.activity_score, "field 'scoreTv'", TextView.class);
    target.totalBonus = Utils.findRequiredViewAsType(source, R.id.total_bonus, "field 'totalBonus'", TextView.class);
    target.totalBonusValue = Utils.findRequiredViewAsType(source, R.id.total_bonus_value, "field 'totalBonusValue'", TextView.class);
    target.avgActivityScore = Utils.findRequiredViewAsType(source, R.id.avg_activity_score, "field 'avgActivityScore'", TextView.class);
    target.avgActivityScoreValue = Utils.findRequiredViewAsType(source, R.id.avg_activity_score_value, "field 'avgActivityScoreValue'", TextView.class);
    target.remainingBonus = Utils.findRequiredViewAsType(source, R.id.remaining_bonus, "field 'remainingBonus'", TextView.class);
    target.remainingBonusValue = Utils.findRequiredViewAsType(source, R.id.remaining_bonus_value, "field 'remainingBonusValue'", TextView.class);
    target.remainingBonusSubtext = Utils.findRequiredViewAsType(source, R.id.remaining_bonus_subtext, "field 'remainingBonusSubtext'", TextView.class);
  }

  @Override
  public void unbind() {
    VerifiedPerformanceAdapter.VerifiedPerformanceHeaderViewHolder target = this.target;
    // The target is cleared on the first call, so a repeat call reaches this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameTv = null;
    target.countTv = null;
    target.scoreTv = null;
    target.totalBonus = null;
    target.totalBonusValue = null;
    target.avgActivityScore = null;
    target.avgActivityScoreValue = null;
    target.remainingBonus = null;
    target.remainingBonusValue = null;
    target.remainingBonusSubtext = null;
  }
}
