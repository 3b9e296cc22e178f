/*
 * Backs a RecyclerView of global search results and recent searches. Its list holds
 * SearchTypeProvider rows, and each row's getSearchType string picks the holder that shows it. One
 * extra status row is added while the search state reports loading. Callers start a query with
 * search or searchWithClear, deliver results or failure with updateResults, and return to idle
 * with reset. Holders open the matching screen on tap and save the entry as a recent search.
 * Delete taps come back through onPageChanged, which removes the row.
 */
package com.daltavex.video_public.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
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

import com.bumptech.glide.Priority;
import com.daltavex.video_public.R;
import com.daltavex.video_public.helpers.AnalyticsLogger;
import com.daltavex.video_public.helpers.GlobalSearchState;
import com.daltavex.video_public.helpers.RealmHelper;
import com.daltavex.video_public.helpers.ActivityUtils;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.models.RecentSearchModel;
import com.daltavex.video_public.models.SearchGroup;
import com.daltavex.video_public.models.SearchTag;
import com.daltavex.video_public.models.SearchCard;
import com.daltavex.video_public.networks.models.UserProfile;
import com.daltavex.video_public.networks.models.HeaderItem;
import com.daltavex.video_public.ui.activity.GroupPageActivity;
import com.daltavex.video_public.ui.activity.HashTagActivity;
import com.daltavex.video_public.ui.activity.OtherPersonProfileActivity;
import com.daltavex.video_public.ui.activity.SingleCardActivity;
import com.daltavex.video_public.ui.customviews.AppLoadingIndicator;
import com.taptap.postal.ui.ChatActivity;

import com.bumptech.glide.load.MultiTransformation;

import org.greenrobot.eventbus.EventBus;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import app.cards.callbacks.PageCallback;
import app.cards.callbacks.SearchTypeProvider;

import app.media.ContentHolder;
import app.media.NetworkUtils;
import app.media.PairStore;
import app.media.UserDataHelper;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;

/**
 * Implements PageCallback so each row holder can hand back its adapter position for removal. The
 * non-static holder classes also read the adapter's source field.
 */
public class GlobalSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements PageCallback {

    /**
     * View type ids returned by getItemViewType and matched again in onCreateViewHolder and
     * onBindViewHolder; each id must stay distinct across all three.
     */
    private static final int USER_VIEW = 0;
    private static final int TAG_VIEW = 1;
    private static final int LOADER_VIEW = 2;
    private static final int SEARCH_HEADER = 3;
    private static final int GROUP_VIEW = 5;
    private static final int VIDEO_VIEW = 6;

    /**
     * Chosen for items whose search type string is "HEADER_TYPE", compared ignoring case.
     */
    private static final int HEADER_TYPE = 7;

    /**
     * Starts IDLE. getItemCount, getItemViewType and the holder binds all read it, so a change
     * only shows after a notify call.
     */
    private GlobalSearchState state = GlobalSearchState.IDLE;
    /**
     * Held by reference: updateResults assigns the caller's list and onPageChanged removes from
     * it, so the list passed in must support remove.
     */
    private List<SearchTypeProvider> items;
    private String searchTerm;
    /**
     * Compared with "message" ignoring case when a user row is tapped, to choose between chat and
     * profile. null or any other value opens the profile.
     */
    private String source;

    /**
     * Empties the current list object in place rather than dropping the reference, so a caller
     * still holding that list sees it emptied.
     */
    private void clearItems() {
        if(!AppUtils.isCollectionEmpty(items)) {
            items.clear();
        }
    }

    /**
     * Recent-search rows wrap a model of each kind, so these getters unwrap a RecentSearchModel
     * and cast anything else directly. A row whose class does not match its search type throws
     * ClassCastException here.
     */
    private SearchGroup getGroupInfo(SearchTypeProvider searchTypeProvider) {
        if(searchTypeProvider instanceof RecentSearchModel) {
            return ((RecentSearchModel) searchTypeProvider).getGroupInfoModel();
        }
        return (SearchGroup) searchTypeProvider;
    }

