/*
 * Shows a two-step report dialog for a user, card or comment: first a list of reason titles, then
 * the chosen reason's sub-reasons with a note field, and on submit it builds a typed request and
 * hands it to the app's task manager. onCreate binds the views, sizes the window and fills a
 * ReportAdapter, which is built with the dialog itself, with the top-level titles. selectReason
 * drives the two steps and keeps selectedReason and selectedSubReason as adapter positions, where
 * -1 means none. Both selectReason and onSubmit subtract one from those positions to index the
 * reason and sub-reason lists. Back returns from the sub-reason step to the reason list before it
 * dismisses the dialog.
 */
package com.daltavex.video_public.ui.customviews;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daltavex.video_public.R;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.ActivityUtils;
import com.daltavex.video_public.helpers.AnalyticsLogger;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.networks.models.ReportCardRequest;
import com.daltavex.video_public.networks.models.ReportCommentRequest;
import com.daltavex.video_public.networks.models.ReportUserRequest;
import com.daltavex.video_public.ui.adapter.ReportAdapter;
import com.google.android.flexbox.FlexboxLayoutManager;

import app.cards.callbacks.TextCallback;

import java.util.ArrayList;
import java.util.List;

public class ReportDialog2 extends Dialog {

    /**
     * Id of the reported entity: the user id, the card id, or the post id that holds a reported
     * comment, depending on reportType.
     */
    private final String targetId;
    /**
     * Created in onCreate, so updateFooter, selectReason, showSubReasons and onBackPressed must
     * not run before the dialog is created.
     */
    ReportAdapter adapter;
    /**
     * Shared by both submit-state methods, which recolour it and set it again; it is null until
     * onCreate creates it.
     */
    private GradientDrawable submitBackground;
    private TextCallback callback;
    @BindView(R.id.root_view)
    ViewGroup rootView;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.cancel_button)
    Button cancelButton;
    ReportType reportType;
    /**
     * Only the constructor that takes a position sets it; the other constructors leave it at 0,
     * and it is passed on only for card reports.
     */
    private int position;
    /**
     * Set only by the comment constructor and null otherwise; it is read only on the COMMENT path
     * of onSubmit.
     */
    private String commentId;
    /**
     * Adapter position of the chosen top-level reason, or -1 while the reason list is showing.
     */
    private int selectedReason = -1;
    /**
     * Adapter position of the chosen sub-reason, or -1 when none is chosen; selectReason toggles
     * it.
     */
    private int selectedSubReason = -1;

    public enum ReportType {
        USER,
        CARD,
        COMMENT
    }

    @BindView(R.id.report_submit)
    Button submitBt;

    public ReportDialog2(@NonNull Context context, String targetId, ReportType reportType) {
        super(context);
        this.targetId = targetId;
        this.reportType = reportType;
    }

    public ReportDialog2(@NonNull Context context, String targetId, int position, ReportType reportType) {
        super(context);
        this.targetId = targetId;
        this.reportType = reportType;
        this.position = position;
    }

    public ReportDialog2(@NonNull Context context, String targetId, String commentId, ReportType reportType) {
        super(context);
        this.targetId = targetId;
        this.commentId = commentId;
        this.reportType = reportType;
    }

    /**
     * Asks the footer holder to refresh its submit state. The footer is taken to be the adapter's
     * last position, and it is refreshed only while that holder is bound, so nothing happens if it
     * is scrolled out of view.
     */
    private void updateFooter() {
        final RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(adapter.getItemCount() - 1);
        if (holder instanceof ReportAdapter.ReportFooterViewHolder) {
            ((ReportAdapter.ReportFooterViewHolder) holder).refreshSubmitState();
        }
    }

    public String getTargetId() {
        return targetId;
    }

    public int getPosition() {
        return position;
    }

    public String getCommentId() {
        return commentId;
    }

    @OnClick(R.id.cancel_button)
    public void cancelClicked() {
        dismiss();
    }

    /**
     * Returns the sub-reason labels for a reason index from 0 to 6. Each list has one trailing
     * empty entry after its labels, so reason 4 gives 3 items. Any other index gives a list that
     * holds only the empty entry.
     */
    public List<String> getSubReasons(int reason) {
        switch (reason) {
            case 0:
                List<String> items = new ArrayList<>();

                items.add(AppUtils.getLocalizedString(getContext(), R.string.detailed_feedback_nudity_1));
                items.add(AppUtils.getLocalizedString(getContext(), R.string.detailed_feedback_nudity_2));
                items.add(AppUtils.getLocalizedString(getContext(), R.string.detailed_feedback_nudity_3));
                items.add(AppUtils.getLocalizedString(getContext(), R.string.detailed_feedback_nudity_4));
                items.add(AppUtils.getLocalizedString(getContext(), R.string.detailed_feedback_nudity_5));
                items.add(AppUtils.getLocalizedString(getContext(), R.string.detailed_feedback_nudity_6));
                items.add(AppUtils.getLocalizedString(getContext(), R.string.detailed_feedback_nudity_7));
                items.add("");

                return items;
            case 1:
                List<String> items1 = new ArrayList<>();

                items1.add(AppUtils.getLocalizedString(getContext(), R.string.detailed_feedback_violence_1));
                items1.add(AppUtils.getLocalizedString(getContext(), R.string.detailed_feedback_violence_2));
                items1.add(AppUtils.getLocalizedString(getContext(), R.string.detailed_feedback_violence_3));
                items1.add(AppUtils.getLocalizedString(getContext(), R.string.detailed_feedback_violence_4));
                items1.add(AppUtils.getLocalizedString(getContext(), R.string.detailed_feedback_violence_5));
                items1.add("");

                return items1;
            case 2:
                List<String> items2 = new ArrayList<>();
                items2.add(AppUtils.getLocalizedString(getContext(), R.string.detailed_feedback_hateful_1));
                items2.add(AppUtils.getLocalizedString(getContext(), R.string.detailed_feedback_hateful_2));
                items2.add(AppUtils.getLocalizedString(getContext(), R.string.detailed_feedback_hateful_3));
                items2.add(AppUtils.getLocalizedString(getContext(), R.string.detailed_feedback_hateful_4));
                items2.add(AppUtils.getLocalizedString(getContext(), R.string.detailed_feedback_hateful_5));
                items2.add(AppUtils.getLocalizedString(getContext(), R.string.detailed_feedback_hateful_6));
                items2.add("");

                return items2;
            case 3:
                List<String> items3 = new ArrayList<>();
                items3.add(AppUtils.getLocalizedString(getContext(), R.string.detailed_feedback_incorrect_1));
                items3.add(AppUtils.getLocalizedString(getContext(), R.string.detailed_feedback_incorrect_2));
                items3.add(AppUtils.getLocalizedString(getContext(), R.string.detailed_feedback_incorrect_3));
                items3.add(AppUtils.getLocalizedString(getContext(), R.string.detailed_feedback_incorrect_4));
                items3.add("");

                return items3;
            case 4:
                List<String> items4 = new ArrayList<>();
                items4.add(AppUtils.getLocalizedString(getContext(), R.string.detailed_feedback_unoriginal_1));
                items4.add(AppUtils.getLocalizedString(getContext(), R.string.detailed_feedback_unoriginal_2));

                items4.add("");

                return items4;
            case 5:
                List<String> items5 = new ArrayList<>();
                items5.add(AppUtils.getLocalizedString(getContext(), R.string.detailed_feedback_minors_1));
                items5.add(AppUtils.getLocalizedString(getContext(), R.string.detailed_feedback_minors_2));
                items5.add(AppUtils.getLocalizedString(getContext(), R.string.detailed_feedback_minors_3));
                items5.add(AppUtils.getLocalizedString(getContext(), R.string.detailed_feedback_minors_4));
                items5.add("");

                return items5;
            case 6:
                List<String> items6 = new ArrayList<>();
                items6.add(AppUtils.getLocalizedString(getContext(), R.string.detailed_feedback_other_1));
                items6.add(AppUtils.getLocalizedString(getContext(), R.string.detailed_feedback_other_2));
                items6.add(AppUtils.getLocalizedString(getContext(), R.string.detailed_feedback_other_3));
                items6.add(AppUtils.getLocalizedString(getContext(), R.string.detailed_feedback_other_4));
                items6.add(AppUtils.getLocalizedString(getContext(), R.string.detailed_feedback_other_5));
                items6.add(AppUtils.getLocalizedString(getContext(), R.string.detailed_feedback_other_6));
                items6.add(AppUtils.getLocalizedString(getContext(), R.string.detailed_feedback_other_7));
                items6.add(AppUtils.getLocalizedString(getContext(), R.string.detailed_feedback_other_8));
                items6.add(AppUtils.getLocalizedString(getContext(), R.string.detailed_feedback_other_9));

                items6.add("");

                return items6;
        }

        List<String> list= new ArrayList<>();
        list.add("");

        return list;
    }

    /**
     * Maps a reason index from 0 to 6 to its localized title, the same indexes that getSubReasons
     * uses; any other index falls back to the literal "Report".
     */
    public String getReasonTitle(int reason) {
        switch (reason) {
            case 0:
                return AppUtils.getLocalizedString(getContext(), R.string.feeback_nudity);
            case 1:
                return AppUtils.getLocalizedString(getContext(), R.string.feeback_voilence);
            case 2:
                return AppUtils.getLocalizedString(getContext(), R.string.feeback_hateful);
            case 3:
                return AppUtils.getLocalizedString(getContext(), R.string.feeback_incorrect);
            case 4:
                return AppUtils.getLocalizedString(getContext(), R.string.feeback_unoriginal);
            case 5:
                return AppUtils.getLocalizedString(getContext(), R.string.feeback_minors);
            case 6:
                return AppUtils.getLocalizedString(getContext(), R.string.feedback_other);
            default:
                return "Report";
        }
    }

    /**
     * Builds the top-level list of eight entries: the titles for indexes 0 to 6, then index 7,
     * which takes the "Report" default.
     */
    public List<String> getReasonTitles() {
        List<String> items = new ArrayList<>();

        items.add(getReasonTitle(0));
        items.add(getReasonTitle(1));
        items.add(getReasonTitle(2));
        items.add(getReasonTitle(3));
        items.add(getReasonTitle(4));
        items.add(getReasonTitle(5));
        items.add(getReasonTitle(6));
        items.add(getReasonTitle(7));

        return items;
    }

    public TextCallback getCallback() {
        return callback;
    }

    public ReportType getReportType() {
        return reportType;
    }

    public int getSelectedSubReason() {
        return selectedSubReason;
    }

    public int getSelectedReason() {
        return selectedReason;
    }

    public void setCallback(TextCallback callback) {
        this.callback = callback;
    }

    // The first tap picks a reason and shows its sub-reasons; later taps toggle a sub-reason.
    public void selectReason(int position) {
        // With no reason chosen, the tapped position becomes the reason and position - 1 selects
        // its sub-reason list, so tapping position 3 shows reason 2's hateful sub-reasons. After
        // that, taps act on sub-reasons only.
        if (selectedReason == -1) {
            selectedReason = position;
            adapter.setShowExtraNote(true);
            showSubReasons(getSubReasons(position - 1));
        } else {
            // Clears the old highlight first (this may pass -1). Tapping the selected sub-reason
            // again clears the choice, and tapping another one moves it; the footer is refreshed
            // in both cases.
            adapter.resetSelection(selectedSubReason);
            if (selectedSubReason == position) {
                selectedSubReason = -1;
                updateFooter();
            } else {
                selectedSubReason = position;
                adapter.setSelectedPosition(position);
                updateFooter();
            }
        }
    }

    /**
     * Restyles the button only and does not block clicks; onSubmit does its own checks.
     */
    public void setSubmitDisabled() {
        submitBackground.setColor(ContextCompat.getColor(getContext(), R.color.post_bg_color));
        submitBt.setBackground(submitBackground);
        submitBt.setTextColor(ContextCompat.getColor(getContext(), R.color.button_disable));
    }

    public void setSubmitEnabled() {
        submitBackground.setColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
        submitBt.setBackground(submitBackground);
        submitBt.setTextColor(ContextCompat.getColor(getContext(), R.color.white_text));
    }

    /**
     * Replaces the adapter's items, so the same list shows either reason titles or sub-reasons.
     */
    public void showSubReasons(List<String> reasons) {
        adapter.setReasons(reasons);
    }

    /**
     * When a reason is chosen, back clears both selections, hides the note and restores the reason
     * list instead of closing, and a second back then dismisses the dialog.
     */
    @Override
    public void onBackPressed() {
        if (selectedReason == -1) {
            super.onBackPressed();
        } else {
            adapter.resetSelection(selectedSubReason);
            selectedReason = -1;
            selectedSubReason = -1;
            adapter.setShowExtraNote(false);
            showSubReasons(getReasonTitles());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature has to be requested before setContentView, so this order must stay.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.report_dialog2);

        // Binding needs the content view set above; rootView, recyclerView and both buttons are
        // null until this runs.
        ButterKnife.bind(this);

        GradientDrawable background = GradientShape.Builder.create().noShadow()
                .setCornerRadius(AppUtils.dpToPxInt(8)).setFillColor(R.color.white).build();
        rootView.setBackground(background);

        // Keeps the default soft-input behaviour and makes the window transparent, so only the
        // rounded rootView background shows.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_UNSPECIFIED);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Sizes the dialog from the screen: on a 1080x1920 screen the width is (int)(1080 * 0.89)
        // = 961 px and the height is (int)(1920 * 0.73) = 1401 px.
        final WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(getWindow().getAttributes());
        lp.width = (int)(MainApplication.getScreenMinPx() * 0.89);
        lp.height = (int)(MainApplication.getScreenMaxPx() * 0.73);

        getWindow().setAttributes(lp);

        List<String> reasons = getReasonTitles();
        // The adapter gets the dialog itself, and the reason titles are set only after it is
        // attached to the RecyclerView.
        adapter = new ReportAdapter(this);
        FlexboxLayoutManager manager = new FlexboxLayoutManager(getOwnerActivity());
        // 0 is the flexbox row direction, so items are laid out horizontally and wrap.
        manager.setFlexDirection(0);
        // Set the layout manager
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        adapter.setReasons(reasons);

        // Must exist before setSubmitDisabled, which recolours it; the button starts in the
        // disabled style. The radii are raw pixel values, not converted from dp.
        submitBackground = new GradientDrawable();
        submitBackground.setShape(GradientDrawable.RECTANGLE);
        submitBackground.setCornerRadii(new float[]{8, 8, 8, 8, 8, 8, 8, 8});
        setSubmitDisabled();

        submitBt.setText(AppUtils.getLocalizedString(getContext(), R.string.submit_button));
        cancelButton.setText(AppUtils.getLocalizedString(getContext(), R.string.discard));

        GradientDrawable cancelBackground = GradientShape.Builder.create().noShadow()
                .setCornerRadius(AppUtils.dpToPxInt(8)).setStroke(AppUtils.dpToPxInt(1), R.color.post_bg_color).build();
        cancelButton.setBackground(cancelBackground);
    }

    /**
     * Reads the note from the footer, checks that a reason, a sub-reason and a note are all
     * present, then sends the request for the report type and dismisses the dialog. A failed check
     * shows a toast and keeps the dialog open.
     */
    @OnClick(R.id.report_submit)
    public void onSubmit() {
        int tagIndex = getSelectedReason();
        int subTagIndex = getSelectedSubReason();
        String comment = "";
        String tag;
        String tagName;
        String subTag;
        String subTagName;

        // The note is read only if the footer holder at the last adapter position is bound;
        // otherwise comment stays empty and the empty-note check below rejects the submit.
        final RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(adapter.getItemCount() - 1);
        if (holder instanceof ReportAdapter.ReportFooterViewHolder) {
            comment = ((ReportAdapter.ReportFooterViewHolder) holder).getExtraNote();
        }

        if (tagIndex == -1) {
            ActivityUtils.showToast(getContext(), AppUtils.getLocalizedString(getContext(), R.string.select_reason_to_report));
            return;
        }

        if (subTagIndex == -1) {
            ActivityUtils.showToast(getContext(), AppUtils.getLocalizedString(getContext(), R.string.select_reason_to_report));
            return;
        }

        if (TextUtils.isEmpty(comment)) {
            ActivityUtils.showToast(getContext(), AppUtils.getLocalizedString(getContext(), R.string.feeback_other_hint));
            return;
        }

        // The tags sent are the raw adapter positions, while the names come from the lists one
        // index lower. Reason position 3 and sub-reason position 2 send tag "3" with the hateful
        // title, and subTag "2" with the hateful_2 label.
        tag = "" + tagIndex;
        tagIndex -= 1;
        tagName = getReasonTitle(tagIndex);

        subTag = "" + subTagIndex;
        subTagIndex -= 1;
        subTagName = getSubReasons(tagIndex).get(subTagIndex);

        ReportType reportType = getReportType();
        String targetId = getTargetId();
        int position = getPosition();
        Activity ownerActivity = getOwnerActivity();
        // USER and COMMENT have their own branches; any other value, including null, takes the
        // card branch.
        if (reportType == ReportType.USER) {
            ReportUserRequest request = new ReportUserRequest();
            request.setUserId(targetId);
            request.setTag(tag);
            request.setTagName(tagName);
            request.setMessage(comment);
            request.setSubTag(subTag);
            request.setSubTagName(subTagName);

            AnalyticsLogger.logReportUser(targetId);
            // The progress dialog needs an AppCompatActivity owner; if there is none, the task
            // still starts without it.
            if (ownerActivity instanceof AppCompatActivity) {
                ActivityUtils.showDialogFragment((AppCompatActivity)ownerActivity, AppUtils.getLocalizedString(getContext(), R.string.reporting_user));
            }

            // The user task receives only the request, the comment task also gets the callback and
            // the owner activity, and the card task gets the target id and the list position.
            MainApplication.getInstance().getAppComponent().getTaskManager()
                    .startReportUserTask(request);
        } else if (reportType == ReportType.COMMENT) {
            ReportCommentRequest request = new ReportCommentRequest();
            request.setCommentId(getCommentId());
            request.setPostId(targetId);
            request.setTag(tag);
            request.setMessage(comment);
            request.setTagName(tagName);
            request.setSubTag(subTag);
            request.setSubTagName(subTagName);

            AnalyticsLogger.logReportComment(getCommentId(), targetId);
            if (ownerActivity instanceof AppCompatActivity) {
                ActivityUtils.showDialogFragment((AppCompatActivity) ownerActivity,
                        AppUtils.getLocalizedString(getContext(), R.string.reporting_comment));
            }

            MainApplication.getInstance().getAppComponent().getTaskManager()
                    .startReportCommentTask(request, getCallback(), ownerActivity);
        } else {
            ReportCardRequest request = new ReportCardRequest();
            request.setCardId(targetId);
            request.setTag(tag);
            request.setMessage(comment);
            request.setTagName(tagName);
            request.setSubTag(subTag);
            request.setSubTagName(subTagName);

            AnalyticsLogger.logReportCard(targetId, tag, comment);
            if (ownerActivity instanceof AppCompatActivity) {
                ActivityUtils.showDialogFragment(
                        (AppCompatActivity)ownerActivity,
                        AppUtils.getLocalizedString(getContext(), R.string.reporting_card));
            }

            MainApplication.getInstance().getAppComponent().getTaskManager()
                    .startReportCardTask(request, targetId, position);
        }

        // Reached only after a request is started; the early returns above leave the dialog
        // showing.
        dismiss();
    }
}
