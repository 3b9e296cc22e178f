/*
 * Card row with a title, an icon and a tick box. formatData fills the title and icon. Each tap on
 * the row flips the checked flag, which exists only in this view, and redraws the tick box image
 * to match.
 */
package com.daltavex.video_public.ui.activity.CreateAdBookingItems;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daltavex.video_public.R;
import com.daltavex.video_public.models.CheckBoxGroup;
import com.daltavex.video_public.models.recyclerViewCardLists.CardFormatter;

public class CheckBoxItemView extends LinearLayout implements CardFormatter<CheckBoxGroup> {

    @BindView(R.id.check_box_title)
    TextView checkboxTitle;
    @BindView(R.id.check_box_image)
    ImageView checkboxImage;
    @BindView(R.id.check_box_checkbox)
    ImageView checkboxCheck;
    /**
     * formatData never sets this flag, so a reused row keeps the state from its last use.
     */
    boolean checked = false;

    public CheckBoxItemView(Context context) {
        super(context);
        inflate(context, R.layout.check_box_layout, this);
        ButterKnife.bind(this);
    }

    /**
     * Padding and margins are ignored.
     */
    @Override
    public void setContentPadding(int horizontalPadding, int verticalPadding, int marginTop, int marginBottom) {

    }

    @Override
    public void formatData(@Nullable CheckBoxGroup formatData) {
        // Null data leaves the row as it was.
        if (formatData != null) {
            checkboxTitle.setText(formatData.getTitle());
            checkboxImage.setImageDrawable(AppCompatResources.getDrawable(getContext(), formatData.getIconResourceId()));
        }
    }

    /**
     * Runs only after a tap, so until the first tap the tick image is the one from the layout.
     */
    private void updateCheckIcon() {
        if (checked) {
            checkboxCheck.setImageDrawable(AppCompatResources.getDrawable(getContext(), R.drawable.ic_box_with_tick));
        } else {
            checkboxCheck.setImageDrawable(AppCompatResources.getDrawable(getContext(), R.drawable.ic_box_without_tick));
        }
    }

    @OnClick(R.id.check_box_view)
    public void onCheckboxViewClicked() {
        // The flag flips first, so updateCheckIcon draws the new state.
        checked = !checked;
        updateCheckIcon();
    }
}
