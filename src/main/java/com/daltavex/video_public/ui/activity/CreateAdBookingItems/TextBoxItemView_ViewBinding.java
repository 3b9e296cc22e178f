/*
 * Connects the five view fields of TextBoxItemView to the views with matching ids under the source
 * view, and clears them again on unbind.
 */
package com.daltavex.video_public.ui.activity.CreateAdBookingItems;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;

import com.daltavex.video_public.R;
import com.kyleduo.switchbutton.SwitchButton;

import butterknife.internal.Utils;

public class TextBoxItemView_ViewBinding implements Unbinder {
    private TextBoxItemView target;

    public TextBoxItemView_ViewBinding(TextBoxItemView target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if an id is missing or the view has the wrong type. The
        // error message names the field.
        target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'textTitle'", TextView.class);
        target.textEditText = Utils.findRequiredViewAsType(source, R.id.text_editText, "field 'textEditText'", AppCompatEditText.class);

        target.presetWrapper = Utils.findRequiredViewAsType(source, R.id.preset_wrapper, "field 'presetWrapper'", LinearLayout.class);
        target.presetTextLabel = Utils.findRequiredViewAsType(source, R.id.preset_text_label, "field 'presetTextLabel'", TextView.class);
        target.presetSwitchButton = Utils.findRequiredViewAsType(source, R.id.preset_switch_button, "field 'presetSwitchButton'", SwitchButton.class);
    }

    @Override
    public void unbind() {
        TextBoxItemView target = this.target;
        // Bindings can be cleared only once. A second unbind throws instead of nulling the fields
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.textTitle = null;
        target.textEditText = null;
        target.presetWrapper = null;
        target.presetTextLabel = null;
        target.presetSwitchButton = null;
    }
}
