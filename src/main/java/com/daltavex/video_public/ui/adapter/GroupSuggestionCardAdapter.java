/*
 * Shows a list of suggested groups, each with an image, name, new-post count, member count and a
 * join toggle, optionally followed by one loading row. setItems replaces the list and the loading
 * flag and refreshes everything. getItemCount and getItemViewType derive the rows from those two
 * values, and only group rows are bound. Tapping a row posts the group as a sticky event and opens
 * the group page. Tapping join flips the holder's joined flag, redraws the button, saves the state
 * through RealmHelper and posts a GroupStatusChangedEvent.
 */
package com.daltavex.video_public.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daltavex.video_public.R;
import com.daltavex.video_public.helpers.AnalyticsLogger;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.helpers.RealmHelper;
import com.daltavex.video_public.models.SearchGroup;
import com.daltavex.video_public.models.UserAction;
import com.daltavex.video_public.ui.activity.GroupListActivity;
import com.daltavex.video_public.ui.activity.GroupPageActivity;

import app.media.ContentHolder;
import app.media.GroupStatusChangedEvent;
import app.media.UserDataHelper;

import org.greenrobot.eventbus.EventBus;

import java.util.List;
import com.bumptech.glide.Glide;

public class GroupSuggestionCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static int ITEM_TYPE = 0;
    public static int LOADING_TYPE = 1;
    List<SearchGroup> items;
    /**
     * When true, one extra row after the last group shows the loading view.
     */
    private boolean showLoadingItem;


    public void setItems(List<SearchGroup> items, boolean showLoadingItem) {
        this.items = items;
        this.showLoadingItem = showLoadingItem;
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        // A null list yields no rows at all, so the other callbacks are not asked for a position
        // while items is null.
        if (items == null)
            return 0;

        // Example: 10 groups with the loading flag set give 11 rows, and row 10 is the loading
        // row.
        int loadingStatus = showLoadingItem ? 1 : 0;
        return items.size() + loadingStatus;
    }

    @Override
    public int getItemViewType(int position) {
        // the position right after the last group holds the loading item
        if (position == items.size())
            return LOADING_TYPE;

        return ITEM_TYPE;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // The loading row sits at items.size(), so this guard skips it; a LoadingViewHolder has
        // nothing to bind.
        if (position >= items.size() || position < 0)
            return;

        if (holder instanceof GroupSuggestionViewHolder) {
            ((GroupSuggestionViewHolder) holder).bind(items.get(position));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == LOADING_TYPE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.comment_loading_view, parent, false);
            return new LoadingViewHolder(view);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.group_suggestion_list_item, parent, false);
        return new GroupSuggestionViewHolder(view);
    }

    public static class LoadingViewHolder extends RecyclerView.ViewHolder {
        public LoadingViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public class GroupSuggestionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.group_image)
        ImageView groupImage;
        @BindView(R.id.display_name)
        TextView displayName;
        @BindView(R.id.new_post_text_group)
        Group newPostTextGroup;
        @BindView(R.id.new_post_count)
        TextView newPostCountTv;
        @BindView(R.id.members)
        TextView membersTv;
        @BindView(R.id.join_group)
        TextView joinGroupBt;

        /**
         * Set in bind and read by the row-click and join handlers. It keeps its previous value
         * when bind returns early.
         */
        private SearchGroup group;
        /**
         * Local join state, set in bind and flipped on each join tap.
         */
        private boolean joined;

        public GroupSuggestionViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The whole row opens the group page, while taps on the join button go to that
            // button's own listener.
            itemView.setOnClickListener(this);
        }


        /**
         * groupId and name feed only the analytics call; the group handed to the page is the
         * holder's group field.
         */
        private void openGroupPage(String groupId, String name) {
            AnalyticsLogger.logGroupNameClick(groupId, name, "GROUP_SUGGESTIONS");
            Intent intent = new Intent(itemView.getContext(), GroupPageActivity.class);
            // The intent carries no extras. The group is wrapped in a ContentHolder and passed to
            // EventBus.getDefault().postSticky before the activity starts.
            EventBus.getDefault().postSticky(new ContentHolder(group));
            itemView.getContext().startActivity(intent);
        }

        /**
         * Always shows the button, then styles it from joined: a grey "joined" label, or an accent
         * "+ join" label.
         */
        private void updateJoinButton() {
            joinGroupBt.setVisibility(View.VISIBLE);
            if (joined) {
                joinGroupBt.setText(AppUtils.getLocalizedString(itemView.getContext(), R.string.joined));
                joinGroupBt.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.perf_black));
                joinGroupBt.setBackgroundResource(R.drawable.grey_rectangle);
            } else {
                joinGroupBt.setText("+ " + AppUtils.getLocalizedString(itemView.getContext(), R.string.join));
                joinGroupBt.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.white_text));
                joinGroupBt.setBackgroundResource(R.drawable.accent_rectangle_bg);
            }
        }


        public void bind(SearchGroup group) {
            // A missing group or empty id hides only the join button; the other views keep
            // whatever an earlier bind put in them.
            if (group == null || TextUtils.isEmpty(group.getId())) {
                joinGroupBt.setVisibility(View.GONE);
                return;
            }

            // The current user is matched by user name when one is set, otherwise by user id; a
            // group with that id gets no join button.
            String userId = TextUtils.isEmpty(UserDataHelper.getUserName()) ? UserDataHelper.getUserId() : UserDataHelper.getUserName();
            joinGroupBt.setVisibility(View.VISIBLE);

            this.group = group;
            displayName.setText("" + group.getName());

            // The count goes through formatCompactCount with 0 as the second argument and then
            // into the new_post_count string. A count of zero or less hides the whole new-post
            // group.
            if (group.getNewPostCount() > 0) {
                String newPost = AppUtils.getLocalizedFormattedString(itemView.getContext(),
                        R.string.new_post_count, AppUtils.formatCompactCount(group.getNewPostCount(), 0));
                newPostCountTv.setText(newPost);
                newPostTextGroup.setVisibility(View.VISIBLE);
            } else {
                newPostTextGroup.setVisibility(View.GONE);
            }

            // joined comes from AppUtils.getStoredToggle, given the group id and the server's
            // followed flag.
            joined = AppUtils.getStoredToggle(group.getId(), group.isFollowed());
            // A negative member count hides the members line and leaves its text empty; zero is
            // still shown.
            membersTv.setVisibility(group.getMemberCount() >= 0 ? View.VISIBLE : View.GONE);
            String members = "";
            if (group.getMemberCount() >= 0)
                members = AppUtils.formatCompactCount(group.getMemberCount(), 0) + " " +
                        AppUtils.getLocalizedString(itemView.getContext(), R.string.members);

            membersTv.setText(members);

            // The grey group icon shows while the image loads and stays if the load fails.
            Glide.with(itemView.getContext())
                    .load(group.getImageUrl())
                    .error(R.drawable.ic_groups_icon_light_grey)
                    .placeholder(R.drawable.ic_groups_icon_light_grey)
                    .into(groupImage);

            updateJoinButton();
            // Runs after updateJoinButton, which always makes the button visible, so this hide has
            // to come last.
            if (group.getId().equals(userId))
                joinGroupBt.setVisibility(View.GONE);
        }


        public void openSelectedGroup() {
            if (group == null)
                return;

            openGroupPage(group.getId(), group.getName());
        }

        @Override
        public void onClick(View v) {
            openSelectedGroup();
        }

        @OnClick(R.id.join_group)
        public void onJoinClicked() {
            // Logged-out users are sent to the login flow instead; the cast requires the row to
            // sit in an Activity context.
            if (!UserDataHelper.isLoggedIn()) {
                AnalyticsLogger.logLabelButtonClick("LOGIN_FROM_JOIN_GROUP");
                AppUtils.startLoginFlow((Activity) itemView.getContext(), UserAction.JOIN_GROUP.getString());
                return;
            }
            // The flag and the button flip before the null check, so the button changes even when
            // no group is bound.
            joined = !joined;
            updateJoinButton();

            if (group != null) {
                if (itemView.getContext() instanceof GroupListActivity) {
                    AnalyticsLogger.logJoinGroup(group.getId(), joined, "GROUP_SUGGESTIONS");
                } else {
                    AnalyticsLogger.logJoinGroup(group.getId(), joined, "GROUP_SUGGESTIONS");
                }
                // The new state is saved through RealmHelper, and a GroupStatusChangedEvent carrying the id and
                // the state is passed to EventBus.getDefault().post.
                RealmHelper.getInstance().setJoinGroup(group.getId(), joined);
                EventBus.getDefault().post(new GroupStatusChangedEvent(group.getId(), joined));
            }
        }
    }
}
