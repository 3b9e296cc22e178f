/*
 * Tests the report screens opened from the profile header, each against a mock-server answer on
 * its own path. Tenant-scoped paths get the prefix built before each test, and the user is signed
 * in anonymously first. Each test awaits a value that only shows once the answer has been applied,
 * then checks the views or the intent a tap starts. The poll test also drives deletion through the
 * bottom sheet and checks the DELETE request sent.
 */
package com.daltavex.video_public.ui.activity;

import static com.daltavex.video_public.ui.activity.AppStartRule.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daltavex.video_public.R;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.helpers.AppUtils;
import com.daltavex.video_public.models.DeletePollRequest;
import com.google.firebase.auth.FirebaseAuth;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The profile header's report screens: earnings, performance, verified performance, the user's polls. */
@RunWith(RobolectricTestRunner.class)
public class ProfileReportScreensTest {

    @Rule
    public final AppStartRule app = new AppStartRule();

    /**
     * "/" followed by the tenant string; it prefixes the report, feed and card paths, while the
     * poll path in the last test goes without it.
     */
    private String tenant;

    /**
     * The earnings tests read the signed-in user's uid for their intent, so sign-in has to happen
     * before each test.
     */
    @Before
    public void signedIn() {
        FirebaseAuth.getInstance().signInAnonymously();
        tenant = "/" + AppUtils.getTenantString(MainApplication.getSettings().getTenant());
    }

    /**
     * Returns null when the id is missing or is not a TextView, so an await on it keeps waiting
     * rather than failing.
     */
    private static String text(android.app.Activity root, int id) {
        View view = root.findViewById(id);
        return view instanceof TextView ? ((TextView) view).getText().toString() : null;
    }

    @Test
    public void verifiedReportShowsTheBonusInTheCallersCurrency() {
        app.answers.put(tenant + "/v1/verified/count", "{\"total_bonus\":\"500\",\"remaining_bonus\":\"200\","
                + "\"avg_activity_score\":\"7\",\"user_list\":[{\"id\":\"u-3\",\"name\":\"Ravi\"}]}");
        // As the profile header opens it (ProfileHeaderViewHolder.onVerifiedReportViewClicked).
        Intent intent = new Intent(MainApplication.getInstance(), VerifiedPerformanceReportActivity.class).putExtra("currency_symbol", "₹");
        VerifiedPerformanceReportActivity screen = Robolectric.buildActivity(VerifiedPerformanceReportActivity.class, intent).setup().get();
        // The bonus shows as the intent's symbol followed by total_bonus: "₹" + "500" gives
        // "₹500".
        await(() -> "₹500".equals(text(screen, R.id.total_bonus_value)));
        assertEquals(View.GONE, screen.findViewById(R.id.loading_view).getVisibility());
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        // One user entry in the answer gives two adapter items.
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void performanceReportShowsTheDaysCounts() {
        app.answers.put(tenant + "/v1/districts/count", "{\"date\":\"14 Dec\",\"district_name\":\"New Delhi\",\"user_list\":[],"
                + "\"district_list\":[],\"state_list\":[]}");
        PerformanceReportActivity screen = Robolectric.buildActivity(PerformanceReportActivity.class,
                new Intent(MainApplication.getInstance(), PerformanceReportActivity.class)).setup().get();
        await(() -> "14 Dec".equals(text(screen, R.id.date)));
        // The parsed report is kept on the screen, so the district name can be checked without a
        // view.
        assertEquals("New Delhi", screen.getReport().getDistrictName());
    }

    @Test
    public void earningsShowTheAccountsPaymentInfo() {
        app.answers.put(tenant + "/v1/feed/payments", "{\"card_list\":[],\"payment_info\":{\"currency_symbol\":\"₹\",\"total_paid_amount\":\"120\"}}");
        // As the profile header's earnings-for-ads tile opens it (ProfileHeaderViewHolder.openEarningsForAds).
        Intent intent = new Intent(MainApplication.getInstance(), EarningActivity.class)
                .putExtra("user_id", FirebaseAuth.getInstance().getCurrentUser().getUid()).putExtra("card_type", "ads");
        EarningActivity screen = Robolectric.buildActivity(EarningActivity.class, intent).setup().get();
        // The total is payment_info's symbol followed by total_paid_amount, giving "₹120".
        await(() -> "₹120".equals(text(screen, R.id.total_earnings)));
        // A successful load keeps the error view hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.error_view).getVisibility());
    }

    @Test
    public void aClickableVideoInTheEarningsOpensOnTap() {
        // The feed lists a single clickable video, and the card search answer supplies that card's
        // details, title and video URL.
        app.answers.put(tenant + "/v1/feed/payments", "{\"card_list\":[{\"id\":\"v1\",\"card_type\":\"UGC_VIDEO\",\"version\":1,\"rank\":1,"
                + "\"clickable\":true,\"earning\":\"40\"}],\"payment_info\":{\"currency_symbol\":\"₹\",\"total_paid_amount\":\"120\"}}");
        app.answers.put(tenant + "/v1/card/search", "{\"card_obj_map\":{\"v1\":{\"id\":\"v1\",\"type\":\"UGC_VIDEO\",\"title\":\"Flood at the ghat\","
                + "\"video_url\":\"http://v/1\",\"thumbnail_url\":\"http://t/1\",\"data\":{\"thumbnail_url\":\"http://t/1\"}}}}");
        Intent intent = new Intent(MainApplication.getInstance(), EarningActivity.class)
                .putExtra("user_id", FirebaseAuth.getInstance().getCurrentUser().getUid()).putExtra("card_type", "ads");
        EarningActivity screen = Robolectric.buildActivity(EarningActivity.class, intent).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerview);
        // The one video card and the header make two items.
        await(() -> list.getAdapter().getItemCount() == 2);
        // The header fills the screen's list; a taller one lays the video row out too.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);

        // Position 1 is the video row; tapping it opens the card by its id.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(SingleCardActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("v1", opened.getStringExtra("guideline_card_id"));
    }

