/*
 * Runs a leave-request screen as one RecyclerView whose rows are rebuilt for each page: the main
 * menu, upcoming or past leaves, the new-leave form and the substitute reporter list. The page
 * field records which one is showing, and backBtnPressed uses it to step back. Data comes from
 * TaskManager tasks started here, whose results arrive as EventBus events on the main thread and
 * rebuild the list. The picked date and chosen reporter live in fields so they survive moving
 * between the form and the reporter list, and showMainMenu clears them.
 */
package com.daltavex.video_public.ui.activity;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daltavex.video_public.R;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.helpers.FocusHelper;
import com.daltavex.video_public.helpers.ActivityUtils;
import com.daltavex.video_public.models.TextOptionGroup;
import com.daltavex.video_public.models.Reporter;
import com.daltavex.video_public.models.recyclerViewCardLists.CardListAdapter;
import com.daltavex.video_public.models.LeaveDetail;
import com.daltavex.video_public.models.LeaveInfo;
import com.daltavex.video_public.models.LeaveStatus;

import java.util.Calendar;
import java.util.List;

import app.media.FlaggedResult;
import app.media.LeaveRequestDeletedEvent;
import app.media.StatusResult;

import app.support.TextOptionCard;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LeaveApplyActivity extends AppCompatActivity {
    @BindView(R.id.leave_rv)
    RecyclerView recyclerView;

    @BindView(R.id.submit_button)
    TextView submitButton;

    @BindView(R.id.leave_apply_header)
    TextView leaveApplyHeader;

    CardListAdapter adapter;

    private Calendar calendar;

    /**
     * Today's date, read once in onCreate and used as the date picker's initial value.
     */
    private int year, month, day;

    /**
     * -1 means no date has been picked yet; pickedMonth keeps the picker's zero-based month.
     */
    private int pickedYear = -1, pickedMonth = -1, pickedDay = -1;

    private enum LeavePage {
        MAIN,
        NEW_REQUEST,
        REPORTERS,
        OLD_LEAVES,
        UPCOMING_LEAVES
    }

    LeavePage page;

    Reporter selectedReporter;

    LeaveStatus leaveSummary;

    private DatePickerDialog.OnDateSetListener dateSetListener =
            this::onDatePicked;

    private void updateSubmitState() {
        setSubmitEnabled(pickedDay != -1);
    }

    /**
     * Stores the date, updates the submit state and posts a change for row 0, which
     * showNewLeaveForm always builds as the date row, with the formatted date as the payload.
     * Posting defers the update to the list's message queue, after this dialog callback returns.
     */
    private void onDatePicked(DatePicker view, int year, int month, int dayOfMonth) {
        pickedYear = year;
        pickedMonth = month;
        pickedDay = dayOfMonth;
        updateSubmitState();
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                adapter.notifyItemChanged(0, new TextOptionGroup(formatDate(pickedDay, pickedMonth + 1, pickedYear), "", AppUtils.getLocalizedString(LeaveApplyActivity.this, R.string.leave_date_text), "", true, LeaveApplyActivity.this::showDatePicker));
            }
        });
    }

    /**
     * The state goes into the button's tag as well as its color, and submitLeave reads the tag
     * back. resetList calls this from onCreate, so the tag is set before any click.
     */
    private void setSubmitEnabled(boolean isOn) {
        submitButton.setTag(isOn);
        submitButton.setTextColor(ContextCompat.getColor(this, isOn? R.color.colorAccent : R.color.button_disable));
    }

    @SuppressLint("DefaultLocale")
    private String formatDate(int day, int month, int year) {
        // The month is zero-padded to two digits but the day is not, so day 5 with month 3 gives
        // "5/03/" followed by the year.
        return String.format("%d/%s/%d", day, String.format("%02d", month), year);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leave_apply);
        ButterKnife.bind(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new CardListAdapter(new TextOptionAdapter(this));
        recyclerView.setAdapter(adapter);
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        submitButton.setVisibility(View.GONE);
        page = LeavePage.MAIN;
        resetList();
        EventBus.getDefault().register(this);
        fetchLeaves();
    }

    /**
     * Hides submit and empties the adapter without notifying it; each page builder calls
     * notifyListChanged after adding its rows.
     */
    private void resetList() {
        submitButton.setVisibility(View.GONE);
        setSubmitEnabled(pickedDay != -1);
        adapter.clear();
    }

    private void notifyListChanged() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Returning here drops any picked date and reporter, so a later form starts blank, and
     * leaveSummary keeps the status for backBtnPressed. Upcoming and past rows appear only when
     * their lists are non-null, which keeps null lists out of showLeaveList.
     */
    private void showMainMenu(LeaveStatus leaveStatus) {
        page = LeavePage.MAIN;
        resetList();
        pickedDay = pickedMonth = pickedYear = -1;
        selectedReporter = null;
        leaveSummary = leaveStatus;
        leaveApplyHeader.setText(AppUtils.getLocalizedString(this, R.string.leave_notice));
        if (leaveStatus.getUpcomingLeaveDetails() != null) {
            adapter.addItem(new TextOptionCard(new TextOptionGroup(AppUtils.getLocalizedString(this, R.string.upcoming_leaves_text), leaveStatus.getUpcomingLeaveId(), true, () -> showUpcomingLeaves(leaveStatus))));
        }
        adapter.addItem(new TextOptionCard(new TextOptionGroup(AppUtils.getLocalizedString(this, R.string.new_leave_text), "", true, this::showNewLeaveForm)));
        if (leaveStatus.getPastLeaveDetails() != null) {
            adapter.addItem(new TextOptionCard(new TextOptionGroup(AppUtils.getLocalizedString(this, R.string.old_leaves_text), "", true, () -> showPastLeaves(leaveStatus))));
        }
        notifyListChanged();
    }

    /**
     * Only upcoming leaves get a click action. The subtitle names the appointed reporter, or stays
     * empty when that name is null or empty.
     */
    private void showLeaveList(List<LeaveDetail> leaveDetails, boolean hasDeleteOption) {
        page = hasDeleteOption? LeavePage.UPCOMING_LEAVES : LeavePage.OLD_LEAVES;
        resetList();
        leaveApplyHeader.setText(AppUtils.getLocalizedString(this, hasDeleteOption? R.string.upcoming_leaves_text : R.string.old_leaves_text));
        for (LeaveDetail leaveDetail : leaveDetails) {
            adapter.addItem(new TextOptionCard(new TextOptionGroup(leaveDetail.getId(), leaveDetail.getId(), "", "", AppUtils.isNullOrEmpty(leaveDetail.getSubReporterName())? "" : AppUtils.getLocalizedString(this, R.string.appointed_reporter_title_text) + " - " + leaveDetail.getSubReporterName(), false, hasDeleteOption, hasDeleteOption? () -> onLeaveItemClicked(leaveDetail) : null)));
        }
        notifyListChanged();
    }

    /**
     * Starts the delete task for this leave; onDeletedLeave then refetches, and the main menu is
     * rebuilt from the fresh status.
     */
    private void onLeaveItemClicked(LeaveDetail leaveDetail) {
        resetList();
        fetchLeaveDetail(leaveDetail.getId());
    }

    private void onReporterChosen(Reporter reporter) {
        setAppointedReporter(reporter);
        showNewLeaveForm();
    }

    private void showUpcomingLeaves(LeaveStatus leaveStatus) {
        showLeaveList(leaveStatus.getUpcomingLeaveDetails(), true);
    }

    private void showPastLeaves(LeaveStatus leaveStatus) {
        showLeaveList(leaveStatus.getPastLeaveDetails(), false);
    }

    /**
     * Row 0 is always the date and row 1 always the reporter, the positions that the posted
     * updates in onDatePicked and setAppointedReporter rely on. Each row shows the stored choice
     * when there is one, else a prompt.
     */
    private void showNewLeaveForm() {
        page = LeavePage.NEW_REQUEST;
        resetList();
        submitButton.setVisibility(View.VISIBLE);
        leaveApplyHeader.setText(AppUtils.getLocalizedString(this, R.string.new_leave_text));
        adapter.addItem(new TextOptionCard(pickedDay != -1? new TextOptionGroup(formatDate(pickedDay, pickedMonth + 1, pickedYear), "", AppUtils.getLocalizedString(this, R.string.leave_date_text), "", true, this::showDatePicker) : new TextOptionGroup(AppUtils.getLocalizedString(this, R.string.leave_date_text), "", "", "", true, this::showDatePicker)));
        adapter.addItem(new TextOptionCard(selectedReporter != null? new TextOptionGroup(selectedReporter.getName(), "", AppUtils.getLocalizedString(this, R.string.appointed_reporter_title_text), "", true, this::onAppointedReporterClicked) : new TextOptionGroup(AppUtils.getLocalizedString(this, R.string.select_reporter_text), "", "", "", true, this::onSelectReporterClicked)));
        notifyListChanged();
    }

    private void showReporterList(List<Reporter> reporters) {
        page = LeavePage.REPORTERS;
        resetList();
        leaveApplyHeader.setText(AppUtils.getLocalizedString(this, R.string.select_reporter_title_text));
        for (Reporter reporter : reporters) {
            adapter.addItem(new TextOptionCard(new TextOptionGroup(reporter.getId(), reporter.getName(), "", "", "", false, () -> onReporterChosen(reporter))));
        }
        notifyListChanged();
    }

    private void showDatePicker() {
        // Id 999 is matched in onCreateDialog; managed dialogs are created once and reused on
        // later calls.
        showDialog(999);
    }

    private void fetchLeaveDetail(String leaveId) {
        MainApplication.getInstance().getAppComponent().getTaskManager().startDeleteLeaveRequestTask(leaveId);
    }

    private void fetchLeaves() {
        MainApplication.getInstance().getAppComponent().getTaskManager().startFetchLeaveRequestsTask();
    }

    private void submitLeaveRequest(LeaveInfo leaveInfo) {
        ActivityUtils.showDialogFragment(this, AppUtils.getLocalizedString(this, R.string.please_wait));
        MainApplication.getInstance().getAppComponent().getTaskManager().startLeaveRequestTask(leaveInfo);
    }

    /**
     * The downloading dialog is dismissed in onFetchedReporters, which then shows the reporter
     * list.
     */
    private void downloadLeaveFile() {
        ActivityUtils.showDialogFragment(this, AppUtils.getLocalizedString(this, R.string.downloading_text));
        MainApplication.getInstance().getAppComponent().getTaskManager().startSubstituteReportersTask();
    }

    private void onAppointedReporterClicked() {
        resetList();
        downloadLeaveFile();
    }

    private void onSelectReporterClicked() {
        resetList();
        downloadLeaveFile();
    }

    @Override
    public void onBackPressed() {
        backBtnPressed();
    }

    /**
     * Inner pages return to the main menu built from leaveSummary, and the reporter list returns
     * to the form with the picked date and reporter kept. Only the main menu finishes.
     */
    @OnClick(R.id.back_icon)
    public void backBtnPressed() {
        switch (page) {
            case MAIN:
                finish();
                break;
            case NEW_REQUEST:
            case UPCOMING_LEAVES:
            case OLD_LEAVES:
                showMainMenu(leaveSummary);
                break;
            case REPORTERS:
                showNewLeaveForm();
                break;
        }
    }

    /**
     * When called from onReporterChosen, showNewLeaveForm rebuilds the form before this posted
     * update runs, so row 1 is the reporter row. That row's action clears the list and downloads
     * the reporters again.
     */
    public void setAppointedReporter(Reporter reporter) {
        selectedReporter = reporter;
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                adapter.notifyItemChanged(1, new TextOptionGroup(reporter.getName(), "", AppUtils.getLocalizedString(LeaveApplyActivity.this, R.string.appointed_reporter_title_text), "", true, this::resetAndDownload));
            }

            private void resetAndDownload() {
                resetList();
                downloadLeaveFile();
            }
        });
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        if (id == 999) {
            // The picker opens on the date read in onCreate and rejects days before that moment.
            DatePickerDialog datePickerDialog = new DatePickerDialog(this, dateSetListener, year, month, day);
            datePickerDialog.getDatePicker().setMinDate(calendar.getTimeInMillis());
            return datePickerDialog;
        }
        return null;
    }

    @OnClick(R.id.submit_button)
    public void submitLeave() {
        // The tag is true only after a date was picked. The reporter is optional, and an empty id
        // is sent when none is chosen.
        if ((boolean)submitButton.getTag()) {
            submitLeaveRequest(new LeaveInfo(AppUtils.toMillis(pickedYear, pickedMonth, pickedDay, 12, 0), (selectedReporter != null? selectedReporter.getId() : "")));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFetchedLeaves(StatusResult statusResult) {
        ActivityUtils.dismissDialogFragment(this);
        // A null event is ignored; a failed or empty result shows an error toast and leaves the
        // list unchanged.
        if (statusResult != null) {
            if (statusResult.getFlag() && statusResult.getResult() != null) {
                showMainMenu(statusResult.getResult());
            } else {
                Toast.makeText(this, AppUtils.getLocalizedString(this, R.string.native_error_message_title), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeletedLeave(LeaveRequestDeletedEvent flagHolder) {
        fetchLeaves();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFetchedReporters(FlaggedResult reportersFlaggedResult) {
        ActivityUtils.dismissDialogFragment(this);
        // The reporter list appears only when a result is present; otherwise the dialog is just
        // dismissed and the emptied list stays.
        if (reportersFlaggedResult != null && reportersFlaggedResult.getResult() != null) {
            showReporterList(reportersFlaggedResult.getResult().getReporters());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        FocusHelper.getInstance().clearFocus();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with register in onCreate, before the fetch, so a fast answer is not lost.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        FocusHelper.getInstance().setFocus(this, FocusHelper.FocusType.CREATE_BOOKING_SCREEN);
    }
}
