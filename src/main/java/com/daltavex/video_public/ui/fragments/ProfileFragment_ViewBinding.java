/*
 * Connects ProfileFragment's four view fields to views in the inflated layout and wires the login
 * button's click to onLoginButton; unbind reverses each assignment. ButterKnife.bind in the
 * fragment creates it, and the fragment's onDestroyView calls unbind.
 */
package com.daltavex.video_public.ui.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;

import com.daltavex.video_public.R;
import com.daltavex.video_public.ui.customviews.ProfileTabCustomView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ProfileFragment_ViewBinding implements Unbinder {
    private ProfileFragment target;

    /**
     * Kept so that unbind can detach the click listener from the same view.
     */
    private View loginButtonView;

    public ProfileFragment_ViewBinding(final ProfileFragment target, View source) {
        this.target = target;

        target.postsFeedView = Utils.findRequiredViewAsType(source, R.id.places_autocomplete_overlay_root, "field 'postsFeedView'", ProfileTabCustomView.class);
        target.loginGroup = Utils.findRequiredViewAsType(source, R.id.player_parent_view, "field 'loginGroup'", Group.class);
        target.loginTextTv = Utils.findRequiredViewAsType(source, R.id.like_view, "field 'loginTextTv'", TextView.class);
        View view;
        // The login button view is looked up once and used both for the field cast and for the
        // click listener.
        view = Utils.findRequiredView(source, R.id.like_header, "field 'loginButtonTv' and method 'onLoginButton'");
        target.loginButtonTv = Utils.castView(view, R.id.like_header, "field 'loginButtonTv'", TextView.class);
        loginButtonView = view;
        // ButterKnife's debouncing listener suppresses repeated clicks that arrive in quick
        // succession, so the login flow is not started twice by one tap burst.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onLoginButton();
            }
        });
    }

    @Override
    public void unbind() {
        ProfileFragment  target = this.target;
        // A second unbind throws, so each binding must be unbound exactly once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.postsFeedView = null;
        target.loginGroup = null;
        target.loginTextTv = null;
        target.loginButtonTv = null;

        loginButtonView.setOnClickListener(null);
        loginButtonView = null;
    }
}
