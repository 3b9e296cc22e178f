/*
 * Binds the view fields and click handlers of SingleCardActivity to views under a root view, and
 * undoes both in unbind. Each clickable view is also kept in a field of this binder so that unbind
 * can detach its listener. The listeners call methods on the captured target, so detaching them
 * removes the views' references to the activity.
 */
package com.daltavex.video_public.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daltavex.video_public.R;

public class SingleCardActivity_ViewBinding implements Unbinder {
  private SingleCardActivity target;

  /**
   * Clickable views kept only for unbind; back_bt has no field on the target, only its click
   * handler.
   */
  private View deleteButtonView;
  private View editButtonView;
  private View saveButtonView;
  private View homeBottomView;
  private View cancelButtonView;
  private View backButtonView;

  public SingleCardActivity_ViewBinding(SingleCardActivity target, View source) {
    this.target = target;

    // videoContainer is checked to be a FrameLayout, while loadingIndicator and shadowView are
    // stored as plain Views with no type check.
    target.videoContainer = Utils.findRequiredViewAsType(source, R.id.player_view, "field 'videoContainer'", FrameLayout.class);
    target.loadingIndicator = Utils.findRequiredView(source, R.id.loading_indicator, "field 'loadingIndicator'");
    target.shadowView = Utils.findRequiredView(source, R.id.shadow, "field 'shadowView'");
    View deleteButton;
    // The description names both the field and the method, so a failed lookup reports both.
    deleteButton = Utils.findRequiredView(source, R.id.delete_bt, "field 'deleteBt' and method 'onDeleteClicked'");
    // castView checks that the found view is a TextView before it is stored.
    target.deleteBt = Utils.castView(deleteButton, R.id.delete_bt, "field 'deleteBt'", TextView.class);
    deleteButtonView = deleteButton;
    // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap runs the handler
    // once.
    deleteButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDeleteClicked();
      }
    });
    View editButton;
    editButton = Utils.findRequiredView(source, R.id.edit_bt, "field 'editBt' and method 'onEditClicked'");
    target.editBt = Utils.castView(editButton, R.id.edit_bt, "field 'editBt'", TextView.class);
    editButtonView = editButton;
    editButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEditClicked();
      }
    });
    View saveButton;
    saveButton = Utils.findRequiredView(source, R.id.save_bt, "field 'saveBt' and method 'onSaveBtClicked'");
    target.saveBt = Utils.castView(saveButton, R.id.save_bt, "field 'saveBt'", TextView.class);
    saveButtonView = saveButton;
    saveButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSaveBtClicked();
      }
    });
    View homeBottomView;
    homeBottomView = Utils.findRequiredView(source, R.id.home_bottom_view, "field 'bottomView' and method 'onBottomViewClicked'");
    target.bottomView = Utils.castView(homeBottomView, R.id.home_bottom_view, "field 'bottomView'", LinearLayout.class);
    // this. is needed because the local variable of the same name hides the field.
    this.homeBottomView = homeBottomView;
    homeBottomView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBottomViewClicked();
      }
    });
    target.fullStoryContainer = Utils.findRequiredViewAsType(source, R.id.full_story_container, "field 'fullStoryContainer'", FrameLayout.class);
    View cancelButton;
    cancelButton = Utils.findRequiredView(source, R.id.cancel_bt, "field 'cancelBt' and method 'onCancelButtonClicked'");
    target.cancelBt = Utils.castView(cancelButton, R.id.cancel_bt, "field 'cancelBt'", TextView.class);
    cancelButtonView = cancelButton;
    cancelButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCancelButtonClicked();
      }
    });
    // Bound only for its click method; no target field is set.
    View view;
    view = Utils.findRequiredView(source, R.id.back_bt, "method 'onBackBtClicked'");
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackBtClicked();
      }
    });
  }

  @Override
  public void unbind() {
    SingleCardActivity target = this.target;
    // A second unbind throws, because the target was already dropped.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoContainer = null;
    target.loadingIndicator = null;
    target.shadowView = null;
    target.deleteBt = null;
    target.editBt = null;
    target.saveBt = null;
    target.bottomView = null;
    target.fullStoryContainer = null;
    target.cancelBt = null;

    // Detaching each listener removes its captured reference to the target, so these views no
    // longer hold the activity.
    deleteButtonView.setOnClickListener(null);
    deleteButtonView = null;
    editButtonView.setOnClickListener(null);
    editButtonView = null;
    saveButtonView.setOnClickListener(null);
    saveButtonView = null;
    homeBottomView.setOnClickListener(null);
    homeBottomView = null;
    cancelButtonView.setOnClickListener(null);
    cancelButtonView = null;
    backButtonView.setOnClickListener(null);
    backButtonView = null;
  }
}