    private SearchTag getHashTag(SearchTypeProvider searchTypeProvider) {
        if(searchTypeProvider instanceof RecentSearchModel) {
            return ((RecentSearchModel) searchTypeProvider).getHashTagModel();
        }
        return (SearchTag) searchTypeProvider;
    }

    /**
     * Header rows are never unwrapped from a RecentSearchModel, so HEADER_TYPE items must be
     * HeaderItem instances.
     */
    private HeaderItem getHeaderItem(SearchTypeProvider searchTypeProvider) {
        return (HeaderItem) searchTypeProvider;
    }

    private UserProfile getUserInfo(SearchTypeProvider searchTypeProvider) {
        if(searchTypeProvider instanceof RecentSearchModel) {
            return ((RecentSearchModel) searchTypeProvider).getUserInfoModel();
        }
        return (UserProfile) searchTypeProvider;
    }
    
    private SearchCard getVideoSearch(SearchTypeProvider searchTypeProvider) {
        if(searchTypeProvider instanceof RecentSearchModel) {
            return ((RecentSearchModel) searchTypeProvider).getVideoSearchModel();
        }
        return (SearchCard) searchTypeProvider;
    }

    private void setState(GlobalSearchState state) {
        this.state = state;
    }

    /**
     * Clears the state and the rows together, then redraws everything, so the status row goes away
     * along with the results.
     */
    public void reset() {
        setState(GlobalSearchState.IDLE);
        clearItems();
        notifyDataSetChanged();
    }

    public void searchWithClear(String searchTerm) {
        search(searchTerm, true);
    }

