/*
 * Recycler row holder that binds its empty-note text view through ButterKnife when built and lets
 * callers set the note text.
 */
package com.daltavex.video_public.ui.customviews;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import com.daltavex.video_public.R;

public class MessageViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.empty_note)
    TextView emptyNoteTv;

    public MessageViewHolder(View itemView) {
        super(itemView);
        // Has to run before setEmptyNote, which writes to the bound view.
        ButterKnife.bind(this, itemView);
    }

    public void setEmptyNote(String emptyNote) {
        emptyNoteTv.setText(emptyNote);
    }
}
