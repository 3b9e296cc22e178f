/*
 * Connects the hashtag list holder to its row. Four views are looked up into fields. Three
 * clickable views get debounced listeners: follow_tag calls onFollowClicked, and both
 * hashtag_image_view and hash_details call onHashClicked. The clickable views are kept in fields
 * so that unbind can detach their listeners and release them along with the holder's fields.
 */
package com.daltavex.video_public.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.daltavex.video_public.R;
import com.daltavex.video_public.ui.customviews.CustomImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class HashTagsListAdapter$HashTagViewHolder_ViewBinding implements Unbinder {
  private HashTagsListAdapter.HashTagViewHolder target;

  private View viewFollowTag;

  private View viewHashtagImage;

  private View viewHashDetails;

  public HashTagsListAdapter$HashTagViewHolder_ViewBinding(
      final HashTagsListAdapter.HashTagViewHolder target, View source) {
    this.target = target;

    View view;
    target.hashTagImage = Utils.findRequiredViewAsType(source, R.id.hashtag_image, "field 'hashTagImage'", CustomImageView.class);
    target.hashDisplayName = Utils.findRequiredViewAsType(source, R.id.hash_display_name, "field 'hashDisplayName'", TextView.class);
    target.opinionCount = Utils.findRequiredViewAsType(source, R.id.opinion_count, "field 'opinionCount'", TextView.class);
    // The description names both the field and the method, so a missing follow_tag view fails with
    // a message that covers both uses.
    view = Utils.findRequiredView(source, R.id.follow_tag, "field 'followTagBt' and method 'onFollowClicked'");
    // castView checks that the same view is a TextView before it is stored as followTagBt.
    target.followTagBt = Utils.castView(view, R.id.follow_tag, "field 'followTagBt'", TextView.class);
    viewFollowTag = view;
    // DebouncingOnClickListener ignores clicks that arrive in quick succession, so one double tap
    // toggles the follow state only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFollowClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.hashtag_image_view, "method 'onHashClicked'");
    viewHashtagImage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHashClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.hash_details, "method 'onHashClicked'");
    viewHashDetails = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHashClicked();
      }
    });
  }

  @Override
  public void unbind() {
    HashTagsListAdapter.HashTagViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.hashTagImage = null;
    target.hashDisplayName = null;
    target.opinionCount = null;
    target.followTagBt = null;

    // Each listener is cleared before its reference is dropped, so the row views no longer call
    // into the released holder.
    viewFollowTag.setOnClickListener(null);
    viewFollowTag = null;
    viewHashtagImage.setOnClickListener(null);
    viewHashtagImage = null;
    viewHashDetails.setOnClickListener(null);
    viewHashDetails = null;
  }
}
