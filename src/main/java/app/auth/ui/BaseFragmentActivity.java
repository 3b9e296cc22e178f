package app.auth.ui;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.firebase.ui.auth.R;

public abstract class BaseFragmentActivity extends BaseAuthActivity {

  /**
   * Orientation is locked only from onCreate, and only when the flow parameters set
   * lockOrientation.
   */
  @SuppressLint("SourceLockedOrientationActivity")
  private void lockPortraitOrientation() {
    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
  }

  /**
   * Shows the fragment with no animation and no back stack entry, so pressing back does not bring
   * it back.
   */
  protected void addFragment(
      @NonNull Fragment fragment, int containerViewId, @NonNull String fragmentTag) {
    showFragment(fragment, containerViewId, fragmentTag, false, false);
  }

  /**
   * Shows a {@link Fragment} in the given {@code containerViewId}.
   *
   * @param fragment Fragment to show
   * @param containerViewId The container for the fragment
   * @param fragmentTag The tag of the fragment
   * @param animate If true, uses the slide animations
   * @param addToBackStack If true, adds the transaction to the back stack
   */
  protected void showFragment(
      @NonNull Fragment fragment,
      int containerViewId,
      @NonNull String fragmentTag,
      boolean animate,
      boolean addToBackStack) {
    FragmentTransaction fragmentManager = getSupportFragmentManager().beginTransaction();
    if (animate) {
      fragmentManager.setCustomAnimations(R.anim.fui_slide_in_right, R.anim.fui_slide_out_left);
    }
    fragmentManager.replace(containerViewId, fragment, fragmentTag);
    if (addToBackStack) {
      fragmentManager
          .addToBackStack(null) // fragment should be resumed on back pressed
          .commit();
    } else {
      fragmentManager
          .disallowAddToBackStack() // fragment should not be resumed on back pressed
          .commit();
    }
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // The FirebaseUI theme is set first and the flow's themeId second, so attributes defined by
    // the flow theme override the base ones.
    setTheme(R.style.FirebaseUI);
    setTheme(getFlowParameters().themeId);

    if (getFlowParameters().lockOrientation) {
      lockPortraitOrientation();
    }
  }
}
