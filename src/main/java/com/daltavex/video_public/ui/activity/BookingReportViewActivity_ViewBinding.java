/*
 * Binds the booking report screen's seven views onto the activity's fields and attaches a
 * debounced click listener on the back icon that calls onBackClicked. unbind clears those fields,
 * removes the listener, and throws IllegalStateException if it is called again.
 */
package com.daltavex.video_public.ui.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daltavex.video_public.R;

public class BookingReportViewActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind. Null afterwards means the bindings are already
     * cleared.
     */
    private BookingReportViewActivity target;

    /**
     * The back icon has no activity field, so this is the only reference unbind can use to remove
     * its listener.
     */
    private View viewBackIcon;

    public BookingReportViewActivity_ViewBinding(final BookingReportViewActivity target, View source) {
        this.target = target;

        View view;
        target.reportHeader = Utils.findRequiredViewAsType(source, R.id.report_header, "field 'reportHeader'", TextView.class);
        target.impressionsText = Utils.findRequiredViewAsType(source, R.id.impressions_text, "field 'impressionsText'", TextView.class);
        target.impressionsCount = Utils.findRequiredViewAsType(source, R.id.impressions_count, "field 'impressionsCount'", TextView.class);
        target.clicksText = Utils.findRequiredViewAsType(source, R.id.clicks_text, "field 'clicksText'", TextView.class);
        target.clicksCount = Utils.findRequiredViewAsType(source, R.id.clicks_count, "field 'clicksCount'", TextView.class);
        target.clicksContainer = Utils.findRequiredViewAsType(source, R.id.clicks_container, "field 'clicksContainer'", RelativeLayout.class);
        target.impressionsContainer = Utils.findRequiredViewAsType(source, R.id.impressions_container, "field 'impressionsContainer'", RelativeLayout.class);
        // The description string names onBackClicked in ButterKnife's error if back_icon is
        // missing from the layout.
        view = Utils.findRequiredView(source, R.id.back_icon, "method 'onBackClicked'");
        viewBackIcon = view;
        // The anonymous listener captures target, which is why unbind must detach it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBackClicked();
            }
        });
    }

    @Override
    public void unbind() {
        BookingReportViewActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes any repeated unbind hit the guard above.
        this.target = null;

        target.reportHeader = null;
        target.impressionsText = null;
        target.impressionsCount = null;
        target.clicksText = null;
        target.clicksCount = null;
        target.clicksContainer = null;
        target.impressionsContainer = null;

        // Removing the listener releases the view's captured reference to the activity.
        viewBackIcon.setOnClickListener(null);
        viewBackIcon = null;
    }
}
