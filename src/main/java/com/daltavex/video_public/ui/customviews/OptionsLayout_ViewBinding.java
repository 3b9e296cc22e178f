/*
 * Wires an OptionsLayout to the views inside a source view. The constructor looks up each required
 * id, casts it to the field's type, assigns it to the target, and attaches click listeners that
 * forward to the target's handler methods. The eight clickable views are kept in this object's own
 * fields so that unbind can later detach their listeners. unbind then nulls every target field and
 * those references. The constructor must run before the target reads any bound field, and unbind
 * may run only once.
 */
package com.daltavex.video_public.ui.customviews;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daltavex.video_public.R;

/**
 * Holds the target and the clickable views from construction until unbind. target becomes null
 * once unbind has run, which is how a second unbind call is detected.
 */
public class OptionsLayout_ViewBinding implements Unbinder {
  private OptionsLayout target;

  private View viewImgExitOption;

  private View viewShadow;

  private View viewLogoutBt;

  private View viewCancelBt;

  private View viewDeactivateBt;

  private View viewDeleteAccount;

  private View viewDeleteBt;

  private View viewVipPackageContainer;

  /**
   * Each findRequiredView call throws if the id is absent from source, so a layout missing any of
   * these ids fails here rather than leaving a null field. The description string names the field
   * and method in that error.
   */
  public OptionsLayout_ViewBinding(final OptionsLayout target, View source) {
    this.target = target;

    View view;
    target.viewSeparator = Utils.findRequiredView(source, R.id.view_separator, "field 'viewSeparator'");
    // The same view serves as the imgExitOption field and as a click source, so it is looked up
    // once, cast for the field, and kept uncast in viewImgExitOption for unbind.
    view = Utils.findRequiredView(source, R.id.img_exit_option, "field 'imgExitOption' and method 'imageExitIconClicked'");
    target.imgExitOption = Utils.castView(view, R.id.img_exit_option, "field 'imgExitOption'", ImageView.class);
    viewImgExitOption = view;
    // DebouncingOnClickListener ignores repeat taps that arrive before the main thread re-enables
    // it, so a fast double tap calls imageExitIconClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.imageExitIconClicked();
      }
    });
    target.optionViewHeader = Utils.findRequiredViewAsType(source, R.id.option_view_header, "field 'optionViewHeader'", RelativeLayout.class);
    target.optionsRootView = Utils.findRequiredViewAsType(source, R.id.options_root_view, "field 'optionsRootView'", RelativeLayout.class);
    target.txtOptionTitle = Utils.findRequiredViewAsType(source, R.id.txt_option_title, "field 'txtOptionTitle'", TextView.class);
    target.optionsList = Utils.findRequiredViewAsType(source, R.id.options_list, "field 'optionsList'", ExpandableListView.class);
    target.profileImageButton = Utils.findRequiredViewAsType(source, R.id.profile_image_button, "field 'profileImageButton'", FrameLayout.class);
    // shadowView is typed as a plain View, so no cast step is needed; the same reference is both
    // the field and the click source.
    view = Utils.findRequiredView(source, R.id.shadow, "field 'shadowView' and method 'onShadowClicked'");
    target.shadowView = view;
    viewShadow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShadowClicked();
      }
    });
    target.bottomView = Utils.findRequiredView(source, R.id.bottom_view, "field 'bottomView'");
    // The logout, cancel, deactivate, delete-account and delete buttons each follow the same
    // pattern: look up, cast to TextView, keep the view for unbind, and forward clicks to one
    // target method.
    view = Utils.findRequiredView(source, R.id.logout_bt, "field 'logoutBt' and method 'onLogoutClicked'");
    target.logoutBt = Utils.castView(view, R.id.logout_bt, "field 'logoutBt'", TextView.class);
    viewLogoutBt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLogoutClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel_bt, "field 'cancelBt' and method 'onCancelBtClicked'");
    target.cancelBt = Utils.castView(view, R.id.cancel_bt, "field 'cancelBt'", TextView.class);
    viewCancelBt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCancelBtClicked();
      }
    });
    // These alert texts and their LinearLayout containers are bound without listeners, so unbind
    // only clears their fields.
    target.logoutAlert = Utils.findRequiredViewAsType(source, R.id.logout_alert, "field 'logoutAlert'", TextView.class);
    target.logoutView = Utils.findRequiredViewAsType(source, R.id.logout_view, "field 'logoutView'", LinearLayout.class);
    target.deactivateAlert = Utils.findRequiredViewAsType(source, R.id.deactivate_alert, "field 'deactivateAlert'", TextView.class);
    target.deactivateView = Utils.findRequiredViewAsType(source, R.id.deactivate_view, "field 'deactivateView'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.deactivate_bt, "field 'deactivateBt' and method 'onDeactivateClicked'");
    target.deactivateBt = Utils.castView(view, R.id.deactivate_bt, "field 'deactivateBt'", TextView.class);
    viewDeactivateBt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDeactivateClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.delete_account, "field 'deleteAccount' and method 'onDeleteAccountClicked'");
    target.deleteAccount = Utils.castView(view, R.id.delete_account, "field 'deleteAccount'", TextView.class);
    viewDeleteAccount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDeleteAccountClicked();
      }
    });
    target.deleteAlert = Utils.findRequiredViewAsType(source, R.id.delete_alert, "field 'deleteAlert'", TextView.class);
    target.deleteView = Utils.findRequiredViewAsType(source, R.id.delete_view, "field 'deleteView'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.delete_bt, "field 'deleteBt' and method 'onDeleteClicked'");
    target.deleteBt = Utils.castView(view, R.id.delete_bt, "field 'deleteBt'", TextView.class);
    viewDeleteBt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDeleteClicked();
      }
    });
    // The inpix plan fields are display-only here, and that includes inpixDetailBtn, which gets no
    // click listener from this binder.
    target.inpixPlanContainer = Utils.findRequiredViewAsType(source, R.id.inpix_plan_container, "field 'inpixPlanContainer'", LinearLayout.class);
    target.inpixPlanDetail = Utils.findRequiredViewAsType(source, R.id.plan_detail, "field 'inpixPlanDetail'", TextView.class);
    target.inpixSubscriptionStatus = Utils.findRequiredViewAsType(source, R.id.subscription_status, "field 'inpixSubscriptionStatus'", TextView.class);
    target.inpixPlanValidity = Utils.findRequiredViewAsType(source, R.id.plan_validity, "field 'inpixPlanValidity'", TextView.class);
    target.inpixDetailBtn = Utils.findRequiredViewAsType(source, R.id.detail_btn, "field 'inpixDetailBtn'", TextView.class);
    // The vipPackageContainer LinearLayout as a whole is the click target for
    // onVIPPackageContainerClicked, not any text inside it.
    view = Utils.findRequiredView(source, R.id.vip_package_container, "field 'vipPackageContainer' and method 'onVIPPackageContainerClicked'");
    target.vipPackageContainer = Utils.castView(view, R.id.vip_package_container, "field 'vipPackageContainer'", LinearLayout.class);
    viewVipPackageContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onVIPPackageContainerClicked();
      }
    });
    target.tvGetNow = Utils.findRequiredViewAsType(source, R.id.tv_get_now, "field 'tvGetNow'", TextView.class);
  }

  /**
   * Reads target into a local before clearing this.target so the later lines can still null its
   * fields. A second call finds null and throws IllegalStateException.
   */
  @Override
  public void unbind() {
    OptionsLayout target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field lets the views be released with the layout while OptionsLayout
    // itself lives on.
    target.viewSeparator = null;
    target.imgExitOption = null;
    target.optionViewHeader = null;
    target.optionsRootView = null;
    target.txtOptionTitle = null;
    target.optionsList = null;
    target.profileImageButton = null;
    target.shadowView = null;
    target.bottomView = null;
    target.logoutBt = null;
    target.cancelBt = null;
    target.logoutAlert = null;
    target.logoutView = null;
    target.deactivateAlert = null;
    target.deactivateView = null;
    target.deactivateBt = null;
    target.deleteAccount = null;
    target.deleteAlert = null;
    target.deleteView = null;
    target.deleteBt = null;
    target.inpixPlanContainer = null;
    target.inpixPlanDetail = null;
    target.inpixSubscriptionStatus = null;
    target.inpixPlanValidity = null;
    target.inpixDetailBtn = null;
    target.vipPackageContainer = null;
    target.tvGetNow = null;

    // Listeners are removed before the references are dropped, so the anonymous listeners, which
    // capture target, can no longer be reached through the views.
    viewImgExitOption.setOnClickListener(null);
    viewImgExitOption = null;
    viewShadow.setOnClickListener(null);
    viewShadow = null;
    viewLogoutBt.setOnClickListener(null);
    viewLogoutBt = null;
    viewCancelBt.setOnClickListener(null);
    viewCancelBt = null;
    viewDeactivateBt.setOnClickListener(null);
    viewDeactivateBt = null;
    viewDeleteAccount.setOnClickListener(null);
    viewDeleteAccount = null;
    viewDeleteBt.setOnClickListener(null);
    viewDeleteBt = null;
    viewVipPackageContainer.setOnClickListener(null);
    viewVipPackageContainer = null;
  }
}
