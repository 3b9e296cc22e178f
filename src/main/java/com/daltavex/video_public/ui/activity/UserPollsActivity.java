/*
 * Shows the signed-in user's polls in a list and lets them delete one through a slide-up bottom
 * panel over a dimming shadow. onCreate registers with the EventBus, starts the poll fetch through
 * the app's task manager and sets up the list. Results come back as EventBus events handled on the
 * main thread: a CardListResult fills the adapter and a ToggleResult removes a deleted card.
 * openBottomView stores the chosen DeletePollRequest in selectedPoll, which onDeleteClicked later
 * hands to a DeletePollTask. The panel closes on cancel, on a tap on the shadow, or straight after
 * a delete is sent.
 */
package com.daltavex.video_public.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daltavex.video_public.R;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AnalyticsLogger;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.helpers.ActivityUtils;
import com.daltavex.video_public.models.DeletePollRequest;
import com.daltavex.video_public.models.GenericCard;
import com.daltavex.video_public.ui.adapter.UserPollsAdapter;
import com.daltavex.video_public.ui.bottomsheet.PollInfoBottomSheet;

import app.media.CardListResult;
import app.media.ToggleResult;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tasks.DeletePollTask;

public class UserPollsActivity extends AppCompatActivity {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;


    /**
     * Not bound from the layout; it is created in onCreate, filled by onFetchPollsApi, and changed
     * in place by updateCard and onPollDeleteApi.
     */
    UserPollsAdapter pollsAdapter;

    @BindView(R.id.poll_delete_bt)
    TextView deletePollBt;

    @BindView(R.id.cancel_bt)
    TextView cancelBt;

    @BindView(R.id.bottom_view)
    View bottomView;

    @BindView(R.id.shadow)
    View shadowView;


    @BindView(R.id.header_text)
    TextView headerTextTv;

    private LinearLayoutManager layoutManager;

    /**
     * Set by openBottomView and read by onDeleteClicked. Closing the panel does not clear it; the
     * next openBottomView overwrites it.
     */
    private DeletePollRequest selectedPoll;


