/*
 * Lists blocked users page by page, with a trailing loading row while more pages exist. setUsers
 * replaces the list, and appendUsers adds a page and removes the loading row once hasMore turns
 * false. Each user row shows profile data and a button whose label follows its blocked flag.
 * Tapping the button sends the opposite state through AppUtils.submitFeedback, and on success a
 * user who is no longer blocked is removed via removeAt. Tapping the photo or details opens
 * OtherPersonProfileActivity for that user.
 */
package com.daltavex.video_public.ui.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daltavex.video_public.R;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.helpers.ActivityUtils;
import com.daltavex.video_public.networks.models.UserProfile;
import com.daltavex.video_public.ui.activity.OtherPersonProfileActivity;

import app.cards.callbacks.DoneCallback;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import app.media.UserDataHelper;

public class BlockedUsersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type of the extra row at index users.size(); every real user row uses TYPE_USER.
     */
    public static int TYPE_LOADING = 1;
    public static int TYPE_USER = 0;

    /**
     * When true, getItemCount adds one for the loading row after the last user.
     */
    private boolean hasMore;
    List<UserProfile> users;

    public void appendUsers(List<UserProfile> newUsers, boolean hasMore) {
        if (newUsers == null) return;
        // The loading row sits at index users.size() and is removed before the new users are
        // added. Example: 20 users plus the loader, then a last page of 5: row 20 is removed and
        // rows 20 to 24 are inserted.
        if (!hasMore && this.hasMore) {
            notifyItemRemoved(users.size());
        }

        this.hasMore = hasMore;
        // Creates the list on the first append if setUsers was never called.
        if(users == null)
            users = new ArrayList<>();
        int oldSize = users.size();
        users.addAll(newUsers);
        notifyItemRangeInserted(oldSize, newUsers.size());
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
        private final BlockedUsersAdapter adapter;

        private UserProfile user;
        /**
         * The row's own copy of the block state; it is flipped on success rather than read again
         * from user.
         */
        private boolean blocked;

        public FollowViewHolder(View itemView, BlockedUsersAdapter adapter) {
            super(itemView);
            this.adapter = adapter;
            ButterKnife.bind(this, itemView);
        }

        public void bind(final UserProfile user) {
            // Rows with no user or id only hide the button; the other views keep whatever an
            // earlier bind left.
            if (user == null || TextUtils.isEmpty(user.getId())) {
                followUserBt.setVisibility(View.GONE);
                return;
            }

            // Uses the logged-in username, or the user id when it is empty, and compares it with
            // this row's id to hide the button on the user's own row.
            String currentUserId = TextUtils.isEmpty(UserDataHelper.getUserName()) ? UserDataHelper.getUserId() : UserDataHelper.getUserName();
            if (user.getId().equals(currentUserId)) {
                followUserBt.setVisibility(View.GONE);
            } else {
                followUserBt.setVisibility(View.VISIBLE);
            }

            this.user = user;

            displayName.setText("" + user.getName());
            // Shows the username with an @ prefix, or blank when it is empty.
            userName.setText(TextUtils.isEmpty(user.getUserName()) ? "" : "@" + user.getUserName());
            blocked = user.isBlocked();
            userDistance.setVisibility(!TextUtils.isEmpty(user.getDistance()) ? View.VISIBLE : View.GONE);
            // The raw distance value is followed by a space and the localized distance_away
            // string; the view is hidden when there is no distance.
            userDistance.setText(!TextUtils.isEmpty(user.getDistance()) ? user.getDistance() + " " + AppUtils.getLocalizedString(itemView.getContext(), R.string.distance_away) : "");
            Glide.with(itemView.getContext())
                    .load(user.getPhotoUrl())
                    .into(userImage);

            updateFollowButton();
        }

        @OnClick(R.id.follow_user)
        public void onFollowClicked() {
            if (user != null) {
                toggleBlock();
            }
        }

        @OnClick({R.id.profile_image_view, R.id.user_details})
        public void onUserClicked() {
            if (user == null) return;
            openProfile(user.getId(), user.getUserName());
        }

        private void toggleBlock() {
            if (user == null || TextUtils.isEmpty(user.getId())) return;

            // The dialog is shown only when the context is an AppCompatActivity, and the same
            // check guards its dismissal below.
            if (itemView.getContext() instanceof AppCompatActivity) {
                ActivityUtils.showDialogFragment((AppCompatActivity) itemView.getContext(), AppUtils.getLocalizedString(itemView.getContext(), R.string.please_wait));
            }

            // Requests the opposite of the current state, so a blocked row asks to unblock.
            AppUtils.submitFeedback(user.getId(), !blocked, new DoneCallback() {
                @Override
                public void done(boolean success) {
                    // On failure nothing changes, but the dialog is still dismissed.
                    if (success) {
                        blocked = !blocked;
                        // A user who is no longer blocked leaves the list.
                        if (!blocked && adapter != null)
                            adapter.removeAt(getAdapterPosition());
                        updateFollowButton();
                    }

                    if (itemView.getContext() instanceof AppCompatActivity) {
                        ActivityUtils.dismissDialogFragment((AppCompatActivity) itemView.getContext());
                    }
                }
            }, "settings");

        }

        private void openProfile(String id, String userName) {
            Intent intent = new Intent(itemView.getContext(), OtherPersonProfileActivity.class);
            intent.putExtra(OtherPersonProfileActivity.USER_ID_KEY, id);
            intent.putExtra(OtherPersonProfileActivity.USER_NAME_KEY, userName);
            // The row position goes along with the id and username as an extra named position.
            intent.putExtra("position", getAdapterPosition());
            itemView.getContext().startActivity(intent);
        }

        /**
         * Called from bind and after a successful toggle. It only restyles the button; a
         * successful unblock removes the row before calling it.
         */
        private void updateFollowButton() {
            if (!blocked) {
                followUserBt.setText(AppUtils.getLocalizedString(itemView.getContext(), R.string.block));
                followUserBt.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.perf_black));
                followUserBt.setBackgroundResource(R.drawable.grey_rectangle);
            } else {
                followUserBt.setText(AppUtils.getLocalizedString(itemView.getContext(), R.string.unblock));
                followUserBt.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.white_text));
                followUserBt.setBackgroundResource(R.drawable.accent_rectangle_bg);
            }
        }
    }

    /**
     * Binds nothing; it holds the view inflated from comment_loading_view for the trailing row.
     */
    public static class LoadingViewHolder extends RecyclerView.ViewHolder {

        public LoadingViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * The index must point into users, so the trailing loading row can't be removed this way.
     */
    public void removeAt(int adapterPosition) {
        users.remove(adapterPosition);
        notifyItemRemoved(adapterPosition);
    }

    /**
     * Replaces the list reference and redraws every row.
     */
    public void setUsers(List<UserProfile> users, boolean hasMore) {
        this.users = users;
        this.hasMore = hasMore;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Example: 10 users with hasMore gives 11 rows, the last being the loader. A null list
        // gives 0 whatever hasMore is.
        return users == null ? 0 : hasMore ? users.size() + 1 : users.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the index just past the last user is the loading row.
        if (position == users.size()) return TYPE_LOADING;
        return TYPE_USER;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Skips the loading row and any index outside the list; loading holders need no binding.
        if (position >= users.size() || position < 0) {
            return;
        }

        if (holder instanceof FollowViewHolder) {
            ((FollowViewHolder) holder).bind(users.get(position));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every other type gets a user row inflated from followers_list_item.
        if (viewType == TYPE_LOADING) {
            View loadingView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.comment_loading_view, parent, false);
            return new LoadingViewHolder(loadingView);
        }

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.followers_list_item, parent, false);
        return new FollowViewHolder(view, this);
    }
}
