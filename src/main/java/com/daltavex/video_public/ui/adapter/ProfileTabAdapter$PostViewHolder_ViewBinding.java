/*
 * Fills the five view fields of a ProfileTabAdapter.PostViewHolder from a card layout and nulls
 * them again in unbind, which may run only once. No click handlers are wired here; the holder sets
 * its own item listener.
 */
package com.daltavex.video_public.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daltavex.video_public.R;

public class ProfileTabAdapter$PostViewHolder_ViewBinding implements Unbinder {
  private ProfileTabAdapter.PostViewHolder target;

  public ProfileTabAdapter$PostViewHolder_ViewBinding(ProfileTabAdapter.PostViewHolder target,
      View source) {
    this.target = target;

    // Each lookup is required and typed; a missing id or wrong widget class throws with the quoted
    // field description.
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.stateText = Utils.findRequiredViewAsType(source, R.id.state_text, "field 'stateText'", TextView.class);
    target.stateTextContainer = Utils.findRequiredViewAsType(source, R.id.state_text_conatiner, "field 'stateTextContainer'", RelativeLayout.class);
    target.earning = Utils.findRequiredViewAsType(source, R.id.video_earning, "field 'earning'", TextView.class);
    target.questionIcon = Utils.findRequiredViewAsType(source, R.id.question_icon, "field 'questionIcon'", ImageView.class);
  }

  /**
   * Throws IllegalStateException on a second call, because target is nulled before the fields are
   * cleared.
   */
  @Override
  public void unbind() {
    ProfileTabAdapter.PostViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.stateText = null;
    target.stateTextContainer = null;
    target.earning = null;
    target.questionIcon = null;
  }
}
