/*
 * Connects the profile screen's views and click handlers to an OtherPersonProfileActivity, in the
 * ButterKnife style. The constructor finds each view by id in the source view and stores it in the
 * activity's package-visible fields. For seven of those views it also attaches a debounced
 * listener that calls the matching handler method on the activity. unbind reverses this: it clears
 * the activity's fields and removes the listeners. It may run only once per binding, because a
 * second call finds the target already null and throws.
 */
package com.daltavex.video_public.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.daltavex.video_public.R;
import com.daltavex.video_public.ui.customviews.ProfileTabCustomView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class OtherPersonProfileActivity_ViewBinding implements Unbinder {
    /**
     * The bound activity, kept so unbind can clear its fields. Null after unbind, which is how a
     * repeated unbind is detected.
     */
    private OtherPersonProfileActivity target;

    /**
     * These view* fields keep their own references to the clickable views. unbind needs them to
     * remove listeners after the activity's fields have already been nulled.
     */
    private View viewCancelBt;

    private View viewShadow;

    private View viewBottomView;

    private View viewBlockBt;

    private View viewEditBt;

    private View viewReportBt;

    private View viewSaveBt;

    private View viewDeleteBt;

    /**
     * Every lookup is required: if an id is missing from source, the ButterKnife Utils call
     * throws, and the quoted field/method text is used in the error message.
     */
    public OtherPersonProfileActivity_ViewBinding(final OtherPersonProfileActivity target, View source) {
        this.target = target;

        View view;
        // No click handler is bound here, so the view is found and cast in one step.
        target.postsFeedView = Utils.findRequiredViewAsType(source, R.id.posts_feed, "field 'postsFeedView'", ProfileTabCustomView.class);
        // A view that has a handler is fetched uncast first, so the same View reference can be
        // saved for listener removal and then cast for the activity field.
        view = Utils.findRequiredView(source, R.id.edit_bt, "field 'editBt' and method 'onEditClicked'");
        target.editBt = Utils.castView(view, R.id.edit_bt, "field 'editBt'", TextView.class);
        viewEditBt = view;
        // The ButterKnife debouncer drops further clicks until it re-enables itself on a later
        // main-thread post, so a rapid double tap calls the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onEditClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.shadow, "field 'shadowView' and method 'onShadowClicked'");
        // shadowView is a plain View field, so no cast is needed.
        target.shadowView = view;
        viewShadow = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onShadowClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.report_bt, "field 'reportBt' and method 'onReportButtonClicked'");
        target.reportBt = Utils.castView(view, R.id.report_bt, "field 'reportBt'", TextView.class);
        viewReportBt = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onReportButtonClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.block_bt, "field 'blockBt' and method 'onBlockButtonClicked'");
        target.blockBt = Utils.castView(view, R.id.block_bt, "field 'blockBt'", TextView.class);
        viewBlockBt = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBlockButtonClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.delete_bt, "field 'deleteBt' and method 'onDeleteClicked'");
        target.deleteBt = Utils.castView(view, R.id.delete_bt, "field 'deleteBt'", TextView.class);
        viewDeleteBt = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDeleteClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.save_bt, "field 'saveBt' and method 'onSaveBtClicked'");
        target.saveBt = Utils.castView(view, R.id.save_bt, "field 'saveBt'", TextView.class);
        viewSaveBt = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSaveBtClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.home_bottom_view, "field 'bottomView' and method 'onBottomViewClicked'");
        target.bottomView = Utils.castView(view, R.id.home_bottom_view, "field 'bottomView'", LinearLayout.class);
        viewBottomView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBottomViewClicked();
            }
        });
        // fullStoryContainer has no click handler, unlike the views around it.
        target.fullStoryContainer = Utils.findRequiredViewAsType(source, R.id.full_story_container, "field 'fullStoryContainer'", FrameLayout.class);
        view = Utils.findRequiredView(source, R.id.cancel_bt, "field 'cancelBt' and method 'onCancelButtonClicked'");
        target.cancelBt = Utils.castView(view, R.id.cancel_bt, "field 'cancelBt'", TextView.class);
        viewCancelBt = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCancelButtonClicked();
            }
        });
    }

    @Override
    public void unbind() {
        // The target is read and nulled before any clearing, so a second unbind throws instead of
        // touching views that were already released.
        OtherPersonProfileActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.postsFeedView = null;
        target.editBt = null;
        target.shadowView = null;
        target.reportBt = null;
        target.blockBt = null;
        target.deleteBt = null;
        target.saveBt = null;
        target.bottomView = null;
        target.fullStoryContainer = null;
        target.cancelBt = null;

        // Listeners are removed through the saved views because each anonymous listener captures
        // the activity; without this, clicks after unbind would still reach it.
        viewEditBt.setOnClickListener(null);
        viewEditBt = null;
        viewShadow.setOnClickListener(null);
        viewShadow = null;
        viewReportBt.setOnClickListener(null);
        viewReportBt = null;
        viewBlockBt.setOnClickListener(null);
        viewBlockBt = null;
        viewDeleteBt.setOnClickListener(null);
        viewDeleteBt = null;
        viewSaveBt.setOnClickListener(null);
        viewSaveBt = null;
        viewBottomView.setOnClickListener(null);
        viewBottomView = null;
        viewCancelBt.setOnClickListener(null);
        viewCancelBt = null;
    }
}
