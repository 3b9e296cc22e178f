/*
 * Lists popular groups as paginated rows with an icon, name, member count and join button. On each
 * bind the join state is read from AppUtils.getStoredToggle, with the group's followed flag as the
 * second argument. A tap by a logged-in user flips that state, logs it, stores it through
 * RealmHelper, posts a GroupStatusChangedEvent and redraws the button. A logged-out tap starts the
 * login flow.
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

import butterknife.BindView;
import butterknife.OnClick;

import com.daltavex.video_public.R;
import com.daltavex.video_public.helpers.AnalyticsLogger;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.helpers.RealmHelper;
import com.daltavex.video_public.models.UserAction;
import com.daltavex.video_public.models.SearchGroup;

import org.greenrobot.eventbus.EventBus;

import app.cards.callbacks.IndexCallback;

import app.media.GroupStatusChangedEvent;
import app.media.UserDataHelper;

import com.bumptech.glide.Glide;

public class PopularGroupsAdapter extends PaginatedAdapter<SearchGroup, PopularGroupsAdapter.PopularGroupViewModel> {

    public PopularGroupsAdapter(IndexCallback<SearchGroup> listener) {
        super(listener);

    }

    @Override
    protected PopularGroupViewModel createItemHolder(View view, IndexCallback<SearchGroup> listener, int viewType) {
        return new PopularGroupViewModel(view, listener);
    }

    @Override
    protected long getStableId(SearchGroup item) {
        // Requires a non-null group id; equal ids give equal stable ids.
        return item.getId().hashCode();
    }

    @Override
    protected int getItemLayout(int viewType) {
        return R.layout.popular_group_list_item;
    }

    public class PopularGroupViewModel extends ItemHolder<SearchGroup> {
        @BindView(R.id.join_bt)
        TextView followUserBt;;
        @BindView(R.id.group_icon)
        ImageView groupIcon;;
        @BindView(R.id.members)
        TextView membersTv;;
        @BindView(R.id.display_name)
        TextView displayNameTv;;
        private SearchGroup group;
        /**
         * Holds the join state shown on the button. It is set on bind and flipped on each accepted
         * tap.
         */
        private boolean joined;


        public PopularGroupViewModel(@NonNull View itemView, IndexCallback<SearchGroup> listener) {
            super(itemView, listener);
        }

        /**
         * Called by the binding's debounced click listener on join_bt.
         */
        @OnClick(R.id.join_bt)
        public void onFollowUser() {
            onJoinClicked();
        }

        private void onJoinClicked() {
            // A logged-out user gets the login flow instead of a toggle, tagged with the
            // JOIN_GROUP action. This casts the row's context to Activity, so the list must be
            // hosted directly in an Activity context.
            if (!UserDataHelper.isLoggedIn()) {
                AnalyticsLogger.logLabelButtonClick("LOGIN_FROM_JOIN_GROUP");
                AppUtils.startLoginFlow((Activity) itemView.getContext(), UserAction.JOIN_GROUP.getString());
                return;
            }
            // A group with a null or empty id ignores the tap: no state change, event or redraw.
            if (TextUtils.isEmpty(this.group.getId())) return;
            // The button flips optimistically: the new state is logged, stored, posted as a
            // GroupStatusChangedEvent and drawn in the same tap.
            joined = !joined;

            AnalyticsLogger.logJoinGroup(group.getId(), joined, "POPULAR_GROUP_LIST");
            RealmHelper.getInstance().setJoinGroup(this.group.getId(), joined);

            EventBus.getDefault().post(new GroupStatusChangedEvent(group.getId(), joined));

            updateJoinButton();
        }


        /**
         * Makes the button visible and styles it from joined. True gives grey background, black
         * text and "joined". False gives accent background, white text and "+ join".
         */
        private void updateJoinButton() {
            followUserBt.setVisibility(View.VISIBLE);
            if (joined) {
                followUserBt.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.perf_black));
                followUserBt.setBackgroundResource(R.drawable.grey_bg_rectangle_9rad_2dp);
                followUserBt.setText(AppUtils.getLocalizedString(itemView.getContext(), R.string.joined));
            }
            else {
                followUserBt.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.white_text));
                followUserBt.setText("+ " + AppUtils.getLocalizedString(itemView.getContext(), R.string.join));
                followUserBt.setBackgroundResource(R.drawable.accent_rectangle_bg);
            }
        }

        @Override
        protected void onBindItem(SearchGroup item) {
            this.group = item;

            // Glide shows the same grey placeholder while loading, on error and for a null URL.
            Glide
                    .with(itemView.getContext())
                    .load(group.getImageUrl())
                    .placeholder(R.drawable.grey_rectangle_12dp)
                    .error(R.drawable.grey_rectangle_12dp)
                    .fallback(R.drawable.grey_rectangle_12dp)
                    .into(groupIcon);

            displayNameTv.setText(group.getName());

            // A negative member count hides the field and empties its text. Zero or more shows the
            // compact count followed by the localized "members" label.
            membersTv.setVisibility(group.getMemberCount() < 0 ? View.GONE : View.VISIBLE);
            membersTv.setText(group.getMemberCount() < 0 ? "" : AppUtils.formatCompactCount(group.getMemberCount(), 0) + " " + AppUtils.getLocalizedString(itemView.getContext(), R.string.members));

            // Re-read on every bind, so a recycled holder does not keep the previous group's join
            // state.
            joined = AppUtils.getStoredToggle(group.getId(), group.isFollowed());
            updateJoinButton();
        }
    }
}
