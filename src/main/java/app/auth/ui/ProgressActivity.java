package app.auth.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.firebase.ui.auth.R;
import com.google.android.material.progressindicator.CircularProgressIndicator;

/**
 * Shows a centered progress indicator and keeps it visible, and delays finishing, until it has been
 * shown for at least a minimum time.
 */
public class ProgressActivity extends BaseAuthActivity {

  private Handler handler = new Handler();
  /**
   * Time the indicator was last shown. hideProgress resets it to zero.
   */
  private long startTime = 0;

  private CircularProgressIndicator progressIndicator;

  private void postWithMinimumDelay(Runnable runnable) {
    // Example: shown 200 ms ago gives a 550 ms delay. Shown 900 ms ago gives -150, clamped to 0.
    // With startTime 0 the difference is the whole clock, so the delay is 0.
    long minimumDelay = 750L - (System.currentTimeMillis() - startTime);
    minimumDelay = Math.max(minimumDelay, 0);
    handler.postDelayed(runnable, minimumDelay);
  }

  private void finishActivity() {
    finish();
  }

  private void hideProgress() {
    startTime = 0;
    progressIndicator.setVisibility(View.GONE);
  }

  // ProgressListener
  @Override
  public void onProgressRequested(int timeoutMillis) {
    // A repeated show request clears every queued runnable on handler, including a pending hide or
    // finish, so the indicator stays up.
    if (progressIndicator.getVisibility() == View.VISIBLE) {
      // Already shown: drop any pending delayed callbacks.
      handler.removeCallbacksAndMessages(null);
      return;
    }

    // Must set start time before posting with minimum delay. This way if we get dismiss request
    // right after the show, the hiding will be delayed.
    startTime = System.currentTimeMillis();
    progressIndicator.setVisibility(View.VISIBLE);
  }

  @Override
  public void finish(int resultCode, @Nullable Intent intent) {
    // The result is set now, but finish only runs once the indicator has been visible for the
    // minimum time.
    setResult(resultCode, intent);
    postWithMinimumDelay(() -> finishActivity());
  }

  @Override
  public void onProgressDismissRequested() {
    postWithMinimumDelay(() -> hideProgress());
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.fui_activity_invisible);

    // Built with the flow's theme and kept hidden until the first progress request.
    progressIndicator = new CircularProgressIndicator(new ContextThemeWrapper(this, getFlowParameters().themeId));
    progressIndicator.setIndeterminate(true);
    progressIndicator.setVisibility(View.GONE);

    FrameLayout.LayoutParams layoutParams =
        new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
    layoutParams.gravity = Gravity.CENTER;

    FrameLayout contentFrame = findViewById(R.id.invisible_frame);
    contentFrame.addView(progressIndicator, layoutParams);
  }
}
