/*
 * Robolectric tests drive the VIP payment screen against canned JSON answers that are placed in
 * the rule's answers map before the activity is built. Each test waits for main_container to show,
 * then takes the plans request off app.server, so the next takeRequest sees only what the screen
 * sends afterwards. The first test follows a paid checkout that comes back unpaid. The second
 * follows a free rewarded plan whose reward sends a direct subscribe.
 */
package com.daltavex.video_public.ui.activity.VipPayment;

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
import com.daltavex.video_public.models.AdUnitInfo;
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
public class VipPaymentActivityTest {

    @Rule
    public final AppStartRule app = new AppStartRule();

    @Test
    public void vipPlansAreOrderedAsVipAndAnUnpaidCheckoutLeavesVipLocked() throws Exception {
        // No plan is tapped before paying, so the order request below is expected to name
        // vip_year, the first plan listed here.
        app.answers.put("/v1/inpix/all_plans/native", "{\"header_text\":\"VIP\",\"payment_failure_text\":\"Payment failed\",\"icons\":[],"
                + "\"plans\":[{\"plan_id\":\"vip_year\",\"sub_name\":\"Annual\",\"amount\":\"999\"},{\"plan_id\":\"vip_month\",\"sub_name\":\"Monthly\",\"amount\":\"99\"}]}");
        // The subscribe answer carries the order id and checkout config the screen needs before it
        // can start the checkout activity awaited below.
        app.answers.put("/v1/inpix/subscribe", "{\"id\":\"pay-2\",\"razorpay_order_id\":\"order_R2\",\"user_info\":{},"
                + "\"razorpay_config\":{\"client_id\":\"rzp_test_key\",\"merchant_name\":\"Daltavex\"}}");
        // As the profile's options menu opens it while no VIP plan is active (OptionsLayout).
        assertFalse(MainApplication.getSettings().getIsVipPackagePlanActive());
        // setup() runs create, start and resume, so the plans fetch has begun by the time get()
        // returns.
        VipPaymentActivity screen = Robolectric.buildActivity(VipPaymentActivity.class,
                new Intent(MainApplication.getInstance(), VipPaymentActivity.class)).setup().get();

        // The container turning visible is taken as the sign that the plans answer has been bound.
        await(() -> screen.findViewById(R.id.main_container).getVisibility() == View.VISIBLE);
        // The first recorded request is the plans fetch, and its query must name the VIP_PACKAGE
        // product. takeRequest returns null after its timeout, so a missing fetch fails on
        // getPath.
        RecordedRequest plans = app.server.takeRequest(1, TimeUnit.SECONDS);
        assertTrue(plans.getPath(), plans.getPath().contains("product=VIP_PACKAGE"));
        assertEquals(View.GONE, screen.findViewById(R.id.payment_success_container).getVisibility());

        // Pay with the default plan. The order request must arrive within five seconds and name
        // both the plan and the product.
        screen.findViewById(R.id.payment_btn).performClick();
        RecordedRequest order = app.server.takeRequest(5, TimeUnit.SECONDS);
        assertNotNull(order);
        String body = order.getBody().readUtf8();
        assertTrue(body, body.contains("vip_year") && body.contains("VIP_PACKAGE"));
        // The checkout opening shows as a started activity. peek leaves the intent queued rather
        // than taking it.
        await(() -> shadowOf(screen).peekNextStartedActivity() != null);

        // The checkout answers unpaid.
        screen.onPaymentError(0, "Payment cancelled by user");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, screen.findViewById(R.id.payment_success_container).getVisibility());
        assertFalse(screen.isFinishing());
        assertFalse(MainApplication.getSettings().getIsVipPackagePlanActive());
        // No request follows within 300 ms, so an unpaid result neither claims the plan nor
        // reports anything to the server.
        assertEquals(null, app.server.takeRequest(300, TimeUnit.MILLISECONDS));
    }

    @Test
    public void aRewardedDailyPlanShowsTheConfigsRewardedAdAndItsRewardClaimsThePlan() throws Exception {
        // vip_day is the only plan with amount 0 and is_rewarded true. The claim below must name
        // it after dailyPlanLayout is tapped.
        app.answers.put("/v1/inpix/all_plans/native", "{\"header_text\":\"VIP\",\"icons\":[],\"plans\":[{\"plan_id\":\"vip_year\",\"amount\":\"999\"},"
                + "{\"plan_id\":\"vip_month\",\"amount\":\"99\"},{\"plan_id\":\"vip_day\",\"amount\":\"0\",\"is_rewarded\":true}]}");
        // The direct subscribe answers UNPAID. The test checks only that the claim is sent, not
        // what the screen does with this status.
        app.answers.put("/v1/inpix/subscribe/direct", "{\"id\":\"sub-3\",\"status\":\"UNPAID\"}");
        // The served rewarded unit for payments (rewarded_dfp_inpix), as ConfigFetchTask keeps it.
        MainApplication.getSettings().setConfigRewardedDfp(AdUnitInfo.toJson(new AdUnitInfo("/6499/example/rewarded", "GOOGLE")));
        VipPaymentActivity screen = Robolectric.buildActivity(VipPaymentActivity.class,
                new Intent(MainApplication.getInstance(), VipPaymentActivity.class)).setup().get();
        await(() -> screen.findViewById(R.id.main_container).getVisibility() == View.VISIBLE);
        // Drains the plans request so that the next take returns the claim.
        app.server.takeRequest(1, TimeUnit.SECONDS);

        // Select the rewarded daily plan and then pay. In this test the pay button leads to the
        // ad, not to a checkout.
        screen.findViewById(R.id.dailyPlanLayout).performClick();
        screen.findViewById(R.id.payment_btn).performClick();
        // The test ad loads, shows and earns its reward on the main thread.
        await(() -> app.server.getRequestCount() > 1);
        RecordedRequest claim = app.server.takeRequest(1, TimeUnit.SECONDS);
        // The claim goes to the direct subscribe path with no query string, and its body names
        // vip_day.
        assertEquals("/v1/inpix/subscribe/direct", claim.getPath());
        assertTrue(claim.getBody().readUtf8().contains("vip_day"));
    }
}
