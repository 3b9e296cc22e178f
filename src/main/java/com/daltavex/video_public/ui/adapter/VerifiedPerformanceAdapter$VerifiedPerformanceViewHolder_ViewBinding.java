/*
 * Finds the user row's photo, display name, username, score container and two number texts by id
 * and assigns them to the row holder. unbind nulls them and the target, and a second call throws.
 */
package com.daltavex.video_public.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.daltavex.video_public.R;

import butterknife.internal.Utils;

public class VerifiedPerformanceAdapter$VerifiedPerformanceViewHolder_ViewBinding implements Unbinder {
  private VerifiedPerformanceAdapter.VerifiedPerformanceViewHolder target;

  public VerifiedPerformanceAdapter$VerifiedPerformanceViewHolder_ViewBinding(
      VerifiedPerformanceAdapter.VerifiedPerformanceViewHolder target, View source) {
    this.target = target;

    target.userImage = Utils.findRequiredViewAsType(source, R.id.user_image, "field 'userImage'", ImageView.class);
    target.displayNameTv = Utils.findRequiredViewAsType(source, R.id.display_name, "field 'displayNameTv'", TextView.class);
    target.userNameTv = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userNameTv'", TextView.class);
    // scoreView is fetched as a plain View with no type check. The typed lookups around it fail if
    // their id holds another widget type.
    target.scoreView = Utils.findRequiredView(source, R.id.score_view, "field 'scoreView'");
    target.countTv = Utils.findRequiredViewAsType(source, R.id.count, "field 'countTv'", TextView.class);
    target.scoreTv = Utils.findRequiredViewAsType(source, R.id.activity_score, "field 'scoreTv'", TextView.class);
  }

  @Override
  public void unbind() {
    VerifiedPerformanceAdapter.VerifiedPerformanceViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userImage = null;
    target.displayNameTv = null;
    target.userNameTv = null;
    target.scoreView = null;
    target.countTv = null;
    target.scoreTv = null;
  }
}
