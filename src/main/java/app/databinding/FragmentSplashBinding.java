package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.daltavex.video_public.R;

/**
 * The View Binding class for the {@code fragment_splash.xml} file.
 */
public final class FragmentSplashBinding implements ViewBinding {

  // region variables

  /** The view this binding directly binds to. */
  @NonNull
  private final LinearLayout rootView;

  /** The view associated with {@code id/char_left}. */
  @NonNull
  public final TextView charLeft;

  /** The view associated with {@code id/header}. */
  @NonNull
  public final TextView header;

  /** The view associated with {@code id/splash_get_started}. */
  @NonNull
  public final TextView splashGetStarted;

  /** The view associated with {@code id/video_title}. */
  @NonNull
  public final EditText videoTitle;

  // endregion

  // region constructor

  /**
   * Constructs an instance of {@link FragmentSplashBinding}
   * with the given {@link android.view.View}.
   *
   * @param rootView
   *     the view this binding directly binds to.
   * @param charLeft
   *     the view associated with {@code id/char_left}.
   * @param header
   *     the view associated with {@code id/header}.
   * @param splashGetStarted
   *     the view associated with {@code id/splash_get_started}.
   * @param videoTitle
   *     the view associated with {@code id/video_title}.
   */
  private FragmentSplashBinding(@NonNull final LinearLayout rootView,
      @NonNull final TextView charLeft, @NonNull final TextView header,
      @NonNull final TextView splashGetStarted, @NonNull final EditText videoTitle) {
    this.rootView = rootView;
    this.charLeft = charLeft;
    this.header = header;
    this.splashGetStarted = splashGetStarted;
    this.videoTitle = videoTitle;
  }

  // endregion

  // region return type

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return this.rootView;
  }

  // endregion

  // region inflate

  /**
   * Use this method to inflate {@code fragment_splash.xml} and bind its views.
   *
   * @param inflater
   *     the inflater used to inflate the layout.
   * @param parent
   *     the {@link android.view.ViewGroup} to which the {@link android.view.View} is added.
   * @param attachToParent
   *     determines whether the {@link android.view.View} is added to the {@link android.view.ViewGroup}.
   *
   * @return the binding for the inflated {@link android.view.View}.
   */
  @NonNull
  public static FragmentSplashBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {

    // Inflates without attaching so the inflater returns the layout's own root, not the parent.
    // With attachToParent true, parent must be non-null.
    final View view = inflater.inflate(R.layout.fragment_splash, parent, false);

    if (attachToParent) {
      parent.addView(view);
    }

    return bind(view);
  }

  // endregion

  // region bind

  /**
   * Use this method to bind the views of an inflated {@code fragment_splash.xml}.
   *
   * @param root
   *     the inflated {@link android.view.View}.
   *
   * @return the binding for the inflated {@link android.view.View}.
   */
  @NonNull
  public static FragmentSplashBinding bind(@NonNull final View root) {

    // viewId always holds the ID being looked up, so a failure reports the first view that is
    // missing.
    int viewId = R.id.char_left;
    final TextView charLeft;

    if ((charLeft = ViewBindings.findChildViewById(root, R.id.char_left)) != null) {
      viewId = com.taptap.postal.R.id.header;
      final TextView header;

      if ((header = ViewBindings.findChildViewById(root, com.taptap.postal.R.id.header)) != null) {
        viewId = R.id.splash_get_started;
        final TextView splashGetStarted;

        if ((splashGetStarted = ViewBindings.findChildViewById(root, R.id.splash_get_started)) != null) {
          viewId = R.id.video_title;
          final EditText videoTitle;

          if ((videoTitle = ViewBindings.findChildViewById(root, R.id.video_title)) != null) {

            // root must be a LinearLayout, or the cast throws a ClassCastException.
            return new FragmentSplashBinding((LinearLayout) root, charLeft, header, splashGetStarted,
                videoTitle);
          }
        }
      }
    }

    // The message names the missing view by resource name, for example its package, type and
    // entry.
    final String resourceId = root.getResources().getResourceName(viewId);

    throw new NullPointerException("Missing required view with ID: ".concat(resourceId));
  }

  // endregion
}
