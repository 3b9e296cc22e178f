package com.daltavex.video_public.ui.fragments.Profile;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;

import com.daltavex.video_public.R;
import com.daltavex.video_public.ui.customviews.ProfileTabCustomView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds the profile fragment's four views and its login click handler, and removes both in unbind.
 */
public class ProfileFragment_ViewBinding implements Unbinder {
  private ProfileFragment target;

  /**
   * Kept so that unbind can detach the click listener from the same view.
   */
  private View loginButtonView;

  /**
   * target is final because the anonymous click listener below captures it.
   */
  public ProfileFragment_ViewBinding(final ProfileFragment target, View source) {
    this.target = target;

    View view;
    target.postsFeedView = Utils.findRequiredViewAsType(source, R.id.posts_feed, "field 'postsFeedView'", ProfileTabCustomView.class);
    target.loginGroup = Utils.findRequiredViewAsType(source, R.id.profile_login_group, "field 'loginGroup'", Group.class);
    target.loginTextTv = Utils.findRequiredViewAsType(source, R.id.login_text, "field 'loginTextTv'", TextView.class);
    // One lookup serves both the field and the click handler, so the error text names both.
    view = Utils.findRequiredView(source, R.id.login_button, "field 'loginButtonTv' and method 'onLoginButton'");
    target.loginButtonTv = Utils.castView(view, R.id.login_button, "field 'loginButtonTv'", TextView.class);
    loginButtonView = view;
    // DebouncingOnClickListener ignores a second click that arrives before the first one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
          target.onLoginButton();
      }
    });
  }

  @Override
  public void unbind() {
    ProfileFragment target = this.target;
    // After the first unbind the target is null, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.postsFeedView = null;
    target.loginGroup = null;
    target.loginTextTv = null;
    target.loginButtonTv = null;

    // Clearing the listener stops the view from holding the listener, which refers to the
    // fragment.
    loginButtonView.setOnClickListener(null);
    loginButtonView = null;
  }
}
