/*
 * Tests cancelling an active plan from the plan summary screen. The first test drives the reasons
 * form directly: submit stays disabled until a reason is checked, and stays disabled while "Other"
 * is checked with no text. It then checks the request body and shows that the screen closes only
 * after the server accepts the cancellation. The second test fills the plan settings through a
 * config fetch, then reaches the summary from the settings screen by real touches and cancels by
 * the subscription id taken from that config. The touch helper dispatches taps at a view's center
 * so that hit-testing and layout take part.
 */
package com.daltavex.video_public.ui.activity.PlanSummary;

import static com.daltavex.video_public.ui.activity.AppStartRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.daltavex.video_public.R;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.ui.activity.AppStartRule;
import com.daltavex.video_public.ui.activity.SettingsActivity;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PlanSummaryActivityTest {

    @Rule
    public final AppStartRule app = new AppStartRule();

    @Test
    public void cancellingSendsTheChosenReasonsAndClosesOnlyWhenTheServerAccepts() throws Exception {
        // The summary reads its plan name and subscription id from settings, so the test sets them
        // before the screen is built.
        MainApplication.getSettings().setInpixPlanType("Annual");
        MainApplication.getSettings().setInpixSubscriptionId("sub-9");
        // As the profile's options menu opens it for an active plan (OptionsLayout.openPlanSummary).
        PlanSummaryActivity screen = Robolectric.buildActivity(PlanSummaryActivity.class,
                new Intent(MainApplication.getInstance(), PlanSummaryActivity.class)).setup().get();
        // The plan type follows a localized label and ": ", so only the ending is checked.
        assertTrue(((TextView) screen.findViewById(R.id.plan_name)).getText().toString().endsWith(": Annual"));

        screen.findViewById(R.id.cancel_btn).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.reason_container).getVisibility());
        View submit = screen.findViewById(R.id.cancel_call_btn);
        // With no reason checked, the submit button is disabled.
        assertFalse(submit.isEnabled());
        ((CheckBox) screen.findViewById(R.id.cb_reason1)).setChecked(true);
        assertTrue(submit.isEnabled());
        // "Other" needs its text before the form can go.
        ((CheckBox) screen.findViewById(R.id.cb_others)).setChecked(true);
        assertFalse(submit.isEnabled());
        ((EditText) screen.findViewById(R.id.et_others_reason)).setText(" Too many ads ");
        // Padded text is enough to enable it; in the body below it is sent trimmed as "Others: Too
        // many ads".
        assertTrue(submit.isEnabled());

        submit.performClick(); // the server answers 404
        RecordedRequest refused = app.server.takeRequest(5, TimeUnit.SECONDS);
        // The subscription id set above becomes the last part of the path, so "sub-9" here maps to
        // /v1/inpix/subscription/sub-9.
        assertEquals("POST /v1/inpix/subscription/sub-9", refused.getMethod() + " " + refused.getPath());
        String body = refused.getBody().readUtf8();
        // Checking the first reason sends "Price too high"; the "Other" text follows it in the
        // same array, with the cancel flag set to true.
        assertTrue(body, body.contains("\"mark_cancelled\":true") && body.contains("\"Price too high\",\"Others: Too many ads\""));
        // The failure toast comes after the answer arrives off the main thread, so it is awaited.
        await(() -> "cancellation failed".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());

        // Answering the same path now makes the next submit succeed, with the form still filled
        // in.
        app.answers.put("/v1/inpix/subscription/sub-9", "{\"id\":\"sub-9\"}");
        submit.performClick();
        // The screen finishes only after the accepted answer arrives.
        await(screen::isFinishing);
    }

    @Test
    @Config(qualifiers = "h800dp") // the reasons form is taller than Robolectric's default 470dp screen
    public void aPlanWhoseConfigOmitsIsCancelledOpensFromSettingsAndIsCancelledByItsSubscriptionId() throws Exception {
        // The config path is scoped by the tenant string, so the answer key has to carry the same
        // prefix.
        String tenant = com.daltavex.video_public.helpers.AppUtils.getTenantString(MainApplication.getSettings().getTenant());
        // The inpix_config sets the plan as active with type, subscription id and payment mode,
        // and the VIP sections turn on the banner and an active Gold plan.
        app.answers.put("/" + tenant + "/v1/config/android_config", "{\"inpix_config\":{\"is_plan_active\":true,\"plan_type\":\"Annual\","
                + "\"subscription_id\":\"sub-7\",\"payment_mode\":\"upi\"},\"vip_package_banner\":{\"show\":true,\"text\":\"Go VIP\"},"
                + "\"vip_package_info\":{\"is_plan_active\":true,\"plan_type\":\"Gold\"}}");
        // As the splash's remote-config step and the plan screens start the config step.
        MainApplication.getInstance().getAppComponent().getTaskManager().startConfigFetchTask(true, false);
        // The VIP flag is set from the fetched config, so seeing it true shows the answer has been
        // applied to settings.
        await(() -> MainApplication.getSettings().getIsVipPackagePlanActive());
        assertEquals("upi", MainApplication.getSettings().getInpixPaymentMode());
        assertTrue(MainApplication.getSettings().getShowVipPackageBanner());

        // A finger on the settings' plan card (OptionsLayout) opens the plan summary.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class,
                new Intent(MainApplication.getInstance(), SettingsActivity.class)).setup().get();
        // A real touch, unlike performClick, only reaches the card when it is laid out on screen
        // and not covered, so the settings layout itself is exercised.
        touch(settings.findViewById(R.id.plan_detail));
        Intent summary = shadowOf(settings).getNextStartedActivity();
        assertEquals(PlanSummaryActivity.class.getName(), summary.getComponent().getClassName());
        // The summary is built from the intent the settings screen started, so it gets whatever
        // extras that screen put on it.
        PlanSummaryActivity screen = Robolectric.buildActivity(PlanSummaryActivity.class, summary).setup().get();
        touch(screen.findViewById(R.id.cancel_btn));
        touch(screen.findViewById(R.id.cb_reason1));
        // Touching the text inside the submit button must still submit the form.
        touch(screen.findViewById(R.id.cancel_call_btn_text));
        RecordedRequest cancel;
        // Config and other requests may arrive first, so requests are skipped until one under
        // /v1/inpix turns up.
        while (!(cancel = app.server.takeRequest(5, TimeUnit.SECONDS)).getPath().startsWith("/v1/inpix")) { }
        // "sub-7" comes only from the fetched config, so this path proves the summary used it.
        assertEquals("POST /v1/inpix/subscription/sub-7", cancel.getMethod() + " " + cancel.getPath());
    }

    /** A tap at the middle of the view, dispatched to its window as a finger's. */
    private static void touch(View v) {
        // Idling 50 ms runs the pending layout pass, so the view's position and size are the ones
        // actually shown.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50)); // a frame: laid out as shown
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // The tap point is the view's center in window coordinates; for a 300 × 60 view at (100,
        // 200) it is (250, 230).
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        // Sending the events to the root view lets normal hit-testing choose the touched view; a
        // down at time 0 and an up at time 50 make a short tap.
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        // Android posts the click from the up event, and this idle runs it before the caller
        // checks its effects.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
