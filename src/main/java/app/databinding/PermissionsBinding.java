/*
 * Binds the permissions screen layout to typed fields: the camera and microphone rows, the card
 * holding them, and the title, continue and privacy-note texts. inflate creates the layout and
 * passes its root to bind. bind resolves twelve children by id and either builds the binding
 * through the private constructor or throws, naming the first absent id. Once constructed, every
 * field is non-null and fixed, and getRoot gives back the ConstraintLayout root.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.daltavex.video_public.R;

public final class PermissionsBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox cameraCheckbox;

  @NonNull
  public final ConstraintLayout cameraContainer;

  @NonNull
  public final TextView cameraSubtitle;

  @NonNull
  public final TextView cameraTitle;

  @NonNull
  public final CheckBox microphoneCheckbox;

  @NonNull
  public final ConstraintLayout microphoneContainer;

  @NonNull
  public final TextView microphoneSubtitle;

  @NonNull
  public final TextView microphoneTitle;

  @NonNull
  public final CardView permissionsContainer;

  @NonNull
  public final TextView permissionsContinue;

  @NonNull
  public final TextView permissionsPrivacyNote;

  @NonNull
  public final TextView permissionsTitle;

  /**
   * Only bind calls this, after confirming that each view exists; the constructor just stores the
   * references.
   */
  private PermissionsBinding(@NonNull ConstraintLayout rootView, @NonNull CheckBox cameraCheckbox,
      @NonNull ConstraintLayout cameraContainer, @NonNull TextView cameraSubtitle,
      @NonNull TextView cameraTitle, @NonNull CheckBox microphoneCheckbox,
      @NonNull ConstraintLayout microphoneContainer, @NonNull TextView microphoneSubtitle,
      @NonNull TextView microphoneTitle, @NonNull CardView permissionsContainer,
      @NonNull TextView permissionsContinue, @NonNull TextView permissionsPrivacyNote,
      @NonNull TextView permissionsTitle) {
    this.rootView = rootView;
    this.cameraCheckbox = cameraCheckbox;
    this.cameraContainer = cameraContainer;
    this.cameraSubtitle = cameraSubtitle;
    this.cameraTitle = cameraTitle;
    this.microphoneCheckbox = microphoneCheckbox;
    this.microphoneContainer = microphoneContainer;
    this.microphoneSubtitle = microphoneSubtitle;
    this.microphoneTitle = microphoneTitle;
    this.permissionsContainer = permissionsContainer;
    this.permissionsContinue = permissionsContinue;
    this.permissionsPrivacyNote = permissionsPrivacyNote;
    this.permissionsTitle = permissionsTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * When attachToParent is true, parent must be non-null because addView is invoked on it.
   * Inflating with false first keeps the returned view as the layout root, which bind needs for
   * its ConstraintLayout cast; attaching during inflation would hand bind the parent instead.
   */
  @NonNull
  public static PermissionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_permissions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in the order written, so when several views are absent the message names only the
   * first. For example, it names camera_checkbox even if microphone_checkbox is also gone.
   */
  @NonNull
  public static PermissionsBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // Leaving this block by break is the failure path; the return at its end is the only
    // successful exit.
    missingId: {
      id = R.id.camera_checkbox;
      CheckBox cameraCheckbox = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (cameraCheckbox == null) {
        break missingId;
      }

      id = R.id.camera_container;
      ConstraintLayout cameraContainer = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (cameraContainer == null) {
        break missingId;
      }

      id = R.id.camera_subtitle;
      TextView cameraSubtitle = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (cameraSubtitle == null) {
        break missingId;
      }

      id = R.id.camera_title;
      TextView cameraTitle = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (cameraTitle == null) {
        break missingId;
      }

      id = R.id.microphone_checkbox;
      CheckBox microphoneCheckbox = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (microphoneCheckbox == null) {
        break missingId;
      }

      id = R.id.microphone_container;
      ConstraintLayout microphoneContainer = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (microphoneContainer == null) {
        break missingId;
      }

      id = R.id.microphone_subtitle;
      TextView microphoneSubtitle = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (microphoneSubtitle == null) {
        break missingId;
      }

      id = R.id.microphone_title;
      TextView microphoneTitle = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (microphoneTitle == null) {
        break missingId;
      }

      id = R.id.permissions_container;
      // The card is required just like the rows; if it alone is absent, the eight row lookups
      // before it have already succeeded and the error names permissions_container.
      CardView permissionsContainer = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (permissionsContainer == null) {
        break missingId;
      }

      id = R.id.permissions_continue;
      TextView permissionsContinue = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (permissionsContinue == null) {
        break missingId;
      }

      id = R.id.permissions_privacy_note;
      TextView permissionsPrivacyNote = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (permissionsPrivacyNote == null) {
        break missingId;
      }

      id = R.id.permissions_title;
      TextView permissionsTitle = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (permissionsTitle == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so binding a view whose root is another type fails
      // here with a ClassCastException, after all twelve lookups have passed.
      return new PermissionsBinding((ConstraintLayout) rootView, cameraCheckbox, cameraContainer,
          cameraSubtitle, cameraTitle, microphoneCheckbox, microphoneContainer, microphoneSubtitle,
          microphoneTitle, permissionsContainer, permissionsContinue, permissionsPrivacyNote,
          permissionsTitle);
    }
    // id still holds the last value assigned before the break, which is the missing view's id; it
    // is resolved here to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
