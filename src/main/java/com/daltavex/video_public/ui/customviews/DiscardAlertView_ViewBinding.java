/*
 * Fills DiscardAlertView's fields from views found under a source view and routes clicks on the
 * shadow and cancel views to the target's handlers. It keeps references to those two clicked views
 * so unbind() can detach their listeners. unbind() nulls every field, clears both listeners and
 * drops the target, so a second call throws.
 */
package com.daltavex.video_public.ui.customviews;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.motion.widget.MotionLayout;

import butterknife.Unbinder;

import com.daltavex.video_public.R;
import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class DiscardAlertView_ViewBinding implements Unbinder
{
    private DiscardAlertView target;

    /**
     * Held only so unbind() can remove the click listener it sets.
     */
    private View shadowClickView;

    private View cancelButtonClickView;

    public DiscardAlertView_ViewBinding(final DiscardAlertView target, View source)
    {
        this.target = target;

        View view;
        target.discardBg = Utils.findRequiredView(source, R.id.discard_bg, "field 'discardBg'");
        target.sep1 = Utils.findRequiredView(source, R.id.sep1, "field 'sep1'");
        // One lookup serves both the field and the click handler. The description names both so a
        // missing id gives a clear error.
        view = Utils.findRequiredView(source, R.id.shadow, "field 'shadowView' and method 'shadowOnClicked'");
        target.shadowView = view;
        shadowClickView = view;
        // ButterKnife's DebouncingOnClickListener suppresses rapid repeat clicks before calling
        // doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView)
            {
                target.shadowOnClicked();
            }
        });
        target.discardWarning = Utils.findRequiredViewAsType(source, R.id.discard_warning, "field 'discardWarning'", TextView.class);
        target.discardButton = Utils.findRequiredViewAsType(source, R.id.discard_bt, "field 'discardButton'", TextView.class);
        view = Utils.findRequiredView(source, R.id.cancel_bt, "field 'cancelButton' and method 'onCancelButtonClicked'");
        // castView checks the type of the view already found, which avoids a second lookup by id.
        target.cancelButton = Utils.castView(view, R.id.cancel_bt, "field 'cancelButton'", TextView.class);
        cancelButtonClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView)
            {
                target.onCancelButtonClicked();
            }
        });
        target.motionLayout = Utils.findRequiredViewAsType(source, R.id.motion_layout, "field 'motionLayout'", MotionLayout.class);
    }

    @Override
    public void unbind()
    {
        // The target is copied to a local so the field can be cleared first; the null check makes
        // a repeated unbind fail loudly.
        DiscardAlertView target = this.target;
        if (null == target) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;

        target.discardBg = null;
        target.sep1 = null;
        target.shadowView = null;
        target.discardWarning = null;
        target.discardButton = null;
        target.cancelButton = null;
        target.motionLayout = null;

        // Removing the listeners stops the views from calling back into a target whose fields are
        // now null.
        shadowClickView.setOnClickListener(null);
        shadowClickView = null;

        cancelButtonClickView.setOnClickListener(null);
        cancelButtonClickView = null;
    }
}
