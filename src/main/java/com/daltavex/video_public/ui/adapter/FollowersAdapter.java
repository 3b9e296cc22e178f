/*
 * Shows a paged list of user profiles with a follow toggle on each row. setUsers replaces the data
 * and addUsers appends a page; while hasMore is true, one extra position after the last user is
 * drawn with a loading layout. Each FollowViewHolder shows the user's name, handle, distance and
 * photo. Its follow button flips a local flag, restyles itself, logs an analytics event tagged by
 * the hosting screen, stores the new state through RealmHelper and posts a
 * FollowStatusChangedEvent. Tapping the photo or the details area opens OtherPersonProfileActivity
 * for that user.
 */
package com.daltavex.video_public.ui.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daltavex.video_public.R;
import com.daltavex.video_public.helpers.AnalyticsLogger;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.helpers.RealmHelper;
import com.daltavex.video_public.networks.models.UserProfile;
import com.daltavex.video_public.ui.activity.FollowersListActivity;
import com.daltavex.video_public.ui.activity.LikeListActivity;
import com.daltavex.video_public.ui.activity.OtherPersonProfileActivity;

import app.media.FollowStatusChangedEvent;
import app.media.UserDataHelper;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class FollowersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType and checked in onCreateViewHolder.
     */
    public static int itemType = 0, loadingType = 1;
    /**
     * setUsers stores the list reference passed in, so later addUsers calls append to that same
     * list object.
     */
    List<UserProfile> users;
    /**
     * While true, one loading row follows the last user.
     */
    private boolean hasMore;

    public void setUsers(List<UserProfile> users, boolean hasMore) {
        this.users = users;
        this.hasMore = hasMore;
        notifyDataSetChanged();
    }

    public void addUsers(List<UserProfile> users, boolean hasMore) {
        if (users == null) return;
        // When the final page arrives (hasMore goes from true to false), the loading row at index
        // users.size() is reported removed before the new rows are inserted. Example: 20 users
        // plus a loader at 20 gives a removal at 20, then an insertion starting at 20.
        if (!hasMore && this.hasMore) {
            notifyItemRemoved(this.users.size());
        }
        this.hasMore = hasMore;
        if (this.users == null) {
            this.users = new ArrayList<>();
        }
        // Insertion starts at the old size, where the loading row sat. If hasMore stays true, the
        // loader just moves down behind the inserted range.
        int startingPos = this.users.size();
        this.users.addAll(users);
        notifyItemRangeInserted(startingPos, users.size());
    }

    @Override
    public int getItemCount() {
        // Example: 10 users with hasMore gives 11 positions, the last one the loader; a null list
        // gives 0 whatever hasMore is.
        return users == null ? 0 : hasMore ? users.size() + 1 : users.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the index just past the last user is the loader, and getItemCount exposes that
        // index only while hasMore is true.
        return position == users.size() ? loadingType : itemType;
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The guard skips the loading holder and any index outside the user list, so only real
        // rows are bound.
        if (position < users.size() && position >= 0 && holder instanceof FollowViewHolder) {
            ((FollowViewHolder) holder).bind(users.get(position));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == loadingType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.comment_loading_view, parent, false);
            return new LoadingViewHolder(v);
        }
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.followers_list_item, parent, false);
        return new FollowViewHolder(v);
    }

    public static class LoadingViewHolder extends RecyclerView.ViewHolder {

        public LoadingViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public class FollowViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.user_image)
        ImageView userImage;
        @BindView(R.id.display_name)
        TextView displayName;
        @BindView(R.id.user_name)
        TextView userName;
        @BindView(R.id.user_distance)
        TextView userDistance;
        @BindView(R.id.follow_user)
        TextView followUserBt;

        /**
         * Profile from the last bind that had an id; stays null until then, which disables the
         * click handlers' work.
         */
        private UserProfile user;
        /**
         * Follow state the button shows; bind sets it from the stored flag, and onFollowClicked
         * inverts it.
         */
        private boolean following;

        public FollowViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        private void openProfile(String otherPerson, String otherPersonProfileName) {
            Intent i = new Intent(itemView.getContext(), OtherPersonProfileActivity.class);
            i.putExtra(OtherPersonProfileActivity.USER_ID_KEY, otherPerson);
            i.putExtra(OtherPersonProfileActivity.USER_NAME_KEY, otherPersonProfileName);
            // The adapter position goes along as the "position" extra; RecyclerView reports
            // NO_POSITION (-1) when the holder is not attached to a position.
            i.putExtra("position", getAdapterPosition());
            itemView.getContext().startActivity(i);
        }

        @OnClick({R.id.profile_image_view, R.id.user_details})
        public void onUserClicked() {
            if (user == null) return;
            openProfile(user.getId(), user.getUserName());
        }

        /**
         * Styles the button only from following: "following" text on grey, or "follow" text on the
         * accent background. It runs after every change to that flag.
         */
        private void updateFollowButton() {
            if(following) {
                followUserBt.setText(AppUtils.getLocalizedString(itemView.getContext(), R.string.following));
                followUserBt.setTextColor(androidx.core.content.ContextCompat.getColor(itemView.getContext(), R.color.perf_black));
                followUserBt.setBackgroundResource(R.drawable.grey_rectangle);
            } else {
                followUserBt.setText(AppUtils.getLocalizedString(itemView.getContext(), R.string.follow));
                followUserBt.setTextColor(androidx.core.content.ContextCompat.getColor(itemView.getContext(), R.color.white_text));
                followUserBt.setBackgroundResource(R.drawable.accent_rectangle_bg);
            }
        }

        @OnClick(R.id.follow_user)
        public void onFollowClicked() {
            // toggle the follow state
            following = !following;
            // The button is restyled right after the flip, before the null check on user.
            updateFollowButton();
            if(user != null) {
                // log analytics event
                if (itemView.getContext() instanceof LikeListActivity) {
                    // The screen tag depends on the hosting Context: LikeListActivity and
                    // FollowersListActivity get their own tags, and any other host is logged as
                    // the following-list screen.
                    AnalyticsLogger.logFollowUser(user.getId(), following, "LIKE_LIST_SCREEN");
                } else if (itemView.getContext() instanceof FollowersListActivity) {
                    AnalyticsLogger.logFollowUser(user.getId(), following, "FOLLOWERS_LIST_SCREEN");
                } else {
                    AnalyticsLogger.logFollowUser(user.getId(), following, "FOLLOWING_LIST_SCREEN");
                }

                // The new state is stored through RealmHelper and then posted on the default
                // EventBus with the user id, so subscribers receive the state that was just saved.
                RealmHelper.getInstance().setUserFollowing(user.getId(), following);
                EventBus.getDefault().post(new FollowStatusChangedEvent(user.getId(), following));
            }
        }

        public void bind(UserProfile o) {
            // A null or id-less profile only hides the button and returns before user, following
            // or any text is set.
            if(o == null || TextUtils.isEmpty(o.getId())) {
                followUserBt.setVisibility(View.GONE);
                return;
            } else if(o.getId().equals(TextUtils.isEmpty(UserDataHelper.getUserName()) ? UserDataHelper.getUserId() : UserDataHelper.getUserName())) {
                followUserBt.setVisibility(View.GONE);
            } else {
                followUserBt.setVisibility(View.VISIBLE);
            }
            user = o;
            // Concatenating with an empty string makes the argument a String; a null name shows as
            // "null".
            displayName.setText(o.getName() + "");
            userName.setText(TextUtils.isEmpty(o.getUserName()) ? "" : "@" + o.getUserName());
            // The flag comes from AppUtils.getStoredSetFlag, keyed by user id, with the profile's
            // isFollowed value passed as the second argument.
            following = AppUtils.getStoredSetFlag(o.getId(), o.isFollowed());
            userDistance.setVisibility(TextUtils.isEmpty(o.getDistance()) ? View.GONE : View.VISIBLE);
            // Example: distance "3 km" shows as "3 km " followed by the localized distance_away
            // string; an empty distance hides the view and clears its text.
            userDistance.setText(TextUtils.isEmpty(o.getDistance()) ? "" : o.getDistance() + " " + AppUtils.getLocalizedString(itemView.getContext(), R.string.distance_away));

            com.bumptech.glide.Glide.with(itemView.getContext())
                    .load(o.getPhotoUrl())
                    .into(userImage);

            // Styling runs last so it reflects the following value read just above.
            updateFollowButton();
        }
    }
}
