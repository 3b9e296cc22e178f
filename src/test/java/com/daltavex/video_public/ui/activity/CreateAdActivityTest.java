/*
 * Robolectric tests of the ad-creation entry screen, opened with no extras. One test taps the
 * package row, waits for the stubbed packages to load, and checks the extras handed to
 * CreateBookingActivity. The other taps the first ad type, checks that the template request names
 * its service type, and picks a template. It then checks the intent for CreateAdBookingActivity
 * and the sticky TemplateChosenEvent left on the default EventBus. AppStartRule provides the mock
 * server, its path-to-body answers and the `await` helper.
 */
package com.daltavex.video_public.ui.activity;

import static com.daltavex.video_public.ui.activity.AppStartRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.daltavex.video_public.R;
import com.daltavex.video_public.application.MainApplication;

import java.util.concurrent.TimeUnit;

import app.media.TemplateChosenEvent;
import okhttp3.mockwebserver.RecordedRequest;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CreateAdActivityTest {

    @Rule
    public final AppStartRule app = new AppStartRule();

    /**
     * Runs the activity through its full setup lifecycle, so its lists are already built when the
     * test starts.
     */
    private static CreateAdActivity open() {
        // As the booking list's "new booking" opens it (no extras).
        return Robolectric.buildActivity(CreateAdActivity.class,
                new Intent(MainApplication.getInstance(), CreateAdActivity.class)).setup().get();
    }

    /**
     * Measures and lays the list out at exactly 1080x6000 so RecyclerView binds holders for the
     * rows. Without a layout, findViewHolderForAdapterPosition finds nothing. It then clicks the
     * row's `text` view.
     */
    private static void tapRow(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.text).performClick();
    }

    @Test
    public void aChosenPackageOpensTheBookingFormWithThatPackage() throws Exception {
        // With package booking enabled, the type list gains the package row this test taps.
        MainApplication.getSettings().setPackageBookingEnabled(true);
        app.answers.put("/v1/public/ad/packages", "{\"ad_packages\":[{\"title\":\"Festival\",\"packages_info\":["
                + "{\"package_id\":\"pk1\",\"package_points\":[\"3 Aston\",\"1 Promo\"],\"package_price\":999}]}]}");
        CreateAdActivity screen = open();
        RecyclerView types = screen.findViewById(R.id.recyclerview);
        int last = types.getAdapter().getItemCount() - 2; // the package comes last, before the spacer row
        types.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        types.layout(0, 0, 1080, 6000);
        // The tap on the package row is what triggers the packages request checked below.
        types.findViewHolderForAdapterPosition(last).itemView.findViewById(R.id.container).performClick();

        LinearLayout packages = screen.findViewById(R.id.package_item_container);
        // Waits until the package container has two children. The one at index 1 carries the add
        // button for pk1.
        await(() -> packages.getChildCount() == 2);
        // takeRequest returns the earliest recorded request, so this also shows nothing reached
        // the server before the packages call.
        assertEquals("/v1/public/ad/packages", app.server.takeRequest(1, TimeUnit.SECONDS).getPath());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.package_container).getVisibility());
        // Runs pending main-thread work first, so the click listener accepts the next click.
        shadowOf(Looper.getMainLooper()).idle();
        packages.getChildAt(1).findViewById(R.id.add_button).performClick();

        Intent booking = shadowOf(screen).getNextStartedActivity();
        assertNotNull(booking);
        assertEquals(CreateBookingActivity.class.getName(), booking.getComponent().getClassName());
        assertEquals("CREATE", booking.getStringExtra("ACTION"));
        assertEquals("pk1", booking.getStringExtra("PACKAGE_ID"));
        assertEquals("Festival", booking.getStringExtra("PACKAGE_TITLE"));
        // The package points are joined with " + ": ["3 Aston","1 Promo"] becomes "3 Aston + 1
        // Promo".
        assertEquals("3 Aston + 1 Promo", booking.getStringExtra("PACKAGE_DESCRIPTION"));
        // The price travels as a float extra. The default of -1 would expose a missing extra.
        assertEquals(999f, booking.getFloatExtra("PACKAGE_BOOKING_AMOUNT", -1), 0f);
    }

    @Test
    public void anAdTypeAsksForItsTemplatesAndAChosenTemplateOpensTheCreativeForm() throws Exception {
        // Two groups with empty template lists are enough to show the groups view and a templates
        // list to tap.
        app.answers.put("/v1/public/ad/template/groups", "{\"groups\":[{\"id\":\"g1\",\"name\":\"Shops\",\"templates\":[]},{\"id\":\"g2\",\"name\":\"Schools\",\"templates\":[]}]}");
        CreateAdActivity screen = open();
        RecyclerView types = screen.findViewById(R.id.recyclerview);
        types.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        types.layout(0, 0, 1080, 6000);
        types.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.container).performClick(); // ASTON

        await(() -> screen.findViewById(R.id.template_groups_view).getVisibility() == View.VISIBLE);
        RecordedRequest templates = app.server.takeRequest(1, TimeUnit.SECONDS);
        // RecordedRequest's path includes the query string, where the chosen type appears as
        // service_type=ASTON.
        assertTrue(templates.getPath(), templates.getPath().contains("service_type=ASTON"));
        assertEquals(2, types.getAdapter().getItemCount()); // the upload-your-own row and the spacer
        shadowOf(Looper.getMainLooper()).idle();
        // Position 1 in the templates list is expected to come back as the event's selected index
        // 1.
        tapRow(screen.findViewById(R.id.templates_list), 1);

        Intent form = shadowOf(screen).getNextStartedActivity();
        assertEquals(CreateAdBookingActivity.class.getName(), form.getComponent().getClassName());
        assertEquals("ASTON", form.getStringExtra("AD_TYPE_ID"));
        // removeStickyEvent both returns the event and clears it from the process-wide default
        // bus, so it cannot leak into later tests.
        TemplateChosenEvent chosen = EventBus.getDefault().removeStickyEvent(TemplateChosenEvent.class);
        assertEquals(1, chosen.getSelectedIndex());
    }
}
