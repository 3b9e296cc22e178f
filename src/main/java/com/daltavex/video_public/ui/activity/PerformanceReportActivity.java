/*
 * Shows a daily performance report in two tabs. onCreate binds the views, may show a one-time
 * score explanation dialog, attaches a pager adapter to the tab layout, and starts a fetch task.
 * The fetch callback fills in the date and pushes the result into whichever tab fragments exist.
 * The last successful result is kept in a field that getReport returns. The fetch task is
 * cancelled in onDestroy.
 */
package com.daltavex.video_public.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.viewpager.widget.ViewPager;

import app.adapter.PerformancePagerAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daltavex.video_public.R;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.helpers.ActivityUtils;
import com.daltavex.video_public.models.LocationStats;
import com.daltavex.video_public.ui.fragments.DistrictPerformanceFragment;
import com.daltavex.video_public.ui.fragments.PerformanceInfoDialog;
import com.daltavex.video_public.ui.fragments.PerformanceReportListFragment;
import com.google.android.material.tabs.TabLayout;

import app.cards.callbacks.ResultCallback;

import tasks.FetchDailyCountTask;

public class PerformanceReportActivity extends AppCompatActivity {

  static {
    // Lets AppCompat inflate vector drawables from resources; the static block runs once, when the
    // class loads.
    AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
  }

  @BindView(R.id.tab_layout)
  TabLayout tabLayout;

  @BindView(R.id.view_pager)
  ViewPager viewPager;

  @BindView(R.id.date)
  TextView dateTv;

  @BindView(R.id.header)
  TextView headerTv;

  /**
   * Kept in a field so onDestroy can cancel the fetch.
   */
  FetchDailyCountTask reportTask;

  private PerformancePagerAdapter pagerAdapter;

  /**
   * Null until the first successful fetch; a failed fetch leaves it unchanged.
   */
  private LocationStats report;

  private void showDefaultError() {
    ActivityUtils.showToast(this, AppUtils.getLocalizedString(this, R.string.default_error_message));
  }

  public LocationStats getReport() {
    return report;
  }

  public void showPerformanceInfo() {
    // Each call creates a new dialog and shows it through a fresh fragment transaction.
    PerformanceInfoDialog performanceInfoDialog = new PerformanceInfoDialog();
    performanceInfoDialog.show(getSupportFragmentManager().beginTransaction(), "Performance_Score_Dialog");
  }

  @OnClick(R.id.back_icon)
  public void onBackIconClicked() {
    finish();
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_performancereport);

    ButterKnife.bind(this);

    // Show the score explanation once
    if (!MainApplication.getSettings().isPerformanceInfoShown() && MainApplication.getSettings().isPerformanceReportEnabled()) {
      showPerformanceInfo();
      // The shown flag is set right after the dialog is shown, so it appears only on the first
      // open with the report feature enabled. While the feature is disabled, the flag stays false
      // and the dialog can still appear on a later open.
      MainApplication.getSettings().setPerformanceInfoShown(true);
    }

    headerTv.setText(
        AppUtils.getLocalizedString(PerformanceReportActivity.this, R.string.performance_screen_header));

    // The adapter is attached before setupWithViewPager, which builds the tabs from the adapter's
    // pages.
    pagerAdapter = new PerformancePagerAdapter(this, getSupportFragmentManager());
    viewPager.setAdapter(pagerAdapter);
    tabLayout.setupWithViewPager(viewPager);

    reportTask = new FetchDailyCountTask(new ResultCallback<LocationStats>() {
      @Override
      public void onResult(boolean isSuccess, LocationStats locationStats) {
        // On failure only a toast appears; the date text and any earlier report stay as they were.
        if (!isSuccess) {
          showDefaultError();
          return;
        }

        dateTv.setText(locationStats.getDate());

        report = locationStats;

        // Tab fragments may not exist yet when the result arrives, so each one is checked for
        // null. Position 0 must hold a PerformanceReportListFragment and position 1 a
        // DistrictPerformanceFragment, or the casts throw.
        if (pagerAdapter.getFragment(0) != null) {
          ((PerformanceReportListFragment) pagerAdapter.getFragment(0)).showReport(locationStats);
        }
        if (pagerAdapter.getFragment(1) != null) {
          ((DistrictPerformanceFragment) pagerAdapter.getFragment(1)).bindReport(locationStats);
        }
      }
    });

    reportTask.executeOnNetworkIO();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (reportTask != null) {
      reportTask.cancel(true);
    }
  }
}
