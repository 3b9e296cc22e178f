/*
 * An AdItem holding an arbitrary Android View. The reference is final and returned unchanged by
 * getView.
 */
package app.ads;

import android.view.View;

import com.daltavex.video_public.models.AdUnitConfig;

public class ViewAdItem extends AdItem {
    private final View view;

    public ViewAdItem(AdUnitConfig card, long startTime, long duration, boolean visible, int position, View view, String tag) {
        super(card, startTime, duration, visible, position, tag);
        this.view = view;
    }
    public View getView() {
        return view;
    }
}