    /**
     * State and term are set first so any later redraw binds the status row with them. With clear
     * false the old rows stay and nothing is notified. With clear true the rows are emptied and
     * the whole list is refreshed.
     */
    public void search(String searchTerm, boolean clear) {
        setState(GlobalSearchState.SEARCHING);
        this.searchTerm = searchTerm;
        if(clear) {
            clearItems();
            notifyDataSetChanged();
        }
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * On failure the state becomes ERROR and the current rows are kept. On success the given state
     * is applied and items becomes itemList itself. itemList must therefore hold every row to show
     * even when replace is false. Example: with 10 rows shown, a success with replace false and a
     * 12-row list shows 12 rows, not 22. Passing back the very list already shown, with replace
     * true, empties it before it is reassigned.
     */
    public void updateResults(boolean success, boolean replace, List<SearchTypeProvider> itemList, GlobalSearchState state) {
        if (!success) {
            showError();
        } else {

            setState(state);
            if(replace || state.isEmptyResult()) {
                clearItems();
            }
            items = itemList;
            notifyDataSetChanged();
        }
    }

    /**
     * Only position 0 is rebound with the new state. Rows at other positions keep what they last
     * showed until another notify.
     */
    public void showError() {
        setState(GlobalSearchState.ERROR);
        notifyItemChanged(0);
    }

    /**
     * Example: 3 items while state.isLoading() is true gives 4 rows, the fourth being the status
     * row. An empty or absent list while loading gives 1.
     */
    @Override
    public int getItemCount() {
        return (AppUtils.isCollectionEmpty(items) ? 0 : items.size()) +
                (state.isLoading() ? 1 : 0);
    }

    /**
     * With an empty list while loading, position 0 is the status row, matching the single row
     * getItemCount reports.
     */
    @Override
    public int getItemViewType(int position) {
        // While loading, the row after the last item shows the loader
        if((AppUtils.isCollectionEmpty(items) || position == items.size()) && state.isLoading()) {
            return LOADER_VIEW;
        } else if("TAG".equalsIgnoreCase(items.get(position).getSearchType())){
            return TAG_VIEW;
        } else if("GROUP".equalsIgnoreCase(items.get(position).getSearchType())){
            return GROUP_VIEW;
        } else if("CARD".equalsIgnoreCase(items.get(position).getSearchType())){
            return VIDEO_VIEW;
        } else if("HEADER_TYPE".equalsIgnoreCase(items.get(position).getSearchType())){
            return HEADER_TYPE;
        }else {
            return USER_VIEW;
        }
    }

    /**
     * Dispatches on the type the holder was created for and unwraps the row model with the
     * matching getter. The status row is bound with the adapter's searchTerm and state instead of
     * an item. Holder types outside these branches are left untouched.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        if(holder.getItemViewType() == USER_VIEW){
            ((GlobalSearchUserViewHolder)holder).bind(getUserInfo(items.get(position)), state);
        } else if(holder.getItemViewType() == TAG_VIEW){
            ((GlobalSearchHashTagViewHolder)holder).bind(getHashTag(items.get(position)), state);
        } else if(holder.getItemViewType() == GROUP_VIEW){
            ((GlobalSearchGroupViewHolder)holder).bind(getGroupInfo(items.get(position)), state);
        } else if(holder.getItemViewType() == VIDEO_VIEW){
            ((GlobalSearchVideoViewHolder)holder).bind(getVideoSearch(items.get(position)), state);
        } else if(holder.getItemViewType() == LOADER_VIEW){
            ((LoadingViewHolder)holder).bind(searchTerm, state);
        } else if(holder.getItemViewType() == SEARCH_HEADER){
            ((RecentSearchHeaderViewHolder)holder).bind();
        }else if(holder.getItemViewType() == HEADER_TYPE){
            ((HeaderViewHolder)holder).bind(getHeaderItem(items.get(position)));
        }

    }

    /**
     * Inflates one layout per view type without attaching it to parent, since RecyclerView
     * attaches rows itself. Holders of deletable rows get this adapter as their PageCallback. Any
     * unknown type returns null.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType == USER_VIEW) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.global_user_search_list_item, parent, false);
            return new GlobalSearchUserViewHolder(view, this);
        } else if(viewType == TAG_VIEW) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.global_hash_tag_search_list_item, parent, false);
            return new GlobalSearchHashTagViewHolder(view, this);
        } else if(viewType == GROUP_VIEW) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.global_group_search_list_item, parent, false);
            return new GlobalSearchGroupViewHolder(view, this);
        } else if(viewType == VIDEO_VIEW) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.global_video_search_list_item, parent, false);
            return new GlobalSearchVideoViewHolder(view, this);
        } else if(viewType == LOADER_VIEW){
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.global_search_loader, parent, false);
            return new LoadingViewHolder(view);
        } else if(viewType == SEARCH_HEADER){
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.global_search_recent_search_header, parent, false);
            return new RecentSearchHeaderViewHolder(view);
        }else if(viewType == HEADER_TYPE){
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_text_header, parent, false);
            return new HeaderViewHolder(view);
        }  else {
            return null;
        }

    }

    // Removes a deleted entry; goes back to idle once nothing is left
    @Override
    public void onPageChanged(int page) {
        // Positions come from getAdapterPosition, which is RecyclerView.NO_POSITION (-1) once a
        // row is detached. Only non-negative positions are removed from the list.
        if(page >= 0) {
            // Later rows shift up by one, which matches the single-row removal reported right
            // after.
            items.remove(page);
            notifyItemRemoved(page);
        }
        // Once the last row is gone the state returns to IDLE, so getItemCount stops adding a
        // status row whatever the previous state was.
        if(AppUtils.isCollectionEmpty(items)){
            setState(GlobalSearchState.IDLE);
            notifyItemRemoved(0);
        }
    }

    /**
     * Non-static, so openUser can read the adapter's source. A tap on the whole row goes through
     * onClick, and a tap on the bound child views goes through onItemClick. Both end in openUser.
     */
    public class GlobalSearchUserViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.display_name) TextView displayName;
        @BindView(R.id.user_name) TextView userName;
        @BindView(R.id.dot) View dot;
        @BindView(R.id.following_text) TextView followingText;
        @BindView(R.id.user_pic) ImageView userImage;
        @BindView(R.id.user_distance) TextView userDistanceTv;
        @BindView(R.id.delete_bt) ImageView deleteBt;

        private final PageCallback listener;
        /**
         * Set only by bind. When bind receives null it returns early, so this field and the views
         * keep their previous values.
         */
        private UserProfile user;

        public GlobalSearchUserViewHolder(View itemView, PageCallback listener) {
            super(itemView);
            this.listener = listener;
            itemView.setOnClickListener(this);
            ButterKnife.bind(this, itemView);
        }

