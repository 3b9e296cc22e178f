/*
 * Tests the booking preview screen as it is reached from the booking list, plus the VIP banners.
 * The preview helper loads one booking into the list, lays out its row, taps the ad image, and
 * builds the preview from the intent that tap started. It keeps the list's controller paused and
 * stopped behind the preview so that a test can bring it back and read which payment page it
 * shows. The tests cover paying a pending booking, a payment link the server regenerates, editing
 * a draft, and VIP banners that open the VIP payment screen when no plan is active.
 */
package com.daltavex.video_public.ui.activity;

import static com.daltavex.video_public.ui.activity.AppStartRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.daltavex.video_public.R;
import com.daltavex.video_public.application.MainApplication;
import com.daltavex.video_public.ui.activity.VipPayment.VipPaymentActivity;
import com.daltavex.video_public.ui.fragments.Profile.ProfileFragment;
import com.google.firebase.auth.FirebaseAuth;
import com.google.android.material.tabs.TabLayout;

import app.media.BookingsHolder;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.RecordedRequest;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PreviewAdActivityTest {

    @Rule
    public final AppStartRule app = new AppStartRule();
    /**
     * Set by each call to preview, so paymentPageShown and later lifecycle steps work on the same
     * list instance.
     */
    private ActivityController<BookingListActivity> list;

    /**
     * An unclosed booking object ending in a comma: each test appends its payment fields and the
     * closing brace.
     */
    private static final String CLASSIFIED = "{\"id\":\"b1\",\"rank\":1,\"service\":\"CLASSIFIED\",\"ad_creative\":{\"ad_creative_url\":\"https://cdn.example/ad.jpg\","
            + "\"ad_creative_data\":[{\"id\":\"classified_ad_type\",\"value\":\"4\"},{\"id\":\"classified_ad_title\",\"value\":\"Cook wanted\"}]},";

    /** The booking list shows the booking; a tap on its ad image opens the preview with the row's intent, the list paused behind it. */
    private PreviewAdActivity preview(String booking) {
        // The list answer has an empty offset and only the given booking, so the list holds
        // exactly one row.
        app.answers.put("/v1/public/ad/booking?", "{\"offset\":\"\",\"bookings\":[" + booking + "]}");
        list = Robolectric.buildActivity(BookingListActivity.class, new Intent(MainApplication.getInstance(), BookingListActivity.class)).setup();
        RecyclerView rows = list.get().findViewById(R.id.recyclerview);
        // The bookings load off the main thread, so the row count is awaited before laying out.
        await(() -> rows.getAdapter().getItemCount() == 1);
        // An explicit measure and layout make the RecyclerView create the holder for position 0;
        // without them findViewHolderForAdapterPosition returns null.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 4000);
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.selected_ad_image_wrap).performClick();
        Intent intent = shadowOf(list.get()).getNextStartedActivity();
        // Pausing and stopping the list as a covered screen would be lets the tests restart and
        // resume it later and see what it does on return.
        list.pause().stop();
        return Robolectric.buildActivity(PreviewAdActivity.class, intent).setup().get();
    }

    /** The web page the list shows for a payment link. */
    private String paymentPageShown() {
        // The payment page is a web-view fragment found by its tag, and its url argument names the
        // page; null means no payment page has been opened.
        Fragment page = list.get().getSupportFragmentManager().findFragmentByTag("CUSTOM_WEBVIEW_FRAGMENT");
        return page == null ? null : page.getArguments().getString("url");
    }

    @Test
    public void aPendingClassifiedBookingIsPreviewedOnItsTabsAndPayNowOpensItsPaymentPage() {
        // A pending status with a link gives the pay-now action; the link itself is what the list
        // should open later.
        PreviewAdActivity screen = preview(CLASSIFIED + "\"payment_info\":{\"status\":\"PENDING\",\"amount\":500,\"payment_link\":\"https://pay.example/b1\"}}");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.classified_container).getVisibility());
        ViewPager2 pages = screen.findViewById(R.id.classified_view_pager);
        // The classified preview has three tabs.
        assertEquals(3, ((TabLayout) screen.findViewById(R.id.classified_tab_layout)).getTabCount());
        pages.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        // The pager has to be laid out before its first page's holder, and the card grid inside
        // it, exist.
        pages.layout(0, 0, 1080, 1920);
        ViewGroup grid = ((RecyclerView) pages.getChildAt(0)).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.classified_cards_grid_view);
        // Grid child 1 is the card built from the booking's creative data; its title comes from
        // the classified_ad_title value.
        assertEquals("Cook wanted", ((TextView) grid.getChildAt(1).findViewById(R.id.classified_card_title_text)).getText().toString());
        assertEquals(screen.getString(R.string.job), ((TextView) grid.getChildAt(1).findViewById(R.id.classified_card_type_title)).getText().toString());
        TextView next = screen.findViewById(R.id.next);
        assertEquals(screen.getString(R.string.pay_now), next.getText().toString());

        next.performClick();
        // Pay now only closes the preview; the payment page opens back on the list.
        assertTrue(screen.isFinishing());
        list.restart().resume();
        // Once resumed, the list shows the payment link of the previewed booking.
        assertEquals("https://pay.example/b1", paymentPageShown());
    }

    @Test
    public void anExpiredPaymentLinkIsRegeneratedByTheServerBeforeItsPageOpens() throws Exception {
        // The regenerated answer carries a new link, distinct from the expired one, so the page
        // shown tells which one was used.
        app.answers.put("/v1/public/ad/regenerate_payment_link/b1", "{\"id\":\"b1\",\"payment_info\":{\"status\":\"PENDING\",\"payment_link\":\"https://pay.example/new\"}}");
        // payment_link_expired is what leads the preview to ask the server for a new link rather
        // than open the old one.
        PreviewAdActivity screen = preview(CLASSIFIED + "\"payment_link_expired\":true,\"payment_info\":{\"status\":\"FAILED\",\"payment_link\":\"https://pay.example/old\"}}");
        // This takes one request that came before the tap, so the next one taken is the request
        // the tap sends.
        app.server.takeRequest(1, TimeUnit.SECONDS);
        screen.findViewById(R.id.next).performClick();
        RecordedRequest regenerate = app.server.takeRequest(5, TimeUnit.SECONDS);
        // Regeneration is a PUT to a path ending in the booking's id.
        assertEquals("PUT /v1/public/ad/regenerate_payment_link/b1", regenerate.getMethod() + " " + regenerate.getPath());
        list.restart().resume();
        // The new link only arrives after the PUT's answer, so the page is awaited instead of read
        // at once.
        await(() -> "https://pay.example/new".equals(paymentPageShown()));
    }

    @Test
    public void aDraftsPreviewOpensTheBookingFormToEditThatBooking() {
        PreviewAdActivity screen = preview(CLASSIFIED + "\"is_draft\":true,\"payment_info\":{\"amount\":500}}");
        TextView next = screen.findViewById(R.id.next);
        // A draft's action is edit instead of pay.
        assertEquals(screen.getString(R.string.edit_draft), next.getText().toString());
        next.performClick();
        Intent edit = shadowOf(screen).getNextStartedActivity();
        assertEquals(CreateBookingActivity.class.getName(), edit.getComponent().getClassName());
        // The booking form is told which booking and that it edits rather than creates.
        assertEquals("b1", edit.getStringExtra("BOOKING_ID"));
        assertEquals("EDIT", edit.getStringExtra("ACTION"));
        // The booking is also left as a sticky EventBus event, which a screen opened later can
        // still read.
        assertEquals("b1", EventBus.getDefault().getStickyEvent(BookingsHolder.class).getBookings().getId());
    }

    @Test
    public void withoutAnActiveVipPlanTheVipBannersOfSettingsAndProfileOpenTheVipPaymentNotTheSummary() {
        // As the config fetch leaves it when the VIP banner is on and no plan is bought (ConfigFetchTask).
        MainApplication.getSettings().setShowVipPackageBanner(true);
        MainApplication.getSettings().setShouldAskLanguage(false);
        MainApplication.getSettings().setLocationCaptured(true);
        SettingsActivity settings = SettingsActivityTest.open();
        // "Get Now" is the label the settings banner shows in this state, with the banner on and
        // no plan bought.
        assertEquals("Get Now", ((TextView) settings.findViewById(R.id.tv_get_now)).getText().toString());
        settings.findViewById(R.id.vip_package_container).performClick();
        // With no VIP plan active, the banner opens the VIP payment screen, not the plan summary.
        assertEquals(VipPaymentActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        // The signed-in profile tab's header (ProfileHeaderViewHolder).
        FirebaseAuth.getInstance().signInAnonymously();
        // A plain FragmentActivity is enough to host the profile fragment on its own.
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow adds the fragment at once, so its views exist before the wait below.
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ProfileFragment()).commitNow();
        // The profile header with the VIP banner appears only after the fragment's list is bound,
        // so its view is awaited.
        await(() -> home.findViewById(R.id.vip_package_bg) != null);
        home.findViewById(R.id.vip_package_bg).performClick();
        assertEquals(VipPaymentActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
