/*
 * Shows the user's current plan and lets them cancel it after choosing one or more reasons.
 * onCreate fills the plan details from the app settings and wires the listeners. The cancel button
 * swaps the plan panel for the reason panel, and every checkbox change and every edit of the
 * free-text field re-runs updateCancelButtonState to enable the submit button. Submitting collects
 * the checked reasons into cancelReasons, and sendCancellation then posts them with the
 * subscription id. A successful response starts a config fetch and closes the screen; a failure
 * leaves the screen open and shows a toast.
 */
package com.daltavex.video_public.ui.activity.PlanSummary;

import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import app.ui.base.ViewModelActivity;
import app.cards.callbacks.ModelCallback3;

import butterknife.BindView;
import butterknife.OnClick;

import com.daltavex.video_public.R;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.ActivityUtils;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.models.CancellationStatus;
import com.daltavex.video_public.models.PaymentOrder;

import app.media.FeedbackIntents;

import tasks.PostSubscribedTask;

import java.util.ArrayList;
import java.util.List;

import presenter.PlanSummaryPresenter;
import presenter.PlanSummaryView;

public class PlanSummaryActivity extends ViewModelActivity<PlanSummaryPresenter> implements PlanSummaryView {


    @BindView(R.id.plan_name)
    TextView planName;

    @BindView(R.id.plan_validity)
    TextView planValidity;

    @BindView(R.id.payment_info)
    TextView paymentInfo;

    @BindView(R.id.payment_method)
    TextView paymentMethod;

    @BindView(R.id.support_title)
    TextView supportTitle;

    @BindView(R.id.email_text)
    TextView emailText;

    @BindView(R.id.cancel_btn)
    TextView cancelBtn;

    @BindView(R.id.plan_info_container)
    LinearLayout planInfoContainer;

    @BindView(R.id.reason_container)
    LinearLayout reasonContainer;

    @BindView(R.id.cb_reason1)
    CheckBox cbReason1;
    @BindView(R.id.cb_reason2)
    CheckBox cbReason2;
    @BindView(R.id.cb_reason3)
    CheckBox cbReason3;
    @BindView(R.id.cb_reason4)
    CheckBox cbReason4;
    @BindView(R.id.cb_reason5)
    CheckBox cbReason5;

    @BindView(R.id.cb_reason6)
    CheckBox cbReason6;

    @BindView(R.id.cb_reason7)
    CheckBox cbReason7;

    @BindView(R.id.cb_others)
    CheckBox cbReasonOther;

    @BindView(R.id.et_others_reason)
    EditText textOtherReason;

    @BindView(R.id.cancel_call_btn)
    LinearLayout cancelCallBtn;

    @BindView(R.id.cancel_reason_heading)
    TextView cancelReasonHeading;

    @BindView(R.id.cancel_reason_subheading)
    TextView cancelReasonSubHeading;

    @BindView(R.id.cancel_call_btn_text)
    TextView cancelCallBtnText;


    /**
     * Rebuilt on every submit and read by sendCancellation, so submitCancellation must fill it
     * before sendCancellation runs.
     */
    List<String> cancelReasons;
    /**
     * Holds the most recent request started; each new submit replaces it.
     */
    private PostSubscribedTask cancelRequest;

    /**
     * Fixed English labels sent with the cancellation, kept apart from the localized checkbox text
     * so the posted values are the same in every language.
     */
    enum CancellationReason {
        REASON_1("Price too high"),
        REASON_2("Not satisfied"),
        REASON_3("Not relevant"),
        REASON_4("didn't enjoy it"),
        REASON_5("didn't find any value"),
        REASON_6("Unhappy with the product"),
        REASON_7("found another prodcut"),
        OTHERS("Others");

        private final String label;

        CancellationReason(String label) {
            this.label = label;
        }

        public String getLabel() {
            return label;
        }
    }

    @Override
    public PlanSummaryPresenter createViewModel() {
        return new PlanSummaryPresenter(this, this);
    }

