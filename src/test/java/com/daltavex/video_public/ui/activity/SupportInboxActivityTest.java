/*
 * Opens the support inbox from its settings row and checks the incident list, the incident screen
 * and deletion against the rule's HTTP server. Each test registers response bodies by path in
 * app.answers, then clicks through the screen that SettingsActivityTest opens. take reads the
 * server's recorded requests in arrival order to check their method and path. After a delete, the
 * incident screen returns RESULT_OK, and passing that back to the inbox must refetch from the
 * first page. An empty incident list shows a single row holding the empty note.
 */
package com.daltavex.video_public.ui.activity;

import static com.daltavex.video_public.ui.activity.AppStartRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SupportInboxActivityTest {

    @Rule
    public final AppStartRule app = new AppStartRule();

    /**
     * Two incidents arrive in server order, 11 then 12. #12 has the larger created_at and one
     * action_history entry, so a newest-first list shows #12 on top and its incident screen lists
     * one action.
     */
    private static final String INBOX = "{\"reload_required\":false,\"min_incident_offset\":\"o2\",\"incident_list\":["
            + "{\"incident_num\":11,\"status\":\"CLOSED\",\"action_text\":\"Reviewed\",\"created_at\":1700000000000,\"action_history\":[]},"
            + "{\"incident_num\":12,\"status\":\"OPEN\",\"action_text\":\"Reported\",\"created_at\":1710000000000,"
            + "\"action_history\":[{\"action_taken\":\"OPEN\",\"action_at\":1710000000000,\"action_title\":\"Reported\"}]}]}";

    /** The next request to a path starting with the prefix (the screens' other calls skipped). */
    private RecordedRequest take(String prefix) throws InterruptedException {
        // Requests that don't match are consumed and dropped, and five seconds with nothing
        // arriving ends the search. A later take therefore sees only requests that came after this
        // match.
        for (RecordedRequest r; (r = app.server.takeRequest(5, TimeUnit.SECONDS)) != null; ) {
            if (r.getPath().startsWith(prefix)) return r;
        }
        throw new AssertionError("no request to " + prefix);
    }

    private static String rowText(SupportInboxActivity inbox, int position) {
        // The holder at this position must already be bound; otherwise
        // findViewHolderForAdapterPosition returns null and this line throws.
        return ((TextView) inbox.recyclerView.findViewHolderForAdapterPosition(position)
                .itemView.findViewById(R.id.issue_details)).getText().toString();
    }

    @Test
    public void inboxListsIncidentsNewestFirstAndADeletedIncidentReloadsIt() throws Exception {
        AppStartRule.settledUser();
        app.answers.put("/support_inbox/incidents", INBOX);
        // An empty body answers the delete call for incident 12.
        app.answers.put("/report/incident/12", "");

        SettingsActivity settings = SettingsActivityTest.open();
        SettingsActivityTest.row(settings, R.string.settings_support_inbox_label).findViewById(R.id.option_root_view).performClick();
        Intent toInbox = shadowOf(settings).getNextStartedActivity();
        SupportInboxActivity inbox = Robolectric.buildActivity(SupportInboxActivity.class, toInbox).setup().get();

        // Rows appear only after the inbox response is handled, so the test waits for both the
        // item count and a bound holder at the lower position.
        await(() -> inbox.recyclerView.getAdapter().getItemCount() == 2
                && inbox.recyclerView.findViewHolderForAdapterPosition(1) != null);
        assertEquals("GET", take("/support_inbox/incidents").getMethod());
        assertTrue(rowText(inbox, 0), rowText(inbox, 0).endsWith("#12"));
        assertTrue(rowText(inbox, 1), rowText(inbox, 1).endsWith("#11"));

        inbox.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowActivity.IntentForResult toIncident = shadowOf(inbox).getNextStartedActivityForResult();
        // The incident screen is started for a result with REFRESH_REQUEST_CODE, and the inbox
        // later receives its answer under that code.
        assertEquals(SupportInboxActivity.REFRESH_REQUEST_CODE, toIncident.requestCode);
        SupportIncidentActivity incident = Robolectric.buildActivity(SupportIncidentActivity.class, toIncident.intent).setup().get();
        assertEquals("#12", incident.headerTv.getText().toString());
        assertEquals(1, incident.recyclerView.getAdapter().getItemCount());

        incident.findViewById(R.id.delete).performClick();
        // Idling shows the delete confirmation so that its discard button can be clicked.
        shadowOf(Looper.getMainLooper()).idle();
        incident.discardButton.performClick();
        await(incident::isFinishing);
        assertEquals("DELETE", take("/report/incident/12").getMethod());

        Intent data = shadowOf(incident).getResultIntent();
        assertNotNull(data);
        assertEquals(Activity.RESULT_OK, shadowOf(incident).getResultCode());
        shadowOf(inbox).receiveResult(toIncident.intent, Activity.RESULT_OK, data);
        shadowOf(Looper.getMainLooper()).idle();
        // RecordedRequest paths include the query string, so matching the bare path shows the
        // refetch was sent with no paging offset.
        assertEquals("a refresh reloads from the first page", "/support_inbox/incidents", take("/support_inbox/").getPath());
    }

    @Test
    public void anEmptyInboxShowsTheEmptyNote() throws Exception {
        AppStartRule.settledUser();
        app.answers.put("/support_inbox/incidents", "{\"reload_required\":false,\"min_incident_offset\":\"\",\"incident_list\":[]}");

        SettingsActivity settings = SettingsActivityTest.open();
        SettingsActivityTest.row(settings, R.string.settings_support_inbox_label).findViewById(R.id.option_root_view).performClick();
        SupportInboxActivity inbox = Robolectric.buildActivity(SupportInboxActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();

        take("/support_inbox/incidents");
        await(() -> inbox.recyclerView.findViewHolderForAdapterPosition(0) != null
                && inbox.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.empty_note) != null);
        // An empty list still gives the adapter one item: the row holding the empty note.
        assertEquals(1, inbox.recyclerView.getAdapter().getItemCount());
        assertEquals(inbox.getString(R.string.empty_tickets_note), ((TextView) inbox.recyclerView
                .findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.empty_note)).getText().toString());
    }
}
