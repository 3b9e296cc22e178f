package app.ads;

import android.view.View;

import com.daltavex.video_public.models.AdConfig2;

/**
 * Placement item holding a prebuilt View. Unlike in ViewAdItem, the field is not final.
 */
public class ViewBaseItem extends BaseItem {
    private View view;

    public ViewBaseItem(AdConfig2 placementAd, long startTime, long duration, boolean visible, int position, View view) {
        super(placementAd, startTime, duration, visible, position);
        this.view = view;
    }

    public View getView() {
        return view;
    }
}
