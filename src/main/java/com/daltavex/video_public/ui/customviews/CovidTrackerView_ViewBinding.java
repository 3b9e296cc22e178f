/*
 * Implements ButterKnife's Unbinder for CovidTrackerView. The constructor looks up twelve
 * TextViews by id under the source view and writes them into the target's fields. unbind() then
 * nulls those fields and drops the reference to the target, and it can run only once.
 */
package com.daltavex.video_public.ui.customviews;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daltavex.video_public.R;

public class CovidTrackerView_ViewBinding implements Unbinder {
    /**
     * Holds the view whose fields are filled; set to null by unbind(), which marks the binding as
     * cleared.
     */
    private CovidTrackerView target;

    public CovidTrackerView_ViewBinding(CovidTrackerView target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is absent or the view has another type, and
        // its message names the field given here.
        target.headerName = Utils.findRequiredViewAsType(source, R.id.header_name, "field 'headerName'", TextView.class);
        target.headerTotal = Utils.findRequiredViewAsType(source, R.id.header_total, "field 'headerTotal'", TextView.class);
        target.headerRecovered = Utils.findRequiredViewAsType(source, R.id.header_recovered, "field 'headerRecovered'", TextView.class);
        target.headerDead = Utils.findRequiredViewAsType(source, R.id.header_dead, "field 'headerDead'", TextView.class);

        target.row1Name = Utils.findRequiredViewAsType(source, R.id.row1_name, "field 'row1Name'", TextView.class);
        target.row1Total = Utils.findRequiredViewAsType(source, R.id.row1_total, "field 'row1Total'", TextView.class);
        target.row1Recovered = Utils.findRequiredViewAsType(source, R.id.row1_recovered, "field 'row1Recovered'", TextView.class);
        target.row1Dead = Utils.findRequiredViewAsType(source, R.id.row1_dead, "field 'row1Dead'", TextView.class);


        target.row2Name = Utils.findRequiredViewAsType(source, R.id.row2_name, "field 'row2Name'", TextView.class);
        target.row2Total = Utils.findRequiredViewAsType(source, R.id.row2_total, "field 'row2Total'", TextView.class);
        target.row2Recovered = Utils.findRequiredViewAsType(source, R.id.row2_recovered, "field 'row2Recovered'", TextView.class);
        target.row2Dead = Utils.findRequiredViewAsType(source, R.id.row2_dead, "field 'row2Dead'", TextView.class);
    }

    @Override
    public void unbind() {
        CovidTrackerView target = this.target;
        // A second unbind() throws instead of doing nothing, so callers must unbind exactly once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is cleared before the fields are, so the binding stops holding the view
        // even though it goes on to use the local copy.
        this.target = null;

        target.headerName = null;
        target.headerTotal = null;
        target.headerRecovered = null;
        target.headerDead = null;

        target.row1Name = null;
        target.row1Total = null;
        target.row1Recovered = null;
        target.row1Dead = null;

        target.row2Name = null;
        target.row2Total = null;
        target.row2Recovered = null;
        target.row2Dead = null;
    }
}
