/*
 * Lists ad types in a RecyclerView with one extra blank row at the end. setAdTypes stores the list
 * and refreshes the view. Each row is a BookingViewHolder that either shows an ad type's name,
 * details and icon or, at the last position, collapses into a spacer. Taps on a row's container go
 * to the IndexCallback set through setListener, with the ad type and its position. Holders are
 * reused, so bind and showSpacer each reset the visibility of the views the other one changes.
 */
package com.daltavex.video_public.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daltavex.video_public.R;
import com.daltavex.video_public.models.AdType;

import app.cards.callbacks.IndexCallback;

import java.util.List;

public class AdTypesListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    List<AdType> adTypes;
    IndexCallback<AdType> listener;

    public void setAdTypes(List<AdType> adTypes) {
        // The list is kept by reference, not copied.
        this.adTypes = adTypes;
        notifyDataSetChanged();
    }

    public void setListener(IndexCallback<AdType> listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // one extra row at the end for the spacer
        return adTypes == null ? 0 : (adTypes.size() + 1);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Positions inside the list get an ad type. Example: with 3 types there are 4 rows;
        // positions 0 to 2 bind types, and position 3, equal to the size, becomes the spacer.
        if(position < adTypes.size() && position >= 0)	{
            if(holder instanceof BookingViewHolder){
                ((BookingViewHolder)holder).bind(adTypes.get(position), position);
            }
        }
        if(position == adTypes.size() && holder instanceof BookingViewHolder){
            ((BookingViewHolder)holder).showSpacer();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ad_types_list_item, parent, false);
        return new BookingViewHolder(view);
    }

    public class BookingViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.spacer)
        View spacer;

        @BindView(R.id.ad_name)
        TextView adNameTv;

        @BindView(R.id.ad_detail)
        TextView adDetailTv;

        @BindView(R.id.ad_image)
        ImageView adImage;

        @BindView(R.id.ad_image_detail)
        TextView adImageDetailTv;

        @BindView(R.id.container)
        ConstraintLayout container;

        /**
         * Set in bind so that the click handler knows which ad type and position to report.
         */
        AdType adType;
        int position;
        private Context context;

        public BookingViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            context = view.getContext();
        }

        /**
         * Empty or null text hides the view with GONE, so it takes no space instead of leaving a
         * blank line.
         */
        private void setTextOrHide(TextView textView, String text) {
            if(!TextUtils.isEmpty(text)) {
                textView.setVisibility(View.VISIBLE);
                textView.setText(text);
            } else {
                textView.setVisibility(View.GONE);
            }
        }

        public void bind(AdType adType, int position) {
            spacer.setVisibility(View.GONE);
            container.setVisibility(View.VISIBLE);
            this.adType = adType;
            this.position = position;
            setTextOrHide(adNameTv, adType.getName());
            setTextOrHide(adDetailTv, adType.getDetail());
            setTextOrHide(adImageDetailTv, adType.getImageDetail());
            // An image id of 0 means no icon; any other id is loaded from resources as a vector
            // drawable.
            if(adType.getImageId() != 0) {
                adImage.setVisibility(View.VISIBLE);
                adImage.setImageDrawable(VectorDrawableCompat.create(context.getResources(), adType.getImageId(), null));
            } else {
                adImage.setVisibility(View.GONE);
            }
        }

        public void showSpacer() {
            spacer.setVisibility(View.VISIBLE);
            container.setVisibility(View.GONE);
            adNameTv.setVisibility(View.GONE);
            adDetailTv.setVisibility(View.GONE);
            adImage.setVisibility(View.GONE);
            adImageDetailTv.setVisibility(View.GONE);
        }

        /**
         * Only the container is clickable, and in the spacer row the container is GONE, so that
         * row cannot be tapped.
         */
        @OnClick(R.id.container)
        public void onItemClicked() {
            listener.onIndexed(adType, position);
        }
    }

}
