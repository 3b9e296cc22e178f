/*
 * Connects the four views of a support ticket row to the view holder's fields, and clears them
 * again on unbind. The constructor finds each view by id inside the given source view, casts it,
 * and fails if any view is missing. unbind drops its own target reference before nulling the four
 * fields, so a second call can be detected.
 */
package com.daltavex.video_public.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.daltavex.video_public.R;

import butterknife.internal.Utils;

public class SupportTicketAdapter$SupportTicketViewHolder_ViewBinding implements Unbinder {
  private SupportTicketAdapter.SupportTicketViewHolder target;

  public SupportTicketAdapter$SupportTicketViewHolder_ViewBinding(SupportTicketAdapter.SupportTicketViewHolder target,
      View source) {
    this.target = target;

    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleTv'", TextView.class);
    target.msgTimeInfoTv = Utils.findRequiredViewAsType(source, R.id.msg_time_info, "field 'msgTimeInfoTv'", TextView.class);
    target.msgBodyTv = Utils.findRequiredViewAsType(source, R.id.msg_body, "field 'msgBodyTv'", TextView.class);
  }

  @Override
  public void unbind() {
    SupportTicketAdapter.SupportTicketViewHolder target = this.target;
    // A null target means unbind has already run, so a repeated call throws instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icon = null;
    target.titleTv = null;
    target.msgTimeInfoTv = null;
    target.msgBodyTv = null;
  }
}
