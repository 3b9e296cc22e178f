/*
 * Drives BookingListActivity against AppStartRule's mock server, using canned JSON answers for the
 * bookings fetch and the delete. The tests reach rows through the RecyclerView, which row lays out
 * first, and click through them to follow deleting, starting a new booking, opening a report and
 * paying. An empty fetch and a failed fetch must show the first-booking prompt in place of the
 * list container.
 */
package com.daltavex.video_public.ui.activity;

import static com.daltavex.video_public.ui.activity.AppStartRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daltavex.video_public.R;
import com.daltavex.video_public.application.MainApplication;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BookingListActivityTest {

    @Rule
    public final AppStartRule app = new AppStartRule();

    /**
     * Pending-payment fragment spliced into each booking. Its status is what the last test expects
     * to see shown as payment pending, and its link is what the pay button must open.
     */
    private static final String PAY = "\"payment_info\":{\"status\":\"PENDING\",\"amount\":500,\"payment_link\":\"https://pay.example/b\"}";

    /**
     * setup() takes the screen through create, start and resume, so it is returned in its resumed
     * state.
     */
    private static BookingListActivity open() {
        // As the home screen's menu and the profile header open it (no extras).
        return Robolectric.buildActivity(BookingListActivity.class,
                new Intent(MainApplication.getInstance(), BookingListActivity.class)).setup().get();
    }

    /**
     * Robolectric does not lay views out by itself, so the list is measured and laid out at
     * 1080x4000 to bind its rows. Without this, findViewHolderForAdapterPosition returns null.
     */
    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void listsTheBookingsByRankDeletesTheChosenOneAndStartsANewBooking() throws Exception {
        // The rank 2 booking is listed first on purpose. Row 0 is then expected to hold the rank 1
        // booking, so the screen must order by rank, not by arrival.
        app.answers.put("/v1/public/ad/booking?", "{\"offset\":\"10\",\"bookings\":["
                + "{\"id\":\"b2\",\"client_name\":\"Ravi\",\"service\":\"PROMO\",\"rank\":2,\"enable_delete\":true," + PAY + "},"
                + "{\"id\":\"b1\",\"client_name\":\"Asha\",\"service\":\"ASTON\",\"rank\":1,\"enable_delete\":true," + PAY + "}]}");
        app.answers.put("/v1/public/ad/booking/b1", "{}");
        BookingListActivity screen = open();
        RecyclerView list = screen.findViewById(R.id.recyclerview);
        await(() -> list.getAdapter().getItemCount() == 2);
        // The first recorded request is the initial fetch, sent with an empty offset.
        RecordedRequest fetch = app.server.takeRequest(1, TimeUnit.SECONDS);
        assertEquals("/v1/public/ad/booking?offset=", fetch.getPath());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.container).getVisibility());
        assertEquals("Asha", ((TextView) row(list, 0).findViewById(R.id.client_name)).getText().toString());

        // The row's options button reveals the bottom view, and its delete button sends the DELETE
        // for that row's id, b1.
        row(list, 0).findViewById(R.id.more_options).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.bottom_view).getVisibility());
        screen.findViewById(R.id.delete_bt).performClick();
        RecordedRequest delete = app.server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("DELETE /v1/public/ad/booking/b1", delete.getMethod() + " " + delete.getPath());
        // After the delete only the rank 2 booking remains, now in row 0.
        await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("Ravi", ((TextView) row(list, 0).findViewById(R.id.client_name)).getText().toString());

        // Runs whatever is queued on the main thread before the next click.
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.booking_new).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(CreateAdActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void anEmptyListOrAFailedFetchShowsTheFirstBookingPrompt() {
        // An empty bookings array with an empty offset.
        app.answers.put("/v1/public/ad/booking?", "{\"offset\":\"\",\"bookings\":[]}");
        BookingListActivity empty = open();
        await(() -> empty.findViewById(R.id.ad_book_alert_container).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, empty.findViewById(R.id.container).getVisibility());

        app.answers.clear(); // the server answers 404
        BookingListActivity failed = open();
        await(() -> failed.findViewById(R.id.ad_book_alert_container).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, failed.findViewById(R.id.container).getVisibility());
        // Even after a failed fetch the list view itself stays visible; only the container is
        // hidden.
        assertEquals(View.VISIBLE, failed.findViewById(R.id.recyclerview).getVisibility());
    }

    @Test
    public void aBookingsReportOpensFromItsRowWithItsViewsAndClicks() {
        // One booking whose analytics hold only a views count. The report must show 1200
        // impressions and hide the clicks part, which has no value.
        app.answers.put("/v1/public/ad/booking?", "{\"offset\":\"\",\"bookings\":[{\"id\":\"b1\",\"rank\":1,"
                + "\"ad_analytics\":{\"views\":\"1200\"}," + PAY + "}]}");
        BookingListActivity screen = open();
        RecyclerView list = screen.findViewById(R.id.recyclerview);
        await(() -> list.getAdapter().getItemCount() == 1);
        row(list, 0).findViewById(R.id.view_report_btn).performClick();

        // The report screen is built from the intent the row's button started.
        BookingReportViewActivity report = Robolectric.buildActivity(BookingReportViewActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        assertEquals("1200", ((TextView) report.findViewById(R.id.impressions_count)).getText().toString());
        assertEquals(View.GONE, report.findViewById(R.id.clicks_container).getVisibility());
    }

    @Test
    public void payingAPendingBookingOpensItsPaymentPageAndComingBackUnpaidLeavesItPending() throws Exception {
        app.answers.put("/v1/public/ad/booking?", "{\"offset\":\"\",\"bookings\":[{\"id\":\"b1\",\"rank\":1," + PAY + "}]}");
        // The controller is kept so the screen can later be paused and resumed, as when coming
        // back from the payment page.
        org.robolectric.android.controller.ActivityController<BookingListActivity> controller = Robolectric.buildActivity(
                BookingListActivity.class, new Intent(MainApplication.getInstance(), BookingListActivity.class)).setup();
        BookingListActivity screen = controller.get();
        RecyclerView list = screen.findViewById(R.id.recyclerview);
        await(() -> list.getAdapter().getItemCount() == 1);
        row(list, 0).findViewById(R.id.booking_ad_cta).performClick();
        Intent payment = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, payment.getAction());
        assertEquals("https://pay.example/b", payment.getDataString());

        // Back from the payment page without paying: the list reloads and the booking still waits for payment.
        app.server.takeRequest(1, TimeUnit.SECONDS);
        // Resuming must reload the list, which shows up as a second fetch with an empty offset.
        controller.pause().resume();
        RecordedRequest reload = app.server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/v1/public/ad/booking?offset=", reload.getPath());
        await(() -> list.getAdapter().getItemCount() == 1 && list.getVisibility() == View.VISIBLE);
        assertEquals(screen.getString(R.string.payment_pending), ((TextView) row(list, 0).findViewById(R.id.booking_ad_type_text)).getText().toString());
        // No third request arrives within 300 ms, so one resume triggers one reload only.
        assertEquals(null, app.server.takeRequest(300, TimeUnit.MILLISECONDS));
    }
}