        public void bind(UserProfile user, GlobalSearchState state) {
            if(user == null) return;

            this.user = user;
            // The delete button shows only for entries flagged with isShowDeleteBtn.
            deleteBt.setVisibility(user.isShowDeleteBtn() ? View.VISIBLE : View.GONE);
            displayName.setText(user.getName());
            userName.setText("@"+user.getUserName());

            boolean followed = user.isFollowed();

            // Photos are circle-cropped, and ic_user shows both while loading and when the load
            // fails.
            Glide.with(itemView.getContext()).load(user.getPhotoUrl())
                    .apply(new RequestOptions().transform(new MultiTransformation<>(new CircleCrop())))
                    .error(R.drawable.ic_user)
                    .placeholder(R.drawable.ic_user)
                    .into(userImage);

            // The dot and the following label are shown or hidden together, based on isFollowed.
            setFollowed(followed);

            // The distance view is hidden and its text emptied when getDistance is null or empty.
            // Otherwise the text is the distance, a space, then the localized distance_away
            // string.
            userDistanceTv.setVisibility(!TextUtils.isEmpty(user.getDistance())? View.VISIBLE : View.GONE);
            userDistanceTv.setText(TextUtils.isEmpty(user.getDistance())?"":
                    user.getDistance()+" "+ AppUtils.getLocalizedString(itemView.getContext(), R.string.distance_away));
        }

        private void setFollowed(boolean followed) {
            dot.setVisibility(followed ? View.VISIBLE : View.GONE);
            followingText.setVisibility(followed ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onClick(View view) {
            openUser();
        }

        @OnClick({R.id.display_name, R.id.user_pic, R.id.user_distance, R.id.name_layout})
        public void onItemClick(){
            openUser();
        }

        /**
         * Does nothing until bind has set a user. The row's context is cast to Activity to hide
         * the keyboard, so rows must be inflated with an Activity context. Both branches save the
         * user as a recent search before the next screen starts.
         */
        private void openUser() {
            if (user != null) {
                // In the message flow the tap opens a chat, passing the user's id, names, photo
                // and blocked flag, and is logged as message_search_user. Otherwise the profile
                // opens with the id and user name, and the click is logged as search_user.
                if("message".equalsIgnoreCase(source)) {
                    ActivityUtils.hideKeyboard((Activity)itemView.getContext());

                    AnalyticsLogger.logUsernameClick(user.getId(), user.getUserName(), "message_search_user");
                    RealmHelper.getInstance().saveRecentSearch(new RecentSearchModel(user));
                    Intent intent = new Intent(itemView.getContext(), ChatActivity.class);
                    intent.putExtra("myId", UserDataHelper.getUserId());
                    intent.putExtra("friendId", user.getId());
                    intent.putExtra("friendName", user.getName());
                    intent.putExtra("friendUserName", user.getUserName());
                    intent.putExtra("friendPhoto", user.getPhotoUrl());
                    intent.putExtra("friendBlocked", user.isBlocked());

                    itemView.getContext().startActivity(intent);
                } else {
                    ActivityUtils.hideKeyboard((Activity)itemView.getContext());

                    RealmHelper.getInstance().saveRecentSearch(new RecentSearchModel(user));
                    Intent intent = new Intent(itemView.getContext(), OtherPersonProfileActivity.class);
                    intent.putExtra(OtherPersonProfileActivity.USER_ID_KEY, user.getId());
                    intent.putExtra(OtherPersonProfileActivity.USER_NAME_KEY, user.getUserName());
                    itemView.getContext().startActivity(intent);
                    AnalyticsLogger.logUsernameClick(user.getId(), user.getUserName(), "search_user");
                }
            }
        }

        /**
         * Removes the row from the adapter first, using its current adapter position. It then
         * deletes the stored recent search by user id under the USER kind.
         */
        @OnClick(R.id.delete_bt)
        public void onDeleteButtonClicked(){
            listener.onPageChanged(getAdapterPosition());
            RealmHelper.getInstance().deleteRecentSearch(user.getId(), "USER");
        }
    }

    /**
     * Static, as it needs nothing from the adapter; the term and state arrive through bind.
     */
    public static class LoadingViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.app_loading_indicator) AppLoadingIndicator appLoadingIndicator;
        @BindView(R.id.search_term_tv) TextView searchTermTv;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Each state decides which of the indicator and the text are visible. Searching shows
         * both, with the term in the text. Results-with-loader shows only the indicator. An empty
         * result shows only the no-results text, or nothing when the term is empty. An error shows
         * only the error note. Idle and any other state show neither.
         */
        public void bind(String searchTerm, GlobalSearchState state) {
            switch (state) {
                case SEARCHING:
                    appLoadingIndicator.setVisibility(View.VISIBLE);
                    searchTermTv.setText(AppUtils.getLocalizedFormattedString(itemView.getContext(), R.string.searching_term, searchTerm));
                    searchTermTv.setVisibility(View.VISIBLE);
                    break;

                case RESULTS_WITH_LOADER:
                    appLoadingIndicator.setVisibility(View.VISIBLE);
                    searchTermTv.setVisibility(View.GONE);
                    break;

                case EMPTY_RESULT:
                    appLoadingIndicator.setVisibility(View.GONE);
                    if(TextUtils.isEmpty(searchTerm)) {
                        searchTermTv.setVisibility(View.GONE);
                    } else {
                        searchTermTv.setText(AppUtils.getLocalizedFormattedString(itemView.getContext(), R.string.searching__no_results_found, searchTerm));
                        searchTermTv.setVisibility(View.VISIBLE);
                    }
                    break;

                case ERROR:
                    appLoadingIndicator.setVisibility(View.GONE);

                    if(NetworkUtils.isConnected(itemView.getContext())) {
                        searchTermTv.setText(AppUtils.getLocalizedString(itemView.getContext(), R.string.search_error_note));
                    } else {
                        searchTermTv.setText(AppUtils.getLocalizedString(itemView.getContext(), R.string.search_error_note));
                    }

                    searchTermTv.setVisibility(View.VISIBLE);
                    break;

                case IDLE:
                default:
                    appLoadingIndicator.setVisibility(View.GONE);
                    searchTermTv.setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * The text comes from a fixed string resource, not from a row model, so bind takes no
     * arguments.
     */
    public static class RecentSearchHeaderViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.header) TextView headerTv;

        public RecentSearchHeaderViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind() {
            headerTv.setText(AppUtils.getLocalizedString(itemView.getContext(), R.string.recent_search_header));
        }
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.header) TextView headerTv;

