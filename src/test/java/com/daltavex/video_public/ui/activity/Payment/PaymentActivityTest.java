/*
 * Tests the plan-purchase screen against the mock server held by AppStartRule, whose answers map
 * supplies response bodies by path. The first test loads two plans, switches the choice to
 * monthly, and checks that the subscribe request carries that plan and that a checkout screen is
 * started. It then feeds a cancelled payment back and checks that the screen stays on the plans
 * and sends nothing more. The second test gives the plans request no answer and checks that the
 * plans stay hidden while the back icon still closes the screen.
 */
package com.daltavex.video_public.ui.activity.Payment;

import static com.daltavex.video_public.ui.activity.AppStartRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import com.daltavex.video_public.R;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.ui.activity.AppStartRule;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PaymentActivityTest {

    /**
     * Each test gets a fresh app start and mock server, so answers put in one test do not reach
     * the other.
     */
    @Rule
    public final AppStartRule app = new AppStartRule();

    /**
     * Has one feature icon and only an annual and a monthly plan, with no daily one, which is why
     * the daily row is expected to be hidden.
     */
    private static final String PLANS = "{\"header_text\":\"Go ad-free\",\"payment_failure_text\":\"Payment failed\","
            + "\"icons\":[{\"image_url\":\"http://127.0.0.1/i.png\",\"text\":\"No ads\"}],"
            + "\"plans\":[{\"plan_id\":\"plan_year\",\"sub_name\":\"Annual\",\"amount\":\"499\",\"per_plan\":\"year\",\"original_amount\":\"999\",\"discount\":\"50%\"},"
            + "{\"plan_id\":\"plan_month\",\"sub_name\":\"Monthly\",\"amount\":\"59\",\"per_plan\":\"month\",\"original_amount\":\"99\",\"discount\":\"40%\"}]}";
    /**
     * The subscribe answer: a payment id, an order id and the checkout settings the screen passes
     * on when it opens the checkout.
     */
    private static final String ORDER = "{\"id\":\"pay-1\",\"razorpay_order_id\":\"order_R1\",\"user_info\":{},"
            + "\"razorpay_config\":{\"client_id\":\"rzp_test_key\",\"merchant_name\":\"Daltavex\",\"merchant_color\":\"#FF0000\"}}";

    @Test
    public void plansShowAndAnUnpaidCheckoutLeavesThePlanLocked() throws Exception {
        app.answers.put("/v1/inpix/all_plans/native", PLANS);
        app.answers.put("/v1/inpix/subscribe", ORDER);
        // As the profile's options menu opens it (OptionsLayout.openPaymentScreen).
        PaymentActivity screen = Robolectric.buildActivity(PaymentActivity.class,
                new Intent(MainApplication.getInstance(), PaymentActivity.class)).setup().get();

        // The plans load off the main thread, and the main container only becomes visible once
        // they have been shown.
        await(() -> screen.findViewById(R.id.main_container).getVisibility() == View.VISIBLE);
        // startsWith is used because the plans request may carry a query string after its path.
        RecordedRequest plans = app.server.takeRequest(1, TimeUnit.SECONDS);
        assertTrue(plans.getPath(), plans.getPath().startsWith("/v1/inpix/all_plans/native"));
        assertEquals("Annual", screen.tvAnnualPlan.getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.dailyPlanLayout).getVisibility());
        // With no click yet, the annual plan is the one selected.
        assertTrue(screen.radioAnnual.isChecked());

        // A tap anywhere on the monthly row selects its radio button and clears the annual one, so
        // only one plan is chosen at a time.
        screen.findViewById(R.id.monthlyPlanLayout).performClick();
        assertTrue(screen.radioMonthly.isChecked());
        assertFalse(screen.radioAnnual.isChecked());

        screen.findViewById(R.id.payment_btn).performClick();
        // The five-second wait covers the order request being sent off the main thread;
        // takeRequest returns null on timeout, which assertNotNull then reports.
        RecordedRequest order = app.server.takeRequest(5, TimeUnit.SECONDS);
        assertNotNull(order);
        assertEquals("/v1/inpix/subscribe", order.getPath());
        // The chosen plan's id travels in the request body, so plan_month here proves the tap on
        // the monthly row was used.
        assertTrue(order.getBody().readUtf8().contains("plan_month"));
        // The checkout is opened as a new activity only after the order answer arrives, so its
        // intent is awaited rather than read at once.
        await(() -> shadowOf(screen).peekNextStartedActivity() != null);

        // The checkout answers unpaid.
        screen.onPaymentError(0, "Payment cancelled by user");
        // The error callback posts its view changes to the main looper, and idling runs them
        // before the views are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, screen.findViewById(R.id.payment_success_container).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.main_container).getVisibility());
        assertFalse(screen.isFinishing());
        // No request within 300 ms shows that an unpaid result sends nothing to the server.
        assertEquals(null, app.server.takeRequest(300, TimeUnit.MILLISECONDS));
    }

    @Test
    public void aFailedPlansRequestKeepsTheScreenOpenAndItsBackStillLeaves() throws Exception {
        // No answer for the plans: the server says 404, so the task hands back failure and no plans.
        PaymentActivity screen = Robolectric.buildActivity(PaymentActivity.class,
                new Intent(MainApplication.getInstance(), PaymentActivity.class)).setup().get();
        // The plans request still goes out; only its answer fails.
        assertTrue(app.server.takeRequest(1, TimeUnit.SECONDS).getPath().startsWith("/v1/inpix/all_plans/native"));
        // Nothing visible changes on failure, so the test waits a fixed second of wall time for
        // the failed answer to be handled.
        long answered = System.currentTimeMillis() + 1000;
        await(() -> System.currentTimeMillis() > answered);

        // The main container only turns visible once plans arrive, so after a failure it stays
        // hidden while the screen itself stays open.
        assertEquals(View.GONE, screen.findViewById(R.id.main_container).getVisibility());
        assertFalse(screen.isFinishing());
        screen.findViewById(R.id.back_icon).performClick();
        assertTrue(screen.isFinishing());
    }
}
