/*
 * Looks up the GridLayout under source for ClassifiedCardsGridView's field, failing when the id is
 * missing or of another type, and clears that field on unbind.
 */
package com.daltavex.video_public.ui.customviews;

import android.view.View;
import android.widget.GridLayout;

import butterknife.Unbinder;

import com.daltavex.video_public.R;
import butterknife.internal.Utils;

public class ClassifiedCardsGridView_ViewBinding implements Unbinder {
    private ClassifiedCardsGridView target;

    public ClassifiedCardsGridView_ViewBinding(ClassifiedCardsGridView target, View source) {
        this.target = target;

        target.classifiedCardsGridView = Utils.findRequiredViewAsType(source, R.id.classified_cards_grid_view, "field 'classifiedCardsGridView'", GridLayout.class);
    }

    @Override
    public void unbind() {
        ClassifiedCardsGridView target = this.target;
        // A second unbind throws because target was already cleared.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.classifiedCardsGridView = null;
    }
}
