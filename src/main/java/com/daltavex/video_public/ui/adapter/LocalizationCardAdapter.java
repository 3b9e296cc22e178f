/*
 * Shows GenericCard items as fixed-size thumbnail tiles on top of PaginatedAdapter. The overrides
 * supply the row layout, the holder for each view and a stable id per card, and the constructor
 * turns stable ids on. Each holder sizes its image and title to a quarter of the screen width less
 * 65dp. It sets the title from parseNisLinks and loads the thumbnail_url found in the card's data
 * string, with a placeholder shown while loading, on error and for a null URL.
 */
package com.daltavex.video_public.ui.adapter;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.daltavex.video_public.R;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.models.GenericCard;

import app.adapter.ItemHolder;
import app.cards.callbacks.IndexCallback;
import com.bumptech.glide.Glide;

public class LocalizationCardAdapter extends PaginatedAdapter<GenericCard, LocalizationCardAdapter.LocalizationCardViewHolder> {

    public LocalizationCardAdapter(IndexCallback<GenericCard> callback) {
        super(callback);

        setHasStableIds(true);
    }

    @Override
    protected LocalizationCardViewHolder createItemHolder(View view, IndexCallback<GenericCard> callback, int viewType) {
        return new LocalizationCardViewHolder(view, callback);
    }

    @Override
    protected long getStableId(GenericCard card) {
        // The stable id is the hash of the card's id string.
        return card.getId().hashCode();
    }

    @Override
    protected int getItemLayout(int viewType) {
        return R.layout.localization_card_list_item;
    }

    public class LocalizationCardViewHolder extends ItemHolder<GenericCard> {

        @BindView(R.id.image_view)
        ImageView imageView;

        @BindView(R.id.title)
        TextView title;

        @BindView(R.id.parent)
        LinearLayout parent;

        private Bundle dataBundle;

        public LocalizationCardViewHolder(@NonNull View itemView, IndexCallback<GenericCard> callback) {
            super(itemView, callback);
        }

        @Override
        protected void onBindItem(GenericCard data) {
            // Four square thumbnails fit in a row after the horizontal spacing
            DisplayMetrics displaymetrics = itemView.getContext().getResources().getDisplayMetrics();
            // For example, on a 1080px-wide screen at density 3, 65dp is 195px, which leaves
            // 885px. Integer division by 4 then gives tiles 221px wide.
            int padding = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 65, displaymetrics);
            int width = (displaymetrics.widthPixels - padding)/4;

            ViewGroup.LayoutParams imageParams = imageView.getLayoutParams();
            imageParams.width = width;
            imageParams.height = width;
            imageView.setLayoutParams(imageParams);

            ViewGroup.LayoutParams titleParams = title.getLayoutParams();
            // The title is held to the tile's width so that each column stays aligned with its
            // image.
            titleParams.width = width;
            title.setLayoutParams(titleParams);

            title.setText(AppUtils.parseNisLinks(data.getTitle()).getName());

            dataBundle = AppUtils.parseBundle(data.getDataStr());

            // Bundle.getString returns null when the key is missing, and the fallback drawable
            // covers that case.
            String thumbnailUrl = dataBundle.getString("thumbnail_url");
            Glide.with(itemView.getContext())
                    .load(thumbnailUrl)
                    .placeholder(R.drawable.placeholder)
                    .error(R.drawable.placeholder)
                    .fallback(R.drawable.placeholder)
                    .into(imageView);
        }
    }
}
