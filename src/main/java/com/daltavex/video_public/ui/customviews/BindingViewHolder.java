/*
 * RecyclerView holder whose constructor runs ButterKnife binding for the runtime class's annotated
 * fields against the item view.
 */
package com.daltavex.video_public.ui.customviews;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

public class BindingViewHolder extends RecyclerView.ViewHolder {
    public BindingViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }
}
