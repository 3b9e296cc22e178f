/*
 * Opens the advertiser picker and the booked-ad picker as the post composer does and lets the
 * rule's server answer their list requests. A test then taps a row and reads back the serializable
 * model the picker returns in its result intent. One test registers no answer for the list path so
 * that the picker reaches its error view.
 */
package com.daltavex.video_public.ui.activity;

import static com.daltavex.video_public.ui.activity.AppStartRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.daltavex.video_public.R;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.networks.models.networks.BookingsModel;
import com.daltavex.video_public.networks.models.networks.PromotionalClientModel;
import com.daltavex.video_public.ui.activity.selectAdvertisement.SelectAdvertisementActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The pickers the post composer opens for a promoted post: the advertiser and the booked ad. */
@RunWith(RobolectricTestRunner.class)
public class AdvertiserPickersTest {

    @Rule
    public final AppStartRule app = new AppStartRule();

    /**
     * Waits until the adapter holds at least position + 1 items. It then measures and lays out the
     * list at a fixed 1080 by 4000 pixels so holders exist for the rows, since without a layout
     * findViewHolderForAdapterPosition returns null.
     */
    private static void tapRow(Activity screen, int position) {
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static <T extends Activity> T open(Class<T> picker) {
        Intent intent = new Intent(MainApplication.getInstance(), picker);
        // CreatePostActivity sends the client chosen so far ("" before any choice).
        intent.putExtra(SelectPromotionalVideoClientActivity.EXTRA_PROMOTIONAL_CLIENT, "");
        return Robolectric.buildActivity(picker, intent).setup().get();
    }

    @Test
    public void theClientPickerListsTheAdvertisersAndReturnsTheTappedOne() throws Exception {
        // Two advertisers, so tapping row 1 must return c2.
        app.answers.put("/v1/public/ad/client", "{\"clients\":[{\"id\":\"c1\",\"name\":\"Sharma Sweets\"},{\"id\":\"c2\",\"name\":\"City School\"}]}");
        SelectPromotionalVideoClientActivity screen = open(SelectPromotionalVideoClientActivity.class);
        tapRow(screen, 1);
        // The request is checked only after the tap: the list had to load before the row could
        // exist, so the recorded request is already waiting.
        assertEquals("/v1/public/ad/client", app.server.takeRequest(1, TimeUnit.SECONDS).getPath());

        assertTrue(screen.isFinishing());
        // The picker finishes with RESULT_OK and puts the tapped client under the same extra key
        // the opening intent used.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        PromotionalClientModel client = (PromotionalClientModel) shadowOf(screen).getResultIntent()
                .getSerializableExtra(SelectPromotionalVideoClientActivity.EXTRA_PROMOTIONAL_CLIENT);
        assertEquals("c2", client.getId());
    }

    @Test
    public void theClientPickerShowsItsErrorWhenTheListFails() {
        // With the list request failing, the error message must become visible and the list must
        // be gone.
        SelectPromotionalVideoClientActivity screen = open(SelectPromotionalVideoClientActivity.class); // 404
        await(() -> screen.findViewById(R.id.error_msg).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.findViewById(R.id.recycler_view).getVisibility());
    }

    @Test
    public void theAdPickerListsTheBookedAdsAndReturnsTheTappedOne() throws Exception {
        app.answers.put("/v1/public/ad/booking/selection", "{\"offset\":\"\",\"bookings\":[{\"id\":\"b1\",\"client_name\":\"Asha\",\"rank\":1},{\"id\":\"b2\",\"client_name\":\"Ravi\",\"rank\":2}]}");
        SelectAdvertisementActivity screen = open(SelectAdvertisementActivity.class);
        tapRow(screen, 0);
        // Matched by prefix rather than equality, so anything after the selection path still
        // passes.
        assertTrue(app.server.takeRequest(1, TimeUnit.SECONDS).getPath().startsWith("/v1/public/ad/booking/selection"));

        assertTrue(screen.isFinishing());
        BookingsModel ad = (BookingsModel) shadowOf(screen).getResultIntent()
                .getSerializableExtra(SelectAdvertisementActivity.EXTRA_ADVERTISEMENT_DETAIL);
        // Row 0 holds the rank 1 booking, b1.
        assertEquals("b1", ad.getId());
    }
}
