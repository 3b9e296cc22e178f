/*
 * Shows a paginated list of suggested user profiles, each row with an avatar, a name, an optional
 * "followed by" line and a follow button. PaginatedAdapter asks this class for the row layout,
 * stable ids and holders. Each PopularUserViewModel fills its row in onBindItem and keeps the
 * profile and the local follow state. A tap on the button flips that state and then sends it to
 * the button, analytics, the Realm store and the EventBus, in that order.
 */
package com.daltavex.video_public.ui.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import app.adapter.ItemHolder;
import app.cards.callbacks.IndexCallback;
import app.media.FollowStatusChangedEvent;
import app.media.UserDataHelper;

import butterknife.BindView;
import butterknife.OnClick;

import com.daltavex.video_public.R;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AnalyticsLogger;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.helpers.RealmHelper;
import com.daltavex.video_public.models.UserAction;
import com.daltavex.video_public.networks.models.UserProfile;

import org.greenrobot.eventbus.EventBus;

import java.util.List;
import com.bumptech.glide.Glide;

public class PopularUsersAdapter extends PaginatedAdapter<UserProfile, PopularUsersAdapter.PopularUserViewModel> {

    @Override
    protected PopularUserViewModel createItemHolder(View view, IndexCallback<UserProfile> callback, int i) {
        return new PopularUserViewModel(view, callback);
    }

    public PopularUsersAdapter(IndexCallback<UserProfile> callback) {
        super(callback);
    }

    @Override
    protected long getStableId(UserProfile items) {
        // The id is reduced to its String-style hashCode, widened to long, for use as the stable
        // id.
        return items.getId().hashCode();
    }

    @Override
    protected int getItemLayout(int position) {
        // Every position uses the same row layout.
        return R.layout.popular_user_list_item;
    }

    /**
     * Holds one row; user and following are replaced on each bind, so a recycled row never keeps
     * the previous profile's state.
     */
    public class PopularUserViewModel extends ItemHolder<UserProfile>{

        private UserProfile user;

        @BindView(R.id.user_icon)
        ImageView userIcon;
        @BindView(R.id.followed_by_text)
        TextView followedByTextTv;

        @BindView(R.id.display_name)
        TextView displayNameTv;

        @BindView(R.id.follow_user)
        TextView followUserBt;

        /**
         * Local follow state; it starts from stored data in onBindItem and is changed only by
         * toggleFollow.
         */
        private boolean following;

        public PopularUserViewModel(@NonNull View itemView, IndexCallback<UserProfile> callback) {
            super(itemView, callback);
        }

        /**
         * Returns an empty string for a null user or an empty mutual-follower list, and the caller
         * uses that to hide the line.
         */
        private String buildMutualFollowersText(UserProfile user){
            if(user == null){
                return "";
            }
            List<UserProfile> mutualFollowers = user.getMutualFollowers();
            if(AppUtils.isCollectionEmpty(mutualFollowers)){
                return "";
            }
            StringBuilder mutualfollowedByText = new StringBuilder();
            mutualfollowedByText.append(AppUtils.getLocalizedString(itemView.getContext(), R.string.followed_by));
            mutualfollowedByText.append("\n");
            // At most two names are added, each followed by a comma. Followers named A, B and C
            // give the localized followed_by text, a newline, and then "A,B,".
            for(int i=0;i<mutualFollowers.size() && i < 2;i++){
                mutualfollowedByText.append(mutualFollowers.get(i).getUserName() + ",");
            }
            return mutualfollowedByText.toString();
        }

        @Override
        protected void onBindItem(UserProfile user) {
            this.user = user;

            Glide.with(itemView.getContext()).load(this.user.getPhotoUrl()).placeholder(R.drawable.ic_user).fallback(R.drawable.ic_user)
                    .error(R.drawable.ic_user).into(userIcon);

            displayNameTv.setText(this.user.getName());

            // The text is built once for the emptiness test and again for display; an empty result
            // hides the view with GONE so it takes no space.
            if(TextUtils.isEmpty(buildMutualFollowersText(this.user))){
                followedByTextTv.setVisibility(View.GONE);
            } else {
                followedByTextTv.setText(buildMutualFollowersText(this.user));
                followedByTextTv.setVisibility(View.VISIBLE);
            }
            // The initial state comes from AppUtils.getStoredSetFlag, keyed by the user id, with
            // the profile's isFollowed value passed as the second argument.
            following = AppUtils.getStoredSetFlag(this.user.getId(), this.user.isFollowed());
            updateFollowButton();
        }

        @OnClick(R.id.follow_user)
        public void onFollowUser(){
            toggleFollow();
        }

        private void toggleFollow(){
            // The item view's context must be an Activity, because the logged-out branch casts it;
            // that branch returns before any state changes.
            if(UserDataHelper.isLoggedIn()) {
                // The flip happens first, so the button, the analytics, the Realm write and the
                // posted FollowStatusChangedEvent all see the new state.
                following = !following;
            } else {
                AppUtils.startLoginFlow((Activity) itemView.getContext(), UserAction.FOLLOW.getString());
                return;
            }
            // The button is refreshed before the analytics call, the persistence and the event,
            // all of which use the already flipped value.
            updateFollowButton();
            AnalyticsLogger.logFollowUser(this.user.getId(), this.following, "POPULAR_USER_LIST");

            RealmHelper.getInstance().setUserFollowing(this.user.getId(), this.following);
            EventBus.getDefault().post(new FollowStatusChangedEvent(this.user.getId(), this.following));
        }

        private void updateFollowButton(){
            // The button is always made visible, whatever its state in the layout.
            followUserBt.setVisibility(View.VISIBLE);

            if (following) {
                followUserBt.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.perf_black));
                // Background resource 0 removes the background, so the following state shows plain
                // text.
                followUserBt.setBackgroundResource(0);
                followUserBt.setText(AppUtils.getLocalizedString(itemView.getContext(), R.string.following));
            } else {
                followUserBt.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.white_text));
                followUserBt.setText(AppUtils.getLocalizedString(itemView.getContext(), R.string.follow));
                // The accent background depends on a global setting that is read on each refresh.
                followUserBt.setBackgroundResource(MainApplication.getSettings().isAlternateAccentEnabled() ? R.drawable.inshortsaccent_rectangle_bg : R.drawable.accent_rectangle_bg);
            }
        }
    }

}
