/*
 * Wires CreatePollActivity's view fields and click handlers to the views of a layout, in the form
 * ButterKnife.bind uses for the activity. The constructor looks up each required view by id and
 * assigns it to the matching activity field. It also installs debouncing click listeners that call
 * the activity's handler methods. Every view that carries a listener is kept in a field here so
 * unbind can detach it. unbind clears the activity fields and the listeners, and it may run only
 * once.
 */
package com.daltavex.video_public.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.daltavex.video_public.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CreatePollActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields get filled; unbind sets it to null, which is how a second unbind is
     * detected.
     */
    private CreatePollActivity target;
    /**
     * Views carrying click listeners, kept only so unbind can remove each listener; the
     * clear-option and back-arrow views have no activity field and are referenced only here.
     */
    private View viewSubmitBt;
    private View viewShadow;
    private View viewDiscardBt;
    private View viewCancelBt;
    private View viewAddOption;
    private View viewClearOption3;
    private View viewClearOption4;
    private View viewBackArrow;

    /**
     * view is the root searched for every id. Each lookup is required, and its description string
     * names the field or method for the error ButterKnife reports when the id is missing from the
     * layout.
     */
    public CreatePollActivity_ViewBinding(final CreatePollActivity target, View view) {
        this.target = target;
        target.titleTv = Utils.findRequiredViewAsType(view, R.id.title_tv, "field 'titleTv'", EditText.class);
        target.headerTv = Utils.findRequiredViewAsType(view, R.id.poll_tab_header_text, "field 'headerTv'", TextView.class);
        // submit_bt both fills a field and carries a click handler, so it is found once as a plain
        // View, cast to TextView for the field and kept for unbind.
        View submitView = Utils.findRequiredView(view, R.id.submit_bt, "field 'submitBt' and method 'onSubmitBtClicked'");
        target.submitBt = Utils.castView(submitView, R.id.submit_bt, "field 'submitBt'", TextView.class);
        this.viewSubmitBt = submitView;
        // DebouncingOnClickListener is ButterKnife's listener that filters rapid repeat clicks
        // before calling doClick, which here forwards to onSubmitBtClicked.
        submitView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onSubmitBtClicked();
            }
        });
        target.userPic = Utils.findRequiredViewAsType(view, R.id.user_pic, "field 'userPic'", ImageView.class);
        target.verifiedBadge = Utils.findRequiredViewAsType(view, R.id.verified_badge, "field 'verifiedBadge'", ImageView.class);
        target.userName = Utils.findRequiredViewAsType(view, R.id.user_name, "field 'userName'", TextView.class);
        target.option1Et = Utils.findRequiredViewAsType(view, R.id.option1, "field 'option1Et'", EditText.class);
        target.option2Et = Utils.findRequiredViewAsType(view, R.id.option2, "field 'option2Et'", EditText.class);
        target.option3Et = Utils.findRequiredViewAsType(view, R.id.option3_et, "field 'option3Et'", EditText.class);
        target.option4Et = Utils.findRequiredViewAsType(view, R.id.option4_et, "field 'option4Et'", EditText.class);
        // Both rows are bound as plain View because the activity only toggles their visibility.
        target.option3View = Utils.findRequiredView(view, R.id.option3, "field 'option3View'");
        target.option4View = Utils.findRequiredView(view, R.id.option4, "field 'option4View'");
        target.addOptionTv = Utils.findRequiredViewAsType(view, R.id.add_option_tv, "field 'addOptionTv'", TextView.class);
        // No cast is needed since the activity field is a plain View; a tap on the shadow closes
        // the discard sheet through onShadowClicked.
        View shadowView = Utils.findRequiredView(view, R.id.shadow, "field 'shadowView' and method 'onShadowClicked'");
        target.shadowView = shadowView;
        this.viewShadow = shadowView;
        shadowView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onShadowClicked();
            }
        });
        target.bottomView = Utils.findRequiredViewAsType(view, R.id.bottom_view, "field 'bottomView'", LinearLayout.class);
        target.discardWarning = Utils.findRequiredViewAsType(view, R.id.discard_warning, "field 'discardWarning'", TextView.class);
        View discardView = Utils.findRequiredView(view, R.id.discard_bt, "field 'discardButton' and method 'onDiscardButtonClicked'");
        target.discardButton = Utils.castView(discardView, R.id.discard_bt, "field 'discardButton'", TextView.class);
        this.viewDiscardBt = discardView;
        discardView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onDiscardButtonClicked();
            }
        });
        View cancelView = Utils.findRequiredView(view, R.id.cancel_bt, "field 'cancelButton' and method 'onCancelButtonClicked'");
        target.cancelButton = Utils.castView(cancelView, R.id.cancel_bt, "field 'cancelButton'", TextView.class);
        this.viewCancelBt = cancelView;
        cancelView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onCancelButtonClicked();
            }
        });
        target.titleErrorView = Utils.findRequiredViewAsType(view, R.id.title_length_error_view, "field 'titleErrorView'", TextView.class);
        View addOptionView = Utils.findRequiredView(view, R.id.add_option_view, "field 'addOptionView' and method 'addOption'");
        target.addOptionView = addOptionView;
        this.viewAddOption = addOptionView;
        addOptionView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.addOption();
            }
        });
        // The clear and back-arrow buttons get only a click binding, with no activity field.
        View clearOption3View = Utils.findRequiredView(view, R.id.clear_option3, "method 'onClearOption3'");
        this.viewClearOption3 = clearOption3View;
        clearOption3View.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClearOption3();
            }
        });
        View clearOption4View = Utils.findRequiredView(view, R.id.clear_option4, "method 'onClearOption4'");
        this.viewClearOption4 = clearOption4View;
        clearOption4View.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClearOption4();
            }
        });
        View backArrowView = Utils.findRequiredView(view, R.id.back_arrow, "method 'onBackArrowClicked'");
        this.viewBackArrow = backArrowView;
        backArrowView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onBackArrowClicked();
            }
        });
    }

    /**
     * Releases every reference taken in the constructor; target is nulled first, so a later call
     * finds it null and throws.
     */
    @Override
    public void unbind() {
        CreatePollActivity createPollActivity = this.target;
        if (createPollActivity != null) {
            this.target = null;
            createPollActivity.titleTv = null;
            createPollActivity.headerTv = null;
            createPollActivity.submitBt = null;
            createPollActivity.userPic = null;
            createPollActivity.verifiedBadge = null;
            createPollActivity.userName = null;
            createPollActivity.option1Et = null;
            createPollActivity.option2Et = null;
            createPollActivity.option3Et = null;
            createPollActivity.option4Et = null;
            createPollActivity.option3View = null;
            createPollActivity.option4View = null;
            createPollActivity.addOptionTv = null;
            createPollActivity.shadowView = null;
            createPollActivity.bottomView = null;
            createPollActivity.discardWarning = null;
            createPollActivity.discardButton = null;
            createPollActivity.cancelButton = null;
            createPollActivity.titleErrorView = null;
            createPollActivity.addOptionView = null;
            // Removing each listener drops the anonymous listeners, which capture the activity
            // through target, from the views.
            this.viewSubmitBt.setOnClickListener(null);
            this.viewSubmitBt = null;
            this.viewShadow.setOnClickListener(null);
            this.viewShadow = null;
            this.viewDiscardBt.setOnClickListener(null);
            this.viewDiscardBt = null;
            this.viewCancelBt.setOnClickListener(null);
            this.viewCancelBt = null;
            this.viewAddOption.setOnClickListener(null);
            this.viewAddOption = null;
            this.viewClearOption3.setOnClickListener(null);
            this.viewClearOption3 = null;
            this.viewClearOption4.setOnClickListener(null);
            this.viewClearOption4 = null;
            this.viewBackArrow.setOnClickListener(null);
            this.viewBackArrow = null;
            return;
        }
        // Reached only when target is already null, meaning unbind already ran.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
