/*
 * Card row that shows a single action button. formatData sets the title, an optional background
 * and the click action, then asks the host CreateAdBookingActivity whether this field's id is
 * enabled. A disabled button gets a grey background.
 */
package com.daltavex.video_public.ui.activity.CreateAdBookingItems;

import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daltavex.video_public.R;
import com.daltavex.video_public.models.ButtonGroup;
import com.daltavex.video_public.models.recyclerViewCardLists.CardFormatter;
import com.daltavex.video_public.ui.activity.CreateAdBookingActivity;

public class ButtonItemView extends LinearLayout implements CardFormatter<ButtonGroup> {

    @BindView(R.id.button_view)
    Button buttonView;

    public ButtonItemView(Context context) {
        super(context);
        inflate(context, R.layout.ad_button_layout, this);
        ButterKnife.bind(this);
    }

    @Override
    public void formatData(@Nullable ButtonGroup formatData) {
        if (formatData != null) {
            buttonView.setText(formatData.getTitle());
            // -1 means no custom background, so the layout's own background stays.
            if (formatData.getBackgroundId() != -1) {
                buttonView.setBackgroundResource(formatData.getBackgroundId());
            }

            // The click handler fetches the button click listener from the group only when the
            // button is pressed.
            buttonView.setOnClickListener((v) -> formatData.getButtonClickListener().onButtonClick());
            // The context must be a CreateAdBookingActivity, or the cast throws
            // ClassCastException.
            boolean isFieldEnabled = ((CreateAdBookingActivity) getContext()).isFieldEnabled(formatData.getId());
            buttonView.setEnabled(isFieldEnabled);
            if(!isFieldEnabled){
                // Set after the custom background, so the grey drawable wins for a disabled
                // button.
                buttonView.setBackgroundResource(R.drawable.grey_rectangle_12dp);
            }
        }
    }

    @Override
    public void setContentPadding(int horizontalPadding, int verticalPadding, int marginTop, int marginBottom) {

    }
}
