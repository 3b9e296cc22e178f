package app.auth.ui;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.firebase.ui.auth.IdpResponse;
import com.firebase.ui.auth.data.model.FlowParameters;
import com.google.firebase.auth.FirebaseUser;

/**
 * Helps a {@link Fragment} in its interactions with the hosting {@link BaseAuthActivity}.
 */
public abstract class HelperFragment extends Fragment implements ProgressListener {
  /**
   * Set in onCreate. getFlowParameters and finishWithResult dereference it, so they must not be
   * called before onCreate.
   */
  private BaseAuthActivity helperActivity;

  /** Requires the hosting activity to be a {@link BaseAuthActivity} and keeps it. */
  @Override
  public void onCreate(@Nullable Bundle args) {
    super.onCreate(args);

    final FragmentActivity activity = getActivity();

    // Also rejects a null activity, since instanceof is false for null. This fails with a clear
    // message instead of failing on the cast below.
    if (!(activity instanceof BaseAuthActivity)) {
      throw new IllegalStateException("Cannot use this fragment without the helper activity");
    }

    this.helperActivity = (BaseAuthActivity) activity;
  }

  /** Retrieves the {@link FlowParameters}. */
  public FlowParameters getFlowParameters() {
    return helperActivity.getFlowParameters();
  }

  /**
   * Forwards to the host activity; provider may be null.
   */
  public void finishWithResult(
      FirebaseUser firebaseUser,
      IdpResponse idpResponse,
      @Nullable String provider) {
    helperActivity.finishWithResult(firebaseUser, idpResponse, provider);
  }
}
