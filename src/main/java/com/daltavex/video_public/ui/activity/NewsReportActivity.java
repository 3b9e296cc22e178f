/*
 * Shows a news-target summary: a header with the total count and one row per entry of the
 * tehsil-wise map. Each resume registers this activity on the default EventBus and then starts the
 * fetch task. The result arrives as a SuccessResult on the main thread, which closes the dialog
 * fragment and rebuilds the list. Pausing unregisters the activity, so results posted while it is
 * in the background are not delivered.
 */
package com.daltavex.video_public.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daltavex.video_public.R;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.FocusHelper;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.helpers.ActivityUtils;
import com.daltavex.video_public.models.TargetSummary;
import com.daltavex.video_public.models.TextOptionGroup;
import com.daltavex.video_public.models.recyclerViewCardLists.CardListAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.HashMap;

import app.media.SuccessResult;

import app.support.TextOptionCard;

import org.greenrobot.eventbus.ThreadMode;

public class NewsReportActivity extends AppCompatActivity {
    @BindView(R.id.news_target_rv)
    RecyclerView recyclerView;
    @BindView(R.id.news_target_header)
    TextView newsTargetHeader;
    /**
     * Recreated in each onCreate; showTargets clears and refills it.
     */
    CardListAdapter adapter;


    @OnClick(R.id.back_icon)
    public void onBackIconClicked() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_target_apply);
        ButterKnife.bind(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CardListAdapter(new TextOptionAdapter(this));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the register in onResume, so each resume and pause cycle registers exactly
        // once.
        EventBus.getDefault().unregister(this);
        FocusHelper.getInstance().clearFocus();
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
        // This only starts the fetch, once this screen listens: results come back in onFetchedTargets.
        fetchNewsTargets();
        FocusHelper.getInstance().setFocus(this, FocusHelper.FocusType.CREATE_BOOKING_SCREEN);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFetchedTargets(SuccessResult event) {
        // Events without a result are ignored, so the list and any open dialog stay as they are.
        if(event == null || event.getResult() == null) {
            return;
        }

        // Closes the dialog fragment through ActivityUtils before the rows are replaced.
        ActivityUtils.dismissDialogFragment(this);
        showTargets(event.getResult());

    }

    private void fetchNewsTargets() {
        MainApplication.getInstance().getAppComponent().getTaskManager().startFetchPostTargetTask();
    }

    /**
     * String.format is called without a Locale, which is why the lint check is suppressed here.
     */
    @SuppressLint("DefaultLocale")
    private void showTargets(TargetSummary targetSummary) {
        // Each resume triggers another fetch, and clearing first keeps repeated results from
        // stacking rows.
        adapter.clear();
        // With a total count of 12, the header reads as the localized news_target label followed
        // by " (12)".
        newsTargetHeader.setText(String.format("%s (%d)", AppUtils.getLocalizedString(NewsReportActivity.this, R.string.news_target), targetSummary.getTotalCount()));
        HashMap<String, Integer> tehsilWiseTarget = targetSummary.getTehsilWiseTarget();
        if(tehsilWiseTarget != null) {
            // HashMap iteration order is unspecified, so the order of the rows is not fixed.
            for (String tehsil : tehsilWiseTarget.keySet()) {
                // Each row pairs the map key with its count as text.
                TextOptionGroup option = new TextOptionGroup(tehsil, tehsilWiseTarget.get(tehsil).toString(), false, null);
                adapter.addItem(new TextOptionCard(option));
            }
            adapter.notifyDataSetChanged();
        }
    }

}
