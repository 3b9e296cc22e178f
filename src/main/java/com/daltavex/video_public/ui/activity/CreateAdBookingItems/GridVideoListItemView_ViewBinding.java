/*
 * Assigns GridVideoListItemView's title text and grid RecyclerView from the inflated layout and
 * clears both on unbind. No click listener is attached here, since filter taps arrive through the
 * adapter's listener.
 */
package com.daltavex.video_public.ui.activity.CreateAdBookingItems;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.daltavex.video_public.R;

import butterknife.internal.Utils;

public class GridVideoListItemView_ViewBinding implements Unbinder {
    private GridVideoListItemView target;

    public GridVideoListItemView_ViewBinding(GridVideoListItemView target, View source) {
        this.target = target;

        target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'textTitle'", TextView.class);
        target.mediaRecyclerView = Utils.findRequiredViewAsType(source, R.id.media_recycler_view, "field 'mediaRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        GridVideoListItemView target = this.target;
        // unbind may run only once; a second call finds the target cleared and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.textTitle = null;
        target.mediaRecyclerView = null;
    }
}
