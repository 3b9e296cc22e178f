/*
 * Shows the impression and click counts for a booking, taken from a sticky EventBus
 * BookingsWrapper event. Labels are localized in onCreate. Registering in onResume delivers any
 * pending sticky wrapper on the main thread. The handler fills each count, or hides its row when
 * the value is null, then drops the event from the bus. onPause unregisters and clears the screen
 * focus that onResume set.
 */
package com.daltavex.video_public.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daltavex.video_public.R;
import com.daltavex.video_public.helpers.AnalyticsLogger;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.helpers.FocusHelper;
import com.daltavex.video_public.networks.models.networks.BookingsModel;

import app.media.BookingsWrapper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BookingReportViewActivity extends AppCompatActivity {
    @BindView(R.id.clicks_container)
    RelativeLayout clicksContainer;
    @BindView(R.id.clicks_count)
    TextView clicksCount;
    @BindView(R.id.clicks_text)
    TextView clicksText;
    @BindView(R.id.impressions_container)
    RelativeLayout impressionsContainer;
    @BindView(R.id.impressions_count)
    TextView impressionsCount;
    @BindView(R.id.impressions_text)
    TextView impressionsText;
    @BindView(R.id.report_header)
    TextView reportHeader;

    @OnClick(R.id.back_icon)
    public void onBackClicked() {
        // The close is logged to analytics before finish, so the label is sent even though the
        // activity is ending.
        AnalyticsLogger.logLabelButtonClick("BOOKING_REPORT_SCREEN_CLOSE");
        finish();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_booking_report_view);
        // Must follow setContentView, because ButterKnife looks up the bound ids in the inflated
        // layout.
        ButterKnife.bind(this);
        this.reportHeader.setText(AppUtils.getLocalizedString(this, R.string.report_header));
        this.impressionsText.setText(AppUtils.getLocalizedString(this, R.string.booking_report_impression));
        this.clicksText.setText(AppUtils.getLocalizedString(this, R.string.booking_report_clicks));
    }

    /**
     * Sticky delivery means a wrapper posted before this screen registered still arrives at
     * register time. MAIN mode lets the handler update views directly.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BookingsWrapper bookingsWrapper) {
        BookingsModel bookingsModel;
        if (bookingsWrapper != null) {
            bookingsModel = bookingsWrapper.getBookings();
        } else {
            bookingsModel = null;
        }
        // If the wrapper, its bookings or the analytics are missing, both rows keep whatever the
        // layout shows by default.
        if (!(bookingsModel == null || bookingsModel.getAdAnalytics() == null)) {
            if (bookingsModel.getAdAnalytics().getViews() != null) {
                this.impressionsCount.setText(bookingsModel.getAdAnalytics().getViews());
            } else {
                // A null view count hides the whole impressions row instead of showing an empty
                // number.
                this.impressionsContainer.setVisibility(View.GONE);
            }
            if (bookingsModel.getAdAnalytics().getClicks() != null) {
                this.clicksCount.setText(bookingsModel.getAdAnalytics().getClicks());
            } else {
                // The clicks row is hidden independently, so either row can appear alone.
                this.clicksContainer.setVisibility(View.GONE);
            }
        }
        // The sticky event is consumed once shown
        EventBus.getDefault().removeStickyEvent(bookingsWrapper);
    }

    @Override
    protected void onPause() {
        super.onPause();
        FocusHelper.getInstance().clearFocus();
        // Matches the register in onResume. Because the sticky event was removed once handled, a
        // later resume does not redeliver it.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        FocusHelper.getInstance().setFocus(this, FocusHelper.FocusType.VIEW_BOOKING_REPORT_SCREEN);
        EventBus.getDefault().register(this);
    }
}
