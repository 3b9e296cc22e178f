// Stand-in for the Liftoff (Vungle) SDK (com.vungle:vungle-ads 7.x, not served here): only the
// members the Liftoff adapter calls. There is no Vungle service here: every load fails.
package com.vungle.ads;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.vungle.ads.internal.ui.view.MediaView;

import java.util.Collection;

/** A native ad; its assets stay empty because nothing loads here. */
public class NativeAd extends BaseAd {
    public NativeAd(Context context, String placementId) {
        super(context, placementId, new AdConfig());
    }

    @Nullable public String getAdTitle() { return null; }

    @Nullable public String getAdBodyText() { return null; }

    @Nullable public String getAdCallToActionText() { return null; }

    @Nullable public String getAdSponsoredText() { return null; }

    @Nullable public String getAppIcon() { return null; }

    @Nullable public Double getAdStarRating() { return null; }

    public void registerViewForInteraction(FrameLayout rootView, MediaView mediaView,
                                           @Nullable ImageView iconImageView,
                                           @Nullable Collection<? extends View> clickableViews) {
    }

    public void unregisterView() {
    }
}
