/*
 * Fills the five view fields of a CoverageScoreViewHolder from its row layout and sets them back
 * to null on unbind. Four of the fields are cast to ImageView or TextView, and scoreColor is kept
 * as a plain View. Any missing id throws while the holder is being created. unbind throws if it is
 * called a second time.
 */
package com.daltavex.video_public.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daltavex.video_public.R;

public class CoverageScoreAdapter$CoverageScoreViewHolder_ViewBinding implements Unbinder {
  private CoverageScoreAdapter.CoverageScoreViewHolder target;

  public CoverageScoreAdapter$CoverageScoreViewHolder_ViewBinding(
      CoverageScoreAdapter.CoverageScoreViewHolder target, View source) {
    this.target = target;

    target.userImage = Utils.findRequiredViewAsType(source, R.id.user_image, "field 'userImage'", ImageView.class);
    target.displayNameTv = Utils.findRequiredViewAsType(source, R.id.display_name, "field 'displayNameTv'", TextView.class);
    target.scoreTv = Utils.findRequiredViewAsType(source, R.id.score, "field 'scoreTv'", TextView.class);
    // Only a plain View is required here, because the holder sets a background on it and never
    // sets text.
    target.scoreColor = Utils.findRequiredView(source, R.id.score_color, "field 'scoreColor'");
    target.userNameTv = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userNameTv'", TextView.class);
  }

  @Override
  public void unbind() {
    CoverageScoreAdapter.CoverageScoreViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userImage = null;
    target.displayNameTv = null;
    target.scoreTv = null;
    target.scoreColor = null;
    target.userNameTv = null;
  }
}
