/*
 * Binds HomeActivity's view fields and click handlers to views found inside source, and undoes
 * that in unbind. The constructor looks up each id, casts it where the field has a narrower type,
 * stores it on the target, and gives clickable views a debouncing listener that calls the matching
 * HomeActivity method. Several pairs of views share one handler, such as home_icon and home_bottom
 * both calling onHomeClicked. Views that carry a listener are also kept in this object's own
 * fields, because unbind needs them to detach those listeners after the target's fields are
 * nulled.
 */
package com.daltavex.video_public.ui.activity.Home;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.daltavex.video_public.R;
import com.daltavex.video_public.ui.customviews.BottomBarParentView;
import com.daltavex.video_public.ui.customviews.CommentView;
import com.daltavex.video_public.ui.customviews.PlusButton;

import butterknife.internal.Utils;

public class HomeActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound; unbind sets it to null, which is how a repeated unbind is
     * detected.
     */
    private HomeActivity target;

    /**
     * These fields hold only views that received a click listener, so unbind can remove those
     * listeners; views bound without a listener are not kept here.
     */
    private View homeIconView;
    private View homeBottomView;
    /**
     * Holds the discover_bottom view despite its name; the separate discover_icon view is kept in
     * discoverIconView.
     */
    private View discoverView;
    private View bellIconView;
    private View bellBottomView;
    private View userIconView;
    private View userBottomView;
    private View actionRecordBtView;
    private View shadowView;
    private View deleteBtView;
    private View editBtView;
    private View reportBtView;
    private View shareBtView;
    private View saveBtView;
    private View bottomViewView;
    private View plusActionShadowView;
    private View replyVideoActionView;
    private View verticalStoryActionView;
    private View cancelBtView;
    private View newVideoActionView;
    private View discoverIconView;

    /**
     * If a required id is missing from source, the lookup throws partway through, leaving the
     * fields bound before it set and their listeners attached.
     */
    public HomeActivity_ViewBinding(HomeActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType does the lookup and the cast in one step, and is used for views
        // that need no click listener.
        target.fragmentContainer = Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'fragmentContainer'", ViewGroup.class);
        // The description names both the field and the handler, so a failed lookup reports which
        // binding needed this id.
        View homeIconView = Utils.findRequiredView(source, R.id.home_icon, "field 'homeIcon' and method 'onHomeClicked'");
        target.homeIcon = Utils.castView(homeIconView, R.id.home_icon, "field 'homeIcon'", ImageView.class);
        this.homeIconView = homeIconView;
        // The listener captures the constructor's target parameter, not this.target, so it keeps
        // calling the activity until unbind removes it from the view.
        homeIconView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onHomeClicked();
            }
        });
        // home_bottom is a second tap target for the same onHomeClicked handler, so the icon and
        // the label react the same way.
        View homeBottomView = Utils.findRequiredView(source, R.id.home_bottom, "field 'homeBottom' and method 'onHomeClicked'");
        target.homeBottom = Utils.castView(homeBottomView, R.id.home_bottom, "field 'homeBottom'", TextView.class);
        this.homeBottomView = homeBottomView;
        homeBottomView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onHomeClicked();
            }
        });
        // Fields bound only by type, with no handler, are not stored in this object; unbind clears
        // them on the target alone.
        target.actionRecordBottom = Utils.findRequiredViewAsType(source, R.id.action_record_text, "field 'actionRecordBottom'", TextView.class);
        // discover_icon_image fills discoverIcon, but taps are taken from the different id
        // discover_icon, which is bound near the end of the constructor and has no field.
        target.discoverIcon = Utils.findRequiredViewAsType(source, R.id.discover_icon_image, "field 'discoverIcon'", ImageView.class);
        target.discoverNewText = Utils.findRequiredViewAsType(source, R.id.discover_new_text, "field 'discoverNewText'", TextView.class);
        // discover_bottom and discover_icon both route to onDiscoverClicked.
        View discoverBottomView = Utils.findRequiredView(source, R.id.discover_bottom, "field 'discoverBottom' and method 'onDiscoverClicked'");
        target.discoverBottom = Utils.castView(discoverBottomView, R.id.discover_bottom, "field 'discoverBottom'", TextView.class);
        this.discoverView = discoverBottomView;
        discoverBottomView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDiscoverClicked();
            }
        });
        // bell_icon and bell_bottom form another pair that shares onBellClicked.
        View bellIconView = Utils.findRequiredView(source, R.id.bell_icon, "field 'bellIcon' and method 'onBellClicked'");
        target.bellIcon = Utils.castView(bellIconView, R.id.bell_icon, "field 'bellIcon'", ImageView.class);
        this.bellIconView = bellIconView;
        bellIconView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBellClicked();
            }
        });
        View bellBottomView = Utils.findRequiredView(source, R.id.bell_bottom, "field 'bellBottom' and method 'onBellClicked'");
        target.bellBottom = Utils.castView(bellBottomView, R.id.bell_bottom, "field 'bellBottom'", TextView.class);
        this.bellBottomView = bellBottomView;
        bellBottomView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBellClicked();
            }
        });
        // user_icon and user_bottom both call onUserClicked.
        View userIconView = Utils.findRequiredView(source, R.id.user_icon, "field 'userIcon' and method 'onUserClicked'");
        target.userIcon = Utils.castView(userIconView, R.id.user_icon, "field 'userIcon'", ImageView.class);
        this.userIconView = userIconView;
        userIconView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onUserClicked();
            }
        });
        View userBottomView = Utils.findRequiredView(source, R.id.user_bottom, "field 'userBottom' and method 'onUserClicked'");
        target.userBottom = Utils.castView(userBottomView, R.id.user_bottom, "field 'userBottom'", TextView.class);
        this.userBottomView = userBottomView;
        userBottomView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onUserClicked();
            }
        });
        target.bottomBarSpace = Utils.findRequiredViewAsType(source, R.id.space, "field 'bottomBarSpace'", Space.class);
        View actionRecordBtView = Utils.findRequiredView(source, R.id.action_record_bt, "field 'actionRecordBt' and method 'onRecordActionClicked'");
        // The view at action_record_bt must be a PlusButton in the layout for this cast to
        // succeed.
        target.actionRecordBt = Utils.castView(actionRecordBtView, R.id.action_record_bt, "field 'actionRecordBt'", PlusButton.class);
        this.actionRecordBtView = actionRecordBtView;
        actionRecordBtView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onRecordActionClicked();
            }
        });
        target.actionRecordBtWrapper = Utils.findRequiredViewAsType(source, R.id.action_record_bt_wrapper, "field 'actionRecordBtWrapper'", FrameLayout.class);
        // Without a type argument, bottomActionParent stays a plain View.
        target.bottomActionParent = Utils.findRequiredView(source, R.id.bottom_action_parent, "field 'bottomActionParent'");
        target.inshortsPublicIconContainer = Utils.findRequiredViewAsType(source, R.id.inshorts_public_icon_container, "field 'inshortsPublicIconContainer'", LinearLayoutCompat.class);
        target.bottomBarRoot = Utils.findRequiredViewAsType(source, R.id.bottom_bar_root, "field 'bottomBarRoot'", BottomBarParentView.class);
        // The view at R.id.shadow is stored as a plain View both on target.shadowView and here,
        // and taps on it call onBottomViewShadowClicked.
        View shadowView = Utils.findRequiredView(source, R.id.shadow, "field 'shadowView' and method 'onBottomViewShadowClicked'");
        target.shadowView = shadowView;
        this.shadowView = shadowView;
        shadowView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBottomViewShadowClicked();
            }
        });
        // The delete, edit, report, share and save buttons each get their own handler, and all
        // five are cast to TextView.
        View deleteBtView = Utils.findRequiredView(source, R.id.delete_bt, "field 'deleteBt' and method 'onDeleteClicked'");
        target.deleteBt = Utils.castView(deleteBtView, R.id.delete_bt, "field 'deleteBt'", TextView.class);
        this.deleteBtView = deleteBtView;
        deleteBtView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDeleteClicked();
            }
        });
        View editBtView = Utils.findRequiredView(source, R.id.edit_bt, "field 'editBt' and method 'onEditClicked'");
        target.editBt = Utils.castView(editBtView, R.id.edit_bt, "field 'editBt'", TextView.class);
        this.editBtView = editBtView;
        editBtView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onEditClicked();
            }
        });
        View reportBtView = Utils.findRequiredView(source, R.id.report_bt, "field 'reportBt' and method 'onReportClicked'");
        target.reportBt = Utils.castView(reportBtView, R.id.report_bt, "field 'reportBt'", TextView.class);
        this.reportBtView = reportBtView;
        reportBtView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onReportClicked();
            }
        });
        // inpixPlanContainer, inpixPlanBuyBtn and inpixRewardAd are bound without handlers; this
        // class sets no click behaviour for them.
        target.inpixPlanContainer = Utils.findRequiredViewAsType(source, R.id.inpix_plan_bottom_container, "field 'inpixPlanContainer'", LinearLayout.class);
        target.inpixPlanBuyBtn = Utils.findRequiredViewAsType(source, R.id.inpix_plan_buy, "field 'inpixPlanBuyBtn'", TextView.class);
        target.inpixRewardAd = Utils.findRequiredViewAsType(source, R.id.reward_ad, "field 'inpixRewardAd'", TextView.class);
        View shareBtView = Utils.findRequiredView(source, R.id.share_bt, "field 'shareBt' and method 'onShareButtonClicked'");
        target.shareBt = Utils.castView(shareBtView, R.id.share_bt, "field 'shareBt'", TextView.class);
        this.shareBtView = shareBtView;
        shareBtView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onShareButtonClicked();
            }
        });
        View saveBtView = Utils.findRequiredView(source, R.id.save_bt, "field 'saveBt' and method 'onSaveBtClicked'");
        target.saveBt = Utils.castView(saveBtView, R.id.save_bt, "field 'saveBt'", TextView.class);
        this.saveBtView = saveBtView;
        saveBtView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSaveBtClicked();
            }
        });
        // home_bottom_view is both the bottomView field and a tap target for onBottomViewClicked,
        // and it is a different view from the home_bottom label above.
        View bottomViewView = Utils.findRequiredView(source, R.id.home_bottom_view, "field 'bottomView' and method 'onBottomViewClicked'");
        target.bottomView = Utils.castView(bottomViewView, R.id.home_bottom_view, "field 'bottomView'", LinearLayout.class);
        this.bottomViewView = bottomViewView;
        bottomViewView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBottomViewClicked();
            }
        });
        // plus_action_shadow and shadow are separate views with separate handlers, onShadowClicked
        // and onBottomViewShadowClicked.
        View plusActionShadowView = Utils.findRequiredView(source, R.id.plus_action_shadow, "field 'plusActionShadow' and method 'onShadowClicked'");
        target.plusActionShadow = plusActionShadowView;
        this.plusActionShadowView = plusActionShadowView;
        plusActionShadowView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onShadowClicked();
            }
        });
        // plusActionView gets no listener; the reply, vertical story and new video action views
        // bound below carry the handlers.
        target.plusActionView = Utils.findRequiredView(source, R.id.plus_action_view, "field 'plusActionView'");
        target.videoHeadingTv = Utils.findRequiredViewAsType(source, R.id.video_header, "field 'videoHeadingTv'", TextView.class);
        target.videoSubTextTv = Utils.findRequiredViewAsType(source, R.id.video_subtext, "field 'videoSubTextTv'", TextView.class);
        target.replyHeadingTv = Utils.findRequiredViewAsType(source, R.id.reply_header, "field 'replyHeadingTv'", TextView.class);
        target.replySubTextTv = Utils.findRequiredViewAsType(source, R.id.reply_subtext, "field 'replySubTextTv'", TextView.class);
        // separator and separator1 are two distinct views, stored in lineSeparator and
        // lineSeparator1.
        target.lineSeparator = Utils.findRequiredView(source, R.id.separator, "field 'lineSeparator'");
        target.lineSeparator1 = Utils.findRequiredView(source, R.id.separator1, "field 'lineSeparator1'");
        target.discoverPugmark = Utils.findRequiredViewAsType(source, R.id.discover_pugmark, "field 'discoverPugmark'", RelativeLayout.class);
        target.commentView = Utils.findRequiredViewAsType(source, R.id.comment_view, "field 'commentView'", CommentView.class);
        // replyVideoAction and verticalStoryAction are kept on the target as plain Views, each
        // with its own handler.
        View replyVideoActionView = Utils.findRequiredView(source, R.id.reply_video_action, "field 'replyVideoAction' and method 'onReplyVideoActionClicked'");
        target.replyVideoAction = replyVideoActionView;
        this.replyVideoActionView = replyVideoActionView;
        replyVideoActionView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onReplyVideoActionClicked();
            }
        });
        View verticalStoryActionView = Utils.findRequiredView(source, R.id.vertical_story, "field 'verticalStoryAction' and method 'onVerticalStoryActionClicked'");
        target.verticalStoryAction = verticalStoryActionView;
        this.verticalStoryActionView = verticalStoryActionView;
        verticalStoryActionView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onVerticalStoryActionClicked();
            }
        });
        target.extraView = Utils.findRequiredView(source, R.id.extra_view, "field 'extraView'");
        View cancelBtView = Utils.findRequiredView(source, R.id.cancel_bt, "field 'cancelBt' and method 'onCancelButtonClicked'");
        target.cancelBt = Utils.castView(cancelBtView, R.id.cancel_bt, "field 'cancelBt'", TextView.class);
        this.cancelBtView = cancelBtView;
        cancelBtView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCancelButtonClicked();
            }
        });
        target.rootView = Utils.findRequiredView(source, R.id.root_view, "field 'rootView'");
        target.fullStoryContainer = Utils.findRequiredViewAsType(source, R.id.full_story_container, "field 'fullStoryContainer'", FrameLayout.class);
        // new_video_action and discover_icon are bound only for their click handlers; the target
        // gets no field for them, so only this object's fields let unbind detach their listeners.
        View newVideoActionView = Utils.findRequiredView(source, R.id.new_video_action, "method 'onNewVideoActionClicked'");
        this.newVideoActionView = newVideoActionView;
        newVideoActionView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onNewVideoActionClicked();
            }
        });
        View discoverIconView = Utils.findRequiredView(source, R.id.discover_icon, "method 'onDiscoverClicked'");
        this.discoverIconView = discoverIconView;
        discoverIconView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDiscoverClicked();
            }
        });
    }

    @Override
    public void unbind() {
        // Copies target to a local before the field is cleared, so the rest of the method can
        // still reach the activity.
        HomeActivity target = this.target;
        // A second call to unbind throws here, because the first call set this.target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field the constructor set on the activity is nulled here; a binding added to the
        // constructor needs a matching line in this list, or the activity keeps its reference to
        // that view.
        target.fragmentContainer = null;
        target.homeIcon = null;
        target.homeBottom = null;
        target.actionRecordBottom = null;
        target.discoverIcon = null;
        target.discoverNewText = null;
        target.discoverBottom = null;
        target.bellIcon = null;
        target.bellBottom = null;
        target.userIcon = null;
        target.userBottom = null;
        target.bottomBarSpace = null;
        target.actionRecordBt = null;
        target.actionRecordBtWrapper = null;
        target.bottomActionParent = null;
        target.inshortsPublicIconContainer = null;
        target.bottomBarRoot = null;
        target.shadowView = null;
        target.deleteBt = null;
        target.editBt = null;
        target.reportBt = null;
        target.inpixPlanContainer = null;
        target.inpixPlanBuyBtn = null;
        target.inpixRewardAd = null;
        target.shareBt = null;
        target.saveBt = null;
        target.bottomView = null;
        target.plusActionShadow = null;
        target.plusActionView = null;
        target.videoHeadingTv = null;
        target.videoSubTextTv = null;
        target.replyHeadingTv = null;
        target.replySubTextTv = null;
        target.lineSeparator = null;
        target.lineSeparator1 = null;
        target.discoverPugmark = null;
        target.commentView = null;
        target.replyVideoAction = null;
        target.verticalStoryAction = null;
        target.extraView = null;
        target.cancelBt = null;
        target.rootView = null;
        target.fullStoryContainer = null;

        // Detaching each listener stops taps from reaching the activity after unbinding, since the
        // anonymous listeners hold the activity directly; each stored view is then dropped from
        // this object.
        homeIconView.setOnClickListener(null);
        homeIconView = null;
        homeBottomView.setOnClickListener(null);
        homeBottomView = null;
        // discoverView is the discover_bottom view; discover_icon is detached separately at the
        // end.
        discoverView.setOnClickListener(null);
        discoverView = null;
        bellIconView.setOnClickListener(null);
        bellIconView = null;
        bellBottomView.setOnClickListener(null);
        bellBottomView = null;
        userIconView.setOnClickListener(null);
        userIconView = null;
        userBottomView.setOnClickListener(null);
        userBottomView = null;
        actionRecordBtView.setOnClickListener(null);
        actionRecordBtView = null;
        shadowView.setOnClickListener(null);
        shadowView = null;
        deleteBtView.setOnClickListener(null);
        deleteBtView = null;
        editBtView.setOnClickListener(null);
        editBtView = null;
        reportBtView.setOnClickListener(null);
        reportBtView = null;
        shareBtView.setOnClickListener(null);
        shareBtView = null;
        saveBtView.setOnClickListener(null);
        saveBtView = null;
        bottomViewView.setOnClickListener(null);
        bottomViewView = null;
        plusActionShadowView.setOnClickListener(null);
        plusActionShadowView = null;
        replyVideoActionView.setOnClickListener(null);
        replyVideoActionView = null;
        verticalStoryActionView.setOnClickListener(null);
        verticalStoryActionView = null;
        cancelBtView.setOnClickListener(null);
        cancelBtView = null;
        newVideoActionView.setOnClickListener(null);
        newVideoActionView = null;
        discoverIconView.setOnClickListener(null);
        discoverIconView = null;
    }
}