        public HeaderViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(HeaderItem itemHeader) {
            headerTv.setText(itemHeader.getHeaderTitle());
        }
    }

    /**
     * Non-static like the user holder. The row-level onClick and the child-view onItemClick do the
     * same steps in the same order. They save the tag as a recent search, open the tag screen with
     * the tag as both hash_id and hash_tag, then log the click.
     */
    public class GlobalSearchHashTagViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.hash_pic) ImageView hashTagImage;
        @BindView(R.id.hash_tag_name) TextView hashDisplayName;
        @BindView(R.id.count) TextView opinionCount;
        @BindView(R.id.delete_bt) ImageView deleteBt;

        private SearchTag hashTag;
        private final PageCallback listener;

        public GlobalSearchHashTagViewHolder(View itemView, PageCallback listener) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.listener = listener;
            itemView.setOnClickListener(this);
        }

        public void bind(SearchTag value, GlobalSearchState state) {
            // A null tag leaves the row and hashTag as they were last bound.
            if(value == null) return;

            this.hashTag = value;
            deleteBt.setVisibility(value.isShowDeleteBtn()?View.VISIBLE:View.GONE);
            Glide.with(itemView.getContext()).load(value.getTagImageUrl())
                    .apply(new RequestOptions().transform(new MultiTransformation<>(new CircleCrop())))
                    .error(R.drawable.ic_user)
                    .placeholder(R.drawable.ic_user)
                    .into(hashTagImage);
            hashDisplayName.setText("#"+value.getTag());
            // The count line is the post count compacted by formatCompactCount, a space, then the
            // localized videos word.
            opinionCount.setText(AppUtils.formatCompactCount(value.getUserPostCount(),0) +" "+
                    AppUtils.getLocalizedString(itemView.getContext(), R.string.videos));
        }

        @Override
        public void onClick(View view) {
            if (hashTag != null) {

                ActivityUtils.hideKeyboard((Activity)itemView.getContext());

                RealmHelper.getInstance().saveRecentSearch(new RecentSearchModel(hashTag));

                Intent intent = new Intent(itemView.getContext(), HashTagActivity.class);
                intent.putExtra("hash_id", hashTag.getTag());
                intent.putExtra("hash_tag", hashTag.getTag());
                itemView.getContext().startActivity(intent);
                AnalyticsLogger.logHashtagClick(hashTag.getTag(), hashTag.getTag(), "search_hash_tag");
            }
        }

        @OnClick({R.id.hash_pic, R.id.hash_tag_name, R.id.count})
        public void onItemClick() {
            if (hashTag != null) {

                ActivityUtils.hideKeyboard((Activity)itemView.getContext());

                RealmHelper.getInstance().saveRecentSearch(new RecentSearchModel(hashTag));

                Intent intent = new Intent(itemView.getContext(), HashTagActivity.class);
                intent.putExtra("hash_id", hashTag.getTag());
                intent.putExtra("hash_tag", hashTag.getTag());
                itemView.getContext().startActivity(intent);
                AnalyticsLogger.logHashtagClick(hashTag.getTag(), hashTag.getTag(), "search_hash_tag");
            }
        }

        @OnClick(R.id.delete_bt)
        public void onDeleteButtonClicked() {
            // Removes the row first, then deletes the stored recent search keyed by the tag text
            // under TAG.
            listener.onPageChanged(getAdapterPosition());
            RealmHelper.getInstance().deleteRecentSearch(hashTag.getTag(), "TAG");
        }
    }

    /**
     * A row tap saves the group as a recent search and opens the group page. The delete view
     * removes the row and the stored GROUP entry.
     */
    public class GlobalSearchGroupViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.image) ImageView groupImage;
        @BindView(R.id.name) TextView displayName;

        @BindView(R.id.count) TextView membersTv;
        @BindView(R.id.delete_bt) ImageView deleteBt;

        private final PageCallback listener;
        private SearchGroup group;

        private boolean following;

        public GlobalSearchGroupViewHolder(View itemView, PageCallback listener) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.listener = listener;
            itemView.setOnClickListener(this);
        }

        public void bind(SearchGroup value, GlobalSearchState state) {
            // Unlike the user and tag holders, bind has no null check, so value must not be null.
            this.group = value;

            deleteBt.setVisibility(value.isShowDeleteBtn()?View.VISIBLE:View.GONE);
            displayName.setText(""+value.getName());
            this.following = AppUtils.getStoredToggle(value.getId(), value.isFollowed());

            // The member count shows only when it is zero or more. A count of 0 still shows, while
            // a negative count hides the view and blanks its text.
            membersTv.setVisibility(value.getMemberCount()>=0?View.VISIBLE:View.GONE);
            membersTv.setText(value.getMemberCount()>=0?AppUtils.formatCompactCount(value.getMemberCount(),0)+
                            " "+AppUtils.getLocalizedString(itemView.getContext(), R.string.members) :
                    "");
            Glide.with(itemView.getContext()).load(value.getImageUrl())
                    .apply(new RequestOptions().transform(new MultiTransformation<>(new CircleCrop())))
                    .error(R.drawable.ic_user)
                    .placeholder(R.drawable.ic_user)
                    .into(groupImage);
        }

        @Override
        public void onClick(View view) {
            if (group != null) {

                ActivityUtils.hideKeyboard((Activity)itemView.getContext());
                RealmHelper.getInstance().saveRecentSearch(new RecentSearchModel(group));
                openGroup(group.getId(), group.getName());
            }
        }

        @OnClick(R.id.delete_bt)
        public void onDeleteButtonClicked() {
            // Guarded on group, so a tap before any bind does nothing.
            if (group != null) {
                listener.onPageChanged(getAdapterPosition());
                RealmHelper.getInstance().deleteRecentSearch(group.getId(), "GROUP");
            }
        }

        /**
         * The intent carries no extras. The group is handed over only as a ContentHolder posted on
         * the default EventBus. groupId and groupName are used only for the log.
         */
        private void openGroup(String groupId, String groupName) {
            AnalyticsLogger.logGroupNameClick(groupId, groupName, "GROUP_SEARCH");
            Intent intent = new Intent(itemView.getContext(), GroupPageActivity.class);
            EventBus.getDefault().post(new ContentHolder(group));
            itemView.getContext().startActivity(intent);
        }
    }

    /**
     * Shows a search card with a styled title and a round thumbnail. A row tap opens the card
     * screen, and the delete view removes the row and its CARD entry.
     */
    public class GlobalSearchVideoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.image) ImageView image;
        @BindView(R.id.title) TextView title;
        @BindView(R.id.delete_bt) ImageView deleteBt;

        private String photoUrl;
        private final PageCallback listener;
        private SearchCard video;
        RequestOptions requestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).priority(Priority.HIGH);

        public GlobalSearchVideoViewHolder(View itemView, PageCallback listener) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.listener = listener;
            itemView.setOnClickListener(this);
        }

        /**
         * value must be non-null, because it is dereferenced without a check.
         */
        public void bind(SearchCard value, GlobalSearchState state) {
            this.video = value;
            deleteBt.setVisibility(video.isShowDeleteBtn()?View.VISIBLE:View.GONE);
            this.photoUrl = value.getPhotoUrl();
            // The card name goes through AppUtils.parseNisLinks, and only the resulting
            // PairStore's getName text is shown.
            final PairStore pair= AppUtils.parseNisLinks(video.getName());
            SpannableStringBuilder cardTitle = new SpannableStringBuilder();
            // The title is built in segments, with start and end recorded around each append so a
            // span covers only that segment. Example: user name "ana" and parsed name "Hi" give
            // "@ana Hi", with "@ana " at positions 0 to 5 in bold.
            if(!TextUtils.isEmpty(video.getUserName())){
                final String name="@"+video.getUserName()+" ";
                int start = cardTitle.length();
                cardTitle.append(name);
                int end = cardTitle.length();
                cardTitle.setSpan(new StyleSpan(Typeface.BOLD),start,end,0);
            }
            cardTitle.append(pair.getName());

            // A creation time of 0 or less counts as absent. Otherwise three spaces and the
            // elapsed-time text are appended in the perf_black colour.
            if (video.getCreatedAt() > 0) {
                String time = "   " + AppUtils.formatElapsed(video.getCreatedAt());
                int start = cardTitle.length();
                cardTitle.append(time);
                int end = cardTitle.length();
                cardTitle.setSpan(new ForegroundColorSpan(androidx.core.content.ContextCompat.getColor(itemView.getContext(), R.color.perf_black)), start, end, 0);
            }
            title.setText(cardTitle);

            Glide.with(itemView.getContext()).load(photoUrl)
                    .apply(new RequestOptions().transform(new MultiTransformation<>(new CircleCrop())))
                    .error(R.drawable.ic_user)
                    .placeholder(R.drawable.ic_user)
                    .into(image);
        }

        @Override
        public void onClick(View view) {
            // Cards without an id are neither opened nor saved as recent searches.
            if (video != null && !TextUtils.isEmpty(video.getId())) {
                ActivityUtils.hideKeyboard((Activity)itemView.getContext());
                RealmHelper.getInstance().saveRecentSearch(new RecentSearchModel(video));
                Intent intent = new Intent(itemView.getContext(), SingleCardActivity.class);
                intent.putExtra("guideline_card_id", video.getId());
                itemView.getContext().startActivity(intent);
            }
        }

        @OnClick(R.id.delete_bt)
        public void onDeleteButtonClicked() {
            // Removes the row, then the stored entry keyed by the card id under CARD.
            if (video != null) {
                listener.onPageChanged(getAdapterPosition());
                RealmHelper.getInstance().deleteRecentSearch(video.getId(), "CARD");
            }
        }
    }
}
