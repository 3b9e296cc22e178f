/*
 * A custom FrameLayout that inflates one rate tile with title, quantity, value and change text.
 * setRateData fills the tile and colours the change text green or red depending on whether the
 * rate fell.
 */
package com.daltavex.video_public.ui.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daltavex.video_public.R;
import com.daltavex.video_public.helpers.ActivityUtils;

public class RateMonitorItemView extends FrameLayout {

    @BindView(R.id.title_text)
    TextView titleText;

    @BindView(R.id.quantity_text)
    TextView quantityText;

    @BindView(R.id.value_text)
    TextView valueText;

    @BindView(R.id.change_text)
    TextView changeText;

    public RateMonitorItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView(){
        // The layout is attached to this view, so binding against the inflated root finds the four
        // text views inside the tile.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.rate_monitor_item_layout, this, true);
        ButterKnife.bind(this, view);
    }

    /**
     * Every string is shown as given; no formatting is done here.
     */
    public void setRateData(String title, String quantity, String value, String change, boolean change_neg){
        titleText.setText(title);
        quantityText.setText(quantity);
        valueText.setText(value);
        changeText.setText(change);

        // change_neg false selects perfupto100 and true selects perfupto10; the colour is set on
        // every call, so a reused tile never keeps the previous colour.
        changeText.setTextColor(ActivityUtils.getColorCompat(getContext(), !change_neg ? R.color.perfupto100 : R.color.perfupto10));
    }
}
