/*
 * Lists mixed search results, users and hashtags, with an optional loading row at the end. Items
 * live in one list of SearchTypeProvider; the view type is picked per item by checking for
 * SearchTag, and every other item is bound as a UserProfile. setUsers replaces or appends the list
 * and sets whether the loading row shows, and taps on either row kind go to the shared listener
 * with the bound model.
 */
package com.daltavex.video_public.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daltavex.video_public.R;
import com.daltavex.video_public.models.SearchTag;
import com.daltavex.video_public.networks.models.UserProfile;
import com.daltavex.video_public.ui.customviews.CustomImageView;

import com.bumptech.glide.load.MultiTransformation;

import java.util.List;

import app.cards.callbacks.ModelListener;
import app.cards.callbacks.SearchTypeProvider;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.Glide;

public class SearchUsersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ModelListener listener;
    /**
     * May be the very list passed to setUsers, since a reset stores that reference rather than a
     * copy.
     */
    private List<SearchTypeProvider> users;
    /**
     * When true the count includes one extra loading row after the items.
     */
    private boolean hasLoadingFooter;


    /**
     * Non-static so clicks can reach the adapter's listener.
     */
    public class UserViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        @BindView(R.id.display_name)
        TextView displayName;

        @BindView(R.id.user_name)
        TextView userName;

        @BindView(R.id.dot)
        View dot;

        @BindView(R.id.following_text)
        TextView followingText;

        @BindView(R.id.user_image)
        CustomImageView userImage;

        private UserProfile user;

        public UserViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }

        private void setFollowState(boolean isFollowing){
            dot.setVisibility(isFollowing?View.VISIBLE:View.GONE);
            followingText.setVisibility(isFollowing?View.VISIBLE:View.GONE);
        }

        public void bindUser(UserProfile user) {
            // A null user returns early, leaving the views and the user stored from the previous
            // bind in place.
            if(user == null)
                return;

            this.user = user;
            displayName.setText(user.getName());
            userName.setText(user.getUserName());
            boolean followState = user.isFollowed();

            Glide.with(itemView.getContext())
                    .load(user.getPhotoUrl())
                    .apply(new RequestOptions().transform(new MultiTransformation<>(new CircleCrop())))
                    .placeholder(R.drawable.ic_user)
                    .into(userImage);

            setFollowState(followState);
        }

        @Override
        public void onClick(View v) {
            // Sends the user from the last bind; before any bind this is null.
            listener.onNetworkModelUpdated(this.user);
        }
    }


    public class HashTagViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.hashtag_image)
        CustomImageView hashTagImage;

        @BindView(R.id.hash_display_name)
        TextView hashDisplayName;

        @BindView(R.id.opinion_count)
        TextView opinionCount;

        private SearchTag hashTag;

        public HashTagViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }

        public void bindHashTag(SearchTag hashTag) {
            if(hashTag == null)
                return;

            this.hashTag = hashTag;

            //set hashtag image
            Glide.with(itemView.getContext())
                    .load(hashTag.getTagImageUrl())
                    .apply(new RequestOptions().transform(new MultiTransformation<>(new CircleCrop())))
                    .into(hashTagImage);

            // Shows for example #travel for tag travel and 12 opinions for a post count of 12.
            hashDisplayName.setText("#"+hashTag.getTag());
            opinionCount.setText(String.valueOf(hashTag.getUserPostCount()) + " opinions");
        }

        @Override
        public void onClick(View v) {
            listener.onModelUpdated(this.hashTag);
        }
    }

    public SearchUsersAdapter(ModelListener listener){
        this.listener = listener;
    }

    public void clearItems(){
        if(this.users == null)
            return;
        // Clears in place, so a list handed in through setUsers is emptied for the caller as well.
        this.users.clear();
        notifyDataSetChanged();
    }

    /**
     * Both loading methods empty the items; they differ only in whether the loading row is shown
     * afterwards.
     */
    public void showLoadingState(){
        if(this.users!=null)
            this.users.clear();

        hasLoadingFooter = true;
        notifyDataSetChanged();
    }

    public void hideLoadingState(){
        if(this.users!=null)
            this.users.clear();

        hasLoadingFooter = false;
        notifyDataSetChanged();
    }


    public void setUsers(boolean isReset, List<SearchTypeProvider> users, boolean hasLoadingFooter) {
        this.hasLoadingFooter = hasLoadingFooter;
        // A reset keeps the passed list itself and may set it to null; appending needs a list kept
        // from an earlier reset, and a null batch adds nothing.
        if(isReset) {
            this.users = users;
        } else{
            if(users!=null)
                this.users.addAll(users);
        }

        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        int itemCount = users == null ? 0 : users.size();

        // For example 5 items with the footer flag give a count of 6, the last position being the
        // loading row.
        if(hasLoadingFooter)
            itemCount ++;

        return itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        // The position right after the items, or any position while the list is null, is the
        // loading row.
        if(users == null || position == users.size()){
            return 2;
        } else if(this.users.get(position) instanceof SearchTag){
            return 1;
        }
        else{
            // Anything that is not a SearchTag is treated as a user, and onBindViewHolder casts it
            // to UserProfile.
            return 0;
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder.getItemViewType() == 0) {
            UserViewHolder userViewHolder = (UserViewHolder) viewHolder;
            userViewHolder.bindUser((UserProfile) this.users.get(position));
        } else if(viewHolder.getItemViewType() == 1){
            HashTagViewHolder hashTagViewHolder = (HashTagViewHolder) viewHolder;
            hashTagViewHolder.bindHashTag((SearchTag) this.users.get(position));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_users_list_item, parent, false);
            return new UserViewHolder(view);
        } else if(viewType == 1){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_hashtag_list_item, parent, false);
            return new HashTagViewHolder(view);
        } else if(viewType == 2){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.comment_loading_view, parent, false);
            // The loading row reuses the holder type from FollowersAdapter and is never bound.
            return new FollowersAdapter.LoadingViewHolder(view);
        }

        // Only reached for a type other than 0, 1 or 2, which getItemViewType never returns.
        return null;
    }

}
