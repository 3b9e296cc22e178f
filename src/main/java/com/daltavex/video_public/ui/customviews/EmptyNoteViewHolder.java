/*
 * Wraps a RecyclerView row around one TextView and lets callers replace its text; ButterKnife
 * assigns that field when the holder is built.
 */
package com.daltavex.video_public.ui.customviews;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daltavex.video_public.R;

public class EmptyNoteViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.empty_note)
    TextView emptyNoteTv;

    public EmptyNoteViewHolder(View itemView) {
        super(itemView);

        // Must run before setNoteText, which dereferences emptyNoteTv.
        ButterKnife.bind(this, itemView);
    }

    public void setNoteText(String text) {
        emptyNoteTv.setText(text);
    }
}
