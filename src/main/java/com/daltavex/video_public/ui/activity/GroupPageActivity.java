package com.daltavex.video_public.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daltavex.video_public.R;
import com.daltavex.video_public.helpers.ActivityUtils;
import com.daltavex.video_public.helpers.AnalyticsLogger;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.helpers.RealmHelper;
import com.daltavex.video_public.models.CardWrapper;
import com.daltavex.video_public.models.GenericCard;
import com.daltavex.video_public.models.SearchGroup;
import com.daltavex.video_public.models.UserAction;
import com.daltavex.video_public.ui.FeedRecyclerview;
import com.daltavex.video_public.ui.activity.CreatePost.CreatePostActivity;
import com.daltavex.video_public.ui.customviews.StateInfoView;
import com.daltavex.video_public.ui.customviews.VerticalViewPagerFixed;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import app.media.CardGroups;
import app.media.CardHolder;
import app.media.CardRepliesEvent;
import app.media.ContentHolder;
import app.media.IdTextPair;
import app.media.LabelHolder2;
import app.media.TagHolder;
import app.media.TextFlag;
import app.media.UserDataHelper;
import tasks.DeletePostTask;

/**
 * A group's page: the group arrives as a sticky ContentHolder posted before the screen starts, its
 * cards as sticky events; the header shows the group's name and the post icon starts a post in
 * this group. The action sheet works on the card at the current position.
 */
public class GroupPageActivity extends AppCompatActivity {

    @BindView(R.id.recycler_view)
    FeedRecyclerview recyclerView;
    @BindView(R.id.vertical_pager1)
    VerticalViewPagerFixed viewPager;
    @BindView(R.id.empty_note)
    TextView emptyNote;
    @BindView(R.id.loading_container)
    LinearLayout loadingContainer;
    @BindView(R.id.header_tv)
    TextView headerTv;
    @BindView(R.id.report_bt)
    TextView reportBt;
    @BindView(R.id.post_icon)
    ImageView postIcon;
    @BindView(R.id.shadow)
    View shadowView;
    @BindView(R.id.delete_bt)
    TextView deleteBt;
    @BindView(R.id.edit_bt)
    TextView editBt;
    @BindView(R.id.home_bottom_view)
    LinearLayout bottomView;
    @BindView(R.id.state_info_view)
    StateInfoView stateInfoView;
    @BindView(R.id.save_bt)
    TextView saveBt;
    @BindView(R.id.cancel_bt)
    TextView cancelBt;

