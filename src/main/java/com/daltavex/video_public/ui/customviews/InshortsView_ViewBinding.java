/*
 * Connects InshortsView's ad container, title, subtitle, background image and root frame to the
 * ids in its layout. A debounced click on the root frame calls onClick. A missing id or wrong type
 * throws with the field's description. unbind nulls the five fields and the listener, and throws
 * if called twice.
 */
package com.daltavex.video_public.ui.customviews;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.daltavex.video_public.R;
import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class InshortsView_ViewBinding implements Unbinder {
  private InshortsView target;

  /**
   * Holds root_view, the only click target, so unbind can detach its listener.
   */
  private View rootClickView;

  public InshortsView_ViewBinding(final InshortsView target, View source) {
    this.target = target;

    View view;
    target.inshortsAdContainer = Utils.findRequiredViewAsType(source, R.id.inshorts_ad_container, "field 'inshortsAdContainer'", LinearLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.subtitle = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'subtitle'", TextView.class);
    target.backgroundImage = Utils.findRequiredViewAsType(source, R.id.background_image, "field 'backgroundImage'", ImageView.class);
    // root_view is both the rootView field and the click target, so it is fetched once and cast
    // separately.
    view = Utils.findRequiredView(source, R.id.root_view, "field 'rootView' and method 'onClick'");
    target.rootView = Utils.castView(view, R.id.root_view, "field 'rootView'", FrameLayout.class);
    rootClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    InshortsView target = this.target;
    // A second unbind throws here, before touching the already nulled view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.inshortsAdContainer = null;
    target.title = null;
    target.subtitle = null;
    target.backgroundImage = null;
    target.rootView = null;

    // Removing the listener drops the reference that the anonymous class holds to target.
    rootClickView.setOnClickListener(null);
    rootClickView = null;
  }
}
