/*
 * Shows one support incident, passed as JSON in the "incident" extra: its number, a summary item
 * and its action history. A delete button slides up a confirm sheet over a dimmed shadow, and
 * discard deletes the incident through the user service. On success, a result with refresh=true is
 * returned so the inbox reloads. Back and the shadow close the sheet while it is fully shown, and
 * otherwise return a result and leave.
 */
package com.daltavex.video_public.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daltavex.video_public.R;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.networks.models.Incident;
import com.daltavex.video_public.ui.adapter.SupportTicketAdapter;
import com.daltavex.video_public.ui.customviews.SupportInboxListItem;

import app.media.AppLogger;
import app.cards.services.ServiceHolder;

import retrofit2.Response;

import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

public class SupportIncidentActivity extends AppCompatActivity {

    @BindView(R.id.cancel_bt)
    TextView cancelButton;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.header_tv)
    TextView headerTv;

    @BindView(R.id.discard_bt)
    TextView discardButton;

    @BindView(R.id.discard_warning)
    TextView discardWarning;

    @BindView(R.id.shadow)
    View shadowView;

    @BindView(R.id.bottom_view)
    LinearLayout bottomView;

    @BindView(R.id.ticket_item)
    SupportInboxListItem incidentItemView;
    /**
     * Shared by every closeBottomView call; it hides both views whether the animation ends or is
     * cancelled.
     */
    private Animator.AnimatorListener hideAnimationListener;

    SupportTicketAdapter ticketAdapter;
    ServiceHolder apiProvider;
    private Incident incident;
    /**
     * Becomes true only after a successful delete, and is carried as the "refresh" extra in the
     * result.
     */
    private boolean refreshNeeded;

    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Sets the result before finishing, so the inbox sees refresh=true and reloads from the first
     * page.
     */
    private void onDeleteSuccess(Response response) throws Throwable {
        refreshNeeded = true;
        setRefreshResult();
        finish();
    }

    /**
     * On failure the screen stays open with the sheet still shown, and the error is only logged.
     */
    private static void onDeleteError(Throwable throwable) throws Throwable {
        throwable.printStackTrace();
        AppLogger.logException(throwable);
    }

    private void setBottomViewTexts() {
        discardWarning.setText(AppUtils.getLocalizedString(this, R.string.ticket_delete_note));
        discardButton.setText(AppUtils.getLocalizedString(this, R.string.discard));
        cancelButton.setText(AppUtils.getLocalizedString(this, R.string.cancel));
    }

    /**
     * Every exit path sets RESULT_OK, so the "refresh" flag alone decides whether the inbox
     * reloads.
     */
    private void setRefreshResult() {
        Intent intent = new Intent();
        intent.putExtra("refresh", refreshNeeded);
        setResult(Activity.RESULT_OK, intent);
    }

    @OnClick(R.id.back_bt)
    public void onBackArrowClicked() {
        // Alpha exactly 1 means the sheet is fully open. At any other alpha, including midway
        // through an animation, back leaves the screen.
        if (shadowView.getAlpha() == 1f) {
            closeBottomView();
        } else {
            setRefreshResult();
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        if (shadowView.getAlpha() == 1f) {
            closeBottomView();
        } else {
            setRefreshResult();
            super.onBackPressed();
        }
    }

    @OnClick(R.id.cancel_bt)
    public void onCancelButtonClicked() {
        closeBottomView();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_support_ticket);
        ButterKnife.bind(this);
        MainApplication.getInstance().getAppComponent().inject(this);
        String incidentJson = getIntent().getStringExtra("incident");
        // The incident is parsed from the intent's JSON with eventLogger().fromJson. The lines
        // below read its fields, so the extra must be present and parse.
        incident = MainApplication.getInstance().getAppComponent().eventLogger().fromJson(incidentJson, Incident.class);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        ticketAdapter = new SupportTicketAdapter();
        recyclerView.setAdapter(ticketAdapter);

        hideAnimationListener = new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animator) {
                shadowView.setVisibility(View.GONE);
                bottomView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                shadowView.setVisibility(View.GONE);
                bottomView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }

            @Override
            public void onAnimationStart(Animator animator) {

            }
        };

        // For an incident number of 42, the header reads "#42".
        headerTv.setText("#" + incident.getIncidentNum());

        incidentItemView.hideDetails();
        incidentItemView.setData(incident);

        ticketAdapter.setTickets(incident.getActionHistoryList());
    }

    @OnClick(R.id.delete)
    public void onDelete() {
        openBottomView();
    }

    @OnClick(R.id.discard_bt)
    public void onDiscard() {
        // Deletes by incident number, on the IO thread, with results on the main thread. The
        // subscription is not stored.
        apiProvider.getUserService().deleteIncident(incident.getIncidentNum())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> onDeleteSuccess(response), error -> onDeleteError(error));
    }

    @OnClick(R.id.shadow)
    public void shadowOnClicked() {
        onBackArrowClicked();
    }

    /**
     * The empty handler absorbs taps on the sheet, so they do not reach the shadow behind it,
     * which would close the sheet.
     */
    @OnClick(R.id.bottom_view)
    public void onBottomViewClicked() {
        // Consumes clicks on the bottom view
    }

    private void closeBottomView() {
        // Fades the shadow from its current alpha to 0 while sliding the sheet down by its own
        // height over 150 ms. The listener then sets both views to GONE.
        ObjectAnimator animator = ObjectAnimator.ofFloat(shadowView, View.ALPHA, shadowView.getAlpha(), 0f);
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(bottomView, View.TRANSLATION_Y, 0f, bottomView.getMeasuredHeight());
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animator1, animator);
        set.addListener(hideAnimationListener);
        set.setDuration(150L);
        set.start();
    }

    private void openBottomView() {
        setBottomViewTexts();
        // Both views start fully transparent, so the fade begins at 0 rather than at a leftover
        // alpha.
        bottomView.setAlpha(0f);
        bottomView.setVisibility(View.VISIBLE);
        shadowView.setAlpha(0f);
        shadowView.setVisibility(View.VISIBLE);

        ObjectAnimator animator = ObjectAnimator.ofFloat(shadowView, View.ALPHA, shadowView.getAlpha(), 1f);
        // A sheet measured at 400 px slides from 400 to 0. If it has not been measured yet (height
        // 0), it starts 3000 px down to stay off screen.
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(bottomView, View.TRANSLATION_Y, (bottomView.getMeasuredHeight() == 0) ? 3000f : bottomView.getMeasuredHeight(), 0f);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(bottomView, View.ALPHA, bottomView.getAlpha(), 1f);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animator1, animator, animator2);
        set.setDuration(150L);
        set.start();
    }
}
