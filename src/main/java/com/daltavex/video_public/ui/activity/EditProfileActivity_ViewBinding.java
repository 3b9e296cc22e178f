/*
 * Connects EditProfileActivity's annotated fields to views in the source layout by id, and routes
 * clicks to its handlers. The save icon calls onSaveIconClicked, the change-photo text and the
 * profile image view both call onChangePic, and the back icon calls onBackIconClicked. The
 * constructor must run before the activity touches its view fields. unbind clears every field and
 * listener it set and may run only once.
 */
package com.daltavex.video_public.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.daltavex.video_public.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class EditProfileActivity_ViewBinding implements Unbinder {
  private EditProfileActivity target;

  private View viewSaveIcon;

  private View viewChangePic;

  private View viewProfileImage;

  private View viewBackIcon;

  /**
   * Each lookup fails with the given description if the id is missing from the layout. The saved
   * view references let unbind detach the listeners later.
   */
  public EditProfileActivity_ViewBinding(final EditProfileActivity target, View source) {
    this.target = target;

    View view;
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", EditText.class);
    target.userBio = Utils.findRequiredViewAsType(source, R.id.user_bio, "field 'userBio'", EditText.class);
    target.displayName = Utils.findRequiredViewAsType(source, R.id.display_name, "field 'displayName'", EditText.class);
    target.userImage = Utils.findRequiredViewAsType(source, R.id.user_image, "field 'userImage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.save_icon, "field 'saveIcon' and method 'onSaveIconClicked'");
    target.saveIcon = Utils.castView(view, R.id.save_icon, "field 'saveIcon'", TextView.class);
    viewSaveIcon = view;
    // The debouncing listener ignores repeated clicks in quick succession, so one tap triggers at
    // most one save.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSaveIconClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.change_pic, "field 'changePic' and method 'onChangePic'");
    target.changePic = Utils.castView(view, R.id.change_pic, "field 'changePic'", TextView.class);
    viewChangePic = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onChangePic();
      }
    });
    target.editProfileHeader = Utils.findRequiredViewAsType(source, R.id.edit_profile_header, "field 'editProfileHeader'", TextView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.name, "field 'nameTv'", TextView.class);
    target.usernameTv = Utils.findRequiredViewAsType(source, R.id.username, "field 'usernameTv'", TextView.class);
    target.bioTv = Utils.findRequiredViewAsType(source, R.id.bio, "field 'bioTv'", TextView.class);
    // profile_image_view has no field on the activity; it is looked up only so that tapping the
    // image also opens the camera.
    view = Utils.findRequiredView(source, R.id.profile_image_view, "method 'onChangePic'");
    viewProfileImage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onChangePic();
      }
    });
    view = Utils.findRequiredView(source, R.id.back_icon, "method 'onBackIconClicked'");
    viewBackIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackIconClicked();
      }
    });
  }

  @Override
  public void unbind() {
    EditProfileActivity target = this.target;
    // A second call throws, because target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userName = null;
    target.userBio = null;
    target.displayName = null;
    target.userImage = null;
    target.saveIcon = null;
    target.changePic = null;
    target.editProfileHeader = null;
    target.nameTv = null;
    target.usernameTv = null;
    target.bioTv = null;

    // Listeners are detached so the views stop holding callbacks into the activity after
    // unbinding.
    viewSaveIcon.setOnClickListener(null);
    viewSaveIcon = null;
    viewChangePic.setOnClickListener(null);
    viewChangePic = null;
    viewProfileImage.setOnClickListener(null);
    viewProfileImage = null;
    viewBackIcon.setOnClickListener(null);
    viewBackIcon = null;
  }
}
