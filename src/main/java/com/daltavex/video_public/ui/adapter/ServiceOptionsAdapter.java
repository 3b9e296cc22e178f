/*
 * Shows a list of service name strings in a paginated list, highlighting one of them. The
 * selection is kept as an index, and each row, when bound, compares its item's index in the list
 * against it to choose the background fill and text color.
 */
package com.daltavex.video_public.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.daltavex.video_public.R;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.ui.customviews.GradientShape;

import app.adapter.ItemHolder;
import app.cards.callbacks.IndexCallback;

public class ServiceOptionsAdapter extends PaginatedAdapter<String, ServiceOptionsAdapter.ServiceOptionsViewModel> {

    /**
     * Minus one means no row is highlighted.
     */
    private long selectedId = -1L;

    public ServiceOptionsAdapter(IndexCallback<String> listener){
        super(listener);
    }


    @Override
    protected ServiceOptionsViewModel createItemHolder(View view, IndexCallback<String> listener, int viewType) {
        return new ServiceOptionsViewModel(view, listener);
    }

    @Override
    protected long getStableId(String item) {
        // Uses indexOf, so two equal names both get the index of the first one.
        return items.indexOf(item);
    }

    /**
     * Only records the index; rows already on screen keep their look until they are bound again.
     */
    public void setSelectedIndex(int index){
        selectedId = (long) index;
    }

    @Override
    protected int getItemLayout(int viewType) {
        return R.layout.booking_service_list_item;
    }

    public class ServiceOptionsViewModel extends ItemHolder<String> {
        @BindView(R.id.display_name) TextView displayNameTv;

        public ServiceOptionsViewModel(@NonNull  View itemView, IndexCallback<String> listener) {
            super(itemView, listener);
        }

        @Override
        protected void onBindItem(String item) {
            // For example with items A, B, C and selected index 2, C gets id 2 and is drawn with
            // the accent fill and white text.
            long id = ServiceOptionsAdapter.this.getStableId(item);

            displayNameTv.setBackground(GradientShape.Builder
                        .create()
                        .noShadow()
                        .setCornerRadius(AppUtils.dpToPxInt(4))
                        .setFillColor(id == selectedId ? R.color.colorAccent : R.color.poular_item_background)
                        .build());
            displayNameTv.setText(item);
            if(id == selectedId){
                displayNameTv.setTextColor(AppUtils.getColor(R.color.white_text));
            } else{
                displayNameTv.setTextColor(AppUtils.getColor(R.color.perf_black));
            }
        }
    }
}
