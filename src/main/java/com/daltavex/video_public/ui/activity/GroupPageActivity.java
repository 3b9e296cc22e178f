package com.daltavex.video_public.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.daltavex.video_public.R;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.models.SearchGroup;
import com.daltavex.video_public.models.UserAction;
import com.daltavex.video_public.ui.activity.CreatePost.CreatePostActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.media.CardGroups;
import app.media.CardHolder;
import app.media.ContentHolder;
import app.media.FeedLoadErrorEvent;
import app.media.GroupStatusChangedEvent;
import app.media.UserDataHelper;
import tasks.GroupFeedTask;

/**
 * A group's page: the group arrives as a sticky ContentHolder posted before the screen starts, and
 * its feed is fetched then (or its cards come as sticky events); the header shows the group's name
 * and the post icon starts a post in this group. The action sheet works on the card at the current
 * position.
 */
public class GroupPageActivity extends FeedScreenActivity {

    @BindView(R.id.header_tv)
    TextView headerTv;
    @BindView(R.id.post_icon)
    ImageView postIcon;

    private SearchGroup group;

    public GroupPageActivity() {
        super(R.layout.activity_group_page, "group");
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CardGroups event) {
        showStickyCards(event, event.getCards(), true);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CardHolder event) {
        showSingleCard(event, event.getCard());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onErrorInLoadingFeed(FeedLoadErrorEvent event) {
        showLoadError();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void groupInfoTransportEvent(ContentHolder event) {
        EventBus.getDefault().removeStickyEvent(event);
        group = event.getContent();
        headerTv.setText(group != null && group.getName() != null ? group.getName() : "");
        if (group != null) {
            new GroupFeedTask(group.getId(), "", (success, list, cursor, more, info, byKey) -> {
                if (success) {
                    showCards(list, true);
                } else {
                    showLoadError();
                }
            }).executeOnNetworkIO();
        }
    }

    /**
     * The user joined or left a group; the page of that group shows the post icon only to members.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGroupStatusChanged(GroupStatusChangedEvent event) {
        if (group != null && group.getId() != null && group.getId().equals(event.getText())) {
            postIcon.setVisibility(event.isFlagged() ? View.VISIBLE : View.GONE);
        }
    }

    @OnClick(R.id.post_icon)
    public void onCreatePostClicked() {
        if (!UserDataHelper.isLoggedIn()) {
            AppUtils.startLoginFlow(this, UserAction.REPORT.getString());
            return;
        }
        Intent intent = new Intent(this, CreatePostActivity.class);
        if (group != null) {
            intent.putExtra(UserRecordActivity2.EXTRA_GROUP_ID, group.getId());
            intent.putExtra(UserRecordActivity2.EXTRA_GROUP_NAME, group.getName());
        }
        startActivity(intent);
    }
}
