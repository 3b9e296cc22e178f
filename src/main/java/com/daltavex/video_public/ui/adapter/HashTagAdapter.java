/*
 * Shows a hashtag page as a list: a header row at position 0 with the tag name, image, post count
 * and follow button, then one thumbnail row per card. While there are no cards, a single loading
 * or empty-message row sits at position 1 instead. Row types come from ProfileFeedAdapter's
 * constants, and each card row maps to cards index position - 1. addCards and setCards grow or
 * replace the card list, while setHeaderInfo and setNoResults change only the header or the
 * placeholder row. A post tap hands its adapter position to HashTagActivity.openVideoFeed.
 */
package com.daltavex.video_public.ui.adapter;

import android.app.Activity;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import static app.adapter.ProfileFeedAdapter.TYPE_EMPTY_MESSAGE;
import static app.adapter.ProfileFeedAdapter.TYPE_LOADING;
import static app.adapter.ProfileFeedAdapter.TYPE_PROFILE_HEADER;
import static app.adapter.ProfileFeedAdapter.TYPE_PROFILE_POST;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Priority;
import com.daltavex.video_public.R;
import com.daltavex.video_public.helpers.AnalyticsLogger;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.helpers.RealmHelper;
import com.daltavex.video_public.helpers.ActivityUtils;
import com.daltavex.video_public.models.GenericCard;
import com.daltavex.video_public.models.SearchTag;
import com.daltavex.video_public.models.UserAction;
import com.daltavex.video_public.ui.activity.HashTagActivity;
import com.daltavex.video_public.ui.customviews.BindingViewHolder;
import com.daltavex.video_public.ui.customviews.MessageViewHolder;

import com.bumptech.glide.load.MultiTransformation;

import app.media.HashTagFollowStatusChangedEvent;
import app.media.NetworkUtils;
import app.media.UserDataHelper;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;

