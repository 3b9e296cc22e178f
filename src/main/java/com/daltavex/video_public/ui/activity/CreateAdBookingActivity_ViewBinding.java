/*
 * Binds sixteen CreateAdBookingActivity view fields, covering template, template group, main and
 * bottom-sheet lists, loading, empty and error views, headers and buttons. It wires four clickable
 * views, namely save, shadow, cancel and back icon, to the activity's handlers through debouncing
 * listeners. The binding keeps its own reference to each clickable view so unbind() can detach
 * every listener after it has nulled the activity's fields. unbind() may run once; a second call
 * throws.
 */
package com.daltavex.video_public.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daltavex.video_public.R;
import com.daltavex.video_public.ui.customviews.AppRecyclerView;

public class CreateAdBookingActivity_ViewBinding implements Unbinder {
  private CreateAdBookingActivity target;

  /**
   * Binding-side references to the four clickable views, used only by unbind() to remove their
   * listeners.
   */
  private View saveButtonView;

  /**
   * Separate from target.shadowView; this one survives the clearing of the activity's field and is
   * used for detaching the listener.
   */
  private View shadowView;

  private View cancelButtonView;

  private View backIconView;

  public CreateAdBookingActivity_ViewBinding(final CreateAdBookingActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from the layout or the found view is not of the
    // given class, so layout and field types must agree.
    target.templateView = Utils.findRequiredViewAsType(source, R.id.template_view, "field 'templateView'", LinearLayout.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", RelativeLayout.class);
    target.emptyListView = Utils.findRequiredViewAsType(source, R.id.empty_list_view, "field 'emptyListView'", RelativeLayout.class);
    target.templateRecyclerView = Utils.findRequiredViewAsType(source, R.id.template_recycler_view, "field 'templateRecyclerView'", AppRecyclerView.class);
    target.templateGroupMainContainer = Utils.findRequiredViewAsType(source, R.id.group_main_container, "field 'templateGroupMainContainer'", FrameLayout.class);
    target.templateGroupView = Utils.findRequiredViewAsType(source, R.id.template_group_view, "field 'templateGroupView'", LinearLayout.class);
    target.templateGroupRecyclerView = Utils.findRequiredViewAsType(source, R.id.template_group_recycler_view, "field 'templateGroupRecyclerView'", AppRecyclerView.class);
    // Unlike the other lists here, this one is a plain RecyclerView.
    target.createAdRecyclerView = Utils.findRequiredViewAsType(source, R.id.create_ad_view_recycler_view, "field 'createAdRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.save_bt, "field 'saveBt' and method 'onSaveBtClicked'");
    target.saveBt = Utils.castView(view, R.id.save_bt, "field 'saveBt'", TextView.class);
    saveButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSaveBtClicked();
      }
    });
    target.headerTv = Utils.findRequiredViewAsType(source, R.id.header, "field 'headerTv'", TextView.class);
    target.errorView = Utils.findRequiredViewAsType(source, R.id.error_view, "field 'errorView'", TextView.class);
    // The shadow is stored as a plain View with no cast, both in the activity field and in this
    // binding, and its clicks go to onShadowClicked.
    view = Utils.findRequiredView(source, R.id.shadow, "field 'shadowView' and method 'onShadowClicked'");
    target.shadowView = view;
    shadowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShadowClicked();
      }
    });
    target.bottomView = Utils.findRequiredViewAsType(source, R.id.bottom_view, "field 'bottomView'", LinearLayout.class);
    target.bottomViewRecyclerView = Utils.findRequiredViewAsType(source, R.id.bottom_view_recycler_view, "field 'bottomViewRecyclerView'", AppRecyclerView.class);
    target.bottomViewTitle = Utils.findRequiredViewAsType(source, R.id.bottom_view_title, "field 'bottomViewTitle'", TextView.class);
    // As with save, one lookup supplies both the cancelButton field and the view that receives the
    // listener.
    view = Utils.findRequiredView(source, R.id.cancel_bt, "field 'cancelButton' and method 'onCancelButtonClicked'");
    target.cancelButton = Utils.castView(view, R.id.cancel_bt, "field 'cancelButton'", TextView.class);
    cancelButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCancelButtonClicked();
      }
    });
    // The back icon has no activity field, and here its handler is onBackClicked.
    view = Utils.findRequiredView(source, R.id.back_icon, "method 'onBackClicked'");
    backIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClicked();
      }
    });
  }

  @Override
  public void unbind() {
    CreateAdBookingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means a repeated unbind() fails at the check above rather than
    // touching views that are already cleared.
    this.target = null;

    target.templateView = null;
    target.loadingView = null;
    target.emptyListView = null;
    target.templateRecyclerView = null;
    target.templateGroupMainContainer = null;
    target.templateGroupView = null;
    target.templateGroupRecyclerView = null;
    target.createAdRecyclerView = null;
    target.saveBt = null;
    target.headerTv = null;
    target.errorView = null;
    target.shadowView = null;
    target.bottomView = null;
    target.bottomViewRecyclerView = null;
    target.bottomViewTitle = null;
    target.cancelButton = null;

    // Each listener is detached and its reference dropped, so the views no longer call into the
    // activity.
    saveButtonView.setOnClickListener(null);
    saveButtonView = null;
    shadowView.setOnClickListener(null);
    shadowView = null;
    cancelButtonView.setOnClickListener(null);
    cancelButtonView = null;
    backIconView.setOnClickListener(null);
    backIconView = null;
  }
}
