/*
 * Shows a read-only summary of the user's VIP package along with a tappable support email address.
 * On creation it copies four values from MainApplication's settings into bound text views,
 * underlines the support address, and sends taps on it to FeedbackIntents. The back icon only
 * finishes the activity. The view fields are filled by VipPackageSummaryActivity_ViewBinding.
 */
package com.daltavex.video_public.ui.activity.VIPPackageSummary;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.ui.base.ViewModelActivity;

import butterknife.BindView;
import butterknife.OnClick;

import com.daltavex.video_public.R;
import com.daltavex.video_public.application.MainApplication;

import app.media.FeedbackIntents;

import vipsummary.VipPackageSummaryPresenter;
import vipsummary.VipPackageSummaryView;

public class VipPackageSummaryActivity extends ViewModelActivity<VipPackageSummaryPresenter> implements VipPackageSummaryView {

    private static final String SUPPORT_EMAIL = "support@vendor.example";

    @BindView(R.id.tv_value_active_now)
    TextView activeNowValue;
    @BindView(R.id.tv_value_purchased_on)
    TextView purchasedOnValue;
    @BindView(R.id.tv_value_booking_id)
    TextView bookingID;
    @BindView(R.id.tv_value_valid_till)
    TextView validTill;
    @BindView(R.id.support_title)
    TextView supportTitle;
    @BindView(R.id.email_text)
    TextView emailText;

    @Override
    public int getLayoutId() {
        return R.layout.activity_vip_package_summary;
    }


    @OnClick(R.id.back_icon)
    public void onBackIconPressed(){
        finish();
    }

    @Override
    public VipPackageSummaryPresenter createViewModel() {
        // This activity is passed for both constructor arguments, because it is both the owning
        // activity and the VipPackageSummaryView the presenter reports to.
        return new VipPackageSummaryPresenter(this, this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each settings value goes straight to setText, with no formatting or fallback applied
        // here.
        activeNowValue.setText(MainApplication.getSettings().getVipActiveNow());
        purchasedOnValue.setText(MainApplication.getSettings().getVipPurchasedOn());
        bookingID.setText(MainApplication.getSettings().getVipBookingId());
        validTill.setText(MainApplication.getSettings().getVipValidTill());
        SpannableString content = new SpannableString(SUPPORT_EMAIL);
        // The span runs from 0 to the full length, so the whole address is underlined as a hint
        // that it can be tapped.
        content.setSpan(new UnderlineSpan(), 0, SUPPORT_EMAIL.length(), 0);
        emailText.setText(content);
        // This listener is set in code rather than through @OnClick, so the binding class's unbind
        // does not remove it.
        emailText.setOnClickListener(this::sendSupportEmail);
    }

    private void sendSupportEmail (View view) {
        FeedbackIntents.sendRejectionEmail(SUPPORT_EMAIL,
                "Regarding Inpix Subscription", this);
    }
}
