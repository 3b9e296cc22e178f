/*
 * Shows an indeterminate progress dialog that the user cannot cancel, with its message taken from
 * the title that newInstance stores in the fragment arguments.
 */
package com.taptap.postal.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

public class ProgressDialogFragment extends DialogFragment {

    private static final String KEY_TITLE = "title";

    /**
     * This intended to use with ProgressDialog only. Change it if you need another dialog inside.
     */
    public static ProgressDialogFragment newInstance(String title) {
        ProgressDialogFragment progressDialogFragment = new ProgressDialogFragment();
        // Making the fragment non-cancelable blocks back-press dismissal; onCreateDialog also
        // turns off cancel and outside-touch dismissal on the dialog itself.
        progressDialogFragment.setCancelable(false);
        Bundle args = new Bundle();
        args.putString(KEY_TITLE, title);
        progressDialogFragment.setArguments(args);
        return progressDialogFragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog progressDialog = new ProgressDialog(getActivity(), getTheme());
        // Reads the title stored by newInstance, so the fragment must be created through that
        // method for getArguments to hold a bundle.
        progressDialog.setMessage(getArguments().getString(KEY_TITLE));
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        return progressDialog;
    }
}
