/*
 * Compound row view for a report option that inflates its own layout into a horizontal, vertically
 * centred LinearLayout. It binds a title and a selection icon, then reads an icon drawable and a
 * title string from XML attributes. The title text comes from the attribute at creation and can be
 * replaced later through setText.
 */
package com.daltavex.video_public.ui.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daltavex.video_public.R;

public class ReportItemView extends LinearLayout {

    @BindView(R.id.report_title)
    TextView title;
    @BindView(R.id.report_selection_icon)
    View icon;
    private boolean selected;
    private Drawable iconDrawable;
    private String text;

    public ReportItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * The layout is inflated with this view as its parent before binding, because ButterKnife
     * needs title and icon to exist already.
     */
    private void init(Context context, AttributeSet attrs) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        LayoutInflater.from(context).inflate(R.layout.report_item_view, this);

        ButterKnife.bind(this);

        // Only attributes that are present in XML are visited, so a row without a text attribute
        // leaves text null and shows an empty title.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ReportItemView);
        for (int i = 0; i < a.getIndexCount(); i++) {
            int attr = a.getIndex(i);
            // Index 0 holds the icon drawable, index 1 the title text.
            switch (attr)
            {
                case 0:
                    iconDrawable = a.getDrawable(attr);
                    break;
                case 1:
                    text = a.getString(attr);
                    break;
            }
        }
        // The TypedArray is recycled only after both values have been read.
        a.recycle();

        title.setText(text);
    }

    @Override
    public boolean isSelected() {
        return super.isSelected();
    }

    /**
     * Skips the update if the title view is not bound.
     */
    public void setText(String sText) {
        if (title != null) {
            title.setText(sText);
        }
    }
}