    /**
     * Reached through the binding class's click listener on the back icon; it simply closes this
     * screen.
     */
    @OnClick(R.id.back_icon)
    public void onBackIconPressed() {
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The bound view fields are used straight after this call, so the base class must have set
        // the layout and bound the views by the time it returns.
        super.onCreate(savedInstanceState);


        planName.setText(AppUtils.getLocalizedString(this,R.string.inpix_active_plan) + ": " + MainApplication.getSettings().getPlanName());
        planValidity.setText(AppUtils.getLocalizedString(this,R.string.inpix_valid_till) + ": " + MainApplication.getSettings().getPlanValidity());


        paymentInfo.setText(MainApplication.getSettings().getPaymentInfo());

        paymentMethod.setText("Billed through " + MainApplication.getSettings().getPaymentMethod());

        // A plan already marked as cancelled gets no cancel entry point.
        cancelBtn.setVisibility(MainApplication.getSettings().isPlanCancelled() ? View.GONE: View.VISIBLE);
        cancelBtn.setOnClickListener(this::onCancelClicked);

        // hide until "other" is checked
        textOtherReason.setVisibility(View.GONE);

        // disable cancel button initially
        cancelCallBtn.setEnabled(false);

        // One listener instance is shared by the seven fixed reasons, since each only needs to
        // recheck the button state; Others has its own listener because it must also show or hide
        // the text field.
        CompoundButton.OnCheckedChangeListener listener = this::onReasonChecked;

        cbReason1.setText(AppUtils.getLocalizedString(this,R.string.reason_1));
        cbReason2.setText(AppUtils.getLocalizedString(this,R.string.reason_2));
        cbReason3.setText(AppUtils.getLocalizedString(this,R.string.reason_3));
        cbReason4.setText(AppUtils.getLocalizedString(this,R.string.reason_4));
        cbReason5.setText(AppUtils.getLocalizedString(this,R.string.reason_5));
        cbReason6.setText(AppUtils.getLocalizedString(this,R.string.reason_6));
        cbReason7.setText(AppUtils.getLocalizedString(this,R.string.reason_7));
        cbReasonOther.setText(AppUtils.getLocalizedString(this,R.string.reason_others));
        cancelReasonHeading.setText(AppUtils.getLocalizedString(this,R.string.cancellation_heading));
        cancelReasonSubHeading.setText(AppUtils.getLocalizedString(this,R.string.cancellation_sub_heading));
        cancelCallBtnText.setText(AppUtils.getLocalizedString(this,R.string.cancel_subscription));
        cancelBtn.setText(AppUtils.getLocalizedString(this,R.string.cancel_subscription));


        cbReason1.setOnCheckedChangeListener(listener);
        cbReason2.setOnCheckedChangeListener(listener);
        cbReason3.setOnCheckedChangeListener(listener);
        cbReason4.setOnCheckedChangeListener(listener);
        cbReason5.setOnCheckedChangeListener(listener);
        cbReason6.setOnCheckedChangeListener(listener);
        cbReason7.setOnCheckedChangeListener(listener);
        cbReasonOther.setOnCheckedChangeListener(this::onOtherReasonChecked);

        // watch text for other reason field
        textOtherReason.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit, so typing or clearing the Others text enables or disables
                // the submit button at once; the other two callbacks exist only because the
                // interface requires them.
                updateCancelButtonState();
            }

