/*
 * Generated view binding that finds the pager by id in the inflated layout and assigns it to the
 * view's field. unbind clears the field once.
 */
package com.daltavex.video_public.ui.customviews;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;

import com.daltavex.video_public.R;
import butterknife.internal.Utils;

public class BottomBarCubeAdView_ViewBinding implements Unbinder {
  private BottomBarCubeAdView target;

  public BottomBarCubeAdView_ViewBinding(BottomBarCubeAdView target, View source) {
    this.target = target;

    target.viewPagerBottomBarAd = Utils.findRequiredViewAsType(source, R.id.viewPagerBottomBarAd, "field 'viewPagerBottomBarAd'", ViewPager2.class);
  }

  @Override
  public void unbind() {
    BottomBarCubeAdView target = this.target;
    // target is set to null on the first call, so a second unbind throws instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPagerBottomBarAd = null;
  }
}
