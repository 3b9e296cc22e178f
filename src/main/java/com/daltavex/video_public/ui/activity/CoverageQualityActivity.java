/*
 * Shows a list of coverage scores that is loaded off the main thread. onCreate binds the views,
 * shows the progress bar, sets up the RecyclerView with spacing and an overscroll bounce, fills
 * the localized heading texts and then starts a CoverageQualityTask. Its callback hides the
 * progress bar in every case and, only on success, passes the result's user list to the adapter.
 * The task is cancelled in onDestroy, and FocusHelper records this screen as focused from onResume
 * until onPause.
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

import me.everything.android.ui.overscroll.adapters.RecyclerViewOverScrollDecorAdapter;

import com.daltavex.video_public.R;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.helpers.FocusHelper;
import com.daltavex.video_public.models.UserListByDate;
import com.daltavex.video_public.ui.adapter.CoverageScoreAdapter;

import app.media.ItemSpacingDecoration;

import tasks.CoverageQualityTask;

public class CoverageQualityActivity extends AppCompatActivity {

  @BindView(R.id.header)
  TextView headerTv;

  @BindView(R.id.sub_text)
  TextView subTextTv;

  @BindView(R.id.recycler_view)
  RecyclerView recyclerView;

  @BindView(R.id.loading_view)
  ProgressBar loadingView;

  CoverageQualityTask loadTask;
  CoverageScoreAdapter adapter;

  static {
    // Runs once when the class loads, before any instance inflates its layout, so AppCompat can
    // load vector drawables from resources for this screen.
    AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
  }

  @OnClick(R.id.back_icon)
  public void onBackIconClicked() {
    finish();
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_coverage_quality);
    ButterKnife.bind(this);
    loadingView.setVisibility(View.VISIBLE);
    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    // No item animator, so replacing the scores after the load shows without change animations.
    recyclerView.setItemAnimator(null);
    // Three spacing values given in dp (16, 6 and 16) and converted to pixels for the device's
    // screen density.
    recyclerView.addItemDecoration(new ItemSpacingDecoration(AppUtils.dpToPxFromInt(16), AppUtils.dpToPxFromInt(6), AppUtils.dpToPxFromInt(16)));
    adapter = new CoverageScoreAdapter();
    recyclerView.setAdapter(adapter);
    // constructed only for its side effect on recyclerView
    new me.everything.android.ui.overscroll.VerticalOverScrollBounceEffectDecorator(new RecyclerViewOverScrollDecorAdapter(recyclerView), 3.0F, 1.0F, -5.0F);
    headerTv.setText(AppUtils.getLocalizedString(this, R.string.coverage_score_heading));
    subTextTv.setText(AppUtils.getLocalizedString(this, R.string.coverage_score_heading_sub_text));
    loadTask = new CoverageQualityTask(new ResultCallback<UserListByDate>() {
      @Override
      public void onResult(boolean success, UserListByDate object) {
        // Hidden whether or not the load succeeded; on failure the list simply stays empty.
        loadingView.setVisibility(View.GONE);
        if (!success) {
          return;
        }
        if (adapter != null) {
          adapter.setScores(object.getUserList());
        }
      }
    });
    loadTask.executeOnNetworkIO();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (loadTask != null) {
      // Cancels the load started in onCreate once the activity is being destroyed.
      loadTask.cancel(true);
    }
  }

  @Override
  protected void onPause() {
    super.onPause();
    // Clearing here and setting in onResume limit FocusHelper's record of this screen to while it
    // is in the foreground.
    FocusHelper.getInstance().clearFocus();
  }

  @Override
  public void onResume() {
    super.onResume();
    FocusHelper.getInstance().setFocus(this, FocusHelper.FocusType.COVERAGE_QUALITY_SCREEN);
  }
}
