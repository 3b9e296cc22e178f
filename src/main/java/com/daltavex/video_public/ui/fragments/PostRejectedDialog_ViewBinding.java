/*
 * Butter Knife binding for the rejection dialog. It assigns the state and message TextViews and
 * the OK Button from the source view and wires the button's clicks to onOkClicked through a
 * debouncing listener. The button view is kept in a field so unbind can detach that listener.
 * unbind nulls the dialog's fields and throws if called a second time.
 */
package com.daltavex.video_public.ui.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;

import com.daltavex.video_public.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PostRejectedDialog_ViewBinding implements Unbinder {
    private PostRejectedDialog target;

    private View okBtView;

    public PostRejectedDialog_ViewBinding(final PostRejectedDialog target, View source) {
        this.target = target;

        target.stateTv = Utils.findRequiredViewAsType(source, R.id.state, "field 'stateTv'", TextView.class);
        target.messageTv = Utils.findRequiredViewAsType(source, R.id.message, "field 'messageTv'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.ok_bt, "field 'okBt' and method 'onOkClicked'");
        target.okBt = Utils.castView(view, R.id.ok_bt, "field 'okBt'", Button.class);
        okBtView = view;
        // DebouncingOnClickListener ignores clicks that follow too closely, so a quick double tap
        // reaches onOkClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onOkClicked();
            }
        });
    }

    @Override
    public void unbind() {
        PostRejectedDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.stateTv = null;
        target.messageTv = null;
        target.okBt = null;

        // Removing the listener drops its captured reference to the dialog along with the stored
        // button view.
        okBtView.setOnClickListener(null);
        okBtView = null;

    }
}