    /**
     * Used only by closeBottomView. Once the slide-out ends or is cancelled, it sets both views to
     * GONE so the transparent shadow stops taking taps and the panel is not left part-way on
     * screen.
     */
    Animator.AnimatorListener hideViewsListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            shadowView.setVisibility(View.GONE);
            bottomView.setVisibility(View.GONE);

        }

        @Override
        public void onAnimationCancel(Animator animation) {
            shadowView.setVisibility(View.GONE);
            bottomView.setVisibility(View.GONE);

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitivty_userpolls);
        ButterKnife.bind(this);
        // Registering before the fetch starts lets this activity receive the result events;
        // onDestroy undoes the registration.
        EventBus.getDefault().register(this);

        // Nothing is returned here; the outcome arrives later as a CardListResult in
        // onFetchPollsApi.
        fetchUserPolls();
        setButtonLabels();


        pollsAdapter = new UserPollsAdapter();
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // With no item animator, replaceItem and removeItem take effect without change animations.
        recyclerView.setItemAnimator(null);
        recyclerView.setAdapter(pollsAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The header is hidden while the list sits at its first item
                int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                if (firstVisibleItem == 0) {
                    setHeaderVisible(false);
                } else if (firstVisibleItem >= 1) {
                    setHeaderVisible(true);
                }


            }
        });


    }

    private void fetchUserPolls() {
        MainApplication.getInstance().getAppComponent().getTaskManager().startUserPollsTask();
    }


    private void setButtonLabels() {
        deletePollBt.setText(AppUtils.getLocalizedString(this, R.string.delete_poll));
        cancelBt.setText(AppUtils.getLocalizedString(this, R.string.cancel));
        headerTextTv.setText(AppUtils.getLocalizedString(this, R.string.your_poll));
    }


    /**
     * A show request returns early when the header is already visible, so the fade-in does not
     * restart on every scroll event. Hiding resets alpha to 0 and scale to 0.9, so the next show
     * animates from those values up to 1.
     */
    private void setHeaderVisible(boolean visible) {
        if (visible && headerTextTv.getVisibility() == View.VISIBLE) {
            return;
        }
        if (!visible) {
            headerTextTv.setVisibility(View.GONE);
            headerTextTv.setAlpha(0.0f);
            headerTextTv.setScaleX(0.9f);
            headerTextTv.setScaleY(0.9f);
        } else {
            headerTextTv.setAlpha(0.0f);
            headerTextTv.setVisibility(View.VISIBLE);
            headerTextTv.animate().alpha(1.0f).scaleX(1.0f).scaleY(1.0f).start();
        }
    }

    /**
     * Sets the poll that a delete will act on, then runs three animations together for 80 ms. The
     * shadow fades in, and the panel fades in while sliding from its measured height back to 0. An
     * unmeasured panel reports height 0, for example on a first open while GONE; it then starts
     * 3000 px down so it still slides in from off screen.
     */
    public void openBottomView(DeletePollRequest deletePollRequest) {
        selectedPoll = deletePollRequest;
        bottomView.setAlpha(0.0f);
        bottomView.setVisibility(View.VISIBLE);
        shadowView.setAlpha(0.0f);
        shadowView.setVisibility(View.VISIBLE);
        ObjectAnimator openViews = ObjectAnimator.ofFloat(shadowView, View.ALPHA, shadowView.getAlpha(), 1f);
        ObjectAnimator viewTranslate = ObjectAnimator.ofFloat(bottomView, View.TRANSLATION_Y, bottomView.getMeasuredHeight() == 0 ? 3000 : bottomView.getMeasuredHeight(), 0);
        ObjectAnimator viewAlpha = ObjectAnimator.ofFloat(bottomView, View.ALPHA, bottomView.getAlpha(), 1.0f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(viewTranslate, openViews, viewAlpha);
        animatorSet.setDuration(80);
        animatorSet.start();
    }

    /**
     * The arguments pass straight to PollInfoBottomSheet.newInstance, and the sheet is shown under
     * a fixed tag.
     */
    public void showPollInfo(String status, String pollRejReason, int launchPosition) {
        PollInfoBottomSheet.newInstance(status, pollRejReason, launchPosition).show(getSupportFragmentManager(), "poll_state_info_bottom_sheet");
    }

    /**
     * The position refers to the adapter's current item order.
     */
    public void updateCard(GenericCard cardInfo, int position) {
        pollsAdapter.replaceItem(cardInfo, position);
    }


    /**
     * Reverses openBottomView over the same 80 ms: the panel slides from 0 down to its measured
     * height and the shadow fades to 0. The panel's alpha is not animated. hideViewsListener hides
     * both views when the slide-out finishes.
     */
    public void closeBottomView() {
        ObjectAnimator closeViews = ObjectAnimator.ofFloat(shadowView, View.ALPHA, shadowView.getAlpha(), 0f);
        ObjectAnimator viewTranslate = ObjectAnimator.ofFloat(bottomView, View.TRANSLATION_Y, 0, bottomView.getMeasuredHeight());
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(viewTranslate, closeViews);
        animatorSet.addListener(hideViewsListener);
        animatorSet.setDuration(80);
        animatorSet.start();
    }

    @OnClick(R.id.back_arrow)
    public void goBack() {
        finish();
    }

    @OnClick(R.id.cancel_bt)
    public void onCancelClicked() {
        closeBottomView();
    }

    @OnClick(R.id.poll_delete_bt)
    public void onDeleteClicked() {
        // Does nothing when no poll has been chosen or its id is null or empty.
        if (selectedPoll == null || TextUtils.isEmpty(selectedPoll.getId())) {
            return;
        }
        // This progress dialog stays up until onPollDeleteApi dismisses it.
        ActivityUtils.showDialogFragment(this, AppUtils.getLocalizedString(this, R.string.please_wait));
        // The delete runs off the main thread, and its outcome returns as a ToggleResult event.
        new DeletePollTask(selectedPoll).executeOnNetworkIO();
        AnalyticsLogger.logDeletePollCard(selectedPoll.getId());
        // The panel closes at once, without waiting for the server's answer.
        closeBottomView();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFetchPollsApi(CardListResult result) {
        if (result.getFlag()) {
            pollsAdapter.setItems(result.getCards());
        } else {
            ActivityUtils.showToast(this, AppUtils.getLocalizedString(this, R.string.error_try_again));
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPollDeleteApi(ToggleResult result) {
        // The progress dialog is dismissed first, whatever the outcome. On success, the card is
        // removed at the position carried back in the result, not by matching the id.
        ActivityUtils.dismissDialogFragment(this);
        if (result.getFlag()) {
            pollsAdapter.removeItem(result.getResult().getPosition());
            ActivityUtils.showToast(this, AppUtils.getLocalizedString(this, R.string.poll_delete_successfull));
        } else {
            ActivityUtils.showToast(this, AppUtils.getLocalizedString(this, R.string.error_try_again));
        }
    }

    @OnClick(R.id.shadow)
    public void onShadowClicked() {
        closeBottomView();
    }
}
