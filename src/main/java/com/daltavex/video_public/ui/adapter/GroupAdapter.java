/*
 * Lists search groups in a RecyclerView, with an optional loading row at the end, and lets the
 * user open a group or join and leave it from the list. The list grows through appendGroups or is
 * replaced through setGroups. hasMore decides whether one extra row past the last group is shown,
 * and getItemViewType, onCreateViewHolder and onBindViewHolder treat that index as the loading
 * row. Each GroupViewHolder shows one group and holds the joined state that its button reflects; a
 * toggle is saved through RealmHelper and posted on EventBus, and opening a group hands it to
 * GroupPageActivity as a sticky ContentHolder event.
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

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import app.media.ContentHolder;
import app.media.GroupStatusChangedEvent;
import app.media.UserDataHelper;
import com.bumptech.glide.Glide;

public class GroupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    /**
     * Null until first set; getItemCount then reports 0.
     */
    List<SearchGroup> groups;
    /**
     * True when a loading row follows the last group.
     */
    private boolean hasMore;
    public static int VIEW_TYPE_ITEM = 0;
    public static int VIEW_TYPE_LOADING = 1;

    /**
     * A null list is ignored. If the loading row was showing and hasMore is now false, that row,
     * at index groups.size(), is removed first and the new items are inserted after the old ones;
     * e.g. 10 groups with the loading row plus 5 new with hasMore false removes position 10 and
     * inserts positions 10 to 14.
     */
    public void appendGroups(List<SearchGroup> groups, boolean hasMore){
        if(groups == null) return;
        if(!hasMore && this.hasMore){
            notifyItemRemoved(this.groups.size());
        }
        this.hasMore = hasMore;
        if(this.groups == null) this.groups = new ArrayList<>();
        int currSize = this.groups.size();
        this.groups.addAll(groups);
        notifyItemRangeInserted(currSize, groups.size());
    }

    public void setGroups(List<SearchGroup> groups, boolean hasMore){
        // Keeps the caller's list itself rather than a copy, then redraws every row.
        this.groups = groups;
        this.hasMore = hasMore;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The loading row adds one, e.g. 20 groups with hasMore set give 21 rows.
        return groups == null ? 0 : groups.size() + (hasMore ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position){
        // The index equal to the group count is the loading row; that position exists only when
        // hasMore is set.
        if(position == groups.size()) return VIEW_TYPE_LOADING;
        else return VIEW_TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The guard keeps the loading row and any out-of-range position away from groups.get.
        if(position < groups.size() && position >= 0){
            if(holder instanceof GroupViewHolder){
                ((GroupViewHolder) holder).bind(groups.get(position));
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if(viewType == VIEW_TYPE_LOADING){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.comment_loading_view, parent, false);
            return new GroupAdapter.LoadingViewHolder(view);
        }

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.group_list_item, parent, false);
        return new GroupAdapter.GroupViewHolder(view);
    }

    /**
     * The loading row binds no views; it only shows the comment_loading_view layout.
     */
    public static class LoadingViewHolder extends RecyclerView.ViewHolder {

        public LoadingViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public class GroupViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.group_image)
        ImageView groupImage;

        @BindView(R.id.display_name)
        TextView displayName;

        @BindView(R.id.members)
        TextView membersTv;

        @BindView(R.id.join_group)
        TextView joinGroupBt;

        /**
         * State shown by the join button; bind sets it and onJoinClicked flips it.
         */
        private boolean joined;
        private SearchGroup group;

        public GroupViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // A tap anywhere on the item opens the group; the join button gets its own click
            // handling from the binding.
            itemView.setOnClickListener(this);
        }

        /**
         * Logs the click, then posts the bound group as a sticky ContentHolder before
         * GroupPageActivity starts. EventBus keeps a sticky event, so a subscriber that registers
         * after the start still receives it. The parameters are used only for the analytics call.
         */
        private void openGroupPage(String groupId, String displayName){
            AnalyticsLogger.logGroupNameClick(groupId, displayName, "GROUP_SUGGESTIONS");
            Intent intent = new Intent(itemView.getContext(), GroupPageActivity.class);
            EventBus.getDefault().postSticky(new ContentHolder(group));
            itemView.getContext().startActivity(intent);
        }

        private void updateJoinButton(){
            // The button is always made visible here; bind hides it afterwards for the user's own
            // group.
            joinGroupBt.setVisibility(View.VISIBLE);
            if(joined){
                joinGroupBt.setText(AppUtils.getLocalizedString(itemView.getContext(), R.string.joined));
                joinGroupBt.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.perf_black));
                joinGroupBt.setBackgroundResource(R.drawable.grey_rectangle);
            }
            else{
                joinGroupBt.setText("+ " + AppUtils.getLocalizedString(itemView.getContext(), R.string.join));
                joinGroupBt.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.white_text));
                joinGroupBt.setBackgroundResource(R.drawable.accent_rectangle_bg);
            }

        }

        public void bind(SearchGroup group){
            // A missing group or empty id hides only the join button and leaves the other views as
            // they were.
            if(group == null || TextUtils.isEmpty(group.getId())){
                joinGroupBt.setVisibility(View.GONE);
                return;
            }
            // The user name is taken as the logged-in identity, and the user id is used when the
            // name is empty; this is compared with the group id at the end of bind.
            String loggedInId = TextUtils.isEmpty(UserDataHelper.getUserName()) ? UserDataHelper.getUserId() : UserDataHelper.getUserName();
            joinGroupBt.setVisibility(View.VISIBLE);
            this.group = group;
            // Appending "" turns a null name into the text "null".
            this.displayName.setText(group.getName() + "");

            this.joined = AppUtils.getStoredToggle(group.getId(), group.isFollowed());
            // A negative member count hides the line; zero is still shown.
            membersTv.setVisibility(group.getMemberCount() >= 0 ? View.VISIBLE : View.GONE);
            membersTv.setText(group.getMemberCount() >= 0 ? AppUtils.formatCompactCount(group.getMemberCount(), 0) + " " + AppUtils.getLocalizedString(itemView.getContext(), R.string.members) : "");

            Glide.with(itemView.getContext())
                    .load(group.getImageUrl())
                    .error(R.drawable.ic_groups_icon_light_grey)
                    .placeholder(R.drawable.ic_groups_icon_light_grey)
                    .into(groupImage);

            updateJoinButton();
            // No join button for a group whose id matches the logged-in identity.
            if(group.getId().equals(loggedInId)) joinGroupBt.setVisibility(View.GONE);
        }

        public void openGroup(){
            if(group == null){
                return;
            }
            openGroupPage(group.getId(), group.getName());
        }

        @Override
        public void onClick(View v) {
            openGroup();
        }

        @OnClick(R.id.join_group)
        public void onJoinClicked(){
            // Logged-out users are sent into the login flow instead. The context is cast to
            // Activity, so the item must sit in an activity context.
            if(!UserDataHelper.isLoggedIn()){
                AnalyticsLogger.logLabelButtonClick("LOGIN_FROM_JOIN_GROUP");
                AppUtils.startLoginFlow((Activity)itemView.getContext(), UserAction.JOIN_GROUP.getString());
                return;
            }

            // The button changes at once. With a group bound, the new state is then saved through
            // RealmHelper and posted as a GroupStatusChangedEvent on EventBus.
            this.joined = !this.joined;
            updateJoinButton();
            if(group != null){
                if(itemView.getContext() instanceof GroupListActivity){
                    AnalyticsLogger.logJoinGroup(group.getId(), joined, "GROUP_SUGGESTIONS");
                }
                else{
                    AnalyticsLogger.logJoinGroup(group.getId(), joined, "GROUP_SUGGESTIONS");
                }
                RealmHelper.getInstance().setJoinGroup(group.getId(), joined);
                EventBus.getDefault().post(new GroupStatusChangedEvent(group.getId(), joined));
            }
        }
    }
}
