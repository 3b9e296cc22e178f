/*
 * Connects SupportInboxListItem's five view fields to the views in its inflated layout. unbind
 * sets all five back to null. No click handlers are bound here, so there are no listeners to
 * detach. Title link taps go through the span touch listener that the item itself installs when it
 * binds a title.
 */
package com.daltavex.video_public.ui.customviews;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.daltavex.video_public.R;
import com.daltavex.video_public.ui.shapeimage.RoundedImageView;
import butterknife.internal.Utils;

public class SupportInboxListItem_ViewBinding implements Unbinder {
  private SupportInboxListItem target;

  /**
   * Each lookup fails at once if the layout lacks the id or the view has a different type. This
   * keeps setData from later running against a missing view.
   */
  public SupportInboxListItem_ViewBinding(SupportInboxListItem target, View source) {
    this.target = target;

    target.statusTv = Utils.findRequiredViewAsType(source, R.id.status, "field 'statusTv'", TextView.class);
    target.issueDetailsTv = Utils.findRequiredViewAsType(source, R.id.issue_details, "field 'issueDetailsTv'", TextView.class);
    target.issueTitleTv = Utils.findRequiredViewAsType(source, R.id.issue_title, "field 'issueTitleTv'", TextView.class);
    target.thumb = Utils.findRequiredViewAsType(source, R.id.thumb, "field 'thumb'", RoundedImageView.class);
    target.deleteStatus = Utils.findRequiredViewAsType(source, R.id.delete_status, "field 'deleteStatus'", TextView.class);
  }

  @Override
  public void unbind() {
    SupportInboxListItem target = this.target;
    // Guards against a second unbind, which would otherwise find target already cleared and
    // silently do nothing useful.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.statusTv = null;
    target.issueDetailsTv = null;
    target.issueTitleTv = null;
    target.thumb = null;
    target.deleteStatus = null;
  }
}
