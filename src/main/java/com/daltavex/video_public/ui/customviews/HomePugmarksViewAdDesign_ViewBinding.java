/*
 * Binds a HomePugmarksViewAdDesign's seventeen view fields to children of a source view and
 * releases them again. The id list and the TextView casts match those in
 * HomePugmarkView_ViewBinding, so one layout can serve both views. Each lookup goes through
 * Utils.findRequiredView or findRequiredViewAsType, which throw when an id is absent or has the
 * wrong type. unbind clears every field and the target reference, and a second unbind throws.
 */
package com.daltavex.video_public.ui.customviews;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daltavex.video_public.R;

public class HomePugmarksViewAdDesign_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; the null check in unbind relies on this.
   */
  private HomePugmarksViewAdDesign target;

  /**
   * The source must contain every id below; a failure partway through leaves the fields already
   * assigned in place.
   */
  public HomePugmarksViewAdDesign_ViewBinding(HomePugmarksViewAdDesign target, View source) {
    this.target = target;

    target.swipePugmarkParentView = Utils.findRequiredView(source, R.id.swipe_pugmark_parent_view, "field 'swipePugmarkParentView'");
    target.container = Utils.findRequiredView(source, R.id.container, "field 'container'");
    target.pugmarkArrowMark = Utils.findRequiredView(source, R.id.pugmark_arrow_mark, "field 'pugmarkArrowMark'");
    target.swipePugText = Utils.findRequiredViewAsType(source, R.id.swipe_pug_text, "field 'swipePugText'", TextView.class);
    target.firstArrow = Utils.findRequiredView(source, R.id.first_arrow, "field 'firstArrow'");
    target.secondArrow = Utils.findRequiredView(source, R.id.second_arrow, "field 'secondArrow'");
    target.commentPugText = Utils.findRequiredViewAsType(source, R.id.comment_pug_text, "field 'commentPugText'", TextView.class);
    target.followPugView = Utils.findRequiredViewAsType(source, R.id.follow_pug_text, "field 'followPugView'", TextView.class);
    // The id spelling plsuButton_pug_text is used as it stands and has to match the layout
    // exactly.
    target.plusButtonPugmark = Utils.findRequiredViewAsType(source, R.id.plsuButton_pug_text, "field 'plusButtonPugmark'", TextView.class);
    target.videoRightClickPugmark = Utils.findRequiredView(source, R.id.video_right_click_pugmark, "field 'videoRightClickPugmark'");
    target.clickRightGradient = Utils.findRequiredView(source, R.id.right_gradient, "field 'clickRightGradient'");
    target.videoLeftClickPugmark = Utils.findRequiredView(source, R.id.video_left_click_pugmark, "field 'videoLeftClickPugmark'");
    target.clickLeftGradient = Utils.findRequiredView(source, R.id.left_gradient, "field 'clickLeftGradient'");
    target.leftTouchIcon = Utils.findRequiredView(source, R.id.left_touch_icon, "field 'leftTouchIcon'");
    target.leftTouchMsg = Utils.findRequiredViewAsType(source, R.id.left_touch_msg, "field 'leftTouchMsg'", TextView.class);
    target.rightTouchIcon = Utils.findRequiredView(source, R.id.right_touch_icon, "field 'rightTouchIcon'");
    target.rightTouchMsg = Utils.findRequiredViewAsType(source, R.id.right_touch_msg, "field 'rightTouchMsg'", TextView.class);
  }

  @Override
  public void unbind() {
    HomePugmarksViewAdDesign target = this.target;
    // Guards against a repeated unbind, which would otherwise run on a released view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference first means any later call sees the bindings as cleared.
    this.target = null;

    target.swipePugmarkParentView = null;
    target.container = null;
    target.pugmarkArrowMark = null;
    target.swipePugText = null;
    target.firstArrow = null;
    target.secondArrow = null;
    target.commentPugText = null;
    target.followPugView = null;
    target.plusButtonPugmark = null;
    target.videoRightClickPugmark = null;
    target.clickRightGradient = null;
    target.videoLeftClickPugmark = null;
    target.clickLeftGradient = null;
    target.leftTouchIcon = null;
    target.leftTouchMsg = null;
    target.rightTouchIcon = null;
    target.rightTouchMsg = null;
  }
}
