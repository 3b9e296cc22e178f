/*
 * Looks up the eight views that an UnifiedAdView uses from its inflated layout and assigns each
 * one to the target's field, cast to that field's type. unbind sets those fields back to null. No
 * click handlers are attached, so unlike the other bindings here there are no extra view
 * references to clear.
 */
package com.daltavex.video_public.ui.customviews;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvador.sdk.mediation.MediationNativeAdView;
import com.daltavex.video_public.R;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.mbridge.msdk.nativex.view.MBMediaView;
import com.mbridge.msdk.widget.MBAdChoice;

public class UnifiedAdView_ViewBinding implements Unbinder {
  private UnifiedAdView target;

  public UnifiedAdView_ViewBinding(UnifiedAdView target, View source) {
    this.target = target;

    // Every lookup is required: a missing id or a view of another type throws during construction.
    // The layout must therefore contain all eight ids with matching view types.
    target.errorView = Utils.findRequiredViewAsType(source, R.id.error_view, "field 'errorView'", CustomErrorView.class);
    target.mainContainer = Utils.findRequiredViewAsType(source, R.id.main_container, "field 'mainContainer'", FrameLayout.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", NativeAdView.class);
    target.dorvadorContainer = Utils.findRequiredViewAsType(source, R.id.dorvador_container, "field 'dorvadorContainer'", MediationNativeAdView.class);
    target.mintegralUnifiedContainer = Utils.findRequiredViewAsType(source, R.id.mintegral_unified_container, "field 'mintegralUnifiedContainer'", RelativeLayout.class);
    target.mbMediaView = Utils.findRequiredViewAsType(source, R.id.custom_media, "field 'mbMediaView'", MBMediaView.class);
    target.mbAdChoice = Utils.findRequiredViewAsType(source, R.id.custom_choice, "field 'mbAdChoice'", MBAdChoice.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.custom_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    UnifiedAdView target = this.target;
    // Calling unbind twice throws, because the target reference is cleared right after this check.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.errorView = null;
    target.mainContainer = null;
    target.container = null;
    target.dorvadorContainer = null;
    target.mintegralUnifiedContainer = null;
    target.mbMediaView = null;
    target.mbAdChoice = null;
    target.tvTitle = null;
  }
}
