/*
 * Bottom sheet offering delete and cancel actions for a comment, reporting the choice to an
 * IntCallback as a string key and an index. A builder creates the fragment and attaches the
 * listener straight to its field. Each button reports first, when a listener is set, and then
 * dismisses the sheet.
 */
package com.daltavex.video_public.ui.bottomsheet;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daltavex.video_public.R;
import com.daltavex.video_public.helpers.AppUtils;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import app.cards.callbacks.IntCallback;

public class CommentMoreBottomSheet extends BottomSheetDialogFragment {

    private IntCallback listener;

    /**
     * Package-level helper the builder uses to set the private listener field.
     */
    static void attachListener(CommentMoreBottomSheet fragment, IntCallback listener) {
        fragment.listener = listener;
    }

    @BindView(R.id.delete_bt)
    TextView deleteButton;
    @BindView(R.id.cancel_bt)
    TextView cancelButton;

    public static class CommentMoreBottomSheetBuilder {
        private IntCallback listener;

        public CommentMoreBottomSheetBuilder setListener(IntCallback listener) {
            this.listener = listener;
            return this;
        }

        public CommentMoreBottomSheet build(final Activity activity) {
            CommentMoreBottomSheet fragment = new CommentMoreBottomSheet();
            CommentMoreBottomSheet.attachListener(fragment, listener);
            return fragment;
        }
    }



    /**
     * Replaces the button texts with localized strings; the button fields must already be bound.
     */
    private void updateLabels() {
        deleteButton.setText(AppUtils.getLocalizedString(getContext(),R.string.comment_delete));
        cancelButton.setText(AppUtils.getLocalizedString(getContext(),R.string.cancel));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_comment_more_selector, container, true);
        ButterKnife.bind(this, rootView);
        // Must follow ButterKnife.bind, which fills the button fields this reads.
        updateLabels();
        return rootView;
    }

    /**
     * Reports ("delete", 0) only when a listener is set, then closes the sheet either way.
     */
    @OnClick(R.id.delete_bt)
    public void onDeleteClicked() {
        if (listener != null) {
            listener.onStringInt("delete", 0);
        }
        dismiss();
    }

    /**
     * Reports ("cancel", 1) only when a listener is set, then closes the sheet either way.
     */
    @OnClick(R.id.cancel_bt)
    public void onCancelClicked() {
        if (listener != null) {
            listener.onStringInt("cancel", 1);
        }
        dismiss();
    }
}
