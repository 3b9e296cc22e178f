/*
 * Lists SearchTag hashtags, each with an image, a name, a post count and a follow button.
 * setHashTags replaces the whole list, while addHashTags appends a page and notifies only the
 * inserted range. Each holder takes its follow state from AppUtils.getStoredListFlag, given the
 * tag and its own isFollowed value. A tap on the button flips that state, saves it through
 * RealmHelper, logs it and, when a subscriber exists, posts an event. A tap on the image or the
 * details opens HashTagActivity for the tag.
 */
package com.daltavex.video_public.ui.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daltavex.video_public.R;
import com.daltavex.video_public.helpers.AnalyticsLogger;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.helpers.RealmHelper;
import com.daltavex.video_public.models.SearchTag;
import com.daltavex.video_public.ui.activity.HashTagActivity;
import com.daltavex.video_public.ui.customviews.CustomImageView;

import com.bumptech.glide.Glide;
import app.media.HashTagFollowStatusChangedEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class HashTagsListAdapter extends RecyclerView.Adapter<HashTagsListAdapter.HashTagViewHolder> {

    /**
     * setHashTags stores the caller's list object itself, so later addHashTags calls append into
     * that same list.
     */
    List<SearchTag> hashTags;

    public void addHashTags(List<SearchTag> parsedList) {
        // A null page is ignored. An empty page notifies a zero-length insert.
        if (parsedList == null) {
            return;
        }

        if (hashTags == null) {
            hashTags = new ArrayList<>();
        }

        // The old size is the index of the first appended row. For example, 20 existing tags plus
        // a page of 10 notifies inserts at positions 20 to 29.
        int newPosition = hashTags.size();

        hashTags.addAll(parsedList);
        notifyItemRangeInserted(newPosition, parsedList.size());
    }

    @Override
    public void onBindViewHolder(HashTagViewHolder holder, int position) {
        holder.bind(hashTags.get(position));
    }

    @Override
    public HashTagViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.hashtag_list_item, parent, false);
        return new HashTagViewHolder(view);
    }

    public void setHashTags(List<SearchTag> hashTags) {
        this.hashTags = hashTags;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return hashTags == null ? 0 : hashTags.size();
    }

    public class HashTagViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.hashtag_image)
        CustomImageView hashTagImage;

        @BindView(R.id.hash_display_name)
        TextView hashDisplayName;

        @BindView(R.id.opinion_count)
        TextView opinionCount;

        @BindView(R.id.follow_tag)
        TextView followTagBt;

        private SearchTag hashTag;
        /**
         * The holder's own copy of the follow state. A tap toggles it without changing hashTag, so
         * the next bind reads it again from the stored flag.
         */
        private boolean isFollowed;

        public HashTagViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Starts HashTagActivity from the row's context, passing the extras hash_id and hash_tag.
         */
        private void openHashTagScreen(String hashId, String hashTitle) {
            Intent intent = new Intent(itemView.getContext(), HashTagActivity.class);
            intent.putExtra("hash_id", hashId);
            intent.putExtra("hash_tag", hashTitle);
            itemView.getContext().startActivity(intent);
        }

        private void updateFollowButton() {
            followTagBt.setVisibility(View.VISIBLE);

            // Followed tags get the grey "following" style and the rest get the accent "follow"
            // style. Both branches set the text, colour and background, so a recycled row keeps
            // nothing of its old look.
            if (isFollowed) {
                followTagBt.setText(AppUtils.getLocalizedString(itemView.getContext(), R.string.following));
                followTagBt.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.perf_black));
                followTagBt.setBackgroundResource(R.drawable.grey_rectangle);
            } else {
                followTagBt.setText(AppUtils.getLocalizedString(itemView.getContext(), R.string.follow));
                followTagBt.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.white_text));
                followTagBt.setBackgroundResource(R.drawable.accent_rectangle_bg);
            }
        }

        public void bind(SearchTag hashtag) {
            // A null entry leaves the row showing whatever it last bound, and hashTag keeps its
            // old value.
            if (hashtag == null) {
                return;
            }

            this.hashTag = hashtag;
            isFollowed = AppUtils.getStoredListFlag(hashtag.getTag(), hashtag.isFollowed());
            hashDisplayName.setText("#" + hashtag.getTag());
            // A count of 12 shows as "12 opinions". The suffix is a fixed literal, not a string
            // resource.
            opinionCount.setText(String.valueOf(hashtag.getUserPostCount()) + " opinions");
            Glide.with(itemView.getContext()).load(hashtag.getTagImageUrl()).into(hashTagImage);
            updateFollowButton();
        }

        @OnClick({R.id.follow_tag})
        public void onFollowClicked() {
            // The button is updated first, so the change shows at once. If hashTag is null, only
            // the button flips; nothing is stored, logged or posted.
            isFollowed = !isFollowed;
            updateFollowButton();

            if (hashTag != null) {
                AnalyticsLogger.logFollowHashtag(hashTag.getTag(), isFollowed, "HASH_TAG_PROFILE_SCREEN");
                RealmHelper.getInstance().setHashTagFollowing(hashTag.getTag(), isFollowed);

                // The event is posted only when a HashTagFollowStatusChangedEvent subscriber exists. This keeps EventBus
                // from posting its NoSubscriberEvent.
                if (EventBus.getDefault().hasSubscriberForEvent(HashTagFollowStatusChangedEvent.class)) {
                    EventBus.getDefault().post(new HashTagFollowStatusChangedEvent(hashTag.getTag(), isFollowed));
                }
            }
        }

        @OnClick({R.id.hashtag_image_view, R.id.hash_details})
        public void onHashClicked() {
            if (hashTag == null) {
                return;
            }

            // The tag text is passed as both the id extra and the title extra.
            openHashTagScreen(hashTag.getTag(), hashTag.getTag());
        }
    }
}
