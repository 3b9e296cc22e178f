/*
 * Shows a live preview of the classified ad being composed. formatData sets the group's label as
 * the caption, then asks the hosting CreateAdBookingActivity to build a ClassifiedAd and binds it
 * into the card view. Tapping the card container rebuilds and rebinds the preview from the
 * activity's current state. Because getContext() is cast to CreateAdBookingActivity, the view must
 * be created with that activity as its context.
 */
package com.daltavex.video_public.ui.activity.CreateAdBookingItems;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daltavex.video_public.R;
import com.daltavex.video_public.models.ClassifiedPreviewGroup;
import com.daltavex.video_public.models.recyclerViewCardLists.CardFormatter;
import com.daltavex.video_public.networks.models.ClassifiedAd;
import com.daltavex.video_public.ui.activity.CreateAdBookingActivity;
import com.daltavex.video_public.ui.customviews.ClassifiedCardItemView;

public class ClassifiedPreviewItemView extends LinearLayout implements CardFormatter<ClassifiedPreviewGroup> {

    @BindView(R.id.classified_card_item_view)
    ClassifiedCardItemView classifiedCardItemView;

    @BindView(R.id.classified_card_item_view_preview_text)
    TextView classifiedCardItemViewPreviewText;

    ClassifiedPreviewGroup group;
    String groupId;

    public ClassifiedPreviewItemView(Context context) {
        super(context);
        // View.inflate attaches the layout to this view and returns this view, so ButterKnife
        // binds the fields against the view itself.
        ButterKnife.bind(View.inflate(context, R.layout.classified_preview_layout, this));
    }

    @Override
    public void formatData(@Nullable ClassifiedPreviewGroup model) {
        if (model != null) {
            this.groupId = model.getId();
            this.group = model;
            classifiedCardItemViewPreviewText.setText(model.getLabel());
        }
        // This runs even for a null model, so the preview is refreshed while the caption keeps its
        // previous text.
        showPreview(((CreateAdBookingActivity) getContext()).buildClassifiedPreview());
    }

    public void showPreview(ClassifiedAd ad) {
        classifiedCardItemView.bind(ad);
    }

    @OnClick(R.id.classified_card_item_view_container)
    public void onImageClick() {
        showPreview(((CreateAdBookingActivity) getContext()).buildClassifiedPreview());
    }

}
