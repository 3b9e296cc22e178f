/*
 * Connects the views of a HomeActivity layout to the activity's fields and click handlers, and
 * later undoes that link. The constructor looks each view up by resource ID inside the given root
 * view and casts it to the field's declared type. It then stores the view on the activity. For
 * clickable views it also installs a listener that forwards the tap to a no-argument handler
 * method on the activity. Views that get a listener are kept in private fields of this object so
 * unbind can reach them again to remove the listener. unbind clears the activity fields and the
 * listeners, and it may be called only once.
 */
package com.daltavex.video_public.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import com.daltavex.video_public.R;
import com.daltavex.video_public.ui.customviews.CommentView;
import com.daltavex.video_public.ui.customviews.PlusButton;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Implements ButterKnife's Unbinder, so the owner can keep this object and release all bindings
 * with a single unbind call.
 */
public class HomeActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity: non-null from construction until unbind and null afterwards, which is how
   * unbind detects a repeated call.
   */
  private HomeActivity target;

  /**
   * Each of the view fields below holds a view that carries a click listener and exists only so
   * unbind can detach it; views bound without a listener are not stored on this object.
   */
  private View viewHomeIcon;

  private View viewHomeBottom;

  private View viewDiscoverBottom;

  private View viewBellIcon;

  private View viewBellBottom;

  private View viewUserIcon;

  private View viewUserBottom;

  private View viewActionRecordBt;

  private View viewShadow;

  private View viewDeleteBt;

  private View viewEditBt;

  private View viewReportBt;

  private View viewSaveBt;

  private View viewBottom;

  private View viewPlusActionShadow;

  private View viewReplyVideoAction;

  private View viewCancelBt;

  private View viewNewVideoAction;

  private View viewDiscoverLayout;

  /**
   * Every referenced ID must be present in source. Utils.findRequiredView throws when one is
   * missing, and castView and findRequiredViewAsType throw when the view is not of the requested
   * class. The quoted description string names the field or method in that error. Fields assigned
   * before a failing lookup stay set on the activity.
   */
  public HomeActivity_ViewBinding(final HomeActivity target, View source) {
    this.target = target;

    // Reused scratch variable: each clickable view is found once, cast for its field, remembered
    // for unbind and given its listener before the next lookup overwrites it.
    View view;
    target.fragmentContainer = Utils.findRequiredViewAsType(source, R.id.floating, "field 'fragmentContainer'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.heAac, "field 'homeIcon' and method 'onHomeClicked'");
    target.homeIcon = Utils.castView(view, R.id.heAac, "field 'homeIcon'", ImageView.class);
    viewHomeIcon = view;
    // DebouncingOnClickListener ignores a click that arrives before an earlier debounced click has
    // been re-enabled on the main thread, and that guard is shared by all such listeners. So two
    // taps landing together, such as home and then bell, run only the first handler. The View
    // argument is unused because the handlers take no parameters.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHomeClicked();
      }
    });
    // homeBottom calls the same onHomeClicked as homeIcon, so either view triggers identical
    // behaviour; the bell, user and discover pairs below follow the same pattern.
    view = Utils.findRequiredView(source, R.id.hashtag_recyclerview, "field 'homeBottom' and method 'onHomeClicked'");
    target.homeBottom = Utils.castView(view, R.id.hashtag_recyclerview, "field 'homeBottom'", ImageView.class);
    viewHomeBottom = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHomeClicked();
      }
    });
    // discoverIcon and discoverNewText are only looked up and typed, with no listener; discover
    // taps reach onDiscoverClicked through discoverBottom and the layout bound near the end.
    target.discoverIcon = Utils.findRequiredViewAsType(source, R.id.dialogContainer, "field 'discoverIcon'", ImageView.class);
    target.discoverNewText = Utils.findRequiredViewAsType(source, R.id.dialogDate, "field 'discoverNewText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.developer_mode_title, "field 'discoverBottom' and method 'onDiscoverClicked'");
    target.discoverBottom = Utils.castView(view, R.id.developer_mode_title, "field 'discoverBottom'", ImageView.class);
    viewDiscoverBottom = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDiscoverClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.bank_ifsc_text, "field 'bellIcon' and method 'onBellClicked'");
    target.bellIcon = Utils.castView(view, R.id.bank_ifsc_text, "field 'bellIcon'", ImageView.class);
    viewBellIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBellClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.bank_id_view, "field 'bellBottom' and method 'onBellClicked'");
    target.bellBottom = Utils.castView(view, R.id.bank_id_view, "field 'bellBottom'", ImageView.class);
    viewBellBottom = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBellClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.top_separator, "field 'userIcon' and method 'onUserClicked'");
    target.userIcon = Utils.castView(view, R.id.top_separator, "field 'userIcon'", ImageView.class);
    viewUserIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onUserClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.top_line, "field 'userBottom' and method 'onUserClicked'");
    target.userBottom = Utils.castView(view, R.id.top_line, "field 'userBottom'", ImageView.class);
    viewUserBottom = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onUserClicked();
      }
    });
    // actionRecordBt is cast to the app's PlusButton class, so the layout must declare that view
    // type at this ID, or the cast check throws.
    view = Utils.findRequiredView(source, R.id.action_record_bt, "field 'actionRecordBt' and method 'onRecordActionClicked'");
    target.actionRecordBt = Utils.castView(view, R.id.action_record_bt, "field 'actionRecordBt'", PlusButton.class);
    viewActionRecordBt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRecordActionClicked();
      }
    });
    // bottomActionParent is stored as a plain View, so no class check is made for it; the same
    // holds for plusActionView, lineSeparator, extraView and rootView.
    target.bottomActionParent = Utils.findRequiredView(source, R.id.booked_amount_container, "field 'bottomActionParent'");
    target.inshortsPublicIconContainer = Utils.findRequiredViewAsType(source, R.id.ignoreRequest, "field 'brandIconContainer'", LinearLayoutCompat.class);
    target.bottomBarRoot = Utils.findRequiredViewAsType(source, R.id.booking_header, "field 'bottomBarRoot'", ConstraintLayout.class);
    // shadowView receives the found view without a cast and still gets a listener, so the same
    // object is referenced from the activity and from viewShadow.
    view = Utils.findRequiredView(source, R.id.select_ad_text, "field 'shadowView' and method 'onBottomViewShadowClicked'");
    target.shadowView = view;
    viewShadow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBottomViewShadowClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.date, "field 'deleteBt' and method 'onDeleteClicked'");
    target.deleteBt = Utils.castView(view, R.id.date, "field 'deleteBt'", TextView.class);
    viewDeleteBt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDeleteClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.dragAnticlockwise, "field 'editBt' and method 'onEditClicked'");
    target.editBt = Utils.castView(view, R.id.dragAnticlockwise, "field 'editBt'", TextView.class);
    viewEditBt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEditClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.query_box, "field 'reportBt' and method 'onReportClicked'");
    target.reportBt = Utils.castView(view, R.id.query_box, "field 'reportBt'", TextView.class);
    viewReportBt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onReportClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.request_payment_container, "field 'saveBt' and method 'onSaveBtClicked'");
    target.saveBt = Utils.castView(view, R.id.request_payment_container, "field 'saveBt'", TextView.class);
    viewSaveBt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSaveBtClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.hashtags_recyclerview, "field 'bottomView' and method 'onBottomViewClicked'");
    target.bottomView = Utils.castView(view, R.id.hashtags_recyclerview, "field 'bottomView'", LinearLayout.class);
    viewBottom = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBottomViewClicked();
      }
    });
    // A second shadow view with its own handler: this one calls onShadowClicked, while the one
    // bound earlier calls onBottomViewShadowClicked.
    view = Utils.findRequiredView(source, R.id.permissions_container, "field 'plusActionShadow' and method 'onShadowClicked'");
    target.plusActionShadow = view;
    viewPlusActionShadow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShadowClicked();
      }
    });
    target.plusActionView = Utils.findRequiredView(source, R.id.permissions_continue, "field 'plusActionView'");
    target.videoHeadingTv = Utils.findRequiredViewAsType(source, R.id.trending_hashtag_view, "field 'videoHeadingTv'", TextView.class);
    target.videoSubTextTv = Utils.findRequiredViewAsType(source, R.id.tvNotification, "field 'videoSubTextTv'", TextView.class);
    target.replyHeadingTv = Utils.findRequiredViewAsType(source, R.id.progressbar_layout, "field 'replyHeadingTv'", TextView.class);
    target.replySubTextTv = Utils.findRequiredViewAsType(source, R.id.promotional_video_layout, "field 'replySubTextTv'", TextView.class);
    target.lineSeparator = Utils.findRequiredView(source, R.id.scrollIndicatorUp, "field 'lineSeparator'");
    target.discoverPugmark = Utils.findRequiredViewAsType(source, R.id.dialogDividerContainer, "field 'discoverPugmark'", RelativeLayout.class);
    // commentView must be the app's CommentView class at this ID, otherwise the type check throws
    // during binding.
    target.commentView = Utils.findRequiredViewAsType(source, R.id.column, "field 'commentView'", CommentView.class);
    view = Utils.findRequiredView(source, R.id.promotional_video_view, "field 'replyVideoAction' and method 'onReplyVideoActionClicked'");
    target.replyVideoAction = view;
    viewReplyVideoAction = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onReplyVideoActionClicked();
      }
    });
    target.extraView = Utils.findRequiredView(source, R.id.exo_buffering, "field 'extraView'");
    view = Utils.findRequiredView(source, R.id.cameraContainer, "field 'cancelBt' and method 'onCancelButtonClicked'");
    target.cancelBt = Utils.castView(view, R.id.cameraContainer, "field 'cancelBt'", TextView.class);
    viewCancelBt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCancelButtonClicked();
      }
    });
    target.rootView = Utils.findRequiredView(source, R.id.report_submit, "field 'rootView'");
    target.fullStoryContainer = Utils.findRequiredViewAsType(source, R.id.freshchat_message_fragment_wrapper, "field 'fullStoryContainer'", FrameLayout.class);
    // Bound only for its click: no activity field receives this view, so viewNewVideoAction exists
    // solely to clear the listener in unbind.
    view = Utils.findRequiredView(source, R.id.mtrl_picker_header_title_and_selection, "method 'onNewVideoActionClicked'");
    viewNewVideoAction = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNewVideoActionClicked();
      }
    });
    // Also listener-only, with no activity field; together with discoverBottom it is one of two
    // views that call onDiscoverClicked.
    view = Utils.findRequiredView(source, R.id.dialogAvatar, "method 'onDiscoverClicked'");
    viewDiscoverLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDiscoverClicked();
      }
    });
  }

  /**
   * The activity is read into a local and the field is nulled before any clearing. A second call
   * therefore fails at the null check instead of clearing views twice, while the local keeps the
   * activity reachable for the work below.
   */
  @Override
  public void unbind() {
    HomeActivity target = this.target;
    // A repeated unbind is treated as an error and throws rather than being silently ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls each activity field set in the constructor so the activity holds no bound view
    // references after unbind.
    target.fragmentContainer = null;
    target.homeIcon = null;
    target.homeBottom = null;
    target.discoverIcon = null;
    target.discoverNewText = null;
    target.discoverBottom = null;
    target.bellIcon = null;
    target.bellBottom = null;
    target.userIcon = null;
    target.userBottom = null;
    target.actionRecordBt = null;
    target.bottomActionParent = null;
    target.inshortsPublicIconContainer = null;
    target.bottomBarRoot = null;
    target.shadowView = null;
    target.deleteBt = null;
    target.editBt = null;
    target.reportBt = null;
    target.saveBt = null;
    target.bottomView = null;
    target.plusActionShadow = null;
    target.plusActionView = null;
    target.videoHeadingTv = null;
    target.videoSubTextTv = null;
    target.replyHeadingTv = null;
    target.replySubTextTv = null;
    target.lineSeparator = null;
    target.discoverPugmark = null;
    target.commentView = null;
    target.replyVideoAction = null;
    target.extraView = null;
    target.cancelBt = null;
    target.rootView = null;
    target.fullStoryContainer = null;

    // Each stored view has its listener removed so it stops forwarding clicks to the activity, and
    // then the reference is dropped. These calls need every stored view to be non-null, which
    // holds because the constructor either assigned each one or threw.
    viewHomeIcon.setOnClickListener(null);
    viewHomeIcon = null;
    viewHomeBottom.setOnClickListener(null);
    viewHomeBottom = null;
    viewDiscoverBottom.setOnClickListener(null);
    viewDiscoverBottom = null;
    viewBellIcon.setOnClickListener(null);
    viewBellIcon = null;
    viewBellBottom.setOnClickListener(null);
    viewBellBottom = null;
    viewUserIcon.setOnClickListener(null);
    viewUserIcon = null;
    viewUserBottom.setOnClickListener(null);
    viewUserBottom = null;
    viewActionRecordBt.setOnClickListener(null);
    viewActionRecordBt = null;
    viewShadow.setOnClickListener(null);
    viewShadow = null;
    viewDeleteBt.setOnClickListener(null);
    viewDeleteBt = null;
    viewEditBt.setOnClickListener(null);
    viewEditBt = null;
    viewReportBt.setOnClickListener(null);
    viewReportBt = null;
    viewSaveBt.setOnClickListener(null);
    viewSaveBt = null;
    viewBottom.setOnClickListener(null);
    viewBottom = null;
    viewPlusActionShadow.setOnClickListener(null);
    viewPlusActionShadow = null;
    viewReplyVideoAction.setOnClickListener(null);
    viewReplyVideoAction = null;
    viewCancelBt.setOnClickListener(null);
    viewCancelBt = null;
    viewNewVideoAction.setOnClickListener(null);
    viewNewVideoAction = null;
    // This last view and the new-video view above are the listener-only views that had no activity
    // field to clear earlier.
    viewDiscoverLayout.setOnClickListener(null);
    viewDiscoverLayout = null;
  }
}