            @Override
            public void afterTextChanged(Editable s) {}

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
        });
        SpannableString ss = new SpannableString("contact@inbox.example");

        // The span runs from index 0 to 21, the full length of the shown string, so the whole text
        // is underlined; if the text changes, this end index must change too, because an end
        // beyond the length makes setSpan throw.
        ss.setSpan(new UnderlineSpan(), 0, 21, 0);

        emailText.setText(ss);
        emailText.setOnClickListener(this::onEmailClicked);


        cancelCallBtn.setOnClickListener(this::onCancelCallClicked);

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_plan_summary;
    }



    private void onCancelClicked(View v) {

        onCancelButtonClicked();
    }

    private void onReasonChecked(CompoundButton buttonView, boolean isChecked) {
        updateCancelButtonState();
    }

    /**
     * Showing the field lets the user type the text that updateCancelButtonState now requires;
     * unchecking hides the field but keeps its text.
     */
    private void onOtherReasonChecked(CompoundButton buttonView, boolean isChecked) {
        textOtherReason.setVisibility(isChecked ? View.VISIBLE : View.GONE);
        updateCancelButtonState();
    }

    private void onEmailClicked(View v) {
        String email = "contact@inbox.example";
        String subject = "Regarding Inpix Subscription";
        FeedbackIntents.sendRejectionEmail(email, subject,this);
    }

    private void onCancelCallClicked(View v) {
        submitCancellation();
    }

    /**
     * Builds the reason list in checkbox order. For example, reasons 1 and 3 plus Others with the
     * text "too slow" give [Price too high, Not relevant, Others: too slow]. Others with blank
     * text adds nothing to the list.
     */
    private void submitCancellation() {
        cancelReasons=new ArrayList<>();


        if (cbReason1.isChecked()) {
            cancelReasons.add(CancellationReason.REASON_1.getLabel());
        }

        if (cbReason2.isChecked()) {
            cancelReasons.add(CancellationReason.REASON_2.getLabel());
        }

        if (cbReason3.isChecked()) {
            cancelReasons.add(CancellationReason.REASON_3.getLabel());
        }

        if (cbReason4.isChecked()) {
            cancelReasons.add(CancellationReason.REASON_4.getLabel());
        }

        if (cbReason5.isChecked()) {
            cancelReasons.add(CancellationReason.REASON_5.getLabel());
        }

        if (cbReason6.isChecked()) {
            cancelReasons.add(CancellationReason.REASON_6.getLabel());
        }

        if (cbReason7.isChecked()) {
            cancelReasons.add(CancellationReason.REASON_7.getLabel());
        }


        if (cbReasonOther.isChecked()) {
            String otherText = textOtherReason.getText().toString().trim();
            if (!otherText.isEmpty()) {
                cancelReasons.add(CancellationReason.OTHERS.getLabel() + ": " + otherText);
            }
        }

        // The wait dialog is shown before the request starts and is dismissed in the callback
        // however the request ends.
        ActivityUtils.showDialogFragment(this, "please wait...");
        sendCancellation();
    }

    private void sendCancellation() {

        // The request carries the subscription id, a CancellationStatus built from true and the
        // collected reasons, and a callback that receives a success flag plus the returned order.
        cancelRequest = new PostSubscribedTask(MainApplication.getSettings().getSubscriptionId(),new CancellationStatus(true,cancelReasons),new ModelCallback3() {
            @Override
            public void onModelLoaded(boolean success, PaymentOrder m) {
                ActivityUtils.dismissDialogFragment(PlanSummaryActivity.this);
                // Both a true success flag and a non-null order are needed; anything else falls
                // through to the failure toast and the screen stays open for another try.
                if(success && m!=null)
                {
                    // Starts a config fetch and then closes the screen; the early return keeps the
                    // failure toast from also showing.
                    MainApplication.getInstance().getAppComponent().getTaskManager().startConfigFetchTask(true,false);
                    PlanSummaryActivity.this.finish();
                    return;
                }
                Toast.makeText(PlanSummaryActivity.this, "cancellation failed", Toast.LENGTH_SHORT).show();
            }
        });

        cancelRequest.execute();
    }

    /**
     * The button is enabled only when at least one reason is checked and, if Others is checked,
     * its text is not blank after trimming. Example: with only Others checked and text of spaces,
     * anyChecked is true and otherValid false, so the button stays disabled; with reason 2 alone,
     * both are true and it is enabled.
     */
    private void updateCancelButtonState() {
        boolean anyChecked = cbReason1.isChecked() ||
                cbReason2.isChecked() ||
                cbReason3.isChecked() ||
                cbReason4.isChecked() ||
                cbReason5.isChecked() ||
                cbReason6.isChecked() ||
                cbReason7.isChecked() ||
                cbReasonOther.isChecked();

        boolean otherValid = !cbReasonOther.isChecked() || (cbReasonOther.isChecked() && !textOtherReason.getText().toString().trim().isEmpty());

        // The background drawable is switched together with the enabled state so the button's look
        // matches whether it can be pressed.
        cancelCallBtn.setEnabled(anyChecked && otherValid);
        if(anyChecked && otherValid)
        {
            cancelCallBtn.setBackgroundResource(R.drawable.bg_cancel_call_enable);
        }
        else {
            cancelCallBtn.setBackgroundResource(R.drawable.bg_cancel_call_disable);
        }
    }

    /**
     * Replaces the plan info with the reason picker; the submit button stays disabled until
     * updateCancelButtonState finds a valid choice.
     */
    private void onCancelButtonClicked() {
        planInfoContainer.setVisibility(View.GONE);
        reasonContainer.setVisibility(View.VISIBLE);
    }
}
