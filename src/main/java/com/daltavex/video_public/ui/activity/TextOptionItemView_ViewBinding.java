/*
 * Fills the seven view fields of a TextOptionItemView from its inflated layout and clears them
 * again in unbind. It attaches no listeners, because the view sets its own click handlers when
 * data is bound.
 */
package com.daltavex.video_public.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import com.daltavex.video_public.R;

import butterknife.internal.Utils;

public class TextOptionItemView_ViewBinding implements Unbinder {
  private TextOptionItemView target;

  public TextOptionItemView_ViewBinding(TextOptionItemView target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another class, so the layout must
    // contain all seven ids.
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", ConstraintLayout.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.subTitleTv = Utils.findRequiredViewAsType(source, R.id.sub_title_tv, "field 'subTitleTv'", TextView.class);
    target.bottomTv = Utils.findRequiredViewAsType(source, R.id.bottom_tv, "field 'bottomTv'", TextView.class);
    target.topTv = Utils.findRequiredViewAsType(source, R.id.top_tv, "field 'topTv'", TextView.class);
    target.rightIcon = Utils.findRequiredViewAsType(source, R.id.right_icon, "field 'rightIcon'", ImageView.class);
    target.trashIcon = Utils.findRequiredViewAsType(source, R.id.trash_icon, "field 'trashIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
    TextOptionItemView target = this.target;
    // A second unbind call fails here rather than clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.titleTv = null;
    target.subTitleTv = null;
    target.bottomTv = null;
    target.topTv = null;
    target.rightIcon = null;
    target.trashIcon = null;
  }
}
