/*
 * Connects StateInfoView's fields and click handlers to views in its inflated layout. It keeps its
 * own references to the two clickable views so that unbind can detach their listeners again. Every
 * lookup is required, so a layout without any of these ids fails as soon as the binding is
 * created.
 */
package com.daltavex.video_public.ui.customviews;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.daltavex.video_public.R;
import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class StateInfoView_ViewBinding implements Unbinder {
  private StateInfoView target;

  /**
   * Held only so that unbind can remove the click listener it attached.
   */
  private View watchGuidelinesView;

  private View crossButtonView;

  public StateInfoView_ViewBinding(final StateInfoView target, View source) {
    this.target = target;

    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", FrameLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.subTitle = Utils.findRequiredViewAsType(source, R.id.sub_title, "field 'subTitle'", TextView.class);
    target.watchGuideLineText = Utils.findRequiredViewAsType(source, R.id.watch_guideline_text, "field 'watchGuideLineText'", TextView.class);
    // One view serves both as the watchGuidelinesBtn field and as the trigger for onWatchClicked,
    // so it is looked up once and then cast.
    View view = Utils.findRequiredView(source, R.id.watch_guidelines, "field 'watchGuidelinesBtn' and method 'onWatchClicked'");
    target.watchGuidelinesBtn = Utils.castView(view, R.id.watch_guidelines, "field 'watchGuidelinesBtn'", TextView.class);
    watchGuidelinesView = view;
    // The debouncing listener drops rapid repeat taps, so one fast double tap starts the activity
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onWatchClicked();
      }
    });
    target.moderationContainer = Utils.findRequiredViewAsType(source, R.id.moderation_container, "field 'moderationContainer'", LinearLayout.class);
    target.rejectedConatiner = Utils.findRequiredViewAsType(source, R.id.rejected_container, "field 'rejectedConatiner'", LinearLayout.class);
    // The cross button has a click handler but no field, so the local variable is reused to hold
    // it.
    view = Utils.findRequiredView(source, R.id.cross_button, "method 'onCloseClicked'");
    crossButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCloseClicked();
      }
    });
  }

  @Override
  public void unbind() {
    StateInfoView target = this.target;
    // A second unbind throws, because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.title = null;
    target.subTitle = null;
    target.watchGuideLineText = null;
    target.watchGuidelinesBtn = null;
    target.moderationContainer = null;
    target.rejectedConatiner = null;

    // Detaching the listeners stops later taps from calling into the unbound view.
    watchGuidelinesView.setOnClickListener(null);
    watchGuidelinesView = null;
    crossButtonView.setOnClickListener(null);
    crossButtonView = null;
  }
}
