/*
 * Connects LanguageSelectionActivity's recyclerView, doneBt and titleTv fields to views found in
 * the source view, failing if any is absent, and forwards done button clicks to onDoneBtClicked
 * through a debouncing listener. unbind reverses this by clearing the three fields and the
 * listener, and a second call throws IllegalStateException because target is already null.
 */
package com.daltavex.video_public.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daltavex.video_public.R;

public class LanguageSelectionActivity_ViewBinding implements Unbinder {
  private LanguageSelectionActivity target;

  private View doneBtView;

  public LanguageSelectionActivity_ViewBinding(final LanguageSelectionActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.done_bt, "field 'doneBt' and method 'onDoneBtClicked'");
    target.doneBt = Utils.castView(view, R.id.done_bt, "field 'doneBt'", TextView.class);
    // The button view is kept so unbind can remove its click listener after the target's field is
    // cleared.
    doneBtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onDoneBtClicked();
      }
    });
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleTv'", TextView.class);
  }

  @Override
  public void unbind() {
    LanguageSelectionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.doneBt = null;
    target.titleTv = null;

    doneBtView.setOnClickListener(null);
    doneBtView = null;
  }
}
