/*
 * Assigns the four views CoverageQualityActivity uses, namely header, sub text, list and progress
 * bar, from the source view; each view is required and cast to the field's declared type. Clicks
 * on the back icon go to onBackIconClicked through a debouncing listener. unbind() nulls those
 * fields and detaches the listener, and it throws if the bindings were already cleared.
 */
package com.daltavex.video_public.ui.activity;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daltavex.video_public.R;

public class CoverageQualityActivity_ViewBinding implements Unbinder {
  private CoverageQualityActivity target;

  /**
   * Only reference to the back icon, since the activity has no field for it; unbind() needs it to
   * remove the listener.
   */
  private View backIconView;

  public CoverageQualityActivity_ViewBinding(final CoverageQualityActivity target, View source) {
    this.target = target;

    View view;
    target.headerTv = Utils.findRequiredViewAsType(source, R.id.header, "field 'headerTv'", TextView.class);
    target.subTextTv = Utils.findRequiredViewAsType(source, R.id.sub_text, "field 'subTextTv'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.back_icon, "method 'onBackIconClicked'");
    backIconView = view;
    // ButterKnife's debouncing listener drops a second click that arrives before the main thread
    // has handled the first, so a quick double tap calls onBackIconClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackIconClicked();
      }
    });
  }

  @Override
  public void unbind() {
    CoverageQualityActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerTv = null;
    target.subTextTv = null;
    target.recyclerView = null;
    target.loadingView = null;

    backIconView.setOnClickListener(null);
    backIconView = null;
  }
}
