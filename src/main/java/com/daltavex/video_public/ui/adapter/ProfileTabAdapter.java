/*
 * Feeds a profile screen's RecyclerView: adapter position 0 is a header, and positions from 1 show
 * the cards in items, so a card's index is its position minus one. The header is HeaderViewHolder
 * when isOwnProfile is set and OtherProfileHeaderViewHolder otherwise. While no cards are held and
 * a second row is counted, position 1 holds a loading row, or an empty-note row after
 * setShowEmptyNote(true). Callers push the profile through setUserProfile, follow state through
 * setFollowing and cards through setItems or appendItems. The adapter's selectedTab is copied into
 * each header on bind, and tab taps and card taps go out through the TabListener; tab indices are
 * 0 posts, 1 saves (own header only), 2 tags and 3 replies.
 */
package com.daltavex.video_public.ui.adapter;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daltavex.video_public.R;
import com.bumptech.glide.Glide;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.network.models.UserProfile;
import com.daltavex.video_public.helpers.AnalyticsLogger;
import app.media.RemoteConfigManager;
import com.daltavex.video_public.helpers.AppUtils;
import app.media.UserDataHelper;
import com.daltavex.video_public.helpers.NetworkUtils;
import com.daltavex.video_public.helpers.ActivityUtils;
import com.daltavex.video_public.helpers.RealmHelper;
import com.daltavex.video_public.helpers.events.FollowCountChanged;
import com.daltavex.video_public.helpers.events.UserFollowed;
import com.daltavex.video_public.models.CardState;
import com.daltavex.video_public.models.GenericCard;
import com.daltavex.video_public.models.ReportType;
import com.daltavex.video_public.ui.activity.CreatePollActivity;
import com.daltavex.video_public.ui.activity.DocumentUploadActivity;
import com.daltavex.video_public.ui.activity.EarningActivity;
import com.daltavex.video_public.ui.activity.EditProfileActivity;
import com.daltavex.video_public.ui.activity.FollowersListActivity;
import com.daltavex.video_public.ui.activity.FollowingListActivity;
import com.daltavex.video_public.ui.activity.OtherPersonProfileActivity;
import com.daltavex.video_public.ui.activity.PerformanceReportActivity;
import com.daltavex.video_public.ui.activity.SettingsActivity;
import com.daltavex.video_public.ui.activity.SwitchAccountActivity;
import com.daltavex.video_public.ui.activity.UserPollsActivity;
import com.daltavex.video_public.ui.customviews.EmptyNoteViewHolder;
import com.daltavex.video_public.ui.customviews.LoadingViewHolder;
import com.daltavex.video_public.ui.listeners.TabListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ProfileTabAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // number of times the create-poll hint has been shown in this process
    private static int pollAlertCount = 0;
    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder; any code
     * other than 0, 1, 3 and 4 gets the empty-note layout.
     */
    public static int VIEW_TYPE_HEADER = 0;
    public static int VIEW_TYPE_POST = 1;
    public static int VIEW_TYPE_EMPTY_NOTE = 2;
    public static int VIEW_TYPE_LOADING = 3;
    public static int VIEW_TYPE_OTHER_HEADER = 4;
    /**
     * Cards in display order; index n is shown at adapter position n + 1. clearItems replaces the
     * list object, so a list obtained earlier from getItems() keeps the old cards.
     */
    private List<GenericCard> items = new ArrayList<>();
    TabListener listener;
    /**
     * Set by requestImageRefresh and cleared by the next HeaderViewHolder.bindHeader that loads
     * the picture, so one request affects one header bind.
     */
    private boolean refreshImage;
    /**
     * Tab index the header holders copy on each bind; getItemId also uses it to choose the key for
     * card ids.
     */
    private int selectedTab = 0;
    /**
     * Chooses the header type at position 0 and, in getItemCount, whether an empty list still gets
     * a placeholder row. setUserProfile can switch it on; nothing in this adapter switches it off.
     */
    private boolean isOwnProfile;
    private boolean showEmptyNote = false;
    private String emptyNoteText;
    /**
     * Read by OtherProfileHeaderViewHolder.bindProfile to choose between the user-tag line and the
     * name lines.
     */
    private boolean following = false;
    /**
     * Shared by both header holders, which read this field rather than a copy, including in click
     * handlers after binding.
     */
    private UserProfile user;

    public ProfileTabAdapter(TabListener tabListener, boolean isOwnProfile) {
        this.listener = tabListener;
        this.isOwnProfile = isOwnProfile;
    }

    /**
     * Only sets a flag; the reload happens on the next header bind, which the caller has to
     * trigger.
     */
    public void requestImageRefresh() {
        refreshImage = true;
    }

    public void setSelectedTab(int selectedTab) {
        this.selectedTab = selectedTab;
    }

    /**
     * Treats the profile as the viewer's own when its id matches the signed-in id ignoring case; a
     * null user or empty id leaves isOwnProfile unchanged. Only the header row is refreshed.
     */
    public void setUserProfile(UserProfile user) {
        if (user != null && !TextUtils.isEmpty(user.getUserId()) && user.getUserId().equalsIgnoreCase(UserDataHelper.getUserId())) {
            isOwnProfile = true;
        }
        this.user = user;
        notifyItemChanged(0);
    }

    public void setEmptyNoteText(String emptyNoteText) {
        this.emptyNoteText = emptyNoteText;
    }

    /**
     * The given cards are copied into the existing list rather than kept. When no cards were held
     * and two rows were counted, the placeholder at position 1 is reported removed before the full
     * refresh.
     */
    public void setItems(List<GenericCard> items) {
        if (this.items == null || this.items.size() == 0) {
            if (getItemCount() == 2) {
                notifyItemRemoved(1);
            }
        }
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Only position 1 is refreshed, since that is where the empty note or loading row sits while
     * items is empty.
     */
    public void setShowEmptyNote(boolean showEmptyNote) {
        this.showEmptyNote = showEmptyNote;
        notifyItemChanged(1);
    }

    /**
     * With notify false the flag changes without rebinding the header, so the change shows on the
     * next bind.
     */
    public void setFollowing(boolean following, boolean notify) {
        this.following = following;
        if (notify) {
            notifyItemChanged(0);
        }
    }

    public List<GenericCard> getItems() {
        return items;
    }

    /**
     * New cards go after the existing ones, shifted by one for the header. For example, with 5
     * posts held the new cards start at adapter position 6. With no posts held and a non-empty
     * page, any placeholder at position 1 is reported removed and the new cards are inserted from
     * position 1.
     */
    public void appendItems(List<GenericCard> postCards) {
        int insertPosition = items != null && items.size() != 0 ? items.size() + 1 : 1;
        if (insertPosition == 1 && getItemCount() == 2 && !postCards.isEmpty()) {
            notifyItemRemoved(1);
        }
        // insertPosition is computed before this null check and already treats a null list like an
        // empty one.
        if (items == null) {
            items = new ArrayList<>();
        }
        items.addAll(postCards);
        // Only the new range is reported, so rows already shown keep their holders.
        notifyItemRangeInserted(insertPosition, postCards.size());

    }

    /**
     * Counts cards only, never the header or placeholder; null and empty both give 0.
     */
    public int getPostCount() {
        if (items == null || items.size() == 0) {
            return 0;
        }
        return items.size();
    }

    /**
     * Replaces the list with a new empty one, so the row count falls back to the placeholder rules
     * in getItemCount.
     */
    public void clearItems() {
        items = new ArrayList<>();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // With no cards: header plus placeholder when someone is signed in or the profile is
        // another user's, header alone for a signed-out own profile. With cards, one extra row for
        // the header, so 3 cards give 4 rows.
        if (items == null || items.size() == 0) {
            return UserDataHelper.isLoggedIn() || !isOwnProfile ? 2 : 1;
        }
        return 1 + items.size();
    }

    @Override
    public long getItemId(int position) {
        // Header, empty-note, loading and other-header rows get fixed negative ids. On tab 0 a
        // card's id is the hash of its id string; on other tabs it is the card's absolute rank.
        if (getItemViewType(position) == VIEW_TYPE_HEADER) {
            return -100L;
        } else if (getItemViewType(position) == VIEW_TYPE_EMPTY_NOTE) {
            return -101L;
        } else if (getItemViewType(position) == VIEW_TYPE_LOADING) {
            return -102;
        } else if (getItemViewType(position) == VIEW_TYPE_OTHER_HEADER) {
            return -103L;
        } else if (getItemViewType(position) == VIEW_TYPE_POST) {
            return selectedTab == 0 ? items.get(position - 1).getId().hashCode() : items.get(position - 1).getAbsoluteRank();
        }
        return super.getItemId(position);
    }

    @Override
    public int getItemViewType(int position) {
        // Position 1 is a placeholder only while items is empty; once cards exist it is the first
        // card. Example: empty list with showEmptyNote false gives VIEW_TYPE_LOADING at position
        // 1.
        if (position == 0) {
            if (isOwnProfile) {
                return VIEW_TYPE_HEADER;
            } else {
                return VIEW_TYPE_OTHER_HEADER;
            }
        } else if (position == 1) {
            if (items == null || items.size() == 0) {
                return showEmptyNote ? VIEW_TYPE_EMPTY_NOTE : VIEW_TYPE_LOADING;
            }
        }
        return VIEW_TYPE_POST;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // Dispatches on the holder's own view type rather than on position; card rows read items
        // at i - 1 because position 0 is the header.
        if (viewHolder.getItemViewType() == VIEW_TYPE_EMPTY_NOTE) {
            EmptyNoteViewHolder emptyNoteViewHolder = (EmptyNoteViewHolder) viewHolder;
            emptyNoteViewHolder.setNoteText(emptyNoteText);
        } else if (viewHolder.getItemViewType() == VIEW_TYPE_HEADER) {
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) viewHolder;
            headerViewHolder.bindHeader(user);
        } else if (viewHolder.getItemViewType() == VIEW_TYPE_OTHER_HEADER) {
            OtherProfileHeaderViewHolder otherProfileHeaderViewHolder = (OtherProfileHeaderViewHolder) viewHolder;
            otherProfileHeaderViewHolder.bindProfile(user);
        } else if (viewHolder.getItemViewType() == VIEW_TYPE_LOADING) {
            // the loading item has nothing to bind
        } else {
            PostViewHolder postViewHolder = (PostViewHolder) viewHolder;
            postViewHolder.bindCard(items.get(i - 1));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Each view type inflates its own layout; the final fallthrough serves
        // VIEW_TYPE_EMPTY_NOTE and any unknown code.
        if (viewType == VIEW_TYPE_HEADER) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.profile_header_item_view, viewGroup, false);
            return new HeaderViewHolder(view);
        } else if (viewType == VIEW_TYPE_POST) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.profile_tab_view_item, viewGroup, false);
            return new PostViewHolder(view);
        } else if (viewType == VIEW_TYPE_LOADING) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.loading_item, viewGroup, false);
            return new LoadingViewHolder(view);
        } else if (viewType == VIEW_TYPE_OTHER_HEADER) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.other_profile_header_item_view, viewGroup, false);
            return new OtherProfileHeaderViewHolder(view);
        }
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.empty_note_view, viewGroup, false);
        return new EmptyNoteViewHolder(view);
    }

    /**
     * Header for another user's profile, with posts, tags and replies tabs, a follow button and
     * back and options icons. It reads the adapter's user, following and selectedTab, and reports
     * tab taps to the adapter's listener.
     */
    public class OtherProfileHeaderViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.posts)
        LinearLayout postsTab;
        @BindView(R.id.other_person_profile_header)
        RelativeLayout otherPersonHeader;
        @BindView(R.id.following_count)
        TextView followingCount;
        @BindView(R.id.tags_count)
        TextView tagsCountTv;
        @BindView(R.id.posts_count)
        TextView postsCountTv;
        @BindView(R.id.replies_count)
        TextView repliesCountTv;
        @BindView(R.id.user_name)
        TextView userName;
        @BindView(R.id.bio)
        TextView userBio;
        @BindView(R.id.user_image)
        ImageView userImage;
        @BindView(R.id.tags)
        LinearLayout tagsTab;
        @BindView(R.id.replies)
        LinearLayout repliesTab;
        @BindView(R.id.display_name)
        TextView displayName;
        @BindView(R.id.follow_user)
        TextView followUserBt;
        @BindView(R.id.followers_count)
        TextView followersCount;
        @BindView(R.id.user_tag_name)
        TextView userTagName;
        @BindView(R.id.tabs_root_view)
        LinearLayout tabsRootView;
        @BindView(R.id.verified_badge)
        ImageView verifiedBadge;
        @BindView(R.id.followers_tv)
        TextView followersTv;
        @BindView(R.id.following_tv)
        TextView followingTv;
        @BindView(R.id.posts_tab_icon)
        ImageView postsTabIcon;
        @BindView(R.id.tags_tab_icon)
        ImageView tagsTabIcon;
        @BindView(R.id.replies_tab_icon)
        ImageView repliesTabIcon;

        /**
         * Tab whose icon is currently red; setSelectedTab greys this one before lighting the next.
         */
        int selectedTab;

        /**
         * Follow state as shown on screen; reloaded on each bindProfile and flipped at once by
         * onFollowUserClicked.
         */
        boolean isFollowing;
        /**
         * Filled in bindProfile; stays null until a non-null profile is bound.
         */
        String userId;

        com.bumptech.glide.e.h requestOptions = new com.bumptech.glide.e.h()
                .a(com.bumptech.glide.load.b.j.a)
                .a(com.bumptech.glide.i.HIGH);

        /**
         * Views are bound through ButterKnife before bindLabels, which needs followersTv and
         * followingTv set.
         */
        public OtherProfileHeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            bindLabels();
        }

        private void bindLabels() {
            followersTv.setText(AppUtils.getString(itemView.getContext(), R.string.followers));
            followingTv.setText(AppUtils.getString(itemView.getContext(), R.string.following));
        }

        /**
         * Greys the old tab's icon first, then lights the new one, so choosing the current tab
         * again leaves it red. Index 1 has no tab in this header and changes no icon.
         */
        private void setSelectedTab(int tab) {
            setInactiveTabIcon(selectedTab);
            setActiveTabIcon(tab);
            this.selectedTab = tab;
        }

        /**
         * Shifts the shown follower count by one instead of refetching it. '--' counts as 0; other
         * text is parsed by AppUtils.parseCompactCount. Example: '12' with isFollowing true
         * becomes 13, and '0' after an unfollow stays 0 through Math.max.
         */
        private void updateFollowersCount() {
            double currCount = followersCount.getText().toString().equalsIgnoreCase("--") ?
                    0 : AppUtils.parseCompactCount(followersCount.getText().toString());
            followersCount.setText(AppUtils.formatNumber(Math.max(0, isFollowing ? currCount + 1 : currCount - 1), 0));
        }

        private void setActiveTabIcon(int tab) {
            if (tab == 0) {
                postsTabIcon.setImageResource(R.drawable.ic_profile_posts_red);
            } else if (tab == 2) {
                tagsTabIcon.setImageResource(R.drawable.ic_profile_tag_red);
            } else if (tab == 3) {
                repliesTabIcon.setImageResource(R.drawable.video_comment_red);
            }
        }

        /**
         * Uses the adapter's user, not a parameter. The button is hidden when that user's id
         * equals the signed-in id; otherwise it is styled as following (grey background) or follow
         * (accent background) from isFollowing.
         */
        private void updateFollowButton() {
            if (user != null && !TextUtils.isEmpty(user.getUserId()) && user.getUserId().equalsIgnoreCase(UserDataHelper.getUserId())) {
                followUserBt.setVisibility(View.GONE);
            } else {
                followUserBt.setVisibility(View.VISIBLE);
                if (isFollowing) {
                    followUserBt.setText(AppUtils.getString(itemView.getContext(), R.string.following));
                    followUserBt.setTextColor(Color.parseColor("#2a2a2a"));
                    followUserBt.setBackgroundResource(R.drawable.grey_rectangle);
                } else {
                    followUserBt.setText(AppUtils.getString(itemView.getContext(), R.string.follow));
                    followUserBt.setTextColor(Color.parseColor("#ffffff"));
                    followUserBt.setBackgroundResource(R.drawable.accent_rectangle_bg);
                }
            }
        }

        private void setInactiveTabIcon(int tab) {
            if (tab == 0) {
                postsTabIcon.setImageResource(R.drawable.ic_profile_posts_grey);
            } else if (tab == 2) {
                tagsTabIcon.setImageResource(R.drawable.ic_profile_tag_grey);
            } else if (tab == 3) {
                repliesTabIcon.setImageResource(R.drawable.video_comment_grey);
            }
        }

        /**
         * The tag-or-name layout is applied before the null check, so it runs even without a
         * profile. When following is set but the context is not OtherPersonProfileActivity, the
         * tag line shows without hiding the name lines.
         */
        public void bindProfile(UserProfile user) {
            setSelectedTab(ProfileTabAdapter.this.selectedTab);
            this.selectedTab = ProfileTabAdapter.this.selectedTab;
            com.bumptech.glide.e.h requestOptions = new com.bumptech.glide.e.h()
                    .a(new com.bumptech.glide.f.b_2(System.currentTimeMillis()));
            if (following) {
                userTagName.setVisibility(View.VISIBLE);
                if (itemView.getContext() instanceof OtherPersonProfileActivity) {
                    userTagName.setText(((OtherPersonProfileActivity) itemView.getContext()).getUserTag());
                    displayName.setVisibility(View.GONE);
                    userName.setVisibility(View.GONE);
                }
            } else {
                userTagName.setVisibility(View.GONE);
                displayName.setVisibility(View.VISIBLE);
                userName.setVisibility(View.VISIBLE);
            }
            // Without a profile the follow button is hidden and nothing else is bound; counts keep
            // whatever they showed before.
            if (user == null) {
                followUserBt.setVisibility(View.GONE);
                return;
            }
            userId = user.getUserId();
            // isFollowing comes from AppUtils.getStoredSetFlag with the server flag as second
            // argument. When the two differ, the shown follower count is shifted by one to match:
            // the server says not following with 10 followers, the result is true, 11 is shown.
            isFollowing = AppUtils.getStoredSetFlag(user.getUserId(), user.isFollowing());
            verifiedBadge.setVisibility(user.isVerified() ? View.VISIBLE : View.GONE);
            followersCount.setText(AppUtils.formatNumber(user.getFollowersCount(), 0));
            if (user.isFollowing() != isFollowing) {
                updateFollowersCount();
            }
            updateFollowButton();

            // An empty bio shows the no-bio text only when this profile's id matches the signed-in
            // id; for another user it stays blank.
            userBio.setText(TextUtils.isEmpty(user.getBio()) ? (user.getUserId().equalsIgnoreCase(UserDataHelper.getUserId()) ? AppUtils.getString(itemView.getContext(), R.string.no_bio) : "") : user.getBio());
            displayName.setText("" + user.getDisplayName());
            userName.setText(TextUtils.isEmpty(user.getUserName()) ? "" : ("@" + user.getUserName()));

            Glide
                    .with(itemView.getContext())
                    .c(this.requestOptions)
                    .b(user.getImageUrl()).c(new com.bumptech.glide.e.h()
                    .a(new com.bumptech.glide.load.h(new com.bumptech.glide.load.d.a.i())))
                    .a(userImage);

            followingCount.setText(AppUtils.formatNumber(user.getFollowingCount(), 0));
            // A negative count is shown as an empty string rather than a number.
            postsCountTv.setText(user.getPostsCount() >= 0 ? AppUtils.formatNumber(user.getPostsCount(), 0) : "");
            tagsCountTv.setText(user.getTagsCount() >= 0 ? AppUtils.formatNumber(user.getTagsCount(), 0) : "");
            if (user.getRepliesCount() >= 0) {
                repliesCountTv.setText(AppUtils.formatNumber(user.getRepliesCount(), 0));
            } else {
                repliesCountTv.setText("");
            }
        }

        /**
         * Each tab handler updates this holder's icons, then passes the tab index to the listener.
         * The adapter's selectedTab is not changed here, so the next bind resets the icons unless
         * the adapter's setSelectedTab is called.
         */
        @OnClick(R.id.posts)
        public void onPostsTabClicked() {
            setSelectedTab(0);
            listener.onTabSelected(0);
        }

        @OnClick(R.id.tags)
        public void onTagsTabClicked() {
            setSelectedTab(2);
            listener.onTabSelected(2);
        }

        @OnClick(R.id.replies)
        public void onRepliesTabClicked() {
            setSelectedTab(3);
            listener.onTabSelected(3);
        }

        /**
         * The cast requires the header to be inflated with an Activity context.
         */
        @OnClick(R.id.back_icon)
        public void onBackIconClicked() {
            ((Activity) itemView.getContext()).finish();
        }

        /**
         * Checks run in order: without network a toast is shown; signed-out users get the login
         * flow, started only from OtherPersonProfileActivity; only then is the state flipped.
         * Count and button change at once without waiting for the server. The Realm write and the
         * UserFollowed event are skipped while userId is null, which is the case before any
         * profile is bound.
         */
        @OnClick(R.id.follow_user)
        public void onFollowUserClicked() {
            if (!NetworkUtils.isNetworkConnected(itemView.getContext())) {
                ActivityUtils.showToast(itemView.getContext(), AppUtils.getString(itemView.getContext(), R.string.no_internet_msg));
                return;
            }

            if (!UserDataHelper.isLoggedIn()) {
                if (itemView.getContext() instanceof OtherPersonProfileActivity) {
                    AppUtils.startLoginFlow((Activity) itemView.getContext(), ReportType.FOLLOW.getValue());
                }
                return;
            }

            isFollowing = !isFollowing;
            updateFollowersCount();
            AnalyticsLogger.logFollowUser(userId, isFollowing, "USER_PROFILE");
            if (userId != null) {
                RealmHelper.getInstance().setUserFollowing(userId, isFollowing);
                org.greenrobot.eventbus.c_2.a().d(new UserFollowed(userId, isFollowing));
            }
            updateFollowButton();
        }

        /**
         * Does nothing outside OtherPersonProfileActivity.
         */
        @OnClick(R.id.options_icon)
        public void onMoreOptionsClicked() {
            if (itemView.getContext() instanceof OtherPersonProfileActivity) {
                ((OtherPersonProfileActivity) itemView.getContext()).showMoreOptions();
            }
        }
    }

    /**
     * One card cell with a thumbnail, a state badge for unpublished or admin-deleted cards, and an
     * earnings label; the whole cell is clickable.
     */
    public class PostViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.state_text)
        TextView stateText;
        @BindView(R.id.state_text_conatiner)
        RelativeLayout stateTextContainer;
        @BindView(R.id.image)
        ImageView image;
        @BindView(R.id.video_earning)
        TextView earning;
        @BindView(R.id.question_icon)
        ImageView questionIcon;
        com.bumptech.glide.e.h requestOptions = new com.bumptech.glide.e.h()
                .a(com.bumptech.glide.load.b.j.a)
                .a(com.bumptech.glide.i.HIGH);

        /**
         * Last thumbnail URL this holder loaded, so a recycled holder bound again to the same
         * image skips the reload.
         */
        private String thumbnailUrl;
        private Bundle dataBundle;

        public PostViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }

        public void bindCard(GenericCard card) {
            // The card's data string is parsed into a Bundle; the thumbnail sits under data then
            // thumbnail_url and is null when either level is missing.
            dataBundle = AppUtils.parseBundle(card.getDataStr());
            String thumbnail = (dataBundle != null && dataBundle.getBundle("data") != null) ? dataBundle.getBundle("data").getString("thumbnail_url") : null;
            // Only unpublished cards (grey badge, black question icon) and admin-deleted cards
            // (red badge, red icon) show the badge with the card's state text. Any other state
            // hides it, which also resets a recycled holder.
            if (CardState.UNPUBLISHED.getValue().equalsIgnoreCase(card.getState()) ||
                    CardState.ADMIN_DELETED.getValue().equalsIgnoreCase(card.getState())) {

                if (CardState.UNPUBLISHED.getValue().equalsIgnoreCase(card.getState())) {
                    stateTextContainer.setBackgroundResource(R.drawable.rectangle_rounded_bg_grey);
                    questionIcon.setImageResource(R.drawable.question_black);
                } else if (CardState.ADMIN_DELETED.getValue().equalsIgnoreCase(card.getState())) {
                    stateTextContainer.setBackgroundResource(R.drawable.rectangle_rounded_bg_red);
                    questionIcon.setImageResource(R.drawable.question_red);
                }

                stateTextContainer.setVisibility(View.VISIBLE);
                stateText.setText(card.getStateText());
            } else {
                stateTextContainer.setVisibility(View.GONE);
            }


            // Earnings are prefixed with the currency symbol for the preference currency, for
            // example the symbol followed by 250; empty earnings hide the label.
            String earnings = card.getEarning();
            String currency = AppUtils.getCurrencySymbol(MainApplication.getPreferences().getCurrency());

            if (!TextUtils.isEmpty(earnings)) {
                earning.setVisibility(View.VISIBLE);
                earning.setText(new StringBuilder(currency).append(earnings));
            } else {
                earning.setVisibility(View.GONE);
            }


            // Compared ignoring case. A null thumbnail never matches, so it is requested again on
            // each bind.
            if (thumbnailUrl != null && thumbnailUrl.equalsIgnoreCase(thumbnail)) {
                return;
            }
            thumbnailUrl = thumbnail;

            Glide.with(itemView.getContext())
                    .b(thumbnail)
                    .d(R.color.post_bg_color).e(R.color.black)
                    .c(requestOptions)
                    .K().a(image);
        }

        /**
         * Reports the adapter position, which counts the header, so the card's index in items is
         * one less.
         */
        @Override
        public void onClick(View v) {
            listener.onItemClicked(getAdapterPosition());
        }
    }

    /**
     * Header for the signed-in user's own profile: identity, counts, four tabs, earnings and
     * performance strip, document upload, poll buttons and two one-time hint bubbles. It reads the
     * adapter's user, selectedTab, refreshImage and isOwnProfile.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.posts)
        LinearLayout postsTab;
        @BindView(R.id.following_count)
        TextView followingCount;
        @BindView(R.id.tags_count)
        TextView tagsCountTv;
        @BindView(R.id.posts_count)
        TextView postsCountTv;
        @BindView(R.id.replies_count)
        TextView repliesCountTv;
        @BindView(R.id.user_name)
        TextView userName;
        @BindView(R.id.bio)
        TextView userBio;
        @BindView(R.id.user_image)
        ImageView userImage;
        @BindView(R.id.tags)
        LinearLayout tagsTab;
        @BindView(R.id.replies)
        LinearLayout repliesTab;
        @BindView(R.id.display_name)
        TextView displayName;
        @BindView(R.id.followers_count)
        TextView followersCount;
        @BindView(R.id.earning_container)
        RelativeLayout earningContainer;
        @BindView(R.id.document_view)
        View documentView;
        @BindView(R.id.rupee_icon)
        TextView rupeeIcon;
        @BindView(R.id.user_profile_header)
        RelativeLayout userHeader;
        @BindView(R.id.edit_profile)
        TextView editProfileBt;
        @BindView(R.id.total_earnings)
        TextView totalEarnings;
        @BindView(R.id.performance_View)
        View performanceReportView;
        @BindView(R.id.profile_info_view)
        View profileInfoParent;
        @BindView(R.id.profile_tab_header_text)
        TextView profileTabHeaderTv;
        @BindView(R.id.poll_created_alert)
        TextView pollCreatedAlertTv;
        @BindView(R.id.saves)
        LinearLayout savesTab;
        @BindView(R.id.saves_count)
        TextView savesCountTv;
        @BindView(R.id.tabs_root_view)
        LinearLayout tabsRootView;
        @BindView(R.id.settings_icon)
        ImageView settingsIcon;
        @BindView(R.id.perf_title)
        TextView perfTitleTv;
        @BindView(R.id.perf_score)
        TextView perfScoreTv;
        @BindView(R.id.perf_right_icon)
        ImageView perfRightIcon;
        @BindView(R.id.perf_icon)
        ImageView perfIcon;
        @BindView(R.id.verified_badge)
        ImageView verifiedBadge;
        @BindView(R.id.followers_tv)
        TextView followersTv;
        @BindView(R.id.following_tv)
        TextView followingTv;
        @BindView(R.id.posts_tab_icon)
        ImageView postsTabIcon;
        @BindView(R.id.saves_tab_icon)
        ImageView savesTabIcon;
        @BindView(R.id.tags_tab_icon)
        ImageView tagsTabIcon;
        @BindView(R.id.replies_tab_icon)
        ImageView repliesTabIcon;
        @BindView(R.id.new_poll_bt)
        TextView newPollBt;
        @BindView(R.id.my_polls_bt)
        TextView myPollsBt;
        @BindView(R.id.poll_view)
        View pollView;
        @BindView(R.id.settings_pug_text)
        TextView settingsPugmark;
        @BindView(R.id.create_poll_pug_text)
        TextView createPollPugmark;
        @BindView(R.id.upload_documents_tv)
        TextView uploadDocumentsTv;

        /**
         * Tab whose icon is currently red; each setSelectedTab greys it before lighting the new
         * tab.
         */
        int selectedTab;

        com.bumptech.glide.e.h requestOptions = new com.bumptech.glide.e.h()
                .a(com.bumptech.glide.load.b.j.a)
                .a(com.bumptech.glide.i.HIGH);

        /**
         * Fades the poll-created alert out; posted one second after the alert is fully shown, and
         * removed when a new alert animation starts.
         */
        Runnable hideAlertRunnable = new Runnable() {
            @Override
            public void run() {
                pollCreatedAlertTv.animate().alpha(0.0f).start();
            }
        };

        /**
         * Signed-out users never see the profile info block, even before the first bind.
         */
        public HeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            bindLabels();
            if (!UserDataHelper.isLoggedIn()) {
                profileInfoParent.setVisibility(View.GONE);
            }

            settingsPugmark.setBackground(androidx.appcompat.a.a.a_2.b(itemView.getContext(), R.drawable.ic_pugmark_settings_bg));
            createPollPugmark.setBackground(androidx.appcompat.a.a.a_2.b(itemView.getContext(), R.drawable.ic_pugmark_create_poll_bg));
        }

        /**
         * Joins a multi-line name onto one line: 'Ann\nLee' becomes 'Ann Lee'; null or empty gives
         * an empty string.
         */
        private String stripNewlines(String s) {
            return !TextUtils.isEmpty(s) ? s.replaceAll("\n", " ") : "";
        }

        /**
         * Same grey-then-red order as the other header, with index 1 covering the saves tab here.
         */
        private void setSelectedTab(int tab) {
            setInactiveTabIcon(selectedTab);
            setActiveTabIcon(tab);
            this.selectedTab = tab;
        }

        /**
         * Called from the constructor and again on each bindHeader.
         */
        private void bindLabels() {
            profileTabHeaderTv.setText(AppUtils.getString(itemView.getContext(), R.string.profile_header_you));
            perfTitleTv.setText(AppUtils.getString(itemView.getContext(), R.string.check_performance));
            uploadDocumentsTv.setText(AppUtils.getString(itemView.getContext(), R.string.upload_documents));
            followersTv.setText(AppUtils.getString(itemView.getContext(), R.string.followers));
            followingTv.setText(AppUtils.getString(itemView.getContext(), R.string.following));
            editProfileBt.setText(AppUtils.getString(itemView.getContext(), R.string.edit_profile));
            settingsPugmark.setText(AppUtils.getString(itemView.getContext(), R.string.settings_pug_text));
            createPollPugmark.setText(AppUtils.getString(itemView.getContext(), R.string.create_poll_pug_text));
            newPollBt.setText(AppUtils.getString(itemView.getContext(), R.string.create_poll));
            myPollsBt.setText(AppUtils.getString(itemView.getContext(), R.string.your_poll));
        }

        private void setActiveTabIcon(int tab) {
            if (tab == 0) {
                postsTabIcon.setImageResource(R.drawable.ic_profile_posts_red);
            } else if (tab == 1) {
                savesTabIcon.setImageResource(R.drawable.ic_profile_saved_red);
            } else if (tab == 2) {
                tagsTabIcon.setImageResource(R.drawable.ic_profile_tag_red);
            } else if (tab == 3) {
                repliesTabIcon.setImageResource(R.drawable.video_comment_red);
            }
        }

        /**
         * Used when the performance report is disabled: dark title, score hidden, white strip
         * background.
         */
        private void applyPerformanceDarkStyle() {
            perfTitleTv.setTextColor(ActivityUtils.getColorCompat(itemView.getContext(), R.color.perf_black));
            perfScoreTv.setVisibility(View.GONE);
            perfIcon.setImageResource(R.drawable.ic_performance_icon_black);
            perfRightIcon.setImageResource(R.drawable.ic_arrow_right_accent);
            performanceReportView.setBackgroundColor(ActivityUtils.getColorCompat(itemView.getContext(), R.color.white));
        }

        private void setInactiveTabIcon(int tab) {
            if (tab == 0) {
                postsTabIcon.setImageResource(R.drawable.ic_profile_posts_grey);
            } else if (tab == 1) {
                savesTabIcon.setImageResource(R.drawable.ic_profile_saved_grey);
            } else if (tab == 2) {
                tagsTabIcon.setImageResource(R.drawable.ic_profile_tag_grey);
            } else if (tab == 3) {
                repliesTabIcon.setImageResource(R.drawable.video_comment_grey);
            }
        }

        /**
         * Waits for the next global layout so newPollBt has a screen position, and removes the
         * listener at once so the callback runs a single time. The preference is checked inside
         * the callback, so a hint already marked as shown is hidden instead.
         */
        private void showCreatePollPugmark() {
            newPollBt.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // Both calls remove this same listener; the older name is the one
                            // available below Jelly Bean.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                newPollBt.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            } else {
                                newPollBt.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            }

                            if (!MainApplication.getPreferences().shouldShowCreatePollPugmark()) {
                                hideCreatePollPugmark();
                                return;
                            }

                            // A running hint animation is cancelled and the bubble starts
                            // invisible at scale 0 before being placed.
                            cancelCreatePollAnimation();
                            final Rect botBar = new Rect();
                            newPollBt.getGlobalVisibleRect(botBar);
                            Rect r = new Rect();
                            itemView.getGlobalVisibleRect(r);

                            createPollPugmark.setScaleX(0);
                            createPollPugmark.setScaleY(0);
                            createPollPugmark.setAlpha(0);
                            createPollPugmark.setVisibility(View.VISIBLE);

                            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) createPollPugmark.getLayoutParams();
                            // Placed 60 dp from the left and 12 dp below the top of newPollBt in
                            // screen coordinates; the cast requires the bubble's parent to be a
                            // FrameLayout.
                            layoutParams.setMargins(AppUtils.dpToPx(60), AppUtils.dpToPx(12) + botBar.top, 0, 0);
                            layoutParams.gravity = Gravity.LEFT;
                            createPollPugmark.setLayoutParams(layoutParams);

                            // The animation starts on a post so the new margins apply first. It
                            // grows from the top edge with its pivot at half the button's width
                            // over 250 ms, then the preference is cleared so the hint is not
                            // offered again.
                            createPollPugmark.post(new Runnable() {
                                @Override
                                public void run() {
                                    ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(createPollPugmark, View.ALPHA, 0f, 1f);
                                    ObjectAnimator scaleUpX = ObjectAnimator.ofFloat(createPollPugmark, View.SCALE_X, 0f, 1f);
                                    ObjectAnimator scaleUpY = ObjectAnimator.ofFloat(createPollPugmark, View.SCALE_Y, 0f, 1f);
                                    createPollPugmarkAnimator = new AnimatorSet();
                                    createPollPugmarkAnimator.setDuration(250);
                                    createPollPugmarkAnimator.setInterpolator(new DecelerateInterpolator());
                                    createPollPugmark.setPivotY(0);
                                    createPollPugmark.setPivotX((botBar.right - botBar.left)/2);
                                    createPollPugmarkAnimator.playTogether(alphaAnimator, scaleUpX, scaleUpY);
                                    createPollPugmarkAnimator.start();
                                    MainApplication.getPreferences().setShowCreatePollPugmark(false);
                                }
                            });
                        }
                    });
        }

        /**
         * Maps a score to one of ten bands of width 10, each with its own background colour; 0–30
         * and 91–100 use white text and icons, 31–90 dark ones. Example: a score of 40.9 is cast
         * to 40 by the caller and lands in the 31–40 band. Scores below 0 or above 100 match no
         * band and leave the previous styling.
         */
        private void applyPerformanceColor(int score) {
            if (score >= 0 && score <= 10) {
                perfTitleTv.setTextColor(ActivityUtils.getColorCompat(itemView.getContext(), R.color.white));
                perfScoreTv.setTextColor(ActivityUtils.getColorCompat(itemView.getContext(), R.color.white));
                perfIcon.setImageResource(R.drawable.ic_performance_icon_white);
                perfRightIcon.setImageResource(R.drawable.ic_arrow_right_white);
                performanceReportView.setBackgroundColor(ActivityUtils.getColorCompat(itemView.getContext(), R.color.perfupto10));
            } else if (score > 10 && score <= 20) {
                perfTitleTv.setTextColor(ActivityUtils.getColorCompat(itemView.getContext(), R.color.white));
                perfScoreTv.setTextColor(ActivityUtils.getColorCompat(itemView.getContext(), R.color.white));
                perfIcon.setImageResource(R.drawable.ic_performance_icon_white);
                perfRightIcon.setImageResource(R.drawable.ic_arrow_right_white);
                performanceReportView.setBackgroundColor(ActivityUtils.getColorCompat(itemView.getContext(), R.color.perfupto20));
            } else if (score > 20 && score <= 30) {
                perfTitleTv.setTextColor(ActivityUtils.getColorCompat(itemView.getContext(), R.color.white));
                perfScoreTv.setTextColor(ActivityUtils.getColorCompat(itemView.getContext(), R.color.white));
                perfIcon.setImageResource(R.drawable.ic_performance_icon_white);
                perfRightIcon.setImageResource(R.drawable.ic_arrow_right_white);
                performanceReportView.setBackgroundColor(ActivityUtils.getColorCompat(itemView.getContext(), R.color.perfupto30));
            } else if (score > 30 && score <= 40) {
                perfTitleTv.setTextColor(ActivityUtils.getColorCompat(itemView.getContext(), R.color.perf_black));
                perfScoreTv.setTextColor(ActivityUtils.getColorCompat(itemView.getContext(), R.color.perf_black));
                perfIcon.setImageResource(R.drawable.ic_performance_icon_black);
                perfRightIcon.setImageResource(R.drawable.ic_arrow_right_accent);
                performanceReportView.setBackgroundColor(ActivityUtils.getColorCompat(itemView.getContext(), R.color.perfupto40));
            } else if (score > 40 && score <= 50) {
                perfTitleTv.setTextColor(ActivityUtils.getColorCompat(itemView.getContext(), R.color.perf_black));
                perfScoreTv.setTextColor(ActivityUtils.getColorCompat(itemView.getContext(), R.color.perf_black));
                perfIcon.setImageResource(R.drawable.ic_performance_icon_black);
                perfRightIcon.setImageResource(R.drawable.ic_arrow_right_accent);
                performanceReportView.setBackgroundColor(ActivityUtils.getColorCompat(itemView.getContext(), R.color.perfupto50));
            } else if (score > 50 && score <= 60) {
                perfTitleTv.setTextColor(ActivityUtils.getColorCompat(itemView.getContext(), R.color.perf_black));
                perfScoreTv.setTextColor(ActivityUtils.getColorCompat(itemView.getContext(), R.color.perf_black));
                perfIcon.setImageResource(R.drawable.ic_performance_icon_black);
                perfRightIcon.setImageResource(R.drawable.ic_arrow_right_accent);
                performanceReportView.setBackgroundColor(ActivityUtils.getColorCompat(itemView.getContext(), R.color.perfupto60));
            } else if (score > 60 && score <= 70) {
                perfTitleTv.setTextColor(ActivityUtils.getColorCompat(itemView.getContext(), R.color.perf_black));
                perfScoreTv.setTextColor(ActivityUtils.getColorCompat(itemView.getContext(), R.color.perf_black));
                perfIcon.setImageResource(R.drawable.ic_performance_icon_black);
                perfRightIcon.setImageResource(R.drawable.ic_arrow_right_accent);
                performanceReportView.setBackgroundColor(ActivityUtils.getColorCompat(itemView.getContext(), R.color.perfupto70));
            } else if (score > 70 && score <= 80) {
                perfTitleTv.setTextColor(ActivityUtils.getColorCompat(itemView.getContext(), R.color.perf_black));
                perfScoreTv.setTextColor(ActivityUtils.getColorCompat(itemView.getContext(), R.color.perf_black));
                perfIcon.setImageResource(R.drawable.ic_performance_icon_black);
                perfRightIcon.setImageResource(R.drawable.ic_arrow_right_accent);
                performanceReportView.setBackgroundColor(ActivityUtils.getColorCompat(itemView.getContext(), R.color.perfupto80));
            } else if (score > 80 && score <= 90) {
                perfTitleTv.setTextColor(ActivityUtils.getColorCompat(itemView.getContext(), R.color.perf_black));
                perfScoreTv.setTextColor(ActivityUtils.getColorCompat(itemView.getContext(), R.color.perf_black));
                perfIcon.setImageResource(R.drawable.ic_performance_icon_black);
                perfRightIcon.setImageResource(R.drawable.ic_arrow_right_accent);
                performanceReportView.setBackgroundColor(ActivityUtils.getColorCompat(itemView.getContext(), R.color.perfupto90));
            } else if (score > 90 && score <= 100) {
                perfTitleTv.setTextColor(ActivityUtils.getColorCompat(itemView.getContext(), R.color.white));
                perfScoreTv.setTextColor(ActivityUtils.getColorCompat(itemView.getContext(), R.color.white));
                perfIcon.setImageResource(R.drawable.ic_performance_icon_white);
                perfRightIcon.setImageResource(R.drawable.ic_arrow_right_white);
                performanceReportView.setBackgroundColor(ActivityUtils.getColorCompat(itemView.getContext(), R.color.perfupto100));
            }
        }

        /**
         * Runs directly rather than after layout. Once the preference says the hint was shown, the
         * bubble is hidden and nothing animates; otherwise it is placed 47 dp below the header's
         * screen top and 8 dp from the right edge.
         */
        private void showSettingsPugmark() {

            if (!MainApplication.getPreferences().shouldShowSettingsPugmark()) {
                hideSettingsPugmark();
                return;
            }

            cancelSettingsAnimation();
            final Rect botBar = new Rect();
            settingsIcon.getGlobalVisibleRect(botBar);
            Rect r = new Rect();
            itemView.getGlobalVisibleRect(r);

            settingsPugmark.setScaleX(0);
            settingsPugmark.setScaleY(0);
            settingsPugmark.setAlpha(0);
            settingsPugmark.setVisibility(View.VISIBLE);

            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) settingsPugmark.getLayoutParams();
            layoutParams.setMargins(0, AppUtils.dpToPx(47) + r.top, AppUtils.dpToPx(8), 0);
            layoutParams.gravity = Gravity.RIGHT;
            settingsPugmark.setLayoutParams(layoutParams);

            settingsPugmark.post(new Runnable() {
                @Override
                public void run() {
                    ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(settingsPugmark, View.ALPHA, 0f, 1f);
                    ObjectAnimator scaleUpX = ObjectAnimator.ofFloat(settingsPugmark, View.SCALE_X, 0f, 1f);
                    ObjectAnimator scaleUpY = ObjectAnimator.ofFloat(settingsPugmark, View.SCALE_Y, 0f, 1f);
                    settingsPugmarkAnimator = new AnimatorSet();
                    settingsPugmarkAnimator.setDuration(250);
                    settingsPugmarkAnimator.setInterpolator(new DecelerateInterpolator());
                    settingsPugmark.setPivotY(0);
                    // Pivot X is the bubble's width minus half the settings icon's width: a 200 px
                    // bubble and a 48 px icon give a pivot of 176 px.
                    settingsPugmark.setPivotX(settingsPugmark.getMeasuredWidth() - ((botBar.right - botBar.left) / 2));
                    settingsPugmarkAnimator.playTogether(alphaAnimator, scaleUpX, scaleUpY);
                    settingsPugmarkAnimator.start();
                    MainApplication.getPreferences().setShowSettingsPugmark(false);
                }
            });
        }

        /**
         * Kept so a later show or hide can cancel an animation in flight; null until the first
         * hint animates.
         */
        AnimatorSet settingsPugmarkAnimator;
        AnimatorSet createPollPugmarkAnimator;


        private void hideSettingsPugmark() {
            settingsPugmark.setVisibility(View.GONE);
            cancelSettingsAnimation();
        }

        private void hideCreatePollPugmark() {
            createPollPugmark.setVisibility(View.GONE);
            cancelCreatePollAnimation();
        }

        private void cancelSettingsAnimation() {
            if (settingsPugmarkAnimator != null) settingsPugmarkAnimator.cancel();
        }

        private void cancelCreatePollAnimation() {
            if (createPollPugmarkAnimator != null) createPollPugmarkAnimator.cancel();
        }

        /**
         * If the alert is already fully visible, only another hide one second out is scheduled.
         * Otherwise a pending hide is cancelled and the alert slides down from above its own
         * bottom edge while fading in; an unmeasured view with bottom 0 starts 1000 px up. Each
         * scheduling step is skipped while the view has no Handler, that is while it is not
         * attached.
         */
        public void showPollCreatedAlert() {
            if (pollCreatedAlertTv.getAlpha() == 1) {
                if (pollCreatedAlertTv.getHandler() != null) {
                    pollCreatedAlertTv.getHandler().postDelayed(hideAlertRunnable, 1000);
                }
                return;
            }
            if (pollCreatedAlertTv.getHandler() != null) {
                pollCreatedAlertTv.getHandler().removeCallbacks(hideAlertRunnable);
            }
            pollCreatedAlertTv.setAlpha(0f);
            pollCreatedAlertTv.setText(AppUtils.getString(itemView.getContext(), R.string.poll_created_info));
            pollCreatedAlertTv.setVisibility(View.VISIBLE);
            ObjectAnimator fadeAnim = ObjectAnimator.ofFloat(pollCreatedAlertTv, View.ALPHA, pollCreatedAlertTv.getAlpha(), 1f);
            ObjectAnimator moveUp = ObjectAnimator.ofFloat(pollCreatedAlertTv, View.TRANSLATION_Y, -(pollCreatedAlertTv.getBottom() == 0 ? 1000 : pollCreatedAlertTv.getBottom()), 0);

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(moveUp, fadeAnim);
            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (pollCreatedAlertTv.getHandler() != null) {
                        pollCreatedAlertTv.getHandler().postDelayed(hideAlertRunnable, 1000);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            animatorSet.start();
        }

        /**
         * The settings hint is offered first on every bind, before the sign-in check. Signed out,
         * the profile block, earnings, header text, documents and performance strip are hidden and
         * the poll hint removed. Signed in, values come from preferences while user is null,
         * otherwise from user.
         */
        public void bindHeader(final UserProfile user) {
            showSettingsPugmark();

            // Icons follow the adapter's tab, so a tab tapped here but not passed to the adapter's
            // setSelectedTab is undone on this bind.
            setSelectedTab(ProfileTabAdapter.this.selectedTab);
            bindLabels();
            this.selectedTab = ProfileTabAdapter.this.selectedTab;
            if (!UserDataHelper.isLoggedIn()) {
                profileInfoParent.setVisibility(View.GONE);
                earningContainer.setVisibility(View.GONE);
                profileTabHeaderTv.setVisibility(View.GONE);
                documentView.setVisibility(View.GONE);
                performanceReportView.setVisibility(View.GONE);
                hideCreatePollPugmark();
                return;
            }
            profileTabHeaderTv.setVisibility(View.VISIBLE);
            com.bumptech.glide.e.h requestOptions = new com.bumptech.glide.e.h()
                    .a(new com.bumptech.glide.f.b_2(System.currentTimeMillis())); //invalidate image cache
            profileInfoParent.setVisibility(View.VISIBLE);
            // Fallback before a profile arrives: text from preferences, counts shown as '--' or
            // blank. Earnings, documents, poll views and the saves count are left as they were
            // because of the early return.
            if (user == null) {
                userBio.setText(TextUtils.isEmpty(MainApplication.getPreferences().getUserBio()) ? AppUtils.getString(itemView.getContext(), R.string.no_bio) : MainApplication.getPreferences().getUserBio());
                displayName.setText("" + stripNewlines(MainApplication.getPreferences().getUserDisplayName()));
                String name = stripNewlines(MainApplication.getPreferences().getUserName());
                userName.setText(TextUtils.isEmpty(name) ? "" : ("@" + name));

                File imageFile = UserDataHelper.getProfilePictureFile(itemView.getContext());
                // A pending refresh is consumed here whether or not the load succeeds. With a
                // local picture file the request is built from the file, otherwise from
                // UserDataHelper.getProfileImageUrl().
                if (refreshImage) {
                    refreshImage = false;
                    if (imageFile != null) {
                        Glide
                                .with(itemView.getContext())
                                .b(imageFile)
                                .c(requestOptions)
                                .c(new com.bumptech.glide.e.h()
                                        .a(new com.bumptech.glide.load.h(new com.bumptech.glide.load.d.a.i())))
                                .a(userImage);
                    } else {
                        Glide
                                .with(itemView.getContext())
                                .c(this.requestOptions)
                                .b(UserDataHelper.getProfileImageUrl())
                                .c(new com.bumptech.glide.e.h()
                                        .a(new com.bumptech.glide.load.h(new com.bumptech.glide.load.d.a.i())))
                                .a(userImage);
                    }
                } else {
                    if (imageFile == null) {
                        Glide
                                .with(itemView.getContext())
                                .c(this.requestOptions)
                                .b(UserDataHelper.getProfileImageUrl())
                                .b(new com.bumptech.glide.load.h(new com.bumptech.glide.load.d.a.i()))
                                .a(userImage);
                    } else {
                        // Without a refresh request, the file's length and last-modified time are
                        // joined into a string such as '20480@12345', so the value differs
                        // whenever the file is rewritten.
                        Glide
                                .with(itemView.getContext())
                                .c(this.requestOptions)
                                .b(imageFile)
                                .b(new com.bumptech.glide.f.b_2(imageFile.length() + "@" + imageFile.lastModified()))
                                .c(new com.bumptech.glide.e.h()
                                        .a(new com.bumptech.glide.load.h(new com.bumptech.glide.load.d.a.i())))
                                .a(userImage);
                    }
                }
                followersCount.setText("--");
                followingCount.setText("--");
                postsCountTv.setText("");
                tagsCountTv.setText("");
                repliesCountTv.setText("");
                savesCountTv.setText("");
                return;
            }

            userBio.setText(TextUtils.isEmpty(user.getBio()) ? AppUtils.getString(itemView.getContext(), R.string.no_bio) : user.getBio());
            displayName.setText("" + user.getDisplayName());
            userName.setText(TextUtils.isEmpty(user.getUserName()) ? "" : ("@" + user.getUserName()));

            File imageFile = UserDataHelper.getProfilePictureFile(itemView.getContext());
            if (refreshImage) {
                refreshImage = false;
                // The local file is used only on the own profile; otherwise the request is built
                // from the profile's image URL.
                if (isOwnProfile && imageFile != null) {
                    Glide
                            .with(itemView.getContext())
                            .b(imageFile)
                            .c(requestOptions)
                            .c(new com.bumptech.glide.e.h()
                                    .a(new com.bumptech.glide.load.h(new com.bumptech.glide.load.d.a.i())))
                            .a(userImage);
                } else {
                    Glide
                            .with(itemView.getContext())
                            .c(this.requestOptions)
                            .b(user.getImageUrl())
                            .c(new com.bumptech.glide.e.h()
                                    .a(new com.bumptech.glide.load.h(new com.bumptech.glide.load.d.a.i())))
                            .a(userImage);
                }
            } else {
                if (isOwnProfile && imageFile != null) {
                    Glide
                            .with(itemView.getContext())
                            .c(this.requestOptions)
                            .b(imageFile)
                            .b(new com.bumptech.glide.f.b_2(imageFile.length() + "@" + imageFile.lastModified()))
                            .c(new com.bumptech.glide.e.h()
                                    .a(new com.bumptech.glide.load.h(new com.bumptech.glide.load.d.a.i())))
                            .a(userImage);
                } else {
                    Glide
                            .with(itemView.getContext())
                            .c(this.requestOptions)
                            .b(user.getImageUrl())
                            .c(new com.bumptech.glide.e.h()
                                    .a(new com.bumptech.glide.load.h(new com.bumptech.glide.load.d.a.i())))
                            .a(userImage);
                }
            }
            verifiedBadge.setVisibility(user.isVerified() ? View.VISIBLE : View.GONE);

            followersCount.setText(AppUtils.formatNumber(user.getFollowersCount(), 0));
            // Adds a preference offset to the server count and clamps at 0: 5 with offset -2 shows
            // 3, with offset -7 shows 0.
            followingCount.setText(AppUtils.formatNumber(Math.max(0, user.getFollowingCount() + MainApplication.getPreferences().getFollowingCountOffset()), 0));
            postsCountTv.setText(user.getPostsCount() >= 0 ? AppUtils.formatNumber(user.getPostsCount(), 0) : "");
            tagsCountTv.setText(user.getTagsCount() >= 0 ? AppUtils.formatNumber(user.getTagsCount(), 0) : "");

            if (user.getRepliesCount() >= 0) {
                repliesCountTv.setText(AppUtils.formatNumber(user.getRepliesCount(), 0));
            } else {
                repliesCountTv.setText("");
            }

            String earning = user.getEarning();

            // Earnings and the performance strip show together, and only when the profile has a
            // non-empty earning string; the score is cast to int before it is shown and coloured.
            if (!TextUtils.isEmpty(earning)) {
                earningContainer.setVisibility(View.VISIBLE);
                rupeeIcon.setText(AppUtils.getCurrencySymbol(MainApplication.getPreferences().getCurrency()));
                totalEarnings.setText(earning);
                if (MainApplication.getSettings().isPerformanceReportEnabled()) {
                    perfScoreTv.setText(AppUtils.getString(itemView.getContext(), R.string.perf_score) + " ");
                    perfScoreTv.append(String.valueOf(((int) user.getPerformanceScore())) + " %");
                    perfScoreTv.setVisibility(View.VISIBLE);
                    applyPerformanceColor((int) user.getPerformanceScore());
                } else {
                    applyPerformanceDarkStyle();
                }
                performanceReportView.setVisibility(View.VISIBLE);
            } else {
                performanceReportView.setVisibility(View.GONE);
                earningContainer.setVisibility(View.GONE);
            }
            // Document upload and poll rows follow preference flags; pollView also needs sign-in,
            // which this path has already checked.
            documentView.setVisibility(MainApplication.getPreferences().isDocumentUploadEnabled() ? View.VISIBLE : View.GONE);
            pollView.setVisibility(UserDataHelper.isLoggedIn() && MainApplication.getPreferences().isPollCreationEnabled() ? View.VISIBLE : View.GONE);
            // the create-poll hint is offered at most twice
            if (pollView.getVisibility() == View.VISIBLE && pollAlertCount < 2) {
                // pollAlertCount is static, so the two offers are shared by all header holders in
                // the process, not counted per screen. The animation starts only when the bubble
                // is hidden or fully transparent, so a bubble already showing is not restarted.
                pollAlertCount++;
                if (createPollPugmark.getVisibility() == View.GONE || createPollPugmark.getAlpha() == 0) {
                    showCreatePollPugmark();
                }
            } else {
                hideCreatePollPugmark();
            }
            // The saves count comes from the local Realm bookmarks, not from the profile.
            savesCountTv.setText(AppUtils.formatNumber(RealmHelper.getInstance().getBookmarks().size(), 0));
        }

        /**
         * Checks the adapter's user, so it does nothing before a profile is set; then shifts the
         * shown following count by one the same way updateFollowersCount does. Example: '3' with
         * isFollowed false becomes 2.
         */
        public void onFollowCountChanged(FollowCountChanged followed) {
            if (user == null) return;
            final double followingVal = followingCount.getText().toString().equalsIgnoreCase("--") ?
                    0 : AppUtils.parseCompactCount(followingCount.getText().toString());
            followingCount.setText(AppUtils.formatNumber(Math.max(0, followed.isFollowed() ? followingVal + 1 : followingVal - 1), 0));
        }

        @OnClick(R.id.document_view)
        public void onDocumentViewClicked() {
            itemView.getContext().startActivity(new Intent(itemView.getContext(), DocumentUploadActivity.class));
        }

        /**
         * Four views share this handler: user name, bio, edit button and display-name container.
         */
        @OnClick({R.id.user_name, R.id.bio, R.id.edit_profile, R.id.display_name_container})
        public void onEditProfileClicked() {
            AnalyticsLogger.logLabelButtonClick("edit_profile");
            itemView.getContext().startActivity(new Intent(itemView.getContext(), EditProfileActivity.class));
        }

        @OnClick(R.id.followers_view)
        public void onFollowersViewClicked() {
            AnalyticsLogger.logLabelButtonClick("FOLLOWERS_LIST");
            Intent intent = new Intent(itemView.getContext(), FollowersListActivity.class);
            // The list screen gets the stored user name when there is one, else the user id, both
            // under the 'user_id' key.
            intent.putExtra("user_id", TextUtils.isEmpty(UserDataHelper.getUserName()) ? UserDataHelper.getUserId() : UserDataHelper.getUserName());
            itemView.getContext().startActivity(intent);
        }

        @OnClick(R.id.following_view)
        public void onFollowingViewClicked() {
            AnalyticsLogger.logLabelButtonClick("FOLLOWING_LIST");
            Intent intent = new Intent(itemView.getContext(), FollowingListActivity.class);
            intent.putExtra("user_id", TextUtils.isEmpty(UserDataHelper.getUserName()) ? UserDataHelper.getUserId() : UserDataHelper.getUserName());
            itemView.getContext().startActivity(intent);
        }

        @OnClick(R.id.user_image)
        public void onImageClicked() {
            // Only signed-in users with account switching enabled in preferences get a response;
            // other taps do nothing.
            if (UserDataHelper.isLoggedIn() && MainApplication.getPreferences().isAccountSwitchEnabled()) {
                itemView.getContext().startActivity(new Intent(itemView.getContext(), SwitchAccountActivity.class));
            }
        }

        @OnClick(R.id.my_polls_bt)
        public void onMyPollsBtClicked() {
            itemView.getContext().startActivity(new Intent(itemView.getContext(), UserPollsActivity.class));
        }

        @OnClick(R.id.new_poll_bt)
        public void onNewPollBtClicked() {
            // Tapping the button dismisses its hint; the verified extra is false while no profile
            // is set.
            hideCreatePollPugmark();
            Intent intent = new Intent(itemView.getContext(), CreatePollActivity.class);
            intent.putExtra("is_verified", user != null ? user.isVerified() : false);
            itemView.getContext().startActivity(intent);
        }

        @OnClick(R.id.performance_View)
        public void onPerformanceViewClicked() {
            itemView.getContext().startActivity(new Intent(itemView.getContext(), PerformanceReportActivity.class));
        }

        @OnClick(R.id.posts)
        public void onPostsTabClicked() {
            setSelectedTab(0);
            listener.onTabSelected(0);
        }

        @OnClick(R.id.replies)
        public void onRepliesTabClicked() {
            setSelectedTab(3);
            listener.onTabSelected(3);
        }

        /**
         * Index 1 exists only in this own-profile header.
         */
        @OnClick(R.id.saves)
        public void onSavesTabClicked() {
            setSelectedTab(1);
            listener.onTabSelected(1);
        }

        @OnClick(R.id.settings_icon)
        public void onSettingsClicked() {
            AnalyticsLogger.logLabelButtonClick("SETTINGS_BUTTON");
            // The icon plays an 80 ms zoom, the hint is hidden, and the settings screen opens 150
            // ms later, after the animation has run.
            Animation animation = AnimationUtils.loadAnimation(itemView.getContext(), R.anim.zoom_in_out);
            animation.setDuration(80);
            settingsIcon.startAnimation(animation);
            hideSettingsPugmark();
            settingsIcon.postDelayed(new Runnable() {
                @Override
                public void run() {
                    itemView.getContext().startActivity(new Intent(itemView.getContext(), SettingsActivity.class));
                }
            }, 150);
        }

        @OnClick(R.id.tags)
        public void onTagsTabClicked() {
            setSelectedTab(2);
            listener.onTabSelected(2);
        }

        @OnClick(R.id.earning_container)
        public void openEarnings() {
            // Guarded only by sign-in; the user id comes from the adapter's user field.
            if (UserDataHelper.isLoggedIn()) {
                Intent intent = new Intent(itemView.getContext(), EarningActivity.class);
                intent.putExtra("user_id", user.getUserId());
                itemView.getContext().startActivity(intent);
            }
        }
    }
}
