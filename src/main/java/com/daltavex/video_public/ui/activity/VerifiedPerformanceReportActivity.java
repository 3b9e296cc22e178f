/*
 * Shows a verified-performance report: a loading spinner, a header and a list whose adapter
 * receives bonus totals and a user list. onCreate reads a currency symbol from the launching
 * intent and sets up the list. It then starts FetchVerifiedPerformanceTask, whose callback hides
 * the spinner and, on success, passes the summary to the adapter. The task is cancelled in
 * onDestroy, and FocusHelper is told about this screen only while it is resumed.
 */
package com.daltavex.video_public.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.cards.callbacks.ResultCallback;
import app.media.ItemSpacingDecoration;

import me.everything.android.ui.overscroll.VerticalOverScrollBounceEffectDecorator;
import me.everything.android.ui.overscroll.adapters.RecyclerViewOverScrollDecorAdapter;

import com.daltavex.video_public.R;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.helpers.FocusHelper;
import com.daltavex.video_public.networks.models.UserBonusSummary;
import com.daltavex.video_public.ui.adapter.VerifiedPerformanceAdapter;

import tasks.FetchVerifiedPerformanceTask;

public class VerifiedPerformanceReportActivity extends AppCompatActivity {

    static {
        // Runs once when the class loads and changes AppCompat's global setting, so vector
        // drawables can be used from resources across the whole process, not only on this screen.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.header)
    TextView headerTv;

    @BindView(R.id.loading_view)
    ProgressBar loadingView;

    /**
     * Created in onCreate with the currency symbol; it stays empty until the load callback calls
     * updateStats.
     */
    VerifiedPerformanceAdapter adapter;
    FetchVerifiedPerformanceTask dataLoader;

    /**
     * Taken from the "currency_symbol" intent extra; it is null when the extra is absent, and is
     * passed to the adapter as is.
     */
    private String currencySymbol;

    @OnClick(R.id.back_icon)
    public void onBackIconClicked() {
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verified_performance);
        ButterKnife.bind(this);

        currencySymbol = getIntent().getStringExtra("currency_symbol");
        // The spinner is shown before the load starts and hidden only in the load callback.
        loadingView.setVisibility(View.VISIBLE);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(null);
        // The spacing values are given in dp and converted to pixels before they reach the
        // decoration.
        recyclerView.addItemDecoration(new ItemSpacingDecoration(0, AppUtils.dpToPxFromInt(6), AppUtils.dpToPxFromInt(16)));
        adapter = new VerifiedPerformanceAdapter(currencySymbol);
        recyclerView.setAdapter(adapter);
        // The constructor attaches the bounce effect to the list, so no reference needs to be
        // kept.
        new VerticalOverScrollBounceEffectDecorator(new RecyclerViewOverScrollDecorAdapter(recyclerView), 3f, 1f, -5f);

        headerTv.setText(AppUtils.getLocalizedString(this, R.string.verified_performance));

        dataLoader = new FetchVerifiedPerformanceTask(new ResultCallback<UserBonusSummary>() {
            @Override
            public void onResult(boolean success, UserBonusSummary result) {
                // Hidden on both outcomes. On failure the method returns here and the list stays
                // empty.
                loadingView.setVisibility(View.GONE);
                if (!success) return;
                if (adapter != null) {
                    // The four values from UserBonusSummary go to the adapter in one call: total
                    // bonus, average activity score, remaining bonus and the user list.
                    adapter.updateStats(result.getTotalBonus(), result.getAvgActivityScore(), result.getRemainingBonus(), result.getUserList());
                }
            }
        });
        dataLoader.executeOnNetworkIO();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dataLoader != null) {
            // Passing true asks the task to stop even if it is running, so a load that is still
            // pending does not run its callback after the screen is gone.
            dataLoader.cancel(true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with onResume, so FocusHelper reports this screen only while it is in the
        // foreground.
        FocusHelper.getInstance().clearFocus();
    }

    @Override
    public void onResume() {
        super.onResume();
        FocusHelper.getInstance().setFocus(this, FocusHelper.FocusType.VERIFIED_PERFORMANCE_REPORT_SCREEN);
    }
}
