/*
 * Feeds a RecyclerView with video items that arrive in pages, with an optional loading row after
 * the last item while more pages may follow. The adapter tracks one selected position, which is
 * highlighted with the accent background. Row taps go to a
 * GridVideoListItemView.OnItemSelectedListener, and the selection changes only through selectItem
 * and deselectItem.
 */
package com.daltavex.video_public.ui.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daltavex.video_public.R;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.models.ValuesModel;
import com.daltavex.video_public.ui.activity.CreateAdBookingItems.GridVideoListItemView;
import com.daltavex.video_public.ui.shapeimage.RoundedImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class FiltersVideoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    List<ValuesModel> items;

    /**
     * True while a loading row follows the items; that row sits at position items.size().
     */
    private boolean hasLoadingFooter;

    public static int itemViewType = 0;

    public static int loadingViewType = 1;

    GridVideoListItemView.OnItemSelectedListener itemClickListener;


    /**
     * -1 means no row is selected.
     */
    public int selectedPosition = -1;


    /**
     * Appends a page of items, where hasFooter says whether a loading row should follow. If the
     * footer was shown and is no longer wanted, its removal at the old end is reported first, then
     * the new items are inserted from that same index. Example: 10 items with a footer and a final
     * page of 5 report a removal at 10, then an insertion of 5 at 10, leaving 15 rows. A null page
     * changes nothing, not even the footer flag.
     */
    public void addItems(List<ValuesModel> items, boolean hasFooter) {
        if (items == null) {
            return;
        }

        if (!hasFooter && this.hasLoadingFooter) {
            notifyItemRemoved(this.items.size());
        }

        this.hasLoadingFooter = hasFooter;


        if (this.items == null) {
            this.items = new ArrayList<>();
        }

        int currentIndex = this.items.size();

        this.items.addAll(items);

        notifyItemRangeInserted(currentIndex, items.size());
    }

    public void selectItem(int position) {
        if (position >= 0) {
            selectedPosition = position;
            notifyItemChanged(position);
        }
    }

    public void setItemClickListener(GridVideoListItemView.OnItemSelectedListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Redraws the previous row so its highlight clears; selectedPosition is reset even when
     * previousIndex is negative.
     */
    public void deselectItem(int previousIndex) {
        if (previousIndex >= 0) {
            notifyItemChanged(previousIndex);
        }
        selectedPosition = -1;
    }

    @Override
    public int getItemCount() {
        // No rows until the first addItems; after that, one extra row while the footer is on.
        return items == null ? 0 : hasLoadingFooter ? items.size() + 1 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the position just past the last item is the loading row.
        if (position == items.size()) {
            return loadingViewType;
        }
        return itemViewType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The loading row falls outside this range and gets no binding.
        if (position < items.size() && position >= 0) {
            if (holder instanceof TemplateViewHolder) {
                ((TemplateViewHolder) holder).bind(items.get(position), selectedPosition == position);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == loadingViewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.comment_loading_view, parent, false);
            return new LoadingViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_list_item, parent, false);
            return new TemplateViewHolder(view);
        }
    }

    public class TemplateViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.image)
        RoundedImageView image;

        public TemplateViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            view.setOnClickListener(this);
        }

        public void bind(ValuesModel item, boolean isSelected) {
            if (item != null && !TextUtils.isEmpty(item.getUrl())) {
                Glide.with(itemView.getContext()).load(item.getUrl()).placeholder(R.drawable.ad_image_placeholder).error(R.drawable.ad_image_placeholder).into(image);
                image.setVisibility(View.VISIBLE);
            } else {
                image.setVisibility(View.GONE);
            }
            // 0 is a fully transparent color, so unselected rows show no background.
            image.setBackgroundColor(isSelected ? AppUtils.getColor(R.color.colorAccent) : 0);
        }

        @Override
        public void onClick(View view) {
            // The adapter position is -1 while the row is not bound to a position, for example
            // during removal; such taps are ignored, as are taps past the end of the list.
            int position = getAdapterPosition();
            if (position >= 0 && position < items.size()) {
                itemClickListener.onItemSelected(items.get(position), position);
            }
        }
    }

    /**
     * Holder for the loading row; it has no bound fields.
     */
    public static class LoadingViewHolder extends RecyclerView.ViewHolder {
        public LoadingViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
