/*
 * ButterKnife binding that wires LiveScoreView's package-private view fields to the children of a
 * source view. The constructor looks up each id and checks its type, throwing if a view is missing
 * or has the wrong class. It also routes clicks on the container to target.onClick. unbind nulls
 * every field and removes that click listener, and may be called only once per binding.
 */
package com.daltavex.video_public.ui.customviews;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daltavex.video_public.R;

public class LiveScoreView_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null value marks the binding as already cleared.
   */
  private LiveScoreView target;

  /**
   * Kept only so unbind can remove the click listener it installed.
   */
  private View liveScoreClickView;

  public LiveScoreView_ViewBinding(LiveScoreView target, View source) {
    this.target = target;

    target.team1LabelTv = Utils.findRequiredViewAsType(source, R.id.team1_label, "field 'team1LabelTv'", TextView.class);
    target.team1LabelContainer = Utils.findRequiredViewAsType(source, R.id.team1_label_container, "field 'team1LabelContainer'", LinearLayout.class);
    target.team1ScoreTv = Utils.findRequiredViewAsType(source, R.id.team1_score, "field 'team1ScoreTv'", TextView.class);
    target.team1SublabelTv = Utils.findRequiredViewAsType(source, R.id.team1_sublabel, "field 'team1SublabelTv'", TextView.class);
    target.team1Logo = Utils.findRequiredViewAsType(source, R.id.team1_logo, "field 'team1Logo'", ImageView.class);
    target.team2LabelTv = Utils.findRequiredViewAsType(source, R.id.team2_label, "field 'team2LabelTv'", TextView.class);
    target.team2LabelContainer = Utils.findRequiredViewAsType(source, R.id.team2_label_container, "field 'team2LabelContainer'", LinearLayout.class);
    target.team2ScoreTv = Utils.findRequiredViewAsType(source, R.id.team2_score, "field 'team2ScoreTv'", TextView.class);
    target.team2SublabelTv = Utils.findRequiredViewAsType(source, R.id.team2_sublabel, "field 'team2SublabelTv'", TextView.class);
    target.team2Logo = Utils.findRequiredViewAsType(source, R.id.team2_logo, "field 'team2Logo'", ImageView.class);
    target.liveScoreHeaderTv = Utils.findRequiredViewAsType(source, R.id.live_score_header, "field 'liveScoreHeaderTv'", TextView.class);
    target.commentLabelTv = Utils.findRequiredViewAsType(source, R.id.comment_label, "field 'commentLabelTv'", TextView.class);
    target.sponsorTv = Utils.findRequiredViewAsType(source, R.id.sponsor, "field 'sponsorTv'", TextView.class);
    target.vsTextTv = Utils.findRequiredViewAsType(source, R.id.vs_text, "field 'vsTextTv'", TextView.class);
    // The container is looked up once and then cast, because the same view backs both the
    // liveScoreContainer field and the click handler.
    View view = Utils.findRequiredView(source, R.id.live_score_container, "field 'liveScoreContainer' and method 'onClick'");
    target.liveScoreContainer = Utils.castView(view, R.id.live_score_container, "field 'liveScoreContainer'", LinearLayout.class);
    liveScoreClickView = view;
    // The debouncing listener filters rapid repeat clicks before doClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick();
      }
    });
    target.liveScoreContentContainer = Utils.findRequiredViewAsType(source, R.id.live_score_content_container, "field 'liveScoreContentContainer'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    LiveScoreView target = this.target;
    // A second unbind throws IllegalStateException instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is nulled before the fields are cleared, so any later unbind call hits the check
    // above.
    this.target = null;

    target.team1LabelTv = null;
    target.team1LabelContainer = null;
    target.team1ScoreTv = null;
    target.team1SublabelTv = null;
    target.team1Logo = null;
    target.team2LabelTv = null;
    target.team2LabelContainer = null;
    target.team2ScoreTv = null;
    target.team2SublabelTv = null;
    target.team2Logo = null;
    target.liveScoreHeaderTv = null;
    target.commentLabelTv = null;
    target.sponsorTv = null;
    target.vsTextTv = null;
    target.liveScoreContainer = null;
    target.liveScoreContentContainer = null;

    // Removing the listener stops the container from keeping the anonymous listener, which refers
    // back to the target.
    liveScoreClickView.setOnClickListener(null);
    liveScoreClickView = null;
  }
}
