/*
 * Connects InpixCardView's main image, video player view and three action containers to the ids in
 * its layout. Clicks on the download, share and in-app share containers are routed to
 * onDownloadClick, onShareClick and shareCardOnApp. Each lookup throws with the field's
 * description when the id is missing or has the wrong type. unbind nulls the fields and detaches
 * the three listeners, and it may run only once.
 */
package com.daltavex.video_public.ui.customviews;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import com.daltavex.video_public.R;
import com.google.android.exoplayer2.ui.PlayerView;
import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class InpixCardView_ViewBinding implements Unbinder {
  private InpixCardView target;

  /**
   * Each of these three holds a container that is both a field and a click target, so unbind can
   * reach it after the field is cleared.
   */
  private View downloadView;

  private View shareView;

  private View shareAppView;

  public InpixCardView_ViewBinding(InpixCardView target, View source) {
    this.target = target;

    View view;
    // Image and player view take no clicks, so only their fields are set.
    target.mainImage = Utils.findRequiredViewAsType(source, R.id.main_image, "field 'mainImage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.download_container, "field 'downloadContainer' and method 'onDownloadClick'");
    target.downloadContainer = Utils.castView(view, R.id.download_container, "field 'downloadContainer'", LinearLayout.class);
    downloadView = view;
    // Debounced, so a rapid second tap does not start a second download.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDownloadClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.share_container, "field 'shareContainer' and method 'onShareClick'");
    target.shareContainer = Utils.castView(view, R.id.share_container, "field 'shareContainer'", LinearLayout.class);
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShareClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.share_app_container, "field 'shareAppContainer' and method 'shareCardOnApp'");
    target.shareAppContainer = Utils.castView(view, R.id.share_app_container, "field 'shareAppContainer'", LinearLayout.class);
    shareAppView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.shareCardOnApp();
      }
    });
    // The player view is looked up last, but like the others its absence throws before the
    // constructor returns.
    target.playerView = Utils.findRequiredViewAsType(source, R.id.video_player_view, "field 'playerView'", PlayerView.class);
  }

  @Override
  public void unbind() {
    InpixCardView target = this.target;
    // Guards against a double unbind, which would otherwise hit null listener views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainImage = null;
    target.downloadContainer = null;
    target.shareContainer = null;
    target.shareAppContainer = null;
    target.playerView = null;

    // Detaching the listeners releases the anonymous classes that capture target.
    downloadView.setOnClickListener(null);
    downloadView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    shareAppView.setOnClickListener(null);
    shareAppView = null;
  }
}
