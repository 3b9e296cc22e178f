/*
 * Renders one received notification as a thumbnail and a title, and opens SingleCardActivity for
 * its key reference when the row is tapped. bind stores the notification for onClick and builds
 * the title from the name parsed out of the body. When a time is set, it appends a greyed
 * elapsed-time suffix. It then loads the image through Glide with full disk caching and high
 * priority, showing a colour placeholder meanwhile.
 */
package com.daltavex.video_public.ui.adapter;

import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Priority;
import com.daltavex.video_public.R;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.models.NotificationReceived;
import com.daltavex.video_public.ui.activity.SingleCardActivity;

import app.media.PairStore;

import com.bumptech.glide.Glide;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class NotificationViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


    @BindView(R.id.image)
    ImageView image;
    @BindView(R.id.title)
    TextView title;

    /**
     * Built once per holder and reused for every bind.
     */
    RequestOptions requestOptions;
    private String imageUrl;
    private NotificationReceived notification;

    public NotificationViewHolder(View itemView) {
        super(itemView);
        requestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).priority(Priority.HIGH);
        ButterKnife.bind(this, itemView);
            // The whole row is the click target, not only the image or the title.
            itemView.setOnClickListener(this);
    }

    public void bind(NotificationReceived notification) {
        // Stored so onClick opens the notification this holder was last bound to.
        this.notification = notification;

        String imageUrl = notification.getImageUrl();
        PairStore pairStore = AppUtils.parseNisLinks(notification.getBody());

        SpannableStringBuilder spannableTitle = new SpannableStringBuilder().append(pairStore.getName());

        // A time of zero or less leaves the title as the name alone.
        if (notification.getTime() > 0) {
            // Three spaces separate the elapsed text from the name.
            String elapsedTime = "   " + AppUtils.formatElapsed(notification.getTime());

            // Example: for a 5-character name and a 4-character elapsed string, spanStart is 5 and
            // the suffix is 7 characters long, so the grey span covers positions 5 to 12, spaces
            // included.
            int spanStart = spannableTitle.length();
            spannableTitle.append(elapsedTime);
            spannableTitle.setSpan(new ForegroundColorSpan(androidx.core.content.ContextCompat.getColor(itemView.getContext(), R.color.button_disable)), spanStart, spannableTitle.length(), 0);
        }
        title.setText(spannableTitle);

        this.imageUrl = imageUrl;
        Glide.with(itemView.getContext())
                .load(imageUrl)
                .placeholder(R.color.post_bg_color)
                .apply(requestOptions)
                .centerCrop()
                .into(image);
    }

    @Override
    public void onClick(View view) {
        // Taps on a holder that has not been bound, or on a notification with a null or empty key
        // reference, do nothing.
        if (notification != null && !TextUtils.isEmpty(notification.getKeyRef())) {
            Intent intent = new Intent(itemView.getContext(), SingleCardActivity.class);
            intent.putExtra("guideline_card_id", notification.getKeyRef());
            itemView.getContext().startActivity(intent);
        }
    }
}
