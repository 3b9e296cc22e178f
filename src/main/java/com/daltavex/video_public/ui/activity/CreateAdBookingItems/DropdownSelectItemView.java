/*
 * Renders a single-choice dropdown field. formatData shows the group's label, builds one
 * bottom-menu entry per value and restores a stored selection. A tap on the row asks
 * CreateAdBookingActivity to open that list. Choosing an entry records the value under the group's
 * id, closes the menu and refreshes the preview and the save button. The hosting context must be a
 * CreateAdBookingActivity, since each activity call here casts getContext().
 */
package com.daltavex.video_public.ui.activity.CreateAdBookingItems;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daltavex.video_public.R;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.models.DropdownSelectGroup;
import com.daltavex.video_public.models.ValuesModel;
import com.daltavex.video_public.models.recyclerViewCardLists.CardFormatter;
import com.daltavex.video_public.ui.activity.CreateAdBookingActivity;
import com.daltavex.video_public.ui.adapter.BottomViewItemsAdapter;

import java.util.ArrayList;
import java.util.List;

public class DropdownSelectItemView extends LinearLayout implements CardFormatter<DropdownSelectGroup> {

    ValuesModel selectedValue;

    @BindView(R.id.dropdown_title)
    TextView dropdownTitle;

    @BindView(R.id.dropdown_selected)
    TextView dropdownSelected;

    DropdownSelectGroup group;

    String groupId;

    List<BottomViewItemsAdapter.BottomViewItem> bottomItems = new ArrayList<>();

    public DropdownSelectItemView(Context context) {
        super(context);
        ButterKnife.bind(View.inflate(context, R.layout.dropdown_select_layout, this));
    }

    /**
     * Stores the chosen value through putExtraValue and its id through putFieldValue, both keyed
     * by groupId, before closing the menu. The preview refresh and save-button update therefore
     * run after the new choice is recorded.
     */
    private void onValueChosen(ValuesModel model, Void number, int position) {

        selectedValue = model;
        dropdownSelected.setText(model.getLabel());
        ((CreateAdBookingActivity) getContext()).putExtraValue(groupId, model.getValue());
        ((CreateAdBookingActivity) getContext()).putFieldValue(groupId, model.getId());
        ((CreateAdBookingActivity) getContext()).closeBottomView();
        ((CreateAdBookingActivity) getContext()).refreshClassifiedPreview();
        ((CreateAdBookingActivity) getContext()).updateSaveButton();
    }

    @Override
    public void formatData(@Nullable DropdownSelectGroup model) {
        // A fresh list replaces the old one, so rebinding the view does not append duplicate
        // entries; with a null model the menu ends up empty.
        bottomItems = new ArrayList<>();

        if (model != null) {
            groupId = model.getId();
            dropdownTitle.setText(model.getLabel());
            group = model;
            if (group.getValuesModels() != null) {
                for (ValuesModel value : group.getValuesModels()) {
                    // Each entry starts unselected, and its callback captures its own loop value,
                    // so picking the third entry passes the third ValuesModel to onValueChosen.
                    bottomItems.add(new BottomViewItemsAdapter.BottomViewItem(value.getId(), value.getLabel(), false,
                            (id, position) -> onValueChosen(value, id, position)));
                }
            }
            // A stored value is matched against each option's id, not its label. The loop does not
            // stop at a match, so if ids repeat, the last matching label is shown.
            if (!TextUtils.isEmpty(model.getValue()) && group.getValuesModels() != null) {
                for (ValuesModel value : group.getValuesModels()) {
                    if (value.getId().equals(model.getValue())) {
                        selectedValue = value;
                        dropdownSelected.setText(value.getLabel());
                        ((CreateAdBookingActivity) getContext()).updateSaveButton();
                    }
                }
            }
        }
    }

    /**
     * Reads group's title, so formatData must have received a non-null model before the row is
     * tapped.
     */
    @OnClick(R.id.root_dropdown)
    public void openSelectionScreen() {

        ((CreateAdBookingActivity) getContext()).showBottomMenu(group.getTitle(), AppUtils.getLocalizedString(getContext(), R.string.booking_delete_no), bottomItems);
    }

}
