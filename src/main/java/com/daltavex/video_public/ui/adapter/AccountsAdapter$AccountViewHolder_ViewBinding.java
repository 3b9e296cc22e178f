/*
 * Wires an account row's views into its AccountViewHolder and routes taps back to it. The
 * constructor looks up the image, the two text views and the switch button in the row's view tree
 * and stores them in the holder's fields. It then attaches debounced click listeners: the switch
 * button calls onSwitchClicked, while both the profile image and the details area call
 * onUserClicked. The three clickable views are kept in fields only so unbind can detach their
 * listeners, and unbind may run once, since a second call throws.
 */
package com.daltavex.video_public.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daltavex.video_public.R;

public class AccountsAdapter$AccountViewHolder_ViewBinding implements Unbinder {
    private AccountsAdapter.AccountViewHolder target;

    private View switchUserView;

    private View profileImageView;

    private View userDetailsView;

    public AccountsAdapter$AccountViewHolder_ViewBinding(final AccountsAdapter.AccountViewHolder target,
            View source) {
        this.target = target;

        View view;
        // Each required lookup throws an exception naming the field if the id is missing from the
        // layout or the view has another type, so a layout change shows up when the row is created
        // rather than as a later null.
        target.userImage = Utils.findRequiredViewAsType(source, R.id.user_image, "field 'userImage'", ImageView.class);
        target.displayName = Utils.findRequiredViewAsType(source, R.id.display_name, "field 'displayName'", TextView.class);
        target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
        // The switch button is both a field and a click source, so it is found once, then cast for
        // the field and reused for the listener.
        view = Utils.findRequiredView(source, R.id.switch_user, "field 'switchBt' and method 'onSwitchClicked'");
        target.switchBt = Utils.castView(view, R.id.switch_user, "field 'switchBt'", TextView.class);
        switchUserView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSwitchClicked();
            }
        });
        // profile_image_view and user_details share one handler, so tapping either opens the same
        // profile.
        view = Utils.findRequiredView(source, R.id.profile_image_view, "method 'onUserClicked'");
        profileImageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onUserClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.user_details, "method 'onUserClicked'");
        userDetailsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onUserClicked();
            }
        });
    }

    @Override
    public void unbind() {
        AccountsAdapter.AccountViewHolder target = this.target;
        // Clearing target first lets a repeated unbind be detected instead of touching fields that
        // were already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.userImage = null;
        target.displayName = null;
        target.userName = null;
        target.switchBt = null;

        switchUserView.setOnClickListener(null);
        switchUserView = null;
        profileImageView.setOnClickListener(null);
        profileImageView = null;
        userDetailsView.setOnClickListener(null);
        userDetailsView = null;
    }
}
