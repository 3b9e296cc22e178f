/*
 * Finds the four views of a video earning row by id and assigns them, typed, to the row holder's
 * fields. unbind clears them once and throws if called again. No click handling is wired here,
 * because the holder registers its own listener on the whole row.
 */
package com.daltavex.video_public.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.daltavex.video_public.R;

import butterknife.internal.Utils;

public class EarningAdapter$VideoEarningViewHolder_ViewBinding implements Unbinder {
  private EarningAdapter.VideoEarningViewHolder target;

  public EarningAdapter$VideoEarningViewHolder_ViewBinding(EarningAdapter.VideoEarningViewHolder target,
      View source) {
    this.target = target;

    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.byLine = Utils.findRequiredViewAsType(source, R.id.by_line, "field 'byLine'", TextView.class);
    target.earning = Utils.findRequiredViewAsType(source, R.id.video_earning, "field 'earning'", TextView.class);
  }

  @Override
  public void unbind() {
    EarningAdapter.VideoEarningViewHolder target = this.target;
    // A second unbind finds target already null and fails.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.title = null;
    target.byLine = null;
    target.earning = null;
  }
}
