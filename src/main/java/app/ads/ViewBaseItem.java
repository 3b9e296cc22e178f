package app.ads;

import android.view.View;
import android.view.ViewGroup;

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

    /**
     * Detaches the held view from its parent and lets it go; getView returns null afterwards.
     */
    public void destroy() {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        view = null;
    }
}