import com.bumptech.glide.request.RequestOptions;
import org.greenrobot.eventbus.EventBus;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class HashTagAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>  {

    /**
     * Null and empty are treated alike by the row logic: both give two rows, the header and a
     * placeholder.
     */
    private List<GenericCard> cards;
    private SearchTag hashTagInfo;
    /**
     * Chooses the placeholder at position 1: true shows the empty message, false the loading row.
     */
    private boolean noResults;

    /**
     * Receives post taps; when null, those taps do nothing.
     */
    HashTagActivity activity;
    private String emptyMessage;


    public HashTagAdapter(HashTagActivity activity) {
        this.activity = activity;
    }

    public void addCards(List<GenericCard> cards) {
        // position 1 holds the loading / empty item while there are no cards
        int loadingIndex = (this.cards == null || this.cards.size() == 0) ? 1 : this.cards.size() + 1;
        if (loadingIndex == 1)
            notifyItemRemoved(1);

        if (this.cards == null)
            this.cards = new ArrayList<>();

        this.cards.addAll(cards);
        notifyItemRangeInserted(loadingIndex, cards.size());
    }

    public List<GenericCard> getCards() {
        return cards;
    }

    public int getCardCount() {
        // Null and empty both report zero, unlike getItemCount, which always counts the header and
        // the placeholder.
        return this.cards == null || this.cards.size() == 0 ? 0 : this.cards.size();
    }

    public void refreshHeader() {
        notifyItemChanged(0);
    }

    public void setCards(List<GenericCard> cards) {
        // While the placeholder is showing, its removal is announced before the full refresh.
        if ((this.cards == null || this.cards.size() == 0) && getItemCount() == 2)
            notifyItemRemoved(1);

        this.cards = cards;
        notifyDataSetChanged();
    }

    public void setEmptyMessage(String emptyMessage) {
        this.emptyMessage = emptyMessage;
    }

    public void setHeaderInfo(SearchTag hashTagInfo) {
        this.hashTagInfo = hashTagInfo;
        notifyItemChanged(0);
    }

    public void setNoResults(boolean noResults) {
        this.noResults = noResults;
        // Only position 1 reads noResults, so only that row is redrawn.
        notifyItemChanged(1);
    }

    @Override
    public int getItemCount() {
        // Example: no cards give 2 rows; 4 cards give 5, the header plus one per card, with no
        // placeholder.
        return this.cards == null || this.cards.size() == 0 ? 2 : cards.size() + 1;
    }

    @Override
    public long getItemId(int position) {
        // Fixed rows get constant negative ids. A post row uses the hash of its card's id string,
        // read one index lower because of the header; for example, position 3 reads cards.get(2).
        if (getItemViewType(position) == TYPE_PROFILE_HEADER)
            return -100L;
        else if (getItemViewType(position) == TYPE_EMPTY_MESSAGE)
            return -101L;
        else if (getItemViewType(position) == TYPE_LOADING)
            return -102L;
        else if (getItemViewType(position) == TYPE_PROFILE_POST)
            return cards.get(position - 1).getId().hashCode();

        return super.getItemId(position);
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0)
            return TYPE_PROFILE_HEADER;
        else if (position == 1 && (cards == null || cards.size() == 0))
            return noResults ? TYPE_EMPTY_MESSAGE : TYPE_LOADING;

        return TYPE_PROFILE_POST;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Dispatch uses the holder's own view type, which is the type onCreateViewHolder built it
        // for.
        if (holder.getItemViewType() == TYPE_EMPTY_MESSAGE) {
            ((MessageViewHolder) holder).setEmptyNote(emptyMessage);

        } else if (holder.getItemViewType() == TYPE_PROFILE_HEADER) {
            ((HashHeaderViewHolder) holder).bind(hashTagInfo);

        } else if (holder.getItemViewType() == TYPE_LOADING) {

        } else {
            ((HashPostViewHolder) holder).bind(cards.get(position - 1));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if (viewType == TYPE_PROFILE_HEADER) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.hash_header_item_view, parent, false);
            return new HashHeaderViewHolder(view);

        } else if (viewType == TYPE_PROFILE_POST) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.profile_tab_view_item, parent, false);
            return new HashPostViewHolder(view);

        } else if (viewType == TYPE_LOADING) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.loading_item, parent, false);
            return new BindingViewHolder(view);
        }

        // The only other type getItemViewType returns is TYPE_EMPTY_MESSAGE, which falls through
        // to the empty-note layout.
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.empty_note_view, parent, false);
        return new MessageViewHolder(view);
    }


    public class HashPostViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.image)
        ImageView image;
        private String thumbnailUrl;
        /**
         * Post thumbnails are cached on disk as both source data and decoded resource, and they
         * load at high priority.
         */
        RequestOptions imageOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).priority(Priority.HIGH);
        private Bundle cardData;

        public HashPostViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }

        public void bind(GenericCard card) {
            // Parses the card's data string to a Bundle, reads its nested "data" bundle and takes
            // thumbnail_url from that. A missing level at any step leaves the URL null.
            cardData = AppUtils.parseBundle(card.getDataStr());
            BaseBundle data = cardData != null ? cardData.getBundle("data") : null;
            String thumbnailUrl = data != null ? data.getString("thumbnail_url") : null;
            // skip reloading when the same thumbnail is already shown
            if (this.thumbnailUrl == null || !this.thumbnailUrl.equalsIgnoreCase(thumbnailUrl)) {
                // The local thumbnailUrl shadows the field; this assignment stores it for the next
                // comparison, which ignores case.
                this.thumbnailUrl = thumbnailUrl;
                Glide.with(itemView.getContext())
                        .load(thumbnailUrl)
                        .placeholder(R.color.post_bg_color)
                        .apply(imageOptions)
                        .centerCrop()
                        .into(image);
            }
        }

        @Override
        public void onClick(View v) {
            // The adapter position includes the header, so the first card reports 1.
            if (activity != null)
                activity.openVideoFeed(getAdapterPosition());
        }
    }

    public class HashHeaderViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.hash_tag_name)
        TextView hashTagName;

        @BindView(R.id.hashImage)
        ImageView hashImage;

        @BindView(R.id.posts_count)
        TextView postsCountTv;

        @BindView(R.id.follow_user)
        TextView followUserBt;

        /**
         * Header images bypass both the disk and the memory cache, so the tag image is fetched
         * again on every bind.
         */
        RequestOptions imageOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).priority(Priority.HIGH);
        private SearchTag hashTagInfo;
        /**
         * Header follow state, read in bind and flipped by each follow tap.
         */
        private boolean following;

        public HashHeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        private void updateFollowButton() {
            followUserBt.setVisibility(View.VISIBLE);
            if (following) {
                followUserBt.setText(AppUtils.getLocalizedString(itemView.getContext(), R.string.following));
                followUserBt.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.perf_black));
                followUserBt.setBackgroundResource(R.drawable.grey_rectangle);
            } else {
                followUserBt.setText(AppUtils.getLocalizedString(itemView.getContext(), R.string.follow));
                followUserBt.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.white_text));
                followUserBt.setBackgroundResource(R.drawable.accent_rectangle_bg);
            }
        }

        public void bind(SearchTag hashTagInfo) {
            // Without tag info, the follow button is made invisible but keeps its space, and the
            // name falls back to the activity's hashtag; the other views are left unchanged.
            if (hashTagInfo == null) {
                followUserBt.setVisibility(View.INVISIBLE);
                if (itemView.getContext() instanceof HashTagActivity) {
                    hashTagName.setText(((HashTagActivity) itemView.getContext()).getHashTag());
                }
                return;
            }

            // following comes from AppUtils.getStoredListFlag, given the tag and the server's
            // followed flag. The button is styled before the rest of the header.
            following = AppUtils.getStoredListFlag(hashTagInfo.getTag(), hashTagInfo.isFollowed());
            updateFollowButton();
            this.hashTagInfo = hashTagInfo;
            hashTagName.setText("#" + hashTagInfo.getTag());
            // The post count is shown as a plain number, with no compact formatting.
            postsCountTv.setText(String.valueOf(hashTagInfo.getUserPostCount()));
            // The default options without caching are combined with a circle crop to give a round
            // tag image.
            Glide.with(itemView.getContext())
                    .applyDefaultRequestOptions(imageOptions)
                    .load(hashTagInfo.getTagImageUrl())
                    .apply(new RequestOptions().transform(new MultiTransformation<>(new CircleCrop())))
                    .into(hashImage);
        }

        /**
         * Back closes the hosting screen; the cast assumes the row lives in an Activity context.
         */
        @OnClick(R.id.back_icon)
        public void onBackIconClicked() {
            ((Activity) itemView.getContext()).finish();
        }

        @OnClick(R.id.options_icon)
        public void onMoreOptionsClicked() {

        }

        @OnClick(R.id.follow_user)
        public void onFollowUserClicked() {
            // Checks run in order, network first with a toast and then login, and the follow state
            // changes only after both pass.
            if (!NetworkUtils.isNetworkConnected(itemView.getContext())) {
                ActivityUtils.showToast(itemView.getContext(), AppUtils.getLocalizedString(itemView.getContext(), R.string.no_internet_msg));
                return;
            }
            if (!UserDataHelper.isLoggedIn()) {
                // The login flow starts only from a HashTagActivity; in any other context a
                // logged-out tap does nothing.
                if (itemView.getContext() instanceof HashTagActivity) {
                    AppUtils.startLoginFlow((Activity) itemView.getContext(), UserAction.FOLLOW.getString());
                }
                return;
            }
            // The button flips even when hashTagInfo is null, but nothing is saved or posted in
            // that case.
            following = !following;
            updateFollowButton();
            if (hashTagInfo != null) {
                AnalyticsLogger.logFollowHashtag(hashTagInfo.getTag(), following, "FOLLOWING_SCREEN");
                RealmHelper.getInstance().setHashTagFollowing(hashTagInfo.getTag(), following);
                // The HashTagFollowStatusChangedEvent is passed to n only when h(HashTagFollowStatusChangedEvent.class) returns true.
                if (EventBus.getDefault().hasSubscriberForEvent(HashTagFollowStatusChangedEvent.class))
                    EventBus.getDefault().post(new HashTagFollowStatusChangedEvent(hashTagInfo.getTag(), following));
            }
        }
    }
}