    @Test
    public void aDeletedPollLeavesTheList() throws Exception {
        app.answers.put(tenant + "/v1/feed/polls", "{\"card_list\":[{\"id\":\"p1\",\"card_type\":\"POLL\",\"version\":1,\"rank\":1}]}");
        app.answers.put(tenant + "/v1/card/search", "{\"card_obj_map\":{\"p1\":{\"id\":\"p1\",\"type\":\"POLL\",\"title\":\"Best road?\"}}}");
        // The delete answer is keyed by the poll path prefix, without the tenant prefix.
        app.answers.put("/v1/poll/", "{}");
        UserPollsActivity screen = Robolectric.buildActivity(UserPollsActivity.class,
                new Intent(MainApplication.getInstance(), UserPollsActivity.class)).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        // The poll row sits at position 1, behind one other item, and must be laid out before the
        // sheet can act on it.
        await(() -> list.getAdapter().getItemCount() == 2 && list.findViewHolderForAdapterPosition(1) != null);

        // As the poll row's more icon opens the sheet (PollView.moreIconClicked), with its adapter position.
        screen.openBottomView(new DeletePollRequest("p1", 1));
        // Idling lets the bottom sheet show, so its delete button can be found.
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.poll_delete_bt).performClick();
        // Deleting removes the row, so the count drops from two to one.
        await(() -> list.getAdapter().getItemCount() == 1);
        // The feed and card search requests come first; taking them without a timeout makes the
        // next request taken the delete.
        app.server.takeRequest();
        app.server.takeRequest();
        RecordedRequest delete = app.server.takeRequest(1, TimeUnit.SECONDS);
        assertEquals("DELETE /v1/poll/p1", delete.getMethod() + " " + delete.getPath());
    }
}
