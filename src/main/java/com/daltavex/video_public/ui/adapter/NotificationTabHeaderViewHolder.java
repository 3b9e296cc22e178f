/*
 * Holds one header row of a notification list: it binds the header_tv text view, and bindHeader
 * sets its text.
 */
package com.daltavex.video_public.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import com.daltavex.video_public.R;

public class NotificationTabHeaderViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.header_tv)
    TextView headerTv;

    public NotificationTabHeaderViewHolder(@NonNull View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void bindHeader(String text) {
        // TextView shows null as empty text, so a null header leaves the row blank.
        headerTv.setText(text);
    }
}
