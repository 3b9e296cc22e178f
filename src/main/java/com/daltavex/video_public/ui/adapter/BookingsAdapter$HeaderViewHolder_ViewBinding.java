/*
 * Binds a BookingsAdapter.HeaderViewHolder to the header row by looking up thirteen views by id
 * and storing them on the holder. unbind clears them again. No click listeners are installed, so
 * unbind only nulls fields, and calling it a second time throws IllegalStateException.
 */
package com.daltavex.video_public.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;

import com.daltavex.video_public.R;

import butterknife.internal.Utils;

public class BookingsAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound. A null value means unbind has already run.
   */
  private BookingsAdapter.HeaderViewHolder target;

  public BookingsAdapter$HeaderViewHolder_ViewBinding(BookingsAdapter.HeaderViewHolder target,
      View source) {
    this.target = target;

    // Every id is required. A missing view, or one of a different type, throws while the holder is
    // being constructed, so the header layout must contain all thirteen.
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", CardView.class);
    target.monthlyTargetTv = Utils.findRequiredViewAsType(source, R.id.monthly_target_text, "field 'monthlyTargetTv'", TextView.class);
    target.monthlyTarget = Utils.findRequiredViewAsType(source, R.id.monthly_target, "field 'monthlyTarget'", TextView.class);
    target.bookedAmountTv = Utils.findRequiredViewAsType(source, R.id.booked_amount_text, "field 'bookedAmountTv'", TextView.class);
    target.bookedAmount = Utils.findRequiredViewAsType(source, R.id.booked_amount, "field 'bookedAmount'", TextView.class);
    target.pendingAmountTv = Utils.findRequiredViewAsType(source, R.id.pending_amount_text, "field 'pendingAmountTv'", TextView.class);
    target.pendingAmount = Utils.findRequiredViewAsType(source, R.id.pending_amount, "field 'pendingAmount'", TextView.class);
    target.allPosts = Utils.findRequiredViewAsType(source, R.id.all_posts, "field 'allPosts'", TextView.class);
    // The three separators are plain Views and are stored without a type cast.
    target.bookedSep = Utils.findRequiredView(source, R.id.booked_amount_separator, "field 'bookedSep'");
    target.pendingSep = Utils.findRequiredView(source, R.id.pending_separator, "field 'pendingSep'");
    target.pendingCommissionSep = Utils.findRequiredView(source, R.id.commission_separator, "field 'pendingCommissionSep'");
    target.pendingCommissionTv = Utils.findRequiredViewAsType(source, R.id.pending_commission_text, "field 'pendingCommissionTv'", TextView.class);
    target.pendingCommission = Utils.findRequiredViewAsType(source, R.id.pending_commission, "field 'pendingCommission'", TextView.class);
  }

  @Override
  public void unbind() {
    BookingsAdapter.HeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping each reference leaves the holder with no views; any later use of these fields
    // before a new binding would find null.
    target.container = null;
    target.monthlyTargetTv = null;
    target.monthlyTarget = null;
    target.bookedAmountTv = null;
    target.bookedAmount = null;
    target.pendingAmountTv = null;
    target.pendingAmount = null;
    target.allPosts = null;
    target.bookedSep = null;
    target.pendingSep = null;
    target.pendingCommissionSep = null;
    target.pendingCommissionTv = null;
    target.pendingCommission = null;
  }
}
