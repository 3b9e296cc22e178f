/*
 * Binds an OptionItemView's child views to its fields and routes taps on three of them to its
 * click methods. The constructor looks up each child by id in the given view, casts it to the
 * field's type, stores it on the target and, for the root, value text and down arrow, installs a
 * DebouncingOnClickListener. Those three clickable views are also kept here so that unbind can
 * later detach their listeners. unbind clears every target field and listener and works only once;
 * a second call throws IllegalStateException.
 */
package com.daltavex.video_public.ui.customviews;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daltavex.video_public.R;
import com.kyleduo.switchbutton.SwitchButton;

public class OptionItemView_ViewBinding implements Unbinder {

    /**
     * Held until unbind; a null value is how unbind tells that the bindings were already cleared.
     */
    private OptionItemView target;
    /**
     * The clickable views are kept separately from the target's fields so their listeners can
     * still be removed after those fields are nulled.
     */
    private View rootView;
    private View currentOptionValueView;
    private View arrowDownView;

    public OptionItemView_ViewBinding(OptionItemView target, View view) {
        this.target = target;
        // The required lookup fails if the id is absent, and the description string names the
        // field and method for that error.
        View rootView = Utils.findRequiredView(view, R.id.option_root_view, "field 'optionRootView' and method 'onOptionRootViewClicked'");
        target.optionRootView = Utils.castView(rootView, R.id.option_root_view, "field 'optionRootView'", RelativeLayout.class);
        this.rootView = rootView;
        // The debouncing listener drops taps that arrive in quick succession, so a double tap runs
        // onOptionRootViewClicked only once.
        rootView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onOptionRootViewClicked();
            }
        });
        target.imgOptionIcon = Utils.findRequiredViewAsType(view, R.id.img_option_icon, "field 'imgOptionIcon'", ImageView.class);
        View currentOptionValueView = Utils.findRequiredView(view, R.id.txt_current_option_value, "field 'txtCurrentOptionValue' and method 'txtCurrentOptionValueOnClicked'");
        target.txtCurrentOptionValue = Utils.castView(currentOptionValueView, R.id.txt_current_option_value, "field 'txtCurrentOptionValue'", TextView.class);
        this.currentOptionValueView = currentOptionValueView;
        currentOptionValueView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.txtCurrentOptionValueOnClicked();
            }
        });
        target.optionSwitchButton = Utils.findRequiredViewAsType(view, R.id.option_switch_button, "field 'optionSwitchButton'", SwitchButton.class);
        // The arrow shares the value text's handler, so tapping either one runs
        // txtCurrentOptionValueOnClicked.
        View arrowDownView = Utils.findRequiredView(view, R.id.arrow_down, "field 'arrowDown' and method 'txtCurrentOptionValueOnClicked'");
        target.arrowDown = Utils.castView(arrowDownView, R.id.arrow_down, "field 'arrowDown'", ImageView.class);
        this.arrowDownView = arrowDownView;
        arrowDownView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.txtCurrentOptionValueOnClicked();
            }
        });
        target.txtOptionName = Utils.findRequiredViewAsType(view, R.id.txt_option_name, "field 'txtOptionName'", TextView.class);
        target.txtSubOptionName = Utils.findRequiredViewAsType(view, R.id.txt_sub_option_name, "field 'txtSubOptionName'", TextView.class);
        // Kept as a plain View with no cast, so any view type at this id is accepted.
        target.viewSeparator = Utils.findRequiredView(view, R.id.view_separator, "field 'viewSeparator'");
        target.warmGreySeparator = Utils.findRequiredViewAsType(view, R.id.warm_grey_separator, "field 'warmGreySeparator'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        OptionItemView target = this.target;
        // Only the first call finds a target; later calls fall through to the exception.
        if (target != null) {
            this.target = null;
            target.optionRootView = null;
            target.imgOptionIcon = null;
            target.txtCurrentOptionValue = null;
            target.optionSwitchButton = null;
            target.arrowDown = null;
            target.txtOptionName = null;
            target.txtSubOptionName = null;
            target.viewSeparator = null;
            target.warmGreySeparator = null;
            // The anonymous listeners capture the target, so removing them is needed for these
            // views to stop holding it.
            this.rootView.setOnClickListener(null);
            this.rootView = null;
            this.currentOptionValueView.setOnClickListener(null);
            this.currentOptionValueView = null;
            this.arrowDownView.setOnClickListener(null);
            this.arrowDownView = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
