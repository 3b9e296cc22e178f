/*
 * Binds the booking list screen's views onto the activity's fields and attaches debounced click
 * listeners that forward to the activity's handler methods. The constructor must run once, after
 * the layout is inflated. It keeps every clicked view in a private field. unbind later uses those
 * fields to detach the listeners, clears the activity's fields, and throws if it is called a
 * second time.
 */
package com.daltavex.video_public.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daltavex.video_public.R;
import com.daltavex.video_public.ui.customviews.AppRecyclerView;

public class BookingListActivity_ViewBinding implements Unbinder {
    /**
     * Holds the activity until unbind. Setting it to null is what marks the bindings as cleared.
     */
    private BookingListActivity target;

    /**
     * This and the seven view fields below exist only so unbind can remove the click listener from
     * the same view object that received it.
     */
    private View viewShadow;

    private View viewBookingNew;

    private View viewContactBt;

    private View viewCancelBt;

    private View viewAdBookSubmitOk;

    private View viewHowToBookAd;

    private View viewBackIcon;

    private View viewAdBookBackIcon;

    /**
     * source is the inflated root. Each description string names the field or method in
     * ButterKnife's error when an id is missing from the layout.
     */
    public BookingListActivity_ViewBinding(final BookingListActivity target, View source) {
        this.target = target;

        View view;
        target.fullStoryContainer = Utils.findRequiredViewAsType(source, R.id.full_story_container, "field 'fullStoryContainer'", FrameLayout.class);
        // shadow is both a bound field and a click target. Its field is a plain View, so it is
        // stored without a cast.
        view = Utils.findRequiredView(source, R.id.shadow, "field 'shadow' and method 'onShadowClicked'");
        target.shadow = view;
        viewShadow = view;
        // Every listener is an anonymous class that captures target, so the view holds a reference
        // to the activity until unbind clears the listener.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onShadowClicked();
            }
        });
        target.bottomView = Utils.findRequiredViewAsType(source, R.id.bottom_view, "field 'bottomView'", LinearLayout.class);
        target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", LinearLayout.class);
        target.permissionView = Utils.findRequiredViewAsType(source, R.id.permissionView, "field 'permissionView'", RelativeLayout.class);
        target.crossButton = Utils.findRequiredViewAsType(source, R.id.crossButton, "field 'crossButton'", ImageView.class);
        target.permissionText = Utils.findRequiredViewAsType(source, R.id.permissionText, "field 'permissionText'", TextView.class);
        target.permissionSettings = Utils.findRequiredViewAsType(source, R.id.permissionSettings, "field 'permissionSettings'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", AppRecyclerView.class);
        target.header = Utils.findRequiredViewAsType(source, R.id.booking_header, "field 'header'", TextView.class);
        view = Utils.findRequiredView(source, R.id.booking_new, "field 'newBooking' and method 'onNewBookingClicked'");
        // castView narrows the view already found to TextView. The uncast view is kept in
        // viewBookingNew for unbind.
        target.newBooking = Utils.castView(view, R.id.booking_new, "field 'newBooking'", TextView.class);
        viewBookingNew = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onNewBookingClicked();
            }
        });
        target.discardWarning = Utils.findRequiredViewAsType(source, R.id.discard_warning, "field 'discardWarning'", TextView.class);
        view = Utils.findRequiredView(source, R.id.contact_bt, "field 'contactBt' and method 'onContactBt'");
        target.contactBt = Utils.castView(view, R.id.contact_bt, "field 'contactBt'", TextView.class);
        viewContactBt = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onContactBt();
            }
        });
        // deleteBt is bound as a field only and gets no listener here.
        target.deleteBt = Utils.findRequiredViewAsType(source, R.id.delete_bt, "field 'deleteBt'", TextView.class);
        view = Utils.findRequiredView(source, R.id.cancel_bt, "field 'cancelBt' and method 'onCancelBottomView'");
        target.cancelBt = Utils.castView(view, R.id.cancel_bt, "field 'cancelBt'", TextView.class);
        viewCancelBt = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCancelBottomView();
            }
        });
        target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", RelativeLayout.class);
        target.adBookTitle = Utils.findRequiredViewAsType(source, R.id.ad_book_title, "field 'adBookTitle'", TextView.class);
        target.adBookSubtitle = Utils.findRequiredViewAsType(source, R.id.ad_book_sub_title, "field 'adBookSubtitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ad_book_submit_ok, "field 'adBookSubmitOk' and method 'onAdBookAlertClick'");
        target.adBookSubmitOk = Utils.castView(view, R.id.ad_book_submit_ok, "field 'adBookSubmitOk'", TextView.class);
        viewAdBookSubmitOk = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAdBookAlertClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.how_to_book_ad, "field 'howToBookAd' and method 'onHowToBookAdClicked'");
        target.howToBookAd = Utils.castView(view, R.id.how_to_book_ad, "field 'howToBookAd'", TextView.class);
        viewHowToBookAd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onHowToBookAdClicked();
            }
        });
        target.adBookAlertContainer = Utils.findRequiredViewAsType(source, R.id.ad_book_alert_container, "field 'adBookAlertContainer'", LinearLayout.class);
        // back_icon has no field on the activity, only a handler, so viewBackIcon is the sole
        // reference to it.
        view = Utils.findRequiredView(source, R.id.back_icon, "method 'onBackIconClicked'");
        viewBackIcon = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBackIconClicked();
            }
        });
        // Both back icons route to the same onBackIconClicked handler.
        view = Utils.findRequiredView(source, R.id.ad_book_back_icon, "method 'onBackIconClicked'");
        viewAdBookBackIcon = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBackIconClicked();
            }
        });
    }

    @Override
    public void unbind() {
        BookingListActivity target = this.target;
        // A second unbind fails fast instead of touching views that were already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before any other work, so a repeated call reaches the guard above even
        // if this call throws partway.
        this.target = null;

        target.fullStoryContainer = null;
        target.shadow = null;
        target.bottomView = null;
        target.container = null;
        target.permissionView = null;
        target.crossButton = null;
        target.permissionText = null;
        target.permissionSettings = null;
        target.recyclerView = null;
        target.header = null;
        target.newBooking = null;
        target.discardWarning = null;
        target.contactBt = null;
        target.deleteBt = null;
        target.cancelBt = null;
        target.loadingView = null;
        target.adBookTitle = null;
        target.adBookSubtitle = null;
        target.adBookSubmitOk = null;
        target.howToBookAd = null;
        target.adBookAlertContainer = null;

        // Removing each listener drops the view's captured reference to the activity. The field is
        // then nulled so this binding holds no views either.
        viewShadow.setOnClickListener(null);
        viewShadow = null;
        viewBookingNew.setOnClickListener(null);
        viewBookingNew = null;
        viewContactBt.setOnClickListener(null);
        viewContactBt = null;
        viewCancelBt.setOnClickListener(null);
        viewCancelBt = null;
        viewAdBookSubmitOk.setOnClickListener(null);
        viewAdBookSubmitOk = null;
        viewHowToBookAd.setOnClickListener(null);
        viewHowToBookAd = null;
        viewBackIcon.setOnClickListener(null);
        viewBackIcon = null;
        viewAdBookBackIcon.setOnClickListener(null);
        viewAdBookBackIcon = null;
    }
}
