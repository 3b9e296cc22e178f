/*
 * Shows a bottom sheet listing string options and reports which one the user picks. The nested
 * builder collects the TextView holding the current value, an IntCallback and the option list,
 * then copies them into a new sheet. onCreateView inflates the layout, binds the recycler view,
 * builds an adapter seeded with the current value's text and hands it the options. A pick calls
 * the callback with the option string and its index and closes the sheet; with no current value
 * view set, the sheet closes itself instead.
 */
package com.daltavex.video_public.ui.customviews;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daltavex.video_public.R;
import com.daltavex.video_public.ui.adapter.OptionItemValueRecyclerAdapter;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.List;

import app.cards.callbacks.IntCallback;

public class OptionSelectorBottomSheet extends BottomSheetDialogFragment {
    /**
     * Its text is read when the adapter is created and passed to it as the current value.
     */
    private TextView currentValueView;

    /**
     * Must be set before the user picks, because onOptionSelected calls it with no null check.
     */
    private IntCallback listener;

    private List<String> options;
    @BindView(R.id.recycler_view_option_item)
    AppRecyclerView recyclerViewOptionItem;

    /**
     * Any value not given to the builder stays null in the built sheet; build does not use its
     * activity argument.
     */
    public static class OptionSelectorBottomSheetBuilder {
        private TextView currentValueView;
        private IntCallback listener;
        private List<String> options;

        public OptionSelectorBottomSheet build(Activity activity) {
            OptionSelectorBottomSheet optionSelectorBottomSheet = new OptionSelectorBottomSheet();
            optionSelectorBottomSheet.currentValueView = this.currentValueView;
            optionSelectorBottomSheet.listener = this.listener;
            optionSelectorBottomSheet.options = this.options;
            return optionSelectorBottomSheet;
        }

        public OptionSelectorBottomSheetBuilder currentValueView(TextView textView) {
            this.currentValueView = textView;
            return this;
        }

        public OptionSelectorBottomSheetBuilder listener(IntCallback intCallback) {
            this.listener = intCallback;
            return this;
        }

        public OptionSelectorBottomSheetBuilder options(List<String> list) {
            this.options = list;
            return this;
        }
    }

    /**
     * Returns null when no current value view was given, which onCreateView treats as a signal to
     * dismiss.
     */
    OptionItemValueRecyclerAdapter createAdapter() {
        if (this.currentValueView == null) {
            return null;
        }
        return new OptionItemValueRecyclerAdapter(getContext(), this.currentValueView.getText().toString()) {
            @Override
            public void onOptionSelected(String str, int i) {
                OptionSelectorBottomSheet.this.listener.onStringInt(str, i);
                // Dismissing after the callback closes the sheet on every pick.
                OptionSelectorBottomSheet.this.dismiss();
            }
        };
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.dialog_option_selector, viewGroup, true);
        // Binding must come before the adapter setup, because it is what fills
        // recyclerViewOptionItem.
        ButterKnife.bind(this, inflate);
        OptionItemValueRecyclerAdapter createAdapter = createAdapter();
        if (createAdapter == null) {
            // Without an adapter there is nothing to show, so the sheet closes and supplies no
            // view.
            dismiss();
            return null;
        }
        // Turns off item animations when the list changes.
        this.recyclerViewOptionItem.setItemAnimator(null);
        this.recyclerViewOptionItem.setAdapter(createAdapter);
        createAdapter.setOptions(this.options);
        this.recyclerViewOptionItem.setLayoutManager(new LinearLayoutManager(getContext()));
        return inflate;
    }
}
