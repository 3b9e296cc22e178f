package app.auth.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.firebase.ui.auth.R;
import com.google.android.material.progressindicator.CircularProgressIndicator;

/** Class with default behavior for showing and hiding progress animation. */
public class ProgressFragment extends HelperFragment {

  private Handler handler = new Handler();
  private long startTime = 0;

  private CircularProgressIndicator progressIndicator;
  protected FrameLayout contentFrame;

  /**
   * Also hides contentFrame, the container the indicator was added to in onViewCreated.
   */
  private void hideProgress() {
    startTime = 0;
    progressIndicator.setVisibility(View.GONE);
    contentFrame.setVisibility(View.GONE);
  }

  // ProgressListener
  @Override
  public void onProgressRequested(int timeoutMillis) {
    // A repeated show request clears every queued runnable on handler, including a pending hide,
    // so the indicator stays up.
    if (progressIndicator.getVisibility() == View.VISIBLE) {
      // Already shown: drop any pending delayed callbacks.
      handler.removeCallbacksAndMessages(null);
      return;
    }

    // Must set start time before posting with minimum delay. This way if we get dismiss request
    // right after the show, the hiding will be delayed.
    startTime = System.currentTimeMillis();
    contentFrame.setVisibility(View.VISIBLE);
    progressIndicator.setVisibility(View.VISIBLE);
  }

  @Override
  public void onProgressDismissRequested() {
    postWithMinimumDelay(() -> hideProgress());
  }

  /**
   * Requires invisible_frame in the fragment's view. getFlowParameters works here because
   * onCreate, which sets the host activity, runs before onViewCreated.
   */
  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    progressIndicator = new CircularProgressIndicator(new ContextThemeWrapper(getContext(), getFlowParameters().themeId));
    progressIndicator.setIndeterminate(true);
    progressIndicator.setVisibility(View.GONE);

    FrameLayout.LayoutParams layoutParams =
        new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
    layoutParams.gravity = Gravity.CENTER;

    contentFrame = view.findViewById(R.id.invisible_frame);
    contentFrame.addView(progressIndicator, layoutParams);
  }

  /**
   * Example: shown 300 ms ago gives a 450 ms delay, and anything over 750 ms gives 0. Subclasses
   * can delay their own runnables by the same rule.
   */
  protected void postWithMinimumDelay(Runnable runnable) {
    // We have to delay the posting of the hide runnable otherwise it can sometimes
    // run before the minimum delay has been met.
    long minimumDelay = 750L - (System.currentTimeMillis() - startTime);
    minimumDelay = Math.max(minimumDelay, 0);
    handler.postDelayed(runnable, minimumDelay);
  }
}