    private final List<GenericCard> cards = new ArrayList<>();
    private SearchGroup group;
    private int currentPos;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_page);
        ButterKnife.bind(this);

        Intent intent = getIntent();
        currentPos = Math.max(intent.getIntExtra("current_pos", 0), 0);
        loadingContainer.setVisibility(intent.getBooleanExtra("show_loading", false) ? View.VISIBLE : View.GONE);
        bottomView.setVisibility(View.GONE);
        shadowView.setVisibility(View.GONE);

        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    private void showCards(List<GenericCard> newCards, boolean replace) {
        if (replace) {
            cards.clear();
        }
        if (newCards != null) {
            cards.addAll(newCards);
        }
        loadingContainer.setVisibility(View.GONE);
        emptyNote.setVisibility(cards.isEmpty() ? View.VISIBLE : View.GONE);
        if (currentPos >= cards.size()) {
            currentPos = Math.max(cards.size() - 1, 0);
        }
    }

    @Nullable
    private GenericCard currentCard() {
        return currentPos >= 0 && currentPos < cards.size() ? cards.get(currentPos) : null;
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CardGroups event) {
        EventBus.getDefault().removeStickyEvent(event);
        showCards(event.getCards(), true);
    }


    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CardHolder event) {
        EventBus.getDefault().removeStickyEvent(event);
        List<GenericCard> single = new ArrayList<>();
        if (event.getCard() != null) {
            single.add(event.getCard());
        }
        currentPos = 0;
        showCards(single, true);
    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onErrorInLoadingFeed(LabelHolder2 event) {
        loadingContainer.setVisibility(View.GONE);
        if (cards.isEmpty()) {
            emptyNote.setVisibility(View.VISIBLE);
        }
        ActivityUtils.showToast(this, AppUtils.getLocalizedString(this, R.string.api_failed_text));
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void groupInfoTransportEvent(ContentHolder event) {
        EventBus.getDefault().removeStickyEvent(event);
        group = event.getContent();
        headerTv.setText(group != null && group.getName() != null ? group.getName() : "");
    }

    /**
     * The user joined or left a group; the page of that group shows the post icon only to members.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGroupStatusChanged(TextFlag event) {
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCardRepliesReceivedEvent(CardRepliesEvent event) {
        for (GenericCard card : cards) {
            if (card.getId() != null && card.getId().equals(event.getCardId())) {
                card.setReplyOffset(event.getReplyOffset());
                card.setReplyCount(event.getReplyCount());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deletePostEvent(IdTextPair status) {
        ActivityUtils.dismissDialogFragment(this);
        for (int i = 0; i < cards.size(); i++) {
            if (cards.get(i).getId() != null && cards.get(i).getId().equals(status.getCardId())) {
                cards.remove(i);
                break;
            }
        }
        showCards(null, false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void failedToDeletePost(TagHolder msg) {
        ActivityUtils.dismissDialogFragment(this);
        ActivityUtils.showToast(this, AppUtils.getLocalizedString(this, R.string.report_fail_msg));
    }

    /**
     * Opens the action sheet for the current card; delete and edit show only on the user's own
     * posts.
     */
    public void showBottomView() {
        GenericCard card = currentCard();
        if (card == null) {
            return;
        }
        boolean isSaved = RealmHelper.getInstance().isBookmarked(card.getId());
        deleteBt.setVisibility(card.isUserPost() ? View.VISIBLE : View.GONE);
        editBt.setVisibility(card.isUserPost() ? View.VISIBLE : View.GONE);
        saveBt.setText(AppUtils.getLocalizedString(this, isSaved ? R.string.unsave : R.string.save));
        shadowView.setVisibility(View.VISIBLE);
        bottomView.setVisibility(View.VISIBLE);
    }

    private void closeBottomView() {
        shadowView.setVisibility(View.GONE);
        bottomView.setVisibility(View.GONE);
    }

    @OnClick(R.id.report_bt)
    public void onReportClicked() {
        GenericCard card = currentCard();
        if (card == null || card.getId() == null) {
            return;
        }
        if (!UserDataHelper.isLoggedIn()) {
            AnalyticsLogger.logLabelButtonClick("LOGIN_FROM_REPORT");
            AppUtils.startLoginFlow(this, UserAction.REPORT.getString());
        } else {
            AnalyticsLogger.logLabelButtonClick("REPORT_BUTTON");
            ActivityUtils.showChatReport(this, card.getId(), currentPos, "group");
        }
        closeBottomView();
    }

    @OnClick(R.id.shadow)
    public void onShadowClicked() {
        closeBottomView();
    }

    @OnClick(R.id.delete_bt)
    public void onDeleteClicked() {
        GenericCard card = currentCard();
        if (card == null || card.getId() == null) {
            return;
        }
        ActivityUtils.showDialogFragment(this, AppUtils.getLocalizedString(this, R.string.delete_opinion));
        new DeletePostTask(new CardWrapper(card), currentPos, (success, cardWrapper, position) -> {
            if (!success) {
                failedToDeletePost(new TagHolder("delete"));
            }
        }).execute2();
        closeBottomView();
    }


    @OnClick(R.id.edit_bt)
    public void onEditClicked() {
        GenericCard card = currentCard();
        if (card == null) {
            return;
        }
        AnalyticsLogger.logLabelButtonClick("EDIT_VIDEO");
        CardWrapper wrapper = new CardWrapper(card);
        AppUtils.openEditPostScreen(this, wrapper.getVideoUrl(), wrapper.getLocationName(), card.getId(), wrapper.getTitle(), wrapper.getThumbUrl(), wrapper.getCard().getHwRatio(), wrapper.getCard().getPromotionalClientId(), wrapper.getCard().getPromotionalClientName(), wrapper.getCard().isInterviewNews(), wrapper.getCard().getSummary());
        closeBottomView();
    }

    @OnClick(R.id.home_bottom_view)
    public void onBottomViewClicked() {
    }

    @OnClick(R.id.save_bt)
    public void onSaveBtClicked() {
        GenericCard card = currentCard();
        if (card == null || card.getId() == null) {
            return;
        }
        if (!UserDataHelper.isLoggedIn()) {
            AnalyticsLogger.logLabelButtonClick("LOGIN_FROM_SAVE");
            AppUtils.startLoginFlow(this, UserAction.REPORT.getString());
            return;
        }
        boolean saved = !RealmHelper.getInstance().isBookmarked(card.getId());
        RealmHelper.getInstance().setBookmark(card.getId(), saved);
        AnalyticsLogger.logSaveToGallery(card.getId(), saved);
        closeBottomView();
    }

    @OnClick(R.id.cancel_bt)
    public void onCancelButtonClicked() {
        closeBottomView();
    }

    @OnClick(R.id.back_bt)
    public void onBackClicked() {
        finish();
    }
}
